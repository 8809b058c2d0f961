package com.brilalio.brilalio.api2;

import android.content.Context;

import com.brilalio.brilalio.network.ApiResult;
import com.brilalio.brilalio.network.ApiTask;
import com.brilalio.brilalio.network.RequestInfo;

// 积分记录
public class ScoreRecordRequest extends ApiTask {

    @Override
    protected RequestInfo buildRequestInfo() {
        return new RequestInfo("https://api.example/mobile/customerScore/scoreRecordlist", true);
    }

    /**
     * Pass-through: the callback receives the unparsed ApiResult.
     */
    @Override
    public Object parseResult(ApiResult apiResult) {
        return apiResult;
    }

    public ScoreRecordRequest(Context context, boolean showDialog, boolean cancelable, String loadingMessage, ApiCallback callback) {
        super(context, showDialog, cancelable, loadingMessage, callback);
    }
}
