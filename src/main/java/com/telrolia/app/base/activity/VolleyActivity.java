/*
 * Activity base that tints the status bar and sends Volley requests through VolleyRequest.send.
 * One lazily created waiting dialog is shared by all requests: onReady binds it to the latest
 * request that asks for a dialog and shows it, while onPost, onError and onDestroy dismiss it if
 * it is showing. The first request to finish therefore closes the dialog even while other requests
 * are pending.
 */
package com.telrolia.app.base.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.telrolia.android.R;
import com.telrolia.app.IVolleyCallback;
import com.telrolia.app.VolleyRequest;
import com.telrolia.app.dialog.HttpLoadingDialog;

import java.util.Map;

/**
 * Screen that sends Volley requests and is their default callback: a request that asks for it
 * gets a waiting dialog from onReady until onPost or onError.
 */
public class VolleyActivity extends AppCompatActivity implements IVolleyCallback {
    private HttpLoadingDialog mHttpLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStatusBarColor exists only from API 21, so older devices keep the theme's status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, getStatusBarTintResource()));
        }
    }

    /**
     * Colour resource of the status bar.
     */
    public int getStatusBarTintResource() {
        return R.color.red_cf2711;
    }

    /**
     * Sends a request through {@link VolleyRequest#send}.
     */
    public void requestPostHttp(int method, String url, String requestTag, Map<String, String> params,
                                IVolleyCallback callback, boolean showDialog) {
        VolleyRequest.send(method, url, requestTag, params, callback, showDialog);
    }

    /* 显示等待窗 */
    private void showLoadingDialog(VolleyRequest request) {
        // Created once per activity and reused for every later request.
        if (mHttpLoadingDialog == null) {
            mHttpLoadingDialog = new HttpLoadingDialog(this);
        }
        // Rebinds the dialog each time, so it always refers to the most recent request that showed
        // it.
        mHttpLoadingDialog.bindRequest(request);
        if (!mHttpLoadingDialog.isShowing()) {
            mHttpLoadingDialog.show();
        }
    }

    /* 关闭等待窗 */
    private void dismissLoadingDialog() {
        if (mHttpLoadingDialog != null && mHttpLoadingDialog.isShowing()) {
            mHttpLoadingDialog.dismiss();
        }
    }

    @Override
    public void onReady(VolleyRequest request) {
        if (request.isShowDialog()) {
            showLoadingDialog(request);
        }
    }

    @Override
    public void onPost(VolleyRequest request, String result) {
        dismissLoadingDialog();
    }

    @Override
    public void onError(VolleyRequest request, VolleyError error) {
        dismissLoadingDialog();
    }

    /**
     * resId must be a string resource.
     */
    public void showToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        // Dismissed before the window goes away so the dialog is not left attached to a finished
        // activity.
        dismissLoadingDialog();
        super.onDestroy();
    }
}
