/*
 * Sends the new login password to the resetLoginPassword endpoint under account. The response
 * comes back unparsed, so success handling belongs to the receiver.
 */
package com.brilalio.brilalio.webtask;

import android.content.Context;

import com.brilalio.brilalio.webservice.WebRequest;
import com.brilalio.brilalio.webservice.WebRequestTask;
import com.brilalio.brilalio.webservice.WebResponse;

/**
 * 重设密码
 * 
 */
public class SetNewPassTask extends WebRequestTask{

	private static final long serialVersionUID = 6708134859818836446L;

	/**
	 * Dialog and callback settings are forwarded unchanged to WebRequestTask.
	 */
	public SetNewPassTask(Context mContext, boolean showDialog,
			boolean cancelAble, String dialogLoadingStr,
			WebRequestCallbackInfc mCallbackInfc) {
		super(mContext, showDialog, cancelAble, dialogLoadingStr, mCallbackInfc);
	}

	@Override
	protected WebRequest getRequest() {
		return new WebRequest("https://server.example/mobile/account/resetLoginPassword", true);
	}

	/**
	 * Returning the WebResponse as is keeps every field of the reply available to the caller.
	 */
	@Override
	public Object handleResult(WebResponse webResponse) {
		return webResponse;
	}

}
