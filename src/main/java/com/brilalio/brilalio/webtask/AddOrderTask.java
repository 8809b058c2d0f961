/*
 * Builds the request that places an order and extracts nothing from the reply: handleResult
 * returns null. The constructor simply forwards its dialog settings and callback to
 * WebRequestTask.
 */
package com.brilalio.brilalio.webtask;

import android.content.Context;

import com.brilalio.brilalio.webservice.WebRequest;
import com.brilalio.brilalio.webservice.WebRequestTask;
import com.brilalio.brilalio.webservice.WebResponse;

public class AddOrderTask extends WebRequestTask {

	private static final long serialVersionUID = -5728016403595721811L;

	public AddOrderTask(Context mContext, boolean showDialog,
			boolean cancelAble, String dialogLoadingStr,
			WebRequestCallbackInfc mCallbackInfc) {
		super(mContext, showDialog, cancelAble, dialogLoadingStr, mCallbackInfc);
	}

	@Override
	protected WebRequest getRequest() {
		return new WebRequest("https://api.example/mobile/addOrder",true);
	}

	@Override
	public Object handleResult(WebResponse response) {
		// Returns null for every response, so no order data is parsed or passed on by this method.
		return null;
	}

}
