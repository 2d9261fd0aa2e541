/*
 * Runs the app end to end under Robolectric with native graphics, so the drawn screenshot has real
 * pixels. It waits for the launcher's intent, builds the main screen from it, and gives it time to
 * load. It then writes the picture and walks the view tree to print every visible text.
 */
package com.telrolia.app;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrolia.app.activity.AppMainActivity;
import com.telrolia.app.activity.LaunchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (see README), not a test: Surefire's default includes skip this name. Starts
 * the backend stand-in, points the app at it, starts the launcher screen, follows its timed jump to
 * the main screen, then saves that screen as target/start-screen.png and prints its texts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Starts a fresh local server and points the app at it before any screen sends requests.
        TestBackend.start(RuntimeEnvironment.getApplication());
        Robolectric.buildActivity(LaunchActivity.class).setup();
        Intent next = null;
        // Polls every 100 ms for up to five seconds for the intent the launcher starts. If none
        // arrives, next stays null.
        for (long end = SystemClock.uptimeMillis() + 5000; next == null && SystemClock.uptimeMillis() < end; ) {
            Thread.sleep(100);
            next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        // Built from the launcher's own intent, so it gets whatever extras the launcher put there.
        AppMainActivity main = Robolectric.buildActivity(AppMainActivity.class, next).setup().get();
        // About three seconds of sleeping and idling the main looper, where replies are delivered,
        // lets loaded data reach the views before the capture.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        View root = main.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, and drawing the view onto a canvas over
        // it captures the whole window.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        // The path is relative, so the file lands under target in the working directory, which
        // must already exist.
        try (FileOutputStream out = new FileOutputStream(new File("target/start-screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        printTexts(root);
    }

    private static void printTexts(View view) {
        // Prints only shown TextViews with non-empty text, which includes subclasses such as
        // buttons. The walk is depth first in child order.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
