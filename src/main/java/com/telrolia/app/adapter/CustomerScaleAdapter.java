/*
 * Shows a list of NewInfo items in a RecyclerView, one row of thumbnail, title, description and
 * date per item. The constructor keeps the caller's list and prepares the shared image options and
 * loader. onCreateViewHolder inflates item_house_todaynew_list and wraps it in a ViewHolder.
 * onBindViewHolder fills that holder from the item at the given position, starts the thumbnail
 * load and makes the row open YBK58WebViewActivity on the item's link.
 */
package com.telrolia.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.telrolia.android.R;
import com.telrolia.app.activity.YBK58WebViewActivity;
import com.telrolia.app.entity.NewInfo;
import com.telrolia.app.utils.DateTimeUtils;

import java.util.ArrayList;

/**
 * Class function/status 表示 客户第一页规模的Adapter
 * 
 */

public class CustomerScaleAdapter extends
        RecyclerView.Adapter<CustomerScaleAdapter.ViewHolder> {

    /**
     * Only used to create and launch the web view Intent on click.
     */
    private Context mContext; // 上下文
    /**
     * Set once in initImageResource and shared by all rows.
     */
    DisplayImageOptions options; // 图片展示设置
    /**
     * The shared ImageLoader singleton; it must be initialised with a configuration before any
     * displayImage call.
     */
    ImageLoader imageLoad; // 加载图片类

    /**
     * Kept by reference from the constructor, so count and bind always see the caller's current
     * list.
     */
    private ArrayList<NewInfo> mHotNewInfoList;

    public CustomerScaleAdapter(Context context,
            ArrayList<NewInfo> hotNewInfoList) {
        mContext = context;
        mHotNewInfoList = hotNewInfoList;
        // Runs before any bind can happen, so options and imageLoad are never null in
        // onBindViewHolder.
        initImageResource();
    }

    @Override
    public int getItemCount() {
        // A null list throws here, since size is called on it directly.
        return mHotNewInfoList.size();
    } // 获取Item数目

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // final so the click listener keeps this item even after the holder is recycled for
        // another position.
        final NewInfo newInfo = mHotNewInfoList.get(position);

        holder.headTitle.setText(newInfo.getTitle());
        holder.bodyTitle.setText(newInfo.getDescription());
        // The date string goes through a parse and format round trip in DateTimeUtils; that class
        // decides the text shown.
        holder.timeTitle.setText(DateTimeUtils.CalendarToString(DateTimeUtils
                .StringToCalendar(newInfo.getDateStr())));
        // The thumbnail comes from getLitImgUrl; an empty URL or failed load shows the placeholder
        // set in options.
        imageLoad.displayImage(newInfo.getLitImgUrl(), holder.leftView,
                options, new SimpleImageLoadingListener() {

                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                            Bitmap loadedImage) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view,
                            FailReason failReason) {
                    }

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }
                }, new ImageLoadingProgressListener() {

                    @Override
                    public void onProgressUpdate(String imageUri, View view,
                            int current, int total) {
                    }

                });
        // A fresh listener on each bind overwrites the old one, keeping click and displayed item
        // in step.
        holder.mLeftImageItemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent gotoWebView = new Intent(mContext,
                        YBK58WebViewActivity.class);
                gotoWebView
                        .putExtra("FromType", 4);
                gotoWebView
                        .putExtra("url", newInfo.getHrefUrl());
                // The item's link is sent as the "url" extra, along with a fixed "FromType" value.
                mContext.startActivity(gotoWebView);

            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView leftView;
        private TextView headTitle;
        private TextView bodyTitle;
        private TextView timeTitle;
        /**
         * Root of the row; clicks anywhere on the row go to its listener.
         */
        public View mLeftImageItemView;

        /**
         * Finds each child view once when the row is inflated, so binding only sets values.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            mLeftImageItemView = itemView;
            leftView = (ImageView) itemView
                    .findViewById(R.id.item_house_todaynew_list_leftimageView1);
            headTitle = (TextView) itemView
                    .findViewById(R.id.item_house_todaynew_title);
            bodyTitle = (TextView) itemView
                    .findViewById(R.id.item_house_todaynew_body);
            timeTitle = (TextView) itemView
                    .findViewById(R.id.item_today_new_list_time_text);
        }
    }

    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches rows itself; the parent only gives
        // layout parameters.
        View v = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_house_todaynew_list, parent, false);
        return new ViewHolder(v);
    }

    private void initImageResource() {

        // The same placeholder is used for loading, empty URI and failure. Loads wait 1000 ms and
        // are not cached, so every bind downloads again. Power-of-two sampling shrinks large
        // images by 2x, 4x and so on. ARGB_8888 uses 4 bytes per pixel. The Handler takes the
        // constructing thread's Looper, so this must run on a Looper thread.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.pic_home_news_1)
                .showImageForEmptyUri(R.drawable.pic_home_news_1)
                .showImageOnFail(R.drawable.pic_home_news_1)
                .resetViewBeforeLoading(false).delayBeforeLoading(1000)
                .cacheInMemory(false).cacheOnDisk(false)
                .considerExifParams(false)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .displayer(new SimpleBitmapDisplayer()).handler(new Handler())
                .build();
        imageLoad = ImageLoader.getInstance();
    }

}
