package com.brilalio.brilalio.api2;

import android.content.Context;

import com.a.a.b_2;
import com.a.a.e;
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
        e dataJson = result.json.c("data");
        b_2 list = dataJson.d("productAccountList");

        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                e item = (e) list.get(i);
                ReceiptInfo obj = new ReceiptInfo();
                obj.url = item.n("id");
                obj.name = item.n("productName");
                obj.title = item.n("totalBuyAmount");
                obj.path = item.n("totalEarnings");
                obj.remark = item.n("productId");
                listData.add(obj);
            }
        }

        return listData;
    }

}
