/*
 * Sends a product purchase request and returns the WebResponse unchanged from handleResult. The
 * constructor forwards its context, dialog flags, loading text and callback to WebRequestTask.
 */
package com.brilalio.brilalio.webtask;

import android.content.Context;

import com.brilalio.brilalio.webservice.WebRequest;
import com.brilalio.brilalio.webservice.WebRequestTask;
import com.brilalio.brilalio.webservice.WebResponse;

public class BuyTask extends WebRequestTask {

	private static final long serialVersionUID = 279034220519252962L;

	public BuyTask(Context mContext, boolean showDialog, boolean cancelAble,
			String dialogLoadingStr, WebRequestCallbackInfc mCallbackInfc) {
		super(mContext, showDialog, cancelAble, dialogLoadingStr, mCallbackInfc);
	}

	@Override
	protected WebRequest getRequest() {
		return new WebRequest(
				"https://api.example/mobile/product/buyWithTicket", true);
	}

	@Override
	public Object handleResult(WebResponse response) {
		// No part of the reply is parsed, so the receiver must check the response for the purchase
		// outcome.
		return response;
	}

}
