/*
 * Declares a request task for one fixed HTTPS endpoint that returns the WebResponse unchanged from
 * handleResult, so the check's outcome is read from the raw JSON by the receiver.
 */
package com.brilalio.brilalio.webtask;

import android.content.Context;

import com.brilalio.brilalio.webservice.WebRequest;
import com.brilalio.brilalio.webservice.WebRequestTask;
import com.brilalio.brilalio.webservice.WebResponse;

/**
 * 购买理财产品之前的验证
 *
 */

public class ProductCanBuyTask extends WebRequestTask {


	private static final long serialVersionUID = -2645225083571221865L;

	public ProductCanBuyTask(Context mContext, boolean showDialog, boolean cancelAble, String dialogLoadingStr, WebRequestCallbackInfc mCallbackInfc) {
		super(mContext, showDialog, cancelAble, dialogLoadingStr, mCallbackInfc);
	}
	
	@Override
	protected WebRequest getRequest() {
		// A fresh WebRequest per call, always this address with the flag true.
		return new WebRequest("https://api.invest.example/mobile/product/isCanBuy", true);
	}

	@Override
	public Object handleResult(WebResponse webResponse) {
		return webResponse;
	}

}
