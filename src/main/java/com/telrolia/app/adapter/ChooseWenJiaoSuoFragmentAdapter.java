/*
 * Grid adapter for the exchange list: each cell shows the entity's ename and has its logo loaded
 * by the caller's ImageLoader with the caller's display options. Cells are recycled, with a
 * ViewHolder stored as the view's tag.
 */
package com.telrolia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telrolia.android.R;
import com.telrolia.app.entity.OpenAccountEntity;

import java.util.List;

/**
 * 在线开户 grid: one cell per exchange with its logo and name. Taps are handled by the grid's
 * item click listener.
 */
public class ChooseWenJiaoSuoFragmentAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    /**
     * Kept as the caller passed it, so changes the caller makes show up after the grid is
     * refreshed.
     */
    private List<OpenAccountEntity> mList;
    private ImageLoader mImageLoader;
    private DisplayImageOptions mOptions;

    public ChooseWenJiaoSuoFragmentAdapter(Context context, List<OpenAccountEntity> list,
            ImageLoader imageLoader, DisplayImageOptions options) {
        mInflater = LayoutInflater.from(context);
        mList = list;
        mImageLoader = imageLoader;
        mOptions = options;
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
        // The position is the id, so ids do not stay with an entity when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A holder is made only for a newly inflated cell; recycled cells reuse the one in their
        // tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_choose_wenjiaosuo, parent, false);
            holder = new ViewHolder();
            holder.logoImage = (ImageView) convertView.findViewById(R.id.item_choose_wenjiaosuo_logo_image);
            holder.nameText = (TextView) convertView.findViewById(R.id.item_choose_wenjiaosuo_name_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        OpenAccountEntity entity = mList.get(position);
        holder.nameText.setText(entity.getEname());
        // The image is requested on every bind, so a recycled cell is rebound to this entity's
        // logo rather than keeping the previous one.
        mImageLoader.displayImage(entity.getLogoUrl(), holder.logoImage, mOptions);
        return convertView;
    }

    /**
     * Stored as the cell's tag so reused cells skip the findViewById lookups.
     */
    static class ViewHolder {
        ImageView logoImage;
        TextView nameText;
    }
}
