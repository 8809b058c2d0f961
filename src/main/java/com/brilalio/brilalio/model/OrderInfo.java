/*
 * Public-field record of one order; selected starts false and is the only field the constructor
 * does not set.
 */
package com.brilalio.brilalio.model;

public class OrderInfo {
    public String title;
    public String name;
    public String amount;
    public String time;
    public String code;
    public String status;
    public String remark;
    public Integer orderId;
    public boolean selected;

    /**
     * remark comes before status in the parameter list, the reverse of the field order, so
     * argument order matters.
     */
    public OrderInfo(Integer orderId, String title, String name, String amount, String time, String code, String remark, String status) {
        this.orderId = orderId;
        this.status = status;
        this.code = code;
        this.title = title;
        this.name = name;
        this.amount = amount;
        this.time = time;
        this.remark = remark;
    }
}
