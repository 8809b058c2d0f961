package com.brilalio.brilalio.api2;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.brilalio.brilalio.network.ApiResult;
import com.brilalio.brilalio.network.ApiTask;
import com.brilalio.brilalio.network.RequestInfo;

public class AvailableRequest extends ApiTask {

    public AvailableRequest(Context context, boolean showDialog, boolean cancelable, String loadingMessage,
                                 ApiCallback callback) {
        super(context, showDialog, cancelable, loadingMessage, callback);
    }

    @Override
    protected RequestInfo buildRequestInfo() {
        return new RequestInfo("http://trade.example/mobile/account/available", true);
    }

    /**
     * Reads data.available through fastjson as a boxed Float, which is null when the key is
     * absent; if the data object itself is missing, getFloat is called on null and throws
     * NullPointerException.
     */
    @Override
    public Object parseResult(ApiResult result) {
        JSONObject dataJson = result.json.getJSONObject("data");
        return dataJson.getFloat("available");
    }

}
