/*
 * Lists the banks a product channel supports, using CardInfo as the holder for each bank.
 * buildRequestInfo names the endpoint, and parseResult maps every entry of data.list in order.
 */
package com.brilalio.brilalio.api2;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brilalio.brilalio.model.CardInfo;
import com.brilalio.brilalio.network.ApiResult;
import com.brilalio.brilalio.network.ApiTask;
import com.brilalio.brilalio.network.RequestInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 获得产品通道支持的银行列表
 */
public class ProductBankListRequest extends ApiTask {
    public ProductBankListRequest(Context context, boolean showDialog, boolean cancelable,String loadingMessage,ApiCallback callback) {
        super(context, showDialog, cancelable,loadingMessage, callback);
    }

    @Override
    protected RequestInfo buildRequestInfo() {
        return new RequestInfo("http://api.example/mobile/bank/listByProductChannel",true);
    }

    @Override
    public Object parseResult(ApiResult receiveObj) {
        List<CardInfo> cardInfoList = new ArrayList<>();

        JSONObject jsonObject = receiveObj.json;

        // Requires both data and list; if either is absent, this chain or the loop's size() throws
        // NullPointerException. An empty list yields an empty result.
        JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("list");

        for(int i = 0;i < jsonArray.size();i++){
            JSONObject bankObj = (JSONObject) jsonArray.get(i);
            // The bank card requests pass bankCardNumber in the eighth slot, but this one passes
            // null, so its CardInfo objects carry no card number. The empty-string slots match the
            // other CardInfo builders.
            CardInfo info = new CardInfo(
                    bankObj.getString("bankCode"),
                    bankObj.getString("id"),
                    bankObj.getString("bankName"),
                    bankObj.getString("bankPicPath"),
                    "",
                    bankObj.getString("bankTimeLimit"),
                    bankObj.getString("bankDayLimit"),
                    null,
                    ""
            );
            cardInfoList.add(info);
        }
        return cardInfoList;
    }
}
