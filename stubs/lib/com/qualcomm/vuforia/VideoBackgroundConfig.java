// Stand-in for the Vuforia video background settings, written for this project; not the vendor's code.
package com.qualcomm.vuforia;

public final class VideoBackgroundConfig {
    private final Renderer.VIDEO_BACKGROUND_REFLECTION mReflection;

    VideoBackgroundConfig(Renderer.VIDEO_BACKGROUND_REFLECTION reflection) {
        mReflection = reflection;
    }

    public Renderer.VIDEO_BACKGROUND_REFLECTION getReflection() {
        return mReflection;
    }
}
