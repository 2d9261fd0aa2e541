/*
 * Lists TopEntity items, each drawn by a QuotationView inside item_backlog_fragment_quotation.
 * Tapping a row opens YBK58WebViewActivity with FromType 1, the exchange name as title and the
 * whole TopEntity as an extra. The list is held by reference, and setTopEntity swaps it without
 * notifying the list view.
 */
package com.telrolia.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.telrolia.android.R;
import com.telrolia.app.activity.YBK58WebViewActivity;
import com.telrolia.app.customview.QuotationView;
import com.telrolia.app.entity.TopEntity;

import java.util.ArrayList;

public class BacklogFragmentAdapter extends BaseAdapter implements View.OnClickListener {
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	/**
	 * Has to be non-null, since getCount and getItem dereference it without a check.
	 */
	private ArrayList<TopEntity> mTopEntityList;

	public BacklogFragmentAdapter(Context context,
			ArrayList<TopEntity> topEntityList) {
		mContext = context;
		mTopEntityList = topEntityList;
		mLayoutInflater = LayoutInflater.from(mContext);
	}
	
	public void setTopEntity(ArrayList<TopEntity> list){
		mTopEntityList= list;
	}

	@Override
	public int getCount() {
		return mTopEntityList.size();
	}

	@Override
	public Object getItem(int position) {
		return mTopEntityList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Fetched first so that both the QuotationView and the click listener use the same entity.
		final TopEntity topEntity = mTopEntityList.get(position);

		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// Inflating against the parent with attachToRoot false keeps the row's layout params
			// without adding it, which the list view does itself.
			convertView = mLayoutInflater.inflate(
					R.layout.item_backlog_fragment_quotation, parent, false);
			viewHolder.mQuotationView = (QuotationView) convertView
					.findViewById(R.id.item_backlog_quotation);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.mQuotationView.setTopEntity(topEntity);

		// Reset on every bind so a recycled row opens the entity now at its position.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent toWebView = new Intent(mContext,
						YBK58WebViewActivity.class);
				toWebView.putExtra("FromType", 1);
				toWebView.putExtra("title", topEntity.getExchangeName());
				// This putExtra overload only accepts a Serializable or Parcelable value, so
				// TopEntity has to be one of those.
				toWebView.putExtra("TopEntity", topEntity);
				mContext.startActivity(toWebView);
			}
		});

		return convertView;
	}

	class ViewHolder {
		QuotationView mQuotationView;
	}

	@Override
	public void onClick(View v) {
	}

}
