// Stand-in for me.dm7.barcodescanner.zxing.ZXingScannerView (barcodescanner zxing; the app used a
// modified copy with setIsContinuous, which no served version has). Plain stand-in of the camera:
// there is no camera here, so a frame reaches it only when one is handed to handleFrame (by a test
// or another camera stand-in). While started, each frame is decoded with ZXing, and a code found
// goes to the result handler; unless continuous, the handler then gets no more results until it
// is set again.
package me.dm7.barcodescanner.zxing;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import me.dm7.barcodescanner.core.IViewFinder;

public class ZXingScannerView extends FrameLayout {

    public interface ResultHandler {
        void handleResult(Result rawResult);
    }

    private final IViewFinder mViewFinder;
    private ResultHandler     mResultHandler;
    private boolean           mContinuous;
    private boolean           mStarted;

    public ZXingScannerView(Context context) {
        super(context);
        mViewFinder = createViewFinderView(context);
        if (mViewFinder instanceof View) {
            addView((View) mViewFinder);
        }
    }

    protected IViewFinder createViewFinderView(Context context) {
        return null;
    }

    public void setResultHandler(ResultHandler resultHandler) {
        mResultHandler = resultHandler;
    }

    public void setIsContinuous(boolean continuous) {
        mContinuous = continuous;
    }

    public void startCamera() {
        mStarted = true;
        if (mViewFinder != null) {
            mViewFinder.setupViewFinder();
        }
    }

    public void stopCamera() {
        mStarted = false;
    }

    /** One camera frame: decoded while the camera is started, its code (if any) handed on. */
    public void handleFrame(Bitmap frame) {
        if (!mStarted || mResultHandler == null) {
            return;
        }
        int width = frame.getWidth();
        int height = frame.getHeight();
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        Result result;
        try {
            result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(width, height, pixels))));
        } catch (NotFoundException e) {
            return;
        }
        ResultHandler handler = mResultHandler;
        if (!mContinuous) {
            mResultHandler = null;
        }
        handler.handleResult(result);
    }
}
