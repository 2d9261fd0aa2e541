/*
 * Hosts five bottom tabs, each backed by a fragment in one shared content frame, and keeps the
 * header's title, right text, right image and left icon matched to the chosen tab. setTabCheck is
 * the one path for switching tabs: it unchecks all tabs, hides every fragment already held, finds
 * or creates the chosen fragment by tag, refreshes it and sets the header. Tab clicks, the back
 * key, the switch-project broadcast and onCreate all reach it. On creation the activity also binds
 * push to the user id and sends three POST requests, whose replies onPost parses into lists kept
 * on the application class.
 */
package com.telrolia.app.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.telrolia.android.R;
import com.telrolia.app.Contants;
import com.telrolia.app.VolleyRequest;
import com.telrolia.app.YBK58Application;
import com.telrolia.app.base.activity.BaseFragment;
import com.telrolia.app.base.activity.BaseToolbarActivity;
import com.telrolia.app.config.Urls;
import com.telrolia.app.customview.HomeTabView;
import com.telrolia.app.entity.ExchangeEntity;
import com.telrolia.app.entity.NoticeHeaderEntity;
import com.telrolia.app.entity.TodayNewTopEntity;
import com.telrolia.app.fragment.BacklogFragment;
import com.telrolia.app.fragment.CustomerFragment;
import com.telrolia.app.fragment.HouseProjectFragment;
import com.telrolia.app.fragment.LiveVideoFragment;
import com.telrolia.app.fragment.NoticeFragment;
import com.telrolia.app.utils.EcUserHelper;
import com.telrolia.app.utils.PrefsUtils;
import com.telrolia.app.utils.VersionUtils;

import java.util.ArrayList;

/**
 * The activity passes itself to requestPostHttp and registers itself as each tab's click listener,
 * so request replies arrive in onPost or onError and tab taps arrive in onClick.
 */
public class AppMainActivity extends BaseToolbarActivity {
	/**
	 * Tag of the exchange-name request; onPost compares each reply's request tag against it to
	 * choose the parser.
	 */
	private static final String REQUEST_POST_ALLEXCHANGE_NAME = "postAllExchangeName";

	/**
	 * Fragment tags let setTabCheck look a fragment up in the FragmentManager before creating it,
	 * so a fragment that is already there is shown again instead of being added a second time.
	 */
	private static final String TAG_HOUSE_PROJECT_FRAGMENT = "HouseProjectFragment";
	private static final String TAG_BACKLOG_FRAGMENT = "BacklogFragment";
	private static final String TAG_CUSTOMER_FRAGMENT = "CustomerFragment";
	private static final String TAG_SALE_ANALYSIS_FRAGMENT = "SaleAnalysisFragment";
	private static final String TAG_SERVICE_CENTRE_FRAGMENT = "ServiceCentreFragment";
	private static final String TAG_FIELD_MONITOR_FRAGMENT = "FieldMonitorFragmentone";

