/*
 * Extends WebRequestTask to fetch the user's score from /mobile/customerScore/score. The whole
 * WebResponse is handed back, and the score value is not extracted here.
 */
package com.brilalio.brilalio.webtask;

import android.content.Context;

import com.brilalio.brilalio.webservice.WebRequest;
import com.brilalio.brilalio.webservice.WebRequestTask;
import com.brilalio.brilalio.webservice.WebResponse;

/**
 * 我的积分
 */
public class MyIntegralTask extends WebRequestTask {

    /**
     * Forwards all five arguments to WebRequestTask.
     */
    public MyIntegralTask(Context mContext, boolean showDialog, boolean cancelAble, String dialogLoadingStr, WebRequestCallbackInfc mCallbackInfc) {
        super(mContext, showDialog, cancelAble, dialogLoadingStr, mCallbackInfc);
    }

    /**
     * Builds a new WebRequest on each call, with a fixed path and the flag true.
     */
    @Override
    protected WebRequest getRequest() {
        return new WebRequest("https://api.example/mobile/customerScore/score", true);
    }

    /**
     * Returns the raw WebResponse.
     */
    @Override
    public Object handleResult(WebResponse webResponse) {
        return webResponse;
    }

}
