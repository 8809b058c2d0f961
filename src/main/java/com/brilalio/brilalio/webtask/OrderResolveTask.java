/*
 * Declares a request task for one fixed HTTPS endpoint whose handleResult returns the WebResponse
 * itself, so whoever receives the result must read the JSON fields.
 */
package com.brilalio.brilalio.webtask;

import android.content.Context;

import com.brilalio.brilalio.webservice.WebRequest;
import com.brilalio.brilalio.webservice.WebRequestTask;
import com.brilalio.brilalio.webservice.WebResponse;

public class OrderResolveTask extends WebRequestTask {
	

	private static final long serialVersionUID = -7181744514929878213L;

	public OrderResolveTask(Context mContext, boolean showDialog, boolean cancelAble,
                            String dialogLoadingStr, WebRequestCallbackInfc mCallbackInfc) {
		super(mContext, showDialog, cancelAble, dialogLoadingStr, mCallbackInfc);
	}



	@Override
	protected WebRequest getRequest() {
		// Each call creates a fresh WebRequest with the same fixed address and the flag true.
		return new WebRequest("https://api.invest.example/mobile/orderResolve", true);
	}



	@Override
	public Object handleResult(WebResponse webResponse) {
			// No parsing happens here, so a response of any shape passes through.
			return webResponse;
	}



}
