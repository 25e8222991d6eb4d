/*
 * Represents one chat message between a sender and a receiver, with its id, time, action, group,
 * status, read flag and a content string whose shape depends on content_type. The is* methods
 * classify the message by comparing content_type or action with fixed strings. getAudio, getImage
 * and getMsgContent parse that same content string into different types, so the caller picks the
 * one that matches the type. isSystemNotify and isFriendMsg combine these checks with the sender's
 * id, and isSelfSend compares the sender with RuntimeData's current user.
 */
package com.app.model.protocol.bean;

import android.text.TextUtils;

import com.app.model.RuntimeData;
import com.app.model.protocol.BaseProtocol;

import json.JsonUtil;

public class Chat extends BaseProtocol {
    private User receiver;//接收者
    private User sender;//发送者
    private String id;//消息id
    private String action;//动作
    private int group_id;
    private long created_at;//消息时间
    private String content;//消息内容
    private String content_type;//消息类型
    private String client_seq;
    private int status;
    private boolean read;//是否已读过

    public String getAction() {
        return action;
    }

    /**
     * Returns null for null or empty content; otherwise it passes content to JsonUtil.parseObject
     * with Audio.class and returns the result, whatever content_type says.
     */
    public Audio getAudio() {
        if (TextUtils.isEmpty(content)) {
            return null;
        }

        return JsonUtil.parseObject(content, Audio.class);
    }

    public String getClient_seq() {
        return client_seq;
    }

    public String getContent() {
        return content;
    }

    public String getContent_type() {
        return content_type;
    }

    public long getCreated_at() {
        return created_at;
    }

    public int getGroup_id() {
        return group_id;
    }

    public String getId() {
        return id;
    }

    public Image getImage() {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        return JsonUtil.parseObject(content, Image.class);
    }

    public Content getMsgContent() {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        return JsonUtil.parseObject(content, Content.class);
    }

    public User getReceiver() {
        return receiver;
    }

    public User getSender() {
        return sender;
    }

    public int getStatus() {
        return status;
    }

    public boolean isAudio() {
        return TextUtils.equals(content_type, "audio/normal");
    }

    public boolean isFollow() {
        return TextUtils.equals(content_type, "text/follow");
    }


    /**
     * 系统消息
     */
    public boolean isSystemNotify() {
        // && binds tighter than ||, so this means (text, audio or image from a non-null sender
        // with id 2) or any text/notify message. For example, an image from sender 2 is true, and
        // a text/notify message from any sender is true.
        return (isText() || isAudio() || isImage()) && sender != null && sender.getId() == 2 || TextUtils.equals(content_type, "text/notify");
    }

    public boolean isHelp() {
        return TextUtils.equals(content_type, "text/help");
    }

    public boolean isFootprint() {
        return TextUtils.equals(content_type, "text/footprint");
    }

    public boolean isOpenVip() {
        return ("open_vip").equals(action);
    }

    public boolean isImage() {
        return TextUtils.equals(content_type, "image/normal");
    }

    /**
     * 真人私信是否需要展示
     */
    public boolean isFriendMsg() {
        // True for text from a non-null sender whose id is not 2, and for every tip, follow,
        // footprint or help message whatever its sender.
        return (isText() && sender != null && sender.getId() != 2) || (isTip() || isFollow() || isFootprint() || isHelp());
    }

    public boolean isRead() {
        return read;
    }

    public boolean isSelfSend() {
        // Needs a non-null sender; the current user id from RuntimeData goes through
        // Integer.valueOf and is unboxed for the int comparison.
        return getSender().getId() == Integer.valueOf(RuntimeData.getInstance().getUserId());
    }

    public boolean isText() {
        return TextUtils.equals(content_type, "text/normal");
    }

    public boolean isTip() {
        return TextUtils.equals(content_type, "tip/normal");
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setClient_seq(String client_seq) {
        this.client_seq = client_seq;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContent_type(String content_type) {
        this.content_type = content_type;
    }

    public void setCreated_at(long created_at) {
        this.created_at = created_at;
    }

    public void setGroup_id(int group_id) {
        this.group_id = group_id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public void setReceiver(User receiver) {
        this.receiver = receiver;
    }

    public void setSender(User sender) {
        this.sender = sender;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
