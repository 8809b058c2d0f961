/*
 * Declares a request task that calls one fixed HTTPS endpoint and gives back the WebResponse
 * object itself as its result, without reading any field.
 */
package com.brilalio.brilalio.webtask;

import android.content.Context;

import com.brilalio.brilalio.webservice.WebRequest;
import com.brilalio.brilalio.webservice.WebRequestTask;
import com.brilalio.brilalio.webservice.WebResponse;

/**
 * 理财产品详情
 *
 */

public class ProductDetailHTMLTask extends WebRequestTask {
	

	public ProductDetailHTMLTask(Context mContext, boolean showDialog, boolean cancelAble,
                                 String dialogLoadingStr, WebRequestCallbackInfc mCallbackInfc) {
		super(mContext, showDialog, cancelAble, dialogLoadingStr, mCallbackInfc);
	}



	@Override
	protected WebRequest getRequest() {
		// Each call builds a new request with the same address and the flag true.
		return new WebRequest("https://api.invest.example/mobile/product/detailProduct", true);
	}



	@Override
	public Object handleResult(WebResponse webResponse) {
		return webResponse;
	}



}
