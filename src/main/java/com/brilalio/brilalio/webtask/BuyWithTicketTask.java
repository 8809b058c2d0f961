/*
 * Requests the ticket endpoint and returns the WebResponse as is from handleResult. The
 * constructor passes every argument straight to WebRequestTask.
 */
package com.brilalio.brilalio.webtask;

import android.content.Context;

import com.brilalio.brilalio.webservice.WebRequest;
import com.brilalio.brilalio.webservice.WebRequestTask;
import com.brilalio.brilalio.webservice.WebResponse;

//使用贷劵购买金额
public class BuyWithTicketTask extends WebRequestTask {

	public BuyWithTicketTask(Context mContext, boolean showDialog,
			boolean cancelAble, String dialogLoadingStr,
			WebRequestCallbackInfc mCallbackInfc) {
		super(mContext, showDialog, cancelAble, dialogLoadingStr, mCallbackInfc);
	}

	@Override
	protected WebRequest getRequest() {
		return new WebRequest(
				"https://api.example/mobile/ticket/usableDJQ", true);
	}

	@Override
	public Object handleResult(WebResponse response) {
		// The response is not parsed; any ticket data is read by the receiver.
		return response;
	}
}
