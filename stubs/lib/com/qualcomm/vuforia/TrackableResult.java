// Stand-in for a Vuforia tracking result, written for this project; not the vendor's code.
package com.qualcomm.vuforia;

public final class TrackableResult {
    private final Trackable mTrackable;

    TrackableResult(Trackable trackable) {
        mTrackable = trackable;
    }

    public Trackable getTrackable() {
        return mTrackable;
    }
}
