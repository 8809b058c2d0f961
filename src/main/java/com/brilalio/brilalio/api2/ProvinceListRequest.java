package com.brilalio.brilalio.api2;

import android.content.Context;

import com.a.a.b_2;
import com.a.a.e;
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
    public ProvinceListRequest(Context context, boolean isJson, boolean isUserJson,String requestDesc,ApiCallback callback) {
        super(context, isJson, isUserJson,requestDesc, callback);
    }

    @Override
    protected RequestInfo buildRequestInfo() {
        return new RequestInfo("http://api.example/mobile/province/list",true);
    }

    @Override
    public Object parseResult(ApiResult receiveObj) {
        List<Province> provinceList = new ArrayList<>();

        e jsonObject = receiveObj.json;
        b_2 jsonArray = jsonObject.c("data").d("list");
        if(jsonArray == null) return provinceList;

        for(int i = 0;i < jsonArray.size();i++){
            e productObj = (e) jsonArray.get(i);

            Province province = new Province(
                    productObj.g("id"),
                    productObj.n("name"),
                    productObj.n("code")
            );
            provinceList.add(province);
        }
        return provinceList;

    }
}
