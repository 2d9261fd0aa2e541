package com.telrolia.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.telrolia.android.R;
import com.telrolia.app.Contants;
import com.telrolia.app.TestBackend;

import org.junit.Before;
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
    private final List<String> loginTags = new ArrayList<String>();

    @Subscriber(tag = "Login_Event")
    private void onLogin(String tag) {
        loginTags.add(tag);
    }

    @Before
    public void setUp() {
        TestBackend.start(app);
    }

    private LoginActivity start(String phone, String password) {
        Intent intent = new Intent(app, LoginActivity.class).putExtra("callTag", "T1");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.login_phone_number)).setText(phone);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        return login;
    }

    /** J9: a seeded user logs in; the user is stored and the caller's tag comes back on Login_Event. */
    @Test
    public void logIn() {
        EventBus.getDefault().register(this);
        try {
            LoginActivity login = start("13800000001", "123456");
            login.findViewById(R.id.login_button).performClick();
            TestBackend.await(login::isFinishing);
            assertEquals("10001", Contants.getUserId());
            assertEquals("藏友小王", Contants.getUserNick());
            assertEquals("[T1]", loginTags.toString());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    /** Empty fields are refused; a wrong password or an unknown phone shows the server's message. */
    @Test
    public void refusals() {
        LoginActivity login = start("", "123456");
        login.findViewById(R.id.login_button).performClick();
        assertEquals("请输入手机号码！", ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.login_phone_number)).setText("13800000001");
        ((EditText) login.findViewById(R.id.password)).setText("");
        login.findViewById(R.id.login_button).performClick();
        assertEquals("请输入密码！", ShadowToast.getTextOfLatestToast());
        assertTrue(TestBackend.get().requests().isEmpty());

        ((EditText) login.findViewById(R.id.password)).setText("000000");
        login.findViewById(R.id.login_button).performClick();
        TestBackend.await(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) login.findViewById(R.id.login_phone_number)).setText("13900000009");
        login.findViewById(R.id.login_button).performClick();
        TestBackend.await(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(Contants.getUserId());
        assertTrue(!login.isFinishing());
    }

    /** The register and reset links pass the callTag on; a "phone" extra pre-fills the phone. */
    @Test
    public void linksAndPhone() {
        Intent intent = new Intent(app, LoginActivity.class).putExtra("callTag", "T2").putExtra("phone", "13800000002");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        assertEquals("13800000002", ((EditText) login.findViewById(R.id.login_phone_number)).getText().toString());
        login.findViewById(R.id.login_register_textview).performClick();
        Intent next = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("T2", next.getStringExtra("callTag"));
        login.findViewById(R.id.login_reget_password_textview).performClick();
        next = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(RegetPasswordActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("T2", next.getStringExtra("callTag"));
    }
}
