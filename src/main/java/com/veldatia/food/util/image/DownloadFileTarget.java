package com.veldatia.food.util.image;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.io.File;

/**
 * Target of a Glide downloadOnly at the picture's original size; the ProgressTarget around it
 * hands the downloaded file on.
 */
public class DownloadFileTarget extends SimpleTarget<File> {

    public DownloadFileTarget() {
        super(SIZE_ORIGINAL, SIZE_ORIGINAL);
    }

    @Override
    public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
    }
}
