/*
 * Drives the personal-centre screen under Robolectric. One test walks through logging in by way of
 * LoginActivity against the test backend, then logging out. The other taps each menu entry and
 * checks the intent or dialog it produces. Started screens are not launched on their own: next()
 * pops the intent the application recorded, and the test builds the following activity from it by
 * hand.
 */
package com.telrolia.app.activity;

import static com.telrolia.app.activity.Screens.click;
import static com.telrolia.app.activity.Screens.text;
import static com.telrolia.app.activity.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;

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

    /**
     * Each call consumes one recorded intent from the shadow application, so clicks and next()
     * calls must stay in step; a click that starts nothing leaves null here.
     */
    private Intent next() {
        return Shadows.shadowOf(app).getNextStartedActivity();
    }

    /** Logged out the name opens login, whose Login_Event names the user here; log out clears it. */
    @Test
    public void logInAndOut() {
        // The server must be running before the screen is built, because the login below posts to
        // it.
        TestBackend.start(app);
        ActivityController<PersonalActivity> controller = Robolectric.buildActivity(PersonalActivity.class).setup();
        PersonalActivity personal = controller.get();
        View logout = personal.findViewById(R.id.logout_btn);
        assertEquals("登录", text(personal, R.id.name_textView));
        assertEquals(View.INVISIBLE, logout.getVisibility());

        click(personal, R.id.name_textView);
        // Login is built from the exact intent the name label fired, so whatever extras the
        // personal screen put on it reach LoginActivity as in a real launch.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next()).setup().get();
        type(login, R.id.login_phone_number, "13800000002");
        type(login, R.id.password, "654321");
        click(login, R.id.login_button);
        // Login finishes itself only after the server's reply. The name is checked straight after,
        // with no lifecycle step, while the log-out button is checked only after pause and resume,
        // since its visibility is expected to follow onResume.
        TestBackend.await(login::isFinishing);
        assertEquals("集邮老李", text(personal, R.id.name_textView));
        controller.pause().resume();
        assertEquals(View.VISIBLE, logout.getVisibility());

        logout.performClick();
        // Nothing is idled after the click, so clearing the stored user id, stopping push and
        // showing the toast must all happen synchronously.
        assertNull(Contants.getUserId());
        assertTrue(JPushInterface.isPushStopped(app));
        assertEquals("成功退出", ShadowToast.getTextOfLatestToast());
        assertEquals("登录", text(personal, R.id.name_textView));
    }

    /** Version, about page, share popup, feedback screen and the service line. */
    @Test
    public void menu() {
        // No backend is started in this test, so every check below depends on the screen alone.
        PersonalActivity personal = Robolectric.buildActivity(PersonalActivity.class).setup().get();
        assertEquals("V1.2.4", text(personal, R.id.app_version_value));
        click(personal, R.id.usercenter_about_txt);
        Intent about = next();
        assertEquals(SimpleAdActivity.class.getName(), about.getComponent().getClassName());
        assertEquals("关于", about.getStringExtra("title"));
        click(personal, R.id.usercenter_share_txt);
        // Share opens a dialog rather than an activity, so it is read from ShadowDialog and leaves
        // no intent for next().
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        click(personal, R.id.usercenter_sugesst_txt);
        assertEquals(UserSuggestionActivity.class.getName(), next().getComponent().getClassName());
        click(personal, R.id.usercenter_custom_service_layout);
        Intent call = next();
        // The service entry dials at once with ACTION_CALL rather than opening the dialer.
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4000000000", call.getDataString());
    }
}
