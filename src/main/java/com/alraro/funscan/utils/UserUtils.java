/*
 * Judges login from the stored uid via StringUtils.isEmpty; Logout writes empty strings over the
 * stored header, uid and name.
 */
package com.alraro.funscan.utils;

import com.alraro.funscan.AppContext;

public class UserUtils {
    public static boolean isLogin(){
      return !  StringUtils.isEmpty(AppContext.getSelf().sp.getUid());
    }

    public static void Logout(){
        AppContext.getSelf().sp.setUHeader("");
        AppContext.getSelf().sp.setUid("");
        AppContext.getSelf().sp.setUName("");
    }
}
