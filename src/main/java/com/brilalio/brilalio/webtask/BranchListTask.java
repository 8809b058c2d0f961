/*
 * Queries bank branches and turns the reply into a List of BankBranch, one per element of
 * data.list, built from each element's prcptcd and branchName strings. handleResult never returns
 * null: an absent list yields an empty ArrayList.
 */
package com.brilalio.brilalio.webtask;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brilalio.brilalio.model.BankBranch;
import com.brilalio.brilalio.webservice.WebRequest;
import com.brilalio.brilalio.webservice.WebRequestTask;
import com.brilalio.brilalio.webservice.WebResponse;

import java.util.ArrayList;
import java.util.List;

public class BranchListTask extends WebRequestTask {

	private static final long serialVersionUID = 3006601845617680534L;

	public BranchListTask(Context mContext, boolean showDialog,
			boolean cancelAble, String dialogLoadingStr,
			WebRequestCallbackInfc mCallbackInfc) {
		super(mContext, showDialog, cancelAble, dialogLoadingStr, mCallbackInfc);
	}

	@Override
	protected WebRequest getRequest() {
		return new WebRequest("https://api.example/mobile/bank/branchQuery",
				true);
	}

	@Override
	public Object handleResult(WebResponse response) {
		// Created before parsing so an empty list, not null, is returned when the server sends no
		// list.
		List<BankBranch> items = new ArrayList<BankBranch>();
		JSONArray json = response.result.getJSONObject("data").getJSONArray(
				"list");
		// getJSONArray returns null when data has no list key; this check then skips the loop.
		if (json != null) {
			for (int i = 0; i < json.size(); i++) {
				// Each element must be a JSON object or the cast throws ClassCastException.
				// Example: [{prcptcd: A1, branchName: B}] gives one BankBranch(A1, B).
				JSONObject obj = (JSONObject) json.get(i);
				BankBranch item = new BankBranch(obj.getString("prcptcd"),
						obj.getString("branchName"));
				items.add(item);
			}
		}

		return items;
	}

}
