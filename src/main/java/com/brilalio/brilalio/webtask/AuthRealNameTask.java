/*
 * Sends the identity verification request and returns the WebResponse unchanged from handleResult.
 * The constructor forwards its context, dialog flags, loading text and callback to WebRequestTask.
 */
package com.brilalio.brilalio.webtask;

import android.content.Context;

import com.brilalio.brilalio.webservice.WebRequest;
import com.brilalio.brilalio.webservice.WebRequestTask;
import com.brilalio.brilalio.webservice.WebResponse;

public class AuthRealNameTask extends WebRequestTask {

	private static final long serialVersionUID = -4010985830893680865L;

	public AuthRealNameTask(Context mContext, boolean showDialog,
			boolean cancelAble, String dialogLoadingStr,
			WebRequestCallbackInfc mCallbackInfc) {
		super(mContext, showDialog, cancelAble, dialogLoadingStr, mCallbackInfc);
	}

	@Override
	protected WebRequest getRequest() {
		return new WebRequest("https://api.example/mobile/account/identityVerification", true);
	}

	@Override
	public Object handleResult(WebResponse response) {
		// No fields are checked here, so the receiver must inspect the response to learn the
		// verification outcome.
		return response;
	}

}
