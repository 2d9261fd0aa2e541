/*
 * Runs the shared paged-tab checks on the today's-headlines screen and adds one test of how the
 * news adapter handles pictures when rows are recycled.
 */
package com.telrolia.app.activity;

import android.app.Activity;
import android.view.View;

import com.telrolia.android.R;
import com.telrolia.app.TestBackend;
import com.telrolia.app.adapter.TodayTopNewsAdapter;
import com.telrolia.app.entity.NewInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

/** Today's headlines: the checks of PagedTabsScreenCase on the news tabs. */
@RunWith(RobolectricTestRunner.class)
public class TodayTopActivityTest extends PagedTabsScreenCase {

    /**
     * Three tabs with ids 1 to 3, and 23 rows in the first tab on the server, so the shared paging
     * check expects 10, 20 and then 23 rows over three pages.
     */
    public TodayTopActivityTest() {
        super(TodayTopActivity.class, "今日头条", new String[]{"要闻", "市场", "收藏"}, new String[]{"1", "2", "3"},
                "/getDataPageList/topNewsList", 23);
    }

    /** A row whose picture is still loading, reused for news without a picture, keeps the picture hidden. */
    @Test
    public void reusedRowWithoutPictureStaysHidden() throws Exception {
        // The adapter gets a bare activity, so the test relies only on the row layout.
        TodayTopNewsAdapter adapter = new TodayTopNewsAdapter(Robolectric.buildActivity(Activity.class).setup().get());
        NewInfo withPicture = new NewInfo();
        withPicture.setLitImgUrl(TestBackend.get().url() + "/img/reused-row.png");
        adapter.setData(Arrays.asList(withPicture, new NewInfo()));
        View row = adapter.getView(0, null, null);
        // Rebinds the first row's view to the item without a picture while that row's image load
        // may still be running.
        adapter.getView(1, row, null);
        View picture = row.findViewById(R.id.item_house_todaynew_list_leftimageView1);
        // Polls up to 50 rounds of 40 ms, idling the main looper each round, so a late image
        // callback has time to show the picture; if it does, the loop stops early and the
        // assertion fails.
        for (int i = 0; i < 50 && picture.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(40);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(View.GONE, picture.getVisibility());
    }
}
