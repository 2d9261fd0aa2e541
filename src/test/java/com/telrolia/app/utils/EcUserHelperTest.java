/*
 * Checks EcUserHelper against the backend: saving the chat account for the device and then for a
 * logged-in user, and loading nicknames into CustomUtil's shared map. Results come back
 * asynchronously, so each step waits with TestBackend.await. Results are then read from
 * preferences, from the EMClient singleton or from a callback.
 */
package com.telrolia.app.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.CustomUtil;
import com.telrolia.app.Contants;
import com.telrolia.app.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EcUserHelperTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private String ecUsername() {
        // Returns null until the helper has stored an account, and the first wait relies on that.
        return PrefsUtils.getString(app, "ecUsername", null);
    }

    /** The device's chat account, then the user's, are stored; the chat client logs in once. */
    @Test
    public void saveEcUser() throws Exception {
        TestBackend.start(app);
        // the chat client of a fresh start has no session
        Field current = EMClient.class.getDeclaredField("mCurrentUser");
        current.setAccessible(true);
        // Clearing the field on the shared singleton keeps a session from an earlier test from
        // counting as logged in.
        current.set(EMClient.getInstance(), null);

        EcUserHelper.saveEcUser();
        TestBackend.await(() -> ecUsername() != null);
        String device = ecUsername();
        // A device account starts with ybk_d and becomes the chat client's current user.
        assertTrue(device.startsWith("ybk_d"));
        assertEquals(device, EMClient.getInstance().getCurrentUser());

        // Once a user is saved, the stored account becomes ybk_u followed by the user id and the
        // nickname is stored too. The client still stays on the device account, since it logs in
        // only once.
        Contants.saveUser(app, "10001", "藏友小王");
        EcUserHelper.saveEcUser();
        TestBackend.await(() -> "ybk_u10001".equals(ecUsername()));
        assertEquals("藏友小王", PrefsUtils.getString(app, "ecNickName", null));
        assertEquals(device, EMClient.getInstance().getCurrentUser());
    }

    /** Nicknames fill the map; only new or changed entries are counted. */
    @Test
    public void getEcUserInfo() {
        TestBackend.start(app);
        // The map is static, so it is cleared first and the counts start from nothing.
        CustomUtil.UserNickNameMap.clear();
        List<Integer> counts = new ArrayList<Integer>();
        EcUserHelper.getEcUserInfo("ALL", counts::add);
        TestBackend.await(() -> counts.size() == 1);
        // Asking again for ybk_host1 and ybk_host2 counts 0, since both are already in the map
        // with the same names.
        EcUserHelper.getEcUserInfo("ybk_host1,ybk_host2", counts::add);
        TestBackend.await(() -> counts.size() == 2);
        assertEquals("[2, 0]", counts.toString());
        assertEquals("主播阿青", CustomUtil.UserNickNameMap.get("ybk_host1"));
    }
}
