/*
 * Tests the data centre fragment for an exchange coded NONE. Replies are fed straight into its
 * onPost callback with no network, and the tests check how it fills its expandable ranking list
 * and header figures from partial JSON. A last test checks the list adapter on its own when there
 * are fewer child lists than groups. Each reply is matched to a handler by a request tag whose
 * suffix is the exchange code.
 */
package com.telrolia.app.fragment;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.telrolia.android.R;
import com.telrolia.app.TestBackend;
import com.telrolia.app.VolleyRequest;
import com.telrolia.app.adapter.PinnedExpanListAdapter;
import com.telrolia.app.entity.DataAmountEntity;
import com.telrolia.app.entity.ExchangGroup;
import com.telrolia.app.entity.ExchangeEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class DataCenterFragmentTest {

    /** A data centre page of exchange NONE. */
    private static DataCenterFragment fragment() {
        // The backend is started even though replies are injected, presumably because the fragment
        // sends its own requests when created.
        TestBackend.start(RuntimeEnvironment.getApplication());
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ExchangeEntity exchange = new ExchangeEntity();
        exchange.setCode("NONE");
        Bundle args = new Bundle();
        // The fragment reads its exchange from this argument key; the code NONE appears again as
        // the suffix of the request tags in the tests.
        args.putSerializable("ExchangeEntity", exchange);
        DataCenterFragment fragment = new DataCenterFragment();
        fragment.setArguments(args);
        // commitNow attaches the fragment at once, so getView() is ready as soon as this returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    private static void reply(DataCenterFragment fragment, String tag, String result) {
        // The request is only a carrier for the tag: its URL "x" is never fetched, and the
        // fragment itself is passed as the listener argument.
        VolleyRequest request = new VolleyRequest(Request.Method.POST, "x", null, null, null, fragment, false);
        request.setRequestTag(tag);
        fragment.onPost(request, result);
        // Lets any UI update that onPost posts to the main looper run before the test reads the
        // views.
        ShadowLooper.idleMainLooper();
    }

    /** Rankings missing in the middle leave the later ones under their own groups. */
    @Test
    public void missingRankingsKeepTheOthersUnderTheirTitles() {
        DataCenterFragment fragment = fragment();
        // The reply holds only fallData and totalMoneyData. The other rankings in the five groups
        // are missing, including those before, between and after the two present ones.
        reply(fragment, "postHeadData_NONE", "{\"code\":10000,\"resultObject\":{"
                + "\"fallData\":[{\"fullname\":\"F1\",\"currentGains\":\"-1.00%\"}],"
                + "\"totalMoneyData\":[{\"fullname\":\"M1\"},{\"fullname\":\"M2\"}]}}");

        ExpandableListAdapter adapter = ((ExpandableListView) fragment.getView()
                .findViewById(R.id.datacenter_tab_exchangedata_expand_listview)).getExpandableListAdapter();
        // All five groups remain. fallData lands in group 1 and totalMoneyData in group 3, with
        // both of its entries in order.
        assertEquals(5, adapter.getGroupCount());
        assertEquals("F1", ((DataAmountEntity) adapter.getChild(1, 0)).getFullname());
        assertEquals(2, adapter.getChildrenCount(3));
        assertEquals("M1", ((DataAmountEntity) adapter.getChild(3, 0)).getFullname());
        // Each group without data gets one placeholder entry whose fullname is the empty string,
        // not an empty child list.
        for (int g : new int[]{0, 2, 4}) {
            assertEquals(1, adapter.getChildrenCount(g));
            assertEquals("", ((DataAmountEntity) adapter.getChild(g, 0)).getFullname());
        }
    }

    /** Header prices missing or not numbers (open "--", no high) still show their figures. */
    @Test
    public void headerWithMissingOrNonNumericPricesShows() {
        DataCenterFragment fragment = fragment();
        // openPrice is "--" and highPrice is absent, yet the parse must still fill the fields that
        // are present.
        reply(fragment, "postSingeExchange_NONE", "{\"code\":10000,\"resultObject\":{\"exchangeCode\":\"NONE\","
                + "\"curPrice\":\"12.50\",\"currentGains\":\"0.0100\",\"haveIdx\":\"true\","
                + "\"yesterBalancePrice\":\"12.00\",\"openPrice\":\"--\",\"lowPrice\":\"11.90\"}}");
        View view = fragment.getView();
        assertEquals("12.50", ((TextView) view.findViewById(R.id.datacenter_tab_exchangename_linear_total_text)).getText().toString());
        // A non-numeric open price is shown as given, not converted or dropped.
        assertEquals("--", ((TextView) view.findViewById(R.id.datacenter_tab_exchangedata_today_text)).getText().toString());
        assertEquals("11.90", ((TextView) view.findViewById(R.id.datacenter_tab_exchangedata_di_text)).getText().toString());
    }

    /** A group past the child lists has no children (not its own index). */
    @Test
    public void groupWithoutChildListHasNoChildren() {
        PinnedExpanListAdapter adapter = new PinnedExpanListAdapter(RuntimeEnvironment.getApplication(), null);
        ArrayList<ExchangGroup> groups = new ArrayList<ExchangGroup>();
        ArrayList<ArrayList<DataAmountEntity>> children = new ArrayList<ArrayList<DataAmountEntity>>();
        // Five groups but only one child list, so groups 1 to 4 have nothing to look up.
        for (int i = 0; i < 5; i++) {
            groups.add(new ExchangGroup());
        }
        children.add(new ArrayList<DataAmountEntity>());
        children.get(0).add(new DataAmountEntity());
        adapter.setListAdapterData(groups, children);
        assertEquals(1, adapter.getChildrenCount(0));
        // Group 3 must report 0 children rather than an index-based or list-size value from the
        // wrong list.
        assertEquals(0, adapter.getChildrenCount(3));
    }
}
