/*
 * Covers registration across three screens. Step one sends the phone for a code, step two checks
 * the code the test server issued, and step three posts the nickname and password, then opens
 * login. Each screen is built from the intent its predecessor started. The server's stored users,
 * captchas and request log are read back to see what actually reached it. The second test covers
 * input the screens refuse locally without any request, and refusals that come from the server.
 */
package com.telrolia.app.activity;

import static com.telrolia.app.activity.Screens.awaitStarted;
import static com.telrolia.app.activity.Screens.click;
import static com.telrolia.app.activity.Screens.toggleEyes;
import static com.telrolia.app.activity.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.telrolia.android.R;
import com.telrolia.app.TestBackend;
import com.telrolia.backend.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    /**
     * A phone the test server does not yet know, so registration can proceed; the refusal test
     * contrasts it with an already registered one.
     */
    private static final String PHONE = "13912345678";

    private final Application app = RuntimeEnvironment.getApplication();
    private BackendServer server;

    @Before
    public void setUp() {
        server = TestBackend.start(app);
    }

    /** A code to the phone, checked, then nickname + password make the user; login opens with the phone. */
    @Test
    public void register() {
        // The callTag given to step one must survive all three steps and arrive on the login
        // intent.
        Intent start = new Intent(app, RegisterActivity.class).putExtra("callTag", "T");
        RegisterActivity step1 = Robolectric.buildActivity(RegisterActivity.class, start).setup().get();
        type(step1, R.id.register1_number, PHONE);
        click(step1, R.id.register1_button);
        Intent to2 = awaitStarted(step1);
        Register2Activity step2 = Robolectric.buildActivity(Register2Activity.class, to2).setup().get();
        type(step2, R.id.editText1, server.lastCaptcha(PHONE));
        click(step2, R.id.register2_button);
        Intent to3 = awaitStarted(step2);
        Register3Activity step3 = Robolectric.buildActivity(Register3Activity.class, to3).setup().get();
        type(step3, R.id.register3_editext1, "新藏友");
        type(step3, R.id.password, "pw1234");
        toggleEyes(step3);
        click(step3, R.id.register3_button);
        Intent toLogin = awaitStarted(step3);
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        assertEquals(PHONE, toLogin.getStringExtra("phone"));
        assertEquals("T", toLogin.getStringExtra("callTag"));
        // Read back from the server's user store, so this checks what was actually sent rather
        // than what the screen showed.
        assertEquals("新藏友", server.user(PHONE).get("nickname"));
        assertEquals("pw1234", server.user(PHONE).get("password"));

        // the three steps close together
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(step3).getResultCode());
        // Results do not flow between hand-built activities, so each step's RESULT_OK is passed
        // back manually. It goes from step three to two, then from two to one, in the order
        // Android would deliver them.
        Shadows.shadowOf(step2).receiveResult(to3, Activity.RESULT_OK, null);
        Shadows.shadowOf(step1).receiveResult(to2, Activity.RESULT_OK, null);
        // Each step is expected to finish itself once the step it started returns RESULT_OK.
        assertTrue(step3.isFinishing() && step2.isFinishing() && step1.isFinishing());
    }

    /** Not 11 digits, 5 digits, empty nickname or password: refused at once; a registered phone and a wrong code by the server. */
    @Test
    public void refusals() {
        RegisterActivity step1 = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // Ten digits: the local length check refuses it before any request is made.
        type(step1, R.id.register1_number, "1391234567");
        click(step1, R.id.register1_button);
        assertEquals("请输入11位手机号码！", ShadowToast.getTextOfLatestToast());
        // Built without an intent only to exercise the local checks of step three; it never
        // reaches the server here.
        Register3Activity step3 = Robolectric.buildActivity(Register3Activity.class).setup().get();
        type(step3, R.id.password, "pw1234");
        click(step3, R.id.register3_button);
        assertEquals("请输入昵称！", ShadowToast.getTextOfLatestToast());
        type(step3, R.id.register3_editext1, "新藏友");
        type(step3, R.id.password, "");
        click(step3, R.id.register3_button);
        assertEquals("请输入密码！", ShadowToast.getTextOfLatestToast());
        // All three refusals so far were local, so the server's request log must still be empty.
        assertTrue(server.requests().isEmpty());

        type(step1, R.id.register1_number, "13800000001");
        click(step1, R.id.register1_button);
        TestBackend.await(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        // A registered phone gets no code, so step one must not have moved on to step two.
        assertNull(Shadows.shadowOf(step1).getNextStartedActivity());
        type(step1, R.id.register1_number, PHONE);
        click(step1, R.id.register1_button);
        Register2Activity step2 = Robolectric.buildActivity(Register2Activity.class, awaitStarted(step1)).setup().get();
        // Five digits fail the local six-digit check, again with no request.
        type(step2, R.id.editText1, "12345");
        click(step2, R.id.register2_button);
        assertEquals("请输入6位手机验证码！", ShadowToast.getTextOfLatestToast());
        // Picks a six-digit code that cannot match the one issued: all ones if the real code is
        // all zeros, otherwise all zeros. The refusal must therefore come from the server's check.
        type(step2, R.id.editText1, server.lastCaptcha(PHONE).equals("000000") ? "111111" : "000000");
        click(step2, R.id.register2_button);
        TestBackend.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(Shadows.shadowOf(step2).getNextStartedActivity());
    }
}
