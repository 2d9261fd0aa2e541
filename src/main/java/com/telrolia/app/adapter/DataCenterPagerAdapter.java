/*
 * Feeds a ViewPager with one DataCenterFragment per ExchangeEntity in the caller's list, and uses
 * each entity's short name as that page's title. The page count and titles come straight from the
 * list. getItem builds a fresh fragment whose arguments carry the serialized entity.
 */
package com.telrolia.app.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.telrolia.app.entity.ExchangeEntity;
import com.telrolia.app.fragment.DataCenterFragment;

import java.util.ArrayList;

/**
 * Class function/status 表示 数据中心的Adapter
 */

public class DataCenterPagerAdapter extends FragmentPagerAdapter {
    private Context mContext;
    private FragmentManager mFragmentManager;
    private static final String TAG = "DataCenterPagerAdapter";

    /**
     * Held by reference, so page count and titles follow the caller's list.
     */
    ArrayList<ExchangeEntity> mExchangeEntityList;

    public DataCenterPagerAdapter(Context context, FragmentManager fm,
            ArrayList<ExchangeEntity> exchangeEntityList) {
        super(fm);

        mContext = context;
        mFragmentManager = fm;
        mExchangeEntityList = exchangeEntityList;
    }

    @Override
    public int getCount() {
        return mExchangeEntityList.size();
    }// 获取标题页数

    /**
     * FragmentPagerAdapter calls this only when its FragmentManager has no fragment for the
     * position yet. The entity is passed as a Serializable argument under "ExchangeEntity", so it
     * survives fragment re-creation.
     */
    @Override
    public Fragment getItem(int position) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("ExchangeEntity",
                mExchangeEntityList.get(position));
        DataCenterFragment dataCenterFragemet = new DataCenterFragment();
        dataCenterFragemet.setArguments(bundle);
        return dataCenterFragemet;
    } // 根据位置获得Fragment

    @Override
    public CharSequence getPageTitle(int position) {
        // Title for the tab strip; e.g. page 0 shows the getAppShortName of the list's first
        // entity.
        return mExchangeEntityList.get(position).getAppShortName();
    } // 根据位置获得标题

}
