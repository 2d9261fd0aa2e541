/*
 * Sends feedback from the suggestion screen against the test backend: an empty text must be
 * refused locally, while a filled one must reach the server's stored suggestions and close the
 * screen.
 */
package com.telrolia.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.telrolia.android.R;
import com.telrolia.app.TestBackend;
import com.telrolia.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class UserSuggestionActivityTest {

    /** An empty text is refused; a sent one reaches the server and the screen closes. */
    @Test
    public void sendFeedback() {
        BackendServer server = TestBackend.start(RuntimeEnvironment.getApplication());
        UserSuggestionActivity screen = Robolectric.buildActivity(UserSuggestionActivity.class).setup().get();
        // The send action is the header's right-hand text view.
        screen.findViewById(R.id.right_textView).performClick();
        assertEquals("请填写反馈意见", ShadowToast.getTextOfLatestToast());
        // The empty-text refusal happens before any request is made.
        assertTrue(server.requests().isEmpty());

        ((EditText) screen.findViewById(R.id.user_suggestion_content)).setText("行情刷新太慢");
        ((EditText) screen.findViewById(R.id.suggestion_user_contact)).setText("13800000001");
        screen.findViewById(R.id.right_textView).performClick();
        TestBackend.await(screen::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // The server records each submitted suggestion as a field map; this is the first and only
        // one.
        Map<String, String> sent = server.suggestions().get(0);
        assertEquals("行情刷新太慢", sent.get("content"));
        assertEquals("13800000001", sent.get("contact"));
    }
}
