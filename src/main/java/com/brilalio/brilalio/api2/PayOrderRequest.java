/*
 * Submits a recharge and turns the reply into a PayOrder. The order sits as a JSON string in
 * data.param, so that string is parsed a second time. RechargeRequest calls the same endpoint but
 * returns the raw result.
 */
package com.brilalio.brilalio.api2;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brilalio.brilalio.llpay.PayOrder;
import com.brilalio.brilalio.network.ApiResult;
import com.brilalio.brilalio.network.ApiTask;
import com.brilalio.brilalio.network.RequestInfo;

/**
 * Class info: 提交充值请求，并把返回的 param 字段解析为支付订单
 */
public class PayOrderRequest extends ApiTask {
    public PayOrderRequest(Context context, boolean showDialog, boolean cancelable,String loadingMessage,ApiCallback callback) {
        super(context, showDialog, cancelable,loadingMessage, callback);
    }

    @Override
    protected RequestInfo buildRequestInfo() {
        return new RequestInfo("http://api.example/mobile/account/rechargeRequest",true);
    }

    @Override
    public Object parseResult(ApiResult receiveObj) {
        JSONObject jsonObject = receiveObj.json;
        JSONObject dataObj = jsonObject.getJSONObject("data");
        Object orderObj  = null;
        // A missing data object or malformed param text throws inside this block. The exception is
        // printed and null is returned, so callers must expect null.
        try {
            String jsonstring = dataObj.getString("param");
            orderObj = JSON.parseObject(jsonstring, PayOrder.class);
        } catch (Exception ex) {
            ex.printStackTrace();
            return orderObj;
        }
        return orderObj;
    }


}
