/*
 * Extends WebRequestTask for login. It supplies the /mobile/login request and passes the raw
 * WebResponse back as the result, so picking out tokens or user data happens wherever that result
 * is consumed.
 */
package com.brilalio.brilalio.webtask;

import android.content.Context;

import com.brilalio.brilalio.webservice.WebRequest;
import com.brilalio.brilalio.webservice.WebRequestTask;
import com.brilalio.brilalio.webservice.WebResponse;

/**
 * 登录
 */
public class LoginTask extends WebRequestTask
{
    private static final long serialVersionUID = 6594722820240209371L;

    /**
     * Builds a new WebRequest on each call with a fixed path and the flag true.
     */
    @Override
    protected WebRequest getRequest()
    {
        return new WebRequest("https://api.example/mobile/login",true);
    }

    /**
     * Does no parsing and returns the WebResponse itself.
     */
    @Override
    public Object handleResult(WebResponse webResponse)
    {
        return webResponse;
    }

    /**
     * Passes the dialog settings and callback straight to WebRequestTask.
     */
    public LoginTask(Context mContext, boolean showDialog, boolean cancelAble, String dialogLoadingStr,
                     WebRequestCallbackInfc mCallbackInfc)
    {
        super(mContext, showDialog, cancelAble, dialogLoadingStr, mCallbackInfc);
    }

}
