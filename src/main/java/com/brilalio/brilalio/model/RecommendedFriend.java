package com.brilalio.brilalio.model;

/**
 * A friend the user recommended. Values are fixed at construction because there are no setters.
 * Only whether the friend has bought, the registration time and the mobile number are read back.
 */
public class RecommendedFriend {

    private boolean bought;
    private boolean realNameAuthed;
    private String amount;

    private double totalFrozen;
    private int count;
    private boolean hasPayPwd;

    public String getRegTime() {
        return regTime;
    }

    private String regTime;
    private boolean idCardAuthed;
    private boolean migrated;

    public String getMobile() {
        return mobile;
    }

    private String mobile;

    public RecommendedFriend(boolean bought, boolean realNameAuthed, String amount, double totalFrozen, int count, boolean hasPayPwd, String regTime, boolean idCardAuthed, boolean migrated, String mobile) {
        this.bought = bought;
        this.realNameAuthed = realNameAuthed;
        this.amount = amount;
        this.totalFrozen = totalFrozen;
        this.count = count;
        this.hasPayPwd = hasPayPwd;
        this.regTime = regTime;
        this.idCardAuthed = idCardAuthed;
        this.migrated = migrated;
        this.mobile = mobile;
    }

    public boolean isBought() {
        return bought;
    }
}
