package com.telrolia.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;

import com.telrolia.android.R;
import com.telrolia.app.VolleyRequest;

/**
 * Waiting dialog shown while a request runs. It shows the progress part of
 * widget_loading_dialog_new; cancelling it with Back cancels the bound request.
 */
public class HttpLoadingDialog extends Dialog {
    private VolleyRequest mRequest;

    public HttpLoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.widget_loading_dialog_new);
        findViewById(R.id.loaddialog_retry_layout).setVisibility(View.GONE);
        // Taps outside do not close it; Back still cancels it and with it the request.
        setCanceledOnTouchOutside(false);
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // With no request bound, cancelling only closes the dialog.
                if (mRequest != null) {
                    mRequest.cancel();
                }
            }
        });
    }

    public void bindRequest(VolleyRequest request) {
        // Binding again replaces the earlier request; only the last one bound is cancelled.
        mRequest = request;
    }
}
