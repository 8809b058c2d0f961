/*
 * Asks a fixed endpoint for the latest client version and returns the WebResponse unchanged from
 * handleResult. The constructor only forwards its arguments to WebRequestTask.
 */
package com.brilalio.brilalio.webtask;

import android.content.Context;

import com.brilalio.brilalio.webservice.WebRequest;
import com.brilalio.brilalio.webservice.WebRequestTask;
import com.brilalio.brilalio.webservice.WebResponse;

// 获取最新版本
public class CheckClientVersionTask extends WebRequestTask {

	private static final long serialVersionUID = 7901768437357865833L;

	public CheckClientVersionTask(Context mContext, boolean showDialog,
			boolean cancelAble, String dialogLoadingStr,
			WebRequestCallbackInfc mCallbackInfc) {
		super(mContext, showDialog, cancelAble, dialogLoadingStr, mCallbackInfc);
	}

	@Override
	protected WebRequest getRequest() {
		return new WebRequest("https://api.example/mobile/version/check", true);
	}

	@Override
	public Object handleResult(WebResponse response) {
		// No version field is read here, so comparing versions is left to whoever receives the
		// response.
		return response;
	}

}
