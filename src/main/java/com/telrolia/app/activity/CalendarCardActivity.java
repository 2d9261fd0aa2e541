/*
 * Shows a two-page calendar screen for either subscriptions or custody, chosen from the launching
 * intent. onCreate fixes type first, then initView labels the header and first tab from typeName,
 * and initFragment builds the pages, so that order must hold. Page 0 is the calendar fragment for
 * the type and page 1 the reminders fragment. Tab clicks and swipes both go through the ViewPager,
 * whose listener refreshes the new page and restyles the tabs. finish is overridden so that any
 * close, including the back arrow, can also bring up the main screen.
 */
package com.telrolia.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.telrolia.android.R;
import com.telrolia.app.adapter.CalendarCarAcAdapter;
import com.telrolia.app.base.activity.BaseFragment;
import com.telrolia.app.fragment.CalenderCarFragment;
import com.telrolia.app.fragment.CalenderCardTuoguanFragment;
import com.telrolia.app.fragment.CalenderRemindedFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 申购/托管日历
 */
public class CalendarCardActivity extends FragmentActivity implements View.OnClickListener {

	private ViewPager mViewPager = null;// 页卡内容
	public TextView mHeadText;
	public ImageView mHeadLeftView;

	/**
	 * Pages in ViewPager order: index 0 matches tab1 and index 1 matches tab2, and pageListener
	 * looks pages up here by position.
	 */
	private List<BaseFragment> fragments = new ArrayList<BaseFragment>();

	/**
	 * 1 means subscription; any other value selects the custody fragment and the custody title.
	 */
	private int type;
	private String ctype;
	private String typeName;
	/**
	 * Non-empty means closing this screen also starts the main activity, see finish.
	 */
	private String reverse;

	private View tab1_layout;

	private TextView tab1_name;

	private View tab1_line_red;

	private View tab1_line_grey;

	private View tab2_layout;

	private TextView tab2_name;

	private View tab2_line_grey;

	private View tab2_line_red;

	public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			// Reloads the page that just became visible, then restyles the tabs to match it.
			fragments.get(position).onRefresh();
			changeUI(position);

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_calendarcard);

		// The int extra defaults to 1 and a numeric ctype string overrides it, e.g. ctype "2"
		// gives type 2 and the custody layout; a non-numeric ctype is logged and the int extra is
		// kept.
		type = getIntent().getIntExtra("type", 1);
		ctype = getIntent().getStringExtra("ctype");
		reverse = getIntent().getStringExtra("reverse");
		try {
			if (!TextUtils.isEmpty(ctype)) {
				type = Integer.valueOf(ctype);
			}

		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		// Must be set before initView, which builds the header and tab1 labels from it.
		typeName = (type == 1) ? "申购" : "托管";

		initView();
		initFragment();
	}

	/**
	 * 初始化组件
	 */
	private void initView() {
		mViewPager = (ViewPager) findViewById(R.id.mViewPager);
		mHeadText = (TextView) findViewById(R.id.head_view_textView);
		mHeadLeftView = (ImageView) findViewById(R.id.head_view_imageView);

		tab1_layout = findViewById(R.id.tab1_layout);
		tab1_name = (TextView) findViewById(R.id.tab1_name);
		tab1_line_red = findViewById(R.id.tab1_line_red);
		tab1_line_grey = findViewById(R.id.tab1_line_grey);
		tab2_layout = findViewById(R.id.tab2_layout);
		tab2_name = (TextView) findViewById(R.id.tab2_name);
		tab2_line_grey = findViewById(R.id.tab2_line_grey);
		tab2_line_red = findViewById(R.id.tab2_line_red);

		// 设置头
		mHeadText.setText(typeName + "日历");
		mHeadLeftView.setImageResource(R.drawable.icon_back_default);
		tab1_name.setText(typeName + "日历");
		mHeadLeftView.setOnClickListener(this);
		tab1_layout.setOnClickListener(this);
		tab2_layout.setOnClickListener(this);

	}

	/**
	 * 获取页卡
	 */
	private void initFragment() {
		// Cleared so a repeated call does not stack duplicate pages.
		fragments.clear();// 获取fragment队列
		// Both pages receive the same type under the key "type".
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);

		if (type == 1) {
			CalenderCarFragment calenderCarFragment = new CalenderCarFragment();
			calenderCarFragment.setArguments(bundle);

			fragments.add(calenderCarFragment);
		} else {
			CalenderCardTuoguanFragment calenderCarTuoguanFragment = new CalenderCardTuoguanFragment();
			calenderCarTuoguanFragment.setArguments(bundle);
			fragments.add(calenderCarTuoguanFragment);
		}

		CalenderRemindedFragment calenderRemindedFragment = new CalenderRemindedFragment();
		calenderRemindedFragment.setArguments(bundle);
		fragments.add(calenderRemindedFragment);

		// The adapter gets this same list, so page order is the order of fragments.
		CalendarCarAcAdapter dataPagerAdapter = new CalendarCarAcAdapter(getSupportFragmentManager(), fragments);
		mViewPager.setAdapter(dataPagerAdapter);
		mViewPager.addOnPageChangeListener(pageListener);// 页卡切换监听
		mViewPager.setCurrentItem(0);

	}

	/**
	 * Position 0 makes tab1 red with its red underline and greys tab2; any other position does the
	 * reverse.
	 */
	private void changeUI(int positon) {
		if (positon == 0) {
			tab1_name.setTextColor(getResources().getColor(R.color.red_cf2711));
			tab1_line_red.setVisibility(View.VISIBLE);
			tab1_line_grey.setVisibility(View.GONE);

			tab2_name.setTextColor(getResources().getColor(R.color.grey_7a7a7c));
			tab2_line_grey.setVisibility(View.VISIBLE);
			tab2_line_red.setVisibility(View.GONE);

		} else {
			tab1_name.setTextColor(getResources().getColor(R.color.grey_7a7a7c));
			tab1_line_grey.setVisibility(View.VISIBLE);
			tab1_line_red.setVisibility(View.GONE);

			tab2_name.setTextColor(getResources().getColor(R.color.red_cf2711));
			tab2_line_red.setVisibility(View.VISIBLE);
			tab2_line_grey.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// Tab clicks only move the pager; the tab styling then follows through pageListener.
		if (v == mHeadLeftView) {
			finish();
		} else if (v == tab1_layout) {
			mViewPager.setCurrentItem(0);
		} else if (v == tab2_layout) {
			mViewPager.setCurrentItem(1);
		}
	}

	@Override
	public void finish() {
		// 带有 reverse 参数时，关闭后返回首页
		if (!TextUtils.isEmpty(reverse)) {
			// NEW_TASK with CLEAR_TOP removes activities above an existing main activity in its
			// task instead of stacking another copy; this screen still closes below.
			Intent intent = new Intent(CalendarCardActivity.this, AppMainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
		// Runs on both paths, so this screen closes whether or not the main screen was started.
		super.finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with onPause to bracket this screen's analytics session.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
