/*
 * Public-field record of a product, filled partly by the constructor and partly by direct field
 * writes. The constructor sets twelve fields. buyNumber, isRecommend, productChannelId,
 * totalCopies, baseAmount, minAmount, maxAmount, normalInterest and awardInterest keep Java
 * defaults until assigned, and getInterestText reads the two interest fields.
 */
package com.brilalio.brilalio.model;

public class ProductItem {
    public String id;
    public String idStr;
    public String proName;
    public String proYearEarn;
    public String limitData;

    public float startBuyMoney;
    public String buyNumber;

    public String financePresent;
    public long remainAmount;
    public boolean isRecommend;

    public boolean isOnSale;
    public String cornerType;
    public int productChannelId;
    public int totalCopies;


    public float baseAmount;
    public int minAmount;
    public int maxAmount;
    public double normalInterest;
    public double awardInterest;
    public int saleAmount;

    public String ticketType;

    public ProductItem(String id, String idStr, String proName, String proYearEarn, String limitData, int saleAmount, float startBuyMoney, String financePresent, long remainAmount, boolean isOnSale, String cornerType, String ticketType) {
        this.id = id;
        this.proName = proName;
        this.proYearEarn = proYearEarn;
        this.limitData = limitData;
        this.startBuyMoney = startBuyMoney;
        this.saleAmount = saleAmount;
        this.financePresent = financePresent;
        this.remainAmount = remainAmount;
        this.isOnSale = isOnSale;
        this.cornerType = cornerType;
        this.ticketType = ticketType;
        this.idStr = idStr;
    }

    public float getStartBuyMoney() {
        return startBuyMoney;
    }

    public String getInterestText() {
        // Rates print with one decimal and a percent sign: 6.5 and 1.2 give "6.5%+1.2%", while an
        // award of zero or less gives just "6.5%". With both fields unset the text is "0.0%".
        // String.format uses the default locale, so some locales print a comma as the decimal
        // separator.
        if (awardInterest <= 0)
            return String.format("%.1f", normalInterest) + "%";
        else
            return String.format("%.1f", normalInterest) + "%+" + String.format("%.1f", awardInterest) + "%";
    }

    @Override
    public String toString() {
        // Lists every field, including those the constructor leaves at their defaults.
        return "ProductItem{" +
                "id='" + id + '\'' +
                ", idStr='" + idStr + '\'' +
                ", proName='" + proName + '\'' +
                ", proYearEarn='" + proYearEarn + '\'' +
                ", limitData='" + limitData + '\'' +
                ", startBuyMoney=" + startBuyMoney +
                ", buyNumber='" + buyNumber + '\'' +
                ", financePresent='" + financePresent + '\'' +
                ", remainAmount=" + remainAmount +
                ", isRecommend=" + isRecommend +
                ", isOnSale=" + isOnSale +
                ", cornerType='" + cornerType + '\'' +
                ", productChannelId=" + productChannelId +
                ", totalCopies=" + totalCopies +
                ", baseAmount=" + baseAmount +
                ", minAmount=" + minAmount +
                ", maxAmount=" + maxAmount +
                ", normalInterest=" + normalInterest +
                ", awardInterest=" + awardInterest +
                ", saleAmount=" + saleAmount +
                ", ticketTYPE='" + ticketType + '\'' +
                '}';
    }

    /**
     * Lets remainAmount change after construction; direct writes also work because the field is
     * public.
     */
    public void setRemainAmount(long remainAmount) {
        this.remainAmount = remainAmount;
    }

    public long getRemainAmount() {
        return remainAmount;
    }
}
