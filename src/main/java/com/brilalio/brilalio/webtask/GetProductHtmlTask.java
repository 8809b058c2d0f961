/*
 * Builds the request for a product's HTML page and returns no parsed result, because handleResult
 * gives null. The constructor only forwards its dialog and callback arguments to WebRequestTask.
 */
package com.brilalio.brilalio.webtask;

import android.content.Context;

import com.brilalio.brilalio.webservice.WebRequest;
import com.brilalio.brilalio.webservice.WebRequestTask;
import com.brilalio.brilalio.webservice.WebResponse;

public class GetProductHtmlTask extends WebRequestTask {

	private static final long serialVersionUID = -6319750315702921394L;

	public GetProductHtmlTask(Context mContext, boolean showDialog,
			boolean cancelAble, String dialogLoadingStr,
			WebRequestCallbackInfc mCallbackInfc) {
		super(mContext, showDialog, cancelAble, dialogLoadingStr, mCallbackInfc);
	}

	@Override
	protected WebRequest getRequest() {
		return new WebRequest("https://api.example/mobile/getProductHtml",true);
	}

	@Override
	public Object handleResult(WebResponse response) {
		// Returns null whatever the response holds, so no HTML content is passed on from this
		// method.
		return null;
	}

}
