package com.telrolia.app.adapter;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.telrolia.app.fragment.BulletinFragment;

import java.util.ArrayList;

/**
 * Pager over a caller-owned fragment list.
 */
public class BulletinCenterPagerAdapter extends FragmentPagerAdapter {

	private FragmentManager mFragmenManager;

	private ArrayList<BulletinFragment> mBulletinFragmentArrayList;

	public BulletinCenterPagerAdapter(FragmentManager fm,
			@NonNull ArrayList<BulletinFragment> bulletinFragmentArrayList) {
		super(fm);
		mFragmenManager = fm;
		mBulletinFragmentArrayList = bulletinFragmentArrayList;
	}

	@Override
	public Fragment getItem(int position) {
		return mBulletinFragmentArrayList.get(position);
	}

	@Override
	public int getCount() {
		return mBulletinFragmentArrayList.size();
	}

	/**
	 * The page's fragment is found again by this id, so a fragment put in the list in place of
	 * another gets its own id and is shown instead of the old one.
	 */
	@Override
	public long getItemId(int position) {
		return mBulletinFragmentArrayList.get(position).hashCode();
	}

	@Override
	public int getItemPosition(Object object) {
		// Returning POSITION_NONE makes the pager treat every page as stale on
		// notifyDataSetChanged, so changes to the list show up, at the cost of rebuilding pages.
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return super.instantiateItem(container, position);
	}

}
