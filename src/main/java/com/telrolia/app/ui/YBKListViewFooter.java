/*
 * Plain LinearLayout subclass with the two standard constructors, adding no behaviour, so it can
 * be built in code or from XML.
 */
package com.telrolia.app.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class YBKListViewFooter extends LinearLayout {

	public YBKListViewFooter(Context context) {
		super(context);
	}
	
	public YBKListViewFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
