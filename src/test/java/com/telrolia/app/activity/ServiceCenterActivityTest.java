/*
 * Checks the service centre screen's two tabs against the test backend. The first tab shows
 * contact exchanges in a pull-to-refresh list, and the second shows a grid of links. A tap in
 * either opens the web screen with FromType 7, the item's name and its page URL. Loads are
 * confirmed by counting exact request paths in the server's log, because each list is requested
 * more than once.
 */
package com.telrolia.app.activity;

import static com.telrolia.app.activity.Screens.awaitStarted;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telrolia.android.R;
import com.telrolia.app.TestBackend;
import com.telrolia.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServiceCenterActivityTest {

    /**
     * Request paths, compared for exact equality against entries of the server's request log.
     */
    private static final String CONTACTS = BackendServer.DATA_PATH + "/getDataList/contactExchangeList";
    private static final String LINKS = BackendServer.DATA_PATH + "/getDataList/flinkList";

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Builds one MotionEvent at x 100 and the given y, then dispatches it straight to the view, so
     * no parent takes part in routing it.
     */
    private static void touch(View view, int action, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 100, y, 0));
    }

    /** Contact exchanges (phone, names, QQ), a pull down reloads them, a row and a link cell open their pages. */
    @Test
    public void serviceCentre() {
        BackendServer server = TestBackend.start(RuntimeEnvironment.getApplication());
        ServiceCenterActivity screen = Robolectric.buildActivity(ServiceCenterActivity.class).setup().get();
        PullToRefreshListView contacts = (PullToRefreshListView) screen.findViewById(R.id.pullToRefresh_view);
        ListView list = contacts.getRefreshableView();
        TestBackend.await(() -> list.getAdapter() != null);
        assertEquals(View.VISIBLE, contacts.getVisibility());
        // Position 1 is the first data row; position 0 of the refreshable list holds the pull
        // header.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("025-6610 2001", text(row, R.id.text_cphone));
        assertEquals("江澜文交所", text(row, R.id.test_cname));
        assertEquals("江澜文化艺术品交易所", text(row, R.id.text_fullname));
        assertEquals("800100101", text(row, R.id.test_serviceqq));

        // A downward drag from y 10 to 400 in two moves makes the list refresh, which shows up as
        // a second request for the contact list.
        touch(contacts, MotionEvent.ACTION_DOWN, 10);
        touch(contacts, MotionEvent.ACTION_MOVE, 200);
        touch(contacts, MotionEvent.ACTION_MOVE, 400);
        touch(contacts, MotionEvent.ACTION_UP, 400);
        TestBackend.await(() -> server.requests().stream().filter(CONTACTS::equals).count() == 2);

        // The position and id are both 1, matching the header offset, and the row view passed is
        // the one inflated above.
        list.performItemClick(row, 1, 1);
        Intent page = awaitStarted(screen);
        assertEquals(7, page.getIntExtra("FromType", 0));
        assertEquals("江澜文交所", page.getStringExtra("UserName"));
        assertEquals(server.url() + "/h5/exchange/jlwjs.html", page.getStringExtra("url"));

        ((TabLayout) screen.findViewById(R.id.tabLayout)).getTabAt(1).select();
        // The tab switch takes effect synchronously: the grid shows and the contact list hides
        // before anything is idled.
        GridView links = (GridView) screen.findViewById(R.id.grid_status);
        assertEquals(View.VISIBLE, links.getVisibility());
        assertEquals(View.GONE, contacts.getVisibility());
        // Waits for two requests for the link list and for the grid's adapter before the first
        // cell is read.
        TestBackend.await(() -> server.requests().stream().filter(LINKS::equals).count() == 2 && links.getAdapter() != null);
        assertEquals("藏品鉴定网", text(links.getAdapter().getView(0, null, links), R.id.item_youqinglianjie_name_text));
        // A null view is passed, so the screen's item listener must work from the position alone.
        links.performItemClick(null, 0, 0);
        page = awaitStarted(screen);
        assertEquals(7, page.getIntExtra("FromType", 0));
        assertEquals("藏品鉴定网", page.getStringExtra("UserName"));
        assertEquals(server.url() + "/h5/link/jianding.html", page.getStringExtra("url"));
    }
}
