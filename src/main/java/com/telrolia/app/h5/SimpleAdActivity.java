/*
 * Shows one web page in a WebView, topped either by a titled header or by a bare back button.
 * start() packs the url and an optional title into the launching intent. onCreate reads them back,
 * builds the header, shows the loading dialog and queues the page load, and the nested
 * WebViewClient cancels the dialog when a page finishes. Back presses walk the WebView history
 * first, and each back path blanks the page before the activity finishes.
 */
package com.telrolia.app.h5;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.androidquery.AQuery;
import com.androidquery.util.AQUtility;
import com.telrolia.android.R;
import com.telrolia.app.customview.LoadingDialog;
import com.telrolia.app.utils.HeaderUtils;
import com.telrolia.app.utils.TagUtil;

import java.io.UnsupportedEncodingException;

public class SimpleAdActivity extends Activity {

    private static final String TAG = TagUtil.getTag(SimpleAdActivity.class);

    /**
     * Only the first title is used; a call with no title passes an empty array, so no title extra
     * is set and the bare back button is shown instead of the header.
     */
    public static void start(Context context, String url, String ... title) {

        Intent intent = new Intent(context,SimpleAdActivity.class);

        if (url != null) {
            try {
                // The url's default-charset bytes are decoded again as UTF-8; if that throws, no
                // url extra is added and the activity opens with a blank page.
                String finalUrl = new String(url.getBytes(), "UTF-8");
                intent.putExtra("url", finalUrl);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        if(title != null && title.length > 0){
            intent.putExtra("title", title[0]);
        }

        context.startActivity(intent);
    }

    private AQuery aq;

    private String url;

	private LoadingDialog loadingDialog;

	private WebView mWebView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.simple_webview);

        aq = new AQuery(this);

        // Null when start() was given no url; the page then stays blank.
        url = this.getIntent().getStringExtra("url");

		initDisplay();

		initData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initDisplay() {
		String title = getIntent().getStringExtra("title");

        // Any title extra, even an empty one, selects the header; only a missing title selects the
        // standalone back button.
        if (title != null) {
            aq.id(R.id.ad_header).visible();
            aq.id(R.id.ad_back_layout).gone();
            new HeaderUtils(aq, title == null ? "" : title).setLeftImage(R.drawable.header_back, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					clearWebView();
					finish();
				}
			});
		} else {
            aq.id(R.id.ad_header).gone();
            aq.id(R.id.ad_back_layout).visible();
            aq.id(R.id.ad_back).clicked(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clearWebView();
                    SimpleAdActivity.this.finish();
                }
            });
        }

        // The dialog is shown before any load starts, and it is cancelled only from
        // onPageFinished.
        loadingDialog = (LoadingDialog) aq.id(R.id.loadingDialog).getView();
        loadingDialog.show();

        mWebView = (WebView) aq.id(R.id.ad_webview).getView();

        mWebView.setWebViewClient(new SampleWebViewClient());

		// Posting runs loadUrl after onCreate has returned; it reads the url field, so onCreate
		// must set url before calling initDisplay, as it does.
		AQUtility.post(new Runnable() {
			@Override
			public void run() {
				if (url != null) {
                    Log.i(TAG,"loadUrl : " + url);
                    mWebView.loadUrl(url);
				}
			}
		});
	}

    private void clearWebView(){
        if (mWebView != null){
            mWebView.loadUrl("about:blank");
        }
    }

	private void initData() {
	}

	private class SampleWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.i(TAG,"shouldOverrideUrlLoading : " + url);
            // Returning false lets the WebView load every clicked link itself, inside this
            // activity.
            return false;
        }

        @Override
		public void onPageFinished(WebView view, String url) {
            Log.i(TAG,"onPageFinished : " + url);
			super.onPageFinished(view, url);
			loadingDialog.cancel();
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            Log.i(TAG,"onReceivedSslError ");
            // Cancelling stops the load of any page whose certificate has an error instead of
            // proceeding to it.
            handler.cancel();
		}
	}

    @Override
    public void onBackPressed() {

        // The WebView's own history is used first; only when it has nothing to go back to is the
        // page blanked and the activity closed.
        if(mWebView.canGoBack()){
            mWebView.goBack();
        }else {
            clearWebView();
            super.onBackPressed();
        }
    }
}
