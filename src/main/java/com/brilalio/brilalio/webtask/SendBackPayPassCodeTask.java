/*
 * Requests the SMS check code for resetting the pay password from the resetPayPasswordCode
 * endpoint under account. Nothing is parsed; the raw response is the result.
 */
package com.brilalio.brilalio.webtask;

import android.content.Context;

import com.brilalio.brilalio.webservice.WebRequest;
import com.brilalio.brilalio.webservice.WebRequestTask;
import com.brilalio.brilalio.webservice.WebResponse;

/**
 * 忘记支付密码 - 获取短信校验码
 * 
 */
public class SendBackPayPassCodeTask extends WebRequestTask{

	private static final long serialVersionUID = -1692416039159488900L;

	/**
	 * Only forwards dialog, cancel and callback settings to the parent task.
	 */
	public SendBackPayPassCodeTask(Context mContext, boolean showDialog,
			boolean cancelAble, String dialogLoadingStr,
			WebRequestCallbackInfc mCallbackInfc) {
		super(mContext, showDialog, cancelAble, dialogLoadingStr, mCallbackInfc);
	}

	@Override
	protected WebRequest getRequest() {
		return new WebRequest("https://server.example/mobile/account/resetPayPasswordCode", true);
	}

	/**
	 * Handing back the unparsed WebResponse leaves its result fields for the receiver to read.
	 */
	@Override
	public Object handleResult(WebResponse webResponse) {
		return webResponse;
	}

}
