/*
 * Drives the main screen's field monitor tab through Robolectric against the backend started by
 * TestBackend, and checks the video page it hosts. Tab changes are checked through the
 * ShadowWebView's last loaded URL. Page navigation is checked by calling the installed
 * WebViewClient callbacks directly, and fullscreen video by calling the WebChromeClient. Started
 * screens are read from the application shadow's queue, which is cleared before the navigation
 * checks so only their own starts are seen. Destroying the activity comes last, to check the
 * teardown load and that it starts no screen.
 */
package com.telrolia.app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.telrolia.android.R;
import com.telrolia.app.TestBackend;
import com.telrolia.app.activity.AppMainActivity;
import com.telrolia.app.activity.YBK58WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class LiveVideoFragmentTest {

    /**
     * Tab 4 shows the server's channels, each loads its page (also under the address it
     * redirects to), a link opens the web screen, a video goes fullscreen; closing loads no screen.
     */
    @Test
    public void channelsFromServerLoadTheirPagesAndLinksOpenWebScreen() {
        Application app = RuntimeEnvironment.getApplication();
        String host = TestBackend.start(app).url();
        // setup() takes the activity through create, start and resume, so its views exist and the
        // tab click below can be handled.
        ActivityController<AppMainActivity> controller = Robolectric.buildActivity(AppMainActivity.class).setup();
        AppMainActivity main = controller.get();
        main.findViewById(R.id.home_tab_field_monitor).performClick();
        // Running the main looper lets anything the click posted take effect before the tab layout
        // is read.
        ShadowLooper.idleMainLooper();
        TabLayout tabs = (TabLayout) main.findViewById(R.id.tabLayout);
        // The tab titles arrive from the backend asynchronously, so the test waits for exactly
        // three tabs instead of reading them at once.
        TestBackend.await(() -> tabs.getTabCount() == 3);
        WebView webView = (WebView) main.findViewById(R.id.activity_custom_webview_webview);
        ShadowWebView shadow = Shadows.shadowOf(webView);
        assertEquals("直播大厅", tabs.getTabAt(0).getText().toString());
        // Tab 0 is selected on arrival, so the first page loaded is the live list under the host's
        // address.
        assertEquals(host + "/h5/video/live.html", shadow.getLastLoadedUrl());

        // select() changes the page synchronously here; the loaded URL is checked without idling
        // the looper.
        tabs.getTabAt(2).select();
        assertEquals("精彩回放", tabs.getTabAt(2).getText().toString());
        assertEquals(host + "/h5/video/replay.html", shadow.getLastLoadedUrl());

        // Clearing the queue makes each getNextStartedActivity below see only the starts caused by
        // the callbacks that follow.
        Shadows.shadowOf(app).clearNextStartedActivities();
        // A page whose path extends the tab's page, and the tab's page itself, both count as the
        // tab's own and start no screen.
        shadow.getWebViewClient().onPageStarted(webView, host + "/h5/video/replay/today.html", null);
        assertNull(Shadows.shadowOf(app).getNextStartedActivity());
        shadow.getWebViewClient().onPageStarted(webView, host + "/h5/video/replay.html", null);
        assertNull(Shadows.shadowOf(app).getNextStartedActivity());
        // A room page is outside the tab's pages, so onPageStarted hands it to
        // YBK58WebViewActivity with FromType 5 and the full URL, while the WebView's last loaded
        // URL stays the replay page.
        shadow.getWebViewClient().onPageStarted(webView, host + "/h5/video/room/8.html", null);
        Intent web = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(YBK58WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(5, web.getIntExtra("FromType", 0));
        assertEquals(host + "/h5/video/room/8.html", web.getStringExtra("url"));
        assertEquals(host + "/h5/video/replay.html", shadow.getLastLoadedUrl());
        shadow.getWebViewClient().onPageStarted(webView, host + "/h5/video/replay.html", null);
        // another site's link goes to the web screen before it can load beside the bridge YBK
        assertFalse(shadow.getWebViewClient().shouldOverrideUrlLoading(webView, host + "/h5/video/room/8.html"));
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(webView, "http://other.example/a.html"));
        // The other site's URL is passed on unchanged in the url extra.
        assertEquals("http://other.example/a.html", Shadows.shadowOf(app).getNextStartedActivity().getStringExtra("url"));

        View video = new View(app);
        WebChromeClient chrome = shadow.getWebChromeClient();
        chrome.onShowCustomView(video, () -> { });
        // While fullscreen, the video view takes the WebView's place: it gets a parent and the
        // WebView is detached. The parent is kept so the hide step can check that the WebView
        // returns to the same container.
        ViewGroup page = (ViewGroup) video.getParent();
        assertNull(webView.getParent());
        chrome.onHideCustomView();
        assertSame(page, webView.getParent());
        assertNull(video.getParent());

        // Going through pause, stop and destroy makes the page load about:blank. The blank page's
        // onPageStarted must not be treated as a link that starts the web screen.
        controller.pause().stop().destroy();
        assertEquals("about:blank", shadow.getLastLoadedUrl());
        shadow.getWebViewClient().onPageStarted(webView, "about:blank", null);
        assertNull(Shadows.shadowOf(app).getNextStartedActivity());
    }
}
