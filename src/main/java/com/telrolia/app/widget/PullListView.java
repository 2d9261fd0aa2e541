package com.telrolia.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

/**
 * List that asks its listener for fresh data when pulled down at the top, and for the next page
 * when its "加载更多" footer is tapped.
 */
public class PullListView extends ListView {

    public interface OnRefreshListener {
        /**
         * @param isTop true for a pull down at the top, false for the load-more footer
         */
        void onRefresh(boolean isTop);
    }

    /**
     * Downward drag, in pixels, that counts as a pull.
     */
    private static final int PULL_DISTANCE = 80;

    private OnRefreshListener mOnRefreshListener;
    private TextView mFooterText;
    private float mDownY;

    public PullListView(Context context) {
        super(context);
        initView(context);
    }

    public PullListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        mFooterText = new TextView(context);
        mFooterText.setText("加载更多");
        mFooterText.setGravity(Gravity.CENTER);
        mFooterText.setPadding(0, 30, 0, 30);
        mFooterText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnRefreshListener != null) {
                    mOnRefreshListener.onRefresh(false);
                }
            }
        });
        addFooterView(mFooterText, null, false);
    }

    public void setonRefreshListener(OnRefreshListener listener) {
        mOnRefreshListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                // A pull counts only when the list already showed its first row at the top.
                boolean atTop = getFirstVisiblePosition() == 0
                        && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
                if (atTop && ev.getY() - mDownY > PULL_DISTANCE && mOnRefreshListener != null) {
                    mOnRefreshListener.onRefresh(true);
                }
                break;
        }
        return super.onTouchEvent(ev);
    }
}
