/*
 * Holds one voucher's texts and its day and amount limits. UsedVoucherAdapter parses value with
 * Float.valueOf, so value must be numeric text. It builds the term text from minDays and maxDays,
 * reading a maxDays of 365 as having no upper limit.
 */
package com.brilalio.brilalio.model;

/**
 * A voucher as listed on the user's voucher page, usable or expired.
 */
public class MyVoucher {
    private String ticketType;
    private String value;
    private String ticketName;
    private String endDate;
    public boolean expired;
    private int minDays;
    private int maxDays;
    /**
     * useLimit is read only through getMinAmount; no getter carries its own name.
     */
    private int useLimit;

    public MyVoucher(String ticketType, String value, String ticketName, String endDate, Boolean expired,
                    int minDays, int maxDays, int useLimit) {
        this.ticketType = ticketType;
        this.value = value;
        this.ticketName = ticketName;
        this.endDate = endDate;
        // expired arrives as a Boolean and is unboxed here, so passing null throws
        // NullPointerException.
        this.expired = expired;
        this.minDays = minDays;
        this.maxDays = maxDays;
        this.useLimit = useLimit;
    }

    public String getTicketType() {
        return ticketType;
    }

    public String getValue() {
        return value;
    }

    public String getTicketName() {
        return ticketName;
    }

    public String getEndDate() {
        return endDate;
    }

    public int getMinDays() {
        return minDays;
    }

    public int getMaxDays() {
        return maxDays;
    }

    /**
     * The least order amount the voucher applies to.
     */
    public int getMinAmount() {
        return useLimit;
    }
}
