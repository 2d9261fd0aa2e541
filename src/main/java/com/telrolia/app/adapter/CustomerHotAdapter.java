/*
 * Shows a list of NewInfo items as rows of thumbnail, title, description and date in a
 * RecyclerView, using the item_house_todaynew_list layout. The constructor stores the caller's
 * list and prepares the shared image options. onCreateViewHolder inflates a row into a
 * ViewHolderLeftImageView, which caches its child views. onBindViewHolder fills the row from the
 * item at the given position, loads the thumbnail and sets a click handler. Clicking a row starts
 * YBK58WebViewActivity with the item's link.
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
 * Functions/status 表示客户第一页热点Adapter
 * 
 */

public class CustomerHotAdapter extends
        RecyclerView.Adapter<CustomerHotAdapter.ViewHolderLeftImageView> {

    @Override
    public int getItemCount() {
        // Counts the caller's list directly, so it changes as soon as the caller changes the list;
        // a null list throws here.
        return mHotNewInfoList.size();
    }// 获取Item数目

    /**
     * Used only to build and start the web view Intent from the click handler.
     */
    private Context mContext; // 上下文
    /**
     * Shared by every row; set up in initImageResource during construction.
     */
    DisplayImageOptions options; // 展示图片设置
    /**
     * Process-wide loader returned by ImageLoader.getInstance; it must already be initialised with
     * a configuration before displayImage runs.
     */
    ImageLoader imageLoad; // 加载图片类

    public CustomerHotAdapter(Context context,
            ArrayList<NewInfo> hotNewInfoList) {
        mContext = context;
        mHotNewInfoList = hotNewInfoList;
        // Must run in the constructor so options and imageLoad exist before the first bind.
        initImageResource(); // 设置展示图片的设置
    }

    /**
     * 初始化 用来设置展示图片的设置
     */
    private void initImageResource() {
        // One placeholder drawable covers loading, an empty URI and a failed load. Each load waits
        // 1000 ms. Nothing is cached in memory or on disk, so scrolling back re-fetches. Images
        // are scaled down by powers of two, e.g. 1/2 or 1/4, and decoded at 4 bytes per pixel. new
        // Handler() uses the current thread's Looper, so construction must happen on a thread that
        // has one.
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

    @Override
    public ViewHolderLeftImageView onCreateViewHolder(ViewGroup parent,
            int viewType) {
        // attachToRoot is false: the parent only supplies layout parameters, and RecyclerView adds
        // the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_house_todaynew_list, parent, false);
        return new ViewHolderLeftImageView(v);
    }

    @Override
    public void onBindViewHolder(ViewHolderLeftImageView holder, int position) {

        // final lets the click listener below keep this item, so the link it opens is fixed at
        // bind time.
        final NewInfo newInfo = mHotNewInfoList.get(position);
        holder.headTitle.setText(newInfo.getTitle());
        holder.bodyTitle.setText(newInfo.getDescription());
        // Parses the stored date string into a Calendar and formats it again; the shown text
        // therefore follows DateTimeUtils' output format.
        holder.timeTitle.setText(DateTimeUtils.CalendarToString(DateTimeUtils
                .StringToCalendar(newInfo.getDateStr())));
        // Loads getLitImgUrl into leftView with the shared options; a new load for the same view
        // replaces the earlier one for that view.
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
        // Reset on every bind, so a recycled row never keeps the previous item's link.
        holder.mLeftImageItemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent gotoWebView = new Intent(mContext,
                        YBK58WebViewActivity.class);
                gotoWebView
                        .putExtra("FromType", 4);
                gotoWebView
                        .putExtra("url", newInfo.getHrefUrl());
                // The link travels as the "url" extra, together with a fixed "FromType" value.
                mContext.startActivity(gotoWebView);
            }
        });

    }

    /**
     * Reference to the caller's list, not a copy; the caller owns it and must keep it non-null.
     */
    private ArrayList<NewInfo> mHotNewInfoList;

    public static class ViewHolderLeftImageView extends
            RecyclerView.ViewHolder {

        /**
         * All four views are resolved once in the constructor from the inflated row.
         */
        private ImageView leftView;
        private TextView headTitle;
        private TextView bodyTitle;
        private TextView timeTitle;
        /**
         * The row's root view, used as the click target for the whole row.
         */
        public View mLeftImageItemView;

        public ViewHolderLeftImageView(View itemView) {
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
}
