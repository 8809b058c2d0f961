/*
 * Loads the user's bank cards and converts data.list into a List of CardInfo, one per array entry,
 * in server order. The class supplies only the endpoint and the mapping, which matches
 * BankCardByChannelRequest field for field.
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
 * Class info: 获取用户的银行卡列表
 */
public class BankCardListRequest extends ApiTask {
    public BankCardListRequest(Context context, boolean showDialog, boolean cancelable, String loadingMessage, ApiCallback callback) {
        super(context, showDialog, cancelable, loadingMessage, callback);
    }

    @Override
    protected RequestInfo buildRequestInfo() {
        return new RequestInfo("http://api.example/mobile/userBankCard/list", true);
    }

    @Override
    public Object parseResult(ApiResult receiveObj) {

        List<CardInfo> cardInfoList = new ArrayList<>();

        JSONObject jsonObject = receiveObj.json;

        // A response without data or list makes this chain or jsonArray.size() throw
        // NullPointerException. An empty list yields an empty result.
        JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("list");

        for (int i = 0; i < jsonArray.size(); i++) {
            // Each element is cast to JSONObject, so a non-object entry throws ClassCastException.
            JSONObject cardObj = (JSONObject) jsonArray.get(i);
            CardInfo info = new CardInfo(
                    cardObj.getString("bankCode"),
                    cardObj.getString("id"),
                    cardObj.getString("bankName"),
                    cardObj.getString("bankPicPath"),
                    "", cardObj.getString("bankTimeLimit"),
                    cardObj.getString("bankDayLimit"),
                    cardObj.getString("bankCardNumber"), ""
            );
            cardInfoList.add(info);
        }
        return cardInfoList;
    }
}
