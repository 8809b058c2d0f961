/*
 * Requests the registration check code from the registerCode endpoint. getRequest picks the
 * endpoint, and handleResult passes the response through untouched.
 */
package com.brilalio.brilalio.webtask;

import android.content.Context;

import com.brilalio.brilalio.webservice.WebRequest;
import com.brilalio.brilalio.webservice.WebRequestTask;
import com.brilalio.brilalio.webservice.WebResponse;

/**
 * 获取注册校验码
 *
 */
public class SendRegCodeTask extends WebRequestTask{

	private static final long serialVersionUID = -6762049135620309733L;

	/**
	 * Adds no fields; the parent constructor holds every setting.
	 */
	public SendRegCodeTask(Context mContext, boolean showDialog,
			boolean cancelAble, String dialogLoadingStr,
			WebRequestCallbackInfc mCallbackInfc) {
		super(mContext, showDialog, cancelAble, dialogLoadingStr, mCallbackInfc);
	}

	@Override
	protected WebRequest getRequest() {
		return new WebRequest("https://server.example/mobile/registerCode", true);
	}

	/**
	 * Callers get the full WebResponse and decide for themselves whether the code was sent.
	 */
	@Override
	public Object handleResult(WebResponse webResponse) {
		return webResponse;
	}

}
