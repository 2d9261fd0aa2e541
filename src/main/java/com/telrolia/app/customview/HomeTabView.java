/*
 * Builds a vertical tab in code: an ImageView showing a 22 dp oval GradientDrawable, with a
 * centred 12 sp TextView under it. Both constructors run initView, which reads the two colours
 * from resources, adds the icon and then the label, and ends in the unchecked state. setChecked
 * gives the shared oval and the label text the same colour, so the icon and label always match.
 */
package com.telrolia.app.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrolia.android.R;

/**
 * Bottom tab of the home screen: a round icon over a label, both red when checked and grey
 * otherwise. The label is the android:text given in the layout.
 */
public class HomeTabView extends LinearLayout {
    private ImageView mTabIcon;
    private TextView mTabText;
    private GradientDrawable mIconShape;
    /**
     * Read once from the two colour resources in initView; setChecked only chooses between these
     * stored values.
     */
    private int mCheckedColor, mNormalColor;

    public HomeTabView(Context context) {
        super(context);
        initView(context, null);
    }

    public HomeTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        mCheckedColor = context.getResources().getColor(R.color.red_cf2711);
        mNormalColor = context.getResources().getColor(R.color.grey_7a7a7c);

        // 22 dp converted to pixels for the screen density, e.g. 44 px at density 2.0. It is used
        // for both the drawable's own size and the ImageView's fixed layout size.
        int iconSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 22,
                context.getResources().getDisplayMetrics());
        mIconShape = new GradientDrawable();
        mIconShape.setShape(GradientDrawable.OVAL);
        mIconShape.setSize(iconSize, iconSize);
        mTabIcon = new ImageView(context);
        mTabIcon.setImageDrawable(mIconShape);
        addView(mTabIcon, new LayoutParams(iconSize, iconSize));

        mTabText = new TextView(context);
        mTabText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mTabText.setGravity(Gravity.CENTER);
        if (attrs != null) {
            // Only android:text is requested, so index 0 of the TypedArray is that attribute. With
            // the one-argument constructor attrs is null and no label text is set.
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
            mTabText.setText(a.getText(0));
            a.recycle();
        }
        addView(mTabText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // Has to run after both views exist, because setChecked writes to the oval and to the
        // label.
        setChecked(false);
    }

    public void setChecked(boolean checked) {
        int color = checked ? mCheckedColor : mNormalColor;
        mIconShape.setColor(color);
        mTabText.setTextColor(color);
    }
}
