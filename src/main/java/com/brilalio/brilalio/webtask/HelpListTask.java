/*
 * Requests the help list and returns the WebResponse unchanged from handleResult. The constructor
 * forwards every argument to WebRequestTask.
 */
package com.brilalio.brilalio.webtask;

import android.content.Context;

import com.brilalio.brilalio.webservice.WebRequest;
import com.brilalio.brilalio.webservice.WebRequestTask;
import com.brilalio.brilalio.webservice.WebResponse;

public class HelpListTask extends WebRequestTask {

	private static final long serialVersionUID = -4227966005280266076L;

	public HelpListTask(Context mContext, boolean showDialog,
			boolean cancelAble, String dialogLoadingStr,
			WebRequestCallbackInfc mCallbackInfc) {
		super(mContext, showDialog, cancelAble, dialogLoadingStr, mCallbackInfc);
	}

	@Override
	protected WebRequest getRequest() {
		return new WebRequest("https://api.example/mobile/help/list", true);
	}
	@Override
	public Object handleResult(WebResponse response) {
		// No entries are parsed here, so the receiver reads the help items from the response
		// itself.
		return response;
	}

}
