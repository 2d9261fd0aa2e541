/*
 * Shows a list of NewInfo items as text rows (title, description, formatted date) in a
 * RecyclerView, using the same row layout as the other adapters. No image loading happens here.
 * The constructor stores the caller's list, onCreateViewHolder inflates a row into a ViewHolder,
 * and onBindViewHolder fills it and sets a click handler. Clicking a row starts
 * YBK58WebViewActivity with the link of the item at that index.
 */
package com.telrolia.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrolia.android.R;
import com.telrolia.app.activity.YBK58WebViewActivity;
import com.telrolia.app.entity.NewInfo;
import com.telrolia.app.utils.DateTimeUtils;

import java.util.ArrayList;

/**
 * Class function/status 表示客户第一页 交易的Adapter
 * 
 */

public class CustomerTradeAdapter extends
        RecyclerView.Adapter<CustomerTradeAdapter.ViewHolder> {

    /**
     * Used only to start the web view activity from the click handler.
     */
    private Context mContext; // 上下文
    private static final String TAG = "CustomerTradeAdapter";

    @Override
    public int getItemCount() {
        // Reads the caller's list directly; a null list throws.
        return mHotNewInfoList.size();
    } // 获取Item数目

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final NewInfo newInfo = mHotNewInfoList.get(position);
        holder.headTitle.setText(newInfo.getTitle());
        holder.bodyTitle.setText(newInfo.getDescription());
        // The stored date string is parsed and re-formatted by DateTimeUtils, which decides the
        // shown text.
        holder.timeTitle.setText(DateTimeUtils.CalendarToString(DateTimeUtils
                .StringToCalendar(newInfo.getDateStr())));
        
        // Replaced on every bind, so a recycled row gets a listener for its new position.
        holder.mLeftImageItemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext,
                        YBK58WebViewActivity.class);
                intent.putExtra("FromType", 4);
                // The list is read again at click time using the position captured at bind. The
                // link therefore comes from whatever item holds that index when the row is tapped.
                intent.putExtra("url", mHotNewInfoList.get(position)
                        .getHrefUrl());
                mContext.startActivity(intent);
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView leftView;
        private TextView headTitle;
        private TextView bodyTitle;
        private TextView timeTitle;
        /**
         * Row root; the whole row acts as the click target.
         */
        public View mLeftImageItemView;

        /**
         * Resolves the child views once per inflated row.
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
        // attachToRoot is false; RecyclerView attaches the row and the parent only supplies layout
        // parameters.
        View v = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_house_todaynew_list, parent, false);
        return new ViewHolder(v);
    }

    /**
     * The caller's list itself, not a copy.
     */
    private ArrayList<NewInfo> mHotNewInfoList;

    public CustomerTradeAdapter(Context context,
            ArrayList<NewInfo> hotNewInfoList) {
        mContext = context;
        mHotNewInfoList = hotNewInfoList;
    }

}
