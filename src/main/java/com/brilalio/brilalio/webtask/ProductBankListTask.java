/*
 * Loads a bank list from a fixed endpoint and turns each entry of data.list into a ChoiceBankModel
 * in server order. The caller receives that List rather than the raw response.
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

public class ProductBankListTask extends WebRequestTask {
	

	private static final long serialVersionUID = -7219743716403597644L;

	public ProductBankListTask(Context mContext, boolean showDialog, boolean cancelAble,
                               String dialogLoadingStr, WebRequestCallbackInfc mCallbackInfc) {
		super(mContext, showDialog, cancelAble, dialogLoadingStr, mCallbackInfc);
	}



	@Override
	protected WebRequest getRequest() {
		return new WebRequest("https://api.invest.example/mobile/bank/listByProductChannel", true);
	}



	@Override
	public Object handleResult(WebResponse webResponse) {
		List<ChoiceBankModel> list = new ArrayList<ChoiceBankModel>();
        // There is no null check here, so data and data.list must both be present or a
        // NullPointerException leaves the method.
        JSONArray array = webResponse.result.getJSONObject("data").getJSONArray("list");
		for (int i = 0; i < array.size(); i++) {
			// Each element must be a JSON object; any other value fails this cast.
			JSONObject o = (JSONObject) array.get(i);
			// Seven response fields are copied; the fifth and ninth constructor slots get empty
			// strings and the eighth gets null.
			ChoiceBankModel cbm = new ChoiceBankModel(o.getString("bankCode"), o.getString("id"),
					o.getString("bankName"), o.getString("bankPicPath"), "",
					o.getString("bankTimeLimit"), o.getString("bankDayLimit"), null, "");
			list.add(cbm);
		}
		return list;
	}



}
