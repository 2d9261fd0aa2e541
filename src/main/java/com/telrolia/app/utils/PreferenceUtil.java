/*
 * Reads and writes string and int values in one private preferences file, reached through the
 * application object so no Context is passed. All put calls share one static editor, created on
 * first use, so changes from any caller gather into one batch until commit.
 */
package com.telrolia.app.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.telrolia.app.YBK58Application;

/**
 * Preferences of the application without a Context argument. put only collects values; commit
 * writes them.
 */
public class PreferenceUtil {
    private static final String PREFERENCE_NAME = "ybk58_preference";

    private static SharedPreferences.Editor mEditor;

    private static SharedPreferences getPreferences() {
        return YBK58Application.mApplication.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    private static SharedPreferences.Editor getEditor() {
        if (mEditor == null) {
            mEditor = getPreferences().edit();
        }
        return mEditor;
    }

    /**
     * Null when the key was never stored.
     */
    public static String get(String key) {
        // Reads the stored file, so a value that was put but not yet committed is not seen here.
        return getPreferences().getString(key, null);
    }

    public static void put(String key, String value) {
        getEditor().putString(key, value);
    }

    public static void put(String key, int value) {
        getEditor().putInt(key, value);
    }

    public static void commit() {
        getEditor().commit();
        // Dropping the editor makes the next put open a fresh one.
        mEditor = null;
    }
}
