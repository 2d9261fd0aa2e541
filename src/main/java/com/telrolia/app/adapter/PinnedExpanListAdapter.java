/*
 * Feeds a pinned-header expandable list of market rankings, where each entry of groupBeanList is
 * one ranking and childList holds that group's rows at the same index. Group views show the group
 * name, an arrow and a column-title row that appears only while the group is expanded. Child views
 * show a one-based rank, name, code, price and one figure chosen by group position. The
 * PinnedExpanListView calls getHeaderState and configHeader to draw its floating header, and the
 * adapter in turn asks that view whether a group is expanded. A click status per group is kept in
 * groupStatusMap.
 */
package com.telrolia.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrolia.android.R;
import com.telrolia.app.customview.PinnedExpanListView;
import com.telrolia.app.entity.DataAmountEntity;
import com.telrolia.app.entity.ExchangGroup;

import java.util.ArrayList;
import java.util.HashMap;

public class PinnedExpanListAdapter extends BaseExpandableListAdapter implements
		PinnedExpanListView.IPinnedExpanAdapter {
	private Context mContext;
	private ArrayList<ExchangGroup> groupBeanList = null; //分组集合
	private ArrayList<ArrayList<DataAmountEntity>> childList = null; //子元素集合 
	private LayoutInflater mLayoutInflater;
	/**
	 * The list this adapter serves; getHeaderState asks it whether a group is expanded, so it must
	 * be the view the adapter is attached to.
	 */
	private PinnedExpanListView listView = null;
	private final static String TAG = "PinnedExpanListAdapter";
	/**
	 * Click status per group position, written by setGroupClickStatus; positions never set read as
	 * 0.
	 */
	private HashMap<Integer, Integer> groupStatusMap = new HashMap<Integer, Integer>();
	
	

	/**
	 * Leaves both data lists null, so setListAdapterData must run before the list asks for counts
	 * or views.
	 */
	public PinnedExpanListAdapter(Context context,
			PinnedExpanListView pinExList) {
		this.mContext = context;
		this.listView = pinExList;
		Log.e(TAG, "PinnedExpanListAdapter---> mContext = " + mContext + "  context  = " + context);
	}

	public PinnedExpanListAdapter(ArrayList<ExchangGroup> groupBeanList,
			ArrayList<ArrayList<DataAmountEntity>> childList, 
			Context context,
			PinnedExpanListView pinExList) {
		this.groupBeanList = groupBeanList;
		this.childList = childList;
		this.mContext = context;
		Log.e(TAG, "PinnedExpanListAdapter---> mContext = " + mContext);
		mLayoutInflater = LayoutInflater.from(mContext);
		this.listView = pinExList;
	}

	/**
	 * Replaces both lists without redrawing, so callers notify the list afterwards. The log reads
	 * both sizes, so a null argument throws there after the fields are already replaced. Index i
	 * of childList must hold the rows of group i in groupBeanList.
	 */
	public void setListAdapterData(ArrayList<ExchangGroup> groupBeanList,
			ArrayList<ArrayList<DataAmountEntity>> childList){
		this.groupBeanList = groupBeanList;
		this.childList = childList;
		Log.e(TAG, "PinnedExpanListAdapter---> setListAdapterData = " + groupBeanList.size() + " childList = " + childList.size());
	}
	
	@Override
	public int getGroupCount() {
		return groupBeanList.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions, so they shift when groups are inserted or removed, which is why
		// hasStableIds reports false.
		return groupPosition;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupBeanList.get(groupPosition);
	}

	/**
	 * A group without a child list has no children. The catch swallows only exceptions thrown by
	 * the lookup. A null childList still throws at the size check.
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		int length = 0;
		if (childList.size() == 0 || childList.isEmpty())
			return 0;
		try{
			length = childList.get(groupPosition).size();
		}catch(Exception e){
		}
		return length;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Has no bounds guard; it relies on positions staying below the counts the adapter
		// reported.
		return childList.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids repeat across groups; the base getCombinedChildId mixes in the group id to
		// make them unique across the whole list.
		return childPosition;
	}

	@Override
	public int getHeaderState(int groupPosition, int childPosition) {
		// Starts as childPosition so that, if an index exception is caught below, the raw position
		// is returned unchanged.
		int status = childPosition;
		try {
			int childCount = getChildrenCount(groupPosition);
			int groupStatus = getGroupClickStatus(groupPosition);
			Log.e(TAG, "-->getHeaderState -分组子元素位置->"
					+ (getChildrenCount(groupPosition)) + " , groupStatus ="
					+ groupStatus);
			// Example: in a group with 5 children, childPosition 4 gives PINNED_HEADER_PUSHED_UP;
			// childPosition -1 on a collapsed group gives PINNED_HEADER_GONE; anything else gives
			// PINNED_HEADER_VISIBLE. For a group with no children, childCount - 1 is -1, so
			// childPosition -1 matches this first branch before the collapsed check.
			if (childPosition == childCount - 1) {
				status = PINNED_HEADER_PUSHED_UP;
			} else if (childPosition == -1
					&& !listView.isGroupExpanded(groupPosition)) {
				status = PINNED_HEADER_GONE;
			} else {
				status = PINNED_HEADER_VISIBLE;
			}
		} catch (ArrayIndexOutOfBoundsException error) {
			error.printStackTrace();
		} catch (IndexOutOfBoundsException indexError) {
			indexError.printStackTrace();
		}
		return status;
	}

	@Override
	public void onGroupCollapsed(int groupPosition) {
		super.onGroupCollapsed(groupPosition);
	}

	@Override
	public void onGroupExpanded(int groupPosition) {
		super.onGroupExpanded(groupPosition);
	}

	/**
	 * 设置组按下的状态
	 * 
	 * @param groupPosition
	 * @param status
	 */
	@Override
	public void setGroupClickStatus(int groupPosition, int status) {
		// Overwrites any earlier status for the same position; entries are never removed.
		groupStatusMap.put(groupPosition, status);
	}

	/**
	 * 获取组状态，是否按下
	 * 
	 * @param groupPosition
	 */
	@Override
	public int getGroupClickStatus(int groupPosition) {
		if (groupStatusMap.containsKey(groupPosition)) {
			return groupStatusMap.get(groupPosition);
		} else {
			return 0;
		}

	}

	@Override
	public long getCombinedChildId(long groupId, long childId) {
		return super.getCombinedChildId(groupId, childId);
	}

	@Override
	public long getCombinedGroupId(long groupId) {
		return super.getCombinedGroupId(groupId);
	}

	@Override
	public boolean isEmpty() {
		return super.isEmpty();
	}

	@Override
	public int getChildTypeCount() {
		return super.getChildTypeCount();
	}

	@Override
	public int getGroupTypeCount() {
		return super.getGroupTypeCount();
	}

	@Override
	public int getChildType(int groupPosition, int childPosition) {
		return super.getChildType(groupPosition, childPosition);
	}

	@Override
	public int getGroupType(int groupPosition) {
		return super.getGroupType(groupPosition);
	}

	@Override
	public void configHeader(View header, int groupPosition, int childPosition,
			int alpha) {
		// The header view must contain the same text ids as the group layout; it shows the group's
		// name and hides the group-number text.
		String groupData = this.groupBeanList.get(groupPosition).getGroupName();
		((TextView) header
				.findViewById(R.id.layout_organ_view_frist_item_organname_txt))
				.setText(groupData);
		((TextView) header
				.findViewById(R.id.layout_contact_friend_group_groupnumber_text))
				.setVisibility(View.GONE);
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	@Override
	public boolean hasStableIds() {
		return false;
	}

	static class ViewGroupHolder {
		public LinearLayout groupHeadLin;
		public LinearLayout childViewTitle;
		public ImageView groupIconImage;
		public TextView groupName;
		public TextView groupStatus;
		public TextView titleGains;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View contentView, ViewGroup parent) {
		ViewGroupHolder groupHolder;
		// Views are inflated only when the list has none to recycle; the holder stored in the tag
		// spares repeated findViewById calls on reuse.
		if (contentView == null) {

			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated without a parent, so the list view supplies the row's layout params.
			contentView = inflater.inflate(R.layout.item_data_center_group,null);
			groupHolder = new ViewGroupHolder();
			
			groupHolder.groupIconImage = ((ImageView) contentView
					.findViewById(R.id.layout_organ_view_frist_item_organname_image));
			groupHolder.groupName = ((TextView) contentView
					.findViewById(R.id.layout_organ_view_frist_item_organname_txt));
			groupHolder.childViewTitle = ((LinearLayout) contentView
					.findViewById(R.id.child_view_title_linearlayout));
			groupHolder.titleGains = ((TextView) contentView
					.findViewById(R.id.layout_title_currentGains_text));
			contentView.setTag(groupHolder);
		} else {
			groupHolder = (ViewGroupHolder) contentView.getTag();
		}
		Log.i("215018=====groupPosition==>","===="+groupPosition);
		// Sets a fixed column title for group positions 0 to 4; any other position keeps whatever
		// title the recycled view last showed.
		switch (groupPosition) {
		case 0:
			groupHolder.titleGains.setText("涨幅");	
			break;
		case 1:
			groupHolder.titleGains.setText("跌幅");
			break;
		case 2:
			groupHolder.titleGains.setText("成交量");
			break;
		case 3:
			groupHolder.titleGains.setText("成交额");
			break;
		case 4:
			groupHolder.titleGains.setText("换手率");
			break;
		}
		
		ExchangGroup groupBean = groupBeanList.get(groupPosition);
		groupHolder.groupName.setText(groupBean.getGroupName());
		// Expanded groups show the down arrow and the column-title row above their children;
		// collapsed groups hide that row.
		if (isExpanded) {
			groupHolder.groupIconImage
					.setImageResource(R.drawable.icon_sjzx_arrowdown);
			groupHolder.childViewTitle.setVisibility(View.VISIBLE);
		} else {
			groupHolder.groupIconImage
					.setImageResource(R.drawable.icon_sjzx_arrowup);
			groupHolder.childViewTitle.setVisibility(View.GONE);
		}
		return contentView;
	}

	static class ViewChildHolder {
		public LinearLayout childHeadLin;
		public TextView fullNameText;
		public TextView codeText;
		public TextView curPriceText;
		public TextView currentGainsText;
		public TextView text_code;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View contentView, ViewGroup parent) {
		// This fresh holder is used only when a view is inflated; a recycled view swaps it for the
		// holder kept in its tag.
		ViewChildHolder childHolder = new ViewChildHolder();
		if (contentView == null) {
			contentView = LayoutInflater.from(mContext).inflate(R.layout.item_datat_center_child_title, null);
			childHolder.childHeadLin = ((LinearLayout) contentView
					.findViewById(R.id.layout_chat_group_right_member_item_info_linears));
			childHolder.fullNameText = ((TextView) contentView
					.findViewById(R.id.layout_chat_group_right_member_item_info_full_name_text));
			childHolder.codeText = ((TextView) contentView
					.findViewById(R.id.layout_chat_group_right_member_item_info_code_text));
			childHolder.curPriceText = ((TextView) contentView
					.findViewById(R.id.layout_chat_group_right_member_item_info_curPrice_text));
			childHolder.currentGainsText = ((TextView) contentView
					.findViewById(R.id.layout_chat_group_right_member_item_info_currentGains_text));
			childHolder.text_code = ((TextView) contentView.findViewById(R.id.text_code));
			contentView.setTag(childHolder);
		} else {
			childHolder = (ViewChildHolder) contentView.getTag();
		}
		// Any exception while binding is printed and the row is returned with whatever text and
		// colours it held before.
		try {
			Log.e(TAG, "getChildView ---> groupPosition = " + groupPosition + " , childPosition = " + childPosition);
			DataAmountEntity dataEntity = childList.get(groupPosition).get(childPosition);
			childHolder.fullNameText.setText(dataEntity.getFullname());
			// The rank is one-based, so childPosition 0 displays "1".
			childHolder.codeText.setText((childPosition + 1) + "");
			// Groups 0 and 1 put the current gains in the last column, coloured R.color.read and
			// R.color.greed respectively.
			if(groupPosition==0){
				childHolder.text_code.setText(dataEntity.getCode());
				childHolder.curPriceText.setText(dataEntity.getCurPrice());
				childHolder.currentGainsText.setText(dataEntity.getCurrentGains());
				childHolder.curPriceText.setTextColor(mContext.getResources().getColor(R.color.read));
				childHolder.currentGainsText.setTextColor(mContext.getResources().getColor(R.color.read));
			}else if(groupPosition==1){
				childHolder.text_code.setText(dataEntity.getCode());
				childHolder.curPriceText.setText(dataEntity.getCurPrice());
				childHolder.currentGainsText.setText(dataEntity.getCurrentGains());
				childHolder.curPriceText.setTextColor(mContext.getResources().getColor(R.color.greed));
				childHolder.currentGainsText.setTextColor(mContext.getResources().getColor(R.color.greed));
			}else if(groupPosition==2){
				// For groups 2 to 4 the last column shows getTotalAmountStr, getTotalMoneyStr or
				// getTurnoverPercent instead of gains. The colour still follows the sign of the
				// current gains: a value starting with "-" takes R.color.greed, anything else
				// R.color.read.
				childHolder.text_code.setText(dataEntity.getCode());
				childHolder.curPriceText.setText(dataEntity.getCurPrice());
				childHolder.currentGainsText.setText(dataEntity.getTotalAmountStr());
				if(dataEntity.getCurrentGains().startsWith("-")){
					childHolder.curPriceText.setTextColor(mContext.getResources().getColor(R.color.greed));
					childHolder.currentGainsText.setTextColor(mContext.getResources().getColor(R.color.greed));
				}else{
					childHolder.curPriceText.setTextColor(mContext.getResources().getColor(R.color.read));
					childHolder.currentGainsText.setTextColor(mContext.getResources().getColor(R.color.read));
				}
			}else if(groupPosition==3){
				childHolder.text_code.setText(dataEntity.getCode());
				childHolder.curPriceText.setText(dataEntity.getCurPrice());
				childHolder.currentGainsText.setText(dataEntity.getTotalMoneyStr());
				if(dataEntity.getCurrentGains().startsWith("-")){
					childHolder.curPriceText.setTextColor(mContext.getResources().getColor(R.color.greed));
					childHolder.currentGainsText.setTextColor(mContext.getResources().getColor(R.color.greed));
				}else{
					childHolder.curPriceText.setTextColor(mContext.getResources().getColor(R.color.read));
					childHolder.currentGainsText.setTextColor(mContext.getResources().getColor(R.color.read));
				}
			}else if(groupPosition==4){
				childHolder.text_code.setText(dataEntity.getCode());
				childHolder.curPriceText.setText(dataEntity.getCurPrice());
				childHolder.currentGainsText.setText(dataEntity.getTurnoverPercent());
				// In group 4 only the price follows the sign; the turnover column stays
				// R.color.gray either way.
				if(dataEntity.getCurrentGains().startsWith("-")){
					childHolder.curPriceText.setTextColor(mContext.getResources().getColor(R.color.greed));
					childHolder.currentGainsText.setTextColor(mContext.getResources().getColor(R.color.gray));
				}else{
					childHolder.curPriceText.setTextColor(mContext.getResources().getColor(R.color.read));
					childHolder.currentGainsText.setTextColor(mContext.getResources().getColor(R.color.gray));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return contentView;
	}
    

}
