// Stand-in for the Vuforia renderer, written for this project; not the vendor's code. It draws no
// camera image; each begin() reports the target before the started camera if an active dataset has it.
package com.qualcomm.vuforia;

public final class Renderer {
    public enum VIDEO_BACKGROUND_REFLECTION {
        VIDEO_BACKGROUND_REFLECTION_ON, VIDEO_BACKGROUND_REFLECTION_OFF
    }

    private static final Renderer INSTANCE = new Renderer();

    // The stand-in camera faces back, so its image is not mirrored.
    private final VideoBackgroundConfig mVideoBackgroundConfig =
            new VideoBackgroundConfig(VIDEO_BACKGROUND_REFLECTION.VIDEO_BACKGROUND_REFLECTION_OFF);

    public static Renderer getInstance() {
        return INSTANCE;
    }

    public State begin() {
        CameraDevice camera = CameraDevice.getInstance();
        String name = camera.mTargetInView;
        boolean seen = camera.mStarted && name != null && DataSet.isActive(name);
        return new State(seen ? new TrackableResult(new Trackable(name)) : null);
    }

    public void drawVideoBackground() {
    }

    public void end() {
    }

    public VideoBackgroundConfig getVideoBackgroundConfig() {
        return mVideoBackgroundConfig;
    }
}
