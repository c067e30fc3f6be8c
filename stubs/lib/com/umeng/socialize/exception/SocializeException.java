// Stand-in for the Umeng social sign-in SDK, written for this project from its callers
// (fragment.UserCenterFragment, wxapi.WXEntryActivity); not the vendor's code.
package com.umeng.socialize.exception;

public class SocializeException extends Exception {
}
