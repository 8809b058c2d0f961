/*
 * Declares a request task for one fixed HTTPS endpoint whose handleResult returns the WebResponse
 * as is, so every product field is parsed by the code that receives it.
 */
package com.brilalio.brilalio.webtask;

import android.content.Context;

import com.brilalio.brilalio.webservice.WebRequest;
import com.brilalio.brilalio.webservice.WebRequestTask;
import com.brilalio.brilalio.webservice.WebResponse;

/**
 * 理财产品详情
 * 
 * @ClassName: ProductDetailTask
 */

public class ProductDetailTask extends WebRequestTask {
	

	private static final long serialVersionUID = -5075501110208307146L;

	public ProductDetailTask(Context mContext, boolean showDialog, boolean cancelAble,
                             String dialogLoadingStr, WebRequestCallbackInfc mCallbackInfc) {
		super(mContext, showDialog, cancelAble, dialogLoadingStr, mCallbackInfc);
	}



	@Override
	protected WebRequest getRequest() {
		// A new WebRequest is created on each call with this address and the flag true.
		return new WebRequest("https://api.invest.example/mobile/product/productInfo", true);
	}



	@Override
	public Object handleResult(WebResponse webResponse) {
		// Passing the response through means no missing field can fail here.
		return webResponse;
	}



}
