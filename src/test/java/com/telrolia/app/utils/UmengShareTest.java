/*
 * Opens a YBK58WebViewActivity page, calls the bridge's share as the page would, and checks the
 * popup and the ShareAction it builds. ShareAction.getLastShare and ShadowDialog.getLatestDialog
 * return only the latest share and dialog. Each one is therefore read right after the call or
 * click that creates it.
 */
package com.telrolia.app.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;

import com.telrolia.android.R;
import com.telrolia.app.activity.YBK58WebViewActivity;
import com.telrolia.app.config.Urls;
import com.telrolia.app.h5.JsObject;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class UmengShareTest {

    /** A page's share opens the popup; WeChat and Moments get the title, link, text and picture. */
    @Test
    public void pageSharesToWeChatAndMoments() {
        // FromType 4 with a URL on the server host opens a page that has the YBK bridge.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YBK58WebViewActivity.class)
                .putExtra("FromType", 4).putExtra("url", Urls.SERVER_HOST + "/h5/n1.html");
        YBK58WebViewActivity activity = Robolectric.buildActivity(YBK58WebViewActivity.class, intent).setup().get();
        ShadowWebView webView = Shadows.shadowOf((WebView) activity.findViewById(R.id.activity_webview_webview));
        JsObject page = (JsObject) webView.getJavascriptInterface("YBK");

        page.share("{\"title\":\"新票发行\",\"url\":\"http://h/n1\",\"pic\":\"http://h/n1.png\",\"desc\":\"首发\"}");
        ShadowLooper.idleMainLooper();
        // The page is answered through YBK_share_callback, and the share popup is shown as a
        // dialog.
        assertTrue(webView.getLastLoadedUrl().startsWith("javascript:YBK_share_callback("));
        Dialog popup = ShadowDialog.getLatestDialog();
        popup.findViewById(R.id.share_wx_layout).performClick();
        // The WeChat entry uses title as the title, url as the target, desc as the text and pic as
        // the first media, a UMImage.
        ShareAction shared = ShareAction.getLastShare();
        assertEquals(SHARE_MEDIA.WEIXIN, shared.getPlatform());
        assertEquals("新票发行", shared.getTitle());
        assertEquals("http://h/n1", shared.getTargetUrl());
        assertEquals("首发", shared.getText());
        assertEquals("http://h/n1.png", ((UMImage) shared.getMedia().get(0)).getSource());
        // A success toast is shown and the popup is closed.
        assertEquals("分享成功啦", ShadowToast.getTextOfLatestToast());
        assertTrue(!popup.isShowing());

        // With no desc the text falls back to the title, and the Moments entry uses WEIXIN_CIRCLE.
        page.share("{\"title\":\"新票发行\",\"url\":\"http://h/n1\"}");
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_wxcircle_layout).performClick();
        assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, ShareAction.getLastShare().getPlatform());
        assertEquals("新票发行", ShareAction.getLastShare().getText());
    }
}
