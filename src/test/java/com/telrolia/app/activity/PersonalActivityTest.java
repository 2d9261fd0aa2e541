package com.telrolia.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telrolia.android.R;
import com.telrolia.app.Contants;
import com.telrolia.app.TestBackend;
import com.telrolia.app.h5.SimpleAdActivity;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PersonalActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private Intent next() {
        return Shadows.shadowOf(app).getNextStartedActivity();
    }

    /** J8: logged out the name opens login; the login names the user here; log out clears it. */
    @Test
    public void logInAndOut() {
        TestBackend.start(app);
        ActivityController<PersonalActivity> controller = Robolectric.buildActivity(PersonalActivity.class).setup();
        PersonalActivity personal = controller.get();
        TextView name = personal.findViewById(R.id.name_textView);
        assertEquals("登录", name.getText().toString());
        assertEquals(View.INVISIBLE, personal.findViewById(R.id.logout_btn).getVisibility());

        name.performClick();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next()).setup().get();
        ((EditText) login.findViewById(R.id.login_phone_number)).setText("13800000002");
        ((EditText) login.findViewById(R.id.password)).setText("654321");
        login.findViewById(R.id.login_button).performClick();
        TestBackend.await(login::isFinishing);
        assertEquals("集邮老李", name.getText().toString());
        controller.pause().resume();
        assertEquals(View.VISIBLE, personal.findViewById(R.id.logout_btn).getVisibility());

        personal.findViewById(R.id.logout_btn).performClick();
        assertNull(Contants.getUserId());
        assertTrue(JPushInterface.isPushStopped(app));
        assertEquals("成功退出", ShadowToast.getTextOfLatestToast());
        assertEquals("登录", name.getText().toString());
        assertEquals(View.INVISIBLE, personal.findViewById(R.id.logout_btn).getVisibility());
    }

    /** J8: version, about page, share popup, feedback screen and the service line. */
    @Test
    public void menu() {
        PersonalActivity personal = Robolectric.buildActivity(PersonalActivity.class).setup().get();
        assertEquals("V1.2.4", ((TextView) personal.findViewById(R.id.app_version_value)).getText().toString());
        personal.findViewById(R.id.usercenter_about_txt).performClick();
        Intent about = next();
        assertEquals(SimpleAdActivity.class.getName(), about.getComponent().getClassName());
        assertEquals("关于", about.getStringExtra("title"));
        personal.findViewById(R.id.usercenter_share_txt).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        personal.findViewById(R.id.usercenter_sugesst_txt).performClick();
        assertEquals(UserSuggestionActivity.class.getName(), next().getComponent().getClassName());
        personal.findViewById(R.id.usercenter_custom_service_layout).performClick();
        Intent call = next();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4000000000", call.getDataString());
    }
}
