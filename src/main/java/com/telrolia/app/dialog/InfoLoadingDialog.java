package com.telrolia.app.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Waiting dialog with a message, closed by its caller.
 */
public class InfoLoadingDialog extends ProgressDialog {

    public InfoLoadingDialog(Context context, String message) {
        super(context);
        setMessage(message);
        // Back cannot close it; only a dismiss from the caller does.
        setCancelable(false);
    }
}
