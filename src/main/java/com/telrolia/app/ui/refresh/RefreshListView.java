/*
 * Implements a pull-to-refresh ListView whose first header row is a status panel hidden above the
 * list by negative top padding. initView measures that panel once and stores its height, which all
 * later padding math relies on. onScroll keeps firstItemIndex current, and onTouchEvent uses it so
 * a pull only starts at the top of the list. Drags move the state between DONE, PULL_To_REFRESH
 * and RELEASE_To_REFRESH, and a release past the threshold enters REFRESHING and calls the
 * listener. changeHeaderViewByState applies each state to the panel, and a call to
 * onRefreshComplete returns it to DONE.
 */
package com.telrolia.app.ui.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telrolia.android.R;
import com.telrolia.app.utils.ClientTime;

/**
 * Pull-to-refresh list. Gestures are handled only while isRefresh is true, which
 * setOnRefreshListener sets; the listener ends each refresh with onRefreshComplete. State values
 * follow IRefreshConstant: 0 release, 1 pull, 2 refreshing, 3 done, 4 loading.
 */
public class RefreshListView extends ListView implements AbsListView.OnScrollListener
{
  private static final String TAG = "--------------------------cn.eshore.chat.ui.RefreListView";
  /**
   * First visible row as last reported by onScroll; 0 means the header panel row is at the top,
   * the only position from which a pull may begin.
   */
  private int firstItemIndex;
  private ImageView arrowImage;
  private ProgressBar progressBar;
  private TextView tiosTextView;
  private TextView lastUpdateTextView;
  /**
   * Current IRefreshConstant value; it starts as DONE and is changed only by onTouchEvent and
   * onRefreshComplete.
   */
  private int state;
  /**
   * Set when a drag crosses into RELEASE_To_REFRESH, so that dropping back to PULL_To_REFRESH
   * plays the reverse arrow rotation; cleared on use and on finger up.
   */
  private boolean isBack;
  private RotateAnimation animation;
  private RotateAnimation reverseAnimation;
  /**
   * True once a start Y is recorded for the current gesture, either on down or on the first move
   * at the top; reset on finger up.
   */
  private boolean isRecored;
  /**
   * Measured natural height of the header panel; its negative is the top padding that hides the
   * panel.
   */
  private int headContenVHeight;
  private int startY;
  private int headContentVWidth;
  private LinearLayout headView;
  private LayoutInflater inflater;
  /**
   * Gates all pull handling in onTouchEvent; false until a listener is set.
   */
  private boolean isRefresh;
  private IOnRefreshListener refreshListener;

  public RefreshListView(Context context, AttributeSet attrs,int defStyle)
  {
    super(context, attrs, defStyle);
    initView(context);
  }

