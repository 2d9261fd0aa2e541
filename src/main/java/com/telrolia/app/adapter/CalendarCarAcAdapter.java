/*
 * Serves a list of BaseFragment pages to a ViewPager through FragmentPagerAdapter, with page count
 * and order matching the list passed in, and logs that list once at construction.
 */
package com.telrolia.app.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;

import com.telrolia.app.base.activity.BaseFragment;

import java.util.List;

public class CalendarCarAcAdapter  extends FragmentPagerAdapter {

    /** 标记TAG */
    private String TAG = "CalendarCarAcAdapter";

    private List<BaseFragment> mCalenderCarFragmentArray;

    public CalendarCarAcAdapter(FragmentManager fm,List<BaseFragment> calenderCarFragmentArray) {
        super(fm);
        this.mCalenderCarFragmentArray = calenderCarFragmentArray;
        // Calls toString on the list, so a null list fails here rather than later in getCount.
        Log.e(TAG,"CalendarCarAcAdapter   初始化 mCalenderCarFragmentArray = "+mCalenderCarFragmentArray.toString());
    }

    @Override
    public Fragment getItem(int position) {
        return mCalenderCarFragmentArray.get(position);
    }

    @Override
    public int getCount() {
        return mCalenderCarFragmentArray.size();
    }

}
