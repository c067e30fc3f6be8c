// Stand-in for the Umeng social sign-in SDK, written for this project from its callers
// (fragment.UserCenterFragment, wxapi.WXEntryActivity); not the vendor's code. The sign-in platforms.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ, WEIXIN
}
