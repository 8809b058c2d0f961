/*
 * Key and value pair with icon and link strings, all set by the constructor.
 */
package com.brilalio.brilalio.model;

public class DetailItem {
    public String key;
    public String value;
    public String icon;
    public String link;

    public DetailItem(String key, String value, String icon, String link) {
        this.key = key;
        this.value = value;
        this.icon = icon;
        this.link = link;
    }
}
