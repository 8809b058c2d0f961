/*
 * Describes the registration call. getRequest supplies the registerForAndroid endpoint, and
 * handleResult returns the response unchanged, so callers read its fields themselves.
 */
package com.brilalio.brilalio.webtask;

import android.content.Context;

import com.brilalio.brilalio.webservice.WebRequest;
import com.brilalio.brilalio.webservice.WebRequestTask;
import com.brilalio.brilalio.webservice.WebResponse;

/**
 * 注册
 *
 */
public class RegisterTask extends WebRequestTask {

	private static final long serialVersionUID = 6643762906728501094L;

	/**
	 * Passes the dialog and callback settings straight to WebRequestTask; this class keeps no
	 * state of its own.
	 */
	public RegisterTask(Context mContext, boolean showDialog,
			boolean cancelAble, String dialogLoadingStr,
			WebRequestCallbackInfc mCallbackInfc) {
		super(mContext, showDialog, cancelAble, dialogLoadingStr, mCallbackInfc);
	}

	@Override
	protected WebRequest getRequest() {
		return new WebRequest("https://server.example/mobile/registerForAndroid", true);
	}

	/**
	 * No parsing happens here; the whole WebResponse becomes the result.
	 */
	@Override
	public Object handleResult(WebResponse webResponse) {
		return webResponse;
	}

}
