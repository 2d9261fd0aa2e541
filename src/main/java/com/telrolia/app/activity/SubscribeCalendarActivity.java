/*
 * A BaseToolbarActivity subclass that returns layout id 0 and leaves view lookup and listener
 * setup empty.
 */
package com.telrolia.app.activity;

import com.telrolia.app.base.activity.BaseToolbarActivity;

public class SubscribeCalendarActivity extends BaseToolbarActivity {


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
}
