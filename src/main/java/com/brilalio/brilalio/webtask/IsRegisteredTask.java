/*
 * Extends WebRequestTask to check whether a phone number is already registered, through
 * /mobile/mobileRegistered. The response object is returned as it came in, so callers read its
 * fields themselves.
 */
package com.brilalio.brilalio.webtask;

import android.content.Context;

import com.brilalio.brilalio.webservice.WebRequest;
import com.brilalio.brilalio.webservice.WebRequestTask;
import com.brilalio.brilalio.webservice.WebResponse;

/**
 * 手机号是否已注册
 */
public class IsRegisteredTask extends WebRequestTask
{
	private static final long serialVersionUID = 7093434591471232417L;

	/**
	 * Builds a new WebRequest on each call with the flag true; no fields are read or checked here.
	 */
	@Override
	protected WebRequest getRequest()
	{
		return new WebRequest("https://api.example/mobile/mobileRegistered", true);
	}

	/**
	 * Returns the same WebResponse instance unchanged.
	 */
	@Override
	public Object handleResult(WebResponse webResponse)
	{
		return webResponse;
	}

	/**
	 * Forwards all five constructor arguments to WebRequestTask.
	 */
	public IsRegisteredTask(Context mContext, boolean showDialog, boolean cancelAble, String dialogLoadingStr, WebRequestCallbackInfc mCallbackInfc)
	{
		super(mContext,showDialog,cancelAble,dialogLoadingStr,mCallbackInfc);
	}

}
