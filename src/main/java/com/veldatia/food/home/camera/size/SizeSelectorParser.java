/*
 * Turns styled attribute values from a TypedArray into two size selectors, one for pictures and
 * one for videos, built once in the constructor and afterwards only read through the getters. Each
 * group reads nine attribute slots, adds one selector for each constraint that is present, and
 * joins them with SizeSelectors.and in the order they were added. When no constraint is set, the
 * group falls back to biggest() alone.
 */
package com.veldatia.food.home.camera.size;

import android.content.res.TypedArray;
import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * 解析尺寸选择相关属性构造 {@link SizeSelector}。
 */
public class SizeSelectorParser {

    /**
     * Set once by the constructor and never null afterwards; the video field below follows the
     * same rule.
     */
    private SizeSelector pictureSizeSelector;
    private SizeSelector videoSizeSelector;

    /**
     * The array must use this index layout: 0-8 for picture and 9-17 for video, with the same
     * meaning per slot in both. The caller keeps ownership of the array, and nothing here recycles
     * it.
     */
    public SizeSelectorParser(@NonNull TypedArray array) {
        // Picture: attribute indices 0 - 8
        List<SizeSelector> pictureSelectors = new ArrayList<>(3);
        // hasValue guards each numeric bound, so an absent attribute adds no filter at all instead
        // of a bound at the default value of 0.
        if (array.hasValue(0)) {
            pictureSelectors.add(SizeSelectors.minWidth(array.getInteger(0, 0)));
        }
        if (array.hasValue(1)) {
            pictureSelectors.add(SizeSelectors.maxWidth(array.getInteger(1, 0)));
        }
        if (array.hasValue(2)) {
            pictureSelectors.add(SizeSelectors.minHeight(array.getInteger(2, 0)));
        }
        if (array.hasValue(3)) {
            pictureSelectors.add(SizeSelectors.maxHeight(array.getInteger(3, 0)));
        }
        if (array.hasValue(4)) {
            pictureSelectors.add(SizeSelectors.minArea(array.getInteger(4, 0)));
        }
        if (array.hasValue(5)) {
            pictureSelectors.add(SizeSelectors.maxArea(array.getInteger(5, 0)));
        }
        // The aspect ratio at index 8 is read before the boolean flags at 6 and 7, so every filter
        // enters the list ahead of smallest() or biggest(). The tolerance passed is 0F.
        if (array.hasValue(8)) {
            pictureSelectors.add(SizeSelectors.aspectRatio(AspectRatio.parse(array.getString(8)), 0F));
        }
        // Booleans default to false, so an unset flag adds nothing. If both 6 and 7 are true, both
        // selectors are added, smallest() first.
        if (array.getBoolean(6, false)) {
            pictureSelectors.add(SizeSelectors.smallest());
        }
        if (array.getBoolean(7, false)) {
            pictureSelectors.add(SizeSelectors.biggest());
        }
        // Example: with slot 0 = 640 and slot 7 = true, the list is [minWidth(640), biggest()] and
        // goes to and() in that order. With nothing set, the result is biggest() alone.
        pictureSizeSelector = pictureSelectors.isEmpty() ? SizeSelectors.biggest() : SizeSelectors.and(pictureSelectors.toArray(new SizeSelector[0]));

        // Video: attribute indices 9 - 17
        List<SizeSelector> videoSelectors = new ArrayList<>(3);
        // Mirrors the picture block shifted by 9: bounds at 9-14, the smallest and biggest flags
        // at 15 and 16, and the ratio at 17.
        if (array.hasValue(9)) {
            videoSelectors.add(SizeSelectors.minWidth(array.getInteger(9, 0)));
        }
        if (array.hasValue(10)) {
            videoSelectors.add(SizeSelectors.maxWidth(array.getInteger(10, 0)));
        }
        if (array.hasValue(11)) {
            videoSelectors.add(SizeSelectors.minHeight(array.getInteger(11, 0)));
        }
        if (array.hasValue(12)) {
            videoSelectors.add(SizeSelectors.maxHeight(array.getInteger(12, 0)));
        }
        if (array.hasValue(13)) {
            videoSelectors.add(SizeSelectors.minArea(array.getInteger(13, 0)));
        }
        if (array.hasValue(14)) {
            videoSelectors.add(SizeSelectors.maxArea(array.getInteger(14, 0)));
        }
        if (array.hasValue(17)) {
            videoSelectors.add(SizeSelectors.aspectRatio(AspectRatio.parse(array.getString(17)), 0F));
        }
        if (array.getBoolean(15, false)) {
            videoSelectors.add(SizeSelectors.smallest());
        }
        if (array.getBoolean(16, false)) {
            videoSelectors.add(SizeSelectors.biggest());
        }
        videoSizeSelector = videoSelectors.isEmpty() ? SizeSelectors.biggest() : SizeSelectors.and(videoSelectors.toArray(new SizeSelector[0]));
    }

    /**
     * Returns the instance fixed in the constructor, the same object on every call.
     */
    @NonNull
    public SizeSelector getPictureSizeSelector() {
        return pictureSizeSelector;
    }

    @NonNull
    public SizeSelector getVideoSizeSelector() {
        return videoSizeSelector;
    }
}
