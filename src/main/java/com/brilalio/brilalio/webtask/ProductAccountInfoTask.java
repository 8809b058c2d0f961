/*
 * Declares a request task for one fixed HTTPS endpoint whose handleResult passes the WebResponse
 * through untouched, so the account fields are read by whoever gets the result.
 */
package com.brilalio.brilalio.webtask;

import android.content.Context;

import com.brilalio.brilalio.webservice.WebRequest;
import com.brilalio.brilalio.webservice.WebRequestTask;
import com.brilalio.brilalio.webservice.WebResponse;

/**
 * 理财账户
 * 
 * @ClassName: ProductAccountInfoTask
 */

public class ProductAccountInfoTask extends WebRequestTask {
	
	private static final long serialVersionUID = 3167961843193186207L;

	public ProductAccountInfoTask(Context mContext, boolean showDialog, boolean cancelAble,
                                  String dialogLoadingStr, WebRequestCallbackInfc mCallbackInfc) {
		super(mContext, showDialog, cancelAble, dialogLoadingStr, mCallbackInfc);
	}

	@Override
	protected WebRequest getRequest() {
		// Built fresh on every call with the same address and the flag true.
		return new WebRequest("https://api.invest.example/mobile/account/productAccount", true);
	}

	@Override
	public Object handleResult(WebResponse webResponse) {
		// Returning the response object means no field here can cause a parse failure.
		return webResponse;
	}

}
