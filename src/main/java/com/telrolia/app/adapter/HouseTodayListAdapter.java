/*
 * Builds news rows that each show a title, a description and an optional thumbnail, and opens the
 * item's link in a web view activity when a row is tapped. Rows are recycled through a ViewHolder
 * kept in each row's tag. Thumbnails load asynchronously through the shared Universal Image Loader
 * instance, using options that both constructors build in initImageResource before any row is
 * bound. The backing list is created empty, passed in, or swapped later through setmList, which
 * does not notify the list view itself.
 */
package com.telrolia.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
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

import java.util.ArrayList;

public class HouseTodayListAdapter extends BaseAdapter {

	private static final String TAG="HouseTodayListAdapter";
	private LayoutInflater mLayoutInflater;
	private ArrayList<NewInfo> mList;
	private DisplayImageOptions options;
	private ImageLoader imageLoad;
	private Context mContext;
	/**
	 * Starts with an empty list, so getCount returns 0 until setmList supplies data.
	 */
	public HouseTodayListAdapter(Context context) {
		this.mContext = context;
		mLayoutInflater = LayoutInflater.from(context);
		mList = new ArrayList<NewInfo>();
		
		initImageResource();
	}
	
	
	/**
	 * Keeps the caller's list reference, so later changes to that list appear once the list view
	 * refreshes.
	 */
	public HouseTodayListAdapter(Context context,ArrayList<NewInfo> list){
		this.mContext = context;
		mLayoutInflater = LayoutInflater.from(context);
		this.mList = list;
		
		initImageResource();
	}
	
	@Override
	public int getCount() {
		Log.e(TAG, "getCount() = "+mList.size());
		return (mList.size() > 0 ? mList.size() : 0);
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids do not stay with an item when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Fetched before the recycle check because both branches below bind this item.
		final NewInfo todayNewInfo = mList.get(position);
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.item_house_todaynew_list, parent, false);
			holder.leftView = (ImageView) convertView.findViewById(R.id.item_house_todaynew_list_leftimageView1);
			holder.headTitle = (TextView) convertView.findViewById(R.id.item_house_todaynew_title);
			holder.bodyTitle = (TextView) convertView.findViewById(R.id.item_house_todaynew_body);
			holder.timeTitle = (TextView) convertView.findViewById(R.id.item_today_new_list_time_text);
			// The time text is hidden only at inflation, and no later step shows it, so recycled
			// rows keep it hidden as well.
			holder.timeTitle.setVisibility(View.GONE);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		Log.e(TAG,"NewInfo  ----> "+todayNewInfo.toString());
		
		holder.headTitle.setText(todayNewInfo.getTitle());
		
		holder.bodyTitle.setText(todayNewInfo.getDescription());
		
		if (TextUtils.isEmpty(todayNewInfo.getLitImgUrl())){
			// Hidden on both branches because a recycled row may still be visible from an earlier
			// item that had an image; a load still pending for that item is cancelled.
			imageLoad.cancelDisplayTask(holder.leftView);
			holder.leftView.setVisibility(View.GONE);
		}else{
			// stays hidden until the image has actually loaded
			holder.leftView.setVisibility(View.GONE);
			// Copied into a final local so the anonymous listener can capture it and reveal this
			// row's image view once loading completes.
			final ViewHolder loadedHolder = holder;
			// The options do not reset the view before loading, so a recycled row still holds its
			// old bitmap; keeping the view hidden until onLoadingComplete stops that picture from
			// showing under the new item.
			imageLoad.displayImage(todayNewInfo.getLitImgUrl(), holder.leftView, options, new ImageLoadingListener(){

				@Override
				public void onLoadingStarted(String imageUri, View view) {
					
				}

				// On failure the view stays hidden, so the row looks the same as one with no image
				// URL.
				@Override
				public void onLoadingFailed(String imageUri, View view,
						FailReason failReason) {
				}

				@Override
				public void onLoadingComplete(String imageUri, View view,
						Bitmap loadedImage) {
					loadedHolder.leftView.setVisibility(View.VISIBLE);
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {
				}
				
			});
		}
		
		// The listener is set again on every bind, so a recycled row opens the link of the item it
		// now shows, with FromType 4 and that item's href as extras.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent gotoWebView = new Intent(mContext,YBK58WebViewActivity.class);
				gotoWebView.putExtra("FromType", 4);
				gotoWebView.putExtra("url", todayNewInfo.getHrefUrl());
				mContext.startActivity(gotoWebView);
			}
		});
		
		
		
		return convertView;
	}

	private void initImageResource(){

		// Memory and disk caching let rows that scroll back into view reuse fetched images, and
		// IN_SAMPLE_POWER_OF_2 decodes at a reduced size by a power of two; the Handler binds to
		// the thread that builds the adapter.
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
		
		// This is the library's singleton, and it must already be configured before displayImage
		// runs.
		imageLoad = ImageLoader.getInstance();
	}
	/**
	 * Replaces the list reference only; the caller has to trigger the refresh.
	 */
	public void setmList(ArrayList<NewInfo> mList) {
		if (this.mList == null){
			this.mList = new ArrayList<NewInfo>();
		}
		this.mList = mList;
		
		Log.e(TAG,"setmList  ----> "+this.mList.toString());
	}

	/**
	 * One per inflated row, stored as the row's tag so findViewById runs only once per row.
	 */
	class ViewHolder {
		ImageView leftView;
		TextView headTitle;
		TextView bodyTitle;
		TextView timeTitle;
	}
}
