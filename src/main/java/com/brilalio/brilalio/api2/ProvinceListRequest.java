/*
 * Loads the province list and builds one Province per entry of data.list from its id, name and
 * code, keeping server order. An absent list gives an empty List, but an absent data object throws
 * NullPointerException.
 */
package com.brilalio.brilalio.api2;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brilalio.brilalio.model.Province;
import com.brilalio.brilalio.network.ApiResult;
import com.brilalio.brilalio.network.ApiTask;
import com.brilalio.brilalio.network.RequestInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取省份信息
 */
public class ProvinceListRequest extends ApiTask {
    public ProvinceListRequest(Context context, boolean showDialog, boolean cancelable,String loadingMessage,ApiCallback callback) {
        super(context, showDialog, cancelable,loadingMessage, callback);
    }

    @Override
    protected RequestInfo buildRequestInfo() {
        return new RequestInfo("http://api.example/mobile/province/list",true);
    }

    @Override
    public Object parseResult(ApiResult receiveObj) {
        List<Province> provinceList = new ArrayList<>();

        JSONObject jsonObject = receiveObj.json;
        JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("list");
        if(jsonArray == null) return provinceList;

        // Elements are cast to JSONObject, so a non-object entry throws ClassCastException.
        for(int i = 0;i < jsonArray.size();i++){
            JSONObject provinceObj = (JSONObject) jsonArray.get(i);

            // id is read as an Integer and passed with name and code in the constructor's order.
            // Missing string fields arrive as null.
            Province province = new Province(
                    provinceObj.getInteger("id"),
                    provinceObj.getString("name"),
                    provinceObj.getString("code")
            );
            provinceList.add(province);
        }
        return provinceList;

    }
}
