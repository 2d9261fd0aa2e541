/*
 * Tests the in-app web screen. It checks how each FromType picks the header title and loaded URL,
 * the YBK JavaScript bridge with its comment and navigation calls, the web view client's handling
 * of links to other sites, full-screen video, and the back button. The shadow web view fetches
 * nothing, so the tests read its last loaded URL, registered bridge object and installed clients.
 * Bridge methods are called directly, as page script would.
 */
package com.telrolia.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

import com.telrolia.android.R;
import com.telrolia.app.Contants;
import com.telrolia.app.TestBackend;
import com.telrolia.app.entity.TopEntity;
import com.telrolia.app.h5.JsObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class YBK58WebViewActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Sets the component on the caller's intent in place, builds the screen, then idles the main
     * looper so work posted during setup has run before anything is checked.
     */
    private YBK58WebViewActivity open(Intent intent) {
        intent.setClass(app, YBK58WebViewActivity.class);
        YBK58WebViewActivity activity = Robolectric.buildActivity(YBK58WebViewActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static WebView webView(YBK58WebViewActivity activity) {
        return (WebView) activity.findViewById(R.id.activity_webview_webview);
    }

    private static ShadowWebView shadow(YBK58WebViewActivity activity) {
        return Shadows.shadowOf(webView(activity));
    }

    /** A logged-in user's comment from the sheet reaches the server and the page is told. */
    @Test
    public void commentReachesServerAndPageIsTold() {
        String host = TestBackend.start(app).url();
        // Stores a logged-in user so the bridge's comment call shows the comment sheet instead of
        // starting login.
        Contants.saveUser(app, "10001", "藏友小王");
        YBK58WebViewActivity activity = open(new Intent().putExtra("FromType", 4)
                .putExtra("url", host + "/h5/news/1.html"));
        JsObject page = (JsObject) shadow(activity).getJavascriptInterface("YBK");

        // Called directly as page script would, with the object id as JSON; the screen answers by
        // showing the comment sheet dialog.
        page.addComment("{\"oid\":\"777\"}");
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.input_editText)).setText("好品种");
        sheet.findViewById(R.id.confirm_textView).performClick();

        // The reply reaches the page as a javascript: URL loaded into the web view, so its arrival
        // is detected through the last loaded URL.
        TestBackend.await(() -> shadow(activity).getLastLoadedUrl().startsWith("javascript:YBK_addComment_callback"));
        Map<String, String> comment = TestBackend.get().comments().get(0);
        assertEquals("777", comment.get("oid"));
        assertEquals("好品种", comment.get("comment"));
        assertTrue(shadow(activity).getLastLoadedUrl().contains("\"success\":\"true\""));

        // With the user removed, the same call starts login instead, with a callTag made of a
        // fixed prefix followed by the call's original JSON argument.
        Contants.delUser();
        page.addComment("{\"oid\":\"778\"}");
        Intent login = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("CallTag_AddComment:{\"oid\":\"778\"}", login.getStringExtra("callTag"));
    }

    /** The bridge YBK serves the server's pages only; another site's link opens a screen of its own. */
    @Test
    public void bridgeServesOnlyTheServersPages() {
        String host = TestBackend.start(app).url();
        // A page from another host gets no bridge registered at all.
        YBK58WebViewActivity other = open(new Intent().putExtra("FromType", 4).putExtra("url", "http://other.example/a.html"));
        assertNull(shadow(other).getJavascriptInterface("YBK"));

        YBK58WebViewActivity own = open(new Intent().putExtra("FromType", 4).putExtra("url", host + "/h5/news/1.html"));
        assertTrue(shadow(own).getJavascriptInterface("YBK") instanceof JsObject);
        WebViewClient client = shadow(own).getWebViewClient();
        // A false return leaves a link on the server's own host to this web view. A link elsewhere
        // returns true and is handed to a newly started screen, with the link as its url extra.
        assertFalse(client.shouldOverrideUrlLoading(webView(own), host + "/h5/news/2.html"));
        assertTrue(client.shouldOverrideUrlLoading(webView(own), "http://other.example/b.html"));
        assertEquals("http://other.example/b.html", Shadows.shadowOf(app).getNextStartedActivity().getStringExtra("url"));
    }

    /**
     * Each FromType gives its own header title and loaded URL.
     */
    @Test
    public void eachFromTypeGivesItsTitleAndUrl() {
        TopEntity top = new TopEntity();
        top.setExchangeName("南京");
        top.setExchangeCode("nj");
        top.setDetailDataHref("http://h/ex");
        // Each row holds the intent, the expected header text and the expected loaded URL. Type 1
        // builds its URL from the entity's detail link plus query parameters, with the exchange
        // name percent-encoded as UTF-8. Type 6 shows an empty title, and types 7 and 100 take the
        // title from their intent.
        Object[][] cases = {
                {new Intent().putExtra("FromType", 1).putExtra("TopEntity", top), "南京",
                        "http://h/ex?fullname=%E5%8D%97%E4%BA%AC&exchangeCode=nj&isApp=true&device=android&isLogin=true"},
                {new Intent().putExtra("FromType", 4).putExtra("url", "u4"), "详情", "u4"},
                {new Intent().putExtra("FromType", 5).putExtra("url", "u5"), "邮币直播", "u5"},
                {new Intent().putExtra("FromType", 6).putExtra("url", "u6"), "", "u6"},
                {new Intent().putExtra("FromType", 7).putExtra("UserName", "开户").putExtra("url", "u7"), "开户", "u7"},
                {new Intent().putExtra("FromType", 100).putExtra("title", "公告").putExtra("url", "u100"), "公告", "u100"},
        };
        // A fresh activity per case, so no title or URL carries over from the previous one.
        for (Object[] c : cases) {
            YBK58WebViewActivity activity = open((Intent) c[0]);
            assertEquals(c[1], activity.mHeadText.getText().toString());
            assertEquals(c[2], shadow(activity).getLastLoadedUrl());
        }
    }

    /** A page's full-screen video shows in the web view's place; leaving it puts the page back, and it can go full screen again. */
    @Test
    public void fullScreenVideoReturnsToPage() {
        // No backend is started; the video page is never fetched.
        YBK58WebViewActivity activity = open(new Intent().putExtra("FromType", 5).putExtra("url", "http://h/video/1.html"));
        WebView page = webView(activity);
        // The web view's parent is the container that the video must take over.
        View frame = (View) page.getParent();
        WebChromeClient chrome = shadow(activity).getWebChromeClient();
        AtomicInteger hidden = new AtomicInteger();
        // Two rounds show that the page can go full screen again after returning. Each round,
        // onHideCustomView must call the callback given to onShowCustomView once, so the counter
        // equals the round number.
        for (int i = 1; i <= 2; i++) {
            View video = new View(activity);
            chrome.onShowCustomView(video, hidden::incrementAndGet);
            assertEquals(frame, video.getParent());
            assertNull(page.getParent());
            chrome.onHideCustomView();
            assertEquals(frame, page.getParent());
            assertNull(video.getParent());
            assertEquals(i, hidden.get());
        }
    }

    /**
     * Back first steps through the web view's history and restores that page's title. Only with no
     * history left does it finish. Finishing then starts the retAct screen, with each paramKeys
     * entry paired with the paramValues entry at the same index as a string extra.
     */
    @Test
    public void backWalksHistoryRestoresTitleThenOpensRetAct() {
        String start = TestBackend.start(app).url() + "/h5/calendar/1.html";
        YBK58WebViewActivity activity = open(new Intent().putExtra("FromType", 100).putExtra("title", "申购")
                .putExtra("url", start).putExtra("retAct", CalendarCardActivity.class.getName())
                .putExtra("paramKeys", new String[]{"type"}).putExtra("paramValues", new String[]{"2"}));
        // History entries are pushed by hand, the start page here and the bridge-opened page
        // below, so that back has two pages to walk.
        shadow(activity).pushEntryToHistory(start);
        JsObject page = (JsObject) shadow(activity).getJavascriptInterface("YBK");
        // The bridge call loads the given url and sets the header to the given fullname.
        page.gotoCollection("{\"url\":\"http://h/p\",\"fullname\":\"生肖票\"}");
        ShadowLooper.idleMainLooper();
        shadow(activity).pushEntryToHistory(shadow(activity).getLastLoadedUrl());
        assertEquals("生肖票", activity.mHeadText.getText().toString());

        activity.mHeadLeftView.performClick();
        ShadowLooper.idleMainLooper();
        // One back step returns the web view to the start page and the header to the intent's
        // title, and the screen stays open.
        assertEquals(start, webView(activity).getUrl());
        assertEquals("申购", activity.mHeadText.getText().toString());
        assertTrue(!activity.isFinishing());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // Robolectric's Activity.onBackPressed marks the screen finished without calling its
        // finish(), which Android calls; call it as Android would
        activity.finish();
        // The retAct intent carries the single key-value pair given by paramKeys and paramValues.
        Intent back = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(CalendarCardActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("2", back.getStringExtra("type"));
    }
}
