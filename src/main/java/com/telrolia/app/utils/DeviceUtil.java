package com.telrolia.app.utils;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.UUID;

/**
 * Identifies this device to the server.
 */
public class DeviceUtil {
    private static final String KEY_DEVICE_ID = "device_id";

    /**
     * The phone's IMEI; where the system does not give it, ANDROID_ID, and failing that an id
     * generated once and kept in preferences. Never null.
     */
    public static String getPhoneImei(Context context) {
        String imei = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            imei = tm.getDeviceId();
        } catch (SecurityException e) {
            // Newer systems refuse the IMEI to ordinary apps.
        }
        if (TextUtils.isEmpty(imei)) {
            imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        if (TextUtils.isEmpty(imei)) {
            imei = PrefsUtils.getString(context, KEY_DEVICE_ID, null);
            if (TextUtils.isEmpty(imei)) {
                imei = UUID.randomUUID().toString().replace("-", "");
                PrefsUtils.putString(context, KEY_DEVICE_ID, imei);
            }
        }
        return imei;
    }
}
