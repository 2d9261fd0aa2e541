/*
 * Sends JPush broadcasts through the Robolectric application and checks which screen the receiver
 * starts. push() builds an intent with the action, notification id 7 and an optional JSON extra,
 * then broadcasts it. It runs the looper so the receiver handles the broadcast and returns the
 * next started activity, or null if there is none. The opened-notification path is followed into
 * the web screen and, when that screen finishes, into the calendar.
 */
package com.telrolia.app.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.telrolia.android.R;
import com.telrolia.app.TestBackend;
import com.telrolia.app.activity.AppMainActivity;
import com.telrolia.app.activity.CalendarCardActivity;
import com.telrolia.app.activity.YBK58WebViewActivity;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MyReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private Intent push(String action, String extra) {
        // A fixed id of 7 lets a test check that the id is passed on to the screen that is
        // started.
        Intent intent = new Intent(action).putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 7);
        if (extra != null) {
            intent.putExtra(JPushInterface.EXTRA_EXTRA, extra);
        }
        app.sendBroadcast(intent);
        ShadowLooper.idleMainLooper();
        // getNextStartedActivity also removes the intent from the queue, so each push sees only
        // its own start.
        return Shadows.shadowOf(app).getNextStartedActivity();
    }

    /** A tapped notification opens its page; closing the page opens the calendar of its ctype. */
    @Test
    public void openedNotification() {
        TestBackend.start(app);
        // detailUrl points at the backend so the opened page can load, and from becomes the page
        // title.
        Intent web = push(JPushInterface.ACTION_NOTIFICATION_OPENED,
                "{\"from\":\"托管提醒\",\"detailUrl\":\"" + TestBackend.get().url() + "/h5/c/1.html\",\"ctype\":\"2\"}");
        assertEquals(YBK58WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(TestBackend.get().url() + "/h5/c/1.html", web.getStringExtra("url"));
        YBK58WebViewActivity page = Robolectric.buildActivity(YBK58WebViewActivity.class, web).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("托管提醒", ((TextView) page.findViewById(R.id.head_view_textView)).getText().toString());

        // Finishing the page starts its return screen; for ctype 2 that is CalendarCardActivity,
        // headed 托管日历.
        page.finish();
        Intent back = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(CalendarCardActivity.class.getName(), back.getComponent().getClassName());
        CalendarCardActivity calendar = Robolectric.buildActivity(CalendarCardActivity.class, back).setup().get();
        assertEquals("托管日历", ((TextView) calendar.findViewById(R.id.head_view_textView)).getText().toString());
    }

    /** Other ctypes return to the main screen; no extra opens the main screen; other actions only log. */
    @Test
    public void otherCases() {
        // With ctype 3 the web screen carries AppMainActivity's class name in retAct.
        Intent web = push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"from\":\"公告\",\"detailUrl\":\"u\",\"ctype\":\"3\"}");
        assertEquals(AppMainActivity.class.getName(), web.getStringExtra("retAct"));
        // With no extra the main screen opens directly and receives the notification id.
        Intent main = push(JPushInterface.ACTION_NOTIFICATION_OPENED, null);
        assertEquals(AppMainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(7, main.getIntExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 0));
        // Received notifications and custom messages start no screen.
        assertNull(push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"ctype\":\"1\"}"));
        assertNull(push(JPushInterface.ACTION_MESSAGE_RECEIVED, null));
    }
}
