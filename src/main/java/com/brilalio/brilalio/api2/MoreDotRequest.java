package com.brilalio.brilalio.api2;

import android.content.Context;

import com.brilalio.brilalio.network.ApiResult;
import com.brilalio.brilalio.network.ApiTask;
import com.brilalio.brilalio.network.RequestInfo;

/**
 * MoreDot call. parseResult returns the raw ApiResult, so callers cast and read the payload
 * themselves.
 */
public class MoreDotRequest extends ApiTask {

    @Override
    protected RequestInfo buildRequestInfo() {
        return new RequestInfo("https://api.example/mobile/more/dot", true);
    }

    /**
     * Pass-through: the callback receives the unparsed ApiResult.
     */
    @Override
    public Object parseResult(ApiResult apiResult) {
        return apiResult;
    }

    public MoreDotRequest(Context context, boolean showDialog, boolean cancelable, String loadingMessage, ApiCallback callback) {
        super(context, showDialog, cancelable, loadingMessage, callback);
    }
}
