/*
 * Extends WebRequestTask to fetch the customer's points history from
 * /mobile/account/customerPointHistory. The response is returned unchanged, so it is read wherever
 * the result is consumed.
 */
package com.brilalio.brilalio.webtask;

import android.content.Context;

import com.brilalio.brilalio.webservice.WebRequest;
import com.brilalio.brilalio.webservice.WebRequestTask;
import com.brilalio.brilalio.webservice.WebResponse;

/**
 * 积分历史记录
 */
public class MyDealRecordTask extends WebRequestTask {

    /**
     * Passes every argument to WebRequestTask.
     */
    public MyDealRecordTask(Context mContext, boolean showDialog, boolean cancelAble, String dialogLoadingStr,
                            WebRequestCallbackInfc mCallbackInfc) {
        super(mContext, showDialog, cancelAble, dialogLoadingStr, mCallbackInfc);
    }

    /**
     * Builds a new WebRequest on each call, with the fixed path and the flag true.
     */
    @Override
    protected WebRequest getRequest() {
        return new WebRequest("https://api.example/mobile/account/customerPointHistory", true);
    }

    /**
     * Returns the WebResponse itself, with no parsing or checks.
     */
    @Override
    public Object handleResult(WebResponse webResponse) {
        return webResponse;
    }

}
