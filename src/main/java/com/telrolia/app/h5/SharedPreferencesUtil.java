/*
 * Static wrappers around named SharedPreferences files opened in private mode from the application
 * instance YBK58Application.mApplication. Each call looks the file up again by name, so callers
 * pass only a file name and key. Every setter takes a fresh editor, applies one change and calls
 * commit, so each write reaches storage before the method returns. DataUtil builds its favourites
 * store on getString, setString, removeKey and getAll.
 */
package com.telrolia.app.h5;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.telrolia.app.YBK58Application;

import java.util.Map;
import java.util.Set;

public class SharedPreferencesUtil {

    private static final String TAG = SharedPreferencesUtil.class.getName();

    /**
     * get SharedPreferences (public)
     *
     * @param name
     * @return
     */
    public static SharedPreferences getSharedPreferences(String name) {

        Log.e(TAG , "getSharedPreferences = " + name);
        // Needs YBK58Application.mApplication to be set before any call, or every method here
        // fails.
        return YBK58Application.mApplication.getSharedPreferences(name,
                Context.MODE_PRIVATE);
    }

    /**
     * get Editor (public)
     * must put(like this) editor.putXXXX(key, value).commit();
     * @param name
     * @return
     */
    public static SharedPreferences.Editor getSharedPreferencesEditor(String name) {
        // A new editor on each call; its changes take effect only when commit or apply is called
        // on it.
        return getSharedPreferences(name).edit();
    }


    public static Map<String , ?> getAll(String name){
        // Returns every key of the file with its stored type; callers cast values themselves, as
        // DataUtil does for Strings.
        return getSharedPreferences(name).getAll();
    }




    public static boolean getBoolean(String name, String key, boolean defValue) {
        return getSharedPreferences(name).getBoolean(key, defValue);
    }

    public static float getFloat(String name, String key, float defValue) {
        return getSharedPreferences(name).getFloat(key, defValue);

    }

    public static int getInt(String name, String key, int defValue) {
        return getSharedPreferences(name).getInt(key, defValue);

    }

    public static long getLong(String name, String key, long defValue) {
        return getSharedPreferences(name).getLong(key, defValue);

    }

    public static String getString(String name, String key, String defValue) {
        // defValue is returned when the key is absent; DataUtil passes null and checks for it.
        return getSharedPreferences(name).getString(key, defValue);
    }

    @SuppressLint("NewApi")
    public static Set<String> getStringSet(String name, String key, Set<String> defValue) {
        return getSharedPreferences(name).getStringSet(key, defValue);
    }






    public static void setBoolean(String name, String key, boolean value) {
        // Each setter writes one key and calls commit, whose boolean result is not returned, so a
        // failed write is not reported to callers.
        getSharedPreferencesEditor(name).putBoolean(key, value).commit();
    }

    public static void setFloat(String name, String key, float value) {
        getSharedPreferencesEditor(name).putFloat(key, value).commit();
    }

    public static void setInt(String name, String key, int value) {
        getSharedPreferencesEditor(name).putInt(key, value).commit();
    }

    public static void setLong(String name, String key, long value) {
        getSharedPreferencesEditor(name).putLong(key, value).commit();
    }

    public static void setString(String name, String key, String value) {
        getSharedPreferencesEditor(name).putString(key, value).commit();
    }

    @SuppressLint("NewApi")
    public static void setStringSet(String name, String key, Set<String> value) {

        Log.e(TAG , "setStringSet  file  = " + name + "key = " + key + " value = " + value);
        getSharedPreferencesEditor(name).putStringSet(key, value).commit();
    }

    public static void removeKey(String name, String key)
    {
        // Deletes the key, so later getters return their defValue for it.
        getSharedPreferencesEditor(name).remove(key).commit();
    }
    
}
