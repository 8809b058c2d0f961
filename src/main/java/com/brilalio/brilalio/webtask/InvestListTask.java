/*
 * Fetches the user's product accounts and maps data.productAccountList into AssetsListItem
 * objects. Every field is copied as a String, one item per array element, and an absent array
 * gives an empty list, never null.
 */
package com.brilalio.brilalio.webtask;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brilalio.brilalio.model.AssetsListItem;
import com.brilalio.brilalio.webservice.WebRequest;
import com.brilalio.brilalio.webservice.WebRequestTask;
import com.brilalio.brilalio.webservice.WebResponse;

import java.util.ArrayList;
import java.util.List;

//理财列表
public class InvestListTask extends WebRequestTask {

	private static final long serialVersionUID = 3006601845617680534L;

	public InvestListTask(Context mContext, boolean showDialog,
			boolean cancelAble, String dialogLoadingStr,
			WebRequestCallbackInfc mCallbackInfc) {
		super(mContext, showDialog, cancelAble, dialogLoadingStr, mCallbackInfc);
	}

	@Override
	protected WebRequest getRequest() {
		return new WebRequest(
				"https://api.example/mobile/account/productAccountList", true);
	}

	@Override
	public Object handleResult(WebResponse response) {
		// Created first so the method returns an empty list when the server sends no account
		// array.
		List<AssetsListItem> items = new ArrayList<AssetsListItem>();
		JSONArray json = response.result.getJSONObject("data").getJSONArray(
				"productAccountList");
		// getJSONArray returns null for an absent key; the loop is skipped in that case.
		if (json != null) {
			for (int i = 0; i < json.size(); i++) {
				JSONObject obj = (JSONObject) json.get(i);
				// Fields are set directly on the item. getString turns numbers into their text
				// form, so totalBuyAmount 1000 becomes "1000" in principal and totalEarnings 12.5
				// becomes "12.5" in earn.
				AssetsListItem item = new AssetsListItem();
				item.productAccountId=obj.getString("id");
				item.proName = obj.getString("productName");
				item.principal = obj.getString("totalBuyAmount");
				item.earn = obj.getString("totalEarnings");
				item.productId = obj.getString("productId");
				items.add(item);
			}
		}

		return items;
	}

}
