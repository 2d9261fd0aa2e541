/*
 * Fills a screen's shared header through an AQuery bound to that screen. The constructor sets the
 * title, and each setter makes one header view visible, attaches its click listener and returns
 * this so calls chain.
 */
package com.telrolia.app.utils;

import android.view.View;

import com.androidquery.AQuery;
import com.telrolia.android.R;

/**
 * Fills the shared header (head_view_textView, head_view_imageView, right_textView) of a screen
 * that does not extend BaseToolbarActivity.
 */
public class HeaderUtils {
    private AQuery mAQuery;

    public HeaderUtils(AQuery aq, String title) {
        mAQuery = aq;
        mAQuery.id(R.id.head_view_textView).text(title);
    }

    public HeaderUtils setLeftImage(int resId, View.OnClickListener listener) {
        mAQuery.id(R.id.head_view_imageView).image(resId).visible().clicked(listener);
        return this;
    }

    public HeaderUtils setRightText(String text, View.OnClickListener listener) {
        mAQuery.id(R.id.right_textView).text(text).visible().clicked(listener);
        return this;
    }
}
