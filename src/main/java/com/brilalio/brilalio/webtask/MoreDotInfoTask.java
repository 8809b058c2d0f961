/*
 * Extends WebRequestTask to fetch the red-dot indicators for the "more" features from
 * /mobile/more/dot. The WebResponse is returned unparsed. Unlike most sibling tasks, this class
 * declares no serialVersionUID.
 */
package com.brilalio.brilalio.webtask;

import android.content.Context;

import com.brilalio.brilalio.webservice.WebRequest;
import com.brilalio.brilalio.webservice.WebRequestTask;
import com.brilalio.brilalio.webservice.WebResponse;

/**
 * 更多功能红点消息
 */
public class MoreDotInfoTask extends WebRequestTask {

    /**
     * Passes all arguments to WebRequestTask.
     */
    public MoreDotInfoTask(Context mContext, boolean showDialog, boolean cancelAble, String dialogLoadingStr, WebRequestTask.WebRequestCallbackInfc mCallbackInfc) {
        super(mContext, showDialog, cancelAble, dialogLoadingStr, mCallbackInfc);
    }

    @Override
    protected WebRequest getRequest() {
        return new WebRequest("https://api.example/mobile/more/dot", true);
    }

    /**
     * Returns the WebResponse itself, so the dot flags are read by the caller.
     */
    @Override
    public Object handleResult(WebResponse webResponse) {
        return webResponse;
    }

}
