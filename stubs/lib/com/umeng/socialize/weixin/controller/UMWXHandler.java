// Stand-in for the Umeng social sign-in SDK, written for this project from its callers
// (fragment.UserCenterFragment, wxapi.WXEntryActivity); not the vendor's code.
package com.umeng.socialize.weixin.controller;

import android.content.Context;

public class UMWXHandler {

    public UMWXHandler(Context context, String appId, String appSecret) {
    }

    /** The stand-in needs no platform set-up: every platform is available. */
    public void addToSocialSDK() {
    }
}
