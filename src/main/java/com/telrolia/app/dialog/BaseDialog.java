package com.telrolia.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

/**
 * Dialog whose content is the layout a subclass names in getLayoutResId.
 */
public abstract class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
    }

    public abstract int getLayoutResId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Content is set in onCreate, so a subclass's views exist only after that has run, at the
        // latest on first show.
        setContentView(getLayoutResId());
    }
}
