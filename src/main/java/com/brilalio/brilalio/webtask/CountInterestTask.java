/*
 * Asks the server to compute expected annualised interest for a product and returns the
 * WebResponse unchanged from handleResult. The constructor forwards its arguments to
 * WebRequestTask.
 */
package com.brilalio.brilalio.webtask;

import android.content.Context;

import com.brilalio.brilalio.webservice.WebRequest;
import com.brilalio.brilalio.webservice.WebRequestTask;
import com.brilalio.brilalio.webservice.WebResponse;

// 计算预期年化收益
public class CountInterestTask extends WebRequestTask {

	private static final long serialVersionUID = 3006601845617680534L;

	public CountInterestTask(Context mContext, boolean showDialog,
			boolean cancelAble, String dialogLoadingStr,
			WebRequestCallbackInfc mCallbackInfc) {
		super(mContext, showDialog, cancelAble, dialogLoadingStr, mCallbackInfc);
	}

	@Override
	protected WebRequest getRequest() {
		return new WebRequest(
				"https://api.example/mobile/product/countInterest", true);
	}

	@Override
	public Object handleResult(WebResponse response) {
		// The computed figure is not extracted here; the receiver reads it from the response.
		return response;
	}

}
