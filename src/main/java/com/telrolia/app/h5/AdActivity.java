/*
 * Shows one web page full screen in a WebView built in code, with a hidden overlay layout that
 * takes over when the page asks to show a custom view such as full-screen video. start packs the
 * url and the first title into the Intent, and onCreate builds the layout, configures the WebView
 * and loads that url. MyChromeClient swaps the WebView out for the custom view in landscape and
 * swaps it back in portrait, and onBackPressed routes back through it. myView and myCallBack are
 * the state shared between these steps. SampleWebViewClient lets the WebView load every link
 * itself and cancels any load that hits an SSL error.
 */
package com.telrolia.app.h5;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import java.io.UnsupportedEncodingException;

public class AdActivity extends Activity{

	private static final String TAG = AdActivity.class.getName() + "a";

	private ViewGroup mWebLayout = null;
	private ViewGroup mFullScreenLayout;

	private WebChromeClient chromeClient = null;
	/**
	 * Non-null exactly while a custom view is shown; onShowCustomView, onHideCustomView and
	 * onBackPressed all decide on it.
	 */
	private View myView = null;
	private WebView mWebView = null;
	/**
	 * Callback of the current custom view, used to tell the WebView when that view has been
	 * dismissed.
	 */
	private WebChromeClient.CustomViewCallback myCallBack = null;

	/**
	 * Only title[0] is used; any further title arguments are ignored.
	 */
	public static void start(Context context, String url, String... title) {
		Intent intent = new Intent(context, AdActivity.class);

		if (url != null) {
			try {
				// Encodes the url in the platform default charset and decodes those bytes as
				// UTF-8; if that throws, no "url" extra is added and the activity opens with an
				// empty WebView.
				String urlEn = new String(url.getBytes(), "UTF-8");
				intent.putExtra("url", urlEn);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		if (title != null && title.length > 0) {
			intent.putExtra("title", title[0]);
		}

		context.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initDisplay();
		initData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initDisplay() {
		String title = getIntent().getStringExtra("title");
		// The overlay is added after the WebView, so in the FrameLayout it draws on top; it stays
		// GONE until a custom view is shown.
		mWebView = new WebView(this);
		mWebLayout = new FrameLayout(this);
		mWebLayout.addView(mWebView);
		mFullScreenLayout = new FrameLayout(this);
		mFullScreenLayout.setVisibility(View.GONE);
		mWebLayout.addView(mFullScreenLayout);
		setContentView(mWebLayout);
		// Runs before loadUrl so JavaScript, the user agent and both clients already apply to the
		// first page.
		setWebViewSettings(mWebView);
		String url = getIntent().getStringExtra("url");
		if (url != null) {
			mWebView.loadUrl(url);
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	public void setWebViewSettings(WebView webView) {
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		// Replaces the WebView's default user agent with this fixed string on every request.
		webView.getSettings().setUserAgentString("Mozilla/5.0 (Linux; Android 4.2.1;) "
				+ "AppleWebKit/600.1.4 (KHTML, like Gecko) "
				+ "Mobile/12A365 Togo/1.0");
		webView.setWebViewClient(new SampleWebViewClient());
		chromeClient = new MyChromeClient();
		webView.setWebChromeClient(chromeClient);

		webView.getSettings().setPluginState(WebSettings.PluginState.ON);
	}

	private void clearWebView() {

	}

	private void initData() {

	}
	
    /**
     * While a custom view is shown, back leaves full screen instead of closing the activity.
     */
    @Override
    public void onBackPressed() {
        if(myView != null) {
            chromeClient.onHideCustomView();
        } else {
            super.onBackPressed();
        }
    }

	public class MyChromeClient extends WebChromeClient {

		View mProgressView;
		
		@Override
		public void onShowCustomView(View view, CustomViewCallback callback) {
			// Only one custom view at a time: a second request is refused at once by reporting it
			// hidden.
			if (myView != null) {
				callback.onCustomViewHidden();
				return;
			}

			// Forces sensor landscape and detaches the WebView so only the overlay with the custom
			// view is on screen.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			mWebLayout.removeView(mWebView);

			mFullScreenLayout.setVisibility(View.VISIBLE);
			mFullScreenLayout.addView(view);

			myView = view;
			myCallBack = callback;
		}
		
		@Override
		public void onHideCustomView() {
			// Guard makes a repeated hide, from back or from the page, do nothing.
			if (myView != null) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				mFullScreenLayout.removeView(myView);
				mFullScreenLayout.setVisibility(View.GONE);
				myView = null;

				// The WebView is appended again, now after the overlay; the overlay is GONE, so
				// the page shows normally.
				mWebLayout.addView(mWebView);
				myCallBack.onCustomViewHidden();
			}
		}

		@Override
		public View getVideoLoadingProgressView () {
			// Created once on first request and then reused for later video loads.
			if(mProgressView == null){
				mProgressView = new ProgressBar(AdActivity.this);
			}
			return mProgressView;
		}

		@Override
		public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
			Log.d(TAG, consoleMessage.message() + " at " + consoleMessage.sourceId() + ":"
					+ consoleMessage.lineNumber());
			return super.onConsoleMessage(consoleMessage);
		}

		// onCloseWindow由window.close()触发
		@Override
		public void onCloseWindow(WebView window) {
			super.onCloseWindow(window);
			Log.i(TAG, "onCloseWindow");

		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				JsResult result) {

			Log.i(TAG, "onJsAlert " + url + " message=" + message);

			return super.onJsAlert(view, url, message, result);
		}

	}

	private class SampleWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			Log.i(TAG, "shouldOverrideUrlLoading : " + url);

			// Returning false leaves every navigation to the WebView itself; the url is only
			// logged.
			return false;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			Log.i(TAG, "onPageFinished : " + url);
			super.onPageFinished(view, url);

		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			Log.i(TAG, "onReceivedSslError ");
			// Cancelling stops the load, so a page with a certificate error is not shown.
			handler.cancel();
		}
	}
}
