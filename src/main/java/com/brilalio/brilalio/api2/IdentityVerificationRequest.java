package com.brilalio.brilalio.api2;

import android.content.Context;

import com.brilalio.brilalio.network.ApiResult;
import com.brilalio.brilalio.network.ApiTask;
import com.brilalio.brilalio.network.RequestInfo;

public class IdentityVerificationRequest extends ApiTask {

    public IdentityVerificationRequest(Context context, boolean showDialog, boolean cancelable, String loadingMessage,
                                 ApiCallback callback) {
        super(context, showDialog, cancelable, loadingMessage, callback);
    }

    @Override
    protected RequestInfo buildRequestInfo() {
        return new RequestInfo("https://trade.example/mobile/account/identityVerification", true);
    }

    /**
     * Applies no parsing: the ApiResult comes back unchanged as an Object, and the callback must
     * cast it to read the reply.
     */
    @Override
    public Object parseResult(ApiResult result) {
        return result;
    }

}
