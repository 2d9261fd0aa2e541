/*
 * Checks the data-centre screen built from the exchange list that AppMainActivity prefetches into
 * the static YBK58Application.mExchangeEntityList. That list must hold five exchanges before
 * DataCenterMainActivity is built, since the screen makes one tab and page per entry. page() polls
 * the fragment manager for the fragment whose "ExchangeEntity" argument has the wanted code, whose
 * view shows the exchange name and which has a ranking adapter, the sign that both replies were
 * applied. The test then checks the header figures' colours and the five ranking groups with their
 * child counts.
 */
package com.telrolia.app.activity;

import static org.junit.Assert.assertEquals;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.telrolia.android.R;
import com.telrolia.app.TestBackend;
import com.telrolia.app.YBK58Application;
import com.telrolia.app.entity.DataAmountEntity;
import com.telrolia.app.entity.ExchangGroup;
import com.telrolia.app.entity.ExchangeEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataCenterMainActivityTest {

    private static final String[] GROUPS = {"涨幅榜", "跌幅榜", "成交量", "成交金额", "换手率"};
    /**
     * Exact ARGB values compared with getCurrentTextColor, so any change to the colour resources
     * fails these checks.
     */
    private static final int RED = 0xFFE53935, GREEN = 0xFF2E9E44, GRAY = 0xFF888888;

    /** The page of the exchange with this code, once both of its replies are shown. */
    private static View page(DataCenterMainActivity activity, String code, String shortName) {
        // A one-slot array lets the polling lambda hand the found view out, since a lambda cannot
        // assign a local.
        View[] root = new View[1];
        TestBackend.await(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                ExchangeEntity e = (ExchangeEntity) f.getArguments().getSerializable("ExchangeEntity");
                View v = f.getView();
                // v is null while the fragment has not made its view yet, so it is checked before
                // use.
                if (e.getCode().equals(code) && v != null && shortName.equals(text(v, R.id.datacenter_tab_exchangename_linear_name_text))
                        && list(v).getExpandableListAdapter() != null) {
                    root[0] = v;
                    return true;
                }
            }
            return false;
        });
        return root[0];
    }

    private static ExpandableListView list(View page) {
        return (ExpandableListView) page.findViewById(R.id.datacenter_tab_exchangedata_expand_listview);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static int color(View v, int id) {
        return ((TextView) v.findViewById(id)).getCurrentTextColor();
    }

    private static void assertGroups(ExpandableListAdapter adapter, int... childCounts) {
        assertEquals(5, adapter.getGroupCount());
        for (int g = 0; g < 5; g++) {
            assertEquals(GROUPS[g], ((ExchangGroup) adapter.getGroup(g)).getGroupName());
            // The group name is the failure message, so a wrong count says which ranking differs.
            assertEquals(GROUPS[g], childCounts[g], adapter.getChildrenCount(g));
        }
    }

    /** A page per prefetched exchange, header figures coloured against the close, five rankings. */
    @Test
    public void dataCentreShowsEachExchange() {
        TestBackend.start(RuntimeEnvironment.getApplication());
        // Built only for its prefetch; the controller is not kept.
        Robolectric.buildActivity(AppMainActivity.class).setup();
        TestBackend.await(() -> YBK58Application.mExchangeEntityList != null && YBK58Application.mExchangeEntityList.size() == 5);
        DataCenterMainActivity activity = Robolectric.buildActivity(DataCenterMainActivity.class).setup().get();

        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabLayout);
        assertEquals(5, tabs.getTabCount());
        for (int i = 0; i < 5; i++) {
            assertEquals(YBK58Application.mExchangeEntityList.get(i).getAppShortName(), tabs.getTabAt(i).getText().toString());
        }

        // 江澜文交所 rises: price red, close gray, open and high above the close red, low below it green
        View jl = page(activity, "JLWJS", "江澜文交所");
        assertEquals("1268.40", text(jl, R.id.datacenter_tab_exchangedata_zuo_text));
        assertEquals(RED, color(jl, R.id.datacenter_tab_exchangename_linear_total_text));
        assertEquals(GRAY, color(jl, R.id.datacenter_tab_exchangedata_zuo_text));
        assertEquals(RED, color(jl, R.id.datacenter_tab_exchangedata_today_text));
        assertEquals(RED, color(jl, R.id.datacenter_tab_exchangedata_gao_text));
        assertEquals(GREEN, color(jl, R.id.datacenter_tab_exchangedata_di_text));
        ExpandableListView ranking = list(jl);
        assertGroups(ranking.getExpandableListAdapter(), 3, 9, 10, 10, 10);
        // Clicking flat position 0, the first group header, expands it, so after layout the next
        // child view is that group's first row.
        ranking.performItemClick(ranking.getChildAt(0), 0, 0);
        TestBackend.await(() -> ranking.getChildCount() > 1);
        assertEquals("丝路小型张", text(ranking.getChildAt(1), R.id.layout_chat_group_right_member_item_info_full_name_text));
        assertEquals(RED, color(ranking.getChildAt(1), R.id.layout_chat_group_right_member_item_info_curPrice_text));

        // 海嵘收藏 has no turnover ranking: the other four keep their titles, 换手率 gets one empty row
        tabs.getTabAt(3).select();
        ExpandableListAdapter hr = list(page(activity, "HRSC", "海嵘收藏")).getExpandableListAdapter();
        assertGroups(hr, 10, 2, 10, 10, 1);
        assertEquals("丝路小型张", ((DataAmountEntity) hr.getChild(1, 0)).getFullname());
        // The turnover group's single row is a placeholder with an empty name.
        assertEquals("", ((DataAmountEntity) hr.getChild(4, 0)).getFullname());
    }
}
