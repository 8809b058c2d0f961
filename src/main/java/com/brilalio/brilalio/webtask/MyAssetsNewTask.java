/*
 * Extends WebRequestTask for the account-detail endpoint /mobile/account/indexNew. The whole
 * WebResponse is returned as the result, and no fields are extracted here.
 */
package com.brilalio.brilalio.webtask;

import android.content.Context;

import com.brilalio.brilalio.webservice.WebRequest;
import com.brilalio.brilalio.webservice.WebRequestTask;
import com.brilalio.brilalio.webservice.WebResponse;

/**
 * 账户详情（新版接口）
 */
public class MyAssetsNewTask extends WebRequestTask {

	/**
	 * Passes all arguments through to WebRequestTask.
	 */
	public MyAssetsNewTask(Context mContext, boolean showDialog, boolean cancelAble, String dialogLoadingStr,
			WebRequestTask.WebRequestCallbackInfc mCallbackInfc) {
		super(mContext, showDialog, cancelAble, dialogLoadingStr, mCallbackInfc);
	}

	/**
	 * Uses the indexNew path instead of the index path used by MyAssertTask.
	 */
	@Override
	protected WebRequest getRequest() {
		return new WebRequest("https://api.example/mobile/account/indexNew", true);
	}

	/**
	 * Returns the WebResponse unchanged.
	 */
	@Override
	public Object handleResult(WebResponse webResponse) {
		return webResponse;
	}

}
