// Stand-in for a Vuforia trackable (an image target of a dataset), written for this project; not the
// vendor's code.
package com.qualcomm.vuforia;

public final class Trackable {
    private final String mName;

    Trackable(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }
}
