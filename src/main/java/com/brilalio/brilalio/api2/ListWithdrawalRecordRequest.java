package com.brilalio.brilalio.api2;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brilalio.brilalio.model.WithdrawalRecord;
import com.brilalio.brilalio.network.ApiResult;
import com.brilalio.brilalio.network.ApiTask;
import com.brilalio.brilalio.network.RequestInfo;

import java.util.ArrayList;
import java.util.List;

public class ListWithdrawalRecordRequest extends ApiTask {

    public ListWithdrawalRecordRequest(Context context, boolean showDialog, boolean cancelable, String loadingMessage,
                                 ApiCallback callback) {
        super(context, showDialog, cancelable, loadingMessage, callback);
    }

    @Override
    protected RequestInfo buildRequestInfo() {
        return new RequestInfo("http://trade.example/mobile/account/listWithdrawalRecord", true);
    }

    /**
     * Returns an empty List when data.list is missing and one record for each element otherwise.
     * For example, two entries in the reply give a List of two.
     */
    @Override
    public Object parseResult(ApiResult result) {
        List<WithdrawalRecord> listData = new ArrayList<>();

        //解析数据
        JSONObject dataJson = result.json.getJSONObject("data");
        JSONArray list = dataJson.getJSONArray("list");

        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                JSONObject item = (JSONObject) list.get(i);
                // id, applyTime and statusValue are read as strings and may be null. amount is
                // unboxed with floatValue, so one record without amount throws
                // NullPointerException and stops the whole parse.
                WithdrawalRecord record = new WithdrawalRecord(
                        item.getString("id"),
                        item.getString("applyTime"),
                        item.getFloat("amount").floatValue(),
                        item.getString("statusValue")
                );
                listData.add(record);
            }
        }

        return listData;
    }

}
