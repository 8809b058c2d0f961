/*
 * Extends WebRequestTask to fetch account details from /mobile/account/index. The result hook
 * passes the WebResponse back untouched, so balances and other fields are read by the caller.
 */
package com.brilalio.brilalio.webtask;

import android.content.Context;

import com.brilalio.brilalio.webservice.WebRequest;
import com.brilalio.brilalio.webservice.WebRequestTask;
import com.brilalio.brilalio.webservice.WebResponse;

/**
 * 账户详情
 */
public class MyAssertTask extends WebRequestTask {

    private static final long serialVersionUID = -6487262278469515049L;

    /**
     * Forwards the context, dialog flags, loading text and callback to WebRequestTask.
     */
    public MyAssertTask(Context mContext, boolean showDialog, boolean cancelAble, String dialogLoadingStr,
	    WebRequestCallbackInfc mCallbackInfc) {
	super(mContext, showDialog, cancelAble, dialogLoadingStr, mCallbackInfc);
    }

    /**
     * Builds a new WebRequest on each call with the flag true.
     */
    @Override
    protected WebRequest getRequest() {
	return new WebRequest("https://api.example/mobile/account/index", true);
    }

    /**
     * Returns the raw response without any parsing.
     */
    @Override
    public Object handleResult(WebResponse webResponse) {
	return webResponse;
    }

}
