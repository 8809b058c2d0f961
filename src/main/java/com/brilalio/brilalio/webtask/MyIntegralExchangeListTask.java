/*
 * Extends WebRequestTask to fetch the exchange list from /mobile/winners/list. The unparsed
 * WebResponse is returned as the result.
 */
package com.brilalio.brilalio.webtask;

import android.content.Context;

import com.brilalio.brilalio.webservice.WebRequest;
import com.brilalio.brilalio.webservice.WebRequestTask;
import com.brilalio.brilalio.webservice.WebResponse;

/**
 * 兑换列表
 */
public class MyIntegralExchangeListTask extends WebRequestTask {

    /**
     * Passes all arguments to WebRequestTask.
     */
    public MyIntegralExchangeListTask(Context mContext, boolean showDialog, boolean cancelAble, String dialogLoadingStr, WebRequestCallbackInfc mCallbackInfc) {
        super(mContext, showDialog, cancelAble, dialogLoadingStr, mCallbackInfc);
    }

    /**
     * Builds a new WebRequest on each call with the flag true.
     */
    @Override
    protected WebRequest getRequest() {
        return new WebRequest("https://api.example/mobile/winners/list", true);
    }

    /**
     * Returns the response itself, so the exchange entries stay in JSON form.
     */
    @Override
    public Object handleResult(WebResponse webResponse) {
        return webResponse;
    }

}
