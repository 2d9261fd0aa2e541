/*
 * Supplies one pager page per notice header and takes tab titles from each header's getEname.
 * getItem packs the header into an arguments bundle and obtains the fragment from
 * YBK58FragmentContent.getInstance, also handing it the tab strip. FragmentPagerAdapter calls
 * getItem only when the FragmentManager holds no fragment for that position yet.
 */
package com.telrolia.app.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.telrolia.app.customview.PagerSlidingTabStrip;
import com.telrolia.app.customview.YBK58FragmentContent;
import com.telrolia.app.entity.NoticeHeaderEntity;

import java.util.ArrayList;
import java.util.HashMap;

public class NoticePagerAdapter extends FragmentPagerAdapter {
	private ArrayList<NoticeHeaderEntity> titles;
	private HashMap<String,YBK58FragmentContent> map;
	private PagerSlidingTabStrip mPagerTabStrip;
	
	public NoticePagerAdapter(FragmentManager fm,ArrayList<NoticeHeaderEntity> titles,PagerSlidingTabStrip mPagerTabStrip) {
		super(fm);
		
		this.titles = titles;
		map = new HashMap<String,YBK58FragmentContent>();
		this.mPagerTabStrip = mPagerTabStrip;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles.get(position).getEname();
	}

	@Override
	public int getCount() {
		return titles.size();
	}
	
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return super.instantiateItem(container, position);
	}
	
	
	@Override
	public Fragment getItem(int position) {
		// Carries the title, the whole header under "Notic" and its code; the header itself is
		// also passed to getInstance directly.
		Bundle b = new Bundle();
		b.putString("title", titles.get(position).getEname());
		b.putSerializable("Notic", titles.get(position));
		b.putString("code", titles.get(position).getEcode());
		return YBK58FragmentContent.getInstance(b,titles.get(position),mPagerTabStrip);
	}
	
}
