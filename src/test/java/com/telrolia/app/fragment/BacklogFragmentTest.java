/*
 * Tests the live quotes tab of the main activity against the test backend and the cell view that
 * renders one quote. The helpers count requests the server has received for the quotes endpoint.
 * They also let real time pass while draining the main looper, so refresh timers and network
 * replies both get to run. One test goes through loading, refresh, opening a detail page, pause
 * and resume, and hiding the tab. The other reuses a single cell across quote flags.
 */
package com.telrolia.app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrolia.android.R;
import com.telrolia.app.TestBackend;
import com.telrolia.app.activity.AppMainActivity;
import com.telrolia.app.activity.YBK58WebViewActivity;
import com.telrolia.app.customview.QuotationView;
import com.telrolia.app.entity.TopEntity;
import com.telrolia.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BacklogFragmentTest {

    private static final String QUOTES = BackendServer.DATA_PATH + "/getAllExchangeInfoList";

    /**
     * Counts every request to the quotes path received so far; the tests compare counts taken
     * before and after a time window.
     */
    private static long quoteRequests(BackendServer server) {
        return server.requests().stream().filter(QUOTES::equals).count();
    }

    /**
     * Uses real time rather than a shadow clock because the responses arrive from the server on
     * other threads. Idling the main looper every 50 ms lets their callbacks and any posted
     * refresh run during the window.
     */
    private static void idleFor(long millis) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    /** Checks a cell against its quote: name, price, change, arrow and colour by riseFlag. */
    private static void assertCell(View cell, TopEntity quote) {
        // Flag "1" expects red, and any flag other than "1" and "4" expects green.
        int red = 0xFFE53935, green = 0xFF2E9E44;
        TextView name = cell.findViewById(R.id.item_quotation_ExchangeNameText);
        TextView price = cell.findViewById(R.id.item_quotation_ExchangeNumberText);
        TextView gains = cell.findViewById(R.id.item_quotation_ExchangeCurrentGainsNumberText);
        ImageView arrow = cell.findViewById(R.id.item_quotation_ExchangeArrorImage);
        assertEquals(quote.getExchangeName(), name.getText().toString());
        // Flag "4" expects no figures: price "-- --", the arrow hidden, and the price in opaque
        // black, whatever the quote's price fields hold.
        if ("4".equals(quote.getRiseFlag())) {
            assertEquals("-- --", price.getText().toString());
            assertEquals(View.GONE, arrow.getVisibility());
            assertEquals(0xFF000000, price.getCurrentTextColor());
            return;
        }
        boolean rise = "1".equals(quote.getRiseFlag());
        assertEquals(quote.getCurPrice(), price.getText().toString());
        assertEquals(quote.getCurrentGains(), gains.getText().toString());
        assertEquals(rise ? red : green, price.getCurrentTextColor());
        assertEquals(rise ? red : green, gains.getCurrentTextColor());
        assertEquals(View.VISIBLE, arrow.getVisibility());
        // The arrow is checked through the resource id its background drawable was created from,
        // since the drawable itself cannot be compared.
        assertEquals(rise ? R.drawable.icon_home_arrow_red : R.drawable.icon_home_arrow_green,
                Shadows.shadowOf(arrow.getBackground()).getCreatedFromResId());
    }

    /**
     * Tab 1 shows every quote, refreshes after dataInterval, once per interval after coming
     * back to the screen, stops when hidden; a cell opens its page.
     */
    @Test
    public void liveQuotesRefreshAndOpenDetail() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BackendServer server = TestBackend.start(app);
        ActivityController<AppMainActivity> controller = Robolectric.buildActivity(AppMainActivity.class).setup();
        AppMainActivity main = controller.get();
        main.findViewById(R.id.home_tab_backlog).performClick();
        ShadowLooper.idleMainLooper();
        GridView grid = (GridView) main.findViewById(R.id.grid_status);
        // Waits until the adapter exists and all five cells are laid out; the server data has five
        // quotes, and the fifth carries flag "4", as checked below.
        TestBackend.await(() -> grid.getAdapter() != null && grid.getChildCount() == 5);
        for (int i = 0; i < 5; i++) {
            assertCell(grid.getChildAt(i), (TopEntity) grid.getAdapter().getItem(i));
        }
        String firstPrice = ((TopEntity) grid.getAdapter().getItem(0)).getCurPrice();
        assertEquals("4", ((TopEntity) grid.getAdapter().getItem(4)).getRiseFlag());

        // after dataInterval (5 s in the data file) the grid shows the server's new figures
        long before = quoteRequests(server);
        // Passing needs a new request and also a changed first price, so a repeat request that
        // left the grid untouched would not pass.
        TestBackend.await(() -> quoteRequests(server) > before && grid.getChildCount() == 5
                && !firstPrice.equals(((TopEntity) grid.getAdapter().getItem(0)).getCurPrice()));
        assertCell(grid.getChildAt(0), (TopEntity) grid.getAdapter().getItem(0));

        // a cell opens the web screen on the quote's detail page
        TopEntity quote = (TopEntity) grid.getAdapter().getItem(1);
        grid.getChildAt(1).performClick();
        Intent web = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(YBK58WebViewActivity.class.getName(), web.getComponent().getClassName());
        // FromType 1 marks the web screen as opened from this tab. The whole quote travels as a
        // Serializable extra, so the checks below compare its fields rather than the object.
        assertEquals(1, web.getIntExtra("FromType", 0));
        TopEntity sent = (TopEntity) web.getSerializableExtra("TopEntity");
        assertEquals(quote.getDetailDataHref(), sent.getDetailDataHref());
        assertEquals(quote.getExchangeCode(), sent.getExchangeCode());
        // The detail link must point into the test backend's /AppH5/ pages.
        assertTrue(sent.getDetailDataHref().startsWith(server.url() + "/AppH5/"));

        // leaving the screen and coming back three times keeps one refresh (next in 6 s)
        for (int i = 0; i < 3; i++) {
            // Each resume must replace the pending refresh, not add another. Three added timers
            // would show as several requests in the 9 s window below, while a single refresh
            // allows at most one.
            controller.pause().resume();
        }
        long back = quoteRequests(server);
        idleFor(9000);
        assertTrue(quoteRequests(server) - back <= 1);

        // hiding the tab stops the refresh at once
        long atHide = quoteRequests(server);
        main.findViewById(R.id.home_tab_house_project).performClick();
        // 7 s is longer than one refresh interval, so a timer that survived hiding the tab would
        // have sent at least one request.
        idleFor(7000);
        assertEquals(atHide, quoteRequests(server));
    }

    /** A cell reused after a suspension (flag 4 hides the arrow) shows the arrow again. */
    @Test
    public void reusedCellShowsArrowAgainAfterSuspension() {
        // The cell is built directly, with no list or server, so the same view instance is reused
        // across flags just as a recycled grid cell would be.
        QuotationView cell = new QuotationView(RuntimeEnvironment.getApplication());
        TopEntity quote = new TopEntity();
        quote.setExchangeName("X");
        quote.setRiseFlag("4");
        cell.setTopEntity(quote);
        assertEquals(View.GONE, cell.findViewById(R.id.item_quotation_ExchangeArrorImage).getVisibility());
        for (String flag : new String[]{"1", "2", "3"}) {
            // Every round first renders the suspended state, so the arrow starts hidden before
            // each normal flag is applied.
            quote.setRiseFlag("4");
            cell.setTopEntity(quote);
            quote.setRiseFlag(flag);
            quote.setCurPrice("10.00");
            quote.setCurrentGains("0.0100");
            cell.setTopEntity(quote);
            assertEquals(flag, View.VISIBLE, cell.findViewById(R.id.item_quotation_ExchangeArrorImage).getVisibility());
            assertNotEquals("-- --", ((TextView) cell.findViewById(R.id.item_quotation_ExchangeNumberText)).getText().toString());
        }
    }
}
