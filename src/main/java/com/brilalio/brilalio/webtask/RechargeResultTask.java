/*
 * Declares a request task that queries one fixed HTTPS endpoint and returns the WebResponse
 * unchanged, so the receiver reads the recharge outcome from the raw JSON.
 */
package com.brilalio.brilalio.webtask;

import android.content.Context;

import com.brilalio.brilalio.webservice.WebRequest;
import com.brilalio.brilalio.webservice.WebRequestTask;
import com.brilalio.brilalio.webservice.WebResponse;

/**
 * 充值结果查询
 * 
 * 
 */

public class RechargeResultTask extends WebRequestTask {
	

	private static final long serialVersionUID = 3006601845617680534L;

	public RechargeResultTask(Context mContext, boolean showDialog, boolean cancelAble,
                              String dialogLoadingStr, WebRequestCallbackInfc mCallbackInfc) {
		super(mContext, showDialog, cancelAble, dialogLoadingStr, mCallbackInfc);
	}



	@Override
	protected WebRequest getRequest() {
		// A new request is created per call with this address and the flag true.
		return new WebRequest("https://api.invest.example/mobile/account/rechargeResult", true);
	}



	@Override
	public Object handleResult(WebResponse webResponse) {


		// Nothing is parsed, so no field can make this step fail.
		return webResponse;
	}



}
