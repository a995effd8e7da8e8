/*
 * getRandomTransform draws one of three PageTransformer types from a shared Random, with equal
 * odds. ViewPager calls each transformer per page with that page's offset from the centre (0
 * centred, -1 one page to the left, 1 one page to the right). The transformer sets scale, alpha
 * and translation from that offset alone. The transformers keep no state between calls.
 */
package com.veldatia.food.util;

import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.Random;

/**
 * Page turning effects of the banner pagers; one is picked at random.
 */
public class TransformManager {
    private static final Random RANDOM = new Random();

    public static ViewPager.PageTransformer getRandomTransform() {
        // nextInt(3) gives 0, 1 or 2, so default is reached only for 2.
        switch (RANDOM.nextInt(3)) {
            case 0:  return new ZoomOutTransformer();
            case 1:  return new DepthTransformer();
            default: return new FadeTransformer();
        }
    }

    /** Pages shrink and fade a little as they leave the middle. */
    static class ZoomOutTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
            // Scale drops by 0.15 per page of distance and is clamped at 0.85; position 0.5 gives
            // 0.925, and any position of 1 or more gives 0.85.
            float scale = Math.max(0.85f, 1 - Math.abs(position) * 0.15f);
            page.setScaleX(scale);
            page.setScaleY(scale);
            // Alpha goes from 1 at the centre toward 0.5 near one page away, and is 0 once the
            // page is a whole page or more off.
            page.setAlpha(Math.abs(position) >= 1 ? 0 : 1 - Math.abs(position) * 0.5f);
        }
    }

    /** The leaving page stays in place and shrinks away under the coming one. */
    static class DepthTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
            // Pages from -1 to 0 slide normally at full size and full alpha. Pages at or past ±1
            // are hidden, and their transforms are reset for reuse.
            if (position <= 0 || position >= 1) {
                page.setAlpha(position <= -1 || position >= 1 ? 0 : 1);
                page.setTranslationX(0);
                page.setScaleX(1);
                page.setScaleY(1);
            } else {
                page.setAlpha(1 - position);
                // Translating by -position × width cancels the pager's slide, so this page stays
                // in place while the other page moves over it.
                page.setTranslationX(page.getWidth() * -position);
                // Scale shrinks from 1 toward 0.75; position 0.5 gives alpha 0.5 and scale 0.875.
                float scale = 0.75f + 0.25f * (1 - position);
                page.setScaleX(scale);
                page.setScaleY(scale);
            }
        }
    }

    /** Pages cross-fade in place. */
    static class FadeTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
            // Pages a whole page or more away are hidden and their translation is reset.
            if (position <= -1 || position >= 1) {
                page.setAlpha(0);
                page.setTranslationX(0);
            } else {
                page.setAlpha(1 - Math.abs(position));
                // Cancelling the slide keeps both pages in place, so only alpha changes; position
                // -0.25 gives alpha 0.75.
                page.setTranslationX(page.getWidth() * -position);
            }
        }
    }
}
