package com.telrolia.app;

import android.content.Context;

import com.telrolia.app.utils.PrefsUtils;

/**
 * The logged-in user and the chat account. Both are kept in preferences; the user is restored at
 * start only while PrefsUtils.KEY_AUTO_LOGIN is on.
 */
public class Contants {
    private static final String KEY_USER_ID = "userId";
    private static final String KEY_USER_NICK = "userNick";
    private static final String KEY_EC_NICK = "ecNickName";
    private static final String KEY_EC_PASSWORD = "ecPassword";
    private static final String KEY_EC_USERNAME = "ecUsername";

    private static String mUserId;
    private static String mUserNick;

    /**
     * Told when a page of a tab's web view has finished loading.
     */
    public interface OnWebViewChange {
        void onchange();
    }

    /**
     * Called at start: restores the stored user when auto login is on, otherwise starts logged
     * out.
     */
    public static void initUser(Context context) {
        // Cleared first, so with auto login off both getters return null for the whole run.
        mUserId = null;
        mUserNick = null;
        if (PrefsUtils.getBoolean(context, PrefsUtils.KEY_AUTO_LOGIN, false)) {
            // Either value is null if nothing was stored under its key.
            mUserId = PrefsUtils.getString(context, KEY_USER_ID, null);
            mUserNick = PrefsUtils.getString(context, KEY_USER_NICK, null);
        }
    }

    /**
     * Stores the user after a successful login and turns auto login on.
     */
    public static void saveUser(Context context, String userId, String nickName) {
        // Memory is set before preferences, so the getters return the new user at once.
        mUserId = userId;
        mUserNick = nickName;
        PrefsUtils.putString(context, KEY_USER_ID, userId);
        PrefsUtils.putString(context, KEY_USER_NICK, nickName);
        PrefsUtils.putBoolean(context, PrefsUtils.KEY_AUTO_LOGIN, true);
    }

    /**
     * Null when no user is logged in.
     */
    public static String getUserId() {
        return mUserId;
    }

    public static String getUserNick() {
        return mUserNick;
    }

    /**
     * Logs out: forgets the user in memory and in preferences.
     */
    public static void delUser() {
        mUserId = null;
        mUserNick = null;
        // Uses the application instance, so this works only after YBK58Application.onCreate has
        // run.
        PrefsUtils.putString(YBK58Application.mApplication, KEY_USER_ID, null);
        PrefsUtils.putString(YBK58Application.mApplication, KEY_USER_NICK, null);
    }

    /**
     * Stores the chat account the server assigned to this user or device.
     */
    public static void saveEcUser(String nickName, String password, String username) {
        // This class never reads these keys back; it only writes them.
        PrefsUtils.putString(YBK58Application.mApplication, KEY_EC_NICK, nickName);
        PrefsUtils.putString(YBK58Application.mApplication, KEY_EC_PASSWORD, password);
        PrefsUtils.putString(YBK58Application.mApplication, KEY_EC_USERNAME, username);
    }
}
