package com.telrolia.app.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telrolia.android.R;
import com.telrolia.app.TestBackend;
import com.telrolia.app.adapter.BannerPagerAdapter;
import com.telrolia.app.customview.BannerView;
import com.telrolia.app.entity.NewInfo;
import com.telrolia.backend.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The checks shared by the two screens of tabs over paged lists (TodayTopActivity,
 * AetailsActivity); each subclass names its screen and what the server's data gives it.
 */
public abstract class PagedTabsScreenCase {

    private final Class<? extends Activity> mScreen;
    private final String mTitle;
    private final String[] mTabNames;
    private final String[] mTabIds;
    private final String mListPath;
    private final int mFirstTabRows;

    /** listPath is under BackendServer.DATA_PATH; firstTabRows: all rows of the first tab on the server. */
    protected PagedTabsScreenCase(Class<? extends Activity> screen, String title, String[] tabNames, String[] tabIds,
                                  String listPath, int firstTabRows) {
        mScreen = screen;
        mTitle = title;
        mTabNames = tabNames;
        mTabIds = tabIds;
        // The full path is what the server records, so it is the key for requests() and
        // lastParams().
        mListPath = BackendServer.DATA_PATH + listPath;
        mFirstTabRows = firstTabRows;
    }

    private Application mApp;
    private BackendServer mServer;
    private Activity mActivity;
    private TabLayout mTabs;
    private PullToRefreshListView mPull;
    private ListView mList;

    @Before
    public void setUp() {
        mApp = RuntimeEnvironment.getApplication();
        mServer = TestBackend.start(mApp);
        mActivity = Robolectric.buildActivity(mScreen).setup().get();
        mTabs = (TabLayout) mActivity.findViewById(R.id.tabLayout);
        mPull = (PullToRefreshListView) mActivity.findViewById(R.id.pullToRefresh_view);
        mList = mPull.getRefreshableView();
        // The server pages by 10 rows, so a first page of 10 means the screen's first list reply
        // has arrived.
        TestBackend.await(() -> rows() == 10);
    }

    private int rows() {
        // getCount includes the pull header, so it is taken off. A null adapter counts as 0, which
        // lets await poll before any reply.
        return mList.getAdapter() == null ? 0 : mList.getAdapter().getCount() - mList.getHeaderViewsCount();
    }

    private int listRequests() {
        // Counts only list requests. Banner and tab requests go to other paths and do not count.
        return Collections.frequency(mServer.requests(), mListPath);
    }

