/*
 * Fetches agreement text from a fixed endpoint and returns only the agreementContent string found
 * under data.agreement, not the response object.
 */
package com.brilalio.brilalio.webtask;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.brilalio.brilalio.webservice.WebRequest;
import com.brilalio.brilalio.webservice.WebRequestTask;
import com.brilalio.brilalio.webservice.WebResponse;

public class PrivateAgreementTask extends WebRequestTask {


	private static final long serialVersionUID = -2645225083571221865L;

	public PrivateAgreementTask(Context mContext, boolean showDialog, boolean cancelAble, String dialogLoadingStr, WebRequestCallbackInfc mCallbackInfc) {
		super(mContext, showDialog, cancelAble, dialogLoadingStr, mCallbackInfc);
	}
	
	@Override
	protected WebRequest getRequest() {
		return new WebRequest("https://api.invest.example/mobile/agreement/privacyAgreement", true);
	}

	@Override
	public Object handleResult(WebResponse webResponse) {
		// A missing data object throws here; a missing agreement just leaves obj null.
		JSONObject obj = webResponse.result.getJSONObject("data").getJSONObject("agreement");
		// With no agreement the result is an empty string; with an agreement but no
		// agreementContent it is null.
		return obj == null ? "" : obj.getString("agreementContent");
	}

}
