package com.brilalio.brilalio.api2;

import android.content.Context;

import com.a.a.b_2;
import com.a.a.e;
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
    public RechargeRecordListRequest(Context context, boolean isJson, boolean isUserJson, String requestDesc, ApiCallback callback) {
        super(context, isJson, isUserJson, requestDesc, callback);
    }

    @Override
    protected RequestInfo buildRequestInfo() {
        return new RequestInfo("http://api.example/mobile/account/listRechargeRecord", true);
    }

    @Override
    public Object parseResult(ApiResult receiveObj) {
        List<RechargeRecord> recordList = new ArrayList<>();

        e jsonObject = receiveObj.json;
        b_2 jsonArray = jsonObject.c("data").d("list");
        if (jsonArray == null) return recordList;
        for (int i = 0; i < jsonArray.size(); i++) {
            e itemObj = (e) jsonArray.get(i);
            RechargeRecord rechargeRecord = new RechargeRecord(
                    itemObj.n("id"),
                    itemObj.n("createTime"),
                    itemObj.k("amount"),
                    itemObj.n("statusValue")
            );
            recordList.add(rechargeRecord);
        }
        return recordList;
    }


}
