/*
 * Shows one photo, identified by the PHOTO_ID extra, with a header row (author, date, image,
 * description) above a paged comment list. onCreate inflates the header before initView wraps the
 * comment adapter in ExRcvAdapterWrapper with that header. It then starts two independent
 * requests: loadData fills mDetail and the header, and getComment fills mDataList page by page
 * using mPage. Like, comment, reply and delete actions each call an Api method whose success
 * callback updates local state or reloads comments from page 1. isReply and replyId carry the
 * reply target from a tap on a comment to the send button.
 */
package com.veldatia.food;

import com.veldatia.food.new_app.AppRouter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.veldatia.food.adapter.OnPhotoCommentClick;
import com.veldatia.food.adapter.PhotoCommentAdapter;
import com.veldatia.food.model.PhotoComment;
import com.veldatia.food.model.PhotoDetail;
import com.veldatia.food.model.event.PhotoDeleteEvent;
import com.veldatia.food.util.AccountUtils;
import com.veldatia.food.util.DateFormatUtils;
import com.veldatia.food.util.FastJsonUtils;
import com.veldatia.food.util.ImageLoader;
import com.veldatia.food.util.KeyBoardUtils;
import com.veldatia.food.util.LogUtils;
import com.veldatia.food.util.MobUtils;
import com.veldatia.food.util.OnRecyclerLoadMoreListener;
import com.veldatia.food.util.ViewUtils;
import com.veldatia.food.view.LightAlertDialog;
import com.veldatia.food.volley.Api;
import com.veldatia.food.volley.JsonCallback;
import com.veldatia.food.widgets.rcv.ExRcvAdapterWrapper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;
import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PhotoDetailActivity extends SwipeBackCompatActivity {
    /**
     * PHOTO_ID and SHOW_SHARE are the intent extra keys written by start and read in onCreate;
     * PHOTO_UNCOLLECT and PHOTO_COLLECT are the like_status values compared against mDetail.
     */
    public static final  String PHOTO_ID       = "PHOTO_ID";
    public static final  int    PHOTO_UNCOLLECT = 0;
    public static final  int    PHOTO_COLLECT   = 1;
    public static final  String SHOW_SHARE      = "SHOW_SHARE";
    @InjectView(R.id.rl_like)
    RelativeLayout rlLike;
    @InjectView(R.id.rl_comment)
    RelativeLayout           rlComment;
    @InjectView(R.id.rl_food_detail)
    RelativeLayout           rlFoodDetail;
    @InjectView(R.id.ll_comment_layout)
    LinearLayout             llCommentLayout;
    @InjectView(R.id.et_comment)
    EditText                 etComment;
    @InjectView(R.id.tv_like)
    TextView                 tvLike;
    @InjectView(R.id.iv_like)
    ImageView                ivLike;
    @InjectView(R.id.rv_main)
    RecyclerView rvComment;
    @InjectView(R.id.srl_refresh)
    SwipeRefreshLayout       srlRefresh;
    private String                         mPhotoId;
    private PhotoDetail                    mDetail;
    private View                           mHeaderView;
    private CircleImageView civIcon;
    private TextView                  tvName;
    private TextView                  tvDate;
    private ImageView                 ivPhoto;
    private TextView                  tvDesc;
    /**
     * Holds the next page to request: getComment resets it to 1 on refresh and advances it after
     * each response while it does not exceed total_pages.
     */
    private int                       mPage = 1;
    /**
     * getComment changes this list in place and then notifies adapterWrapper; initView hands it to
     * PhotoCommentAdapter.
     */
    private List<PhotoComment>        mDataList = new ArrayList<>();
    private boolean                   mIsShowShare;//加载完成后是否自动弹出分享
    private PhotoCommentAdapter       mAdapter;
    /**
     * Set together with isReply when a comment is tapped; dismissCommentLayout clears isReply but
     * leaves the last replyId in place.
     */
    private int                       replyId;//回复的那条评论的id
    private boolean                   isReply = false;//是否是回复某条评论
    private ExRcvAdapterWrapper       adapterWrapper;
    /**
     * Closes the keyboard on any touch of the comment list and returns false, so scrolling and
     * item clicks still proceed.
     */
    View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            KeyBoardUtils.closeKeyboard(activity, etComment);
            return false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_detail);
        ButterKnife.inject(this);
        setToolbarTitle("图片详情");
        // Must run before initView, which passes mHeaderView to the adapter wrapper.
        initHeaderView();
        mPhotoId = getIntent().getStringExtra(PHOTO_ID);
        mIsShowShare = getIntent().getBooleanExtra(SHOW_SHARE, false);
        // With an empty or absent id, neither the list nor the detail is set up, and rvComment
        // gets no adapter.
        if (!TextUtils.isEmpty(mPhotoId)) {
            initView();
            loadData();
        }
    }

    private void initView() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvComment.setLayoutManager(mLayoutManager);
        mAdapter = new PhotoCommentAdapter(this, mDataList);
        adapterWrapper = new ExRcvAdapterWrapper(mAdapter,mLayoutManager);
        adapterWrapper.setHeaderView(mHeaderView);
        rvComment.setAdapter(adapterWrapper);
        // Scrolling for more appends the next page via getComment(false), while pull-to-refresh
        // below restarts at page 1.
        rvComment.addOnScrollListener(new OnRecyclerLoadMoreListener() {
            @Override
            public void onLoadMore() {
                getComment(false);
            }
        });
        rvComment.setOnTouchListener(onTouchListener);
        srlRefresh.setColorSchemeResources(R.color.global_red);
        srlRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getComment(true);
            }
        });
        mAdapter.setPhotoCommentClick(new OnPhotoCommentClick() {
            @Override
            public void onPhotoClick(RecyclerView.ViewHolder holder, View v, PhotoComment comment) {
                // Tapping a comment while logged in switches the input bar into reply mode for
                // that comment; a logged-out tap goes to phone login instead.
                if (AccountUtils.isLogin()) {
                    if (comment != null) {
                        showCommentLayout();
                        etComment.setHint("回复 " + comment.user_name + " :");
                        replyId = comment.id;
                        isReply = true;
                    }
                } else {
                    AppRouter.Companion.toPhoneLoginActivity(activity);
                }
            }

            @Override
            public void onPhotoLongClick(RecyclerView.ViewHolder holder, View v, PhotoComment comment) {
                // mDetail is set only by the detail request. Until that request succeeds, only the
                // author of a comment may delete it. The author of a comment and the owner of
                // the photo may both delete it.
                if (AccountUtils.getUserKey()
                        .equals(comment.create_user) || (mDetail != null && AccountUtils.getUserKey()
                        .equals(mDetail.user_key))) {
                    showDeleteCommentDialog(comment.id);
                }
            }
        });
        // The first comment page is requested here, before onCreate calls loadData, so the two
        // requests run with no ordering between their responses.
        getComment(true);
    }

    /**
     * isFirst restarts at page 1 and replaces the list, also with an empty "comments" array.
     * Otherwise the page in mPage is appended.
     */
    private void getComment(final boolean isFirst) {
        if (isFirst) {
            mPage = 1;
        }
        // The loading indicator and the refresh spinner are both cleared in finish, so they stop
        // on success and on failure alike.
        showLoading();
        Api.getPhotoComment(mPhotoId, mPage, activity, new JsonCallback(activity) {
            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                // Worked example with total_pages 3: responses for pages 1, 2 and 3 move mPage to
                // 2, 3 and 4. At 4 the check fails, so later loads keep requesting page 4. A
                // missing total_pages reads as 0, and mPage then never advances.
                int total_pages = object.optInt("total_pages");
                if (mPage <= total_pages) {
                    mPage++;
                }
                String comments = object.optString("comments");
                if (!TextUtils.isEmpty(comments)) {
                    List<PhotoComment> temData = JSONArray.parseArray(comments, PhotoComment.class);
                    // A refresh replaces the list even when the array is empty, so deleting the
                    // last comment empties the screen; a page that is being appended changes
                    // nothing unless it is non-empty.
                    if (temData != null && (isFirst || temData.size() > 0)) {
                        if (isFirst) {
                            mDataList.clear();
                        }
                        mDataList.addAll(temData);
                        // addAll has already copied the element references into mDataList, so
                        // clearing temData leaves the shown list intact.
                        temData.clear();
                        adapterWrapper.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void finish() {
                dismissLoading();
                srlRefresh.setRefreshing(false);
            }
        });
    }

    private void initHeaderView() {
        // Inflated with no parent; the view reaches the screen only as the wrapper's header row.
        mHeaderView = LayoutInflater.from(activity).inflate(R.layout.view_photo_header, null);
        civIcon = (CircleImageView) mHeaderView.findViewById(R.id.civ_icon);
        tvName = (TextView) mHeaderView.findViewById(R.id.tv_name);
        tvDate = (TextView) mHeaderView.findViewById(R.id.tv_date);
        ivPhoto = (ImageView) mHeaderView.findViewById(com.ssyshg.tyty.R.id.iv_photo);
        tvDesc = (TextView) mHeaderView.findViewById(R.id.tv_desc);

        //修改头布局中图片的宽高
        LinearLayout.LayoutParams mImageParams = new LinearLayout.LayoutParams(ViewUtils
                .getScreenWidth(activity), (int) (ViewUtils.getScreenWidth(activity) * 1.3));
        ivPhoto.setLayoutParams(mImageParams);
    }

    private void loadData() {
        Api.getPhotoDetail(mPhotoId, activity, new JsonCallback(activity) {
            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                // If parsing yields null, mDetail stays null and the header stays unfilled, so the
                // like, share and photo-delete paths that test mDetail do nothing.
                mDetail = FastJsonUtils.fromJson(object, PhotoDetail.class);
                if (mDetail != null) {
                    initData();
                }
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                NetworkResponse networkResponse = volleyError.networkResponse;
                if (networkResponse != null) {
                    // A 404 means the photo no longer exists: the screen shows a short message and
                    // closes. Other statuses, and errors without any network response, go to
                    // JsonCallback's default handling.
                    if (networkResponse.statusCode == 404) {
                        dismissLoading();
                        LogUtils.showShort("该图片已删除");
                        activity.finish();
                    } else {
                        super.onErrorResponse(volleyError);
                    }
                } else {
                    super.onErrorResponse(volleyError);
                }
            }
        });
    }

    private void initData() {
        ImageLoader.loadingAvatar(civIcon, mDetail.user_avatar);
        tvName.setText(mDetail.user_name);
        tvDate.setText(DateFormatUtils.dateString2String(mDetail.post_date));
        ImageLoader.loadingPhoto(ivPhoto, mDetail.image_url);
        ivPhoto.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Offers deletion only when the logged-in user's key equals the photo owner's;
                // returning true consumes the long press either way.
                if (AccountUtils.getUserKey().equals(mDetail.user_key)) {
                    showDeleteDialog();
                }
                return true;
            }
        });
        // An empty description leaves whatever text tvDesc already holds.
        if (!TextUtils.isEmpty(mDetail.description)) {
            tvDesc.setText(mDetail.description);
        }
        // The food detail row appears only when the photo has a food_code, which onClick then
        // passes to DetailInfoActivity.
        if (!TextUtils.isEmpty(mDetail.food_code)) {
            rlFoodDetail.setVisibility(View.VISIBLE);
        } else {
            rlFoodDetail.setVisibility(View.GONE);
        }
        // The share sheet opens automatically only when the caller passed SHOW_SHARE as true and
        // an image url is present.
        if (mDetail != null && !TextUtils.isEmpty(mDetail.image_url) && mIsShowShare) {
            MobUtils.onKeyShare(activity, "", "", "", mDetail.image_url);
        }
        tvLike.setText(String.valueOf(mDetail.like_ct));
        // Any like_status other than PHOTO_UNCOLLECT shows the selected icon.
        if (mDetail.like_status == PHOTO_UNCOLLECT) {
            ivLike.setBackgroundResource(R.drawable.ic_photo_agree);
        } else {
            ivLike.setBackgroundResource(R.drawable.ic_photo_agree_selected);
        }

        // The header is a row of adapterWrapper, so the wrapper is notified after the header views
        // change.
        adapterWrapper.notifyDataSetChanged();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_browser, menu);
        return true;
    }

    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isSuccess;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                isSuccess = true;
                break;
            // Shares the same image url as the automatic share in initData, and does nothing until
            // the detail has loaded.
            case R.id.action_share:
                if (mDetail != null && !TextUtils.isEmpty(mDetail.image_url)) {
                    MobclickAgent.onEvent(activity, "share_food_card_v2_3");
                    MobUtils.onKeyShare(activity, "", "", "", mDetail.image_url);
                }
                isSuccess = true;
                break;
            default:
                isSuccess = super.onOptionsItemSelected(item);
        }
        // Every menu outcome, including items passed to super, is reported before the result is
        // returned.
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return isSuccess;
    }

    /**
     * @param source  photoId
     */
    public static void start(Context context, String source, boolean isShowShare) {
        Intent intent = new Intent(context, PhotoDetailActivity.class);
        intent.putExtra(PHOTO_ID, source);
        intent.putExtra(SHOW_SHARE, isShowShare);
        context.startActivity(intent);
    }

    @OnClick({R.id.rl_like, R.id.rl_comment, R.id.rl_food_detail, R.id.btn_comment})
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_like:
                // Liking and opening the comment bar both require login; otherwise the user is
                // routed to phone login.
                if (AccountUtils.isLogin()) {
                    collectPhoto();
                } else {
                    AppRouter.Companion.toPhoneLoginActivity(activity);
                }
                break;
            case R.id.rl_comment:
                if (AccountUtils.isLogin()) {
                    showCommentLayout();
                } else {
                    AppRouter.Companion.toPhoneLoginActivity(activity);
                }
                break;
            case R.id.rl_food_detail:
                if (!TextUtils.isEmpty(mDetail.food_code)) {
                    DetailInfoActivity.start(activity, mDetail.food_code);
                }
                break;
            case R.id.btn_comment:
                // The text is trimmed first, so input made only of spaces counts as empty. Lengths
                // over 180 characters are refused before any request is sent.
                String content = etComment.getText()
                        .toString()
                        .trim();
                if (TextUtils.isEmpty(content)) {
                    LogUtils.showShort(R.string.cannot_be_blank);
                } else if (content.length() > 180) {
                    LogUtils.showShort("抱歉最多输入180个字哦~");
                } else {
                    // isReply, set by tapping a comment, decides whether the text goes out as a
                    // reply to replyId or as a new top-level comment.
                    if (isReply) {
                        sendCommentReply(content);
                    } else {
                        sendComment(content);
                    }
                }
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 发表评论回复
     */
    private void sendCommentReply(String str) {
        // On success the input is cleared, comments are reloaded from page 1 so the reply appears,
        // and the bar is hidden, which also leaves reply mode. finish clears the loading indicator
        // whatever the outcome.
        showLoading();
        Api.postPhotoCommentReply(mPhotoId, replyId, str, activity, new JsonCallback
                (activity) {
            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                etComment.setText("");
                getComment(true);
                dismissCommentLayout();
            }

            @Override
            public void finish() {
                super.finish();
                dismissLoading();
            }
        });
    }

    /**
     * 发表评论
     */
    private void sendComment(String str) {
        showLoading();
        // Same flow as sendCommentReply but without a reply target.
        Api.postPhotoComment(mPhotoId, str, activity, new JsonCallback(activity) {
            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                etComment.setText("");
                getComment(true);
                dismissCommentLayout();
            }

            @Override
            public void finish() {
                super.finish();
                dismissLoading();
            }
        });
    }

    /**
     * 收藏或取消收藏图片
     */
    private void collectPhoto() {
        if (mDetail != null) {
            // The requested status is the opposite of the current one, e.g. like_status 1 sends 0.
            int status = mDetail.like_status == PHOTO_COLLECT ? PHOTO_UNCOLLECT : PHOTO_COLLECT;
            showLoading();
            Api.postPhotoLike(status, mDetail.id, activity, new JsonCallback(activity) {
                @Override
                public void ok(JSONObject object) {
                    super.ok(object);
                    // changeLikeStatus must run first, because initPhotoLike reads the flipped
                    // status to choose the icon and the direction of the count change.
                    changeLikeStatus();
                    initPhotoLike();
                }

                @Override
                public void finish() {
                    super.finish();
                    dismissLoading();
                }
            });
        }
    }

    /**
     * 更改收藏或点赞状态
     */
    private void changeLikeStatus() {
        if (mDetail != null) {
            if (mDetail.like_status == PHOTO_COLLECT) {
                mDetail.like_status = PHOTO_UNCOLLECT;
            } else {
                mDetail.like_status = PHOTO_COLLECT;
            }
        }
    }

    /**
     * 设置收藏或点赞图标及颜色
     */
    private void initPhotoLike() {
        int count;
        if (mDetail.like_status == PHOTO_COLLECT) {
            ivLike.setBackgroundResource(R.drawable.ic_photo_agree_selected);
            // The count is derived from the displayed number, not from the server: initData shows
            // like_ct, e.g. "12", and a like then shows 13 and an unlike 11.
            count = Integer.parseInt(tvLike.getText()
                    .toString()) + 1;
            tvLike.setText(String.valueOf(count));
            tvLike.setTextColor(getResources().getColor(R.color.global_red));
        } else {
            ivLike.setBackgroundResource(R.drawable.ic_photo_agree);
            count = Integer.parseInt(tvLike.getText()
                    .toString()) - 1;
            tvLike.setText(String.valueOf(count));
            tvLike.setTextColor(getResources().getColor(R.color.global_gray_dark));
        }
    }

    private void showCommentLayout() {
        llCommentLayout.setVisibility(View.VISIBLE);
        // Shows the input bar, opens the keyboard and gives the text field focus.
        KeyBoardUtils.openKeyboard(activity, etComment);
        etComment.setFocusable(true);
        etComment.requestFocus();
    }

    private void dismissCommentLayout() {
        // Leaves reply mode and restores the default hint, so the next send posts a top-level
        // comment.
        isReply = false;
        etComment.setHint(getString(R.string.photo_comment_hint));
        etComment.clearFocus();
        llCommentLayout.setVisibility(View.GONE);
        // The keyboard is closed 500 ms later through a Handler on the calling thread's looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyBoardUtils.closeAll(activity);
            }
        }, 500);
    }

    /**
     * 删除照片弹出dialog确认
     */
    private void showDeleteDialog() {
        // Confirming runs deletePhoto; cancelling passes no listener and runs nothing.
        LightAlertDialog.create(activity, R.string.photo_delete)
                .setNegativeButton(R.string.common_button_cancel, null)
                .setPositiveButton(R.string.common_button_submit, new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        deletePhoto();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                })
                .show();
    }

    private void showDeleteCommentDialog(final int commentId) {
        LightAlertDialog.create(activity, R.string.photo_comment_delete)
                .setNegativeButton(R.string.common_button_cancel, null)
                .setPositiveButton(R.string.common_button_submit, new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        deleteComment(commentId);
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                })
                .show();
    }

    /**
     * Shows no loading indicator; on success the list reloads from page 1 so the removed comment
     * disappears.
     */
    private void deleteComment(int commentId) {
        Api.deletePhotoComment(mPhotoId, commentId, activity, new JsonCallback(activity) {
            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                getComment(true);
                LogUtils.showShort("删除成功");
            }
        });
    }

    private void deletePhoto() {
        Api.deletePhoto(mPhotoId, activity, new JsonCallback(activity) {
            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                // Posts PhotoDeleteEvent on the default EventBus so subscribers can react to the
                // removal, then closes this screen.
                EventBus.getDefault()
                        .post(new PhotoDeleteEvent());
                activity.finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The first back press only closes an open comment bar; otherwise the screen closes
        // normally.
        if (llCommentLayout.getVisibility() == View.VISIBLE) {
            dismissCommentLayout();
        } else {
            super.onBackPressed();
            finish();
        }
    }
}
