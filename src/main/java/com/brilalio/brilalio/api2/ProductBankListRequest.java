package com.brilalio.brilalio.api2;

import android.content.Context;

import com.a.a.b_2;
import com.a.a.e;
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
    public ProductBankListRequest(Context context, boolean isJson, boolean isUserJson,String requestDesc,ApiCallback callback) {
        super(context, isJson, isUserJson,requestDesc, callback);
    }

    @Override
    protected RequestInfo buildRequestInfo() {
        return new RequestInfo("http://api.example/mobile/bank/listByProductChannel",true);
    }

    @Override
    public Object parseResult(ApiResult receiveObj) {
        List<CardInfo> cardInfoList = new ArrayList<>();

        e jsonObject = receiveObj.json;

        b_2 jsonArray = jsonObject.c("data").d("list");

        for(int i = 0;i < jsonArray.size();i++){
            e productObj = (e) jsonArray.get(i);
            CardInfo info = new CardInfo(
                    productObj.n("bankCode"),
                    productObj.n("id"),
                    productObj.n("bankName"),
                    productObj.n("bankPicPath"),
                    "",
                    productObj.n("bankTimeLimit"),
                    productObj.n("bankDayLimit"),
                    null,
                    ""
            );
            cardInfoList.add(info);
        }
        return cardInfoList;
    }
}
