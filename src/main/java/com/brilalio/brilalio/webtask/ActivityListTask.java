/*
 * Requests the activity list from a fixed endpoint and hands the WebResponse back unparsed from
 * handleResult. The constructor only forwards its dialog and callback arguments to WebRequestTask.
 */
package com.brilalio.brilalio.webtask;

import android.content.Context;

import com.brilalio.brilalio.webservice.WebRequest;
import com.brilalio.brilalio.webservice.WebRequestTask;
import com.brilalio.brilalio.webservice.WebResponse;

//获取活动列表
public class ActivityListTask extends WebRequestTask {

	private static final long serialVersionUID = -2645225083571221865L;

	public ActivityListTask(Context mContext, boolean showDialog,
			boolean cancelAble, String dialogLoadingStr,
			WebRequestCallbackInfc mCallbackInfc) {
		super(mContext, showDialog, cancelAble, dialogLoadingStr, mCallbackInfc);
	}

	@Override
	protected WebRequest getRequest() {
		return new WebRequest("https://api.example/mobile/activity/list", true);
	}

	@Override
	public Object handleResult(WebResponse response) {
				// No field of the reply is read here, so the receiver of the result gets the whole
				// response and does any parsing itself.
				return response;
	}
}
