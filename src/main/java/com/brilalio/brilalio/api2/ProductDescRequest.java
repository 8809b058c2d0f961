/*
 * Loads a product's description; the class contributes only the endpoint and delivers the reply as
 * an unparsed ApiResult.
 */
package com.brilalio.brilalio.api2;

import android.content.Context;

import com.brilalio.brilalio.network.ApiResult;
import com.brilalio.brilalio.network.ApiTask;
import com.brilalio.brilalio.network.RequestInfo;

/**
 * Class info: 获取产品描述
 */
public class ProductDescRequest extends ApiTask {
    public ProductDescRequest(Context context, boolean showDialog, boolean cancelable,String loadingMessage,ApiCallback callback) {
        super(context, showDialog, cancelable,loadingMessage, callback);
    }

    @Override
    protected RequestInfo buildRequestInfo() {
        return new RequestInfo("http://api.example/mobile/product/productDesc",true);
    }

    /**
     * Returning receiveObj unchanged means the description fields are read from its JSON
     * downstream.
     */
    @Override
    public Object parseResult(ApiResult receiveObj) {

        return receiveObj;
    }
}
