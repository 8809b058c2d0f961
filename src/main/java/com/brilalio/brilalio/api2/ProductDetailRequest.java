/*
 * Requests a product's detailed information with a fixed endpoint and no parsing of the reply.
 */
package com.brilalio.brilalio.api2;

import android.content.Context;

import com.brilalio.brilalio.network.ApiResult;
import com.brilalio.brilalio.network.ApiTask;
import com.brilalio.brilalio.network.RequestInfo;

/**
 * Class info:	获取产品的详细信息
 */
public class ProductDetailRequest extends ApiTask {
    public ProductDetailRequest(Context context, boolean showDialog, boolean cancelable, String loadingMessage, ApiCallback callback) {
        super(context, showDialog, cancelable, loadingMessage, callback);
    }

    @Override
    protected RequestInfo buildRequestInfo() {
        return new RequestInfo("http://api.example/mobile/product/detailProduct", true);
    }

    /**
     * The raw ApiResult is the result; unlike ProductListRequest, nothing is converted into a
     * ProductItem.
     */
    @Override
    public Object parseResult(ApiResult receiveObj) {
        return receiveObj;
    }
}
