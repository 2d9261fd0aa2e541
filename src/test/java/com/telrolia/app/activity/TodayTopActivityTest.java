package com.telrolia.app.activity;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J13 today's headlines: the checks of PagedTabsScreenCase on the news tabs. */
@RunWith(RobolectricTestRunner.class)
public class TodayTopActivityTest extends PagedTabsScreenCase {

    public TodayTopActivityTest() {
        super(TodayTopActivity.class, "今日头条", new String[]{"要闻", "市场", "收藏"}, new String[]{"1", "2", "3"},
                "/getDataPageList/topNewsList", 23);
    }
}
