/*
 * Defines the request task for the customer award list endpoint. Dialog, cancel and callback
 * settings go straight to ApiTask.
 */
package com.brilalio.brilalio.api2;

import android.content.Context;

import com.brilalio.brilalio.network.ApiResult;
import com.brilalio.brilalio.network.ApiTask;
import com.brilalio.brilalio.network.RequestInfo;

// 奖品列表
public class AwardListRequest extends ApiTask {

    @Override
    protected RequestInfo buildRequestInfo() {
        return new RequestInfo("https://api.example/mobile/customer/listMyAward", true);
    }

    @Override
    public Object parseResult(ApiResult apiResult) {
        // Returned unparsed, so the callback gets the ApiResult and must cast it and walk its
        // json.
        return apiResult;
    }

    public AwardListRequest(Context context, boolean showDialog, boolean cancelable, String loadingMessage, ApiCallback callback) {
        super(context, showDialog, cancelable, loadingMessage, callback);
    }
}
