/*
 * Fetches information about an item to be exchanged, building the request from a fixed endpoint
 * and passing the server response on without parsing.
 */
package com.brilalio.brilalio.api2;

import android.content.Context;

import com.brilalio.brilalio.network.ApiResult;
import com.brilalio.brilalio.network.ApiTask;
import com.brilalio.brilalio.network.RequestInfo;

/**
 * Class info: 获取兑换物品信息
 */
public class ExchangeMessageRequest extends ApiTask {
    public ExchangeMessageRequest(Context context, boolean showDialog, boolean cancelable, String loadingMessage, ApiCallback callback) {
        super(context, showDialog, cancelable, loadingMessage, callback);
    }

    @Override
    protected RequestInfo buildRequestInfo() {
        return new RequestInfo("http://api.example/mobile/winners/exchangeObjectMsg", true);
    }

    /**
     * The ApiResult comes back as is, so the item fields are read from its JSON by the consumer.
     */
    @Override
    public Object parseResult(ApiResult receiveObj) {
        return receiveObj;
    }
}
