package com.brilalio.brilalio.api2;

import android.content.Context;

import com.a.a.e;
import com.brilalio.brilalio.network.ApiResult;
import com.brilalio.brilalio.network.ApiTask;
import com.brilalio.brilalio.network.RequestInfo;

public class RegisterAgreementRequest extends ApiTask {

    public RegisterAgreementRequest(Context context, boolean cancelAble, boolean showDialog, String message,
                                 ApiCallback callback) {
        super(context, cancelAble, showDialog, message, callback);
    }

    @Override
    protected RequestInfo buildRequestInfo() {
        return new RequestInfo("http://trade.example/mobile/agreement/registerAgreement", true);
    }

    @Override
    public Object parseResult(ApiResult result) {
        e dataJson = result.json.c("data").c("agreement");
        if (dataJson == null) return "";

        return dataJson.n("agreementContent");

    }

}
