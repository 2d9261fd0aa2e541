package com.telrolia.app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Intent;
import android.support.design.widget.TabLayout;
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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class LiveVideoFragmentTest {

    /** J7: tab 4 shows the server's channels, each loads its page, a link opens the web screen. */
    @Test
    public void channelsFromServerLoadTheirPagesAndLinksOpenWebScreen() {
        Application app = RuntimeEnvironment.getApplication();
        String host = TestBackend.start(app).url();
        AppMainActivity main = Robolectric.buildActivity(AppMainActivity.class).setup().get();
        main.findViewById(R.id.home_tab_field_monitor).performClick();
        ShadowLooper.idleMainLooper();
        TabLayout tabs = (TabLayout) main.findViewById(R.id.tabLayout);
        TestBackend.await(() -> tabs.getTabCount() == 3);
        WebView webView = (WebView) main.findViewById(R.id.activity_custom_webview_webview);
        ShadowWebView shadow = Shadows.shadowOf(webView);
        assertEquals("直播大厅", tabs.getTabAt(0).getText().toString());
        assertEquals(host + "/h5/video/live.html", shadow.getLastLoadedUrl());

        tabs.getTabAt(2).select();
        assertEquals("精彩回放", tabs.getTabAt(2).getText().toString());
        assertEquals(host + "/h5/video/replay.html", shadow.getLastLoadedUrl());

        Shadows.shadowOf(app).clearNextStartedActivities();
        shadow.getWebViewClient().onPageStarted(webView, host + "/h5/video/replay.html", null);
        assertNull(Shadows.shadowOf(app).getNextStartedActivity());
        shadow.getWebViewClient().onPageStarted(webView, host + "/h5/video/room/8.html", null);
        Intent web = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(YBK58WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(5, web.getIntExtra("FromType", 0));
        assertEquals(host + "/h5/video/room/8.html", web.getStringExtra("url"));
        assertEquals(host + "/h5/video/replay.html", shadow.getLastLoadedUrl());
    }
}
