/*
 * Extends WebRequestTask for a real-name verification check. It builds a WebRequest for
 * /mobile/isAuthRealName, and its result hook returns null, so no value is parsed out of the
 * response.
 */
package com.brilalio.brilalio.webtask;

import android.content.Context;

import com.brilalio.brilalio.webservice.WebRequest;
import com.brilalio.brilalio.webservice.WebRequestTask;
import com.brilalio.brilalio.webservice.WebResponse;

/**
 * 验证是否实名认证
 */
public class IsAuthRealNameTask extends WebRequestTask
{
	private static final long serialVersionUID = -4493671577044066248L;

	/**
	 * Builds a new WebRequest on each call, with a fixed URL and the flag true, and adds no
	 * parameters here.
	 */
	@Override
	protected WebRequest getRequest()
	{
		return new WebRequest("https://api.example/mobile/isAuthRealName",true);
	}

	/**
	 * Ignores the response and returns null whatever the server sent.
	 */
	@Override
	public Object handleResult(WebResponse webResponse)
	{
		return null;
	}

	/**
	 * Passes the context, dialog flags, loading text and callback unchanged to WebRequestTask.
	 */
	public IsAuthRealNameTask(Context mContext, boolean showDialog, boolean cancelAble, String dialogLoadingStr,
							  WebRequestCallbackInfc mCallbackInfc)
	{
		super(mContext, showDialog, cancelAble, dialogLoadingStr, mCallbackInfc);
	}

}
