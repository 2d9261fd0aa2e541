package com.telrolia.app.activity;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Activity zone: the checks of PagedTabsScreenCase on the activity tabs. */
@RunWith(RobolectricTestRunner.class)
public class AetailsActivityTest extends PagedTabsScreenCase {

    public AetailsActivityTest() {
        super(AetailsActivity.class, "活动专区", new String[]{"最新活动", "往期回顾"}, new String[]{"11", "12"},
                "/getDataPageList/activityList", 14);
    }
}
