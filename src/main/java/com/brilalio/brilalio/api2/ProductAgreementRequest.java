/*
 * Fetches a product's agreement and returns only its text, taken from
 * data.agreementTemplate.agreementContent, as a String.
 */
package com.brilalio.brilalio.api2;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.brilalio.brilalio.network.ApiResult;
import com.brilalio.brilalio.network.ApiTask;
import com.brilalio.brilalio.network.RequestInfo;

/**
 * Class info:	获取产品的协议书
 */
public class ProductAgreementRequest extends ApiTask {
    public ProductAgreementRequest(Context context, boolean showDialog, boolean cancelable, String loadingMessage, ApiCallback callback) {
        super(context, showDialog, cancelable, loadingMessage, callback);
    }

    @Override
    protected RequestInfo buildRequestInfo() {
        return new RequestInfo("http://api.example/mobile/account/productAgreement", true);
    }

    @Override
    public Object parseResult(ApiResult receiveObj) {
        JSONObject jsonObject = receiveObj.json;
        JSONObject dataObj = jsonObject.getJSONObject("data");
        // Unlike the privacy and sequestrate agreements, there is no empty-string fallback here. A
        // missing data or agreementTemplate object throws NullPointerException, and a missing
        // agreementContent yields null.
        JSONObject agreement = dataObj.getJSONObject("agreementTemplate");
        return agreement.getString("agreementContent");
    }
}
