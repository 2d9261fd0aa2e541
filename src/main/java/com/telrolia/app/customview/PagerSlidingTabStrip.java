package com.telrolia.app.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import java.util.ArrayList;

/**
 * Horizontal tab strip over the notice pages; every page registers itself to hear tab clicks.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * Told which tab was clicked, by position and exchange code.
     */
    public interface IPagerSlidingClick {
        void pagerSledingClick(int postion, String code);
    }

    private ArrayList<IPagerSlidingClick> mPagerSlidingClicks = new ArrayList<IPagerSlidingClick>();

    public PagerSlidingTabStrip(Context context) {
        super(context);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Listeners are kept in the order added; one added twice is held twice, and nothing here
     * removes one.
     */
    public void setIPagerSlidingClickInArray(IPagerSlidingClick click) {
        mPagerSlidingClicks.add(click);
    }
}
