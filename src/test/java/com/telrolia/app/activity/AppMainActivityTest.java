/*
 * Robolectric tests of the main screen against a fresh local backend for each test. Setup clears
 * the static shared lists and builds the activity. Each test then taps tabs, the header or back,
 * and checks header texts and visibility, started activities, the exit dialog and the server's
 * request log. title() idles the main looper before reading, so pending tab changes and replies
 * are applied first.
 */
package com.telrolia.app.activity;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.telrolia.android.R;
import com.telrolia.app.TestBackend;
import com.telrolia.app.YBK58Application;
import com.telrolia.app.utils.PrefsUtils;
import com.telrolia.backend.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppMainActivityTest {

    /**
     * The path as recorded in the server's request log; counting its entries shows how often the
     * home tab asked for its adverts.
     */
    private static final String HOME_ADVERT = BackendServer.DATA_PATH + "/getHomeRollPicList";

    private Application mApp;
    private BackendServer mServer;
    private AppMainActivity mMain;

    @Before
    public void setUp() {
        mApp = RuntimeEnvironment.getApplication();
        // A new server per test, so its request log starts empty and its data starts from the data
        // file.
        mServer = TestBackend.start(mApp);
        // Static, so left over from an earlier test in this JVM.
        YBK58Application.mNoticeHeaderArray = null;
        YBK58Application.mTodayNewTopEntities = null;
        YBK58Application.mExchangeEntityList = null;
        // setup takes the activity through creation to the resumed state.
        mMain = Robolectric.buildActivity(AppMainActivity.class).setup().get();
    }

    private String title() {
        ShadowLooper.idleMainLooper();
        return mMain.mHeadText.getText().toString();
    }

    private void tab(int id) {
        // performClick runs the tab's click listener directly, without touch events.
        mMain.findViewById(id).performClick();
    }

    /** The prefetches fill the shared lists; each tab shows its header; tab 0's icon opens the personal centre. */
    @Test
    public void tabsHeadersPrefetchAndPersonalCentre() {
        // Waits until all three shared lists are filled, because their replies can arrive in any
        // order.
        TestBackend.await(() -> YBK58Application.mNoticeHeaderArray != null
                && YBK58Application.mTodayNewTopEntities != null && YBK58Application.mExchangeEntityList != null);
        assertEquals("全部", YBK58Application.mNoticeHeaderArray.get(0).getEname());
        assertEquals(6, YBK58Application.mNoticeHeaderArray.size());
        assertEquals("要闻", YBK58Application.mTodayNewTopEntities.get(0).getPtypename());
        assertEquals(5, YBK58Application.mExchangeEntityList.size());

        assertEquals("邮币卡我发", title());
        assertEquals(View.VISIBLE, mMain.getLeftImageView().getVisibility());
        mMain.getLeftImageView().performClick();
        // getNextStartedActivity also removes the intent it returns, so later checks see only
        // newer starts.
        assertEquals(PersonalActivity.class.getName(),
                Shadows.shadowOf(mApp).getNextStartedActivity().getComponent().getClassName());

        tab(R.id.home_tab_backlog);
        assertEquals("实时行情", title());
        assertEquals(View.GONE, mMain.getLeftImageView().getVisibility());
        tab(R.id.home_tab_customer);
        assertEquals("自选", title());
        assertEquals(View.VISIBLE, mMain.getmHeadRightImageView().getVisibility());
        assertEquals(View.GONE, mMain.getLeftImageView().getVisibility());
        tab(R.id.home_tab_sale_analysis);
        assertEquals("公告", title());
        assertEquals(View.VISIBLE, mMain.getmHeadRightText().getVisibility());
        tab(R.id.home_tab_field_monitor);
        assertEquals("邮币直播", title());
        assertEquals(View.GONE, mMain.getmHeadRightText().getVisibility());
        // One fragment per tab, only the current one shown.
        assertEquals(1, mMain.getSupportFragmentManager().getFragments().stream().filter(f -> !f.isHidden()).count());
    }

    /** On tab 4 the header's back arrow steps the live page back instead of opening the personal centre. */
    @Test
    public void liveTabBackArrowStepsPageBack() {
        tab(R.id.home_tab_field_monitor);
        TabLayout tabs = (TabLayout) mMain.findViewById(R.id.tabLayout);
        // Waits for the three tabs to exist before selecting the third.
        TestBackend.await(() -> tabs.getTabCount() == 3);
        WebView page = (WebView) mMain.findViewById(R.id.activity_custom_webview_webview);
        // The shadow only records history entries; two entries give the page exactly one step
        // back.
        Shadows.shadowOf(page).pushEntryToHistory(mServer.url() + "/h5/video/live.html");
        tabs.getTabAt(2).select();
        Shadows.shadowOf(page).pushEntryToHistory(mServer.url() + "/h5/video/replay.html");
        // Leaving for tab 0 and returning means the arrow check below covers re-entering tab 4,
        // not just the state right after selecting the replay tab.
        tab(R.id.home_tab_house_project);
        tab(R.id.home_tab_field_monitor);
        assertEquals(View.VISIBLE, mMain.getLeftImageView().getVisibility());
        // Cleared so the null check below reflects only the arrow tap, not starts left over from
        // earlier steps.
        Shadows.shadowOf(mApp).clearNextStartedActivities();
        mMain.getLeftImageView().performClick();
        assertNull(Shadows.shadowOf(mApp).getNextStartedActivity());
        // Going back drops the replay entry and leaves the live page current; with no step left,
        // the arrow hides.
        assertEquals(mServer.url() + "/h5/video/live.html", page.getUrl());
        assertEquals(View.GONE, mMain.getLeftImageView().getVisibility());
    }

    /** Tapping the tab that is already current sends no refresh of the home tab. */
    @Test
    public void tappingCurrentTabDoesNothing() throws Exception {
        // The first request comes from the home tab at startup; waiting for it keeps the later
        // count from racing it.
        TestBackend.await(() -> Collections.frequency(mServer.requests(), HOME_ADVERT) == 1);
        tab(R.id.home_tab_house_project);
        // Gives any unwanted refresh time to reach the server before counting.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals(1, Collections.frequency(mServer.requests(), HOME_ADVERT));
        // Coming back from another tab does refresh it.
        tab(R.id.home_tab_backlog);
        tab(R.id.home_tab_house_project);
        TestBackend.await(() -> Collections.frequency(mServer.requests(), HOME_ADVERT) == 2);
    }

    /** Back on tabs 1, 3, 4 returns to tab 0; on tab 0 it asks, and 确定 turns auto login off and closes. */
    @Test
    public void backReturnsToHomeThenExitDialog() {
        // Each non-home tab is tried in turn, and back must bring tab 0 with its personal centre
        // icon every time.
        for (int id : new int[]{R.id.home_tab_backlog, R.id.home_tab_sale_analysis, R.id.home_tab_field_monitor}) {
            tab(id);
            mMain.onBackPressed();
            assertEquals("邮币卡我发", title());
            assertEquals(View.VISIBLE, mMain.getLeftImageView().getVisibility());
        }

        // Set to true first, so the false read below proves the 确定 handler changed it. The default
        // of true passed to getBoolean means a removed key would also fail the check.
        PrefsUtils.putBoolean(mApp, PrefsUtils.KEY_AUTO_LOGIN, true);
        mMain.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // android.R.id.message is the alert dialog's message view.
        assertEquals("是否退出", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets work posted by the button run before the checks.
        ShadowLooper.idleMainLooper();
        assertFalse(PrefsUtils.getBoolean(mApp, PrefsUtils.KEY_AUTO_LOGIN, true));
        assertTrue(mMain.isFinishing());
    }
}