  public RefreshListView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView(context);
  }

  public RefreshListView(Context context) {
    super(context);
    initView(context);
  }

  private void initView(Context context)
  {
    this.inflater = LayoutInflater.from(context);

    // Inflated with no parent, so the root gets no layout params and measureView supplies default
    // ones.
    this.headView = ((LinearLayout)this.inflater.inflate(R.layout.layout_head_refresh, null));
    this.arrowImage = ((ImageView)this.headView.findViewById(R.id.head_arrowImageView));
    this.arrowImage.setMinimumWidth(70);
    this.arrowImage.setMinimumHeight(50);
    this.progressBar = ((ProgressBar)this.headView.findViewById(R.id.head_progressBar));
    this.tiosTextView = ((TextView)this.headView.findViewById(R.id.head_tipsTextView));
    this.lastUpdateTextView = ((TextView)this.headView.findViewById(R.id.head_lastUpdatedTextView));
    this.lastUpdateTextView.setText("最近更新:" + ClientTime.getDate());
    // Measured before any layout pass so the height is known now; for example, a 60px panel gets
    // top padding -60 and is fully hidden.
    measureView(headView);
    this.headContenVHeight = this.headView.getMeasuredHeight();
    this.headContentVWidth = this.headView.getMeasuredWidth();
    this.headView.setPadding(0, -1 * this.headContenVHeight, 0, 0);
    this.headView.invalidate();
    // Added as a non-selectable header with no data, so it takes list position 0, ahead of the
    // adapter rows.
    addHeaderView(this.headView, null, false);
    // The list listens to its own scrolling to keep firstItemIndex up to date.
    setOnScrollListener(this);

    // Turns the arrow half a turn around its centre over 250 ms when the release threshold is
    // reached; fillAfter keeps the final angle.
    this.animation = new RotateAnimation(0.0F, -180.0F,Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
    this.animation.setInterpolator(new LinearInterpolator());
    this.animation.setDuration(250);
    this.animation.setFillAfter(true);

    // Turns the arrow back to its start angle when the drag falls below the threshold again.
    this.reverseAnimation = new RotateAnimation(-180.0F, 0.0F, Animation.RELATIVE_TO_SELF, 0.5F,Animation.RELATIVE_TO_SELF, 0.5F);
    this.reverseAnimation.setInterpolator(new LinearInterpolator());
    this.reverseAnimation.setDuration(200);
    this.reverseAnimation.setFillAfter(true);

    this.state = IRefreshConstant.DONE;

    this.isRefresh = false;
  }

  /**
   * Measures a view that has no parent yet. A parent spec of 0 is unspecified mode with size 0, so
   * the width is not bounded by a parent. A positive fixed height is measured exactly, while a
   * wrap or match height is measured unspecified, so getMeasuredHeight gives the content height.
   */
  private void measureView(View child)
  {
    ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
    if (layoutParams == null) {
      layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
    int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, layoutParams.width);

    int lpHeight = layoutParams.height;
    int childHeightSpec;
    if (lpHeight > 0)
    {
      childHeightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight, View.MeasureSpec.EXACTLY);
    }
    else
    {
      childHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    }
    child.measure(childWidthSpec, childHeightSpec);
  }

  /**
   * Overload taking a BaseAdapter; it only passes the adapter on to ListView.
   */
  public void setAdapter(BaseAdapter adapter)
  {
    super.setAdapter(adapter);
  }

  /**
   * The listener is told when a pull is released far enough; pulls are handled from now on.
   */
  public void setOnRefreshListener(IOnRefreshListener refreshListener)
  {
    this.refreshListener = refreshListener;
    this.isRefresh = true;
  }

  /**
   * Ends a refresh: the header collapses and shows the new update time.
   */
  public void onRefreshComplete()
  {
    this.state = IRefreshConstant.DONE;
    this.lastUpdateTextView.setText("最近更新:" + ClientTime.getDate());
    changeHeaderViewByState();
  }

  /**
   * Runs once per release past the threshold; the header stays in REFRESHING until
   * onRefreshComplete is called, because touch handling ignores that state.
   */
  private void onRefresh()
  {
    if (this.refreshListener != null)
      this.refreshListener.onRefresh();
  }

  // Updates the header views to match the current state (see IRefreshConstant).
  private void changeHeaderViewByState()
  {
    switch (state)
    {
      case IRefreshConstant.RELEASE_To_REFRESH:
      {
        arrowImage.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        tiosTextView.setVisibility(View.VISIBLE);
        lastUpdateTextView.setVisibility(View.VISIBLE);

        // Clearing first drops any running or held rotation before the flip starts.
        arrowImage.clearAnimation();
        arrowImage.startAnimation(animation);

        tiosTextView.setText("松开刷新");

        Log.e(TAG, "当前状态，松开刷新");
        break;
      }
      case IRefreshConstant.PULL_To_REFRESH:
      {
        progressBar.setVisibility(View.GONE);
        tiosTextView.setVisibility(View.VISIBLE);
        lastUpdateTextView.setVisibility(View.VISIBLE);
        arrowImage.clearAnimation();
        arrowImage.setVisibility(View.VISIBLE);

        // The reverse rotation runs only when coming back from RELEASE_To_REFRESH; a pull that
        // begins from DONE leaves the arrow as it is.
        if (isBack)
        {
          isBack = false;
          arrowImage.clearAnimation();
          arrowImage.startAnimation(reverseAnimation);

          tiosTextView.setText("下拉刷新");
        }
        else
        {
          tiosTextView.setText("下拉刷新");
        }
        Log.e(TAG, "当前状态，下拉刷新");
        break;
      }
      case IRefreshConstant.REFRESHING:
      {
        // Zero top padding shows the panel at exactly its natural height while the refresh runs.
        headView.setPadding(0, 0, 0, 0);

        progressBar.setVisibility(View.VISIBLE);
        arrowImage.clearAnimation();
        arrowImage.setVisibility(View.GONE);
        tiosTextView.setText("正在刷新...");
        lastUpdateTextView.setVisibility(View.VISIBLE);

        Log.e(TAG, "当前状态,正在刷新...");
        break;
      }
      case IRefreshConstant.DONE:
      {
        // Hides the panel again and resets the arrow drawable for the next pull.
        headView.setPadding(0, -1 * headContenVHeight, 0, 0);

        progressBar.setVisibility(View.GONE);
        arrowImage.clearAnimation();
        arrowImage.setImageResource(R.drawable.arrow_down);
        tiosTextView.setText("下拉刷新");
        lastUpdateTextView.setVisibility(View.VISIBLE);

        Log.e(TAG, "当前状态，done");
        break;
      }
      default:
        break;
    }
  }

  public boolean onTrackballEvent(MotionEvent event)
  {
    return super.onTrackballEvent(event);
  }

  /**
   * Tracks one pull gesture without consuming it: ListView's own handling always runs afterwards
   * and its result is returned, so normal scrolling still works.
   */
  public boolean onTouchEvent(MotionEvent event) {
    if (this.isRefresh)
    {
      switch (event.getAction())
      {
        case MotionEvent.ACTION_DOWN:
        {
          // A start point is recorded only when the header row is at the top and none has been
          // recorded for this gesture yet.
          if ((this.firstItemIndex != 0) || (this.isRecored)) break;
          this.isRecored = true;
          this.startY = ((int)event.getY());

          Log.e(TAG, "在down时候记录当前位置");
          break;
        }
        case MotionEvent.ACTION_UP:
        {
          // A release during a refresh leaves the state alone. A release in PULL_To_REFRESH
          // collapses the panel, while one in RELEASE_To_REFRESH starts the refresh and notifies
          // the listener.
          if ((this.state != IRefreshConstant.REFRESHING) && (this.state != IRefreshConstant.LOADING))
          {
            if (this.state == IRefreshConstant.DONE);
            if (this.state == IRefreshConstant.PULL_To_REFRESH)
            {
              this.state = IRefreshConstant.DONE;
              changeHeaderViewByState();

              Log.e(TAG, "由下拉刷新状态，到done状态");
            }

            if (this.state == IRefreshConstant.RELEASE_To_REFRESH)
            {
              this.state = IRefreshConstant.REFRESHING;
              changeHeaderViewByState();
              onRefresh();

              Log.e(TAG, "由松开刷新状态，到done状态");
            }
          }

          // Reset so the next gesture records a fresh start point.
          this.isRecored = false;
          this.isBack = false;

          break;
        }
        case MotionEvent.ACTION_MOVE:
        {
          int tempY = (int)event.getY();
          // A gesture that began lower in the list starts a pull once scrolling brings the header
          // row to the top, measured from that move's Y.
          if ((!this.isRecored) && (this.firstItemIndex == 0))
          {
            Log.e(TAG, "在move时候记录下位置");
            this.isRecored = true;
            this.startY = tempY;
          }

          if ((this.state != IRefreshConstant.REFRESHING) && (this.isRecored) && (this.state != IRefreshConstant.LOADING))
          {
            // These checks run in order on one event, so a state set by an earlier block is
            // examined again by the later ones before the padding is applied.
            if (this.state == IRefreshConstant.RELEASE_To_REFRESH)
            {
              // Keeps the list pinned at its top so the drag grows the header instead of scrolling
              // the rows.
              setSelection(0);

              // Drag distance is divided by RATIO with integer division; with a 60px panel, a
              // 150px drag gives 50, which is below 60, so the state drops back to
              // PULL_To_REFRESH.
              if (((tempY - this.startY) / IRefreshConstant.RATIO < this.headContenVHeight) && (tempY - this.startY > 0))
              {
                this.state = IRefreshConstant.PULL_To_REFRESH;
                changeHeaderViewByState();

                Log.e(TAG, "由松开刷新状态转变到下拉刷新状态");
              }
              else
              {
                if (tempY - this.startY <= 0)
                {
                  this.state = IRefreshConstant.DONE;
                  changeHeaderViewByState();
                }

              }

            }

            if (this.state == IRefreshConstant.PULL_To_REFRESH)
            {
              setSelection(0);

              // The threshold is reached when the scaled drag equals the panel height: with a 60px
              // panel, a 180px drag gives 60 and switches to RELEASE_To_REFRESH.
              if ((tempY - this.startY) / IRefreshConstant.RATIO >= this.headContenVHeight)
              {
                this.state = IRefreshConstant.RELEASE_To_REFRESH;
                this.isBack = true;
                changeHeaderViewByState();
              }
              else if (tempY - this.startY <= 0)
              {
                this.state = IRefreshConstant.DONE;
                changeHeaderViewByState();
              }

            }

            // Any downward drag from DONE begins a pull.
            if ((this.state == IRefreshConstant.DONE) && (tempY - this.startY > 0))
            {
              this.state = IRefreshConstant.PULL_To_REFRESH;
              changeHeaderViewByState();
            }

            if (this.state == IRefreshConstant.PULL_To_REFRESH)
            {
              // Reveals the panel in proportion to the drag: with a 60px panel, a 90px drag gives
              // 90/3 = 30, so padding -30 shows half of it.
              this.headView.setPadding(0, -1 * this.headContenVHeight + (tempY - this.startY) / IRefreshConstant.RATIO, 0, 0);
            }

            if (this.state == IRefreshConstant.RELEASE_To_REFRESH)
            {
              // Beyond the threshold the padding turns positive and pushes the panel down with
              // space above it; a 240px drag on a 60px panel gives 80 - 60 = 20.
              this.headView.setPadding(0, (tempY - this.startY) / IRefreshConstant.RATIO - this.headContenVHeight, 0, 0);
            }
          }
          break;
        }
      }
    }

    return super.onTouchEvent(event);
  }

  public void onScrollStateChanged(AbsListView view, int scrollState) {
  }

  /**
   * Called for the list's own scrolls, since initView registered the list as its scroll listener;
   * it stores the first visible position that onTouchEvent checks.
   */
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,int totalItemCount)
  {
    this.firstItemIndex = firstVisibleItem;
  }

  /**
   * State codes held in state, plus RATIO, the divisor that turns finger travel into header
   * padding.
   */
  public static abstract interface IRefreshConstant
  {
    public static final int RELEASE_To_REFRESH = 0;
    public static final int PULL_To_REFRESH = 1;
    public static final int REFRESHING = 2;
    public static final int DONE = 3;
    public static final int LOADING = 4;
    public static final int RATIO = 3;
  }

  /**
   * Called when a release starts a refresh; the implementer should later call onRefreshComplete to
   * collapse the header.
   */
  public static abstract interface IOnRefreshListener
  {
    public abstract void onRefresh();
  }
}
