/*
 * Shows contact entries, each row filling four text views with the entry's cphone, cname, fullname
 * and serviceqq. The list arrives through setData after construction. Until then lists is null and
 * getCount throws, so setData has to come before the adapter is attached.
 */
package com.telrolia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telrolia.android.R;
import com.telrolia.app.entity.ContactEntity;

import java.util.List;

public class ContactAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	private List<ContactEntity> lists;
	
	public ContactAdapter(Context context){
		this.inflater = LayoutInflater.from(context);
		this.context = context;
	}
	
	/**
	 * Keeps the caller's list by reference and does not notify; call notifyDataSetChanged after
	 * replacing it.
	 */
	public void setData(List<ContactEntity> lists){
		this.lists = lists;
	}

	public int getCount() {
		return this.lists.size();
	}

	public Object getItem(int position) {
		return this.lists.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView,ViewGroup parent) {
		ContactAdapter.ViewHolder viewHolder;
		// Views are looked up once per inflated row and kept in the tag's ViewHolder for reuse.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = this.inflater.inflate(R.layout.item_contactadapter, null);
            viewHolder.text_cphone = ((TextView)convertView.findViewById(R.id.text_cphone));
            viewHolder.test_cname = ((TextView)convertView.findViewById(R.id.test_cname));
            viewHolder.text_fullname = ((TextView)convertView.findViewById(R.id.text_fullname));
            viewHolder.test_serviceqq = ((TextView)convertView.findViewById(R.id.test_serviceqq));
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ContactAdapter.ViewHolder) convertView.getTag();
		}
		// All four fields are set on each bind, so a recycled row keeps no text from its previous
		// contact.
		viewHolder.text_cphone.setText(lists.get(position).getCphone());
		viewHolder.test_cname.setText(lists.get(position).getCname());
		viewHolder.text_fullname.setText(lists.get(position).getFullname());
		viewHolder.test_serviceqq.setText(lists.get(position).getServiceqq());
		return convertView;
	}

	/**
	 * Declared static, so holders keep no reference to an adapter instance.
	 */
	static class ViewHolder {
		TextView text_cphone, test_cname, text_fullname, test_serviceqq;
	}
  
}
