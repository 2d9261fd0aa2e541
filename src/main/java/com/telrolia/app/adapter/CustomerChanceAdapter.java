/*
 * Shows a list of NewInfo items as rows of picture, title, description and date in a RecyclerView.
 * Tapping a row opens YBK58WebViewActivity on that item's link. The constructor keeps the caller's
 * list and builds the image options once. onCreateViewHolder inflates a row and ViewHolder caches
 * its views. onBindViewHolder fills those views from the item at the given position and loads its
 * thumbnail through the shared ImageLoader.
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
 * Class function/status表示 客户第一页 商机 Adapter
 * 
 */

public class CustomerChanceAdapter extends
        RecyclerView.Adapter<CustomerChanceAdapter.ViewHolder> {
    /**
     * Used only to build and start the web view Intent when a row is clicked.
     */
    private Context mContext; // 上下文
    /**
     * Built once in initImageResource and reused by every bind, so changing it affects all rows.
     */
    DisplayImageOptions options; // 展示图片设置
    /**
     * Process-wide ImageLoader singleton; displayImage needs it to have been initialised with a
     * configuration beforehand.
     */
    ImageLoader imageLoad; // 图片加载类

    @Override
    public int getItemCount() {
        // The adapter reads the caller's own list, so a null list throws here.
        return mHotNewInfoList.size();
    } // 获取Item数目

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Declared final so the click listener created below can capture this exact item.
        final NewInfo newInfo = mHotNewInfoList.get(position);
        holder.headTitle.setText(newInfo.getTitle());
        holder.bodyTitle.setText(newInfo.getDescription());
        // The raw date string is parsed into a Calendar and formatted back, so the shown format
        // comes from DateTimeUtils rather than from the stored text.
        holder.timeTitle.setText(DateTimeUtils.CalendarToString(DateTimeUtils
                .StringToCalendar(newInfo.getDateStr())));
        // The thumbnail URL comes from getLitImgUrl; with the options below, an empty URL or a
        // failed load leaves the placeholder drawable in the view.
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
        // A new listener is set on every bind, replacing the old one, so a recycled row always
        // opens the item it currently shows.
        holder.mItemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent gotoWebView = new Intent(mContext,
                        YBK58WebViewActivity.class);
                gotoWebView
                        .putExtra("FromType", 4);
                gotoWebView
                        .putExtra("url", newInfo.getHrefUrl());
                // The link reaches the activity as the "url" extra; the fixed "FromType" value is
                // sent alongside it.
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
         * Root view of the row; the whole row is the click target.
         */
        public View mItemView;

        /**
         * Each view is looked up once per inflated row and kept in a field, so later binds skip
         * findViewById.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            mItemView = itemView;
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

    /**
     * The parent is passed only for layout parameters; attachToRoot is false because RecyclerView
     * attaches the row itself.
     */
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_house_todaynew_list, parent, false);
        return new ViewHolder(v);
    }

    /**
     * The caller's list is stored by reference, not copied, so the caller's later changes are what
     * count and bind read.
     */
    private ArrayList<NewInfo> mHotNewInfoList;

    public CustomerChanceAdapter(Context context,
            ArrayList<NewInfo> hotNewInfoList) {
        mContext = context;
        mHotNewInfoList = hotNewInfoList;

        // Called in the constructor so options and imageLoad are set before RecyclerView can call
        // onBindViewHolder.
        initImageResource();

    }

    /*
     * 初始化 设置图片的展示设置
     */
    private void initImageResource() {

        // The same placeholder is shown while loading, for an empty URI and on failure. Loading
        // waits 1000 ms, and with both caches off each bind fetches the image again.
        // IN_SAMPLE_POWER_OF_2 reduces the decoded size by a factor of 2, 4, 8 and so on.
        // ARGB_8888 takes 4 bytes per pixel. The no-argument Handler binds to the constructing
        // thread's Looper, so the adapter must be created on a Looper thread.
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
