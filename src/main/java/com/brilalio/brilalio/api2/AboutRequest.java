/*
 * Fetches the about-page information as an ApiTask subclass that supplies a fixed endpoint and
 * hands the reply back unparsed.
 */
package com.brilalio.brilalio.api2;

import android.content.Context;

import com.brilalio.brilalio.network.ApiResult;
import com.brilalio.brilalio.network.ApiTask;
import com.brilalio.brilalio.network.RequestInfo;

/**
 * 获取“关于”页面的信息
 */
public class AboutRequest extends ApiTask {
    public AboutRequest(Context context, boolean showDialog, boolean cancelable,String loadingMessage,ApiCallback callback) {
        super(context, showDialog, cancelable,loadingMessage, callback);
    }

    @Override
    protected RequestInfo buildRequestInfo() {
        return new RequestInfo("http://api.example/mobile/rest/qianmamabout",true);
    }

    /**
     * Returns the ApiResult itself, so callers read any about-page fields from its JSON on their
     * own.
     */
    @Override
    public Object parseResult(ApiResult receiveObj) {
        return receiveObj;
    }
}
