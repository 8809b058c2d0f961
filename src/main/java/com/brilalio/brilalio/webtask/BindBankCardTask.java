/*
 * Requests that a bank card be bound to the user and returns the WebResponse as is from
 * handleResult. Dialog, cancel and callback settings pass unchanged to WebRequestTask.
 */
package com.brilalio.brilalio.webtask;

import android.content.Context;

import com.brilalio.brilalio.webservice.WebRequest;
import com.brilalio.brilalio.webservice.WebRequestTask;
import com.brilalio.brilalio.webservice.WebResponse;

// 绑定银行卡
public class BindBankCardTask extends WebRequestTask {

	private static final long serialVersionUID = -6069355563942600271L;

	public BindBankCardTask(Context mContext, boolean showDialog,
			boolean cancelAble, String dialogLoadingStr,
			WebRequestCallbackInfc mCallbackInfc) {
		super(mContext, showDialog, cancelAble, dialogLoadingStr, mCallbackInfc);
	}

	@Override
	protected WebRequest getRequest() {
		return new WebRequest("https://api.example/mobile/userBankCard/bindBankCard",true);
	}
	@Override
	public Object handleResult(WebResponse response) {
		// The response is not inspected here; the receiver reads whatever the binding call
		// reported.
		return response;
	}

}
