/*
 * One message category row: title, latest text and time, unread count, and the ids of the unread
 * messages.
 */
package com.rentevan.clean.model.message;

import java.util.List;

/**
 * 消息分类项
 */
public class MessageModel {
    private String title;
    /**
     * 最新内容
     */
    private String text;
    /**
     * Time is kept as the text received, not parsed.
     */
    private String time;
    /**
     * 未读数量
     */
    private int number;
    /**
     * 未读消息id
     */
    private List<Long> idList;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public List<Long> getIdList() {
        return idList;
    }

    public void setIdList(List<Long> idList) {
        this.idList = idList;
    }
}
