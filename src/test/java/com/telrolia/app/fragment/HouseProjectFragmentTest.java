/*
 * Tests the home tab of the main activity against the test backend: the banner, the grid of
 * blocks, the top quote rows and the paged news list. The setup opens the activity, finds the home
 * fragment by tag and waits until blocks, quotes and news have all arrived. The tests then click
 * into each screen, page through the news and follow the top quotes refresh timer. They advance
 * the looper's clock for timers and count server requests for the calls those timers make.
 */
package com.telrolia.app.fragment;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.telrolia.android.R;
import com.telrolia.app.TestBackend;
import com.telrolia.app.activity.AetailsActivity;
import com.telrolia.app.activity.AppMainActivity;
import com.telrolia.app.activity.CalendarCardActivity;
import com.telrolia.app.activity.ChatroomListActivity;
import com.telrolia.app.activity.DataCenterMainActivity;
import com.telrolia.app.activity.OpenAccountWenJiaoSuoActivity;
import com.telrolia.app.activity.ServiceCenterActivity;
import com.telrolia.app.activity.TodayTopActivity;
import com.telrolia.app.activity.YBK58WebViewActivity;
import com.telrolia.app.customview.BannerView;
import com.telrolia.app.entity.NewInfo;
import com.telrolia.backend.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.Collections;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class HouseProjectFragmentTest {

    /**
     * Request paths as the server records them, counted with Collections.frequency over the
     * server's request list.
     */
    private static final String TOP = BackendServer.DATA_PATH + "/getTopExchangeInfoList";
    private static final String NEWS = BackendServer.DATA_PATH + "/getDataPageList/homeNewsList";

    private Application mApp;
    private BackendServer mServer;
    private ActivityController<AppMainActivity> mController;
    private AppMainActivity mMain;
    private ListView mNews;
    private ViewGroup mBlocks;
    private ViewGroup mQuotes;

    @Before
    public void setUp() {
        mApp = RuntimeEnvironment.getApplication();
        mServer = TestBackend.start(mApp);
        mController = Robolectric.buildActivity(AppMainActivity.class).setup();
        mMain = mController.get();
        // The fragment is looked up by tag, so the activity must have added it under
        // "HouseProjectFragment" during setup.
        View root = mMain.getSupportFragmentManager().findFragmentByTag("HouseProjectFragment").getView();
        mNews = (ListView) root.findViewById(R.id.house_project_listview);
        mBlocks = (ViewGroup) root.findViewById(R.id.house_project_block_layout);
        mQuotes = (ViewGroup) root.findViewById(R.id.house_project_quotation_layout);
        // All three sections fill asynchronously from the server; the tests below rely on each
        // already having content.
        TestBackend.await(() -> mBlocks.getChildCount() > 0 && mQuotes.getChildCount() > 0 && newsRows() > 0);
    }

    private int newsRows() {
        // The list adapter also counts header views, which are not news rows, so they are
        // subtracted.
        return mNews.getAdapter().getCount() - mNews.getHeaderViewsCount();
    }

    private View block(int i) {
        // Blocks sit in rows of four: the row is i / 4 and the position in the row is i % 4, so
        // block 5 is the second child of the second row.
        return ((ViewGroup) mBlocks.getChildAt(i / 4)).getChildAt(i % 4);
    }

    /** Gives a request that may have been sent time to reach the server. */
    private static void settle() throws InterruptedException {
        // A request may still be on its way from a worker thread, so real time passes before
        // counting. The looper is then idled to run any reply callback.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
    }

    /** Banner, blocks, top quotes and news come from the server; each block opens its screen. */
    @Test
    public void homeTabFilledAndBlocksOpenScreens() {
        BannerView banner = (BannerView) mMain.findViewById(R.id.house_project_bannerview);
        TestBackend.await(() -> banner.getAdapter() != null);
        assertEquals(3, banner.getAdapter().getCount());
        assertEquals("今日头条", ((TextView) block(0).findViewById(R.id.item_homeblock_text)).getText().toString());
        assertEquals(3, ((ViewGroup) mQuotes.getChildAt(0)).getChildCount());
        assertEquals(10, newsRows());

        // Blocks 3 and 4 both open the calendar screen and differ only in their "type" extra, 1
        // and 2, which is i - 2.
        Class<?>[] screens = {TodayTopActivity.class, AetailsActivity.class, DataCenterMainActivity.class,
                CalendarCardActivity.class, CalendarCardActivity.class, ServiceCenterActivity.class,
                OpenAccountWenJiaoSuoActivity.class, ChatroomListActivity.class};
        for (int i = 0; i < screens.length; i++) {
            block(i).performClick();
            Intent intent = Shadows.shadowOf(mApp).getNextStartedActivity();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            if (i == 3 || i == 4) {
                assertEquals(i - 2, intent.getIntExtra("type", 0));
            }
        }
        int first = mNews.getHeaderViewsCount();
        // The row view is built fresh and clicked directly, so the click handler must sit on the
        // row view itself and not on the list's item click.
        mNews.getAdapter().getView(first, null, mNews).performClick();
        Intent web = Shadows.shadowOf(mApp).getNextStartedActivity();
        assertEquals(YBK58WebViewActivity.class.getName(), web.getComponent().getClassName());
        // FromType 4 marks the web screen as opened from a home news row, and the row's link is
        // passed as "url".
        assertEquals(4, web.getIntExtra("FromType", 0));
        assertEquals(((NewInfo) mNews.getAdapter().getItem(first)).getHrefUrl(), web.getStringExtra("url"));
    }

    /** Reaching the last news row loads the next page, and nothing past the last page. */
    @Test
    public void newsLoadsNextPageAtEnd() throws Exception {
        mNews.setSelection(mNews.getCount() - 1);
        // The first page gave 10 rows and the second adds 5 for 15. A page with fewer rows than
        // the first is treated as the last page.
        TestBackend.await(() -> newsRows() == 15);
        assertEquals("2", mServer.lastParams(NEWS).get("pageIndex"));
        mNews.setSelection(mNews.getCount() - 1);
        settle();
        // Scrolling to the end again after the last page must not send a third news request.
        assertEquals(2, Collections.frequency(mServer.requests(), NEWS));
    }

    /**
     * The top quotes refresh every 6 s while the tab shows, stop while another screen is open and
     * go on when it closes, and stop when another tab hides it.
     */
    @Test
    public void topQuotesRefreshWhileShown() throws Exception {
        int before = Collections.frequency(mServer.requests(), TOP);
        // Advancing the looper's clock by one 6 s interval fires the pending refresh. The count is
        // then awaited because the request itself travels on another thread.
        ShadowLooper.idleMainLooper(6000, TimeUnit.MILLISECONDS);
        TestBackend.await(() -> Collections.frequency(mServer.requests(), TOP) == before + 1);

        mMain.getLeftImageView().performClick();
        mController.pause();
        // Ten days of looper time would fire any timer still scheduled, so an unchanged count
        // shows the refresh stopped on pause, not merely delayed.
        ShadowLooper.idleMainLooper(10, TimeUnit.DAYS);
        settle();
        assertEquals(before + 1, Collections.frequency(mServer.requests(), TOP));
        mController.resume();
        // After resume, one more 6 s interval gives exactly one more request, so the refresh
        // restarted once.
        ShadowLooper.idleMainLooper(6000, TimeUnit.MILLISECONDS);
        TestBackend.await(() -> Collections.frequency(mServer.requests(), TOP) == before + 2);

        mMain.findViewById(R.id.home_tab_backlog).performClick();
        ShadowLooper.idleMainLooper();
        // The first idle lets the tab switch hide the fragment; only then do the ten days of
        // timers run.
        ShadowLooper.idleMainLooper(10, TimeUnit.DAYS);
        settle();
        assertEquals(before + 2, Collections.frequency(mServer.requests(), TOP));
    }
}
