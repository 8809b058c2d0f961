/*
 * Serializable record of one bank card whose fields are all strings, with toString giving a short
 * display label.
 */
package com.brilalio.brilalio.model;

import java.io.Serializable;

public class CardInfo implements Serializable {
    public String id;
    public String code;
    public String bankName;
    public String type;
    public String logo;
    public String sortOrder;
    public String cardNumber;
    public String cardTail;
    public String enabled;

    public CardInfo(String id, String code, String bankName, String type, String logo, String sortOrder, String cardNumber, String cardTail, String enabled) {
        this.code = code;
        this.bankName = bankName;
        this.type = type;
        this.logo = logo;
        this.sortOrder = sortOrder;
        this.cardNumber = cardNumber;
        this.id = id;
        this.cardTail = cardTail;
        this.enabled = enabled;
    }

    @Override
    public String toString() {
        // With a tail, the label is bankName followed by a fixed caption and the tail in
        // parentheses. A null tail gives bankName alone, while an empty tail still adds the
        // parentheses.
        if (cardTail != null)
            return bankName + "(\u5c3e\u53f7\u4e3a" + cardTail + ")";
        else
            return bankName;
    }
}
