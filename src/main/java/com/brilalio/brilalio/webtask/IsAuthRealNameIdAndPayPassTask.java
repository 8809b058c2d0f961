/*
 * Asks the server whether the user may buy, which depends on pay password and real-name status,
 * and returns the WebResponse unchanged from handleResult. The constructor only forwards its
 * arguments to WebRequestTask.
 */
package com.brilalio.brilalio.webtask;

import android.content.Context;

import com.brilalio.brilalio.webservice.WebRequest;
import com.brilalio.brilalio.webservice.WebRequestTask;
import com.brilalio.brilalio.webservice.WebResponse;

// 判断是否设置支付密码和实名认证和身份证
public class IsAuthRealNameIdAndPayPassTask extends WebRequestTask {

	private static final long serialVersionUID = 691250271763008519L;

	public IsAuthRealNameIdAndPayPassTask(Context mContext,
			boolean showDialog, boolean cancelAble, String dialogLoadingStr,
			WebRequestCallbackInfc mCallbackInfc) {
		super(mContext, showDialog, cancelAble, dialogLoadingStr, mCallbackInfc);
	}

	@Override
	protected WebRequest getRequest() {
		return new WebRequest("https://api.example/mobile/product/isCanBuy",
				true);
	}

	@Override
	public Object handleResult(WebResponse response) {
		// The status flags are not read here; the receiver inspects the response to decide what to
		// prompt for.
		return response;
	}

}
