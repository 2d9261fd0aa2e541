package com.telrolia.app.se.emilsjolander.stickylistheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * Implement this interface to integrate your list adapter with
 * {@link StickyListHeadersListView}
 * 
 */
public interface StickyListHeadersAdapter extends ListAdapter {

	/**
	 * get a header id for a given position.
	 * 
	 * @param position
	 * @return the header Id
	 */
	public long getHeaderId(int position);

	/**
	 * get android.view.View for a header at the given position
	 * 
	 * @param position
	 * @param convertView
	 * @param parent
	 * @return the header view
	 */
	public View getHeaderView(int position, View convertView, ViewGroup parent);

}
