/*
 * Fetches the user's bank cards from /mobile/userBankCard/list. It converts data.list into a List
 * of ChoiceBankModel, keeping the server's order, and builds one model per array element.
 */
package com.brilalio.brilalio.webtask;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brilalio.brilalio.model.ChoiceBankModel;
import com.brilalio.brilalio.webservice.WebRequest;
import com.brilalio.brilalio.webservice.WebRequestTask;
import com.brilalio.brilalio.webservice.WebResponse;

import java.util.ArrayList;
import java.util.List;

public class MyBankCardTask extends WebRequestTask {

	private static final long serialVersionUID = -6011895232483436679L;

	/**
	 * Passes all five arguments to WebRequestTask.
	 */
	public MyBankCardTask(Context mContext, boolean showDialog, boolean cancelAble, String dialogLoadingStr,
			WebRequestCallbackInfc mCallbackInfc) {
		super(mContext,showDialog,cancelAble,dialogLoadingStr,mCallbackInfc);
	}

	@Override
	protected WebRequest getRequest() {
		return new WebRequest("https://api.example/mobile/userBankCard/list",true);
	}

	/**
	 * Navigates result, then data, then list. A missing data or list key throws
	 * NullPointerException, and an element that is not a JSON object throws ClassCastException. An
	 * empty array gives an empty list.
	 */
	@Override
	public Object handleResult(WebResponse webResponse) {
        List<ChoiceBankModel> list = new ArrayList<ChoiceBankModel>();
        JSONArray array = webResponse.result.getJSONObject("data").getJSONArray("list");
        for (int i = 0; i < array.size(); i ++) {
            JSONObject o = (JSONObject) array.get(i);
            // Two of the arguments are fixed empty strings, at positions five and nine. Every
            // other value comes from getString, which gives null for a missing key.
            ChoiceBankModel cbm = new ChoiceBankModel(o.getString("bankCode"), o.getString("id"),
                    o.getString("bankName"), o.getString("bankPicPath"), "", o.getString("bankTimeLimit"), o.getString("bankDayLimit"),
                    o.getString("bankCardNumber"), "");
            list.add(cbm);
        }

        return list;
	}


	
}
