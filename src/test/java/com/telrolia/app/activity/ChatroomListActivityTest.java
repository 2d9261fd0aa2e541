/*
 * Checks the chat-room list against the test backend. It waits for three rooms from the server,
 * reads the second row's name, taps it and takes the started intent. It then builds the chat
 * screen from that intent and waits until that screen has filled the shared nickname map.
 */
package com.telrolia.app.activity;

import static com.telrolia.app.activity.Screens.awaitStarted;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.easeui.CustomUtil;
import com.telrolia.android.R;
import com.telrolia.app.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChatroomListActivityTest {

    /** The rooms from the server; a room opens the chat screen, which loads the nicknames and shows that room. */
    @Test
    public void chatRooms() {
        TestBackend.start(RuntimeEnvironment.getApplication());
        ChatroomListActivity screen = Robolectric.buildActivity(ChatroomListActivity.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.listView);
        TestBackend.await(() -> list.getAdapter().getCount() == 3);
        ListAdapter rooms = list.getAdapter();
        // The row is built from the adapter rather than the list's children, so it exists whether
        // or not the list has laid out.
        View row = rooms.getView(1, null, list);
        assertEquals("钱币交流室", ((TextView) row.findViewById(R.id.item_chatroom_name_text)).getText().toString());

        row.performClick();
        Intent toChat = awaitStarted(screen);
        assertEquals("200002", toChat.getStringExtra("userId"));
        // The map is static and shared, so it is emptied first; otherwise an entry left by earlier
        // code would pass the wait without the chat screen loading anything.
        CustomUtil.UserNickNameMap.clear();
        EasyChatActivity chat = Robolectric.buildActivity(EasyChatActivity.class, toChat).setup().get();
        TestBackend.await(() -> "主播阿青".equals(CustomUtil.UserNickNameMap.get("ybk_host1")));
        TextView room = (TextView) ((ViewGroup) chat.findViewById(R.id.container)).getChildAt(0);
        assertEquals("聊天室：200002", room.getText().toString());
    }
}
