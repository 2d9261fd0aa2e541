// Stand-in for Umeng analytics (com.umeng.analytics): a plain stand-in, no statistics are sent.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void enableEncrypt(boolean enable) {
    }
}
