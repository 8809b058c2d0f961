package com.brilalio.brilalio.api2;

import android.content.Context;

import com.brilalio.brilalio.network.ApiResult;
import com.brilalio.brilalio.network.ApiTask;
import com.brilalio.brilalio.network.RequestInfo;

/**
 * Class info: 我的积分历史信息
 */
public class PointHistoryRequest extends ApiTask {
    public PointHistoryRequest(Context context, boolean isJson, boolean isUserJson, String requestDesc, ApiCallback callback) {
        super(context, isJson, isUserJson, requestDesc, callback);
    }

    @Override
    protected RequestInfo buildRequestInfo() {
        return new RequestInfo("http://api.example/mobile/account/customerPointHistory", true);
    }

    @Override
    public Object parseResult(ApiResult receiveObj) {
        return receiveObj;
    }
}
