/*
 * Declares a request task that queries one fixed HTTPS endpoint and returns the untouched
 * WebResponse from handleResult, leaving the receiver to extract the text it needs.
 */
package com.brilalio.brilalio.webtask;

import android.content.Context;

import com.brilalio.brilalio.webservice.WebRequest;
import com.brilalio.brilalio.webservice.WebRequestTask;
import com.brilalio.brilalio.webservice.WebResponse;

/**
 * 理财产品   产品介绍
 *
 */

public class ProductIntroductionTask extends WebRequestTask {
	

	public ProductIntroductionTask(Context mContext, boolean showDialog, boolean cancelAble,
                                   String dialogLoadingStr, WebRequestCallbackInfc mCallbackInfc) {
		super(mContext, showDialog, cancelAble, dialogLoadingStr, mCallbackInfc);
	}



	@Override
	protected WebRequest getRequest() {
		// Built anew per call, always with the same address and the flag true.
		return new WebRequest("https://api.invest.example/mobile/product/productDesc", true);
	}



	@Override
	public Object handleResult(WebResponse webResponse) {
		return webResponse;
	}



}
