package com.telrolia.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    private static final String PHONE = "13912345678";

    private final Application app = RuntimeEnvironment.getApplication();
    private BackendServer server;

    @Before
    public void setUp() {
        server = TestBackend.start(app);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static Intent awaitStarted(Activity activity) {
        ShadowActivity shadow = Shadows.shadowOf(activity);
        Intent[] found = new Intent[1];
        TestBackend.await(() -> (found[0] = shadow.getNextStartedActivity()) != null);
        return found[0];
    }

    /** J10: captcha to the phone, check it, nickname + password make the user; login opens with the phone. */
    @Test
    public void register() {
        Intent start = new Intent(app, RegisterActivity.class).putExtra("callTag", "T");
        RegisterActivity step1 = Robolectric.buildActivity(RegisterActivity.class, start).setup().get();
        type(step1, R.id.register1_number, PHONE);
        step1.findViewById(R.id.register1_button).performClick();
        Intent to2 = awaitStarted(step1);

        Register2Activity step2 = Robolectric.buildActivity(Register2Activity.class, to2).setup().get();
        type(step2, R.id.editText1, server.lastCaptcha(PHONE));
        step2.findViewById(R.id.register2_button).performClick();
        Intent to3 = awaitStarted(step2);

        Register3Activity step3 = Robolectric.buildActivity(Register3Activity.class, to3).setup().get();
        type(step3, R.id.register3_editext1, "新藏友");
        type(step3, R.id.password, "pw1234");
        step3.findViewById(R.id.register3_button).performClick();
        Intent toLogin = awaitStarted(step3);
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        assertEquals(PHONE, toLogin.getStringExtra("phone"));
        assertEquals("T", toLogin.getStringExtra("callTag"));
        Map<String, String> user = server.user(PHONE);
        assertEquals("新藏友", user.get("nickname"));
        assertEquals("pw1234", user.get("password"));

        assertTrue(step3.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(step3).getResultCode());
        Shadows.shadowOf(step2).receiveResult(to3, Activity.RESULT_OK, null);
        assertTrue(step2.isFinishing());
        Shadows.shadowOf(step1).receiveResult(to2, Activity.RESULT_OK, null);
        assertTrue(step1.isFinishing());
    }

    /** Not 11 digits and a 5-digit code are refused at once; a registered phone and a wrong code by the server. */
    @Test
    public void refusals() {
        RegisterActivity step1 = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(step1, R.id.register1_number, "1391234567");
        step1.findViewById(R.id.register1_button).performClick();
        assertEquals("请输入11位手机号码！", ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests().isEmpty());
        type(step1, R.id.register1_number, "13800000001");
        step1.findViewById(R.id.register1_button).performClick();
        TestBackend.await(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(Shadows.shadowOf(step1).getNextStartedActivity());

        type(step1, R.id.register1_number, PHONE);
        step1.findViewById(R.id.register1_button).performClick();
        Register2Activity step2 = Robolectric.buildActivity(Register2Activity.class, awaitStarted(step1)).setup().get();
        type(step2, R.id.editText1, "12345");
        step2.findViewById(R.id.register2_button).performClick();
        assertEquals("请输入6位手机验证码！", ShadowToast.getTextOfLatestToast());
        String wrong = server.lastCaptcha(PHONE).equals("000000") ? "111111" : "000000";
        type(step2, R.id.editText1, wrong);
        step2.findViewById(R.id.register2_button).performClick();
        TestBackend.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(Shadows.shadowOf(step2).getNextStartedActivity());
    }

    /** Step 3 refuses an empty nickname and an empty password. */
    @Test
    public void emptyNicknameOrPassword() {
        Intent intent = new Intent(app, Register3Activity.class).putExtra("phone", PHONE);
        Register3Activity step3 = Robolectric.buildActivity(Register3Activity.class, intent).setup().get();
        type(step3, R.id.password, "pw1234");
        step3.findViewById(R.id.register3_button).performClick();
        assertEquals("请输入昵称！", ShadowToast.getTextOfLatestToast());
        type(step3, R.id.register3_editext1, "新藏友");
        type(step3, R.id.password, "");
        step3.findViewById(R.id.register3_button).performClick();
        assertEquals("请输入密码！", ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests().isEmpty());
    }
}
