/*
 * Public-field record of a goods list entry whose values are all strings.
 */
package com.brilalio.brilalio.model;

public class GoodListItem {
    public String id;
    public String name;
    public String count;
    public String detail;
    public String enable;
    public String type;

    /**
     * Both constructors copy their arguments as given, without parsing count or enable.
     */
    public GoodListItem(String id, String name, String count, String detail, String enable, String type) {
        this.id = id;
        this.name = name;
        this.count = count;
        this.detail = detail;
        this.enable = enable;
        this.type = type;
    }

    /**
     * This constructor leaves type null, which toString then prints as null.
     */
    public GoodListItem(String id, String name, String count, String detail, String enable) {
        this.id = id;
        this.name = name;
        this.count = count;
        this.detail = detail;
        this.enable = enable;
    }

    @Override
    public String toString() {
        // detail is left out of this string.
        return "GoodListItem{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", count='" + count + '\'' +
                ", enable='" + enable + '\'' +
                ", type='" + type + '\'' +
                '}';
    }
}
