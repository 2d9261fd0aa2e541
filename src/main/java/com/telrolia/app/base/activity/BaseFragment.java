package com.telrolia.app.base.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.telrolia.app.IVolleyCallback;
import com.telrolia.app.VolleyRequest;
import com.telrolia.app.dialog.HttpLoadingDialog;

import java.util.Map;

/**
 * Base tab or page fragment. onCreateView inflates getLayoutResId() into mRootView and then runs
 * findViews, setListener and businessLogic; a layout id of 0 means no layout and no hooks.
 * Requests go through the application's queue, so they may be sent before the fragment is
 * attached and from any thread.
 */
public abstract class BaseFragment extends Fragment implements IVolleyCallback, View.OnClickListener {
    public View mRootView;
    public FragmentActivity mParentActivity;
    private HttpLoadingDialog mHttpLoadingDialog;

    public abstract int getLayoutResId();

    public abstract void findViews();

    public abstract void setListener();

    public abstract void businessLogic();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Used by the header helpers below; nothing here clears it on detach.
        mParentActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layoutResId = getLayoutResId();
        if (layoutResId == 0) {
            // No view: the hooks never run and mRootView stays null.
            return null;
        }
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        mRootView = inflater.inflate(layoutResId, container, false);
        // Views first, then listeners that use them, then the logic that may use both.
        findViews();
        setListener();
        businessLogic();
        return mRootView;
    }

    /**
     * Called by the host when the fragment's tab or page is shown.
     */
    public void onRefresh() {
    }

    /**
     * Called by the host with a refresh interval and whether timed refreshing should run.
     */
    public void setTime(int time, boolean autoRefer) {
    }

    /**
     * Sends a request through {@link VolleyRequest#send}.
     */
    public void requestHttpPost(int method, String url, String requestTag, Map<String, String> params,
                                IVolleyCallback callback, boolean showDialog) {
        VolleyRequest.send(method, url, requestTag, params, callback, showDialog);
    }

    /**
     * Shows the waiting dialog when the request asks for it and the fragment has a screen.
     */
    @Override
    public void onReady(VolleyRequest request) {
        // With no activity no dialog is shown; the request still goes, and onPost or onError only
        // dismiss a dialog that exists.
        if (request.isShowDialog() && getActivity() != null) {
            if (mHttpLoadingDialog == null) {
                mHttpLoadingDialog = new HttpLoadingDialog(getActivity());
            }
            // Rebound each time, so one dialog follows the latest request.
            mHttpLoadingDialog.bindRequest(request);
            // Not shown again while up, so overlapping requests never stack dialogs.
            if (!mHttpLoadingDialog.isShowing()) {
                mHttpLoadingDialog.show();
            }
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

    private void dismissLoadingDialog() {
        if (mHttpLoadingDialog != null && mHttpLoadingDialog.isShowing()) {
            mHttpLoadingDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Does nothing once the fragment is detached.
     */
    public void showToast(int resId) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), resId, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sets the title of the host's header; the host is a BaseToolbarActivity.
     */
    public void setFragmentHeadViewTitle(CharSequence title) {
        ((BaseToolbarActivity) mParentActivity).setHeadViewTitle(title);
    }

    public ImageView getHeadRightImageView() {
        return ((BaseToolbarActivity) mParentActivity).getmHeadRightImageView();
    }

    public TextView getHeadRightTextView() {
        return ((BaseToolbarActivity) mParentActivity).getmHeadRightText();
    }
}
