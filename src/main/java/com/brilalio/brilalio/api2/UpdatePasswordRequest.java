package com.brilalio.brilalio.api2;

import android.content.Context;

import com.brilalio.brilalio.network.ApiResult;
import com.brilalio.brilalio.network.ApiTask;
import com.brilalio.brilalio.network.RequestInfo;

public class UpdatePasswordRequest extends ApiTask {

    public UpdatePasswordRequest(Context context, boolean showDialog, boolean cancelable, String loadingMessage,
                                 ApiCallback callback) {
        super(context, showDialog, cancelable, loadingMessage, callback);
    }

    @Override
    protected RequestInfo buildRequestInfo() {
        return new RequestInfo("https://trade.example/mobile/updatePassword", true);
    }

    /**
     * Returns the ApiResult unchanged, so the callback gets the whole reply as an Object and must
     * cast it before reading.
     */
    @Override
    public Object parseResult(ApiResult result) {
        return result;
    }

}
