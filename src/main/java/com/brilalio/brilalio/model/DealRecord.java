/*
 * Holds a record's title, time, amount, available amount, plus flag and color type, all set once
 * by the constructor. Every field is also public, so callers can read or overwrite them directly,
 * and the getters return the same values.
 */
package com.brilalio.brilalio.model;

import java.io.Serializable;

public class DealRecord implements Serializable {

    public String title;
    public String time;

    public String getAvailableAmount() {
        return availableAmount;
    }

    public String availableAmount;

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }

    /**
     * plus and colorType are wrapper types and may be null, so unboxing them can throw
     * NullPointerException.
     */
    public Boolean getPlus() {
        return plus;
    }

    public String getAmount() {
        return amount;
    }

    public Integer getColorType() {
        return colorType;
    }

    public Boolean plus;
    public String amount;
    public Integer colorType;

    /**
     * Arguments are stored as given with no check; amounts stay strings and nothing is parsed
     * here.
     */
    public DealRecord(String title, String time, Boolean plus, String amount, String availableAmount, Integer colorType) {
        this.title = title;
        this.time = time;
        this.plus = plus;
        this.amount = amount;
        this.availableAmount = availableAmount;
        this.colorType = colorType;
    }
}
