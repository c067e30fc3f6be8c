// Stand-in for the Umeng social sign-in SDK, written for this project from its callers
// (fragment.UserCenterFragment, wxapi.WXEntryActivity); not the vendor's code.
// It signs in the account a run or a test gives it beforehand with setSignedInAccount.
package com.umeng.socialize.controller;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.Map;

public class UMServiceFactory {
    /** platform -> {openid, nickname, avatarUrl} */
    static final Map<SHARE_MEDIA, String[]> ACCOUNTS = new EnumMap<SHARE_MEDIA, String[]>(SHARE_MEDIA.class);

    public static UMSocialService getUMSocialService(String descriptor) {
        return new UMSocialService();
    }

    /**
     * Gives the account that signing in with platform yields. An empty or null openid makes sign-in
     * complete without one; all three values null removes the account, so sign-in is cancelled.
     */
    public static void setSignedInAccount(SHARE_MEDIA platform, String openid, String nickname, String avatarUrl) {
        if (openid == null && nickname == null && avatarUrl == null) {
            ACCOUNTS.remove(platform);
        } else {
            ACCOUNTS.put(platform, new String[]{openid, nickname, avatarUrl});
        }
    }
}
