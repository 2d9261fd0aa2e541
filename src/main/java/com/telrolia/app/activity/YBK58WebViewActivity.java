/*
 * Shows a web page in a WebView under the toolbar, picking the address and title from the
 * launching intent's "FromType" extra, and on finishing can start the activity named by the
 * "retAct" extra with the passed key/value extras. setWebViewSettings sets up the WebView and
 * registers a JsObject bridge named "YBK". Loads are posted through mWebViewHandler, and the
 * bridge is removed first for any address that is not a server URL. MyChromeClient swaps the
 * WebView for full-screen video and turns JS alerts and confirms into dialogs, while
 * SampleWebViewClient sends links that leave the server to a new instance of this activity and
 * pushes the saved font size after each page. addComment posts a comment, and onPost hands the
 * caller's original JSON back to the page through the bridge.
 */
package com.telrolia.app.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.telrolia.android.R;
import com.telrolia.app.Contants;
import com.telrolia.app.VolleyRequest;
import com.telrolia.app.base.activity.BaseToolbarActivity;
import com.telrolia.app.config.Urls;
import com.telrolia.app.entity.TopEntity;
import com.telrolia.app.h5.JsObject;
import com.telrolia.app.utils.PreferenceUtil;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class YBK58WebViewActivity extends BaseToolbarActivity
{

    private static final String TAG = "YBK58WebViewActivity";

    private android.webkit.WebChromeClient chromeClient = null;

    private TopEntity mTopEntity;

    /**
     * Full-screen view shown in place of the WebView by onShowCustomView; null while the normal
     * page is displayed.
     */
    private View myView = null;

    /**
     * Callback that must be told when the full-screen view goes away; held from onShowCustomView
     * until onHideCustomView releases it.
     */
    private android.webkit.WebChromeClient.CustomViewCallback myCallBack = null;

    private WebView mWebView = null;

    private Toolbar mToolbar;

    private String url;

    /**
     * Chooses a branch of the switch in onCreate; 0, a missing extra or any unlisted value loads
     * no page at all.
     */
    private int formType;

    /**
     * Paired index by index with paramValues to build paramMap, which finish passes to the retAct
     * activity.
     */
    private String[] paramKeys;

    private String[] paramValues;

    /**
     * Class name of the activity that finish starts before closing this one; empty or null means
     * no extra activity is started.
     */
    private String retAct;

    private Map<String, String> paramMap;

    private JsObject mJsObject;

    /**
     * Created in onCreate on the main thread; posting through it defers the page load and the
     * title capture until after onCreate returns.
     */
    public Handler mWebViewHandler;

    /**
     * Title read once after start-up and put back on the toolbar whenever onBack navigates back
     * inside the WebView.
     */
    private String originalTitleName;

    /**
     * First address handed to loadUrl; onBack leaves the activity when the WebView is on this
     * address. It starts as "" so the equals call in onBack works before any load.
     */
    private String originalUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        mWebViewHandler = new Handler();
        formType = getIntent().getExtras().getInt("FromType");
        retAct = getIntent().getExtras().getString("retAct");
        paramKeys = getIntent().getExtras().getStringArray("paramKeys");
        paramValues = getIntent().getExtras().getStringArray("paramValues");
        paramMap = new HashMap<String, String>();
        // Pairs are taken only when both arrays exist and have the same length, e.g. keys
        // {"a","b"} with values {"1"} leaves the map empty; a repeated key keeps its last value.
        if(paramKeys != null && paramValues != null && paramKeys.length == paramValues.length){
            for(int i = 0;i < paramKeys.length;i++){
                paramMap.put(paramKeys[i], paramValues[i]);
            }
        }
        if(formType != 0){
            switch (formType){
                case 1:
                    mTopEntity = (TopEntity) getIntent().getSerializableExtra("TopEntity");
                    setHeadViewTitle(mTopEntity.getExchangeName());

                    StringBuffer sb = new StringBuffer(mTopEntity.getDetailDataHref());
                    sb.append("?fullname=" + Uri.encode(mTopEntity.getExchangeName()));
                    sb.append("&exchangeCode=" + mTopEntity.getExchangeCode());
                    sb.append("&isApp=true&device=android&isLogin=true");

                    Log.e(TAG, "YBK58WebViewActivity = onCreate  == >> h5地址是 ： " + sb.toString());

                    initDisplay(sb.toString());
                    break;
                case 2:
                    mTopEntity = (TopEntity) getIntent().getSerializableExtra("TopEntity");
                    setHeadViewTitle(mTopEntity.getExchangeName());
                    StringBuffer sbChaXun = new StringBuffer(mTopEntity.getDetailDataHref());
                    sbChaXun.append("?fullname=" + Uri.encode(mTopEntity.getExchangeName()));
                    sbChaXun.append("&exchangeCode=" + mTopEntity.getExchangeCode());
                    // Differs from case 1 only in also sending the exchange code as "code".
                    sbChaXun.append("&code=" + mTopEntity.getExchangeCode());
                    sbChaXun.append("&isApp=true&device=android&isLogin=true");

                    Log.e(TAG, "YBK58WebViewActivity = onCreate  == >> h5地址是 ： " + sbChaXun.toString());
                    initDisplay(sbChaXun.toString());
                    break;
                // 详情
                case 4:
                    setHeadViewTitle("详情");
                    url = getIntent().getStringExtra("url");
                    initDisplay(url);
                    break;
                // 邮币直播
                case 5:
                    setHeadViewTitle("邮币直播");
                    url = getIntent().getStringExtra("url");
                    initDisplay(url);
                    break;
                // Case 6 sets no title, so the toolbar keeps whatever title it already has; cases
                // 7 and 8 take it from the "UserName" extra.
                case 6:
                    url = getIntent().getStringExtra("url");
                    initDisplay(url);
                    break;
                case 7:
                    setHeadViewTitle(getIntent().getStringExtra("UserName"));
                    url = getIntent().getStringExtra("url");
                    initDisplay(url);
                    break;
                case 8:
                    setHeadViewTitle(getIntent().getStringExtra("UserName"));
                    url = getIntent().getStringExtra("url");
                    initDisplay(url);
                    break;
                case 100:
                    url = getIntent().getStringExtra("url");
                    String title = getIntent().getStringExtra("title");
                    // A missing title becomes "", the same as the title-less screens opened by
                    // shouldOverrideUrlLoading.
                    if(TextUtils.isEmpty(title)){
                        title = "";
                    }
                    setHeadViewTitle(title);
                    initDisplay(url);
                    break;
            }
        }
        // the title set above shows only once its posted message has run
        mWebViewHandler.post(new Runnable() {
            @Override
            public void run() {
                originalTitleName = getOriginalTitle();
            }
        });
    }

    /**
     * Defers the load through mWebViewHandler instead of loading at once; a null address is
     * skipped and leaves originalUrl unchanged.
     */
    private void initDisplay(final String htm5Url){
        mWebViewHandler.post(new Runnable() {
            @Override
            public void run() {
                if (null != htm5Url) {
                    Log.e(TAG, "loadUrl : " + url);
                    originalUrl = htm5Url;
                    // Pages from other hosts get no "YBK" bridge, so their scripts cannot reach
                    // the JsObject methods.
                    if (!Urls.isServerUrl(htm5Url)) {
                        mWebView.removeJavascriptInterface("YBK");
                    }
                    mWebView.loadUrl(htm5Url);
                }
            }
        });
    }

    @Override
    public int getLayoutResId(){
        return R.layout.activity_webview_public;
    }

    @Override
    public void findViews(){

        mWebView = (WebView) findViewById(R.id.activity_webview_webview);

        // Wide viewport plus overview mode scale the page to the screen width, and the zoom
        // settings allow pinch and built-in zoom controls.
        WebSettings settings = mWebView.getSettings();
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setLoadWithOverviewMode(true);
        // 页面支持缩放
        settings.setSupportZoom(true);
        // 设置内置的缩放控件。
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        // 启用js
        setWebViewSettings(mWebView);

    }

    @Override
    public void setListener(){
        mHeadLeftView.setImageResource(R.drawable.icon_back_default);
        mHeadLeftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                onBack();
            }
        });
    }

    @Override
    public void finish(){
        // Before closing, starts the retAct activity with each paramMap entry as a string extra;
        // CLEAR_TOP brings an existing instance of it forward instead of stacking a new one.
        if(!TextUtils.isEmpty(retAct)){
            Intent intent = new Intent();
            intent.setClassName(this, retAct);
            for(String key : paramMap.keySet()){
                intent.putExtra(key, paramMap.get(key));
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        super.finish();
        // Blanks the page and drops the reference, so the later onDestroy sees null and skips the
        // same cleanup.
        if (mWebView != null) {
            clearWebView();
            mWebView = null;
        }
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        if (mWebView != null) {
            clearWebView();
            mWebView = null;
        }
    }

    @Override
    protected void onStop(){
        // Pauses and then stops video through the bridge whenever the activity leaves the screen.
        mJsObject.YBK_call_videoPause();
        mJsObject.YBK_call_videoStop();
        super.onStop();
    }

    // 浏览器来设置Settings一些功能
    public void setWebViewSettings(WebView webView){

        // 支持js的使用,必须
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // Replaces the WebView's default user agent with this fixed string for every request.
        webView.getSettings().setUserAgentString(
                "Mozilla/5.0 (Linux; Android 4.2.1;) AppleWebKit/600.1.4 (KHTML, like Gecko) Mobile/12A365 Togo/1.0");
        webView.setWebViewClient(new SampleWebViewClient()); // 处理View
        chromeClient = new MyChromeClient();
        webView.setWebChromeClient(chromeClient);// 处理UI,各种Alert
        // 支持插件的使用,主要是flash
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        // 缓存
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // The bridge gets this activity, the WebView and a main-looper handler; the name "YBK" is
        // the one initDisplay removes for non-server pages.
        mJsObject = new JsObject(this, mWebView, new Handler(Looper.getMainLooper()));
        webView.addJavascriptInterface(mJsObject, "YBK");

    }

    private void clearWebView(){
        // Loading about:blank replaces the current page, which stops its scripts and media.
        mWebView.loadUrl("about:blank");
    }

    class MyChromeClient extends WebChromeClient{
        @Override
        public void onShowCustomView(View view, CustomViewCallback callback){
            // A show request while a callback is still held tells that callback its view is
            // hidden, clears it and returns without swapping views.
            if (myCallBack != null) {
                myCallBack.onCustomViewHidden();
                myCallBack = null;
                return;
            }
            Thread.currentThread().getId();
            // Puts the video view into the same parent slot the WebView occupied, then forces
            // sensor landscape for full-screen playback.
            ViewGroup parent = (ViewGroup) mWebView.getParent();
            parent.getClass().getName();
            parent.removeView(mWebView);
            parent.addView(view);
            myView = view;
            myCallBack = callback;
            chromeClient = this;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }

        @Override
        public void onHideCustomView(){
            // Reverses onShowCustomView: back to portrait, the WebView returns to the video view's
            // parent, and the held callback is told the view is hidden.
            if (myView != null) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                ViewGroup parent = (ViewGroup) myView.getParent();
                parent.removeView(myView);
                parent.addView(mWebView);
                myView = null;
                myCallBack.onCustomViewHidden();
                myCallBack = null;
            }
        }

        View mProgressView;

        @Override
        public View getVideoLoadingProgressView(){
            // Created once on first request and reused for later video loads.
            if (mProgressView == null)
                mProgressView = new ProgressBar(YBK58WebViewActivity.this);
            return mProgressView;
        }
        
        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage){
            Log.e(TAG, consoleMessage.message() + " at " + consoleMessage.sourceId() + ":"
                    + consoleMessage.lineNumber());
            // Logs each console message with its source and line, then leaves handling to the
            // default.
            return super.onConsoleMessage(consoleMessage);
        }
        
        @Override
        public void onCloseWindow(WebView window){
            super.onCloseWindow(window);
            Log.e(TAG, "onCloseWindow");
        }
        
        /**
         * Not overrides; the one- and three-argument forms both forward here with "" or the given
         * accept type, and this form has an empty body.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType){

        }
        
        public void openFileChooser(ValueCallback<Uri> uploadMsg){
            openFileChooser(uploadMsg, "");
        }
        
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType,
                String capture){
            openFileChooser(uploadMsg, acceptType);
        }

        /**
         * Both the OK button and dismissing the dialog cancel the result, which ends the page's
         * alert call. Returning true stops the WebView showing its own dialog, and if building or
         * showing the dialog throws, the result is still cancelled so the page does not stay
         * blocked.
         */
        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                final JsResult result){
            try {
                Dialog dialog = new AlertDialog.Builder(mContext).setTitle("提醒")
                        .setMessage(message)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton){
                                result.cancel();
                            }
                        })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            public void onCancel(DialogInterface dialog){
                                result.cancel();
                            }
                        })
                        .create();
                dialog.show();
            } catch (Exception e) {
                result.cancel();
            }
            return true;
        }

        /**
         * The positive button confirms, so the page's confirm() returns true; the negative button
         * or dismissing the dialog cancels it, which returns false.
         */
        @Override
        public boolean onJsConfirm(WebView view, String url, String message,
                final JsResult result){
            try {
                Dialog dialog = new AlertDialog.Builder(mContext).setTitle("确认对话框")
                        .setMessage(message)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton){
                                result.confirm();
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton){
                                result.cancel();
                            }
                        })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            public void onCancel(DialogInterface dialog){
                                result.cancel();
                            }
                        })
                        .create();
                dialog.show();
            } catch (Exception e) {
                result.cancel();
            }
            return true;
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message,
                String defaultValue, JsPromptResult result){
            boolean ret;
            // Only messages starting with "epjs:" are taken over; others get the default prompt
            // handling.
            if (TextUtils.isEmpty(message) || !message.startsWith("epjs:")) {
                ret = super.onJsPrompt(view, url, message, defaultValue, result);
            } else {
                // The rest after the prefix is parsed as JSON, e.g.
                // "epjs:{\"obj\":\"a\",\"func\":\"b\",\"args\":[]}". Valid or not, the result is
                // cancelled, so the page's prompt() gets null, and returning true keeps the
                // default prompt from showing.
                String descrption = message.substring("epjs:".length());
                try {
                    JSONObject object = JSONObject.parseObject(descrption);
                    object.getString("obj");
                    object.getString("func");
                    object.getJSONArray("args");
                    result.cancel();
                } catch (JSONException e) {
                    e.printStackTrace();
                    result.cancel();
                }
                ret = true;
            }
            return ret;
        }

    }

    // 浏览器来控制UI
    private class SampleWebViewClient extends WebViewClient{

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url){
            Log.i(TAG, "shouldOverrideUrlLoading : " + url);
            // another site's page leaves the server's page (and its bridge) for a web screen of its own
            if (Urls.isServerUrl(view.getUrl()) && !Urls.isServerUrl(url)) {
                startActivity(new Intent(YBK58WebViewActivity.this, YBK58WebViewActivity.class)
                        .putExtra("FromType", 100).putExtra("url", url));
                // Returning true stops this WebView loading the link. Returning false lets it load
                // in place, which covers links within the server and any link followed from a page
                // that is not on the server.
                return true;
            }
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url){
            Log.i(TAG, "onPageFinished : " + url);
            super.onPageFinished(view, url);
            // After each page finishes, a saved font size is sent to the page through the bridge;
            // an empty or missing preference sends nothing.
            String h5_fontSize = PreferenceUtil.get("h5_fontSize");
            if (!TextUtils.isEmpty(h5_fontSize))
                mJsObject.YBK_setFontSize_callback(h5_fontSize);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon){
            super.onPageStarted(view, url, favicon);
        }

        @SuppressWarnings("deprecation")
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                SslError error){
            Log.i(TAG, "onReceivedSslError ");
            // Any certificate error cancels the load, so such pages never display.
            handler.cancel();
        }
    }

    private class WebViewHandler extends Handler{
        @Override
        public void handleMessage(Message msg){
            super.handleMessage(msg);
        }
    }

    /**
     * While the WebView has history and is not on the first loaded address, back goes one page
     * back and restores the start-up title. On the first address or with no history, the
     * superclass back handling runs instead. Example: start on A, follow a link to B; back returns
     * to A, and a second back leaves.
     */
    private void onBack(){
        if (mWebView != null && mWebView.canGoBack()) {
            if (originalUrl.equals(mWebView.getUrl())) {
                super.onBackPressed();
            } else {
                mWebView.goBack();
                setHeadViewTitle(originalTitleName);
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause(){
        super.onPause();
        // Unlike onStop, this guards against the bridge not being created yet.
        if (mJsObject != null) {
            mJsObject.YBK_call_videoPause();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        boolean ret = true;
        // Only the first event of a back press is routed to onBack and consumed; auto-repeats of a
        // held back key and all other keys go to the superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            onBack();
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    @Override
    public void onBackPressed(){
        // Hardware back, the toolbar arrow and this callback all share onBack, so each uses the
        // same history check.
        onBack();
    }

    @Override
    public Toolbar getToolbar(){
        return super.getToolbar();
    }
    
    /**
     * Posts a comment; opens the login screen when no user is logged in.
     *
     * @param comment comment text
     * @param json JSON holding the "oid" of the commented item
     */
    public void addComment(String comment, String json){
        // Ordered map, so the parameters go out as userId, oid, comment.
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        String userId = Contants.getUserId();
        // Without a logged-in user, opens the login screen tagged "addComment" and posts nothing.
        if (TextUtils.isEmpty(userId)) {
            Intent intent = new Intent(mContext, LoginActivity.class);
            intent.putExtra("callTag", AddCommentUrl);
            mContext.startActivity(intent);
            return;
        }

        JSONObject jsonObject = JSONObject.parseObject(json);

        // Only "oid" is read from the JSON; the whole JSON string travels in the request tag so
        // onPost can return it to the page unchanged.
        String oid = jsonObject.getString("oid");
        params.put("userId", userId);
        params.put("oid", oid);
        params.put("comment", comment);
        // The tag is "addComment_" plus the JSON, e.g. "addComment_{\"oid\":\"9\"}".
        requestPostHttp(Request.Method.POST, Urls.getURL_addCommentUrl(), AddCommentUrl + "_" + json, params, this,
                false);

    }

    /**
     * Prefix that marks comment requests in both the request tag and the login callTag.
     */
    private static final String AddCommentUrl = "addComment";

    @Override
    public void onPost(VolleyRequest request, String rawContent){
        super.onPost(request, rawContent);

        // Every tag beginning with the prefix counts as a comment response; other tags get only
        // the superclass handling.
        if (request.getRequestTag().startsWith(AddCommentUrl)) {
            JSONObject jsonObject = null;
            Integer responseCode;

            try {
                jsonObject = JSONObject.parseObject(rawContent);

                Log.i(TAG, "onPost NewsTabName = " + jsonObject.toString());

                responseCode = jsonObject.getInteger("code");

                // Only code 10000 triggers the page callback; any other code is ignored without a
                // message. A missing "code" or an unparsable body ends in the catch and shows the
                // invalid-response toast.
                if (responseCode.intValue() == 10000){
                    // the request tag carries the original JSON after the first "_"
                    String raw = request.getRequestTag().substring(
                            request.getRequestTag().indexOf("_") + 1);
                    // The prefix has no underscore, so the first "_" is the separator and
                    // underscores inside the JSON survive, e.g. "addComment_{\"o_id\":1}" yields
                    // "{\"o_id\":1}".
                    mJsObject
                            .YBK_addComment_callback(raw);
                }
            } catch (Exception e) {
                e.printStackTrace();
                showToast(R.string.response_json_invalid);
                return;
            }

        }
    }

}
