package com.veldatia.food.home.camera;

/**
 * Receives the events of a CameraView on the main thread; override the ones wanted.
 */
public abstract class CameraListener {

    public void onCameraError(CameraException exception) {
    }

    public void onPictureTaken(PictureResult result) {
    }
}
