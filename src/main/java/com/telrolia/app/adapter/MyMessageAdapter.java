/*
 * Binds messages into RecyclerView rows that show content, title, send time and an unread marker.
 * onCreateViewHolder inflates the row layout, and the ViewHolder looks up its four views once, so
 * onBindViewHolder only sets values. The list given to the constructor is used by reference for
 * both the count and the binding.
 */
package com.telrolia.app.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrolia.android.R;
import com.telrolia.app.entity.MessageInfo;

import java.util.List;

public class MyMessageAdapter extends RecyclerView.Adapter<MyMessageAdapter.ViewHolder>{

	private List<MessageInfo> mMessages;
	public static class ViewHolder extends RecyclerView.ViewHolder{
		public View mItemView;
		public TextView mMessageContent;
		public TextView mMessageTitle;
		public TextView mSendTime;
		public ImageView mReadStatus;
		
		
		public ViewHolder(View itemView) {
			super(itemView);
			mItemView = itemView;
			mMessageContent = (TextView) itemView.findViewById(R.id.message_content);
			mMessageTitle = (TextView) itemView.findViewById(R.id.message_title);
			mSendTime = (TextView) itemView.findViewById(R.id.send_time);
			mReadStatus = (ImageView) itemView.findViewById(R.id.read_status);
		}
		
	}
	
	public MyMessageAdapter(List<MessageInfo> messages){
		this.mMessages = messages;
	}
	
	@Override
	public int getItemCount() {
		// The count comes straight from the list, so a non-null list must be passed to the
		// constructor.
		return mMessages.size();
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		MessageInfo message = mMessages.get(position);
		holder.mMessageContent.setText(message.getMessageContent());
		holder.mMessageTitle.setText(message.getMessageTitle());
		holder.mSendTime.setText(message.getSendTime());
		// Status 0 shows the marker and any other value hides it. Both branches set visibility so
		// a recycled holder never carries over the previous row's state.
		if(message.getMessageStatus() == 0){
			//未读
			holder.mReadStatus.setVisibility(View.VISIBLE);
		}else{
			//已读
			holder.mReadStatus.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		// Passing the parent with attachToRoot false gives the row its layout params and leaves
		// attaching it to RecyclerView.
		View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_my_message, viewGroup, false);
		return new ViewHolder(v);
	}



}
