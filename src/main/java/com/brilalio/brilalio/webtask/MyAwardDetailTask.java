/*
 * Extends WebRequestTask to list score records from /mobile/customerScore/scoreRecordlist. The
 * response is passed back whole, so paging and record fields are handled wherever the result is
 * used.
 */
package com.brilalio.brilalio.webtask;

import android.content.Context;

import com.brilalio.brilalio.webservice.WebRequest;
import com.brilalio.brilalio.webservice.WebRequestTask;
import com.brilalio.brilalio.webservice.WebResponse;

/**
 * 积分详情
 */
public class MyAwardDetailTask extends WebRequestTask {

    /**
     * Forwards all five arguments to WebRequestTask without change.
     */
    public MyAwardDetailTask(Context mContext, boolean showDialog, boolean cancelAble, String dialogLoadingStr, WebRequestTask.WebRequestCallbackInfc mCallbackInfc) {
        super(mContext, showDialog, cancelAble, dialogLoadingStr, mCallbackInfc);
    }

    /**
     * Builds a new WebRequest on each call with the fixed path and the flag true.
     */
    @Override
    protected WebRequest getRequest() {
        return new WebRequest("https://api.example/mobile/customerScore/scoreRecordlist", true);
    }

    /**
     * Returns the raw WebResponse.
     */
    @Override
    public Object handleResult(WebResponse webResponse) {
        return webResponse;
    }

}
