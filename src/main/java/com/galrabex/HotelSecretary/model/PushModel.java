/*
 * Holds a push payload in three fields: an integer type, a title and a content string. The class
 * never branches on type; any meaning of its values is applied by code that reads it.
 */
package com.galrabex.HotelSecretary.model;

/**
 * 推送透传的数据: {"type":2,"title":"..","content":".."}
 * type : 2 成为秘书, 3 取消秘书
 */
public class PushModel {

    private int type;
    private String title;
    private String content;

    public void setType(int type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
