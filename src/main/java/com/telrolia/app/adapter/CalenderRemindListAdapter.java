/*
 * Lists reminder entries with the same row layout as the calendar list: collection name, exchange,
 * code, price, and either the purchase count or the collection type depending on type. Every row's
 * toggle is shown checked, and tapping it asks the owning CalenderRemindedFragment to delete that
 * entry by its delId. Tapping the row opens the entry's link in YBK58WebViewActivity, with
 * FromType 100 and the collection name as title.
 */
package com.telrolia.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.telrolia.android.R;
import com.telrolia.app.activity.YBK58WebViewActivity;
import com.telrolia.app.calendar2.CalendarView;
import com.telrolia.app.entity.CalendarRemindListEntity;
import com.telrolia.app.fragment.CalenderRemindedFragment;

import java.util.List;

public class CalenderRemindListAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mLayoutInflater;
	/**
	 * Held by reference; setCalendarList swaps it without notifying, and getCount needs it to be
	 * non-null.
	 */
	private List<CalendarRemindListEntity> mCalendarList;
	/**
	 * Checked against CalendarView.Calendar_Type_Shengou to pick the middle column's text.
	 */
	private int type;
	/**
	 * Handles the delete requests from each row's toggle.
	 */
	private CalenderRemindedFragment fragment;

	public List<CalendarRemindListEntity> getCalendarList() {
		return mCalendarList;
	}

	public void setCalendarList(List<CalendarRemindListEntity> calendarList) {
		this.mCalendarList = calendarList;
	}

	public CalenderRemindListAdapter(Context context, int type,
			List<CalendarRemindListEntity> calendarList,
			CalenderRemindedFragment newfragment) {
		mContext = context;
		this.type = type;
		mCalendarList = calendarList;
		fragment = newfragment;
		mLayoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mCalendarList.size();
	}

	@Override
	public Object getItem(int position) {
		return mCalendarList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class ViewHolder {
		View root_layout;
		TextView collectionName_textView;
		TextView exchangeName_textView;
		TextView code_textView;
		RelativeLayout detail_layout;
		TextView price_textView;
		TextView middle_textView;
		ToggleButton remind_toggleButton;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;

		final CalendarRemindListEntity t = mCalendarList.get(position);

		Log.e("CalendRemindListAdapter", "getView NewInfo  ----> "
				+ t.toString());

		// Inflates against the parent with attachToRoot false and caches the views in a ViewHolder
		// tag, so recycled rows skip findViewById.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mLayoutInflater.inflate(
					R.layout.item_fragment_calender, parent, false);

			viewHolder.root_layout = convertView.findViewById(R.id.root_layout);
			viewHolder.collectionName_textView = (TextView) convertView
					.findViewById(R.id.collectionName_textView);
			viewHolder.exchangeName_textView = (TextView) convertView
					.findViewById(R.id.exchangeName_textView);
			viewHolder.code_textView = (TextView) convertView
					.findViewById(R.id.code_textView);
			viewHolder.detail_layout = (RelativeLayout) convertView
					.findViewById(R.id.detail_layout);
			viewHolder.price_textView = (TextView) convertView
					.findViewById(R.id.price_textView);
			viewHolder.middle_textView = (TextView) convertView
					.findViewById(R.id.middle_textView);
			viewHolder.remind_toggleButton = (ToggleButton) convertView
					.findViewById(R.id.remind_toggleButton);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The entity's short getters (cName, eName, cCode) fill the same text views the calendar
		// list fills from its own entity.
		viewHolder.collectionName_textView.setText(t.getcName());
		viewHolder.exchangeName_textView.setText(t.geteName());
		viewHolder.code_textView.setText(t.getcCode());
		viewHolder.price_textView.setText(t.getPrice());

		// Both branches write middle_textView, so a recycled row never keeps the other mode's
		// text.
		if (type == CalendarView.Calendar_Type_Shengou) {
			viewHolder.middle_textView.setText(t.getpCnt());
		} else {

			viewHolder.middle_textView.setText(t.getcType());
		}

		// Replaced on each bind so the tap uses the entity now at this position.
		viewHolder.root_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 跳转webview
				Intent gotoWebView = new Intent(mContext,
						YBK58WebViewActivity.class);
				gotoWebView.putExtra("FromType", 100);
				gotoWebView.putExtra("url", t.getHrefUrl());
				gotoWebView.putExtra("title", t.getcName());
				mContext.startActivity(gotoWebView);
			}
		});

		// Forced checked on every bind regardless of the entity, so a toggle that a tap flipped
		// shows checked again once the row is rebound.
		viewHolder.remind_toggleButton.setChecked(true);
		viewHolder.remind_toggleButton
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Only delId is sent, unlike the calendar list, which also passes a date;
						// no login check runs before it.
						fragment.requestDelCalendarRemind(t.getDelId());
					}
				});

		return convertView;
	}

}
