/*
 * Declares a request task that calls one fixed HTTPS endpoint and, whatever the response holds,
 * yields null from handleResult. Dialog display, cancelling and the callback are left to
 * WebRequestTask through the constructor arguments.
 */
package com.brilalio.brilalio.webtask;

import android.content.Context;

import com.brilalio.brilalio.webservice.WebRequest;
import com.brilalio.brilalio.webservice.WebRequestTask;
import com.brilalio.brilalio.webservice.WebResponse;

/**
 * 订单详情
 *
 */

public class OrderDetailTask extends WebRequestTask {
	

	private static final long serialVersionUID = 6233063960610819265L;

	public OrderDetailTask(Context mContext, boolean showDialog, boolean cancelAble,
                           String dialogLoadingStr, WebRequestCallbackInfc mCallbackInfc) {
		super(mContext, showDialog, cancelAble, dialogLoadingStr, mCallbackInfc);
	}



	@Override
	protected WebRequest getRequest() {
		// A new WebRequest is built on every call, always with the same address and the flag true.
		return new WebRequest("https://api.invest.example/mobile/orderDetail", true);
	}



	@Override
	public Object handleResult(WebResponse webResponse) {
			return null;
	}



}
