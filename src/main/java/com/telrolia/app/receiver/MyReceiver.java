/*
 * Handles broadcasts from the JPush push SDK. onReceive logs each intent's extras through
 * printBundle and then branches on the action. A tap on a notification is the only action that
 * starts an activity: processCustomMessage reads the JSON in the extra field and opens either a
 * web page or the main screen. sendCustomNotification builds a system notification whose tap
 * target comes from createWebIntent, which parses the same JSON but always returns to the calendar
 * screen. No state is kept between broadcasts.
 */
package com.telrolia.app.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.telrolia.android.R;
import com.telrolia.app.activity.AppMainActivity;
import com.telrolia.app.activity.CalendarCardActivity;
import com.telrolia.app.activity.YBK58WebViewActivity;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "jpush.MyReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        // The extras are read once and shared by printBundle and by every branch below.
        Bundle bundle = intent.getExtras();
        Log.i(TAG, "[MyReceiver] onReceive start ----------------------");
        Log.i(TAG, "[MyReceiver] onReceive - action = " + intent.getAction());
        Log.i(TAG, "[MyReceiver] onReceive - extras: " + printBundle(bundle));

        // Every branch except notification-opened only logs; the registration id and the message
        // contents are not stored.
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            Log.i(TAG,"[MyReceiver.action_registration_id] 接收Registration Id : " + regId);
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            Log.i(TAG,"[MyReceiver.action_message_received] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));

        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            Log.i(TAG,"[MyReceiver.action_notification_received] 接收到推送下来的通知");
            // getInt returns 0 when the id extra is absent.
            int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
            Log.i(TAG,"[MyReceiver.action_notification_received] 接收到推送下来的通知的ID: " + notifactionId);

        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            Log.i(TAG,"[MyReceive.action_notification_opened] 用户点击打开了通知");

            // The whole received bundle is passed on so that its JSON extra can be parsed there.
            processCustomMessage(context, bundle);

        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
            Log.i(TAG,"[MyReceiver.action_richpush_callback] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

        } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
            boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
            Log.i(TAG,"[MyReceiver.action_connnection_change]" + intent.getAction() +  " connected state change to "+connected);
        } else {
            Log.i(TAG,"[MyReceiver.other] Unhandled intent - " + intent.getAction());
        }
    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        // Each key is read by its known type: the notification id as an int, the connection flag
        // as a boolean, the JSON extra expanded into one line per inner key, and any other key as
        // a string.
        for (String key : bundle.keySet()) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if(key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals(JPushInterface.EXTRA_EXTRA)) {
                // An empty extra adds nothing to the dump, and continue moves on to the next key.
                if (bundle.getString(JPushInterface.EXTRA_EXTRA).isEmpty()) {
                    Log.i(TAG,"This message has no Extra data");
                    continue;
                }

                try {
                    JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
                    Iterator<String> it =  json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next().toString();
                        // Each inner pair is printed under the outer extra's key name; for example
                        // {"from":"a"} gives one line ending in "value: [from - a]".
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " +json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    // A malformed extra is logged and skipped, and the lines already appended stay
                    // in the dump.
                    Log.e(TAG,"Get message extra JSON error!");
                }

            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }


    // opens the pushed page, or the main activity when there is no usable extra data
    private void processCustomMessage(Context context, Bundle bundle) {
        String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
        Log.i(TAG,"@@ processCuistomMessage extras = " + extras);

        Intent intent;
        // An empty extra and an empty JSON object both open the main screen, which also receives
        // the whole push bundle. FLAG_ACTIVITY_NEW_TASK is needed because a receiver's context is
        // not an Activity.
        if (TextUtils.isEmpty(extras) || extras.equals("{}")) {
            intent = new Intent(context, AppMainActivity.class);
            intent.putExtras(bundle);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
            return;
        }
        try {
            JSONObject json = new JSONObject(extras);

            String from = json.optString("from");
            String detailUrl = json.optString("detailUrl");
            // optString returns "" when from or detailUrl is missing, while a missing ctype
            // defaults to "1".
            String ctype = json.optString("ctype", "1");

            // These reach the web page activity as two parallel arrays, where paramKeys[i] pairs
            // with paramValues[i], so ctype is sent together with reverse fixed at "1".
            String[] keys = { "ctype", "reverse"};
            String[] values = { ctype, "1"};


            intent = new Intent(context, YBK58WebViewActivity.class);

            intent.putExtra("title", from);
            intent.putExtra("FromType", 100);
            intent.putExtra("url", detailUrl);

            // Worked case: ctype "1" or "2", or no ctype at all, makes the calendar screen the
            // retAct; any other value, such as "3", makes it the main screen.
            if (ctype.equals("1") || ctype.equals("2")) {
                intent.putExtra("retAct", CalendarCardActivity.class.getName());
            } else {
                intent.putExtra("retAct",AppMainActivity.class.getName());
            }

            intent.putExtra("paramKeys", keys);
            intent.putExtra("paramValues", values);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            context.startActivity(intent);

        } catch (JSONException e) {
            // Unparsable JSON still opens the main screen but, unlike the empty case, without the
            // push bundle.
            e.printStackTrace();
            intent = new Intent(context, AppMainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        }
    }

    /**
     * Uses the same JSON mapping as processCustomMessage, except that retAct is always the
     * calendar screen, the full push bundle is copied onto the intent, and SINGLE_TOP is used in
     * place of CLEAR_TOP.
     */
    private Intent createWebIntent(Context context, Bundle bundle) {

        Intent i = new Intent(context, YBK58WebViewActivity.class);

        String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
        Log.i(TAG,"@@ createWebIntent extras = " + extras);

        try {
            JSONObject json = new JSONObject(extras);

            String from = json.optString("from");
            String detailUrl = json.optString("detailUrl");
            String ctype = json.optString("ctype", "1");

            String[] keys = { "ctype", "reverse"};
            String[] values = { ctype, "1"};

            i.putExtras(bundle);
            i.putExtra("title", from);
            i.putExtra("FromType", 100);
            i.putExtra("url", detailUrl);

            i.putExtra("retAct",CalendarCardActivity.class.getName());

            i.putExtra("paramKeys", keys);
            i.putExtra("paramValues", values);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            return i;

        } catch (JSONException e) {
            e.printStackTrace();
            i = new Intent(context, AppMainActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            return i;
        }
    }

    private void sendCustomNotification(Context context, Bundle bundle) {
        Log.i("MyReceiver", "@@ sendNotifination bundle=" + bundle);
        bundle.getString(JPushInterface.EXTRA_EXTRA);
        String text = bundle.getString(JPushInterface.EXTRA_ALERT);
        String title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
        // When the alert text is empty, the title is used for both the heading and the body.
        text = TextUtils.isEmpty(text) ? title : text;

        Intent intent = createWebIntent(context, bundle);
        // Request code 100 with FLAG_UPDATE_CURRENT reuses one PendingIntent across calls,
        // replacing its extras with those of the latest intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 100,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // 通知
        NotificationManager noteMng = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification note = null;

        // JELLY_BEAN and later use build(), HONEYCOMB up to JELLY_BEAN uses getNotification(), and
        // older versions use the bare constructor, which sets no title, body text or tap intent.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

            Notification.Builder builder = new Notification.Builder(context)
                    .setTicker(text)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setWhen(System.currentTimeMillis());

            note = builder
                    .setContentIntent(pendingIntent)
                    .setContentTitle(title)
                    .setContentText(text)
                    .build();

        } else if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            Notification.Builder builder = new Notification.Builder(context);

            builder.setWhen(System.currentTimeMillis());
            builder.setSmallIcon(R.drawable.ic_launcher);
            builder.setTicker(text);
            builder.setContentTitle(title);
            builder.setContentText(text);
            builder.setContentIntent(pendingIntent);

            note = builder.getNotification();
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            note = new Notification(R.drawable.ic_launcher, text, System.currentTimeMillis());
        }

        // The assignment replaces any other flags with auto-cancel, so the notification disappears
        // when tapped.
        note.flags = Notification.FLAG_AUTO_CANCEL;

        // Because the id is fixed at 10, each new notification replaces the previous one posted
        // here.
        noteMng.notify(10, note);
    }
}
