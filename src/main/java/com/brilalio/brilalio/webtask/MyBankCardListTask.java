/*
 * Fetches the user's bank cards from /mobile/userBankCard/listByChannelId. It turns data.list into
 * a List of ChoiceBankModel, one per element, in server order. The parsing matches MyBankCardTask
 * line for line; only the endpoint path differs.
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

public class MyBankCardListTask extends WebRequestTask {

	private static final long serialVersionUID = -6011895232483436679L;

    /**
     * Forwards all arguments to WebRequestTask.
     */
    public MyBankCardListTask(Context mContext, boolean showDialog, boolean cancelAble, String dialogLoadingStr,
                              WebRequestCallbackInfc mCallbackInfc) {
        super(mContext, showDialog, cancelAble, dialogLoadingStr, mCallbackInfc);
    }

    @Override
    protected WebRequest getRequest() {
        return new WebRequest("https://api.example/mobile/userBankCard/listByChannelId", true);
    }

    /**
     * Each element is cast to JSONObject, so an element that is not an object throws
     * ClassCastException. A missing data or list key yields null, and the chained call then throws
     * NullPointerException. An empty array returns an empty list.
     */
    @Override
    public Object handleResult(WebResponse webResponse) {
        List<ChoiceBankModel> list = new ArrayList<ChoiceBankModel>();
        JSONArray array = webResponse.result.getJSONObject("data").getJSONArray("list");
        for (int i = 0; i < array.size(); i ++) {
            JSONObject o = (JSONObject) array.get(i);
            // Arguments go in this order: code, id, name, picture path, a fixed empty string, time
            // limit, day limit, card number, and a second fixed empty string. Keys that are absent
            // arrive as null. For example, two cards give two models, with the first card first.
            ChoiceBankModel cbm = new ChoiceBankModel(o.getString("bankCode"), o.getString("id"),
                    o.getString("bankName"), o.getString("bankPicPath"), "", o.getString("bankTimeLimit"), o.getString("bankDayLimit"),
                    o.getString("bankCardNumber"), "");
            list.add(cbm);
        }

        return list;
    }
}
