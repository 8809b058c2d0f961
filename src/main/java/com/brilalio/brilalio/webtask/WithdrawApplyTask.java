/*
 * Submits a withdrawal request to the withdrawApply endpoint under account. The response is not
 * parsed, and the caller judges whether it succeeded.
 */
package com.brilalio.brilalio.webtask;

import android.content.Context;

import com.brilalio.brilalio.webservice.WebRequest;
import com.brilalio.brilalio.webservice.WebRequestTask;
import com.brilalio.brilalio.webservice.WebResponse;

public class WithdrawApplyTask extends WebRequestTask{

	private static final long serialVersionUID = 3006601845617680534L;

	/**
	 * Keeps no fields; the constructor only forwards its arguments.
	 */
	public WithdrawApplyTask(Context mContext, boolean showDialog,
			boolean cancelAble, String dialogLoadingStr,
			WebRequestCallbackInfc mCallbackInfc) {
		super(mContext, showDialog, cancelAble, dialogLoadingStr, mCallbackInfc);
	}

	@Override
	protected WebRequest getRequest() {
		return new WebRequest("https://server.example/mobile/account/withdrawApply", true);
	}

	/**
	 * The full WebResponse becomes the result, so any server message stays available to the
	 * receiver.
	 */
	@Override
	public Object handleResult(WebResponse webResponse) {
		return webResponse;
	}

}
