/*
 * Requests the account's available amount and, unlike the pass-through tasks, pulls one number out
 * of the reply: handleResult returns the available field of the data object as a Float.
 */
package com.brilalio.brilalio.webtask;

import android.content.Context;

import com.brilalio.brilalio.webservice.WebRequest;
import com.brilalio.brilalio.webservice.WebRequestTask;
import com.brilalio.brilalio.webservice.WebResponse;

public class AvailableAmountTask extends WebRequestTask {

	private static final long serialVersionUID = 3006601845617680534L;

	public AvailableAmountTask(Context mContext, boolean showDialog,
			boolean cancelAble, String dialogLoadingStr,
			WebRequestCallbackInfc mCallbackInfc) {
		super(mContext, showDialog, cancelAble, dialogLoadingStr, mCallbackInfc);
	}

	@Override
	protected WebRequest getRequest() {
		return new WebRequest(
				"https://api.example/mobile/account/available", true);
	}

	@Override
	public Object handleResult(WebResponse response) {
		// Expects result to hold a data object; fastjson's getJSONObject gives null for an absent
		// key, and the chained getFloat then throws NullPointerException. Example: data
		// {available: 12.5} yields Float 12.5; a data object without available yields null.
		Float amt = response.result.getJSONObject("data").getFloat("available");
		return amt;
	}

}
