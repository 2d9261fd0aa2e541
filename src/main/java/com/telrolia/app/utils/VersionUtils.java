/*
 * Runs a Umeng update check and records its outcome. The listener stores CheckVersionState_Yes (1)
 * or CheckVersionState_No (0) in PreferenceUtil, commits it, then posts 0 under the CheckVersion
 * tag so subscribers can reread the stored state. When an update exists, it shows Umeng's update
 * dialog itself because the automatic popup is turned off. isMenual only controls the toasts for
 * the outcomes that need no dialog.
 */
package com.telrolia.app.utils;

import android.app.Activity;
import android.widget.Toast;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import org.simple.eventbus.EventBus;

public class VersionUtils {
    public static final String CheckVersionState_Name = "CheckVersionState";
    public static final int CheckVersionState_Yes = 1;
    public static final int CheckVersionState_No = 0;

    /**
     * The listener is set on the static UmengUpdateAgent, so each call replaces the previous
     * listener and the activity it captured.
     */
    public static void checkVersion(final Activity activity, final boolean isMenual) {
        UmengUpdateAgent.setUpdateAutoPopup(false);
        UmengUpdateAgent.setUpdateOnlyWifi(false);
        UmengUpdateAgent.setUpdateCheckConfig(false);
        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
            @Override
            public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
                switch (updateStatus) {
                    case 0: // update available
                        PreferenceUtil.put(CheckVersionState_Name, CheckVersionState_Yes);
                        // Committing before the post means a subscriber that reads the preference
                        // when the event arrives already sees the new value.
                        PreferenceUtil.commit();
                        EventBus.getDefault().post(0, EventBusConfig.CheckVersion_EventBus);
                        UmengUpdateAgent.showUpdateDialog(activity, updateInfo);
                        break;
                    case 1: // already up to date
                        PreferenceUtil.put(CheckVersionState_Name, CheckVersionState_No);
                        PreferenceUtil.commit();
                        EventBus.getDefault().post(0, EventBusConfig.CheckVersion_EventBus);
                        if (isMenual)
                            Toast.makeText(activity, "已是最新版本", Toast.LENGTH_SHORT).show();
                        break;
                    // The no-wifi and timeout outcomes leave the stored state alone and post
                    // nothing, so the previous result stands; any other status is ignored.
                    case 2: // no wifi
                        if (isMenual)
                            Toast.makeText(activity, "没有wifi连接， 只在wifi下更新", Toast.LENGTH_SHORT).show();
                        break;
                    case 3: // timeout
                        if (isMenual)
                            Toast.makeText(activity, "超时", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });
        UmengUpdateAgent.update(activity);
    }
}
