/*
 * Shows live video pages in a single web view under a row of tabs whose names and addresses come
 * from the server. A refresh with no tabs yet posts a request; onPost parses the reply into three
 * parallel arrays and messages the handler, which builds the tabs and loads the first address.
 * Selecting a tab loads its address, while the web view client sends other sites, and pages that
 * start outside a load the fragment began itself, to a separate web screen. The chrome client
 * swaps the web view for a fullscreen video view and back, and answers page alerts and confirms
 * with dialogs. Lifecycle callbacks pause or stop playback through the script bridge object.
 */
package com.telrolia.app.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.telrolia.android.R;
import com.telrolia.app.Contants;
import com.telrolia.app.VolleyRequest;
import com.telrolia.app.YBK58Application;
import com.telrolia.app.activity.YBK58WebViewActivity;
import com.telrolia.app.base.activity.BaseFragment;
import com.telrolia.app.config.Urls;
import com.telrolia.app.entity.TopEntity;
import com.telrolia.app.h5.JsObject;

public class LiveVideoFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private String url;
    private int formType;
    private WebChromeClient chromeClient = null;
    /**
     * Custom view shown while a video is fullscreen; null otherwise, which is how MyChromeClient
     * tells whether fullscreen is active.
     */
    private View myView = null;
    public WebView mWebView = null;
    /**
     * Callback of the current fullscreen view, told once the web view is back in the layout.
     */
    private WebChromeClient.CustomViewCallback myCallBack = null;
    /**
     * Set when the fragment loads an address itself (a tab, the blank page); the next page start
     * is that load's own page, even under another address after a redirect.
     */
    private boolean mFirstLoading = true;

    private static final String TAG = "LiveVideoFragment";

    private JsObject mJsObject;

    private Contants.OnWebViewChange mOnChangeListener;
    public Handler mWebViewHandler;

    private TopEntity mTopEntity;

    private TabLayout tabLayout;

    /**
     * Bound to the looper of the thread that constructs the fragment; message 1 rebuilds the tabs
     * and any other code is dropped.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    setTabsUI();
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    public int getLayoutResId() {
        return R.layout.fragment_livevideo;
    }

    /**
     * Fetches the tab list only while no reply has been parsed yet, so a failed request is retried
     * on the next refresh and refreshing after the tabs exist does nothing here.
     */
    @Override
    public void onRefresh() {
        Log.i(TAG, "@@ onRefresh");
        if (tabHrefUrls == null) {
            loadVideoTypes();
        }

    }

    @Override
    public void findViews() {
        mWebViewHandler = new Handler(Looper.getMainLooper());
        tabLayout = (TabLayout) mRootView.findViewById(R.id.tabLayout);
        mWebView = (WebView) mRootView.findViewById(R.id.activity_custom_webview_webview);
        setWebViewSettings(mWebView);
        // -1 marks that no tab is loaded yet, which keeps onPageStarted from reloading a tab
        // address before the tabs exist.
        currIndex = -1;
    }

    /**
     * Mixes the parameter with the mWebView field: cache mode and the bridge are set up on
     * mWebView, so that field must already be assigned, as findViews does before calling this.
     */
    public void setWebViewSettings(WebView webView) {
        /***支持JS*/
        webView.getSettings().setJavaScriptEnabled(true);
        /***允许JS打开新窗口*/
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // Every request from this view carries this fixed agent string instead of the platform
        // default.
        webView.getSettings().setUserAgentString("Mozilla/5.0 (Linux; Android 4.2.1;) AppleWebKit/600.1.4 (KHTML, like Gecko) Mobile/12A365 Togo/1.0");
        webView.setWebViewClient(new SampleWebViewClient());
        chromeClient = new MyChromeClient();
        webView.setWebChromeClient(chromeClient);
        /***支持插件*/
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);

        mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

        mJsObject = new JsObject(YBK58Application.mApplication, mWebView, new Handler(Looper.getMainLooper()));
        // Page scripts reach the bridge as a global object under this name; the same instance is
        // called on pause, hide and destroy to control playback.
        webView.addJavascriptInterface(mJsObject, "YBK");
    }

    public void clearWebView() {
        // Raising the flag first keeps the blank page's own start from being sent to the web
        // screen.
        mFirstLoading = true;
        mWebView.loadUrl("about:blank");
    }

    @Override
    public void setListener() {
    }

    @Override
    public void businessLogic() {
    }

    //视频类型
    private static final String URL_VideoType = "videoType";

    private void loadVideoTypes() {

        // The tag lets onPost tell this reply apart; this fragment receives both the success and
        // the error callback.
        requestHttpPost(Request.Method.POST, Urls.getlLive_video(), URL_VideoType, null, this, false);
    }

    @Override
    public void onPost(VolleyRequest request, String result) {
        super.onPost(request, result);

        if (URL_VideoType.equals(request.getRequestTag())) {
            try {
                JSONObject jsonObject = JSONObject.parseObject(result);
                // Only code 10000 builds tabs; any other code leaves the arrays as they were, and
                // a missing code throws while unboxing and ends in the toast.
                if (jsonObject.getInteger("code") == 10000) {
                    JSONArray array = jsonObject.getJSONArray("resultList");

                    // The three arrays share one index, so entry i of each belongs to tab i; a
                    // list of two entries gives arrays of length two, and a missing key leaves
                    // null in that slot.
                    tabNames = new String[array.size()];
                    tabTypes = new String[array.size()];
                    tabHrefUrls = new String[array.size()];

                    for (int i = 0; i < array.size(); i++) {
                        JSONObject videoType = array.getJSONObject(i);
                        String ptypename = videoType.getString("ptypename");
                        String ptype = videoType.getString("ptype");
                        String hrefUrl = videoType.getString("hrefUrl");

                        tabNames[i] = ptypename;
                        tabTypes[i] = ptype;
                        tabHrefUrls[i] = hrefUrl;
                    }

                    // Building the tabs is handed to the handler rather than done here, so the
                    // views are touched on the handler's thread.
                    handler.sendEmptyMessage(1);

                }

            } catch (Exception e) {
                e.printStackTrace();
                showToast(R.string.response_json_invalid);
            }
        }
    }


    /**
     * Null until the first successful reply; onRefresh treats a null tabHrefUrls as not loaded.
     */
    private String[] tabNames;
    private String[] tabTypes;
    private String[] tabHrefUrls;
    /**
     * Index of the tab whose address was last loaded, or -1 before any.
     */
    private int currIndex;

    private void setTabsUI() {
        // Clearing first makes a second reply replace the tabs instead of appending to them.
        tabLayout.removeAllTabs();
        for (int i = 0; i < tabNames.length; i++) {
            TabLayout.Tab tab = tabLayout.newTab().setText(tabNames[i]);
            tabLayout.addTab(tab);
            if(i == 0){
                tab.select();
            }
        }

        // An empty list adds no tabs and leaves currIndex at -1, so nothing is loaded.
        if (tabHrefUrls != null && tabHrefUrls.length > 0) {
            currIndex = 0;
            String url = tabHrefUrls[currIndex];
            mFirstLoading = true;
            mWebView.loadUrl(url);
        }
        // The listener is attached after the first tab is selected, so that selection does not
        // fire onTabSelected and load tab 0 a second time.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Log.i(TAG, "@@ onTabSelected position=" + tab.getPosition());
                currIndex = tab.getPosition();
                String url = tabHrefUrls[currIndex];
                mFirstLoading = true;
                mWebView.loadUrl(url);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    @Override
    public void onError(VolleyRequest request, VolleyError error) {
        super.onError(request, error);
    }

    @Override
    public void onPause() {
        super.onPause();
        mJsObject.YBK_call_videoPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mJsObject.YBK_call_videoPause();
        mJsObject.YBK_call_videoStop();
        if (mWebView != null) {
            clearWebView();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (hidden) {
            mJsObject.YBK_call_videoPause();
        }
    }

    public boolean canBack() {
        // False whenever no web view exists yet.
        return mWebView != null ? mWebView.canGoBack() : false;
    }

    private class SampleWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.i(TAG, "shouldOverrideUrlLoading : " + url);
            // another site's page opens in the web screen, away from the bridge YBK
            if (!Urls.isServerUrl(url)) {
                openInWebScreen(url);
                return true;
            }
            // False lets this view load the server page itself, where onPageStarted decides
            // whether it stays.
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Log.i(TAG, "onPageFinished : " + url);
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Log.i(TAG, "onPageStarted : " + url);

            // A start right after the fragment's own load stays here; any later start is sent away
            // unless its address equals a tab address exactly. For example, after a tab loads, a
            // link on that page starts with the flag already false, so it opens in the web screen.
            boolean isOpenInNewActivity = !mFirstLoading;
            mFirstLoading = false;
            if (tabHrefUrls != null) {
                for (String href : tabHrefUrls) {
                    if (href.equals(url)) {
                        isOpenInNewActivity = false;
                        break;
                    }
                }
            }

            if (isOpenInNewActivity) {
                //直接打开webview
                openInWebScreen(url);

                //需要紧跟着重新加载上一个链接
                if (currIndex >= 0) {
                    mFirstLoading = true;
                    view.loadUrl(tabHrefUrls[currIndex]);
                }

            } else {
                super.onPageStarted(view, url, favicon);
            }
        }

        /** Opens the page in a web screen of its own. */
        private void openInWebScreen(String url) {
            Intent gotoWebView = new Intent(getContext(), YBK58WebViewActivity.class);
            gotoWebView.putExtra("FromType", 5);
            gotoWebView.putExtra("url", url);
            // getContext() returns null once the fragment is detached, so this call needs the
            // fragment attached.
            getContext().startActivity(gotoWebView);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            Log.i(TAG, "onReceivedSslError ");
            // Cancelling stops the load, so a page with a certificate error is never shown.
            handler.cancel();
        }
    }

    class MyChromeClient extends WebChromeClient {
        View mProgressView;

        //进入全屏
        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
            if (myView != null) {
                // A second request while one view is already fullscreen is refused at once by
                // hiding the new view.
                callback.onCustomViewHidden();
            } else {
                // The video takes the web view's place in the layout until it leaves fullscreen.
                ViewGroup parent = (ViewGroup) mWebView.getParent();
                // Added before the web view is removed, so the index still points at the web
                // view's slot, and it takes the web view's layout params.
                parent.addView(view, parent.indexOfChild(mWebView), mWebView.getLayoutParams());
                parent.removeView(mWebView);
                myView = view;
                myCallBack = callback;
            }
        }

        //退出全屏
        public void onHideCustomView() {
            // Does nothing when no view is fullscreen; otherwise it reverses the swap, and addView
            // without params keeps the web view's own layout params.
            if (myView != null) {
                ViewGroup parent = (ViewGroup) myView.getParent();
                parent.addView(mWebView, parent.indexOfChild(myView));
                parent.removeView(myView);
                myView = null;
                myCallBack.onCustomViewHidden();
            }
        }

        @Override
        public View getVideoLoadingProgressView() {
            // One progress bar is created lazily on the parent activity and reused for every later
            // call.
            if (mProgressView == null)
                mProgressView = new ProgressBar(mParentActivity);


            return mProgressView;
        }

        /**
         * The shorter and longer overloads forward here with an empty or passed-through accept
         * type.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            openFileChooser(uploadMsg, "");
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType,
                                    String capture) {
            openFileChooser(uploadMsg, acceptType);
        }


        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            try {
                Dialog dialog = new AlertDialog.Builder(getContext())
                        .setTitle("提醒")
                        .setMessage(message)
                        .setPositiveButton(android.R.string.ok,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        result.cancel();
                                    }
                                })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {

                            @Override
                            public void onCancel(DialogInterface dialog) {
                                result.cancel();
                            }
                        }).create();

                dialog.show();
            } catch (Exception e) {
                // If the dialog cannot be built or shown, the result is still cancelled so the
                // page's script is not left waiting.
                result.cancel();
            }
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message,
                                   final JsResult result) {
            try {
                Dialog dialog = new AlertDialog.Builder(getContext())
                        .setTitle("确认对话框")
                        .setMessage(message)
                        .setPositiveButton("确定",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        result.confirm();
                                    }
                                })
                        .setNegativeButton("取消",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        result.cancel();
                                    }
                                })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                result.cancel();
                            }
                        }).create();
                dialog.show();
            } catch (Exception e) {
                result.cancel();
            }

            return true;
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, final JsPromptResult result) {
            boolean res;
            if (!TextUtils.isEmpty(message) && message.startsWith("epjs:")) {
                String method = message.substring("epjs:".length());
                try {
                    JSONObject methodObj = JSONObject.parseObject(method);
                    methodObj.getString("obj");
                    methodObj.getString("func");
                    methodObj.getJSONArray("args");
                    result.cancel();
                } catch (JSONException e) {
                    e.printStackTrace();
                    result.cancel();
                }
                res = true;
            } else {
                res = super.onJsPrompt(view, url, message, defaultValue, result);
            }
            return res;
        }
    }


    /**
     * Stores the listener for later use.
     */
    public void setOnWebViewChangeListener(Contants.OnWebViewChange onWebViewChangeListener) {
        mOnChangeListener = onWebViewChangeListener;
    }
}
