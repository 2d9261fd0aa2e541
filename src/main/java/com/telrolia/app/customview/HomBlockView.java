/*
 * Shows one home-page block as an icon and a text label, inflated from a layout into this
 * LinearLayout. After construction, a caller passes a HomBlockInfo to setmHomBlockInfo, which sets
 * the label from its name and gives its icon URL to the shared ImageLoader with the list display
 * options.
 */
package com.telrolia.app.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telrolia.android.R;
import com.telrolia.app.entity.HomBlockInfo;
import com.telrolia.app.utils.Options;

public class HomBlockView extends LinearLayout{

   private HomBlockInfo mHomBlockInfo;
    private ImageView mHomBlockImage;
    private TextView mHomBlockText;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions options;
    public HomBlockView(Context context) {
        super(context);
        initView(context);
    }

    public HomBlockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context){
        options = Options.getListOptions();
        // Passing this with attachToRoot true puts the layout's children directly under this view,
        // so the findViewById calls below can reach them.
        LayoutInflater.from(context).inflate(R.layout.item_homeblock, this,true);
        mHomBlockImage = (ImageView) findViewById(R.id.item_homeblock_image);
        mHomBlockText = (TextView) findViewById(R.id.item_homeblock_text);
    }
    /**
     * Works only after a constructor has run initView; a null info throws when its name is read.
     */
    public void setmHomBlockInfo(HomBlockInfo mHomBlockInfo) {
        this.mHomBlockInfo = mHomBlockInfo;
        mHomBlockText.setText(this.mHomBlockInfo.getName());
        imageLoader.displayImage(this.mHomBlockInfo.getIconUrl(), mHomBlockImage, options);
    }
}
