/*
 * Keeps a width-to-height ratio reduced by its greatest common divisor, built from two ints or an
 * "x:y" string, and gives it back as a float or as "x:y" text.
 */
package com.veldatia.food.home.camera.size;

/**
 * A width-to-height ratio such as 4:3, kept in lowest terms.
 */
public class AspectRatio {

    private final int x;
    private final int y;

    private AspectRatio(int x, int y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Euclid's loop leaves the gcd in a, so of(1920, 1080) ends with a = 120 and gives 16:9, while
     * of(0, 0) keeps 0:0 because a stays 0.
     */
    public static AspectRatio of(int x, int y) {
        int a = Math.abs(x);
        int b = Math.abs(y);
        while (b != 0) {
            int t = a % b;
            a = b;
            b = t;
        }
        return a == 0 ? new AspectRatio(x, y) : new AspectRatio(x / a, y / a);
    }

    /** Parses "x:y", e.g. "16:9". */
    public static AspectRatio parse(String string) {
        String[] parts = string.split(":");
        if (parts.length != 2) {
            throw new NumberFormatException("Illegal AspectRatio string. Must be x:y");
        }
        return of(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()));
    }

    public float toFloat() {
        return (float) x / y;
    }

    @Override
    public String toString() {
        return x + ":" + y;
    }
}
