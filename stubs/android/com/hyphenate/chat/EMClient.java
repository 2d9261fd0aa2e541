// Stand-in for the Hyphenate chat client (com.hyphenate): a plain stand-in, no chat server; it keeps what it is told.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

/**
 * The chat client. login accepts any account, keeps its name ({@link #getCurrentUser()}) and
 * reports success to the callback at once.
 */
public class EMClient {
    private static final EMClient sInstance = new EMClient();

    private final EMGroupManager mGroupManager = new EMGroupManager();
    private final EMChatManager mChatManager = new EMChatManager();
    private String mCurrentUser;

    public static EMClient getInstance() {
        return sInstance;
    }

    public boolean isLoggedInBefore() {
        return mCurrentUser != null;
    }

    public void login(String username, String password, EMCallBack callback) {
        // Any account succeeds at once; Hyphenate itself checks with its server.
        mCurrentUser = username;
        callback.onSuccess();
    }

    /** The account logged in, or null. */
    public String getCurrentUser() {
        return mCurrentUser;
    }

    public EMGroupManager groupManager() {
        return mGroupManager;
    }

    public EMChatManager chatManager() {
        return mChatManager;
    }
}
