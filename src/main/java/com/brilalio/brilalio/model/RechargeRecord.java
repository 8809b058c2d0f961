/*
 * A recharge entry set once by the constructor; money is a boxed Float and may hold null.
 */
package com.brilalio.brilalio.model;

public class RechargeRecord {
    public String id;
    public String dateTime;
    public Float money;
    public String status;

    public RechargeRecord(String id, String dateTime, Float money, String status) {
        this.id = id;
        this.dateTime = dateTime;
        this.money = money;
        this.status = status;
    }
}
