/*
 * Starts LaunchActivity against the test backend and checks the startup report the server records.
 * It then waits in real time for the main screen to be started and the launch screen to finish.
 */
package com.telrolia.app.activity;

import android.app.Application;
import android.content.Intent;
import android.os.Build;

import com.telrolia.app.TestBackend;
import com.telrolia.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

    /** The startup report reaches the server with the device and app values; a second later the main screen opens. */
    @Test
    public void startupReportThenMainScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final BackendServer server = TestBackend.start(app);
        long start = System.currentTimeMillis();
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();

        // The report is sent asynchronously, so the test waits until the server has recorded one.
        TestBackend.await(() -> server.lastAppStartup() != null);
        Map<String, String> p = server.lastAppStartup();
        assertFalse(p.get("devId").isEmpty());
        assertEquals(Build.MANUFACTURER, p.get("brand"));
        assertEquals("android", p.get("sysInfo"));
        assertEquals("1.2.4", p.get("cAppVersion"));
        assertEquals(Build.VERSION.RELEASE, p.get("sysVersion"));
        assertEquals("", p.get("userId"));
        assertEquals("OYYB", p.get("channel"));
        assertEquals("OYYB", p.get("inviteCode"));

        Intent next = null;
        // Polls every 50 ms for up to five seconds of wall-clock time; if nothing starts, next
        // stays null and the component lookup below fails.
        for (long end = System.currentTimeMillis() + 5000; next == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            next = Shadows.shadowOf(app).getNextStartedActivity();
        }
        // The jump comes from a timer about a second after the screen was created.
        assertTrue(System.currentTimeMillis() - start >= 900);
        assertEquals(AppMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(launch.isFinishing());
    }
}
