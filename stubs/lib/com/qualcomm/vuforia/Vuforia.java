// Stand-in for the Vuforia AR engine (an SDK driving the device camera), written for this project;
// not the vendor's code. It only keeps the engine's state; see CameraDevice and DataSet.
package com.qualcomm.vuforia;

public final class Vuforia {
    static volatile boolean sInitialized;

    public static void init() {
        sInitialized = true;
    }

    /** Stops the camera and deactivates every dataset. */
    public static void deinit() {
        CameraDevice.getInstance().stop();
        DataSet.sActive.clear();
        sInitialized = false;
    }

    // The stand-in draws no camera image, so it keeps nothing about the GL surface.
    public static void onSurfaceCreated() {
    }

    public static void onSurfaceChanged(int width, int height) {
    }
}
