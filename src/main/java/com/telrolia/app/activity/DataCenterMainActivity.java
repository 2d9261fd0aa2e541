/*
 * Shows a data-center screen with one tab and page per exchange entry held in the application-wide
 * list. onCreate wires the header back arrow, then initView builds the pager from that list and
 * links the TabLayout to it, so tab titles come from the pager adapter.
 */
package com.telrolia.app.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.telrolia.android.R;
import com.telrolia.app.YBK58Application;
import com.telrolia.app.adapter.DataCenterPagerAdapter;
import com.telrolia.app.entity.ExchangeEntity;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class DataCenterMainActivity extends FragmentActivity {

	private ViewPager mViewPager;
	private TabLayout tabLayout;
	public View mHeadView;
	public TextView mHeadText;
	public ImageView mHeadLeftView;

	/**
	 * After initView this points to the shared application list itself, since the assignment
	 * copies only the reference.
	 */
	private ArrayList<ExchangeEntity> userChannelList = new ArrayList<ExchangeEntity>();
	
	private ImageView top_head, top_more, top_refresh;
    private ProgressBar top_progress; 

	/** 请求CODE */
	public final static int CHANNELREQUEST = 1;
	/** 调整结果返回CODE */
	public final static int CHANNELRESULT = 10;

	/**
	 * Starting page; nothing in this class changes it from 0.
	 */
	private int columnSelectIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
        
		// Header views are looked up inside the toolbar include, so their ids resolve within that
		// view.
		mHeadView = findViewById(R.id.toolbar_head_data_center);
		mHeadText = (TextView) mHeadView.findViewById(R.id.head_view_textView);
		mHeadText.setText("数据中心");
		mHeadLeftView = (ImageView) mHeadView
				.findViewById(R.id.head_view_imageView);
		mHeadLeftView.setImageResource(R.drawable.icon_back_default);
		mHeadLeftView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		initView();
	}

	private void initView() {
		tabLayout = (TabLayout) findViewById(R.id.tabLayout);
		mViewPager = (ViewPager) findViewById(R.id.mViewPager);

		userChannelList = YBK58Application.mExchangeEntityList;

		// A missing shared list falls back to an empty one, giving a pager and tab strip with no
		// pages.
		if (userChannelList == null)
			userChannelList = new ArrayList<ExchangeEntity>();
		DataCenterPagerAdapter dataPagerAdapter = new DataCenterPagerAdapter(
				this, getSupportFragmentManager(), userChannelList);
		mViewPager.setAdapter(dataPagerAdapter);
		mViewPager.setCurrentItem(columnSelectIndex);

		// Existing tabs are dropped before the strip is rebuilt from the pager.
		tabLayout.removeAllTabs();
		try {
			tabLayout.setupWithViewPager(mViewPager);
			tabLayout.setTabsFromPagerAdapter(dataPagerAdapter);
		} catch (Exception e) {
			// A failure while linking the tabs is only logged; the pager keeps its adapter.
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
