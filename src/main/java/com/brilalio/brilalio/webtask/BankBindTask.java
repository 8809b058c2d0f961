/*
 * Sends a bank card binding request to a fixed endpoint and returns the WebResponse unchanged from
 * handleResult. The constructor only forwards its arguments to WebRequestTask.
 */
package com.brilalio.brilalio.webtask;

import android.content.Context;

import com.brilalio.brilalio.webservice.WebRequest;
import com.brilalio.brilalio.webservice.WebRequestTask;
import com.brilalio.brilalio.webservice.WebResponse;

public class BankBindTask extends WebRequestTask {

	private static final long serialVersionUID = 3006601845617680534L;

	public BankBindTask(Context mContext, boolean showDialog,
			boolean cancelAble, String dialogLoadingStr,
			WebRequestCallbackInfc mCallbackInfc) {
		super(mContext, showDialog, cancelAble, dialogLoadingStr, mCallbackInfc);
	}

	@Override
	protected WebRequest getRequest() {
		return new WebRequest(
				"https://api.example/mobile/bankCard/addWithoutPrcptcd", true);
	}

	@Override
	public Object handleResult(WebResponse response) {
		// Nothing is read from the reply, so the receiver decides from the response whether
		// binding worked.
		return response;
	}

}
