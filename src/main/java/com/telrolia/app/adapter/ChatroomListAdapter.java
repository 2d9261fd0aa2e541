package com.telrolia.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telrolia.android.R;
import com.telrolia.app.activity.EasyChatActivity;
import com.telrolia.app.bean.ChatroomBean;

import java.util.ArrayList;

/**
 * 在线交流房间列表: one row per room showing its name; a tap on a row opens the chat screen for
 * that room.
 */
public class ChatroomListAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Empty until setData, since the list view asks for the count as soon as it gets the adapter.
     */
    private ArrayList<ChatroomBean> mData = new ArrayList<ChatroomBean>();

    public ChatroomListAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the rows; the caller refreshes the view.
     */
    public void setData(ArrayList<ChatroomBean> data) {
        // The list is kept, not copied, and must not be null, or getCount throws.
        mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids do not stay the same across setData.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_chatroom, parent, false);
            holder = new ViewHolder();
            holder.nameText = (TextView) convertView.findViewById(R.id.item_chatroom_name_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // final, so the click listener opens the room of this binding.
        final ChatroomBean bean = mData.get(position);
        holder.nameText.setText(bean.getRoomName());
        // Set again on each bind, or a recycled row would open the room it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // EasyChatActivity reads the room id from "userId".
                Intent toChat = new Intent(mContext, EasyChatActivity.class);
                toChat.putExtra("userId", bean.getRoomId());
                mContext.startActivity(toChat);
            }
        });
        return convertView;
    }

    static class ViewHolder {
        TextView nameText;
    }
}
