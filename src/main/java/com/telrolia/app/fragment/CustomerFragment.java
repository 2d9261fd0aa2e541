/*
 * Hosts a web page in a WebView with JavaScript enabled and a native bridge exposed to the page as
 * "YBK". findViews builds the WebView and applies setWebViewSettings. Each onResume then reloads
 * the page from Urls.getUrl_CUSTOM_URL() and installs a client that sends links outside the app's
 * servers to YBK58WebViewActivity and notifies an optional listener when a page finishes. onBack
 * and canBack let the host activity step through the page history before leaving. A broadcast
 * receiver is registered on the parent activity in businessLogic and unregistered in
 * onDestroyView.
 */
package com.telrolia.app.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.android.volley.VolleyError;
import com.telrolia.android.R;
import com.telrolia.app.Contants;
import com.telrolia.app.VolleyRequest;
import com.telrolia.app.activity.AppMainActivity;
import com.telrolia.app.activity.YBK58WebViewActivity;
import com.telrolia.app.base.activity.BaseFragment;
import com.telrolia.app.config.Urls;
import com.telrolia.app.entity.TopEntity;
import com.telrolia.app.h5.JsObject;

public class CustomerFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    private static final String TAG = "CustomerFragment";

    private static final String CUSTOM_URL = "http://data.quotes.example:8080/AppH5/hqList_custom.html?isApp=true&device=android&isLogin=true";

    private ImageView headRightImageView;
    private TopEntity mTopEntity;


    /**
     * Bound to the main looper, so WebView calls posted through it run on the UI thread.
     */
    public Handler mWebViewHandler;
    private String url;


    @Override
    public int getLayoutResId() {
        return R.layout.fragment_customer;
    }

    /**
     * Empty; the page is reloaded in onResume rather than through swipe refresh.
     */
    @Override
    public void onRefresh() {
    }

    private WebChromeClient chromeClient = null;
    private View myView = null;
    private WebView mWebView = null;
    private WebChromeClient.CustomViewCallback myCallBack = null;
    private Contants.OnWebViewChange mOnChangeListener;
    private boolean mFirstLoading = true;


    /**
     * 切换项目广播接收器
     */
    private SwitchProjectBroadcastReceiver mSwitchProjectBroadcastReceiver;
    private int formType;

    @Override
    public void findViews() {
        headRightImageView = getHeadRightImageView();
        headRightImageView.setVisibility(View.VISIBLE);
        headRightImageView.setOnClickListener(this);

        // The handler must exist before onResume calls initDisplay, which posts through it.
        mWebViewHandler = new Handler(Looper.getMainLooper());
        mWebView = (WebView) mRootView.findViewById(R.id.activity_custom_webview_webview);
        // setWebViewSettings reads the mWebView field for the bridge, so the field has to be
        // assigned first, as it is here.
        setWebViewSettings(mWebView);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to this fragment reloads the page from its start URL.
        initDisplay(Urls.getUrl_CUSTOM_URL());
    }

    /**
     * Posts the load to the main thread; a null URL skips both the load and the client swap. The
     * new client replaces the SampleWebViewClient installed by setWebViewSettings, so from the
     * first resume on, that class's callbacks no longer run.
     */
    private void initDisplay(String htm5Url) {
        mWebViewHandler.post(new Runnable() {
            @Override
            public void run() {
                if (htm5Url != null) {
                    Log.e(TAG, "loadUrl : " + htm5Url);
                    mWebView.loadUrl(htm5Url);
                    mWebView.setWebViewClient(new WebViewClient() {
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            // another site's page opens in the web screen, away from the bridge YBK
                            if (!Urls.isServerUrl(url)) {
                                startActivity(new Intent(mParentActivity, YBK58WebViewActivity.class)
                                        .putExtra("FromType", 100).putExtra("url", url));
                                // Returning true keeps the WebView from loading the link itself;
                                // server URLs return false and load in place.
                                return true;
                            }
                            return false;
                        }

                        @Override
                        public void onPageFinished(WebView view, String url) {
                            // The listener is optional, set through setOnWebViewChangeListener,
                            // and fires after each page finishes loading.
                            if (mOnChangeListener != null) {
                                mOnChangeListener.onchange();
                            }
                            super.onPageFinished(view, url);
                        }

                        @Override
                        public void onPageStarted(WebView view, String url, Bitmap favicon) {
                            super.onPageStarted(view, url, favicon);
                        }
                    });
                }
            }
        });
    }

    public void setWebViewSettings(WebView webView) {
        // JavaScript must be on for the bridge registered below to be reachable from the page.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setUserAgentString("Mozilla/5.0 (Linux; Android 4.2.1;) AppleWebKit/600.1.4 (KHTML, like Gecko) Mobile/12A365 Togo/1.0");
        webView.setWebViewClient(new SampleWebViewClient());
        chromeClient = new MyChromeClient();
        webView.setWebChromeClient(chromeClient);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        // Uses the mWebView field rather than the parameter; both are the same view when called
        // from findViews.
        JsObject mJsObject = new JsObject(mParentActivity, mWebView, new Handler(Looper.getMainLooper()));
        // Page scripts reach the JsObject methods under the name YBK.
        webView.addJavascriptInterface(mJsObject, "YBK");
    }

    /**
     * Logs console messages and alerts and supplies a progress view for video loading; both
     * custom-view callbacks are empty, so requests to show a full-screen view do nothing.
     */
    public class MyChromeClient extends WebChromeClient {
        View mProgressView;

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {

        }

        @Override
        public void onHideCustomView() {
        }

        @Override
        public View getVideoLoadingProgressView() {
            // Created once and reused for later video loads.
            if (mProgressView == null) {
                mProgressView = new ProgressBar(mParentActivity);
            }
            return mProgressView;
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            // Console output is written as "message at source:line" so page errors show up in the
            // log.
            Log.e(TAG, consoleMessage.message() + " at " + consoleMessage.sourceId() + ":" + consoleMessage.lineNumber());
            return super.onConsoleMessage(consoleMessage);
        }

        @Override
        public void onCloseWindow(WebView window) {
            super.onCloseWindow(window);
            Log.e(TAG, "onCloseWindow");
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            Log.e(TAG, "onJsAlert " + url + " message=" + message);
            return super.onJsAlert(view, url, message, result);
        }

    }

    /**
     * Logs navigation and lets every URL load in the WebView itself; it is in effect until
     * initDisplay replaces it.
     */
    private class SampleWebViewClient extends WebViewClient {
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.i(TAG, "shouldOverrideUrlLoading : " + url);
            return (false);
        }

        public void onPageFinished(WebView view, String url) {
            Log.i(TAG, "onPageFinished : " + url);
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            Log.i(TAG, "onReceivedSslError ");
            // Reject pages whose certificate cannot be verified
            handler.cancel();
        }
    }

    @Override
    public void setListener() {

    }

    @Override
    public void businessLogic() {
        // Needed for onCreateOptionsMenu and onOptionsItemSelected to be called.
        setHasOptionsMenu(true);
        registerReceiver();
    }


    /**
     * 注册广播接收器
     */
    private void registerReceiver() {
        // The receiver is registered on the parent activity, so it must be unregistered there too,
        // which onDestroyView does.
        mSwitchProjectBroadcastReceiver = new SwitchProjectBroadcastReceiver();
        IntentFilter filter = new IntentFilter("com.xlj.erp.movefield.SWITCH_PROJECT");
        mParentActivity.registerReceiver(mSwitchProjectBroadcastReceiver, filter);
    }

    @Override
    public void onDestroyView() {
        // The null check covers a view destroyed before businessLogic registered the receiver.
        if (mSwitchProjectBroadcastReceiver != null) {
            mParentActivity.unregisterReceiver(mSwitchProjectBroadcastReceiver);
        }
        super.onDestroyView();
    }

    @Override
    public void onPost(VolleyRequest request,
                       String result) {
        super.onPost(request, result);
    }

    @Override
    public void onError(VolleyRequest request,
                        VolleyError error) {
        super.onError(request, error);
    }

    private void search() {
    }

    @Override
    public void onClick(View v) {
        // Switches the host to tab 1; the host must be AppMainActivity, or the cast throws.
        if (v == headRightImageView) {
            ((AppMainActivity) getActivity()).setTabCheck(1);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns true when it handled the back press by going one step back in the page history. At
     * the start URL, or with no history, it returns false so the caller can handle back itself.
     */
    public boolean onBack() {
        if (mWebView != null && mWebView.canGoBack() && !mWebView.getUrl().equals(Urls.getUrl_CUSTOM_URL())) {
            mWebView.goBack();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Reports only whether history exists, without the start-URL check in onBack, so it can be
     * true when onBack would return false.
     */
    public boolean canBack() {
        if (mWebView != null) {
            return mWebView.canGoBack();
        } else {
            return false;
        }
    }

    /**
     * The listener is called from onPageFinished in the client installed by initDisplay.
     */
    public void setOnWebViewChangeListener(Contants.OnWebViewChange onWebViewChangeListener) {
        mOnChangeListener = onWebViewChangeListener;
    }

    /**
     * 切换项目广播接收器
     */
    private class SwitchProjectBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

        }

    }

}
