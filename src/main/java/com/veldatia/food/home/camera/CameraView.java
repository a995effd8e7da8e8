/*
 * Keeps three pieces of state: the opened flag set by the lifecycle callbacks, the takingPicture
 * flag, and the listener list that receives results. setLifecycleOwner must be called for open and
 * close to run at all, and listeners should be added before a snapshot is asked for. Every result,
 * error or picture, reaches the listeners through a main-looper Handler, so none arrives inside
 * the takePictureSnapshot call itself.
 */
package com.veldatia.food.home.camera;

import android.Manifest;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.veldatia.food.home.camera.controls.Audio;

import java.util.ArrayList;
import java.util.List;

/**
 * The camera preview of the photo screens, as a plain stand-in for the camera device: it opens with
 * its lifecycle owner's resume (when the camera permission is granted) and closes on pause. A
 * snapshot is a placeholder picture, one solid colour at the view's size, handed to the listeners'
 * onPictureTaken on the main thread; a snapshot asked of a closed camera reports
 * CameraException.REASON_FAILED_TO_CONNECT instead.
 */
public class CameraView extends FrameLayout implements LifecycleObserver {

    private static final int PLACEHOLDER_COLOR  = Color.rgb(120, 144, 156);
    /**
     * Used when the view has not been laid out yet and reports a width or height of 0.
     */
    private static final int DEFAULT_WIDTH      = 720;
    private static final int DEFAULT_HEIGHT     = 960;

    private final List<CameraListener> listeners = new ArrayList<>();
    /**
     * Bound to the main looper, so callbacks run on the main thread even when a snapshot is asked
     * for from another thread.
     */
    private final Handler              handler   = new Handler(Looper.getMainLooper());
    private Audio                      audio     = Audio.ON;
    private boolean                    opened;
    /**
     * True from the snapshot request until the posted task has built the bitmap.
     */
    private boolean                    takingPicture;

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    public void setLifecycleOwner(LifecycleOwner owner) {
        // Without this registration, open never runs, opened stays false and every snapshot
        // reports an error.
        owner.getLifecycle().addObserver(this);
    }

    public void addCameraListener(CameraListener listener) {
        listeners.add(listener);
    }

    public Audio getAudio() {
        return audio;
    }

    public void setAudio(Audio audio) {
        this.audio = audio;
    }

    public boolean isOpened() {
        return opened;
    }

    public boolean isTakingPicture() {
        return takingPicture;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void open() {
        // Without CAMERA permission, opened stays false, so any later snapshot fails with
        // REASON_FAILED_TO_CONNECT.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            CameraLogger.log(CameraLogger.LEVEL_WARNING, "open: no camera permission");
            return;
        }
        opened = true;
        CameraLogger.log(CameraLogger.LEVEL_INFO, "open");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void close() {
        opened = false;
        CameraLogger.log(CameraLogger.LEVEL_INFO, "close");
    }

    public void takePictureSnapshot() {
        if (!opened) {
            final CameraException error = new CameraException(CameraException.REASON_FAILED_TO_CONNECT);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Iterating a copy lets a listener add listeners during dispatch without a
                    // ConcurrentModificationException.
                    for (CameraListener listener : new ArrayList<>(listeners)) {
                        listener.onCameraError(error);
                    }
                }
            });
            return;
        }
        takingPicture = true;
        // Each side falls back separately: a view measured 1080×0 gives a 1080×960 picture.
        final int width = getWidth() > 0 ? getWidth() : DEFAULT_WIDTH;
        final int height = getHeight() > 0 ? getHeight() : DEFAULT_HEIGHT;
        CameraLogger.log(CameraLogger.LEVEL_INFO, "snapshot " + width + "x" + height);
        handler.post(new Runnable() {
            @Override
            public void run() {
                Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                picture.eraseColor(PLACEHOLDER_COLOR);
                // Cleared before dispatch, so listeners see isTakingPicture() as false.
                takingPicture = false;
                PictureResult result = new PictureResult(picture);
                for (CameraListener listener : new ArrayList<>(listeners)) {
                    listener.onPictureTaken(result);
                }
            }
        });
    }
}
