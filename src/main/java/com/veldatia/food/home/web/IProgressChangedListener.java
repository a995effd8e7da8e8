/*
 * Callback contract for web view events: load progress, a received title, a URL about to load, an
 * appbar color driven by scroll offset, and a finish signal.
 */
package com.veldatia.food.home.web;

import android.webkit.WebView;

public interface IProgressChangedListener {
    void onProgressChanged(WebView view, int newProgress);

    void onReceivedTitle(WebView view, String title);

    void shouldOverrideUrlLoading(WebView view, String url);

    void setAppbarColor(int scrollY);

    void webFinish();
}
