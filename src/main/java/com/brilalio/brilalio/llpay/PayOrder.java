package com.brilalio.brilalio.llpay;

import java.io.Serializable;

/**
 * The payment order the server returns under data.param; handed to the payment SDK as JSON
 * (fastjson reads and writes the public fields).
 */
public class PayOrder implements Serializable {

    public String oid_partner;
    public String busi_partner;
    public String no_order;
    public String dt_order;
    public String name_goods;
    public String money_order;
    public String notify_url;
    public String sign_type;
    public String sign;
    public String user_id;
    public String id_no;
    public String acct_name;
    public String card_no;
    public String risk_item;
    public String valid_order;
}
