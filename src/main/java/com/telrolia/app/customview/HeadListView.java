package com.telrolia.app.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * Plain list view used by the sale analysis page.
 */
public class HeadListView extends ListView {

    public HeadListView(Context context) {
        super(context);
    }

    /**
     * Layout inflation uses this constructor; only the attributes ListView itself reads are
     * applied.
     */
    public HeadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
