/*
 * Extends WebRequestTask to fetch the user's awards from /mobile/customer/listMyAward. The
 * response is returned without being converted into model objects.
 */
package com.brilalio.brilalio.webtask;

import android.content.Context;

import com.brilalio.brilalio.webservice.WebRequest;
import com.brilalio.brilalio.webservice.WebRequestTask;
import com.brilalio.brilalio.webservice.WebResponse;

/**
 * 我的奖品
 */
public class MyAwardListTask extends WebRequestTask {

    /**
     * Passes every argument to WebRequestTask.
     */
    public MyAwardListTask(Context mContext, boolean showDialog, boolean cancelAble, String dialogLoadingStr, WebRequestTask.WebRequestCallbackInfc mCallbackInfc) {
        super(mContext, showDialog, cancelAble, dialogLoadingStr, mCallbackInfc);
    }

    /**
     * Builds a new WebRequest on each call with the flag true.
     */
    @Override
    protected WebRequest getRequest() {
        return new WebRequest("https://api.example/mobile/customer/listMyAward", true);
    }

    /**
     * Returns the WebResponse unchanged, so the award list stays in its JSON form.
     */
    @Override
    public Object handleResult(WebResponse webResponse) {
        return webResponse;
    }

}
