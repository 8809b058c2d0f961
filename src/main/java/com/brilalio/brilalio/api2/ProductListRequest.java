/*
 * Loads the product list and converts each entry of data.list into a ProductItem, using
 * ProductFormatter for display strings and copying other values from the JSON. Channel 2 entries
 * get extra purchase limits and absent interest rates become zero. A missing list yields an empty
 * List.
 */
package com.brilalio.brilalio.api2;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brilalio.brilalio.model.ProductItem;
import com.brilalio.brilalio.network.ApiResult;
import com.brilalio.brilalio.network.ApiTask;
import com.brilalio.brilalio.network.RequestInfo;
import com.brilalio.brilalio.widge.ProductFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * Class info: 获取产品列表
 */
public class ProductListRequest extends ApiTask {
    public ProductListRequest(Context context, boolean showDialog, boolean cancelable, String loadingMessage, ApiCallback callback) {
        super(context, showDialog, cancelable, loadingMessage, callback);
    }

    @Override
    protected RequestInfo buildRequestInfo() {
        return new RequestInfo("http://api.example/mobile/product/list", true);
    }

    @Override
    public Object parseResult(ApiResult receiveObj) {

        List<ProductItem> productList = new ArrayList<>();

        JSONObject jsonObject = receiveObj.json;
        // A missing data object throws NullPointerException here, while a missing list is handled
        // on the next line.
        JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("list");
        if (jsonArray == null) return productList;

        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject productObj = (JSONObject) jsonArray.get(i);

            String percent = ProductFormatter.getPercent(productObj);
            // Concatenating with an empty string turns whatever getMileage returns into a String,
            // so 3 becomes "3" and null becomes "null".
            String mileage = ""+ProductFormatter.getMileage(productObj);

            // Passes 0L when remainingAmount is absent; otherwise its value is unboxed.
            ProductItem productItem = new ProductItem(
                    productObj.getString("id"),
                    productObj.getString("idStr"),
                    productObj.getString("productName"),
                    percent,
                    productObj.getString("maturityDuration"),
                    productObj.getInteger("saleAmount"),
                    productObj.getFloat("minAmount"),
                    mileage,
                    productObj.containsKey("remainingAmount") ? productObj.getLong("remainingAmount").longValue() : 0L,
                    true,
                    productObj.getString("cornerType"),
                    productObj.getString("descriptionTitle")
            );
            // remainingAmount is also handed to setRemainAmount as a Long, which is null when the
            // key is missing.
            productItem.setRemainAmount(productObj.getLong("remainingAmount"));

            // getInteger returns an Integer, and unboxing it to int throws NullPointerException
            // when productChannelId is missing, so every entry must carry it.
            int productChannelId = productObj.getInteger("productChannelId");
            productItem.productChannelId = productChannelId;
            // 通道 2 的产品带有份数和金额限制
            if(productChannelId == 2){
                // These limit fields are filled only for channel 2; for other channels they keep
                // whatever ProductItem starts with. minAmount is read again here with getInteger,
                // whereas the constructor got it via getFloat.
                productItem.totalCopies = productObj.getInteger("totalCopies");
                productItem.baseAmount = productObj.getFloat("baseAmount");
                productItem.minAmount = productObj.getInteger("minAmount");
                productItem.maxAmount = productObj.getInteger("maxAmount");
            }

            Float normalInterest = productObj.getFloat("normalInterest");
            Float awardInterest = productObj.getFloat("awardInterest");

            // A missing rate becomes 0. For example, an entry without awardInterest gets
            // awardInterest 0 while normalInterest keeps its value.
            productItem.normalInterest = normalInterest != null ? normalInterest : 0;
            productItem.awardInterest = awardInterest != null ? awardInterest : 0;

            productList.add(productItem);
        }
        return productList;
    }
}
