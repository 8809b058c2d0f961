/*
 * Fetches recharge records from a fixed endpoint and returns a List of RechargeItem, one per
 * element of data.list, holding its id, creation time, amount and status text.
 */
package com.brilalio.brilalio.webtask;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brilalio.brilalio.model.RechargeItem;
import com.brilalio.brilalio.webservice.WebRequest;
import com.brilalio.brilalio.webservice.WebRequestTask;
import com.brilalio.brilalio.webservice.WebResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值记录
 * 
 * 
 */

public class RechargeListTask extends WebRequestTask {
	

	private static final long serialVersionUID = 3006601845617680534L;

	public RechargeListTask(Context mContext, boolean showDialog, boolean cancelAble,
                            String dialogLoadingStr, WebRequestCallbackInfc mCallbackInfc) {
		super(mContext, showDialog, cancelAble, dialogLoadingStr, mCallbackInfc);
	}



	@Override
	protected WebRequest getRequest() {
		return new WebRequest("https://api.invest.example/mobile/account/listRechargeRecord", true);
	}



	@Override
	public Object handleResult(WebResponse webResponse) {


		List<RechargeItem> list = new ArrayList<RechargeItem>();
		// data must be present; a missing list is allowed and produces an empty List.
		JSONArray array = webResponse.result.getJSONObject("data").getJSONArray("list");
		if(array != null){
			JSONObject o;
			for (int i = 0; i < array.size(); i++) {
				// A non-object element in the array fails this cast.
				o = (JSONObject) array.get(i);
				// amount is read as a Float, while the time and status are passed as the strings
				// the server sent.
				list.add(new RechargeItem(o.getString("id"), o.getString("createTime"), o.getFloat("amount"), o.getString("statusValue")));
			}
		}
		return list;
	}



}
