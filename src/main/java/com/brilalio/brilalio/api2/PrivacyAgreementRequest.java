/*
 * Fetches the privacy agreement and reduces the response to its text,
 * data.agreement.agreementContent. It returns an empty string when the server sends no agreement
 * object.
 */
package com.brilalio.brilalio.api2;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.brilalio.brilalio.network.ApiResult;
import com.brilalio.brilalio.network.ApiTask;
import com.brilalio.brilalio.network.RequestInfo;

/**
 * Class info: 获取隐私协议
 */
public class PrivacyAgreementRequest extends ApiTask {
    public PrivacyAgreementRequest(Context context, boolean showDialog, boolean cancelable, String loadingMessage, ApiCallback callback) {
        super(context, showDialog, cancelable, loadingMessage, callback);
    }

    @Override
    protected RequestInfo buildRequestInfo() {
        return new RequestInfo("http://api.example/mobile/agreement/privacyAgreement", true);
    }

    @Override
    public Object parseResult(ApiResult receiveObj) {
        // The data object is required; without it the next line throws NullPointerException.
        JSONObject dataObj = receiveObj.json.getJSONObject("data");
        JSONObject agreementObj = dataObj.getJSONObject("agreement");
        if (agreementObj == null) {
            return "";
        }
        // Returns null, not an empty string, when the agreement exists but lacks agreementContent.
        return agreementObj.getString("agreementContent");
    }
}
