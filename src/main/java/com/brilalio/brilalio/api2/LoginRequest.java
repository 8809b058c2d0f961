/*
 * Defines the request task for the login endpoint. Construction only forwards the dialog, cancel
 * and callback settings to ApiTask.
 */
package com.brilalio.brilalio.api2;

import android.content.Context;

import com.brilalio.brilalio.network.ApiResult;
import com.brilalio.brilalio.network.ApiTask;
import com.brilalio.brilalio.network.RequestInfo;

public class LoginRequest extends ApiTask {

    @Override
    protected RequestInfo buildRequestInfo() {
        return new RequestInfo("https://api.example/mobile/login", true);
    }

    @Override
    public Object parseResult(ApiResult apiResult) {
        // The callback receives the raw ApiResult, so any field reading happens in the caller.
        return apiResult;
    }

    public LoginRequest(Context context, boolean showDialog, boolean cancelable, String loadingMessage, ApiCallback callback) {
        super(context, showDialog, cancelable, loadingMessage, callback);
    }
}
