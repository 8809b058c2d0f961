/*
 * Plain holder of five public string fields with no declared constructor, so all of them start
 * null.
 */
package com.brilalio.brilalio.model;

public class ReceiptInfo {
    public String path;
    public String name;
    public String title;
    public String url;
    public String remark;
}
