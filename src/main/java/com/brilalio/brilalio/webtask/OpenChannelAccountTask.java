/*
 * Extends WebRequestTask to open a product account through /mobile/account/openProductAccount. The
 * whole WebResponse is returned, so success or failure is judged from its fields by the caller.
 */
package com.brilalio.brilalio.webtask;

import android.content.Context;

import com.brilalio.brilalio.webservice.WebRequest;
import com.brilalio.brilalio.webservice.WebRequestTask;
import com.brilalio.brilalio.webservice.WebResponse;

public class OpenChannelAccountTask extends WebRequestTask {

    /**
     * Passes all five arguments to WebRequestTask.
     */
    public OpenChannelAccountTask(Context mContext, boolean showDialog, boolean cancelAble, String dialogLoadingStr, WebRequestCallbackInfc mCallbackInfc) {
        super(mContext, showDialog, cancelAble, dialogLoadingStr, mCallbackInfc);
    }

    /**
     * Declared after the constructor. The position of this line does not change its value or
     * effect.
     */
    private static final long serialVersionUID = -2645225083571221865L;

    /**
     * Builds a new WebRequest on each call, with a fixed path and the flag true.
     */
    @Override
    protected WebRequest getRequest() {
        return new WebRequest("https://api.example/mobile/account/openProductAccount", true);
    }

    /**
     * Returns the raw response without any checks.
     */
    @Override
    public Object handleResult(WebResponse webResponse) {
        return webResponse;
    }

}
