package com.brilalio.brilalio.api2;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brilalio.brilalio.model.ReceiptInfo;
import com.brilalio.brilalio.network.ApiResult;
import com.brilalio.brilalio.network.ApiTask;
import com.brilalio.brilalio.network.RequestInfo;

import java.util.ArrayList;
import java.util.List;

public class ProductAccountListRequest extends ApiTask {

    public ProductAccountListRequest(Context context, boolean cancelAble, boolean showDialog, String message,
                                 ApiCallback callback) {
        super(context, cancelAble, showDialog, message, callback);
    }

    @Override
    protected RequestInfo buildRequestInfo() {
        return new RequestInfo("http://trade.example/mobile/account/productAccountList", true);
    }

    @Override
    public Object parseResult(ApiResult result) {
        List<ReceiptInfo> listData = new ArrayList<>();

        //解析数据
        JSONObject dataJson = result.json.getJSONObject("data");
        JSONArray list = dataJson.getJSONArray("productAccountList");

        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                JSONObject item = (JSONObject) list.get(i);
                ReceiptInfo obj = new ReceiptInfo();
                obj.url = item.getString("id");
                obj.name = item.getString("productName");
                obj.title = item.getString("totalBuyAmount");
                obj.path = item.getString("totalEarnings");
                obj.remark = item.getString("productId");
                listData.add(obj);
            }
        }

        return listData;
    }

}
