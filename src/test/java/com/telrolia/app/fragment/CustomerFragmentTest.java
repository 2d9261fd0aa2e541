/*
 * Tests the tab that hosts the watch list web page in the main activity. The setup starts the test
 * backend, switches to that tab and keeps the WebView and its Robolectric shadow. The shadow
 * performs no real loading, so the tests push history entries and call the page client's
 * onPageFinished themselves. They then check the bridge, link routing, the header and the back
 * key.
 */
package com.telrolia.app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telrolia.android.R;
import com.telrolia.app.TestBackend;
import com.telrolia.app.activity.AppMainActivity;
import com.telrolia.app.config.Urls;
import com.telrolia.app.h5.JsObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class CustomerFragmentTest {

    private AppMainActivity mMain;
    private WebView mWebView;
    private ShadowWebView mShadow;

    @Before
    public void openWatchListTab() {
        TestBackend.start(RuntimeEnvironment.getApplication());
        mMain = Robolectric.buildActivity(AppMainActivity.class).setup().get();
        mMain.findViewById(R.id.home_tab_customer).performClick();
        ShadowLooper.idleMainLooper();
        mWebView = (WebView) mMain.findViewById(R.id.activity_custom_webview_webview);
        mShadow = Shadows.shadowOf(mWebView);
    }

    /** The page shows a URL (pushed to the history) and reports it has finished loading. */
    private void show(String url) {
        // The shadow keeps the history list, so the entry must be pushed before onPageFinished
        // reports it; the client may read the current URL from the view.
        mShadow.pushEntryToHistory(url);
        mShadow.getWebViewClient().onPageFinished(mWebView, url);
    }

    /** Tab 2 loads the watch list page with the bridge; its right icon jumps to tab 1. */
    @Test
    public void watchListLoadsWithBridgeAndRightIconGoesToQuotes() {
        assertEquals(Urls.getUrl_CUSTOM_URL(), mShadow.getLastLoadedUrl());
        // The page bridge is registered under the name "YBK" and must be a JsObject.
        assertTrue(mShadow.getJavascriptInterface("YBK") instanceof JsObject);
        // the bridge stays with the server's pages: another site's link opens the web screen
        WebViewClient client = mShadow.getWebViewClient();
        // false means the WebView loads the link itself; true means the app handles it. Here that
        // opens another screen and passes the link under the "url" extra.
        assertFalse(client.shouldOverrideUrlLoading(mWebView, TestBackend.get().url() + "/h5/product/101.html"));
        assertTrue(client.shouldOverrideUrlLoading(mWebView, "http://other.example/a.html"));
        assertEquals("http://other.example/a.html",
                Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("url"));
        // This is the header text expected while this tab shows; the right icon should switch it
        // to the title asserted for the quotes tab.
        assertEquals("自选", mMain.mHeadText.getText().toString());

        mMain.getmHeadRightImageView().performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("实时行情", mMain.mHeadText.getText().toString());
    }

    @Test
    public void backWalksPageHistoryThenReturnsToHomeTab() {
        String start = Urls.getUrl_CUSTOM_URL();
        String product = TestBackend.get().url() + "/h5/product/101.html";
        show(start);
        show(product);
        // With a second page in the history, the left (back) image becomes visible.
        assertEquals(View.VISIBLE, mMain.getLeftImageView().getVisibility());

        mMain.onBackPressed();
        // The shadow's goBack only moves the history, so the finished callback is fired by hand to
        // let the fragment refresh its header state.
        mShadow.getWebViewClient().onPageFinished(mWebView, start);
        assertEquals(start, mWebView.getUrl());
        assertEquals(View.GONE, mMain.getLeftImageView().getVisibility());

        // the page links back to the start page: back now leaves for tab 0
        show(product);
        show(start);
        // The history still holds product and start behind the current page, yet back leaves the
        // tab. The check therefore goes by the current URL being the start page, not by whether
        // the WebView can go back.
        mMain.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertEquals(start, mWebView.getUrl());
        assertEquals("邮币卡我发", mMain.mHeadText.getText().toString());
    }
}
