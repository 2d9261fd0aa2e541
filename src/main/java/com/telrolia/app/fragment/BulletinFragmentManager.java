/*
 * A fragment with layout id 0 and empty view, listener and logic hooks; on each resume it sets
 * BaseFragment's head view title to "公告".
 */
package com.telrolia.app.fragment;

import com.telrolia.app.base.activity.BaseFragment;

/**
 * 公告
 */
public class BulletinFragmentManager extends BaseFragment {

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
    public void onResume() {
        super.onResume();
        setFragmentHeadViewTitle("公告");
    }

    @Override
    public void businessLogic() {

    }
}
