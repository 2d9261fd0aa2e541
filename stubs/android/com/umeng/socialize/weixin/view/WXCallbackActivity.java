// Stand-in for Umeng social share (com.umeng.socialize): a plain stand-in, nothing leaves the device.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

/** Receives WeChat's answers; with no WeChat there is none, so it just closes. */
public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
