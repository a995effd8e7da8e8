/*
 * Loads a web page inside the inherited browser screen. The page is the URL passed as the "url"
 * extra, or the default smart-analysis URL if none is given, and either one is run through
 * UrlUtils.handleUrl. Loading happens in onCreate and again in onNewIntent. The toolbar home
 * button steps back through web history before leaving, and a NicePaySuccessEvent closes the
 * screen.
 */
package com.veldatia.food;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.veldatia.food.model.event.NicePaySuccessEvent;
import com.veldatia.food.url.DietitianUrlUtils;
import com.veldatia.food.util.UrlUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class SmartAnalysisPayActivity extends BrowserActivity {
    /**
     * handlerUrl reads this key back as the literal "url", so the two strings must match.
     */
    private static final String KEY_URL = "url";
    private String url;

    public static void start(Context context, String url) {
        Intent starter = new Intent(context, SmartAnalysisPayActivity.class);
        starter.putExtra(KEY_URL, url);
        context.startActivity(starter);
    }

    /**
     * Launches without a URL, so handlerUrl falls back to the default address.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, SmartAnalysisPayActivity.class);
        context.startActivity(starter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handlerUrl();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handlerUrl();
    }

    private void handlerUrl() {
        String stringExtra = getIntent().getStringExtra("url");
        // isEmpty covers both a missing extra (null) and an empty string.
        if (TextUtils.isEmpty(stringExtra)) {
            url = UrlUtils.handleUrl(DietitianUrlUtils.URL_SMART_ANALYSIS);
        } else {
            url = UrlUtils.handleUrl(stringExtra);
        }
        webView.loadUrl(url);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without calling super and without adding items, so no inherited menu items
        // are inflated here.
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Home first walks back through web history and leaves through onBackPressed only
                // when no earlier page remains.
                if (webView != null && webView.canGoBack()) {
                    webView.goBack();
                } else {
                    super.onBackPressed();
                }
                SensorsDataAutoTrackHelper.trackMenuItem(this, item);
                return true;
        }
        // Every other item goes to the parent's handling. Tracking runs on both paths before the
        // result is returned.
        boolean handled = super.onOptionsItemSelected(item);
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return handled;
    }

    /**
     * Any payment-success event closes the page through postEvent.
     */
    public void onEventMainThread(NicePaySuccessEvent event) {
        postEvent();
    }

    private void postEvent() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
