/*
 * Fetches security template text from the securityTemplate endpoint. handleResult pulls the
 * content string out of the nested template object, so callers receive plain text instead of the
 * response.
 */
package com.brilalio.brilalio.webtask;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.brilalio.brilalio.webservice.WebRequest;
import com.brilalio.brilalio.webservice.WebRequestTask;
import com.brilalio.brilalio.webservice.WebResponse;

public class SafeInfoTask extends WebRequestTask{
	private static final long serialVersionUID = -2645225083571221865L;

	public SafeInfoTask(Context mContext, boolean showDialog,
			boolean cancelAble, String dialogLoadingStr,
			WebRequestCallbackInfc mCallbackInfc) {
		super(mContext, showDialog, cancelAble, dialogLoadingStr, mCallbackInfc);
	}

	@Override
	protected WebRequest getRequest() {
		return new WebRequest("https://server.example/mobile/template/securityTemplate", true);
	}

	@Override
	public Object handleResult(WebResponse webResponse) {
		// Defaults to "", so a reply without a template object still gives a non-null String.
		Object res = "";
		JSONObject data = webResponse.result.getJSONObject("data");
		// data must exist in the result; a missing template is tolerated.
		JSONObject template =  data.getJSONObject("template");
		if(template != null){
			// fastjson's getString returns null when content is absent, so null can still come
			// back.
			res = template.getString("content");
		}
		
		return res;
	}

}
