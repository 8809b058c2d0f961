/*
 * Loads withdrawal records from the listWithdrawalRecord endpoint and turns each JSON entry into a
 * WithdrawItem. handleResult reads the list array under data and copies four fields per entry, in
 * order, into a list that becomes the task result.
 */
package com.brilalio.brilalio.webtask;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brilalio.brilalio.model.WithdrawItem;
import com.brilalio.brilalio.webservice.WebRequest;
import com.brilalio.brilalio.webservice.WebRequestTask;
import com.brilalio.brilalio.webservice.WebResponse;

import java.util.ArrayList;
import java.util.List;

public class WithdrawListTask extends WebRequestTask{

	private static final long serialVersionUID = 3006601845617680534L;

	public WithdrawListTask(Context mContext, boolean showDialog,
			boolean cancelAble, String dialogLoadingStr,
			WebRequestCallbackInfc mCallbackInfc) {
		super(mContext, showDialog, cancelAble, dialogLoadingStr, mCallbackInfc);
	}

	@Override
	protected WebRequest getRequest() {
		return new WebRequest("https://server.example/mobile/account/listWithdrawalRecord", true);
	}

	@Override
	public Object handleResult(WebResponse webResponse) {
		// Built before parsing, so a reply without a list array still returns an empty list rather
		// than null.
		List<WithdrawItem> list = new ArrayList<WithdrawItem>();
		
		JSONObject data = webResponse.result.getJSONObject("data");
		// data must be present; only a missing list array is tolerated.
		JSONArray array = data.getJSONArray("list");
		JSONObject o;
		if(array != null){
			for (int i =0; i < array.size(); i++){
				
				// Each element must be a JSON object, or this cast fails.
				o = (JSONObject) array.get(i);
				// The arguments follow the constructor's order: id, applyTime, amount and
				// statusValue; for example {"id":"7","amount":12.5} gives an item with id "7",
				// amount 12.5 and null for the missing strings.
				list.add(new WithdrawItem(o.getString("id"), o.getString("applyTime"), o.getFloat("amount"), o.getString("statusValue")));
			}
		}
		
		return list;
	}

}
