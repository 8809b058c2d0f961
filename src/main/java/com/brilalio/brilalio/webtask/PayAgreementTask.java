/*
 * Fetches agreement text from a fixed endpoint and reduces the whole response to one string, the
 * agreementContent field of data.agreement.
 */
package com.brilalio.brilalio.webtask;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.brilalio.brilalio.webservice.WebRequest;
import com.brilalio.brilalio.webservice.WebRequestTask;
import com.brilalio.brilalio.webservice.WebResponse;

public class PayAgreementTask extends WebRequestTask {


	private static final long serialVersionUID = -2645225083571221865L;

	public PayAgreementTask(Context mContext, boolean showDialog, boolean cancelAble, String dialogLoadingStr, WebRequestCallbackInfc mCallbackInfc) {
		super(mContext, showDialog, cancelAble, dialogLoadingStr, mCallbackInfc);
	}
	
	@Override
	protected WebRequest getRequest() {
		return new WebRequest("https://api.invest.example/mobile/agreement/sequestrateAgreement", true);
	}

	@Override
	public Object handleResult(WebResponse webResponse) {
		// data must be present in the result or this line throws; agreement may be absent, and
		// fastjson then yields null.
		JSONObject obj = webResponse.result.getJSONObject("data").getJSONObject("agreement");
		// A missing agreement gives an empty string, while a missing agreementContent inside a
		// present agreement gives null.
		return obj == null ? "" : obj.getString("agreementContent");
	}

}
