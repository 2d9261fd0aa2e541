/*
 * Checks that VersionUtils.checkVersion posts its state on the CheckVersion EventBus tag, stores
 * it in preferences, and shows a toast only for a manual check. The test object subscribes itself,
 * so the posted states collect in events in the order they arrive.
 */
package com.telrolia.app.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VersionUtilsTest {

    private final List<Integer> events = new ArrayList<Integer>();

    /**
     * EventBus calls this for each post tagged CheckVersion, and each state is appended in order.
     */
    @Subscriber(tag = "CheckVersion")
    private void onCheckVersion(Integer state) {
        events.add(state);
    }

    /** The update answer is stored and posted; only a manual check says 已是最新版本. */
    @Test
    public void checkVersion() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Unregistering in finally stops this instance from getting later posts, even when an
        // assertion fails.
        EventBus.getDefault().register(this);
        try {
            // The automatic check, called with false, must show no toast.
            VersionUtils.checkVersion(activity, false);
            assertNull(ShadowToast.getTextOfLatestToast());
            VersionUtils.checkVersion(activity, true);
            assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
        } finally {
            EventBus.getDefault().unregister(this);
        }
        // Both checks post 0, and the stored state is CheckVersionState_No.
        assertEquals("[0, 0]", events.toString());
        assertEquals(VersionUtils.CheckVersionState_No, activity.getSharedPreferences("ybk58_preference",
                Context.MODE_PRIVATE).getInt(VersionUtils.CheckVersionState_Name, -1));
    }
}
