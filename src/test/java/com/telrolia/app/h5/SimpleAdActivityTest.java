/*
 * Checks SimpleAdActivity, which loads one URL in its WebView under either a titled header or a
 * plain back bar. start() calls the class's static start from a blank caller activity, takes the
 * intent it fired and launches the screen with that intent, so the test uses the same intent the
 * app builds. loaded() reads the last URL given to the WebView.
 */
package com.telrolia.app.h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.telrolia.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SimpleAdActivityTest {

    /**
     * title is varargs, so a caller may pass no title at all.
     */
    private static SimpleAdActivity start(String url, String... title) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        SimpleAdActivity.start(caller, url, title);
        Intent intent = Shadows.shadowOf(caller).getNextStartedActivity();
        SimpleAdActivity page = Robolectric.buildActivity(SimpleAdActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return page;
    }

    private static String loaded(Activity page) {
        return Shadows.shadowOf((WebView) page.findViewById(R.id.ad_webview)).getLastLoadedUrl();
    }

    /** A titled plain page shows its title and closes from the header; untitled, the back bar. */
    @Test
    public void pageLoadsUrlWithTitledHeaderOrPlainBackBar() {
        SimpleAdActivity page = start("http://h/about", "关于");
        assertEquals(View.GONE, page.findViewById(R.id.ad_back_layout).getVisibility());
        assertEquals("关于", ((TextView) page.findViewById(R.id.head_view_textView)).getText().toString());
        assertEquals("http://h/about", loaded(page));
        // Closing from the header finishes the screen and loads about:blank into the WebView.
        page.findViewById(R.id.head_view_imageView).performClick();
        assertTrue(page.isFinishing());
        assertEquals("about:blank", loaded(page));

        // Without a title the header is gone and the back bar shows instead.
        page = start("http://h/agreement");
        assertEquals(View.GONE, page.findViewById(R.id.ad_header).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.ad_back_layout).getVisibility());
        assertEquals("http://h/agreement", loaded(page));
        page.findViewById(R.id.ad_back).performClick();
        assertTrue(page.isFinishing());

        // no url and no title: a blank page with the back bar
        assertNull(loaded(start(null)));
    }
}
