/*
 * Fetches the city list and converts data.list into a List of City, each built from an element's
 * id, name, code and provinceId. handleResult always returns a list, empty when the server sends
 * no list array.
 */
package com.brilalio.brilalio.webtask;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brilalio.brilalio.model.City;
import com.brilalio.brilalio.webservice.WebRequest;
import com.brilalio.brilalio.webservice.WebRequestTask;
import com.brilalio.brilalio.webservice.WebResponse;

import java.util.ArrayList;
import java.util.List;

// 城市列表
public class CityListTask extends WebRequestTask {

	private static final long serialVersionUID = 3006601845617680534L;

	public CityListTask(Context mContext, boolean showDialog,
			boolean cancelAble, String dialogLoadingStr,
			WebRequestCallbackInfc mCallbackInfc) {
		super(mContext, showDialog, cancelAble, dialogLoadingStr, mCallbackInfc);
	}

	@Override
	protected WebRequest getRequest() {
		return new WebRequest("https://api.example/mobile/city/list", true);
	}

	@Override
	public Object handleResult(WebResponse response) {
		// Built up front so a missing list still yields an empty list rather than null.
		List<City> items = new ArrayList<City>();
		JSONArray json = response.result.getJSONObject("data").getJSONArray(
				"list");
		// getJSONArray returns null when the key is absent; the loop is skipped then.
		if (json != null) {
			for (int i = 0; i < json.size(); i++) {
				JSONObject obj = (JSONObject) json.get(i);
				// Arguments go in the order id, name, code, provinceId. Example: {id: 1, name: X,
				// code: 01, provinceId: 3} becomes City(1, X, 01, 3); a non-object element fails
				// the cast above.
				City item = new City(obj.getInteger("id"), obj
						.getString("name"), obj.getString("code"), obj
						.getInteger("provinceId"));
				items.add(item);
			}
		}

		return items;
	}

}
