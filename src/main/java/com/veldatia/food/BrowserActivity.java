package com.veldatia.food;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * The in-app browser: opens a URL (with an optional title) in BaseBrowserActivity's page, where
 * share and pay links are handled. Subclasses reach the page as `webView`.
 */
public class BrowserActivity extends BaseBrowserActivity {
    protected WebView webView;

    public static void start(Context context, String url) {
        start(context, null, url);
    }

    public static void start(Context context, String title, String url) {
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra(URL, url);
        intent.putExtra(TITLE, title);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_browser;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = (WebView) findViewById(R.id.wv_content);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        webView = null;
    }
}
