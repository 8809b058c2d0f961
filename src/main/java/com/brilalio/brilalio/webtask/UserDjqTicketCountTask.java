/*
 * Queries the availableAndDjqCount endpoint under product. The reply is returned unparsed, so the
 * balance and count are read by the receiver.
 */
package com.brilalio.brilalio.webtask;

import android.content.Context;

import com.brilalio.brilalio.webservice.WebRequest;
import com.brilalio.brilalio.webservice.WebRequestTask;
import com.brilalio.brilalio.webservice.WebResponse;

/**
 * 返回可用余额和代金券张数
 * 
 */
public class UserDjqTicketCountTask extends WebRequestTask {

	/**
	 * Adds no state; every argument goes to WebRequestTask.
	 */
	public UserDjqTicketCountTask(Context mContext, boolean showDialog,
			boolean cancelAble, String dialogLoadingStr,
			WebRequestCallbackInfc mCallbackInfc) {

		super(mContext, showDialog, cancelAble, dialogLoadingStr, mCallbackInfc);
	}

	@Override
	protected WebRequest getRequest() {
		return new WebRequest("https://server.example/mobile/product/availableAndDjqCount", true);
	}

	/**
	 * No values are pulled out here, so callers must cast the Object result to WebResponse.
	 */
	@Override
	public Object handleResult(WebResponse webResponse) {
		return webResponse;
	}
}
