/*
 * Binds a list of news items to rows showing a title, a description, a formatted time and an
 * optional thumbnail. Thumbnails are fetched through the shared Universal Image Loader instance
 * with options built once in the constructor, and each thumbnail stays hidden until its load
 * completes. Tapping a row opens YBK58WebViewActivity on the item's link. Data is swapped in with
 * setData, and rows are recycled through a holder kept in the view tag.
 */
package com.telrolia.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.telrolia.android.R;
import com.telrolia.app.activity.YBK58WebViewActivity;
import com.telrolia.app.entity.NewInfo;
import com.telrolia.app.utils.DateTimeUtils;

import java.util.List;

public class TodayTopNewsAdapter extends BaseAdapter {

    private List<NewInfo> lists;
    private LayoutInflater inflater;

    private ImageLoader imageLoad;
    private DisplayImageOptions options;
    private Context context;

    /**
     * Must run on a thread with a Looper, normally the main thread, because initImageResource
     * creates a Handler bound to the calling thread.
     */
    public TodayTopNewsAdapter(Context context) {
        super();
        inflater = LayoutInflater.from(context);
        this.context = context;
        initImageResource();
    }

    /**
     * Only swaps the reference, so the caller calls notifyDataSetChanged to redraw. A null list
     * makes getCount report 0.
     */
    public void setData(List<NewInfo> lists) {
        this.lists = lists;
    }

    @Override
    public int getCount() {
        return lists == null ? 0 : lists.size();
    }

    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Item item;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_house_todaynew_list,
                    null);
            item = new Item();

            item.mLeftImageItemView = convertView;
            item.leftView = (ImageView) convertView
                    .findViewById(R.id.item_house_todaynew_list_leftimageView1);
            item.headTitle = (TextView) convertView
                    .findViewById(R.id.item_house_todaynew_title);
            item.bodyTitle = (TextView) convertView
                    .findViewById(R.id.item_house_todaynew_body);
            item.timeTitle = (TextView) convertView
                    .findViewById(R.id.item_today_new_list_time_text);
            item.timeTitle.setVisibility(View.VISIBLE);
            convertView.setTag(item);
        } else {
            item = (Item) convertView.getTag();
        }

        final NewInfo newInfo = lists.get(position);
        if (TextUtils.isEmpty(newInfo.getLitImgUrl())) {
            // A load still pending for the row's earlier item is cancelled, so it cannot show.
            imageLoad.cancelDisplayTask(item.leftView);
            item.leftView.setVisibility(View.GONE);
        } else {
            // Hidden before every load, so a recycled row never shows the previous item's picture
            // while the new one is fetched. Only onLoadingComplete makes it visible, so failed or
            // cancelled loads leave it hidden.
            item.leftView.setVisibility(View.GONE);
            // The listener captures this holder. If the row is recycled before the load completes,
            // the next bind replaces or cancels this load, so it does not unhide another item's row.
            final Item itemCopy = item;
            imageLoad.displayImage(newInfo.getLitImgUrl(), item.leftView,
                    options, new ImageLoadingListener() {

                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view,
                                                    FailReason failReason) {
                        }

                        @Override
                        public void onLoadingComplete(String imageUri,
                                                      View view, Bitmap bitmap) {
                            itemCopy.leftView.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri,
                                                       View view) {
                        }
                    });
        }
        item.headTitle.setText(newInfo.getTitle());
        item.bodyTitle.setText(newInfo.getDescription());
        // The date string is parsed and reformatted without the year; for example, 5 March at
        // 14:07:09 shows as "03-05 14:07:09".
        item.timeTitle
                .setText(DateTimeUtils.CalendarToString(DateTimeUtils
                        .StringToCalendar(newInfo.getDateStr()), "MM-dd HH:mm:ss"));
        // Set again on every bind, so a recycled row opens the link of the item it now shows,
        // captured as newInfo.
        item.mLeftImageItemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent gotoWebView = new Intent(context,
                        YBK58WebViewActivity.class);
                gotoWebView.putExtra("FromType", 4);
                gotoWebView.putExtra("url", newInfo.getHrefUrl());
                context.startActivity(gotoWebView);
            }
        });
        return convertView;
    }

    private void initImageResource() {
        // Caches in memory and on disk, downsamples by powers of two to fit the view, and keeps
        // any old bitmap in the view until the new one is set. The Handler delivers loader
        // callbacks on the constructing thread.
        options = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(false)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(false)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .displayer(new SimpleBitmapDisplayer())
                .handler(new Handler())
                .build();
        // The loader singleton must already be initialised with a configuration before
        // displayImage runs, or the library throws.
        imageLoad = ImageLoader.getInstance();
    }

    /**
     * Row holder kept in the view tag; mLeftImageItemView is the row's root view and carries the
     * click listener.
     */
    private class Item {
        private ImageView leftView;
        private TextView headTitle;
        private TextView bodyTitle;
        private TextView timeTitle;

        public View mLeftImageItemView;
    }
}
