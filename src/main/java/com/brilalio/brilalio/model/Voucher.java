package com.brilalio.brilalio.model;

/**
 * A voucher the user can apply to an order. It is picked by its use code.
 */
public class Voucher {
    private String ticketType;
    public String value;
    private String ticketName;
    private String endDate;
    private String useCode;
    private String useLimit;
    private String minmaturityduration;

    public Voucher(String ticketType, String value, String ticketName, String endDate, String useCode,
                   String useLimit, String minmaturityduration) {
        this.ticketType = ticketType;
        this.value = value;
        this.ticketName = ticketName;
        this.endDate = endDate;
        this.useCode = useCode;
        this.useLimit = useLimit;
        this.minmaturityduration = minmaturityduration;
    }

    public String getId() {
        return useCode;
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

    public String getUseCode() {
        return useCode;
    }

    /**
     * The least order amount the voucher applies to.
     */
    public String getUseLimit() {
        return useLimit;
    }

    public String getMinAmount() {
        return useLimit;
    }

    /**
     * The fewest days the product must still run.
     */
    public String getMinDays() {
        return minmaturityduration;
    }
}
