/*
 * Pages a fixed array of prepared views for a ViewPager banner, one page per view. Tapping page i
 * opens YBK58WebViewActivity with FromType 6 and the link of mPicUrls entry i. Views and pictures
 * are paired by index, so mPicUrls needs an entry for every page that gets tapped.
 */
package com.telrolia.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.telrolia.app.activity.YBK58WebViewActivity;
import com.telrolia.app.entity.CarouselPic;

import java.util.List;

public class BannerPagerAdapter extends PagerAdapter implements View.OnClickListener {
	private Context mContext;
	private View[] mViews;
	List<CarouselPic> mPicUrls;

	public BannerPagerAdapter(View[] mViews, Context mContext,
			List<CarouselPic> picUrls) {
		this.mViews = mViews;
		this.mContext = mContext;
		mPicUrls = picUrls;
	}

	public List<CarouselPic> getPicUrls() {
		return mPicUrls;
	}

	@Override
	public int getCount() {
		return mViews.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The page keys are the views themselves, because instantiateItem returns the very view it
		// adds.
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the same array view that instantiateItem added for this position, so that view
		// can be added again when the page comes back.
		container.removeView(mViews[position]);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		final int index = position;
		// The view is inserted at child index 0, and its listener is set again on each
		// instantiation, capturing index for the link lookup.
		container.addView(mViews[position], 0);
		mViews[position].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 点击事件

				Intent toAdWebView = new Intent(mContext,
						YBK58WebViewActivity.class);
				toAdWebView.putExtra("FromType", 6);
				toAdWebView.putExtra("url", mPicUrls.get(index).getAdvtHrefUrl());
				mContext.startActivity(toAdWebView);

			}
		});
		return mViews[position];
	}

	@Override
	public void onClick(View v) {
		for (int j = 0; j < mPicUrls.size(); j++) {
		}
	}
}
