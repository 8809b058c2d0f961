/*
 * Retrieves recharge records and turns each entry of data.list into a RechargeRecord built from
 * id, createTime, amount and statusValue. The class supplies the endpoint and this mapping.
 */
package com.brilalio.brilalio.api2;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brilalio.brilalio.model.RechargeRecord;
import com.brilalio.brilalio.network.ApiResult;
import com.brilalio.brilalio.network.ApiTask;
import com.brilalio.brilalio.network.RequestInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Class info: 获取充值记录列表
 */
public class RechargeRecordListRequest extends ApiTask {
    public RechargeRecordListRequest(Context context, boolean showDialog, boolean cancelable, String loadingMessage, ApiCallback callback) {
        super(context, showDialog, cancelable, loadingMessage, callback);
    }

    @Override
    protected RequestInfo buildRequestInfo() {
        return new RequestInfo("http://api.example/mobile/account/listRechargeRecord", true);
    }

    @Override
    public Object parseResult(ApiResult receiveObj) {
        List<RechargeRecord> recordList = new ArrayList<>();

        JSONObject jsonObject = receiveObj.json;
        // A missing data object throws NullPointerException here. A missing list returns the empty
        // list on the next line rather than failing.
        JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("list");
        if (jsonArray == null) return recordList;
        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject itemObj = (JSONObject) jsonArray.get(i);
            // amount is read with getFloat, so a value like 100.5 stays fractional. createTime is
            // kept as the server's string and is not parsed.
            RechargeRecord rechargeRecord = new RechargeRecord(
                    itemObj.getString("id"),
                    itemObj.getString("createTime"),
                    itemObj.getFloat("amount"),
                    itemObj.getString("statusValue")
            );
            recordList.add(rechargeRecord);
        }
        return recordList;
    }


}
