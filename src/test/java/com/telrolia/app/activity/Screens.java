package com.telrolia.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
import android.widget.TextView;

import com.telrolia.android.R;
import com.telrolia.app.TestBackend;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;

/** Steps the screen tests share: type into a field, click a view, wait for the screen it starts. */
final class Screens {

    private Screens() {
    }

    /**
     * Sets the text directly. No key events are sent.
     */
    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        // performClick runs the listener at once. Anything it starts in the background must be
        // awaited.
        activity.findViewById(id).performClick();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the eye icon twice: the password field shows its text, then masks it again, a text field both times. */
    static void toggleEyes(Activity activity) {
        TextView password = (TextView) activity.findViewById(R.id.password);
        click(activity, R.id.eyes);
        // A failed check here fails the calling test.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, password.getInputType());
        click(activity, R.id.eyes);
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, password.getInputType());
    }

    /** Idles the main looper until the activity has started another screen; returns its intent. */
    static Intent awaitStarted(Activity activity) {
        ShadowActivity shadow = Shadows.shadowOf(activity);
        // getNextStartedActivity consumes the intent, so the one found is kept in this array. An
        // array, because the lambda cannot assign a local.
        Intent[] found = new Intent[1];
        TestBackend.await(() -> (found[0] = shadow.getNextStartedActivity()) != null);
        return found[0];
    }
}
