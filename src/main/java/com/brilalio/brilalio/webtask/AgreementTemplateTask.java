/*
 * Fetches a product agreement template from a fixed endpoint and returns the WebResponse as is
 * from handleResult. The constructor only forwards its arguments to WebRequestTask.
 */
package com.brilalio.brilalio.webtask;

import android.content.Context;

import com.brilalio.brilalio.webservice.WebRequest;
import com.brilalio.brilalio.webservice.WebRequestTask;
import com.brilalio.brilalio.webservice.WebResponse;

//获取协议模板
public class AgreementTemplateTask extends WebRequestTask {

	private static final long serialVersionUID = -2645225083571221865L;

	public AgreementTemplateTask(Context mContext, boolean showDialog,
			boolean cancelAble, String dialogLoadingStr,
			WebRequestCallbackInfc mCallbackInfc) {
		super(mContext, showDialog, cancelAble, dialogLoadingStr, mCallbackInfc);
	}

	@Override
	protected WebRequest getRequest() {
		return new WebRequest("https://api.example/mobile/product/productAgreementTemplate", true);
	}

	@Override
	public Object handleResult(WebResponse response) {
				// The response is passed through untouched, so any template content must be read
				// from it by the receiver.
				return response;
	}
}
