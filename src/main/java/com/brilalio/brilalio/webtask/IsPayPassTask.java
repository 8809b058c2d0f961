/*
 * Extends WebRequestTask to ask whether a payment password has been set. The request goes to
 * /mobile/isPayPass. The result hook drops the response and returns null.
 */
package com.brilalio.brilalio.webtask;

import android.content.Context;

import com.brilalio.brilalio.webservice.WebRequest;
import com.brilalio.brilalio.webservice.WebRequestTask;
import com.brilalio.brilalio.webservice.WebResponse;

/**
 * 是否设置过支付密码
 */
public class IsPayPassTask extends WebRequestTask
{
	private static final long serialVersionUID = -6152442212356971751L;

	/**
	 * Builds a new WebRequest on each call, with the fixed path and the flag true.
	 */
	@Override
	protected WebRequest getRequest()
	{
		return new WebRequest("https://api.example/mobile/isPayPass", true);
	}

	/**
	 * Returns null, so whatever is inside the WebResponse is not passed on as the parsed result.
	 */
	@Override
	public Object handleResult(WebResponse webResponse)
	{
		return null;
	}

	/**
	 * Forwards all five arguments to WebRequestTask without change.
	 */
	public IsPayPassTask(Context mContext, boolean showDialog, boolean cancelAble, String dialogLoadingStr,
						 WebRequestCallbackInfc mCallbackInfc)
	{
		super(mContext, showDialog, cancelAble, dialogLoadingStr, mCallbackInfc);
	}

}
