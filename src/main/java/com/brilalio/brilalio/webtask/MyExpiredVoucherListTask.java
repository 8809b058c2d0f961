/*
 * Extends WebRequestTask for the expired-voucher list. Its result hook returns the raw
 * WebResponse, so voucher entries are not converted into objects here.
 */
package com.brilalio.brilalio.webtask;

import android.content.Context;

import com.brilalio.brilalio.webservice.WebRequest;
import com.brilalio.brilalio.webservice.WebRequestTask;
import com.brilalio.brilalio.webservice.WebResponse;

/** 全部已过期代金券
 */
public class MyExpiredVoucherListTask extends WebRequestTask{

	/**
	 * Forwards all five arguments to WebRequestTask without change.
	 */
	public MyExpiredVoucherListTask(Context mContext, boolean showDialog, boolean cancelAble, String dialogLoadingStr,
			WebRequestCallbackInfc mCallbackInfc) {
		super(mContext, showDialog, cancelAble, dialogLoadingStr, mCallbackInfc);
	}

	/**
	 * Fetches all expired vouchers; otherwise identical to MyUsableVoucherListTask.
	 */
	@Override
	protected WebRequest getRequest() {
		return new WebRequest("https://api.example/mobile/ticket/listAllOverDJQ",true);
	}

	/**
	 * Returns the WebResponse unchanged. MyUsableVoucherListTask's result hook does exactly the
	 * same, so both lists keep the same JSON shape for their consumers.
	 */
	@Override
	public Object handleResult(WebResponse webResponse) {
		return webResponse;
	}

}
