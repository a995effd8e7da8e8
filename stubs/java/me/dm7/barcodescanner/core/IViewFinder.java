// Stand-in for me.dm7.barcodescanner.core.IViewFinder (barcodescanner core; the app used a modified
// copy with setIsContinuous, which no served version has): the overlay drawn over the camera preview.
package me.dm7.barcodescanner.core;

import android.graphics.Rect;

public interface IViewFinder {
    void setupViewFinder();

    Rect getFramingRect();

    int getWidth();

    int getHeight();
}
