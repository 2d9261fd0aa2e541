/*
 * Shows notice rows with a title, the source exchange name and a formatted date on alternating
 * background colors. Tapping a row opens the notice's link in the web view activity, passing its
 * title along. Data arrives through setData. Until then getCount reports zero rows, so getView
 * never reads the missing list. Rows are recycled through an Item holder kept in each view's tag.
 */
package com.telrolia.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telrolia.android.R;
import com.telrolia.app.activity.YBK58WebViewActivity;
import com.telrolia.app.entity.NoticeEntity;
import com.telrolia.app.utils.DateTimeUtils;

import java.util.List;

public class NoticeAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	
	private Context context;
	
	private List<NoticeEntity> lists;
	
	
	public NoticeAdapter(Context context) {
		inflater =LayoutInflater.from(context);
		this.context = context;
	}
	
	
	
	public void setData(List<NoticeEntity> lists) {
		// Only swaps the reference; the caller must refresh the list view.
		this.lists = lists;
	}



	@Override
	public int getCount() {
		// A null list counts as zero rows, which makes the adapter usable before setData is
		// called.
		return lists == null?0:lists.size();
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
		Item item = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_notice, null);
			item = new Item();
			item.mItemView = convertView;
			item.root_layout =  convertView.findViewById(R.id.root_layout);
			item.title_textView = (TextView)convertView.findViewById(R.id.title_textView);
			item.from_textView = (TextView)convertView.findViewById(R.id.from_textView);
			item.time_textView = (TextView)convertView.findViewById(R.id.time_textView);
			convertView.setTag(item);
		} else {
			item = (Item) convertView.getTag();
		}
		final NoticeEntity noticeInfo = lists.get(position);
		// Odd positions get white and even positions get gonggaobeijing, so position 0 is
		// gonggaobeijing and position 1 is white. The color is set on every bind so a recycled row
		// takes the color of its new position.
		if(position%2 != 0){
			item.root_layout.setBackgroundColor(context.getResources().getColor(R.color.white));
		}else{
			item.root_layout.setBackgroundColor(context.getResources().getColor(R.color.gonggaobeijing));
		}
		item.title_textView.setText(noticeInfo.getAllTitle());
		item.from_textView.setText(noticeInfo.getExchangeName());
		// The raw date string is parsed into a Calendar and formatted back, so what is shown
		// follows DateTimeUtils' format.
		item.time_textView.setText(DateTimeUtils.CalendarToString(DateTimeUtils.StringToCalendar(noticeInfo.getDateStr())));
		// The listener is set again on every bind and captures this row's notice, then sends
		// FromType 100 with the link and title.
		item.mItemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent	gotoWebView = new Intent(context,YBK58WebViewActivity.class);
				gotoWebView.putExtra("FromType", 100);
				gotoWebView.putExtra("url", noticeInfo.getHrefUrl());
				gotoWebView.putExtra("title", noticeInfo.getAllTitle());
				context.startActivity(gotoWebView);
			}
		});
		return convertView;
	}


	private class Item{
		private TextView title_textView;
		private TextView from_textView;
		private TextView time_textView;
		private View root_layout;
		public View mItemView;
	}
	
}
