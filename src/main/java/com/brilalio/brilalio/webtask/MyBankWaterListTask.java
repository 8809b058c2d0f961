/*
 * Extends WebRequestTask for the bank flow list at /mobile/myBankWaterList. The WebResponse is
 * returned whole as the result, and no entries are parsed here.
 */
package com.brilalio.brilalio.webtask;

import android.content.Context;

import com.brilalio.brilalio.webservice.WebRequest;
import com.brilalio.brilalio.webservice.WebRequestTask;
import com.brilalio.brilalio.webservice.WebResponse;

public class MyBankWaterListTask extends WebRequestTask{

	private static final long serialVersionUID = -5496780057958895482L;

	/**
	 * Forwards the context, dialog flags, loading text and callback to WebRequestTask.
	 */
	public MyBankWaterListTask(Context mContext, boolean showDialog, boolean cancelAble,
			String dialogLoadingStr, WebRequestCallbackInfc mCallbackInfc) {
		super(mContext, showDialog, cancelAble, dialogLoadingStr, mCallbackInfc);
	}

	/**
	 * Builds a new WebRequest on each call with the flag true.
	 */
	@Override
	protected WebRequest getRequest() {
		return new WebRequest("https://api.example/mobile/myBankWaterList",true);
	}

	/**
	 * Returns the raw WebResponse without inspecting it.
	 */
	@Override
	public Object handleResult(WebResponse webResponse) {
		return webResponse;
	}
	

}
