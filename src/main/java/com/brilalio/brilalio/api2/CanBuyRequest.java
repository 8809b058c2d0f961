/*
 * Checks whether a product can be bought, building the request from the fixed endpoint below. The
 * answer reaches the caller as the raw ApiResult.
 */
package com.brilalio.brilalio.api2;

import android.content.Context;

import com.brilalio.brilalio.network.ApiResult;
import com.brilalio.brilalio.network.ApiTask;
import com.brilalio.brilalio.network.RequestInfo;

/**
 * Class info: 查询产品是否可购买
 */
public class CanBuyRequest extends ApiTask {
    public CanBuyRequest(Context context, boolean showDialog, boolean cancelable,String loadingMessage,ApiCallback callback) {
        super(context, showDialog, cancelable,loadingMessage, callback);
    }

    @Override
    protected RequestInfo buildRequestInfo() {
        return new RequestInfo("http://api.example/mobile/product/isCanBuy",true);
    }

    /**
     * No field is read here, so the caller must inspect the returned JSON for the answer.
     */
    @Override
    public Object parseResult(ApiResult receiveObj) {
        return receiveObj;
    }
}
