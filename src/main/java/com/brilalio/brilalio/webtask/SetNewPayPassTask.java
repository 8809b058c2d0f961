/*
 * Sends the new pay password to the resetPayPassword endpoint under account. handleResult does no
 * parsing and yields the raw response.
 */
package com.brilalio.brilalio.webtask;

import android.content.Context;

import com.brilalio.brilalio.webservice.WebRequest;
import com.brilalio.brilalio.webservice.WebRequestTask;
import com.brilalio.brilalio.webservice.WebResponse;

/**
 * 重设支付密码
 * 
 */
public class SetNewPayPassTask extends WebRequestTask{

	private static final long serialVersionUID = -5609122290832712098L;

	/**
	 * Every constructor argument goes straight to WebRequestTask.
	 */
	public SetNewPayPassTask(Context mContext, boolean showDialog,
			boolean cancelAble, String dialogLoadingStr,
			WebRequestCallbackInfc mCallbackInfc) {
		super(mContext, showDialog, cancelAble, dialogLoadingStr, mCallbackInfc);
	}

	@Override
	protected WebRequest getRequest() {
		return new WebRequest("https://server.example/mobile/account/resetPayPassword", true);
	}

	/**
	 * The caller receives the WebResponse itself and must inspect it to learn the outcome.
	 */
	@Override
	public Object handleResult(WebResponse webResponse) {
		return webResponse;
	}

}
