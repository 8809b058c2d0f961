package com.brilalio.brilalio.api2;

import android.content.Context;

import com.a.a.e;
import com.brilalio.brilalio.network.ApiResult;
import com.brilalio.brilalio.network.ApiTask;
import com.brilalio.brilalio.network.RequestInfo;

/**
 * Class info:	获取产品的协议书
 */
public class ProductAgreementRequest extends ApiTask {
    public ProductAgreementRequest(Context context, boolean isJson, boolean isUserJson, String requestDesc, ApiCallback callback) {
        super(context, isJson, isUserJson, requestDesc, callback);
    }

    @Override
    protected RequestInfo buildRequestInfo() {
        return new RequestInfo("http://api.example/mobile/account/productAgreement", true);
    }

    @Override
    public Object parseResult(ApiResult receiveObj) {
        e jsonObject = receiveObj.json;
        e dataObj = jsonObject.c("data");
        e agreement = dataObj.c("agreementTemplate");
        String content = agreement.n("agreementContent");

        return content;
    }
}
