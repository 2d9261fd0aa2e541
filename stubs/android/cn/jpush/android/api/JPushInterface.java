// Stand-in for JPush (cn.jpush.android.api): a plain stand-in, no push service; it keeps what it is told.
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

/**
 * The push client. The action and extra names are the library's own, so intents built by a test
 * (or declared in the manifest) match what the receiver checks.
 */
public class JPushInterface {
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
    public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";

    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

    private static boolean sStopped;
    private static String sAlias;
    private static Set<String> sTags;

    public static void setAliasAndTags(Context context, String alias, Set<String> tags) {
        // Only kept here; JPush itself sends them to its server in the background.
        sAlias = alias;
        sTags = tags;
    }

    public static void resumePush(Context context) {
        sStopped = false;
    }

    public static void stopPush(Context context) {
        // A flag only; JPush itself also stops its push service.
        sStopped = true;
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static boolean isPushStopped(Context context) {
        return sStopped;
    }

    /** The alias last set, or null. */
    public static String getAlias() {
        return sAlias;
    }

    /** The tags last set, or null. */
    public static Set<String> getTags() {
        return sTags;
    }
}
