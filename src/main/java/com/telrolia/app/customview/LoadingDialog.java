package com.telrolia.app.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telrolia.android.R;

/**
 * 带进度和重试控件的对话框
 */
public class LoadingDialog extends FrameLayout {

    private View loaddialog_retry_layout;
    private ProgressBar loaddialog_progressbar;
    private TextView loaddialog_progress_text;
    private String loadingText;
    private boolean isLoading;
    private ClickListener clickListener;
    private View loaddialog_progress_layout;

    public LoadingDialog(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public LoadingDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoadingDialog(Context context) {
        super(context);
        init();
    }

    /**
     * Inflates into this frame, starts with the retry area hidden and records the layout's initial
     * progress text so it can be restored after a retry.
     */
    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.widget_loading_dialog_new, this);
        // A tap anywhere on the frame acts like tapping the retry area; retryClick ignores it while
        // loading.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                retryClick();
            }
        });
        loaddialog_retry_layout = view.findViewById(R.id.loaddialog_retry_layout);
        loaddialog_retry_layout.setVisibility(GONE);
        loaddialog_retry_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                retryClick();
            }
        });
        loaddialog_progress_layout = view.findViewById(R.id.loaddialog_progress_layout);

        loaddialog_progressbar = (ProgressBar) view.findViewById(R.id.loaddialog_progressbar);
        loaddialog_progress_text = (TextView) view.findViewById(R.id.loaddialog_progress_text);
        isLoading = true;
        // Saved once here; setText overwrites the label, and retryClick puts this original text
        // back.
        loadingText = loaddialog_progress_text.getText() != null ? loaddialog_progress_text.getText().toString() : "";
    }

    /**
     * Does nothing while loading. The retry area is hidden even when no listener is set, but the
     * progress display only returns if a listener exists, so with no listener a tap leaves neither
     * area visible.
     */
    private void retryClick() {
        if (isLoading) {
            return;
        }
        loaddialog_retry_layout.setVisibility(View.GONE);
        if (clickListener != null){
            isLoading = true;
            clickListener.onClick();
            setText(loadingText);
            startProgress();
        }
    }

    private void startProgress() {
        loaddialog_progress_layout.setVisibility(View.VISIBLE);
    }

    private void stopProgress(){
        loaddialog_progress_layout.setVisibility(View.GONE);
    }

    public void setText(String text) {
        loaddialog_progress_text.setText(text);
    }

    /**
     * Replaces any earlier listener; the listener given here runs on a retry tap, once per fail.
     */
    public void fail(ClickListener clickListener) {
        this.clickListener = clickListener;
        stopProgress();
        isLoading = false;
        loaddialog_retry_layout.setVisibility(View.VISIBLE);
    }

    public void cancel() {
        this.setVisibility(GONE);
    }

    /**
     * Shows progress but does not hide the retry area, so calling show after fail displays both.
     */
    public void show() {
        this.setVisibility(VISIBLE);
        startProgress();
    }

    public interface ClickListener{
        void onClick();
    }
}
