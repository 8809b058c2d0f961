/*
 * Sends a first pay password to the addPayPassword endpoint under account. The response is
 * returned untouched for the receiver to interpret.
 */
package com.brilalio.brilalio.webtask;

import android.content.Context;

import com.brilalio.brilalio.webservice.WebRequest;
import com.brilalio.brilalio.webservice.WebRequestTask;
import com.brilalio.brilalio.webservice.WebResponse;

/**
 * 设置支付密码
 * 
 */
public class SetPayPassTask extends WebRequestTask{

	private static final long serialVersionUID = -4145510130931120274L;

	/**
	 * Stores nothing locally; the settings pass straight to the parent.
	 */
	public SetPayPassTask(Context mContext, boolean showDialog,
			boolean cancelAble, String dialogLoadingStr,
			WebRequestCallbackInfc mCallbackInfc) {
		super(mContext, showDialog, cancelAble, dialogLoadingStr, mCallbackInfc);
	}

	@Override
	protected WebRequest getRequest() {
		return new WebRequest("https://server.example/mobile/account/addPayPassword", true);
	}

	/**
	 * No fields are extracted here; the whole WebResponse is the result object.
	 */
	@Override
	public Object handleResult(WebResponse webResponse) {
		return webResponse;
	}

}
