/*
 * Plain data holder for one chat room: an id and a display name, both null until set.
 */
package com.telrolia.app.bean;

/**
 * 在线交流的聊天室：房间 id（进入聊天界面时作为 userId 传给 EasyChatActivity）和名称
 */
public class ChatroomBean {

    private String roomId;// 聊天室 id
    private String roomName;// 聊天室名称

    public ChatroomBean() {
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }
}
