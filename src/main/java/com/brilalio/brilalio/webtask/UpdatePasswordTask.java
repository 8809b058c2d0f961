/*
 * Sends a login password change to the updatePassword endpoint. handleResult leaves the reply
 * unparsed.
 */
package com.brilalio.brilalio.webtask;

import android.content.Context;

import com.brilalio.brilalio.webservice.WebRequest;
import com.brilalio.brilalio.webservice.WebRequestTask;
import com.brilalio.brilalio.webservice.WebResponse;

/**
 * 修改登陆密码
 * 
 */
public class UpdatePasswordTask extends WebRequestTask {

	/**
	 * Forwards the dialog and callback settings to the parent unchanged.
	 */
	public UpdatePasswordTask(Context mContext, boolean showDialog,
			boolean cancelAble, String dialogLoadingStr,
			WebRequestCallbackInfc mCallbackInfc) {

		super(mContext, showDialog, cancelAble, dialogLoadingStr, mCallbackInfc);
	}

	@Override
	protected WebRequest getRequest() {
		return new WebRequest("https://server.example/mobile/updatePassword", true);
	}

	/**
	 * The caller gets the full WebResponse and reads the outcome from it.
	 */
	@Override
	public Object handleResult(WebResponse webResponse) {
		return webResponse;
	}
}
