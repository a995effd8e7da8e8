package com.veldatia.food.home.camera.controls;

/**
 * Whether a CameraView records sound with video. The camera screens take still snapshots only and
 * switch it off.
 */
public enum Audio {
    OFF, ON
}
