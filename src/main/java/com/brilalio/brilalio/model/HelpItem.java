/*
 * A help entry with a title, a content text and a url, each stored unchanged.
 */
package com.brilalio.brilalio.model;

public class HelpItem {
    public String title;
    public String content;
    public String url;

    public HelpItem(String title, String content, String url) {
        this.title = title;
        this.content = content;
        this.url = url;
    }
}
