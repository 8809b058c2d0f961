/*
 * A withdrawal entry set once by the constructor; unlike RechargeRecord, amount is a primitive
 * float and can't be null.
 */
package com.brilalio.brilalio.model;

public class WithdrawalRecord {
    public String id;
    public String time;
    public float amount;
    public String status;

    public WithdrawalRecord(String id, String time, float amount, String status) {
        this.id = id;
        this.time = time;
        this.amount = amount;
        this.status = status;
    }
}