	/**
	 * The index of the tab shown, set inside each case of setTabCheck; onClick uses it to ignore
	 * taps on the current tab, and onResume uses it.
	 */
	private int mCurrentTabIndex;
	/**
	 * Set before the switch in setTabCheck, even for an index outside 0 to 4. The back key, the
	 * left image and the web-change listener branch on it.
	 */
	private int checkedTabIndex;
	private HomeTabView mHomeTabPage;
	private HomeTabView mHomeTabPrice;
	private HomeTabView mHomeTabCustomer;
	private HomeTabView mHomeTabBulletin;
	private HomeTabView mHomeTabLiveVideo;
	private DrawerLayout mDrawerLayout;
	private ActionBarDrawerToggle mDrawerToggle;
	private SwitchProjectBroadcastReceiver mSwitchProjectBroadcastReceiver;
	/**
	 * Each fragment field stays null until its tab is first chosen, which is why every user
	 * null-checks it.
	 */
	private BaseFragment mPageFragment;
	private BaseFragment mPriceFragment;
	private CustomerFragment mbCustomerFragment;
	private BaseFragment mBulletinFragment;
	private LiveVideoFragment mLiveVideoFragment;
	/**
	 * Given to the customer and live video fragments. When their web content changes, it shows the
	 * back arrow if the fragment on the checked tab can go back and hides the left image
	 * otherwise. On tabs other than 2 and 4 it leaves the header alone.
	 */
	private Contants.OnWebViewChange mOnWebsViewChangeListener = new Contants.OnWebViewChange() {

		@SuppressWarnings("deprecation")
		@Override
		public void onchange() {
			switch (checkedTabIndex) {
			case 2:
				if (mbCustomerFragment != null) {
					if (mbCustomerFragment.canBack()) {
						getLeftImageView().setImageDrawable(getResources().getDrawable(R.drawable.header_back));
						getLeftImageView().setVisibility(View.VISIBLE);
					} else {
						getLeftImageView().setVisibility(View.GONE);
					}
				}

				break;
			case 4:
				if (mLiveVideoFragment != null) {
					if (mLiveVideoFragment.canBack()) {
						getLeftImageView().setImageDrawable(getResources().getDrawable(R.drawable.header_back));
						getLeftImageView().setVisibility(View.VISIBLE);
					} else {
						getLeftImageView().setVisibility(View.GONE);
					}
				}
				break;
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The push alias is set and push resumed only for a non-empty user id; with no id, push is
		// left as it was.
		String id = Contants.getUserId();
		Log.i("AppMainActivity", "@@ userId=" + id);
		if (!TextUtils.isEmpty(id)) {
			JPushInterface.setAliasAndTags(this, id, null);
			JPushInterface.resumePush(this);
		}

		EcUserHelper.saveEcUser();

		// Tab 0 is shown before the three startup requests go out; the requests do not depend on
		// each other, and onPost tells their replies apart by tag.
		setTabCheck(0);
		registerReceiver();
		getAnnouncementHead();
		getTodayNewTop();
		getExchangeListName();
		VersionUtils.checkVersion(this, false);
	}

	@Override
	public int getStatusBarTintResource() {
		return R.color.transparent;
	}

	@Override
	public int getLayoutResId() {
		return R.layout.activity_home;
	}

	@Override
	public void findViews() {
		mDrawerLayout = (DrawerLayout) findViewById(R.id.home_drawer_layout);

		// These five views are tabs 0 to 4 in this order, the same order onClick and setTabCheck
		// use.
		mHomeTabPage = (HomeTabView) mDrawerLayout.findViewById(R.id.home_tab_house_project);
		mHomeTabPrice = (HomeTabView) mDrawerLayout.findViewById(R.id.home_tab_backlog);
		mHomeTabCustomer = (HomeTabView) mDrawerLayout.findViewById(R.id.home_tab_customer);
		mHomeTabBulletin = (HomeTabView) mDrawerLayout.findViewById(R.id.home_tab_sale_analysis);
		mHomeTabLiveVideo = (HomeTabView) mDrawerLayout.findViewById(R.id.home_tab_field_monitor);
	}

	@Override
	public void setListener() {
		mHomeTabPage.setOnClickListener(this);
		mHomeTabPrice.setOnClickListener(this);
		mHomeTabCustomer.setOnClickListener(this);
		mHomeTabBulletin.setOnClickListener(this);
		mHomeTabLiveVideo.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each tab id maps to its index. A tap on the tab already shown does nothing, so its
		// fragment is not refreshed again.
		super.onClick(v);
		if (v.getId() == R.id.home_tab_house_project) {
			if (mCurrentTabIndex != 0) {
				setTabCheck(0);
			}
		} else if (v.getId() == R.id.home_tab_backlog) {
			if (mCurrentTabIndex != 1) {
				setTabCheck(1);
			}
		} else if (v.getId() == R.id.home_tab_customer) {
			if (mCurrentTabIndex != 2) {
				setTabCheck(2);
			}
		} else if (v.getId() == R.id.home_tab_sale_analysis) {
			if (mCurrentTabIndex != 3) {
				setTabCheck(3);
			}
		} else if (v.getId() == R.id.home_tab_field_monitor) {
			if (mCurrentTabIndex != 4) {
				setTabCheck(4);
			}
		}
	}

	/**
	 * Unchecks every tab so that setTabCheck can then check exactly one.
	 */
	private void resetTab() {
		mHomeTabPage.setChecked(false);
		mHomeTabPrice.setChecked(false);
		mHomeTabCustomer.setChecked(false);
		mHomeTabBulletin.setChecked(false);
		mHomeTabLiveVideo.setChecked(false);
	}

	/**
	 * Hides every fragment this activity already holds, so only the fragment that setTabCheck then
	 * adds or shows is visible.
	 */
	private void hideFragment(FragmentTransaction fragmentTransaction) {
		if (mPageFragment != null) {
			fragmentTransaction.hide(mPageFragment);
		}
		if (mPriceFragment != null) {
			fragmentTransaction.hide(mPriceFragment);
		}
		if (mbCustomerFragment != null) {
			fragmentTransaction.hide(mbCustomerFragment);
		}
		if (mBulletinFragment != null) {
			fragmentTransaction.hide(mBulletinFragment);
		}
		if (mLiveVideoFragment != null) {
			fragmentTransaction.hide(mLiveVideoFragment);
		}
	}

	@SuppressWarnings("deprecation")
	public void setTabCheck(int index) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		resetTab();
		hideFragment(fragmentTransaction);
		checkedTabIndex = index;
		switch (index) {
		case 0:
			// Each case first calls setTime with false on the other timed fragments that exist.
			// Only a reused tab 0 or 1 fragment gets setTime(6000, true); a newly created one does
			// not.
			if (mPriceFragment != null) {
				mPriceFragment.setTime(8000000, false);
			}
			mPageFragment = (BaseFragment) fragmentManager.findFragmentByTag(TAG_HOUSE_PROJECT_FRAGMENT);
			if (mPageFragment == null) {
				mPageFragment = new HouseProjectFragment();
				fragmentTransaction.add(R.id.home_content_frame, mPageFragment, TAG_HOUSE_PROJECT_FRAGMENT);
			} else {
				mPageFragment.setTime(6000, true);
				fragmentTransaction.show(mPageFragment);
			}
			mHomeTabPage.setChecked(true);
			// onRefresh runs on every switch to the tab, on a new or a reused fragment, before the
			// transaction is committed.
			mPageFragment.onRefresh();
			mCurrentTabIndex = 0;
			setHeadViewTitle("邮币卡我发");
			getmHeadRightText().setVisibility(View.GONE);
			getmHeadRightImageView().setVisibility(View.GONE);
			// On tab 0 the left image is the account icon; onLeftImageViewClick opens the personal
			// screen for it.
			getLeftImageView().setImageDrawable(getResources().getDrawable(R.drawable.icon_home_account));
			getLeftImageView().setVisibility(View.VISIBLE);
			break;
		case 1:
			if (mPageFragment != null) {
				mPageFragment.setTime(700000000, false);
			}
			mPriceFragment = (BaseFragment) fragmentManager.findFragmentByTag(TAG_BACKLOG_FRAGMENT);
			if (mPriceFragment == null) {
				mPriceFragment = new BacklogFragment();
				fragmentTransaction.add(R.id.home_content_frame, mPriceFragment, TAG_BACKLOG_FRAGMENT);
			} else {
				mPriceFragment.setTime(6000, true);
				fragmentTransaction.show(mPriceFragment);
			}
			mHomeTabPrice.setChecked(true);
			mCurrentTabIndex = 1;
			mPriceFragment.onRefresh();
			setHeadViewTitle("实时行情");
			getmHeadRightText().setVisibility(View.GONE);
			getmHeadRightImageView().setVisibility(View.GONE);
			getLeftImageView().setVisibility(View.GONE);
			break;
		case 2:
			if (mPageFragment != null) {
				mPageFragment.setTime(700000000, false);
			}
			if (mPriceFragment != null) {
				mPriceFragment.setTime(8000000, false);
			}
			mbCustomerFragment = (CustomerFragment) fragmentManager.findFragmentByTag(TAG_CUSTOMER_FRAGMENT);
			if (mbCustomerFragment == null) {
				mbCustomerFragment = new CustomerFragment();
				fragmentTransaction.add(R.id.home_content_frame, mbCustomerFragment, TAG_CUSTOMER_FRAGMENT);
			} else {
				fragmentTransaction.show(mbCustomerFragment);
			}
			mHomeTabCustomer.setChecked(true);
			mCurrentTabIndex = 2;
			mbCustomerFragment.onRefresh();
			setHeadViewTitle("自选");
			getmHeadRightText().setVisibility(View.GONE);
			getmHeadRightImageView().setVisibility(View.VISIBLE);
			// The listener is attached on every switch to the tab. The left image is set once
			// here, and the listener keeps it current afterwards.
			mbCustomerFragment.setOnWebViewChangeListener(mOnWebsViewChangeListener);
			if (mbCustomerFragment.canBack()) {
				getLeftImageView().setImageDrawable(getResources().getDrawable(R.drawable.header_back));
				getLeftImageView().setVisibility(View.VISIBLE);
			} else {
				getLeftImageView().setVisibility(View.GONE);
			}
			break;
		case 3:
			if (mPageFragment != null) {
				mPageFragment.setTime(700000000, false);
			}
			if (mPriceFragment != null) {
				mPriceFragment.setTime(8000000, false);
			}
			mBulletinFragment = (BaseFragment) fragmentManager.findFragmentByTag(TAG_SALE_ANALYSIS_FRAGMENT);
			if (mBulletinFragment == null) {
				mBulletinFragment = new NoticeFragment();
				fragmentTransaction.add(R.id.home_content_frame, mBulletinFragment, TAG_SALE_ANALYSIS_FRAGMENT);
			} else {
				fragmentTransaction.show(mBulletinFragment);
			}
			mHomeTabBulletin.setChecked(true);
			mCurrentTabIndex = 3;
			mBulletinFragment.onRefresh();
			setHeadViewTitle("公告");
			getmHeadRightText().setVisibility(View.VISIBLE);
			getmHeadRightImageView().setVisibility(View.GONE);
			getLeftImageView().setVisibility(View.GONE);
			break;
		case 4:
			if (mPageFragment != null) {
				mPageFragment.setTime(700000000, false);
			}
			if (mPriceFragment != null) {
				mPriceFragment.setTime(8000000, false);
			}
			mLiveVideoFragment = (LiveVideoFragment) fragmentManager.findFragmentByTag(TAG_FIELD_MONITOR_FRAGMENT);
			if (mLiveVideoFragment == null) {
				mLiveVideoFragment = new LiveVideoFragment();
				fragmentTransaction.add(R.id.home_content_frame, mLiveVideoFragment, TAG_FIELD_MONITOR_FRAGMENT);
			} else {
				fragmentTransaction.show(mLiveVideoFragment);
			}
			mHomeTabLiveVideo.setChecked(true);
			mCurrentTabIndex = 4;
			mLiveVideoFragment.onRefresh();
			setHeadViewTitle("邮币直播");
			getmHeadRightText().setVisibility(View.GONE);
			getmHeadRightImageView().setVisibility(View.GONE);
			mLiveVideoFragment.setOnWebViewChangeListener(mOnWebsViewChangeListener);
			if (mLiveVideoFragment.canBack()) {
				getLeftImageView().setImageDrawable(getResources().getDrawable(R.drawable.header_back));
				getLeftImageView().setVisibility(View.VISIBLE);
			} else {
				getLeftImageView().setVisibility(View.GONE);
			}
			break;
		}
		// The transaction is committed with state loss allowed because setTabCheck is also reached
		// from the broadcast receiver and from onCreate, and those calls may come after the
		// activity state has been saved; a plain commit would throw in that case. It runs at once,
		// so a new tab's fragment is attached before the reply to its onRefresh request arrives.
		fragmentTransaction.commitNowAllowingStateLoss();
	}

	@Override
	public void onError(VolleyRequest request, VolleyError error) {
		super.onError(request, error);
		showToast(R.string.network_or_server_invalid);
	}

	public void switchAuthority() {
	}

	private void registerReceiver() {
		mSwitchProjectBroadcastReceiver = new SwitchProjectBroadcastReceiver();
		// The receiver is created and registered in onCreate. onDestroy unregisters it only if it
		// is non-null.
		IntentFilter filter = new IntentFilter("com.xlj.erp.movefield.SWITCH_PROJECT");
		registerReceiver(mSwitchProjectBroadcastReceiver, filter);
	}

	private class SwitchProjectBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// setTabCheck(0) runs even when tab 0 is already shown, so the house fragment is
			// refreshed on every broadcast.
			switchAuthority();
			setTabCheck(0);
		}
	}

	/**
	 * Tags of the other two startup requests, matched with equals in onPost.
	 */
	private static String REQUEST_POST_AN_HEAD = "AnnouncementHead";
	private static String REQUEST_POST_AN = "Announcement";
	private static String REQUEST_POS_TODAY_TOP = "TodayNewTop";

	@Override
	protected void onDestroy() {
		if (mSwitchProjectBroadcastReceiver != null) {
			unregisterReceiver(mSwitchProjectBroadcastReceiver);
		}
		super.onDestroy();
	}

	@Override
	public void onPost(VolleyRequest request, String result) {
		super.onPost(request, result);
		if (REQUEST_POST_AN_HEAD.equals(request.getRequestTag())) {
			JSONObject jsonObject = null;
			try {
				jsonObject = JSONObject.parseObject(result);
				// getInteger returns null when code is absent. Unboxing that null throws, and the
				// catch below handles it.
				int code = jsonObject.getInteger("code");
				if (code == 10000) {
					JSONArray array = jsonObject.getJSONArray("resultList");
					YBK58Application.mNoticeHeaderArray = (ArrayList<NoticeHeaderEntity>) JSON.parseArray(array.toString(),
							NoticeHeaderEntity.class);
					Log.i("AppMainActivity.onPost", "REQUEST_POST_AN_HEAD = " + YBK58Application.mNoticeHeaderArray.toString());
				}

			} catch (Exception e) {

			}
		} else if (REQUEST_POS_TODAY_TOP.equals(request.getRequestTag())) {
			JSONObject jsonObject = null;
			try {
				jsonObject = JSONObject.parseObject(result);
				int code = jsonObject.getInteger("code");
				if (code == 10000) {
					JSONArray array = jsonObject.getJSONArray("resultList");
					YBK58Application.mTodayNewTopEntities = (ArrayList<TodayNewTopEntity>) JSON.parseArray(array.toString(),
							TodayNewTopEntity.class);
					Log.e("AppMainActivity-post", "REQUEST_POS_TODAY_TOP = " + YBK58Application.mTodayNewTopEntities.toString());
				}
			} catch (Exception e) {

			}
		} else if (REQUEST_POST_ALLEXCHANGE_NAME.equals(request.getRequestTag())) {
			JSONObject jsonObject = null;
			try {
				jsonObject = JSONObject.parseObject(result);
				int code = jsonObject.getInteger("code");
				if (code == 10000) {

					JSONArray array = jsonObject.getJSONArray("resultList");
					YBK58Application.mExchangeEntityList = (ArrayList<ExchangeEntity>) JSON.parseArray(array.toString(),
							ExchangeEntity.class);
					Log.e("AppMain", "REQUEST_POST_ALLEXCHANGE_NAME = " + YBK58Application.mExchangeEntityList.toString());
				}
			} catch (Exception e) {

			}
		}
	}

	@Override
	public void onBackPressed() {
		// Tabs 1, 3 and 4 return to tab 0; tab 4 does so even when its web page could still go
		// back, unlike the left image. Tab 2 lets the customer fragment handle back first. Tab 0
		// and any other index ask whether to exit.
		switch (checkedTabIndex) {
		case 1:
		case 3:
		case 4:
			setTabCheck(0);
			break;
		case 2:
			if (mbCustomerFragment != null) {
				// A false result hides the left image and returns to tab 0; a true result keeps
				// tab 2.
				boolean back = mbCustomerFragment.onBack();
				if (!back) {
					getLeftImageView().setVisibility(View.GONE);
					setTabCheck(0);
				}
			} else {
				getLeftImageView().setVisibility(View.GONE);
				setTabCheck(0);
			}
			break;
		default:
			showFinishAlert();
			break;
		}
	}

	/**
	 * Confirming stores false under the auto-login key and then finishes the activity; cancelling
	 * only closes the dialog.
	 */
	private void showFinishAlert() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("是否退出");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				PrefsUtils.putBoolean(AppMainActivity.this.mContext, PrefsUtils.KEY_AUTO_LOGIN, false);
				finish();
			}
		});
		builder.setNegativeButton("取消", null);
		builder.create().show();
	}

	/**
	 * Sent with no parameters; the reply is stored in onPost under this tag.
	 */
	private void getAnnouncementHead() {
		requestPostHttp(Request.Method.POST, Urls.getGongGaoHeadDate(), REQUEST_POST_AN_HEAD, null, this, false);
	}

	private void getTodayNewTop() {
		requestPostHttp(Request.Method.POST, Urls.getTodayNewTab(), REQUEST_POS_TODAY_TOP, null, this, false);
	}

	@Override
	protected void onLeftImageViewClick(View view) {
		super.onLeftImageViewClick(view);
		switch (checkedTabIndex) {
		case 2:
			if (mbCustomerFragment != null) {
				boolean back = mbCustomerFragment.onBack();
				if (back && !mbCustomerFragment.canBack()) {
					getLeftImageView().setVisibility(View.GONE);
				}
			}
			break;
		// On tab 4 the left image is the back arrow of the live video page, which steps it back
		// and is hidden once nothing more is left to go back to.
		case 4:
			if (mLiveVideoFragment != null && mLiveVideoFragment.canBack()) {
				mLiveVideoFragment.mWebView.goBack();
				if (!mLiveVideoFragment.canBack()) {
					getLeftImageView().setVisibility(View.GONE);
				}
			}
			break;
		// On the other tabs the left image, where shown, is the account icon, so a tap opens the
		// personal screen.
		default:
			Intent gotoPerAc = new Intent(this, PersonalActivity.class);
			startActivity(gotoPerAc);
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mPageFragment != null) {
			mPageFragment.setTime(70000000, false);
		}

		if (mPriceFragment != null) {
			mPriceFragment.setTime(8000000, false);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The shown timed fragment gets back the setTime(6000, true) that setTabCheck gives it.
		if (mCurrentTabIndex == 0 && mPageFragment != null) {
			mPageFragment.setTime(6000, true);
		} else if (mCurrentTabIndex == 1 && mPriceFragment != null) {
			mPriceFragment.setTime(6000, true);
		}
	}

	/**
	 * Fetches the exchange list; onPost stores the reply in the application's exchange list.
	 */
	private void getExchangeListName() {
		requestPostHttp(Request.Method.POST, Urls.getExchangeList(), REQUEST_POST_ALLEXCHANGE_NAME, null, this, false);
	}
}
