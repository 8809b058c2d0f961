/*
 * Fetches agreement text from the registerAgreement endpoint. getRequest names the endpoint, and
 * handleResult reduces the JSON reply to one string, so callers get text rather than the raw
 * WebResponse.
 */
package com.brilalio.brilalio.webtask;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.brilalio.brilalio.webservice.WebRequest;
import com.brilalio.brilalio.webservice.WebRequestTask;
import com.brilalio.brilalio.webservice.WebResponse;

public class RegisterAgreementTask  extends WebRequestTask{
	private static final long serialVersionUID = -2645225083571221865L;

	public RegisterAgreementTask(Context mContext, boolean showDialog,
			boolean cancelAble, String dialogLoadingStr,
			WebRequestCallbackInfc mCallbackInfc) {
		super(mContext, showDialog, cancelAble, dialogLoadingStr, mCallbackInfc);
	}

	@Override
	protected WebRequest getRequest() {
		return new WebRequest("https://server.example/mobile/agreement/registerAgreement", true);
	}

	@Override
	public Object handleResult(WebResponse webResponse) {
		// Starts as the empty string, so a reply with no agreement object yields "" rather than
		// null.
		Object res = "";
		JSONObject data = webResponse.result.getJSONObject("data");
		// The data object must be present; only the nested agreement object is null-checked.
		JSONObject agreement =  data.getJSONObject("agreement");
		if(agreement != null){
			res = agreement.getString("agreementContent");
		}
		
		return res;
	}

}
