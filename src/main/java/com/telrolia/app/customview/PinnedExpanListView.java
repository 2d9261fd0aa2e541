/*
 * Draws a separate header view over an ExpandableListView and keeps it matched to the group whose
 * row is at the top. onMeasure and onLayout size and place the header, and dispatchDraw paints it
 * over the rows while mHeaderVisible is set. configureHeaderView runs from onLayout and from every
 * onScroll; it asks the adapter for a state, then moves or fades the header. Group clicks are
 * taken over so that toggleGroup expands or collapses the group and reports the new status to the
 * adapter. The adapter must implement IPinnedExpanAdapter, because setAdapter casts it.
 */
package com.telrolia.app.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * Expandable list whose top group keeps its header pinned above the rows while its children
 * scroll by; the next group's row pushes it up. A tap on a group row or on the pinned header
 * expands or collapses that group.
 */
public class PinnedExpanListView extends ExpandableListView implements AbsListView.OnScrollListener,
        ExpandableListView.OnGroupClickListener {

    /**
     * Implemented by the adapter: says how the header looks for a list position and fills it.
     */
    public interface IPinnedExpanAdapter {
        /**
         * The values getHeaderState may return. configureHeaderView has no branch for any other
         * value, so mHeaderVisible keeps its previous setting.
         */
        int PINNED_HEADER_GONE = 0;
        int PINNED_HEADER_VISIBLE = 1;
        int PINNED_HEADER_PUSHED_UP = 2;

        int getHeaderState(int groupPosition, int childPosition);

        void configHeader(View header, int groupPosition, int childPosition, int alpha);

        /**
         * toggleGroup reports 1 after expanding a group and 0 after collapsing it.
         */
        void setGroupClickStatus(int groupPosition, int status);

        int getGroupClickStatus(int groupPosition);
    }

    /**
     * Full opacity is passed to configHeader; only the pushed-up case scales it down.
     */
    private static final int MAX_ALPHA = 255;

    private IPinnedExpanAdapter mAdapter;
    /**
     * Not added as a child of the list: it is measured, laid out and drawn by hand, so
     * onTouchEvent hit-tests it against its bounds.
     */
    private View mHeaderView;
    private boolean mHeaderVisible;
    /**
     * Cached in onMeasure for the layout calls and for the touch hit test.
     */
    private int mHeaderViewWidth;
    private int mHeaderViewHeight;
    /**
     * True while a touch that started on the pinned header is going on.
     */
    private boolean mHeaderTouched;

    public PinnedExpanListView(Context context) {
        super(context);
        initView();
    }

    public PinnedExpanListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        setOnScrollListener(this);
        setOnGroupClickListener(this);
    }

    /**
     * The view must not be null, because it is dereferenced at once. A header with no layout
     * params gets list-style MATCH_PARENT by WRAP_CONTENT params, so measureChild can measure it.
     */
    public void setHeaderView(View view) {
        mHeaderView = view;
        if (mHeaderView.getLayoutParams() == null) {
            mHeaderView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        setFadingEdgeLength(0);
        // Makes onMeasure and onLayout run again, so the new header gets a size and a position.
        requestLayout();
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        super.setAdapter(adapter);
        // Throws ClassCastException unless the adapter also implements IPinnedExpanAdapter. A null
        // adapter passes the cast and leaves mAdapter null, and configureHeaderView checks for
        // that.
        mAdapter = (IPinnedExpanAdapter) adapter;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        toggleGroup(groupPosition);
        return true;
    }

    private void toggleGroup(int groupPosition) {
        if (isGroupExpanded(groupPosition)) {
            collapseGroup(groupPosition);
            mAdapter.setGroupClickStatus(groupPosition, 0);
        } else {
            expandGroup(groupPosition);
            mAdapter.setGroupClickStatus(groupPosition, 1);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mHeaderView != null) {
            // Measured with the list's own specs after the list itself, so a MATCH_PARENT header
            // takes the list's width.
            measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
            mHeaderViewWidth = mHeaderView.getMeasuredWidth();
            mHeaderViewHeight = mHeaderView.getMeasuredHeight();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mHeaderView != null) {
            // Puts the header back at the top; configureHeaderView moves it again if the state is
            // pushed up.
            mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
            configureHeaderView(getFirstVisiblePosition());
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn after the rows, so it covers the row underneath it.
        super.dispatchDraw(canvas);
        if (mHeaderVisible) {
            drawChild(canvas, mHeaderView, getDrawingTime());
        }
    }

    /**
     * Puts the header in the state the adapter gives for the group at the given flat position.
     */
    private void configureHeaderView(int firstVisiblePosition) {
        // Returns early until both the header and the adapter are set, and while there are no
        // groups; mHeaderVisible keeps its last value in these cases.
        if (mHeaderView == null || mAdapter == null || getExpandableListAdapter().getGroupCount() == 0) {
            return;
        }
        // Turns the flat position, which counts group rows and child rows, into a packed
        // group/child position. A position that maps to no group or child gives the null type and
        // hides the header.
        long packed = getExpandableListPosition(firstVisiblePosition);
        if (getPackedPositionType(packed) == PACKED_POSITION_TYPE_NULL) {
            mHeaderVisible = false;
            return;
        }
        int groupPosition = getPackedPositionGroup(packed);
        int childPosition = getPackedPositionChild(packed);
        int state = mAdapter.getHeaderState(groupPosition, childPosition);
        switch (state) {
            case IPinnedExpanAdapter.PINNED_HEADER_GONE:
                mHeaderVisible = false;
                break;
            case IPinnedExpanAdapter.PINNED_HEADER_VISIBLE:
                mAdapter.configHeader(mHeaderView, groupPosition, childPosition, MAX_ALPHA);
                // Re-laid out only if the header was moved, for example back from a pushed-up
                // offset.
                if (mHeaderView.getTop() != 0) {
                    mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
                }
                mHeaderVisible = true;
                break;
            case IPinnedExpanAdapter.PINNED_HEADER_PUSHED_UP:
                // The last child of the group is at the top: the header moves up with its bottom.
                View firstView = getChildAt(0);
                int y = 0;
                int alpha = MAX_ALPHA;
                // Example with a 60 px header: if the first row's bottom is at 45, y = 45 - 60 =
                // -15 and alpha = 255 * 45 / 60 = 191, so the header slides 15 px up and partly
                // fades. If the bottom is at 60 or lower, the header stays at 0 with full alpha.
                if (firstView != null && firstView.getBottom() < mHeaderViewHeight) {
                    y = firstView.getBottom() - mHeaderViewHeight;
                    alpha = MAX_ALPHA * (mHeaderViewHeight + y) / mHeaderViewHeight;
                }
                mAdapter.configHeader(mHeaderView, groupPosition, childPosition, alpha);
                if (mHeaderView.getTop() != y) {
                    mHeaderView.layout(0, y, mHeaderViewWidth, mHeaderViewHeight + y);
                }
                mHeaderVisible = true;
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mHeaderVisible) {
            // Uses the header's current top and bottom, so a pushed-up header only answers touches
            // over the part that is still on screen.
            boolean onHeader = ev.getX() <= mHeaderViewWidth && ev.getY() >= mHeaderView.getTop()
                    && ev.getY() <= mHeaderView.getBottom();
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (onHeader) {
                        mHeaderTouched = true;
                        // Consuming the down event keeps the list from pressing or scrolling the
                        // row under the header.
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // A touch that started on the header ends here. If the finger lifts off the
                    // header, the event is consumed and nothing is toggled.
                    if (mHeaderTouched) {
                        mHeaderTouched = false;
                        if (onHeader) {
                            // The pinned header stands for the group at the top of the list.
                            int groupPosition = getPackedPositionGroup(getExpandableListPosition(getFirstVisiblePosition()));
                            toggleGroup(groupPosition);
                            // Scrolls the list so the toggled group's row is at the top.
                            setSelectedGroup(groupPosition);
                        }
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    mHeaderTouched = false;
                    break;
            }
            // Moves of a touch that started on the header are consumed as well, so the list does
            // not scroll under it.
            if (mHeaderTouched) {
                return true;
            }
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Runs on every scroll callback, so the header follows the top row as it moves.
        configureHeaderView(firstVisibleItem);
    }
}
