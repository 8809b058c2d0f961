/*
 * Requests the SMS check code for resetting the login password from the resetLoginPasswordCode
 * endpoint. The response is handed back as is, leaving success checks to the receiver.
 */
package com.brilalio.brilalio.webtask;

import android.content.Context;

import com.brilalio.brilalio.webservice.WebRequest;
import com.brilalio.brilalio.webservice.WebRequestTask;
import com.brilalio.brilalio.webservice.WebResponse;

/**
 * 找回密码 - 获取短信校验码
 * 
 */
public class SendBackPassCodeTask extends WebRequestTask{

	private static final long serialVersionUID = 163318524007887541L;

	/**
	 * All arguments go to the WebRequestTask constructor unchanged.
	 */
	public SendBackPassCodeTask(Context mContext, boolean showDialog,
			boolean cancelAble, String dialogLoadingStr,
			WebRequestCallbackInfc mCallbackInfc) {
		super(mContext, showDialog, cancelAble, dialogLoadingStr, mCallbackInfc);
	}

	@Override
	protected WebRequest getRequest() {
		return new WebRequest("https://server.example/mobile/resetLoginPasswordCode", true);
	}

	/**
	 * Returning the WebResponse itself means callers must cast the Object result back to
	 * WebResponse.
	 */
	@Override
	public Object handleResult(WebResponse webResponse) {
		return webResponse;
	}

}
