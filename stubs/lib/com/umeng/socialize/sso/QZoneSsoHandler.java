// Stand-in for the Umeng social sign-in SDK, written for this project from its callers
// (fragment.UserCenterFragment, wxapi.WXEntryActivity); not the vendor's code.
package com.umeng.socialize.sso;

import android.app.Activity;

public class QZoneSsoHandler {

    public QZoneSsoHandler(Activity activity, String appId, String appKey) {
    }

    /** The stand-in needs no platform set-up: every platform is available. */
    public void addToSocialSDK() {
    }
}
