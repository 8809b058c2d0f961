package com.brilalio.brilalio.api2;

import android.content.Context;

import com.a.a.b_2;
import com.a.a.e;
import com.brilalio.brilalio.model.City;
import com.brilalio.brilalio.network.ApiResult;
import com.brilalio.brilalio.network.ApiTask;
import com.brilalio.brilalio.network.RequestInfo;

import java.util.ArrayList;
import java.util.List;

public class CityListRequest extends ApiTask {

    public CityListRequest(Context context, boolean cancelAble, boolean showDialog, String message,
                                 ApiCallback callback) {
        super(context, cancelAble, showDialog, message, callback);
    }

    @Override
    protected RequestInfo buildRequestInfo() {
        return new RequestInfo("http://trade.example/mobile/city/list", true);
    }

    @Override
    public Object parseResult(ApiResult result) {
        List<City> listData = new ArrayList<>();

        //解析数据
        e dataJson = result.json.c("data");
        b_2 list = dataJson.d("list");

        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                e item = (e) list.get(i);
                City obj = new City(
                        item.g("id").intValue(),
                        item.n("name"),
                        item.n("code"),
                        item.g("provinceId").intValue()
                );
                listData.add(obj);
            }
        }

        return listData;
    }

}
