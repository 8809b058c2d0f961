/*
 * Loads a province list from a fixed endpoint and returns a List of Province objects built from
 * each element's id, name and code, in server order.
 */
package com.brilalio.brilalio.webtask;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brilalio.brilalio.model.Province;
import com.brilalio.brilalio.webservice.WebRequest;
import com.brilalio.brilalio.webservice.WebRequestTask;
import com.brilalio.brilalio.webservice.WebResponse;

import java.util.ArrayList;
import java.util.List;

public class ProvinceListTask extends WebRequestTask {
    private static final long serialVersionUID = 3006601845617680534L;

    public ProvinceListTask(Context mContext, boolean showDialog, boolean cancelAble,
                            String dialogLoadingStr, WebRequestCallbackInfc mCallbackInfc) {
        super(mContext, showDialog, cancelAble, dialogLoadingStr, mCallbackInfc);
    }



    @Override
    protected WebRequest getRequest() {
        return new WebRequest("https://api.invest.example/mobile/province/list", true);
    }



    @Override
    public Object handleResult(WebResponse webResponse) {
        List<Province> list = new ArrayList<Province>();
        // data must exist, but a missing list is tolerated and leaves the returned List empty
        // rather than null.
        JSONArray array = webResponse.result.getJSONObject("data").getJSONArray("list");
        if(array != null){
            JSONObject o;
            for (int i = 0; i < array.size(); i++) {
                // Each element must be a JSON object or this cast throws.
                o = (JSONObject) array.get(i);
                // id is read as an Integer while name and code are read as strings; absent fields
                // come back from fastjson as null.
                list.add(new Province(o.getInteger("id"), o.getString("name"), o.getString("code")));
            }
        }
        return list;
    }
}
