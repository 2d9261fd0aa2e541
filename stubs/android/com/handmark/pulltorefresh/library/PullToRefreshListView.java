// Stand-in for handmark PullToRefresh (com.handmark.pulltorefresh.library): a working replacement written from the app's calls.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView that refreshes on pull. Like the library, the inner list carries one header row (the
 * pull indicator, empty unless a pull or refresh is under way), so item positions start at 1.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    private TextView mHeaderText;

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        // The XML attributes (divider, selector...) apply to the inner list, as in the library.
        ListView listView = new ListView(context, attrs);
        listView.setId(android.R.id.list);

        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        mHeaderText = new TextView(context);
        mHeaderText.setGravity(Gravity.CENTER);
        mHeaderText.setPadding(padding, padding, padding, padding);
        mHeaderText.setTextColor(Color.GRAY);
        // The labels are fixed Chinese strings here, with no arrow or progress indicator; the
        // library reads its labels from its own string resources and shows an animated indicator
        // beside them.
        mHeaderText.setText("下拉刷新");
        mHeaderText.setVisibility(View.GONE);
        FrameLayout header = new FrameLayout(context);
        header.addView(mHeaderText, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        listView.addHeaderView(header, null, false);
        return listView;
    }

    public void setAdapter(ListAdapter adapter) {
        mRefreshableView.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mRefreshableView.setOnItemClickListener(listener);
    }

    @Override
    protected boolean isReadyForPullStart() {
        ListView list = mRefreshableView;
        if (list.getChildCount() == 0) {
            return true;
        }
        return list.getFirstVisiblePosition() <= 1 && list.getChildAt(0).getTop() >= list.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ListView list = mRefreshableView;
        int count = list.getChildCount();
        if (count == 0) {
            return true;
        }
        return list.getLastVisiblePosition() >= list.getCount() - 1
                && list.getChildAt(count - 1).getBottom() <= list.getHeight() - list.getPaddingBottom();
    }

    @Override
    protected void onPullingDown(boolean pastThreshold) {
        mHeaderText.setText(pastThreshold ? "松开刷新" : "下拉刷新");
        mHeaderText.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onRefreshing(boolean pullDown) {
        // A pull up changes nothing on screen here, because there is no footer row; the library
        // shows a footer indicator for a pull up, as it does a header for a pull down.
        if (pullDown) {
            mHeaderText.setText("正在刷新...");
            mHeaderText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onReset() {
        mHeaderText.setText("下拉刷新");
        mHeaderText.setVisibility(View.GONE);
    }
}
