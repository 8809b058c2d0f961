package com.brilalio.brilalio.model;

/**
 * One line of the points history: what it was for, when, whether points came in or went out,
 * and how many.
 */
public class AwardItem {
    private String charge;
    private String date;
    private boolean income;
    private String amount;

    public AwardItem(String charge, String date, Boolean income, String amount) {
        this.charge = charge;
        this.date = date;
        this.income = income;
        this.amount = amount;
    }

    public String getCharge() {
        return charge;
    }

    public String getDate() {
        return date;
    }

    public boolean isIncome() {
        return income;
    }

    public String getAmount() {
        return amount;
    }
}
