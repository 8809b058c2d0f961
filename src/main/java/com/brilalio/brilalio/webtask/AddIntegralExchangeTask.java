/*
 * Sends the prize exchange request to a fixed endpoint and returns the WebResponse unchanged from
 * handleResult. The constructor passes every argument straight to WebRequestTask.
 */
package com.brilalio.brilalio.webtask;

import android.content.Context;

import com.brilalio.brilalio.webservice.WebRequest;
import com.brilalio.brilalio.webservice.WebRequestTask;
import com.brilalio.brilalio.webservice.WebResponse;

public class AddIntegralExchangeTask extends WebRequestTask {

	public AddIntegralExchangeTask(Context mContext, boolean showDialog,
			boolean cancelAble, String dialogLoadingStr,
			WebRequestCallbackInfc mCallbackInfc) {
		super(mContext, showDialog, cancelAble, dialogLoadingStr, mCallbackInfc);
	}

	@Override
	protected WebRequest getRequest() {
		return new WebRequest("https://api.example/mobile/winners/exchange",
				true);
	}

	@Override
	public Object handleResult(WebResponse response) {
			// Nothing is read from the response, so the receiver gets it exactly as delivered.
			return response;
	}

}
