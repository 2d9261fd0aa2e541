package com.telrolia.app.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App settings kept in one preferences file.
 */
public class PrefsUtils {
    private static final String PREFS_NAME = "ybk58_prefs";

    /**
     * Server host used by Urls, without a trailing slash.
     */
    public static final String KEY_SERVER_HOST = "server_host";

    /**
     * While on, the stored user is signed in again at the next start.
     */
    public static final String KEY_AUTO_LOGIN = "auto_login";

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return getPrefs(context).getString(key, defValue);
    }

    /**
     * A null value removes the key.
     */
    public static void putString(Context context, String key, String value) {
        getPrefs(context).edit().putString(key, value).commit();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getPrefs(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getPrefs(context).edit().putBoolean(key, value).commit();
    }
}
