/*
 * Declares a request task for one fixed HTTPS endpoint whose handleResult hands back the
 * WebResponse untouched, so any risk details are read by the receiver.
 */
package com.brilalio.brilalio.webtask;

import android.content.Context;

import com.brilalio.brilalio.webservice.WebRequest;
import com.brilalio.brilalio.webservice.WebRequestTask;
import com.brilalio.brilalio.webservice.WebResponse;

/**
 * 理财产品  风险控制
 *
 */

public class ProductWindControlTask extends WebRequestTask {

	public ProductWindControlTask(Context mContext, boolean showDialog, boolean cancelAble,
                                  String dialogLoadingStr, WebRequestCallbackInfc mCallbackInfc) {
		super(mContext, showDialog, cancelAble, dialogLoadingStr, mCallbackInfc);
	}



	@Override
	protected WebRequest getRequest() {
		// Each call builds a new request with this address and the flag true.
		return new WebRequest("https://api.invest.example/mobile/product/productRisk", true);
	}



	@Override
	public Object handleResult(WebResponse webResponse) {
		return webResponse;
	}



}
