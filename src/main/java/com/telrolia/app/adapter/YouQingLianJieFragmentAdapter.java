/*
 * Grid adapter for the link list: each cell shows the entity's ename. Cells are recycled, but no
 * holder is kept.
 */
package com.telrolia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telrolia.android.R;
import com.telrolia.app.entity.YouQingLianJieEntity;

import java.util.List;

/**
 * 友情链接 grid: one cell per link showing its name. Taps are handled by the grid's item click
 * listener.
 */
public class YouQingLianJieFragmentAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    /**
     * Kept as the caller passed it; every count and lookup reads it directly.
     */
    private List<YouQingLianJieEntity> mList;

    public YouQingLianJieFragmentAdapter(Context context, List<YouQingLianJieEntity> list) {
        mInflater = LayoutInflater.from(context);
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView nameText;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_youqinglianjie, parent, false);
        }
        // The text view is looked up on every bind, whether the cell is new or reused.
        nameText = (TextView) convertView.findViewById(R.id.item_youqinglianjie_name_text);
        nameText.setText(mList.get(position).getEname());
        return convertView;
    }
}
