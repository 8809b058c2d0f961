package com.brilalio.brilalio.model;

/**
 * A message from the message centre: its title, creation time and content. The content is held
 * in two fields.
 */
public class MessageItem {
    public String id;
    public String title;
    public String createTime;
    public String messageContent;
    public String content;
    public String type;

    public MessageItem(String id, String title, String createTime, String content, String type) {
        this.id = id;
        this.title = title;
        this.createTime = createTime;
        this.messageContent = content;
        this.content = content;
        this.type = type;
    }
}
