/*
 * Defines the request task for the logout endpoint. Construction only forwards the display
 * settings and callback to ApiTask.
 */
package com.brilalio.brilalio.api2;

import android.content.Context;

import com.brilalio.brilalio.network.ApiResult;
import com.brilalio.brilalio.network.ApiTask;
import com.brilalio.brilalio.network.RequestInfo;

public class LogoutRequest extends ApiTask {

    @Override
    protected RequestInfo buildRequestInfo() {
        return new RequestInfo("https://api.example/mobile/logout", true);
    }

    @Override
    public Object parseResult(ApiResult apiResult) {
        // No conversion is done, so callers cast the result object back to ApiResult.
        return apiResult;
    }

    public LogoutRequest(Context context, boolean showDialog, boolean cancelable, String loadingMessage, ApiCallback callback) {
        super(context, showDialog, cancelable, loadingMessage, callback);
    }
}
