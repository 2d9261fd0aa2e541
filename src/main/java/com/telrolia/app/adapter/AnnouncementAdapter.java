/*
 * Feeds notice rows to a list view: each row shows a notice's full title, exchange name and date,
 * the date parsed by DateTimeUtils into a Calendar and formatted back. The two-argument
 * constructor takes its list by reference, setmNoticeEntityList later replaces it with a copy, and
 * clearNoticeEntityArray empties whichever list is held at that moment. The two-argument
 * constructor also reads the application-wide notice headers and builds the mSections and
 * mPositions lists from them.
 */
package com.telrolia.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrolia.android.R;
import com.telrolia.app.YBK58Application;
import com.telrolia.app.activity.YBK58WebViewActivity;
import com.telrolia.app.entity.NoticeEntity;
import com.telrolia.app.entity.NoticeHeaderEntity;
import com.telrolia.app.utils.DateTimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter for notices; each row opens the notice link in the web view activity. The
 * one-argument constructor leaves the list null, so rows stay empty until setmNoticeEntityList
 * supplies one.
 */
public class AnnouncementAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private ArrayList<NoticeEntity> mNoticeEntityList;
	private boolean isChang = false;
	private boolean isfirst = false;
	/**
	 * Points at the same list object that YBK58Application.mNoticeHeaderArray held at construction
	 * time; no copy is made.
	 */
	private ArrayList<NoticeHeaderEntity> mNoticeHeaderEntities;
	/**
	 * Parallel lists filled by initHeadDate, where entry i holds the ename of header i and the
	 * index i itself.
	 */
	private List<String> mSections;
	private List<Integer> mPositions;

	public AnnouncementAdapter(Context context) {
		this.mContext = context;
		this.mLayoutInflater = LayoutInflater.from(mContext);
	}

	public AnnouncementAdapter(Context context, ArrayList<NoticeEntity> list) {
		this.mContext = context;
		this.mLayoutInflater = LayoutInflater.from(mContext);
		this.mNoticeEntityList = list;
		this.mNoticeHeaderEntities = YBK58Application.mNoticeHeaderArray;
		// Has to run after mNoticeHeaderEntities is assigned, because initHeadDate iterates that
		// list.
		this.initHeadDate();
	}

	// 清空公告列表
	public void clearNoticeEntityArray() {
		// Locks on the adapter object and clears in place, so it also empties the caller's list
		// when that list came through the two-argument constructor; nothing here calls
		// notifyDataSetChanged, so the caller must do that.
		synchronized (this) {
			mNoticeEntityList.clear();
		}
	}

	public void setChang(boolean change) {
		this.isChang = change;
	}

	/**
	 * Keeps a copy of the given list (also when it is the list the adapter already holds), so an
	 * adapter built with the one-argument constructor gets its rows here.
	 */
	public void setmNoticeEntityList(ArrayList<NoticeEntity> list) {
		this.mNoticeEntityList = new ArrayList<NoticeEntity>(list);
	}

	/**
	 * Every header passes one of the two branches (index 0, or any index below size), so for three
	 * headers mSections gets their three enames in order and mPositions gets 0, 1, 2.
	 */
	private void initHeadDate() {
		mSections = new ArrayList<String>();
		mPositions = new ArrayList<Integer>();
		for (int i = 0; i < mNoticeHeaderEntities.size(); i++) {

			if (i == 0) {
				mSections.add(mNoticeHeaderEntities.get(i).getEname());
				mPositions.add(i);
				continue;
			}
			if (i != mNoticeHeaderEntities.size()) {
				mSections.add(mNoticeHeaderEntities.get(i).getEname());
				mPositions.add(i);
				continue;
			}
		}
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the list view asks for no rows before a list is set.
		return this.mNoticeEntityList == null ? 0 : this.mNoticeEntityList
				.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for a missing or empty list instead of throwing; a position past the end of
		// a non-empty list still throws.
		if (mNoticeEntityList == null || mNoticeEntityList.size() == 0) {
			return null;
		} else {
			return mNoticeEntityList.get(position);
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Only a freshly inflated row looks up its views; the holder is stored as the tag so
		// recycled rows reuse those lookups.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.item_noticeentity,
					null);
			viewHolder.linearLayout = (LinearLayout) convertView
					.findViewById(R.id.item_noticeentity_linearlayout);
			viewHolder.titleText = (TextView) convertView
					.findViewById(R.id.item_noticeentity_gonggaozhengwen);
			viewHolder.addText = (TextView) convertView
					.findViewById(R.id.item_noticeentity_gonggaochuchu);
			viewHolder.timeText = (TextView) convertView
					.findViewById(R.id.item_noticeentity_gonggaoshijian);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Indexes the list directly, relying on position staying below getCount.
		final NoticeEntity noticeInfo = mNoticeEntityList.get(position);

		viewHolder.titleText.setText(noticeInfo.getAllTitle());
		viewHolder.addText.setText(noticeInfo.getExchangeName());
		// The date string goes through a Calendar and back, so the shown text follows
		// DateTimeUtils' output format rather than the raw getDateStr value.
		viewHolder.timeText.setText(DateTimeUtils.CalendarToString(DateTimeUtils
				.StringToCalendar(noticeInfo.getDateStr())));

		// The listener is replaced on every bind so a recycled row opens the notice now at its
		// position, which is why noticeInfo is captured as final.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 跳转webview
				Intent gotoWebView = new Intent(mContext,
						YBK58WebViewActivity.class);
				// FromType 4 plus the url extra is what this adapter passes to
				// YBK58WebViewActivity; the other adapters here send FromType 1, 6 or 100.
				gotoWebView.putExtra("FromType", 4);
				gotoWebView.putExtra("url", noticeInfo.getHrefUrl());
				mContext.startActivity(gotoWebView);
			}
		});
		return convertView;
	}

	class ViewHolder {
		LinearLayout linearLayout;
		TextView titleText, addText, timeText;
	}
}
