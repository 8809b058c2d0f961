/*
 * Declares a request task that calls one fixed HTTPS endpoint and returns the WebResponse itself
 * from handleResult; dialog, cancel and callback handling come from WebRequestTask.
 */
package com.brilalio.brilalio.webtask;

import android.content.Context;

import com.brilalio.brilalio.webservice.WebRequest;
import com.brilalio.brilalio.webservice.WebRequestTask;
import com.brilalio.brilalio.webservice.WebResponse;

/**
 * 广告注册接口
 */

public class RegAndroidTask extends WebRequestTask {
	

	private static final long serialVersionUID = 3892303930749019954L;

	public RegAndroidTask(Context mContext, boolean showDialog, boolean cancelAble,
                          String dialogLoadingStr, WebRequestCallbackInfc mCallbackInfc) {
		super(mContext, showDialog, cancelAble, dialogLoadingStr, mCallbackInfc);
	}



	@Override
	protected WebRequest getRequest() {
		// A new WebRequest is made on each call, always with this address and the flag true.
		return new WebRequest("https://api.invest.example/mobile/registerForadAndroid", true);
	}



	@Override
	public Object handleResult(WebResponse webResponse) {
			// No field is checked, so any response shape is passed on.
			return webResponse;
	}



}
