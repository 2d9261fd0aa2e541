/*
 * A fragment with layout id 0 whose every hook is empty, so it adds no views, listeners or logic
 * to BaseFragment.
 */
package com.telrolia.app.fragment;

import com.telrolia.app.base.activity.BaseFragment;

/**
 * 日历
 */
public class CalendarCardFragment extends BaseFragment {
    @Override
    public int getLayoutResId() {
        return 0;
    }

    @Override
    public void findViews() {

    }

    @Override
    public void setListener() {

    }

    @Override
    public void businessLogic() {

    }
}
