/*
 * Declares a request task for one fixed HTTPS endpoint that hands the WebResponse back unchanged
 * from handleResult, leaving all field reading to the receiver.
 */
package com.brilalio.brilalio.webtask;

import android.content.Context;

import com.brilalio.brilalio.webservice.WebRequest;
import com.brilalio.brilalio.webservice.WebRequestTask;
import com.brilalio.brilalio.webservice.WebResponse;

/**
 * 获取充值渠道信息
 * 
 */

public class PayWayTask extends WebRequestTask {
	

	private static final long serialVersionUID = 3006601845617680534L;

	public PayWayTask(Context mContext, boolean showDialog, boolean cancelAble,
                      String dialogLoadingStr, WebRequestCallbackInfc mCallbackInfc) {
		super(mContext, showDialog, cancelAble, dialogLoadingStr, mCallbackInfc);
	}



	@Override
	protected WebRequest getRequest() {
		// A new request object is made per call, always with this address and the flag true.
		return new WebRequest("https://api.invest.example/mobile/pay/rechargeRounte", true);
	}



	@Override
	public Object handleResult(WebResponse webResponse) {
			// The raw response is returned as is; nothing is checked or extracted.
			return webResponse;
	}



}
