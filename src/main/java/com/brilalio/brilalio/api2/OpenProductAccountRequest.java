/*
 * Opens a product account as an ApiTask subclass. The constructor only forwards the dialog,
 * cancel, message and callback settings, and the server reply is returned without inspection.
 */
package com.brilalio.brilalio.api2;

import android.content.Context;

import com.brilalio.brilalio.network.ApiResult;
import com.brilalio.brilalio.network.ApiTask;
import com.brilalio.brilalio.network.RequestInfo;

/**
 * Class info: 开通产品账户
 */
public class OpenProductAccountRequest extends ApiTask {
    public OpenProductAccountRequest(Context context, boolean showDialog, boolean cancelable,String loadingMessage,ApiCallback callback) {
        super(context, showDialog, cancelable,loadingMessage, callback);
    }

    @Override
    protected RequestInfo buildRequestInfo() {
        return new RequestInfo("http://api.example/mobile/account/openProductAccount",true);
    }

    /**
     * Success or failure of the opening is not checked here; callers read it from the raw result.
     */
    @Override
    public Object parseResult(ApiResult receiveObj) {
        return receiveObj;
    }
}
