/*
 * Requests the recommendation list with a fixed endpoint and hands the response back as received.
 */
package com.brilalio.brilalio.api2;

import android.content.Context;

import com.brilalio.brilalio.network.ApiResult;
import com.brilalio.brilalio.network.ApiTask;
import com.brilalio.brilalio.network.RequestInfo;

/**
 * 获取推荐列表
 */
public class RecommendListRequest extends ApiTask {
    public RecommendListRequest(Context context, boolean showDialog, boolean cancelable,String loadingMessage,ApiCallback callback) {
        super(context, showDialog, cancelable,loadingMessage, callback);
    }

    @Override
    protected RequestInfo buildRequestInfo() {
        return new RequestInfo("http://api.example/mobile/recommend/listrecommend",true);
    }

    /**
     * No entries are mapped, so the caller reads the recommendations from the ApiResult's JSON.
     */
    @Override
    public Object parseResult(ApiResult receiveObj) {
        return receiveObj;
    }
}
