package com.veldatia.food.home.camera;

/**
 * An error of the camera, with its reason: REASON_FAILED_TO_CONNECT (1) when the camera cannot be
 * used (no permission, or taken by another app).
 */
public class CameraException extends RuntimeException {

    public static final int REASON_UNKNOWN           = 0;
    public static final int REASON_FAILED_TO_CONNECT = 1;

    private final int reason;

    public CameraException(int reason) {
        super("Camera error, reason " + reason);
        this.reason = reason;
    }

    public int getReason() {
        return reason;
    }
}
