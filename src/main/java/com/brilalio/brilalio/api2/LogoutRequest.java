package com.brilalio.brilalio.api2;

import android.content.Context;

import com.brilalio.brilalio.network.ApiResult;
import com.brilalio.brilalio.network.ApiTask;
import com.brilalio.brilalio.network.RequestInfo;

/**
 * Logout call. parseResult passes the ApiResult through untouched, so callers must cast the
 * callback object to ApiResult.
 */
public class LogoutRequest extends ApiTask {

    @Override
    protected RequestInfo buildRequestInfo() {
        return new RequestInfo("https://api.example/mobile/logout", true);
    }

    /**
     * Pass-through: the callback receives the ApiResult itself, not a parsed model.
     */
    @Override
    public Object parseResult(ApiResult apiResult) {
        return apiResult;
    }

    public LogoutRequest(Context context, boolean useTokenManager, boolean needSign, String title, ApiCallback callback) {
        super(context, useTokenManager, needSign, title, callback);
    }
}
