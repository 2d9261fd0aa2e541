/*
 * Lists calendar entries, each row showing collection name, exchange, code, price and either the
 * purchase count or the collection type, depending on type. The remind toggle is shown only when
 * calenderCell.isAfterOfToday(today) holds. Tapping the toggle first checks login, then asks the
 * owning CalenderCarFragment to add or delete the reminder according to the entry's isRemind flag.
 * today is refreshed whenever the cell is set or notifyDataSetChanged runs, so the visibility test
 * uses a current date.
 */
package com.telrolia.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.telrolia.android.R;
import com.telrolia.app.Contants;
import com.telrolia.app.activity.LoginActivity;
import com.telrolia.app.activity.YBK58WebViewActivity;
import com.telrolia.app.calendar2.CalendarCellBean;
import com.telrolia.app.calendar2.CalendarView;
import com.telrolia.app.entity.CalendarListEntity;
import com.telrolia.app.fragment.CalenderCarFragment;

import java.util.Date;
import java.util.List;

public class CalenderListViewAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private List<CalendarListEntity> mCalendarList;
	/**
	 * Compared with CalendarView.Calendar_Type_Shengou to choose the middle column's text.
	 */
	private int type;
	/**
	 * Null until setCalenderCell is called, and while it is null every row hides its remind
	 * toggle.
	 */
	private CalendarCellBean calenderCell;
	/**
	 * Receives the save and delete reminder requests from each row's toggle.
	 */
	private CalenderCarFragment fragment;

	/**
	 * Reference date for the toggle visibility check; setCalenderCell and notifyDataSetChanged
	 * reset it to the current time.
	 */
	private Date today;

	public List<CalendarListEntity> getCalendarList() {
		return mCalendarList;
	}

	/**
	 * Swaps the list by reference without refreshing, so call notifyDataSetChanged afterwards.
	 */
	public void setCalendarList(List<CalendarListEntity> calendarList) {
		this.mCalendarList = calendarList;
	}

	public CalenderListViewAdapter(Context context, int type,
			List<CalendarListEntity> calendarList,
			CalenderCarFragment newfragment) {
		mContext = context;
		this.type = type;
		mCalendarList = calendarList;
		fragment = newfragment;
		mLayoutInflater = LayoutInflater.from(context);
		today = new Date();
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

	public CalendarCellBean getCalenderCell() {
		return calenderCell;
	}

	public void setCalenderCell(CalendarCellBean calenderCell) {
		this.calenderCell = calenderCell;
		today = new Date();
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

		final CalendarListEntity t = mCalendarList.get(position);

		Log.e("CalendarListViewAdapter", "getView NewInfo  ----> "
				+ t.toString());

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

		viewHolder.collectionName_textView.setText(t.getCollectionName());
		viewHolder.exchangeName_textView.setText(t.getExchangeName());
		viewHolder.code_textView.setText(t.getCollectionCode());
		viewHolder.price_textView.setText(t.getPrice());

		// Set once unconditionally, then overwritten by the branch below, so only the branch's
		// value stays on screen.
		viewHolder.middle_textView.setText(t.getPurchaseCnt());
		if (type == CalendarView.Calendar_Type_Shengou) {
			viewHolder.middle_textView.setText(t.getPurchaseCnt());
		} else {

			viewHolder.middle_textView.setText(t.getCollectionType());
		}
		// Only the exact string "Y" counts as reminded; any other value unchecks the toggle, which
		// also clears state left on a recycled row.
		if (t.getIsRemind().equals("Y")) {
			viewHolder.remind_toggleButton.setChecked(true);
		} else {
			viewHolder.remind_toggleButton.setChecked(false);
		}

		// Set on root_layout rather than the whole row, and replaced on every bind so the tap
		// opens the entry now at this position.
		viewHolder.root_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 跳转webview
				Intent gotoWebView = new Intent(mContext,
						YBK58WebViewActivity.class);
				gotoWebView.putExtra("FromType", 100);
				gotoWebView.putExtra("url", t.getHrefUrl());
				gotoWebView.putExtra("title", t.getCollectionName());
				mContext.startActivity(gotoWebView);
			}
		});

		// Visibility is written on every bind in each branch, since a recycled row may still carry
		// the previous row's visibility.
		if (calenderCell != null) {
			if (calenderCell.isAfterOfToday(today)) {
				viewHolder.remind_toggleButton.setVisibility(View.VISIBLE);
			} else {
				viewHolder.remind_toggleButton.setVisibility(View.GONE);
			}
		} else {
			viewHolder.remind_toggleButton.setVisibility(View.GONE);
		}

		viewHolder.remind_toggleButton
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// checkLogin has already opened LoginActivity when there is no user id, so
						// this only stops here.
						String userId = checkLogin();
						if (TextUtils.isEmpty(userId)) {
							return;
						}
						System.out.println("@@ 点击事件  t.getOid()=" + t.getOid()
								+ ",t.getDateStr()=" + t.getDateStr()
								+ ",t.getIsRemind()=" + t.getIsRemind()
								+ ", t.name=" + t.getCollectionName());
						// The toggle's own checked state is not read; the entry's isRemind
						// decides: "Y" deletes by delId and date, and anything else saves by date
						// and oid.
						if (t.getIsRemind().equals("Y")) {
							fragment.requestDelCalendarRemind(
									t.getDelId(), t.getDateStr());
						} else {
							fragment.requestSaveCalendarRemind(
									t.getDateStr(), t.getOid());
						}
					}
				});

		return convertView;
	}

	/**
	 * check login 判断是否登录,未登录 到登录界面
	 *
	 * @return 用户ID,未登录时为null
	 */
	private String checkLogin() {
		// A null or empty id both count as logged out, per TextUtils.isEmpty.
		String userId = Contants.getUserId();
		if (TextUtils.isEmpty(userId)) {
			Intent intent = new Intent(mContext, LoginActivity.class);
			mContext.startActivity(intent);
			return null;
		} else {
			return userId;
		}
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();

		// Refreshed so the next binds test toggle visibility against the current time.
		today = new Date();
	}
}
