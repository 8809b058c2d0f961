/*
 * Requests the prize list from a fixed endpoint and returns the WebResponse as is from
 * handleResult. Context, dialog flags, loading text and callback pass unchanged to WebRequestTask.
 */
package com.brilalio.brilalio.webtask;

import android.content.Context;

import com.brilalio.brilalio.webservice.WebRequest;
import com.brilalio.brilalio.webservice.WebRequestTask;
import com.brilalio.brilalio.webservice.WebResponse;

// 奖品列表
public class GoodsListTask extends WebRequestTask {

	private static final long serialVersionUID = 7332730122843013928L;

	public GoodsListTask(Context mContext, boolean showDialog,
			boolean cancelAble, String dialogLoadingStr,
			WebRequestCallbackInfc mCallbackInfc) {
		super(mContext, showDialog, cancelAble, dialogLoadingStr, mCallbackInfc);
	}

	@Override
	protected WebRequest getRequest() {
		return new WebRequest("https://api.example/mobile/prize/listNew", true);
	}

	@Override
	public Object handleResult(WebResponse response) {
		// Unlike the list tasks that build model objects, this one leaves parsing of the prize
		// entries to the receiver.
		return response;
		
	}

}
