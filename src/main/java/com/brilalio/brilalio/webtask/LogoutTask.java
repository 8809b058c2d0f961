/*
 * Extends WebRequestTask for logout. It targets /mobile/logout, and its result hook hands back the
 * raw WebResponse.
 */
package com.brilalio.brilalio.webtask;

import android.content.Context;

import com.brilalio.brilalio.webservice.WebRequest;
import com.brilalio.brilalio.webservice.WebRequestTask;
import com.brilalio.brilalio.webservice.WebResponse;

public class LogoutTask extends WebRequestTask
{

	private static final long serialVersionUID = -8187596878277690864L;

	/**
	 * Builds a new request on each call; the URL is fixed and the flag is true.
	 */
	@Override
	protected WebRequest getRequest() {
		return new WebRequest("https://api.example/mobile/logout",true);
	}

	/**
	 * Returns the WebResponse unchanged, with no checks on its content.
	 */
	@Override
	public Object handleResult(WebResponse webResponse) {
		return webResponse;
	}
	
	/**
	 * Forwards every argument to WebRequestTask without change.
	 */
	public LogoutTask(Context mContext, boolean showDialog, boolean cancelAble, String dialogLoadingStr, WebRequestCallbackInfc mCallbackInfc) {
		super(mContext, showDialog, cancelAble, dialogLoadingStr, mCallbackInfc);
	}

}
