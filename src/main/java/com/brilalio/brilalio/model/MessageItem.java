package com.brilalio.brilalio.model;

/**
 * A message from the message centre: its title, creation time and content. The content is held
 * in two fields.
 */
public class MessageItem {
    public String id;
    public String b;
    public String c;
    public String d;
    public String content;
    public String type;

    public MessageItem(String id, String title, String createTime, String content, String type) {
        this.id = id;
        this.b = title;
        this.c = createTime;
        this.d = content;
        this.content = content;
        this.type = type;
    }
}
