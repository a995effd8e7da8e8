/*
 * Builds SizeSelector instances that filter, sort or chain lists of Size. Filtering selectors wrap
 * a one-size test in withFilter, which keeps input order. biggest and smallest sort a copy by
 * area. and runs selectors in sequence, each on the previous output, so an and of bounds followed
 * by biggest puts the largest size meeting all bounds first.
 */
package com.veldatia.food.home.camera.size;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Ready-made size selectors: bounds on width, height and area, an aspect ratio, the smallest or
 * biggest first, and a chain of selectors.
 */
public class SizeSelectors {

    private interface Filter {
        boolean accepts(Size size);
    }

    /**
     * Returns a new list with the accepted sizes in input order and leaves the input untouched;
     * the result is empty when no size passes.
     */
    private static SizeSelector withFilter(final Filter filter) {
        return new SizeSelector() {
            @NonNull
            @Override
            public List<Size> select(@NonNull List<Size> sizes) {
                List<Size> result = new ArrayList<>();
                for (Size size : sizes) {
                    if (filter.accepts(size)) {
                        result.add(size);
                    }
                }
                return result;
            }
        };
    }

    /**
     * Bounds are inclusive: minWidth(1280) keeps 1280x720 and drops 1024x768.
     */
    public static SizeSelector minWidth(final int width) {
        return withFilter(new Filter() {
            @Override
            public boolean accepts(Size size) {
                return size.getWidth() >= width;
            }
        });
    }

    public static SizeSelector maxWidth(final int width) {
        return withFilter(new Filter() {
            @Override
            public boolean accepts(Size size) {
                return size.getWidth() <= width;
            }
        });
    }

    public static SizeSelector minHeight(final int height) {
        return withFilter(new Filter() {
            @Override
            public boolean accepts(Size size) {
                return size.getHeight() >= height;
            }
        });
    }

    public static SizeSelector maxHeight(final int height) {
        return withFilter(new Filter() {
            @Override
            public boolean accepts(Size size) {
                return size.getHeight() <= height;
            }
        });
    }

    /**
     * The area is width times height computed in int and compared inclusively, so minArea(921600)
     * keeps 1280x720 exactly.
     */
    public static SizeSelector minArea(final int area) {
        return withFilter(new Filter() {
            @Override
            public boolean accepts(Size size) {
                return size.getWidth() * size.getHeight() >= area;
            }
        });
    }

    public static SizeSelector maxArea(final int area) {
        return withFilter(new Filter() {
            @Override
            public boolean accepts(Size size) {
                return size.getWidth() * size.getHeight() <= area;
            }
        });
    }

    /** Sizes whose ratio is within delta of ratio. */
    public static SizeSelector aspectRatio(AspectRatio ratio, final float delta) {
        // The target ratio is computed once, when the selector is made.
        final float desired = ratio.toFloat();
        return withFilter(new Filter() {
            @Override
            public boolean accepts(Size size) {
                // Reducing first leaves the float unchanged: 1920x1080 gives 16:9 = 1.777...,
                // which passes aspectRatio(16:9, 0.01), while 4:3 = 1.333... does not.
                float candidate = AspectRatio.of(size.getWidth(), size.getHeight()).toFloat();
                return Math.abs(candidate - desired) <= delta;
            }
        });
    }

    /** All sizes, biggest area first. */
    public static SizeSelector biggest() {
        return sortedByArea(false);
    }

    /** All sizes, smallest area first. */
    public static SizeSelector smallest() {
        return sortedByArea(true);
    }

    private static SizeSelector sortedByArea(final boolean ascending) {
        return new SizeSelector() {
            @NonNull
            @Override
            public List<Size> select(@NonNull List<Size> sizes) {
                // Sorts a copy so the caller's list keeps its order; the products are taken as
                // long so large sizes cannot overflow the comparison.
                List<Size> result = new ArrayList<>(sizes);
                Collections.sort(result, new Comparator<Size>() {
                    @Override
                    public int compare(Size a, Size b) {
                        int diff = Long.compare((long) a.getWidth() * a.getHeight(), (long) b.getWidth() * b.getHeight());
                        // Negating the comparison gives descending order for biggest; equal areas
                        // compare as 0 and keep their input order because Collections.sort is
                        // stable.
                        return ascending ? diff : -diff;
                    }
                });
                return result;
            }
        };
    }

    /** Each selector in turn, on what the one before left. */
    public static SizeSelector and(final SizeSelector... selectors) {
        return new SizeSelector() {
            @NonNull
            @Override
            public List<Size> select(@NonNull List<Size> sizes) {
                // With no selectors the input list itself is returned, not a copy.
                List<Size> result = sizes;
                for (SizeSelector selector : selectors) {
                    result = selector.select(result);
                }
                return result;
            }
        };
    }
}
