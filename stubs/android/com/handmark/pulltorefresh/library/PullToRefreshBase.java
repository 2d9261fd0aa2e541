// Stand-in for handmark PullToRefresh (com.handmark.pulltorefresh.library): a working replacement written from the app's calls.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * Holds one refreshable view and reports a drag down at its start or a drag up at its end to the
 * OnRefreshListener2. Both directions are on.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /** Distance, in dp, a drag must cover to start a refresh. */
    private static final int PULL_DISTANCE_DP = 50;

    T mRefreshableView;
    private OnRefreshListener2<T> mOnRefreshListener2;
    private final int mTouchSlop;
    private final int mPullDistance;
    private float mInitialY;
    private boolean mIsBeingDragged;
    private boolean mPullingDown;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mPullDistance = (int) (PULL_DISTANCE_DP * context.getResources().getDisplayMetrics().density);
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    /** Called while a drag down is under way; pastThreshold tells whether releasing would refresh. */
    protected void onPullingDown(boolean pastThreshold) {
    }

    /** Called when a refresh starts; pullDown tells its direction. */
    protected void onRefreshing(boolean pullDown) {
    }

    /** Called when a refresh completes or a drag ends without one. */
    protected void onReset() {
    }

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
    }

    public void onRefreshComplete() {
        onReset();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = ev.getY();
                mIsBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                checkDragStart(ev.getY() - mInitialY);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                break;
        }
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - mInitialY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached only when the list itself does not take the touch (e.g. it is empty).
                mInitialY = ev.getY();
                mIsBeingDragged = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mIsBeingDragged) {
                    checkDragStart(dy);
                }
                if (mIsBeingDragged && mPullingDown) {
                    onPullingDown(dy >= mPullDistance);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    // No refreshing state is kept, so a pull during a refresh fires the listener
                    // again; the library ignores pulls while it is refreshing.
                    if (mPullingDown && dy >= mPullDistance) {
                        onRefreshing(true);
                        if (mOnRefreshListener2 != null) {
                            mOnRefreshListener2.onPullDownToRefresh(this);
                        }
                    } else if (!mPullingDown && -dy >= mPullDistance) {
                        onRefreshing(false);
                        if (mOnRefreshListener2 != null) {
                            mOnRefreshListener2.onPullUpToRefresh(this);
                        }
                    } else {
                        onReset();
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    onReset();
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void checkDragStart(float dy) {
        if (dy > mTouchSlop && isReadyForPullStart()) {
            mIsBeingDragged = true;
            mPullingDown = true;
        } else if (dy < -mTouchSlop && isReadyForPullEnd()) {
            mIsBeingDragged = true;
            mPullingDown = false;
        }
    }
}
