/*
 * Adds nothing; all behaviour is inherited from WXCallbackActivity.
 */
package com.alraro.funscan.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity{
}
