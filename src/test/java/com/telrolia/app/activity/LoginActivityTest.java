/*
 * Exercises LoginActivity against the test backend: start boots the backend, opens the screen with
 * callTag "T1" and an optional phone extra, and types the password. The test instance subscribes
 * to the "Login_Event" tag only inside logIn and records each tag it receives, so a successful
 * login can be shown to echo the caller's tag. Other checks cover refusals of empty fields before
 * any request, the server's error messages, and the register and reset links passing the tag on.
 */
package com.telrolia.app.activity;

import static com.telrolia.app.activity.Screens.click;
import static com.telrolia.app.activity.Screens.text;
import static com.telrolia.app.activity.Screens.toggleEyes;
import static com.telrolia.app.activity.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.telrolia.android.R;
import com.telrolia.app.Contants;
import com.telrolia.app.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled by onLogin; the EventBus delivers to it only while the test is registered.
     */
    private final List<String> loginTags = new ArrayList<String>();

    /**
     * Found by the EventBus through the annotation, so it needs no caller in this class; the tag
     * it receives is the callTag the login was started with.
     */
    @Subscriber(tag = "Login_Event")
    private void onLogin(String tag) {
        loginTags.add(tag);
    }

    private LoginActivity start(String phone, String password) {
        TestBackend.start(app);
        // An empty phone extra leaves the field empty, which refusals relies on to get the phone
        // prompt.
        Intent intent = new Intent(app, LoginActivity.class).putExtra("callTag", "T1").putExtra("phone", phone);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        type(login, R.id.password, password);
        return login;
    }

    /** A seeded user logs in; the user is stored and the caller's tag comes back on Login_Event. */
    @Test
    public void logIn() {
        EventBus.getDefault().register(this);
        try {
            LoginActivity login = start("13800000001", "123456");
            toggleEyes(login);
            click(login, R.id.login_button);
            // The screen finishing is the sign that the login reply has been handled, so the
            // stored user can be read after it.
            TestBackend.await(login::isFinishing);
            assertEquals("10001", Contants.getUserId());
            assertEquals("藏友小王", Contants.getUserNick());
            assertEquals("[T1]", loginTags.toString());
        } finally {
            // Unregistering in finally keeps the instance from receiving events in later tests
            // even if an assertion fails.
            EventBus.getDefault().unregister(this);
        }
    }

    /** Empty fields are refused; a wrong password or an unknown phone shows the server's message. */
    @Test
    public void refusals() {
        LoginActivity login = start("", "123456");
        click(login, R.id.login_button);
        assertEquals("请输入手机号码！", ShadowToast.getTextOfLatestToast());
        type(login, R.id.login_phone_number, "13800000001");
        type(login, R.id.password, "");
        click(login, R.id.login_button);
        assertEquals("请输入密码！", ShadowToast.getTextOfLatestToast());
        // Neither refusal sent a request; both are caught on the screen.
        assertTrue(TestBackend.get().requests().isEmpty());

        type(login, R.id.password, "000000");
        click(login, R.id.login_button);
        TestBackend.await(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(login, R.id.login_phone_number, "13900000009");
        click(login, R.id.login_button);
        TestBackend.await(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
        // After the server refusals no user is stored and the screen stays open.
        assertNull(Contants.getUserId());
        assertFalse(login.isFinishing());
    }

    /** A "phone" extra pre-fills the phone; the register and reset links pass the callTag on. */
    @Test
    public void links() {
        LoginActivity login = start("13800000002", "");
        assertEquals("13800000002", text(login, R.id.login_phone_number));
        click(login, R.id.login_register_textview);
        Intent next = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("T1", next.getStringExtra("callTag"));
        click(login, R.id.login_reget_password_textview);
        next = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(RegetPasswordActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("T1", next.getStringExtra("callTag"));
    }
}
