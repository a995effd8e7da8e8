/*
 * Shows one feed article: the launching intent supplies a page URL, an item id and a type, and the
 * URL is loaded into a web view. When id and type are present, a feed info request fills the
 * related-items panel below the page, decides whether the linked-goods row appears and, for
 * logged-in users, fetches the favorite state. That response is also saved raw through PrefUtils
 * so FeedListActivity can list its food links. Share, favorite and goods taps go through onClick;
 * toggling the favorite needs both feedInfo and feedLikeInfo loaded, and a LoginEvent re-fetches
 * the state.
 */
package com.veldatia.food;

import com.veldatia.food.new_app.AppRouter;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.veldatia.food.adapter.FeedListAdapter;
import com.veldatia.food.model.FeedInfo;
import com.veldatia.food.model.FeedLikeInfo;
import com.veldatia.food.model.FeedNews;
import com.veldatia.food.model.event.FeedFavoriteEvent;
import com.veldatia.food.model.event.LoginEvent;
import com.veldatia.food.util.AccountUtils;
import com.veldatia.food.util.BooHeeScheme;
import com.veldatia.food.util.FastJsonUtils;
import com.veldatia.food.util.ImageLoader;
import com.veldatia.food.util.LogUtils;
import com.veldatia.food.util.MobUtils;
import com.veldatia.food.util.PrefUtils;
import com.veldatia.food.util.ViewUtils;
import com.veldatia.food.view.FeedBottomView;
import com.veldatia.food.view.FeedDetailWebView;
import com.veldatia.food.view.MultipleScrollView;
import com.veldatia.food.volley.Api;
import com.veldatia.food.volley.JsonCallback;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class FeedDetailActivity extends SwipeBackCompatActivity {

    /**
     * Values of user_like_status and of the status sent to the server: 1 marks the article as
     * favorited, 0 clears it.
     */
    public static final int FEED_COLLECT = 1;
    public static final int FEED_UNCOLLECT = 0;
    /**
     * Intent extra keys written by start and read in onCreate.
     */
    public static final String FEED_URL = "FEED_URL";
    public static final String FEED_ID = "FEED_ID";
    public static final String FEED_TYPE = "FEED_TYPE";
    private String mUrl;
    /**
     * Stays 0 when the intent has no id extra, which makes loadData skip the info request.
     */
    private int feedId;
    private String feedType;
    @InjectView(R.id.wv_content)
    FeedDetailWebView webView;
    @InjectView(R.id.rl_goods)
    RelativeLayout rlGoods;
    @InjectView(R.id.pb_loading)
    ProgressBar mProgressBar;
    @InjectView(R.id.iv_collect)
    ImageView ivCollect;
    @InjectView(R.id.tv_collect)
    TextView tvCollect;
    @InjectView(R.id.fbv_view)
    FeedBottomView fbvView;
    @InjectView(R.id.msv_view)
    MultipleScrollView mScrollView;

    /**
     * Both stay null until their requests succeed; share, collectFeed and initCollect return early
     * while the ones they use are null.
     */
    private FeedInfo feedInfo;
    private FeedLikeInfo feedLikeInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_detail);

        // Turns on hardware acceleration for the window that the web view draws into.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        ButterKnife.inject(this);
        // Registration happens even when the activity finishes right away below; onDestroy
        // unregisters in both cases.
        EventBus.getDefault().register(this);
        mUrl = getIntent().getStringExtra(FEED_URL);
        feedId = getIntent().getIntExtra(FEED_ID, 0);
        feedType = getIntent().getStringExtra(FEED_TYPE);
        // Without a page URL there is nothing to show, so the screen closes before any view setup
        // or request.
        if (!TextUtils.isEmpty(mUrl)) {
            setToolbarTitle("资讯详情");
            initView();
            loadData();
        } else {
            finish();
        }
    }

    @OnClick({R.id.rl_share, R.id.rl_collect, R.id.rl_goods})
    public void onClick(View view) {
        // Returns early when ViewUtils.isFastDoubleClick reports a repeat tap, so one double tap
        // does not start two shares or two favorite toggles.
        if (ViewUtils.isFastDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.rl_share:
                MobclickAgent.onEvent(activity, "share_feed_article_v2_1");
                share();
                break;
            case R.id.rl_collect:
                // Favoriting needs an account; guests are sent to phone login, and once a
                // LoginEvent arrives onEventMainThread loads the favorite state.
                if (AccountUtils.isLogin()) {
                    MobclickAgent.onEvent(activity, "collect_feed_article_v2_1");
                    collectFeed();
                } else {
                    AppRouter.Companion.toPhoneLoginActivity(activity);
                }
                break;
            case R.id.rl_goods:
                MobclickAgent.onEvent(activity, "click_foodlink_btn");
                // FeedListActivity reads the goods list that loadData saved, and this row is made
                // visible only after that save.
                FeedListActivity.start(activity);
                break;
        }
    }

    private void initView() {
        WebSettings settings = webView.getSettings();
        // JavaScript and DOM storage are enabled so the article pages can run their scripts.
        settings.setJavaScriptEnabled(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webView.getSettings().setUserAgentString(
                webView.getSettings().getUserAgentString());
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // An empty URL returns false so the web view handles it itself; web links load in
                // place, any other scheme is passed to BooHeeScheme, and returning true tells the
                // web view the navigation was handled here.
                if (TextUtils.isEmpty(url)) return false;
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    view.loadUrl(url);
                } else {
                    BooHeeScheme.handleScheme(FeedDetailActivity.this, url);
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url,
                                      Bitmap favicon) {
                mProgressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                mProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // A page with a certificate error is not loaded: cancel stops that request.
                handler.cancel();
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            //载入进度改变而触发
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The bar is shown on each progress tick and hidden once progress reaches 100, so
                // for example a tick of 40 shows it at 40 and a tick of 100 hides it even before
                // onPageFinished.
                mProgressBar.setVisibility(View.VISIBLE);
                mProgressBar.setProgress(newProgress);
                if (newProgress >= 100) {
                    mProgressBar.setVisibility(View.GONE);
                }
            }
        });
        if (webView != null && !TextUtils.isEmpty(mUrl)) {
            webView.loadUrl(mUrl);
        }
        // The scroll view pairs the web page on top with the related-items panel below;
        // initFeedNews later sets how tall that lower part is.
        mScrollView.setTopChild(webView);
        mScrollView.setBottomChild(fbvView);
    }

    private void loadData() {

        // Without both a type and a nonzero id there is no info request: the page still loads, but
        // the related panel, goods row and favorite state are never filled.
        if (TextUtils.isEmpty(feedType) || feedId == 0) return;
        showLoading();
        Api.getFeedInfo(feedId, feedType, activity, new JsonCallback(activity) {
            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                // The whole response is parsed as FeedInfo; a null result leaves every part of the
                // screen as it was.
                feedInfo = FeedInfo.parse(object.toString(), FeedInfo.class);
                if (feedInfo != null) {
                    // initCollect reads feedInfo.type and item_id, so it runs only after feedInfo
                    // is assigned.
                    initCollect();
                    initFeedNews();
                            /* 维护一个商品库 */
                    if (feedInfo.food_link_count > 0) {
                        //有关联商品
                        PrefUtils.clearFoodList();
                        // The whole response, not just its links, replaces the previously saved
                        // one; FeedListActivity later pulls its food_links array out of it. When
                        // the count is 0 the old saved list stays, but the goods row is hidden so
                        // it cannot be opened.
                        PrefUtils.setFoodList(object.toString());
                        rlGoods.setVisibility(View.VISIBLE);
                    } else {
                        rlGoods.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void fail(String message) {
                super.fail(message);
                // On failure the goods row is hidden since no goods list came back for this
                // article.
                rlGoods.setVisibility(View.GONE);
            }

            @Override
            public void finish() {
                super.finish();
                // dismissLoading sits in finish to close the indicator that showLoading opened
                // before the request.
                dismissLoading();
            }
        });
    }

    /**
     * Adds one view per related item and sets the bottom panel's height to match. Items that use
     * the three-image row (any type other than 0, 1 and 3) count as 200dp and the others as 140dp,
     * plus 50dp extra. For example, one type-2 item and two type-0 items give
     * 200 + 140 + 140 + 50 = 530dp.
     */
    private void initFeedNews() {
        if (feedInfo != null && feedInfo.related_items != null && feedInfo.related_items.size() > 0) {
            int height = 0;
            for (FeedNews item : feedInfo.related_items) {
                View v = generateNewsItem(item);
                fbvView.addView(v);
                if (item.content_type != FeedListAdapter.FEED_NONE_IMAGE && item.content_type != FeedListAdapter.FEED_SINGLE_IMAGE
                        && item.content_type != FeedListAdapter.FEED_VIDEO) {
                    height = height + ViewUtils.dip2px(activity, 200);
                } else {
                    height = height + ViewUtils.dip2px(activity, 140);
                }
            }
            mScrollView.setBottomViewHeight(height + ViewUtils.dip2px(activity, 50));
        } else {
            // With no related items the lower panel still gets the 50dp base height.
            mScrollView.setBottomViewHeight(ViewUtils.dip2px(activity, 50));
        }
    }

    private View generateNewsItem(final FeedNews item) {
        View view;
        // None-image, single-image and video items use the single-image row; every other type uses
        // the three-image row, the same split initFeedNews uses for height.
        if (item.content_type == FeedListAdapter.FEED_NONE_IMAGE || item.content_type == FeedListAdapter.FEED_SINGLE_IMAGE
                || item.content_type == FeedListAdapter.FEED_VIDEO) {
            view = LayoutInflater.from(this).inflate(R.layout.item_feed_normal, null);
            ImageView ivImage = (ImageView) view.findViewById(R.id.iv_feed_image);
            ImageView ivVideo = (ImageView) view.findViewById(R.id.iv_video);
            TextView tvTitle = (TextView) view.findViewById(R.id.tv_feed_title);
            TextView tvSource = (TextView) view.findViewById(R.id.tv_source);
            TextView tvWatch = (TextView) view.findViewById(R.id.tv_feed_watch);
            tvTitle.setText(item.title);
            tvWatch.setText(item.tail);
            tvSource.setText(item.source);
            // Only the first image is shown; with no images the image view is removed from the
            // layout.
            if (item.images != null && item.images.size() > 0) {
                ivImage.setVisibility(View.VISIBLE);
                ImageLoader.loadingFoodIcon(ivImage, item.images.get(0));
            } else {
                ivImage.setVisibility(View.GONE);
            }
            if (item.content_type == FeedListAdapter.FEED_VIDEO) {
                ivVideo.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the badge's space in the layout, unlike GONE.
                ivVideo.setVisibility(View.INVISIBLE);
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping a related item opens another instance of this screen with that
                    // item's id, type and link.
                    start(activity, item.item_id, item.type, item.link);
                }
            });

        } else {
            view = LayoutInflater.from(this).inflate(R.layout.item_feed_image, null);
            LinearLayout llImageLayout = (LinearLayout) view.findViewById(R.id.ll_images);
            ImageView ivLeft = (ImageView) view.findViewById(R.id.iv_image_left);
            ImageView ivCenter = (ImageView) view.findViewById(R.id.iv_image_center);
            ImageView ivRight = (ImageView) view.findViewById(R.id.iv_image_right);
            ImageView ivVideo = (ImageView) view.findViewById(R.id.iv_video);
            TextView tvTitle = (TextView) view.findViewById(R.id.tv_feed_title);
            TextView tvSource = (TextView) view.findViewById(R.id.tv_source);
            TextView tvWatch = (TextView) view.findViewById(R.id.tv_feed_watch);
            tvTitle.setText(item.title);
            tvWatch.setText(item.tail);
            tvSource.setText(item.source);
            if (item.content_type == FeedListAdapter.FEED_VIDEO) {
                ivVideo.setVisibility(View.VISIBLE);
            } else {
                ivVideo.setVisibility(View.INVISIBLE);
            }
            // The strip needs at least three images; with one or two the whole strip is hidden
            // rather than partly filled.
            if (item.images != null && item.images.size() > 2) {
                llImageLayout.setVisibility(View.VISIBLE);
                ImageLoader.loadingFoodIcon(ivLeft, item.images.get(0));
                ImageLoader.loadingFoodIcon(ivCenter, item.images.get(1));
                ImageLoader.loadingFoodIcon(ivRight, item.images.get(2));
            } else {
                llImageLayout.setVisibility(View.GONE);
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    start(activity, item.item_id, item.type, item.link);
                }
            });

        }

        return view;
    }


    private void collectFeed() {
        // Nothing happens until both the article info and its favorite state have loaded, and the
        // state loads only for a logged-in user.
        if (feedLikeInfo == null || feedInfo == null) return;
        int status;
        // The request asks for the opposite of the current state: a status of 1 sends 0, any other
        // value sends 1.
        if (feedLikeInfo.user_like_status == FEED_COLLECT) {
            status = FEED_UNCOLLECT;
        } else {
            status = FEED_COLLECT;
        }
        showLoading();
        Api.postArticlesStatus(feedLikeInfo.type, feedLikeInfo.item_id, status, activity,
                new JsonCallback(activity) {
                    @Override
                    public void ok(JSONObject object) {
                        super.ok(object);
                        // The local state is flipped only after the server accepts, then the icon
                        // and label are redrawn and EventBus subscribers are told through a
                        // FeedFavoriteEvent.
                        changeCollectStatus();
                        initFeedLike();
                        EventBus.getDefault().post(new FeedFavoriteEvent());
                    }

                    @Override
                    public void finish() {
                        super.finish();
                        dismissLoading();
                    }
                });
    }

    private void changeCollectStatus() {
        if (feedLikeInfo == null) return;
        // Any value other than 1 flips to 1, matching the choice made in collectFeed.
        if (feedLikeInfo.user_like_status == FEED_COLLECT) {
            feedLikeInfo.user_like_status = FEED_UNCOLLECT;
        } else {
            feedLikeInfo.user_like_status = FEED_COLLECT;
        }
    }

    /**
     * Callers assign feedLikeInfo first; this method does not check it for null.
     */
    private void initFeedLike() {
        if (feedLikeInfo.user_like_status == FEED_COLLECT) {
            ivCollect.setBackgroundResource(R.drawable.ic_news_keep_heighlight);
            tvCollect.setText("已收藏");
        } else {
            ivCollect.setBackgroundResource(R.drawable.ic_news_keep_default);
            tvCollect.setText("收藏");
        }
    }

    private void initCollect() {
        // Guests and screens without loaded info skip the request, leaving the favorite row
        // untouched.
        if (!AccountUtils.isLogin() || feedInfo == null) return;
        Api.getArticlesStatus(feedInfo.type, feedInfo.item_id, activity, new JsonCallback(activity) {
            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                // A null parse leaves feedLikeInfo null, which keeps collectFeed a no-op.
                feedLikeInfo = FastJsonUtils.fromJson(object, FeedLikeInfo.class);
                if (feedLikeInfo != null) {
                    initFeedLike();
                }
            }
        });
    }

    private void share() {
        if (feedInfo != null) {
            String imgUrl;
            // A fixed fallback image is used when the article has no background image.
            if (TextUtils.isEmpty(feedInfo.background)) {
                imgUrl = "http://pp.myapp.com/ma_icon/0/icon_11527117_1463277605/256";
            } else {
                imgUrl = feedInfo.background;
            }
            MobUtils.onKeyShare(this, feedInfo.title, feedInfo.content,
                    feedInfo.share_link, imgUrl);
        }
    }


    public void onPause() {
        // Pauses the web view before the activity itself pauses.
        if (webView != null) {
            webView.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        if (webView != null) {
            // Stops any page still loading once the screen is no longer visible.
            webView.stopLoading();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The web view is detached from its parent before being destroyed, and the field is nulled
        // so later null checks skip it.
        if (webView != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this on the main thread after a login, so a user who logged in from the
     * favorite row gets the state without reopening the screen.
     */
    public void onEventMainThread(LoginEvent event) {
        initCollect();
    }

    public static void start(Context context, int id, String type, String url) {
        // Starts from an existing context without the new-task flag.
        start(context, false, id, type, url);
    }

    public static void start(Context context, boolean isNewTask,
                                  int id, String type, String url) {
        // An empty URL would make onCreate close the screen at once, so nothing is started.
        if (context == null || TextUtils.isEmpty(url)) {
            LogUtils.showLong(context.getString(R.string.error_parameter));
            return;
        }
        Intent intent = new Intent(context, FeedDetailActivity.class);
        // The new-task flag lets a context that is not an activity start this screen.
        if (isNewTask) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(FEED_ID, id);
        intent.putExtra(FEED_URL, url);
        intent.putExtra(FEED_TYPE, type);
        context.startActivity(intent);
    }
}
