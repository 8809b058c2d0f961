/*
 * Extends WebRequestTask for the usable-voucher list at /mobile/ticket/listAllUsableDJQ. The
 * response is passed back as the raw WebResponse, with no conversion into voucher models.
 */
package com.brilalio.brilalio.webtask;

import android.content.Context;

import com.brilalio.brilalio.webservice.WebRequest;
import com.brilalio.brilalio.webservice.WebRequestTask;
import com.brilalio.brilalio.webservice.WebResponse;

/**
 * 可使用全部代金券
 */
public class MyUsableVoucherListTask extends WebRequestTask{

	/**
	 * Forwards every constructor argument to WebRequestTask without change.
	 */
	public MyUsableVoucherListTask(Context mContext, boolean showDialog, boolean cancelAble, String dialogLoadingStr,
			WebRequestCallbackInfc mCallbackInfc) {
		super(mContext, showDialog, cancelAble, dialogLoadingStr, mCallbackInfc);
	}

	/**
	 * Fetches all usable vouchers. MyExpiredVoucherListTask differs only in asking for expired ones.
	 */
	@Override
	protected WebRequest getRequest() {
		return new WebRequest("https://api.example/mobile/ticket/listAllUsableDJQ",true);
	}

	/**
	 * Returns the WebResponse unchanged. Any split into individual vouchers therefore happens
	 * where the result is consumed.
	 */
	@Override
	public Object handleResult(WebResponse webResponse) {
		return webResponse;
	}

}
