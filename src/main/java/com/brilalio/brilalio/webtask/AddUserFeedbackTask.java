/*
 * Posts a user's question to the customer service endpoint and extracts nothing from the reply,
 * since handleResult returns null. Dialog, cancel and callback settings pass unchanged to
 * WebRequestTask.
 */
package com.brilalio.brilalio.webtask;

import android.content.Context;

import com.brilalio.brilalio.webservice.WebRequest;
import com.brilalio.brilalio.webservice.WebRequestTask;
import com.brilalio.brilalio.webservice.WebResponse;

// 问题提交
public class AddUserFeedbackTask extends WebRequestTask {

	private static final long serialVersionUID = 494851613731358391L;

	public AddUserFeedbackTask(Context mContext, boolean showDialog,
			boolean cancelAble, String dialogLoadingStr,
			WebRequestCallbackInfc mCallbackInfc) {
		super(mContext, showDialog, cancelAble, dialogLoadingStr, mCallbackInfc);
	}

	@Override
	protected WebRequest getRequest() {
		return new WebRequest(
				"https://api.example/mobile/rest/customerservice/target", true);
	}

	@Override
	public Object handleResult(WebResponse response) {
		// Returns null regardless of the response, so no server data is parsed or handed on from
		// here.
		return null;
	}

}
