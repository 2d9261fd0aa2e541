/*
 * Bean for one message: title, content and send time as strings plus an int status, each with a
 * getter and setter that does no checking.
 */
package com.telrolia.app.entity;

/**
 * 我的消息
 */
public class MessageInfo {

    private String messageTitle;// 标题
    private String messageContent;// 内容
    private String sendTime;// 发送时间
    /**
     * Starts at 0, the unread value, until it is set.
     */
    private int messageStatus;// 0:未读 其他:已读

    public MessageInfo() {
    }

    public String getMessageTitle() {
        return messageTitle;
    }

    public void setMessageTitle(String messageTitle) {
        this.messageTitle = messageTitle;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public int getMessageStatus() {
        return messageStatus;
    }

    public void setMessageStatus(int messageStatus) {
        this.messageStatus = messageStatus;
    }
}
