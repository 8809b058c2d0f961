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

    public ProductAccountListRequest(Context context, boolean showDialog, boolean cancelable, String loadingMessage,
                                 ApiCallback callback) {
        super(context, showDialog, cancelable, loadingMessage, callback);
    }

    @Override
    protected RequestInfo buildRequestInfo() {
        return new RequestInfo("http://trade.example/mobile/account/productAccountList", true);
    }

    /**
     * A missing productAccountList array gives an empty List. Otherwise the List follows array
     * order with one ReceiptInfo for each element, and an element that is not an object throws
     * ClassCastException at the cast.
     */
    @Override
    public Object parseResult(ApiResult result) {
        List<ReceiptInfo> listData = new ArrayList<>();

        //解析数据
        JSONObject dataJson = result.json.getJSONObject("data");
        JSONArray list = dataJson.getJSONArray("productAccountList");

        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                JSONObject item = (JSONObject) list.get(i);
                ReceiptInfo receipt = new ReceiptInfo();
                // The fields do not match by name: url holds id, name holds productName, title
                // holds totalBuyAmount, path holds totalEarnings and remark holds productId. All
                // are kept as strings, so anyone reading ReceiptInfo must follow this mapping.
                receipt.url = item.getString("id");
                receipt.name = item.getString("productName");
                receipt.title = item.getString("totalBuyAmount");
                receipt.path = item.getString("totalEarnings");
                receipt.remark = item.getString("productId");
                listData.add(receipt);
            }
        }

        return listData;
    }

}
