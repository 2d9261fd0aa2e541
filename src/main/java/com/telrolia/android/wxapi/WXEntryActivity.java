/*
 * Subclasses the Umeng share library's callback activity, adding no behavior of its own.
 */
package com.telrolia.android.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
