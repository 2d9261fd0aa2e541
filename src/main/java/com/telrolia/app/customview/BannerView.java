package com.telrolia.app.customview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telrolia.android.R;
import com.telrolia.app.adapter.BannerPagerAdapter;
import com.telrolia.app.entity.CarouselPic;

import java.util.List;

/**
 * 广告条: one page per CarouselPic showing its picture; a tap opens the picture's link through
 * BannerPagerAdapter.
 */
public class BannerView extends ViewPager {
    /**
     * The shared loader, set up in YBK58Application.onCreate.
     */
    protected ImageLoader imageLoader = ImageLoader.getInstance();

    public BannerView(Context context) {
        super(context);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Builds the pages anew from the list, in its order.
     */
    public void setPicUrls(List<CarouselPic> picUrls) {
        // picUrls must not be null; an empty list gives no pages.
        View[] views = new View[picUrls.size()];
        for (int i = 0; i < picUrls.size(); i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Shown until the picture has loaded.
            imageView.setBackgroundResource(R.color.grey);
            imageLoader.displayImage(picUrls.get(i).getAdvtPicUrl(), imageView);
            views[i] = imageView;
        }
        // A new adapter replaces all pages; the same list goes along for the links, so views[i]
        // matches picUrls.get(i).
        setAdapter(new BannerPagerAdapter(views, getContext(), picUrls));
    }
}
