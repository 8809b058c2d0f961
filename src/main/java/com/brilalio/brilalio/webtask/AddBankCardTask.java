/*
 * Builds the request that adds a bank card and yields no parsed result, because handleResult
 * discards the response. The constructor forwards its context, dialog flags, loading text and
 * callback to WebRequestTask unchanged.
 */
package com.brilalio.brilalio.webtask;

import android.content.Context;

import com.brilalio.brilalio.webservice.WebRequest;
import com.brilalio.brilalio.webservice.WebRequestTask;
import com.brilalio.brilalio.webservice.WebResponse;

public class AddBankCardTask extends WebRequestTask {

	private static final long serialVersionUID = 3167961843193186207L;

	public AddBankCardTask(Context mContext, boolean showDialog,
			boolean cancelAble, String dialogLoadingStr,
			WebRequestCallbackInfc mCallbackInfc) {
		super(mContext, showDialog, cancelAble, dialogLoadingStr, mCallbackInfc);
	}

	@Override
	protected WebRequest getRequest() {
		return new WebRequest("https://api.example/mobile/addBankCard",true);
	}

	@Override
	public Object handleResult(WebResponse response) {
		// Returns null whatever the response holds, so nothing from the reply is extracted by this
		// task.
		return null;
	}

}
