/*
 * Walks the three-step password reset against the test backend. Step one sends a phone number and
 * the server issues a code, step two checks it, and step three saves a new password and hands over
 * to login. Each next screen is built by hand from the intent the previous one started, awaited
 * with Screens.awaitStarted. The server's stored captchas give the test the code, and its request
 * log shows what was sent.
 */
package com.telrolia.app.activity;

import static com.telrolia.app.activity.Screens.awaitStarted;
import static com.telrolia.app.activity.Screens.click;
import static com.telrolia.app.activity.Screens.toggleEyes;
import static com.telrolia.app.activity.Screens.type;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.telrolia.android.R;
import com.telrolia.app.Contants;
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

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RegetPasswordActivityTest {

    private static final String PHONE = "13800000001";
    /**
     * Path of the request that sends a reset code; the resend test counts how many times it was
     * hit.
     */
    private static final String SEND = BackendServer.USER_PATH + "/sendPwdModifyCaptchaMsg";

    private final Application app = RuntimeEnvironment.getApplication();
    private BackendServer server;

    @Before
    public void setUp() {
        server = TestBackend.start(app);
    }

    /**
     * Returns step two for the given phone. The server must accept the phone; otherwise
     * awaitStarted keeps waiting for an intent that never comes.
     */
    private RegetPassword2Activity step2(String phone) {
        RegetPasswordActivity step1 = Robolectric.buildActivity(RegetPasswordActivity.class).setup().get();
        type(step1, R.id.password_reget_phone_number, phone);
        click(step1, R.id.password_reget_next_step_btn);
        return Robolectric.buildActivity(RegetPassword2Activity.class, awaitStarted(step1)).setup().get();
    }

    private void logIn(String password) {
        // Clears the previous toast so the wait below cannot end on a stale message from an
        // earlier attempt.
        ShadowToast.reset();
        Intent intent = new Intent(app, LoginActivity.class).putExtra("phone", PHONE);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        type(login, R.id.password, password);
        click(login, R.id.login_button);
        // Ends on either outcome: a successful login finishes the screen, and a refused one shows
        // a toast.
        TestBackend.await(() -> login.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
    }

    /** A code to a registered phone, checked, a new password set; it logs in and the old one no longer does. */
    @Test
    public void resetPassword() {
        RegetPassword2Activity step2 = step2(PHONE);
        // The code the server generated for this phone, so the check passes with no SMS involved.
        type(step2, R.id.editText1, server.lastCaptcha(PHONE));
        click(step2, R.id.register2_button);
        RegetPassword3Activity step3 = Robolectric.buildActivity(RegetPassword3Activity.class, awaitStarted(step2)).setup().get();
        type(step3, R.id.password, "newpw1");
        toggleEyes(step3);
        click(step3, R.id.reget_password_save_button);
        Intent toLogin = awaitStarted(step3);
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        assertEquals(PHONE, toLogin.getStringExtra("phone"));
        assertEquals("修改成功请登录", ShadowToast.getTextOfLatestToast());
        // Step three reports RESULT_OK on top of starting login, which is what lets earlier steps
        // close behind it.
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(step3).getResultCode());

        // The user's password from before the reset must now be refused by the server.
        logIn("123456");
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        logIn("newpw1");
        // A successful login with the new password stores this user's id.
        assertEquals("10001", Contants.getUserId());
    }

    /** An unknown phone gets no code; after the countdown step 2 resends through the password-modify path. */
    @Test
    public void unknownPhoneAndResend() {
        RegetPasswordActivity step1 = Robolectric.buildActivity(RegetPasswordActivity.class).setup().get();
        type(step1, R.id.password_reget_phone_number, "13900000009");
        click(step1, R.id.password_reget_next_step_btn);
        // The server rejects the unknown phone, so step one starts nothing and only the toast is
        // awaited.
        TestBackend.await(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));

        RegetPassword2Activity step2 = step2(PHONE);
        // Moves the main looper's clock 62 seconds ahead so the resend countdown has run out
        // before the resend button is tapped.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(62));
        click(step2, R.id.register2_button2);
        // The first button reappearing is taken as the sign that the resend reply has come back.
        TestBackend.await(() -> step2.findViewById(R.id.register2_button1).getVisibility() == View.VISIBLE);
        // the unknown phone, the first code, the resent one
        assertEquals(3, server.requests().stream().filter(SEND::equals).count());
    }
}
