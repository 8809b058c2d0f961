package com.brilalio.brilalio.api2;

import android.content.Context;

import com.a.a.b_2;
import com.a.a.e;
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
    public ProductListRequest(Context context, boolean isJson, boolean isUserJson, String requestDesc, ApiCallback callback) {
        super(context, isJson, isUserJson, requestDesc, callback);
    }

    @Override
    protected RequestInfo buildRequestInfo() {
        return new RequestInfo("http://api.example/mobile/product/list", true);
    }

    @Override
    public Object parseResult(ApiResult receiveObj) {

        List<ProductItem> productList = new ArrayList<>();

        e jsonObject = receiveObj.json;
        b_2 jsonArray = jsonObject.c("data").d("list");
        if (jsonArray == null) return productList;

        for (int i = 0; i < jsonArray.size(); i++) {
            e productObj = (e) jsonArray.get(i);

            String precent = ProductFormatter.getPercent(productObj);
            String mileage = ""+ProductFormatter.getMileage(productObj);

            ProductItem productItem = new ProductItem(
                    productObj.n("id"),
                    productObj.n("idStr"),
                    productObj.n("productName"),
                    precent,
                    productObj.n("maturityDuration"),
                    productObj.g("saleAmount"),
                    productObj.k("minAmount"),
                    mileage,
                    productObj.containsKey("remainingAmount") ? productObj.i("remainingAmount").longValue() : 0L,
                    true,
                    productObj.n("cornerType"),
                    productObj.n("descriptionTitle")
            );
            productItem.setRemainAmount(productObj.i("remainingAmount"));

            int productChannelId = productObj.g("productChannelId");
            productItem.productChannelId = productChannelId;
            // 通道 2 的产品带有份数和金额限制
            if(productChannelId == 2){
                productItem.totalCopies = productObj.g("totalCopies");
                productItem.baseAmount = productObj.k("baseAmount");
                productItem.minAmount = productObj.g("minAmount");
                productItem.maxAmount = productObj.g("maxAmount");
            }

            Float normalInterest = productObj.k("normalInterest");
            Float awardInterest = productObj.k("awardInterest");

            productItem.normalInterest = normalInterest != null ? normalInterest : 0;
            productItem.awardInterest = awardInterest != null ? awardInterest : 0;

            productList.add(productItem);
        }
        return productList;
    }
}
