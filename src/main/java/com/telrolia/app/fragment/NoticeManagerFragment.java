/*
 * Declares a fragment whose layout id is 0 and whose setup hooks all do nothing.
 */
package com.telrolia.app.fragment;

import com.telrolia.app.base.activity.BaseFragment;

public class NoticeManagerFragment extends BaseFragment {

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
