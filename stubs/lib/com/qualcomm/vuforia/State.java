// Stand-in for one Vuforia tracking state, written for this project; not the vendor's code. It holds
// at most one result: the target before the camera.
package com.qualcomm.vuforia;

public final class State {
    private final TrackableResult mResult;

    State(TrackableResult result) {
        mResult = result;
    }

    public int getNumTrackableResults() {
        return mResult == null ? 0 : 1;
    }

    // The only index there can be is 0.
    public TrackableResult getTrackableResult(int idx) {
        return mResult;
    }
}
