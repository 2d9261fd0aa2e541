// Stand-in for EaseUI (com.hyphenate.easeui), the Hyphenate chat UI kit: a plain stand-in.
package com.hyphenate.easeui.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The chat screen for the room or user given in the "userId" argument. With no chat server it
 * only names the room.
 */
public class EaseChatFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        String toChatUsername = args != null ? args.getString("userId") : null;
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        TextView roomView = new TextView(getActivity());
        roomView.setGravity(Gravity.CENTER);
        roomView.setPadding(padding, padding, padding, padding);
        roomView.setTextColor(Color.BLACK);
        // Only a label; EaseUI shows the messages and input here.
        roomView.setText("聊天室：" + toChatUsername);
        return roomView;
    }
}
