/*
 * Exercises the notices tab of the main screen: exchange tabs from the server, a pull-to-refresh
 * list of notices, a type filter picked from a popup under the header's right text, paging, and
 * dropping replies that are out of date. The @Before step opens the tab, finds the NoticeFragment
 * and waits for its first page, so every test starts from a loaded first exchange tab. The helpers
 * read the list through its adapter, skipping header views, and read the request paths and
 * parameters the backend recorded. Assertions can therefore check both what is shown and what was
 * asked for. List replies come back asynchronously, so every check on them goes through
 * TestBackend.await.
 */
package com.telrolia.app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.Request;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telrolia.android.R;
import com.telrolia.app.TestBackend;
import com.telrolia.app.VolleyRequest;
import com.telrolia.app.activity.AppMainActivity;
import com.telrolia.app.activity.YBK58WebViewActivity;
import com.telrolia.app.config.Urls;
import com.telrolia.app.entity.NoticeEntity;
import com.telrolia.backend.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class NoticeFragmentTest {

    /**
     * Each notice page request is recorded under this path. Counting and filtering by this exact
     * string keeps other requests, such as those for tabs or types, out of the counts.
     */
    private static final String LIST = BackendServer.DATA_PATH + "/getDataPageList/getNoticeListV12";

    private Application mApp;
    private BackendServer mServer;
    private AppMainActivity mMain;
    private NoticeFragment mFragment;
    private TabLayout mTabs;
    private ListView mList;

    /** Opens tab 3 and waits for the first page of the first exchange tab. */
    @Before
    public void openNoticesTab() {
        mApp = RuntimeEnvironment.getApplication();
        mServer = TestBackend.start(mApp);
        mMain = Robolectric.buildActivity(AppMainActivity.class).setup().get();
        mMain.findViewById(R.id.home_tab_sale_analysis).performClick();
        ShadowLooper.idleMainLooper();
        // The fragment is found by type among the support fragment manager's fragments; get()
        // throws if the tab click added none.
        mFragment = (NoticeFragment) mMain.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof NoticeFragment).findFirst().get();
        mTabs = (TabLayout) mFragment.getView().findViewById(R.id.tabLayout);
        mList = ((PullToRefreshListView) mFragment.getView().findViewById(R.id.pullToRefresh_view)).getRefreshableView();
        // Waiting for 20 rows together with a recorded list request means the first page has been
        // both asked for and shown.
        awaitRows(20);
    }

    /** Rows shown (the list's pull header is not one). */
    private int rows() {
        // Adapter count minus header count gives the notice rows, for example 21 entries with one
        // header give 20. Before an adapter is set the result is 0.
        return mList.getAdapter() == null ? 0 : mList.getAdapter().getCount() - mList.getHeaderViewsCount();
    }

    private void awaitRows(int rows) {
        // The row count alone could match before any list request was recorded, so LIST must also
        // be among the recorded requests.
        TestBackend.await(() -> rows() == rows && mServer.requests().contains(LIST));
    }

    private NoticeEntity row(int i) {
        // Positions are shifted by the header count so that row(0) is the first notice.
        return (NoticeEntity) mList.getAdapter().getItem(i + mList.getHeaderViewsCount());
    }

    /**
     * Joins every shown title, each followed by a newline, so two list states can be compared as
     * one string with order included.
     */
    private String titles() {
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < rows(); i++) {
            titles.append(row(i).getAllTitle()).append('\n');
        }
        return titles.toString();
    }

    private long listRequests() {
        // Counts every recorded request to the list path, repeats included, for checking how many
        // pages were asked for.
        return mServer.requests().stream().filter(LIST::equals).count();
    }

    /**
     * Opens the type popup from the header's right text, then clicks the entry whose toString
     * equals the name. An unknown name fails the test rather than doing nothing.
     */
    private void chooseType(String name) {
        mMain.getmHeadRightText().performClick();
        PopupWindow popup = Shadows.shadowOf(mApp).getLatestPopupWindow();
        ListView menu = findList(popup.getContentView());
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (name.equals(menu.getAdapter().getItem(i).toString())) {
                menu.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no type " + name);
    }

    /**
     * Depth-first search that checks the view itself first, then its children in order. It returns
     * the first ListView it finds, or null when there is none.
     */
    private static ListView findList(View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                ListView found = findList(((android.view.ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static int background(View row) {
        // The row's root layout background must be a ColorDrawable, or the cast fails.
        return ((ColorDrawable) row.findViewById(R.id.root_layout).getBackground()).getColor();
    }

    /** Server tabs, the first tab's notices (title, source, date, alternate colours), a row opens the notice. */
    @Test
    public void noticesShowAndOpen() {
        // The tab count and the first two titles come from the backend's exchange list; until a
        // type is chosen, the header's right text shows the filter label.
        assertEquals(6, mTabs.getTabCount());
        assertEquals("全部", mTabs.getTabAt(0).getText().toString());
        assertEquals("江澜文交所", mTabs.getTabAt(1).getText().toString());
        assertEquals("公告分类", mMain.getmHeadRightText().getText().toString());

        // getChildAt counts header views too, so the first notice row sits at the header count.
        View first = mList.getChildAt(mList.getHeaderViewsCount());
        NoticeEntity notice = row(0);
        assertEquals(notice.getAllTitle(), ((TextView) first.findViewById(R.id.title_textView)).getText().toString());
        assertEquals(notice.getExchangeName(), ((TextView) first.findViewById(R.id.from_textView)).getText().toString());
        // The row shows only the first ten characters of getDateStr().
        assertEquals(notice.getDateStr().substring(0, 10), ((TextView) first.findViewById(R.id.time_textView)).getText().toString());
        View second = mList.getChildAt(mList.getHeaderViewsCount() + 1);
        // Rows alternate backgrounds: 0xFFF2F2F2 for the first, white for the second.
        assertEquals(0xFFF2F2F2, background(first));
        assertEquals(0xFFFFFFFF, background(second));

        first.performClick();
        Intent web = Shadows.shadowOf(mApp).getNextStartedActivity();
        assertEquals(YBK58WebViewActivity.class.getName(), web.getComponent().getClassName());
        // A notice opens the web screen with FromType 100, its href as url and its full title as
        // title.
        assertEquals(100, web.getIntExtra("FromType", 0));
        assertEquals(notice.getHrefUrl(), web.getStringExtra("url"));
        assertEquals(notice.getAllTitle(), web.getStringExtra("title"));
    }

    /** A type narrows every tab to it; selecting tab 0 drops it on every tab. */
    @Test
    public void typeFilterNarrowsTabsAndTabZeroDropsIt() {
        // Choosing a type relabels the header and reloads the current tab with ptype 3.
        chooseType("交易公告");
        assertEquals("交易公告", mMain.getmHeadRightText().getText().toString());
        awaitRows(20);
        assertEquals("3", mServer.lastParams(LIST).get("ptype"));

        mTabs.getTabAt(1).select();
        // On tab 1 the type stays and exchange code 101 is added; this narrowed page holds 6 rows.
        awaitRows(6);
        Map<String, String> params = mServer.lastParams(LIST);
        assertEquals("3", params.get("ptype"));
        assertEquals("101", params.get("ecode"));

        // Tab 0 restores the label, and both parameters are then sent as empty strings rather than
        // left out, so the await compares with "".
        mTabs.getTabAt(0).select();
        assertEquals("公告分类", mMain.getmHeadRightText().getText().toString());
        TestBackend.await(() -> "".equals(mServer.lastParams(LIST).get("ptype")) && rows() == 20);
        assertEquals("", mServer.lastParams(LIST).get("ecode"));

        // Going back to tab 1 keeps ptype empty: the filter dropped by tab 0 stays dropped on the
        // other tabs.
        mTabs.getTabAt(1).select();
        TestBackend.await(() -> "101".equals(mServer.lastParams(LIST).get("ecode")) && rows() == 20);
        assertEquals("", mServer.lastParams(LIST).get("ptype"));
    }

    /** Pull up loads the next page and stops at pageCount; pull down reloads the tab. */
    @Test
    public void pagingStopsAtPageCountAndPullDownReloads() {
        // Tab 1 holds 25 notices: a first page of 20, then 5 more from pageIndex 2.
        mTabs.getTabAt(1).select();
        awaitRows(20);
        PullToRefreshListView view = (PullToRefreshListView) mFragment.getView().findViewById(R.id.pullToRefresh_view);
        mFragment.onPullUpToRefresh(view);
        awaitRows(25);
        assertEquals("2", mServer.lastParams(LIST).get("pageIndex"));
        // Once the last page is in, another pull up must send no request and keep the 25 rows, so
        // the count taken here must not change.
        long sent = listRequests();
        mFragment.onPullUpToRefresh(view);
        // Running the looper lets anything the pull posted happen before the requests are counted
        // again.
        ShadowLooper.idleMainLooper();
        assertEquals(sent, listRequests());
        assertEquals(25, rows());

        // Pull down sends exactly one more request, for pageIndex 1, and replaces the 25 rows with
        // that page's 20.
        mFragment.onPullDownToRefresh(view);
        mList.scrollListBy(mList.getHeight());
        TestBackend.await(() -> listRequests() == sent + 1 && rows() == 20);
        assertEquals("1", mServer.lastParams(LIST).get("pageIndex"));
    }

    /**
     * Calls onPost directly with a canned result, without any network. The tag is given both as
     * the request's URL argument and as its request tag, so the reply reads as an answer to that
     * call.
     */
    private static void reply(NoticeFragment fragment, String tag, String result) {
        VolleyRequest request = new VolleyRequest(Request.Method.POST, tag, null, null, null, fragment, false);
        request.setRequestTag(tag);
        fragment.onPost(request, result);
    }

    /** A type chosen before the exchange tabs arrive applies when they come; an empty tab list shows no tabs. */
    @Test
    public void typeBeforeTabsAndEmptyTabList() {
        // commitNow attaches both fragments at once, so their views exist for the replies below.
        NoticeFragment empty = new NoticeFragment();
        NoticeFragment early = new NoticeFragment();
        mMain.getSupportFragmentManager().beginTransaction().add(R.id.home_content_frame, empty)
                .add(R.id.home_content_frame, early).commitNow();
        // An empty resultList for the exchange list leaves the TabLayout with no tabs.
        reply(empty, Urls.Url_GetSiteExchangeList, "{\"code\":10000,\"resultList\":[]}");
        ShadowLooper.idleMainLooper();
        assertEquals(0, ((TabLayout) empty.getView().findViewById(R.id.tabLayout)).getTabCount());

        // This fragment gets the notice types but never an exchange list, so the type is picked
        // while it has no exchange tabs. Its page request must still carry ptype 3.
        reply(early, Urls.Url_GetNoticeType, "{\"code\":10000,\"resultList\":[{\"ptype\":\"3\",\"ptypename\":\"交易公告\"}]}");
        chooseType("交易公告");
        // mList is pointed at this fragment's list so awaitRows counts its rows instead of the tab
        // fragment's.
        mList = ((PullToRefreshListView) early.getView().findViewById(R.id.pullToRefresh_view)).getRefreshableView();
        awaitRows(20);
        assertEquals("3", mServer.lastParams(LIST).get("ptype"));
    }

    /** Waits until the stand-in has had this many list requests and their replies are in. */
    private void settle(long requests) throws InterruptedException {
        // The request count only shows that the requests went out. Twenty 50 ms sleeps, about a
        // second, give the replies time to arrive, and idling the looper after each sleep runs
        // their callbacks.
        TestBackend.await(() -> listRequests() >= requests);
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    /** A reply for a type no longer selected is dropped: a new type, or the filter dropped by tab 0. */
    @Test
    public void replyForAnOldTypeIsDropped() throws Exception {
        // The unfiltered first tab's titles are kept to compare with after the filter is dropped.
        String unfiltered = titles();
        long start = listRequests();
        // Two types in a row send two requests. Only replies for the second, 托管公告, may be shown,
        // so all 20 rows must contain 托管.
        chooseType("交易公告");
        chooseType("托管公告");
        settle(start + 2);
        assertEquals(20, rows());
        for (int i = 0; i < 20; i++) {
            assertTrue(row(i).getAllTitle(), row(i).getAllTitle().contains("托管"));
        }

        // Type, tab 1 and then tab 0 send three more requests, so five in all since start. The
        // list must end equal to the unfiltered one, which means late replies for the old type or
        // tab were dropped.
        chooseType("交易公告");
        mTabs.getTabAt(1).select();
        mTabs.getTabAt(0).select();
        settle(start + 5);
        assertEquals(unfiltered, titles());
    }
}
