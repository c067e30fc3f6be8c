// Stand-in for the Umeng social sign-in SDK, written for this project from its callers
// (fragment.UserCenterFragment, wxapi.WXEntryActivity); not the vendor's code.
// Sign-in yields the account given to UMServiceFactory.setSignedInAccount, or a cancel without one.
package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.HashMap;
import java.util.Map;

public class UMSocialService {

    UMSocialService() {
    }

    public void doOauthVerify(Context context, final SHARE_MEDIA platform, final SocializeListeners.UMAuthListener listener) {
        listener.onStart(platform);
        final String[] account = UMServiceFactory.ACCOUNTS.get(platform);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (account == null) {
                listener.onCancel(platform);
                return;
            }
            Bundle value = new Bundle();
            if (!TextUtils.isEmpty(account[0])) value.putString("openid", account[0]);
            listener.onComplete(value, platform);
        });
    }

    /**
     * Unlike the SDK, which fetches the profile from the platform and answers later, this calls
     * onStart and then onComplete before returning, using only the account preset with
     * UMServiceFactory.setSignedInAccount.
     */
    public void getPlatformInfo(Context context, SHARE_MEDIA platform, SocializeListeners.UMDataListener listener) {
        listener.onStart();
        String[] account = UMServiceFactory.ACCOUNTS.get(platform);
        Map<String, Object> info = new HashMap<String, Object>();
        if (account != null) {
            boolean qq = platform == SHARE_MEDIA.QQ;
            info.put("openid", account[0]);
            info.put(qq ? "screen_name" : "nickname", account[1]);
            info.put(qq ? "profile_image_url" : "headimgurl", account[2]);
        }
        listener.onComplete(account != null ? 200 : 404, info);
    }
}
