/*
 * Checks the JavaScript bridge that an H5 page reaches as YBK inside YBK58WebViewActivity. Each
 * test opens the web screen from an intent and fetches the JsObject registered on its WebView,
 * then calls bridge methods as a page would. The app's answer is read from the WebView's last
 * loaded URL, a javascript: call to a named callback with one JSON argument. Favourites, page
 * jumps, font size and the style call are covered.
 */
package com.telrolia.app.h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.telrolia.android.R;
import com.telrolia.app.activity.YBK58WebViewActivity;
import com.telrolia.app.config.Urls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class JsObjectTest {

    private YBK58WebViewActivity mActivity;
    private ShadowWebView mWebView;
    private JsObject mPage;

    private void openPage(String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YBK58WebViewActivity.class)
                .putExtra("FromType", 100).putExtra("title", title).putExtra("url", Urls.SERVER_HOST + "/h5/list.html");
        // Running the looper after setup() lets the activity register the interface and make its
        // first load.
        mActivity = Robolectric.buildActivity(YBK58WebViewActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        mWebView = Shadows.shadowOf((WebView) mActivity.findViewById(R.id.activity_webview_webview));
        // The interface is fetched under the name YBK; if it was never registered this is null and
        // later calls fail.
        mPage = (JsObject) mWebView.getJavascriptInterface("YBK");
    }

    /** The argument of the last page function the app called, which must be the named one. */
    private JSONObject answer(String function) {
        ShadowLooper.idleMainLooper();
        String js = mWebView.getLastLoadedUrl();
        assertTrue(js, js.startsWith("javascript:" + function + "("));
        // Takes the text after the first '(' up to but not including the last character, which
        // should be ')'. For example, javascript:f({"a":1}) gives {"a":1}.
        return JSON.parseObject(js.substring(js.indexOf('(') + 1, js.length() - 1));
    }

    /** The page keeps favourites per exchange, lists them and deletes them; an empty one is ignored. */
    @Test
    public void favouritesAreKeptPerExchange() {
        openPage("自选");
        mPage.addCollection("{\"exchangeCode\":\"njwjs\",\"code\":\"101\"}");
        // The callback echoes the added item under data.
        assertEquals("101", answer("YBK_addCollection_callback").getJSONObject("data").getString("code"));
        // Adding the same code again keeps one entry, and each exchangeCode gets its own array.
        mPage.addCollection("{\"exchangeCode\":\"njwjs\",\"code\":\"101\"}");
        mPage.addCollection("{\"exchangeCode\":\"shwjs\",\"code\":\"201\"}");
        mPage.getCollection();
        assertEquals("{\"njwjs\":[\"101\"],\"shwjs\":[\"201\"]}",
                answer("YBK_getCollection_callback").getJSONObject("data").toJSONString());

        // Deleting echoes the exchange code. An exchange whose array becomes empty is left out of
        // the map, not kept as [].
        mPage.delCollection("{\"exchangeCode\":\"njwjs\",\"code\":\"101\"}");
        assertEquals("njwjs", answer("YBK_delCollection_callback").getJSONObject("data").getString("exchangeCode"));
        mPage.getCollection();
        assertEquals("{\"shwjs\":[\"201\"]}", answer("YBK_getCollection_callback").getJSONObject("data").toJSONString());
        mPage.delCollection("{\"exchangeCode\":\"shwjs\",\"code\":\"201\"}");
        // An empty argument adds nothing, so once the last favourite is deleted the map is {}.
        mPage.addCollection("");
        mPage.getCollection();
        assertEquals("{}", answer("YBK_getCollection_callback").getJSONObject("data").toJSONString());
    }

    @Test
    public void gotoCollectionAndGotoVideoLoadTheirUrls() {
        openPage("自选");
        mPage.gotoCollection("{\"url\":\"http://h/p.html\",\"exchangeCode\":\"njwjs\",\"code\":\"101\",\"fullname\":\"生肖票\"}");
        ShadowLooper.idleMainLooper();
        // gotoCollection appends exchangeCode, code, full (the URL-encoded fullname) and the
        // isApp, device and islogin flags, in that order.
        assertEquals("http://h/p.html?exchangeCode=njwjs&code=101&full=%E7%94%9F%E8%82%96%E7%A5%A8&isApp=true&device=android&islogin=true",
                mWebView.getLastLoadedUrl());
        // After an empty argument the header still shows the fullname from the previous jump.
        mPage.gotoCollection("");
        ShadowLooper.idleMainLooper();
        assertEquals("生肖票", mActivity.mHeadText.getText().toString());

        // gotoVideo appends oid and the same three flags to the video URL.
        mPage.gotoVideo("{\"url\":\"http://h/v.html\",\"oid\":\"9\"}");
        ShadowLooper.idleMainLooper();
        assertEquals("http://h/v.html?oid=9&isApp=true&device=android&islogin=true", mWebView.getLastLoadedUrl());
    }

    @Test
    public void fontSizeIsKeptForLaterPagesAndStyleAnswers() {
        openPage("一");
        // The font size outlives the activity. A later page is told 18 through
        // YBK_setFontSize_callback once its load finishes, with the value quoted as a string.
        mPage.setFontSize("18");
        openPage("二");
        mWebView.getWebViewClient().onPageFinished((WebView) mActivity.findViewById(R.id.activity_webview_webview),
                "http://h/list.html");
        ShadowLooper.idleMainLooper();
        assertEquals("javascript:YBK_setFontSize_callback(\"18\")", mWebView.getLastLoadedUrl());

        // The style call is answered through a function of the same name, with success set to
        // true.
        mPage.YBK_call_changeStyle("{}");
        assertTrue(answer("YBK_call_changeStyle").getBooleanValue("success"));
    }
}