    /** Drags on the pull list from one height fraction to another, as a finger would. */
    private void drag(float from, float to) {
        // Lets earlier posted work and animations settle, so the gesture starts from a resting
        // list.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        float h = mPull.getHeight();
        long t = SystemClock.uptimeMillis();
        // x stays at 50 and y is a fraction of the height. With h = 1000 and a drag from 0.9 to
        // 0.1, the five moves land at 740, 580, 420, 260 and 100.
        mPull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, h * from, 0));
        for (int i = 1; i <= 5; i++) {
            mPull.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 50,
                    h * (from + (to - from) * i / 5), 0));
        }
        mPull.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 50, h * to, 0));
        // Runs the work the release posts, such as starting a refresh.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    private void pullUp() {
        // A pull up only loads more when the list is at its end, so it scrolls to the last item
        // first.
        mList.setSelection(mList.getCount() - 1);
        drag(0.9f, 0.1f);
    }

    /** Tabs and banner from the server, the first tab's first page; a row and a banner picture open the web screen. */
    @Test
    public void tabsBannerFirstPageAndLinks() {
        ShadowLooper.idleMainLooper();
        assertEquals(mTitle, ((TextView) mActivity.findViewById(R.id.head_view_textView)).getText().toString());
        assertEquals(mTabNames.length, mTabs.getTabCount());
        for (int i = 0; i < mTabNames.length; i++) {
            assertEquals(mTabNames[i], mTabs.getTabAt(i).getText().toString());
        }
        assertEquals(mTabIds[0], mServer.lastParams(mListPath).get("ptype"));

        // Position 0 is the pull header, so position 1 is the first news row.
        mList.getAdapter().getView(1, null, mList).performClick(); // the first row, after the pull header
        Intent row = Shadows.shadowOf(mApp).getNextStartedActivity();
        assertEquals(YBK58WebViewActivity.class.getName(), row.getComponent().getClassName());
        // A list row opens the web screen with FromType 4. A banner picture uses 6.
        assertEquals(4, row.getIntExtra("FromType", 0));
        assertEquals(((NewInfo) mList.getAdapter().getItem(1)).getHrefUrl(), row.getStringExtra("url"));
        assertTrue(row.getStringExtra("url").startsWith(mServer.url() + "/h5/"));

        BannerView banner = (BannerView) mActivity.findViewById(R.id.today_top_binnerview);
        TestBackend.await(() -> banner.getAdapter() != null && banner.getChildCount() > 0);
        assertEquals(2, banner.getAdapter().getCount());
        // Gives the banner time to lay out its pages before their positions are read.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        for (int i = 0; i < banner.getChildCount(); i++) {
            // Only the page on screen sits at left 0. The other children are neighbouring pages
            // off screen.
            if (banner.getChildAt(i).getLeft() == 0) {
                banner.getChildAt(i).performClick();
            }
        }
        Intent pic = Shadows.shadowOf(mApp).getNextStartedActivity();
        assertEquals(6, pic.getIntExtra("FromType", 0));
        assertEquals(((BannerPagerAdapter) banner.getAdapter()).getPicUrls().get(0).getAdvtHrefUrl(), pic.getStringExtra("url"));
        assertTrue(pic.getStringExtra("url").startsWith(mServer.url() + "/h5/banner/"));

        mTabs.getTabAt(1).select();
        TestBackend.await(() -> mTabIds[1].equals(mServer.lastParams(mListPath).get("ptype")));
        // Two requests: the first tab's and the second tab's. 10 rows means the second tab's first
        // page has replaced the first tab's list.
        TestBackend.await(() -> rows() == 10 && listRequests() == 2);
    }

    /** A pull up loads the next page until pageCount, then asks no more; a pull down reloads the first page. */
    @Test
    public void pullUpPagesThenPullDownReloads() throws Exception {
        // Rounds up. 23 rows make (23 + 9) / 10 = 3 pages.
        int pages = (mFirstTabRows + 9) / 10;
        for (int page = 2; page <= pages; page++) {
            pullUp();
            // The last page can be short. Page 3 of 23 rows brings the total to 23, not 30.
            final int expected = Math.min(mFirstTabRows, page * 10);
            TestBackend.await(() -> rows() == expected);
            assertEquals(String.valueOf(page), mServer.lastParams(mListPath).get("pageIndex"));
        }
        // One pull past the last page must send nothing. The sleep gives a wrongly sent request
        // time to reach the server before the count.
        pullUp();
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals(pages, listRequests());

        // A pull down only refreshes from the top of the list.
        mList.setSelection(0);
        drag(0.1f, 0.9f);
        // One more request than the pages, and the list back to the first page's 10 rows.
        TestBackend.await(() -> listRequests() == pages + 1 && rows() == 10);
        assertEquals("1", mServer.lastParams(mListPath).get("pageIndex"));
        assertEquals(mTabIds[0], mServer.lastParams(mListPath).get("ptype"));

        // A pull down the server does not answer: the list view must show the cleared list, so a
        // scroll of it afterwards still works.
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS); // the replies' indicator closings
        // Stopped, so the next pull down's request fails.
        mServer.stop();
        drag(0.1f, 0.9f);
        // This upward drag scrolls the cleared list. It must not fail now that only the header is
        // left.
        drag(0.9f, 0.1f);
        // Only header views remain, so the failed reload left the list empty.
        assertEquals(mList.getHeaderViewsCount(), mList.getCount());
        // and the failed request still closes the pull indicator
        View indicator = ((ViewGroup) mList.getChildAt(0)).getChildAt(0);
        // The header's first child is the indicator. It shows while the failed request is pending.
        assertEquals(View.VISIBLE, indicator.getVisibility());
        TestBackend.await(() -> {
            // The indicator closes on a delay on the main looper, so each poll advances it by 200
            // ms.
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            return indicator.getVisibility() == View.GONE;
        });
    }
}
