/*
 * Page transformer that fades pages by their distance from the current page and slides partly
 * visible pages sideways. The position is first shifted by the pager's right padding as a fraction
 * of page width, so the fully visible page sits at 0.
 */
package com.veldatia.food.widgets.scanprogress.utils;

import android.annotation.TargetApi;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * viewpager 页面切换动画类
 */
public class ViewPagerTransformer implements ViewPager.PageTransformer {

    /**
     * 必须是ViewPager的直接子布局且有且只有一个子布局
     *
     * @param view     ViewPager的直接子布局
     * @param position view的偏移量
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void transformPage(View view, float position) {

        position = position - (float) ((ViewPager) view.getParent()).getPaddingRight() / view.getWidth();


        if (position <= -1f || position >= 1f) {
            view.setAlpha(0f);
            view.setTranslationX(0f);
        } else if (position < 0.0001f && position > -0.0001f) {
            view.setAlpha(1);
            view.setTranslationX(0);
        } else if (position > 0 && position > 1) {
            //右侧页面过渡动画效果
        } else {
            //左侧页面过渡动画效果
            // 一页划到另一就和1比,+上空页面的比例
            float per = (float) -((ViewPager) view.getParent()).getPageMargin() / (float) view.getWidth();
            // Position is scaled by one plus the page margin as a fraction of width; with margin
            // 40 and width 400, per is -0.1, so position -0.55 gives progress -0.5, alpha 0.5 and
            // a translation of 0.55 × 400 / 1.5 ≈ 147 px.
            float progress = position / (1 - per);

            final float normalizedposition = progress <= 0f ? progress + 1 : 1 - progress;

            view.setAlpha(normalizedposition);
            view.setTranslationX(-position * (view.getWidth() / 1.5f));
        }
    }

}
