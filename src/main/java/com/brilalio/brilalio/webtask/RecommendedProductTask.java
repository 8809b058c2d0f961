/*
 * Declares a request task for one fixed HTTPS endpoint whose handleResult passes the WebResponse
 * straight through, leaving the receiver to pick out the recommended items.
 */
package com.brilalio.brilalio.webtask;

import android.content.Context;

import com.brilalio.brilalio.webservice.WebRequest;
import com.brilalio.brilalio.webservice.WebRequestTask;
import com.brilalio.brilalio.webservice.WebResponse;

/**
 * 理财产品   推荐
 *
 */

public class RecommendedProductTask extends WebRequestTask {
	
	private static final long serialVersionUID = -8666705748246450458L;

	public RecommendedProductTask(Context mContext, boolean showDialog, boolean cancelAble,
                                  String dialogLoadingStr, WebRequestCallbackInfc mCallbackInfc) {
		super(mContext, showDialog, cancelAble, dialogLoadingStr, mCallbackInfc);
	}



	@Override
	protected WebRequest getRequest() {
		// Each call returns a fresh WebRequest with the same address and the flag true.
		return new WebRequest("https://api.invest.example/mobile/recommend", true);
	}



	@Override
	public Object handleResult(WebResponse webResponse) {
		// The response is handed back as is, with no field read here.
		return webResponse;
	}



}
