// Stand-in for Umeng update (com.umeng.update): a plain stand-in that always answers "no update".
package com.umeng.update;

import android.content.Context;

/**
 * Update checks. There is no update server, so update() answers the listener at once with
 * status 1 (already up to date).
 */
public class UmengUpdateAgent {
    /** Status the SDK reports when the installed version is the latest. */
    private static final int STATUS_NO_UPDATE = 1;

    private static UmengUpdateListener sUpdateListener;

    public static void setUpdateAutoPopup(boolean autoPopup) {
    }

    public static void setUpdateOnlyWifi(boolean onlyWifi) {
    }

    public static void setUpdateCheckConfig(boolean checkConfig) {
    }

    public static void setUpdateListener(UmengUpdateListener listener) {
        sUpdateListener = listener;
    }

    public static void update(Context context) {
        if (sUpdateListener != null) {
            sUpdateListener.onUpdateReturned(STATUS_NO_UPDATE, new UpdateResponse());
        }
    }

    /**
     * Shows nothing here, unlike Umeng, which opens the update dialog.
     */
    public static void showUpdateDialog(Context context, UpdateResponse response) {
    }
}
