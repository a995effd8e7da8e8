/*
 * Shows a web page in a WebView, taking its URL and title from the launching intent, with a
 * progress bar, a share menu item and a JavaScript bridge through which the page supplies share
 * details. Subclasses only supply the layout, and initView wires the WebView clients that route
 * links, titles and progress. The page is first loaded from onCreateOptionsMenu, once the share
 * item exists. Payment requests arrive as NicePayEvent over EventBus; while the activity counts as
 * on top, the event starts PayService, and a successful payment opens the order's success page and
 * closes this screen.
 */
package com.veldatia.food;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.veldatia.food.model.event.NicePayEvent;
import com.veldatia.food.pay.PayService;
import com.veldatia.food.util.BooHeeScheme;
import com.veldatia.food.util.FoodPreference;
import com.veldatia.food.util.LogUtils;
import com.veldatia.food.util.MobUtils;
import com.veldatia.food.util.UrlUtils;
import com.veldatia.food.volley.client.BooheeClient;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseBrowserActivity extends SwipeBackActivity implements PayService.OnFinishPayListener {
    /**
     * Intent extra keys read by handleIntent and also written by onPaySuccess when it reopens the
     * browser.
     */
    public static final String URL = "url";
    public static final String TITLE = "title";

    /**
     * The layout must contain the wv_content WebView and the pb_loading ProgressBar, because
     * initView looks them up and uses them without null checks.
     */
    protected abstract int provideContentViewId();

    private WebView webView;
    private ProgressBar mProgressBar;
    private String mUrl;

    /**
     * These share fields are filled only by JSInterface.set and stay null until the page calls it;
     * they go to MobUtils.onKeyShare as they are.
     */
    private String mShareTitle;
    private String mShareUrl;
    private String mShareContent;
    private String mShareImageUrl;
    /**
     * Set from a pay event; until then it keeps the int default 0, and onPaySuccess compares it
     * against -1.
     */
    private int orderId;
    /**
     * Saved in onCreateOptionsMenu; before that, setupShareButton does nothing.
     */
    private Menu mMenu;
    /**
     * True after onResume and onPayFinished and false after onStop, so a stopped browser ignores
     * pay events.
     */
    private boolean isActivityTop = true;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(provideContentViewId());
        ButterKnife.inject(this);
        // Paired with the unregister in onDestroy; EventBus delivers NicePayEvent to
        // onEventMainThread.
        EventBus.getDefault().register(this);
        // Runs before initView; when the URL is empty, finish() is requested but onCreate still
        // goes on and builds the views.
        handleIntent(getIntent());
        initView();
        androidBug5497Workaround();
    }

    @Override protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            setIntent(intent);
            handleIntent(intent);
            if (webView != null) {
                // Reloads an existing instance with the new intent's URL.
                webView.loadUrl(mUrl);
            }
        }
    }

    private void handleIntent(Intent intent) {
        if (intent != null) {
            String title = intent.getStringExtra(TITLE);
            if (!TextUtils.isEmpty(title)) {
                setTitle(title);
            }
            // The raw extra passes through UrlUtils.handleUrl, and an empty result shows an error
            // and closes the screen.
            mUrl = UrlUtils.handleUrl(intent.getStringExtra(URL));
            if (TextUtils.isEmpty(mUrl)) {
                LogUtils.showLong(getString(R.string.error_parameter));
                finish();
            }
        }
    }

    /**
     * An empty hook run last in onCreate, after the views exist, so subclasses can override it.
     */
    protected void androidBug5497Workaround() {
    }

    private void initView() {
        webView = (WebView) findViewById(R.id.wv_content);
        mProgressBar = (ProgressBar) findViewById(R.id.pb_loading);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setUserAgentString(
                webView.getSettings().getUserAgentString() + " App/boohee(food)");
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setTextZoom(100);
        // The page reaches JSInterface as window.jsObj, for example jsObj.set(json).
        webView.addJavascriptInterface(new JSInterface(), "jsObj");
        webView.setWebViewClient(new WebViewClient() {
            @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (TextUtils.isEmpty(url)) {
                    return false;
                }
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    view.loadUrl(url);
                } else {
                    BooHeeScheme.handleScheme(BaseBrowserActivity.this, url);
                }
                // Share visibility depends on mUrl, which only the intent sets, not on the clicked
                // url.
                setupShareButton();
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                mProgressBar.setVisibility(View.VISIBLE);
            }

            @Override public void onPageFinished(WebView view, String url) {
                String title = view.getTitle();
                // Titles that contain "http" are skipped so a raw address is not shown as the
                // title; onReceivedTitle checks only the prefix.
                if (!TextUtils.isEmpty(title) && !title.contains("http")) {
                    BaseBrowserActivity.this.setTitle(title);
                }
                mProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error aborts the load.
                handler.cancel();
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                mProgressBar.setVisibility(View.VISIBLE);
                mProgressBar.setProgress(newProgress);
                if (newProgress >= 100) mProgressBar.setVisibility(View.GONE);
            }

            @Override public void onReceivedTitle(WebView view, String title) {
                if (!TextUtils.isEmpty(title) && !title.startsWith("http")) {
                    setTitle(title);
                }
            }
        });
    }

    @Override public void onPaySuccess() {
        // For example orderId 42 builds "/webapp/orders/42/pay_successful?back=top" on the "one"
        // client, opens it with an empty title and CLEAR_TOP, then closes this screen.
        if (orderId != -1) {
            Intent intent = new Intent(activity, BrowserActivity.class);
            intent.putExtra(URL, BooheeClient.build("one")
                    .getWebURL(String.format("/webapp/orders/%d/pay_successful?back=top", orderId)));
            intent.putExtra(TITLE, "");
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    @Override public void onPayFinished() {
        isActivityTop = true;
    }

    @Override public boolean onPrepareOptionsMenu(Menu menu) {
        setupShareButton();
        return true;
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_browser, menu);
        mMenu = menu;
        // The page load happens here, so it repeats whenever the options menu is created again.
        if (webView != null && !TextUtils.isEmpty(mUrl)) {
            webView.loadUrl(mUrl);
        }
        return true;
    }

    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        switch (item.getItemId()) {
            case R.id.action_share:
                shareContent();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }

        // Every selected item is tracked, whether or not it was handled here.
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return result;
    }

    @Override public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
        isActivityTop = true;
    }

    @Override public void onPause() {
        if (webView != null) {
            webView.onPause();
        }
        super.onPause();
    }

    @Override protected void onStop() {
        if (webView != null) {
            webView.stopLoading();
        }
        super.onStop();
        isActivityTop = false;
    }

    @Override protected void onDestroy() {
        if (webView != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    private void setupShareButton() {
        if (mMenu != null && mMenu.size() > 0) {
            MenuItem item = mMenu.findItem(R.id.action_share);
            if (item != null) {
                // For example a mUrl of ".../article?share=true" shows the item, and any URL
                // without "share=true" hides it.
                boolean isShowShare = !TextUtils.isEmpty(mUrl) && mUrl.contains("share=true");
                item.setVisible(isShowShare);
            }
        }
    }

    private void shareContent() {
        MobclickAgent.onEvent(activity, "click_share_article");
        MobUtils.onKeyShare(this, mShareTitle, mShareContent, mShareUrl, mShareImageUrl);
    }

    public final class JSInterface {

        /**
         * Missing keys become empty strings through optString, and invalid JSON leaves the earlier
         * values in place.
         */
        @JavascriptInterface public void set(String json) {
            try {
                JSONObject obj = new JSONObject(json);
                mShareUrl = obj.optString("url");
                mShareTitle = obj.optString("title");
                mShareContent = obj.optString("description");
                mShareImageUrl = obj.optString("image");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void onEventMainThread(NicePayEvent event) {
        if (isActivityTop) {
            String payUrl = event.getPayUrl();
            if (TextUtils.isEmpty(payUrl)) return;
            // The expected form is "orderId/type": "42/alipay" gives order 42 and "alipay",
            // "42/weixinapp" gives an empty payType, and any other type keeps "alipay". A value
            // that does not split into exactly two parts is ignored.
            String[] parms = payUrl.split("/");
            if (parms != null && parms.length == 2) {
                // parseInt throws on a non-numeric first part.
                orderId = Integer.parseInt(parms[0]);
                FoodPreference.setNiceOrderId(orderId);
                String payType = "alipay";
                if (TextUtils.equals("alipay", parms[1])) {
                    payType = "alipay";
                } else if (TextUtils.equals("weixinapp", parms[1])) {
                    payType = "";
                }
                PayService service = new PayService(activity);
                // Registers this activity for the onPaySuccess and onPayFinished callbacks.
                service.setOnFinishPayLinstener(this);
                service.startNicePay(orderId, payType, event.isNew());
            }
        }
    }
}
