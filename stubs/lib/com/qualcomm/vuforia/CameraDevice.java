// Stand-in for the Vuforia camera, written for this project; not the vendor's code. There is no
// real camera: a run or a test puts a target before it with putTargetInView(name).
package com.qualcomm.vuforia;

public final class CameraDevice {
    private static final CameraDevice INSTANCE = new CameraDevice();

    volatile boolean mStarted;
    volatile String mTargetInView;

    public static CameraDevice getInstance() {
        return INSTANCE;
    }

    /** Fails while the engine is not initialized. */
    public boolean start() {
        mStarted = Vuforia.sInitialized;
        return mStarted;
    }

    public boolean stop() {
        mStarted = false;
        return true;
    }

    /** Holds the image target of this name before the camera until removeTarget(). */
    public void putTargetInView(String name) {
        mTargetInView = name;
    }

    public void removeTarget() {
        mTargetInView = null;
    }
}
