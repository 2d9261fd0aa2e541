package com.telrolia.app.fragment;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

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

    /** Rankings missing in the middle leave the later ones under their own groups. */
    @Test
    public void missingRankingsKeepTheOthersUnderTheirTitles() {
        TestBackend.start(RuntimeEnvironment.getApplication());
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ExchangeEntity exchange = new ExchangeEntity();
        exchange.setCode("NONE");
        Bundle args = new Bundle();
        args.putSerializable("ExchangeEntity", exchange);
        DataCenterFragment fragment = new DataCenterFragment();
        fragment.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        VolleyRequest request = new VolleyRequest(Request.Method.POST, "x", null, null, null, fragment, false);
        request.setRequestTag("postHeadData_NONE");
        fragment.onPost(request, "{\"code\":10000,\"resultObject\":{"
                + "\"fallData\":[{\"fullname\":\"F1\",\"currentGains\":\"-1.00%\"}],"
                + "\"totalMoneyData\":[{\"fullname\":\"M1\"},{\"fullname\":\"M2\"}]}}");
        ShadowLooper.idleMainLooper();

        ExpandableListAdapter adapter = ((ExpandableListView) fragment.getView()
                .findViewById(R.id.datacenter_tab_exchangedata_expand_listview)).getExpandableListAdapter();
        assertEquals(5, adapter.getGroupCount());
        assertEquals("F1", ((DataAmountEntity) adapter.getChild(1, 0)).getFullname());
        assertEquals(2, adapter.getChildrenCount(3));
        assertEquals("M1", ((DataAmountEntity) adapter.getChild(3, 0)).getFullname());
        for (int g : new int[]{0, 2, 4}) {
            assertEquals(1, adapter.getChildrenCount(g));
            assertEquals("", ((DataAmountEntity) adapter.getChild(g, 0)).getFullname());
        }
    }

    /** A group past the child lists has no children (not its own index). */
    @Test
    public void groupWithoutChildListHasNoChildren() {
        PinnedExpanListAdapter adapter = new PinnedExpanListAdapter(RuntimeEnvironment.getApplication(), null);
        ArrayList<ExchangGroup> groups = new ArrayList<ExchangGroup>();
        ArrayList<ArrayList<DataAmountEntity>> children = new ArrayList<ArrayList<DataAmountEntity>>();
        for (int i = 0; i < 5; i++) {
            groups.add(new ExchangGroup());
        }
        children.add(new ArrayList<DataAmountEntity>());
        children.get(0).add(new DataAmountEntity());
        adapter.setListAdapterData(groups, children);
        assertEquals(1, adapter.getChildrenCount(0));
        assertEquals(0, adapter.getChildrenCount(3));
    }
}
