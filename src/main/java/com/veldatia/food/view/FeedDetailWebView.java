/*
 * A WebView that tells ChildScrollListener callers whether its page is at the bottom or the top.
 * The bottom state is recomputed and cached on every scroll change. The top state is read live
 * from the current scroll offset.
 */
package com.veldatia.food.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class FeedDetailWebView extends WebView implements ChildScrollListener{

    /**
     * Stays false until the first scroll change, even for a page shorter than the view.
     */
    private boolean isScrollBottom = false;

    public FeedDetailWebView(Context context) {
        super(context);
    }

    public FeedDetailWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedDetailWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Converts the page height to view pixels using the current zoom scale.
        float webViewContentHeight = getContentHeight() * getScale();//网页的高度
        float webViewCurrentHeight = getHeight() + getScrollY();//当前webview的高度
        // Allows 2 px of slack. For example, content 2000, height 800 and scrollY 1199 leave 1,
        // which counts as the bottom.
        if ((webViewContentHeight - webViewCurrentHeight) <= 2) {//已经处于底端
            isScrollBottom = true;
        }else {
            isScrollBottom = false;
        }
    }

    @Override
    public boolean isScrollBottom() {
        return isScrollBottom;
    }

    @Override
    public boolean isScrollTop() {
        // Only an exact zero offset counts as the top, with no slack as for the bottom.
        return getScrollY() == 0;
    }

}
