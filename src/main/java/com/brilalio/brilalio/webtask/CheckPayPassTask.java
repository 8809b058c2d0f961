/*
 * Builds the request that checks the payment password and extracts nothing from the reply, since
 * handleResult returns null. Dialog and callback settings pass unchanged to WebRequestTask.
 */
package com.brilalio.brilalio.webtask;

import android.content.Context;

import com.brilalio.brilalio.webservice.WebRequest;
import com.brilalio.brilalio.webservice.WebRequestTask;
import com.brilalio.brilalio.webservice.WebResponse;

public class CheckPayPassTask extends WebRequestTask {

	private static final long serialVersionUID = -3029058361799386696L;

	public CheckPayPassTask(Context mContext, boolean showDialog,
			boolean cancelAble, String dialogLoadingStr,
			WebRequestCallbackInfc mCallbackInfc) {
		super(mContext, showDialog, cancelAble, dialogLoadingStr, mCallbackInfc);
	}

	@Override
	protected WebRequest getRequest() {
		return new WebRequest("https://api.example/mobile/checkPayPass",true);
	}

	@Override
	public Object handleResult(WebResponse response) {
		// Returns null for every response, so no check result is parsed or handed on by this
		// method.
		return null;
	}

}
