/*
 * Extends WebRequestTask for the order list at /mobile/myOrderList. Its result hook returns null,
 * so no order data is passed on as the parsed result.
 */
package com.brilalio.brilalio.webtask;

import android.content.Context;

import com.brilalio.brilalio.webservice.WebRequest;
import com.brilalio.brilalio.webservice.WebRequestTask;
import com.brilalio.brilalio.webservice.WebResponse;

/**
 * 我的订单列表
 */
public class MyOrderListTask extends WebRequestTask{

    private static final long serialVersionUID = 4333779855293865555L;

    /**
     * Passes the context, dialog flags, loading text and callback to WebRequestTask.
     */
    public MyOrderListTask(Context mContext, boolean showDialog, boolean cancelAble, String dialogLoadingStr, WebRequestTask.WebRequestCallbackInfc mCallbackInfc) {
        super(mContext, showDialog, cancelAble, dialogLoadingStr, mCallbackInfc);
    }

    /**
     * Builds a new WebRequest on each call with the flag true.
     */
    @Override
    protected WebRequest getRequest() {
        return new WebRequest("https://api.example/mobile/myOrderList", true);
    }

    /**
     * Returns null whatever the response holds, whether that is an empty list or a full one.
     */
    @Override
    public Object handleResult(WebResponse webResponse) {
        return null;
    }

}
