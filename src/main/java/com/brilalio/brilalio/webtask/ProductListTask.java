/*
 * Fetches a product list and converts each element of data.list into a ProductItem, with interest
 * text and sale progress computed by ProductUtil from the raw JSON. Items in channel 2 also get
 * copy counts and amount limits. An absent list yields an empty List, not null.
 */
package com.brilalio.brilalio.webtask;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brilalio.brilalio.model.ProductItem;
import com.brilalio.brilalio.webservice.WebRequest;
import com.brilalio.brilalio.webservice.WebRequestTask;
import com.brilalio.brilalio.webservice.WebResponse;
import com.brilalio.brilalio.widge.ProductUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 列出融资产品列表
 * 
 * 
 */

public class ProductListTask extends WebRequestTask {
	

	private static final long serialVersionUID = 3006601845617680534L;

	public ProductListTask(Context mContext, boolean showDialog, boolean cancelAble,
                           String dialogLoadingStr, WebRequestCallbackInfc mCallbackInfc) {
		super(mContext, showDialog, cancelAble, dialogLoadingStr, mCallbackInfc);
	}



	@Override
	protected WebRequest getRequest() {
		return new WebRequest("https://api.invest.example/mobile/product/list", true);
	}



	@Override
	public Object handleResult(WebResponse webResponse) {

		List<ProductItem> list = new ArrayList<ProductItem>();
		JSONObject obj = webResponse.result;
		// data must be present; only the list inside it is checked for null.
		JSONObject data = obj.getJSONObject("data");
		JSONArray array = data.getJSONArray("list");
		ProductItem pi = null;
		String productId;
		if(array != null){
			JSONObject o;
			for (int i = 0; i < array.size(); i++) {
				o = (JSONObject) array.get(i);
				productId = o.getString("id");
				//产品的利率
				String productRateString = ProductUtil.getProductInterestString(o);
				// Concatenation with an empty string turns whatever getSaleProcess returns into
				// text, so 45 becomes "45".
				String saleRatioString = "" + ProductUtil.getSaleProcess(o);

				// remainingAmount falls back to 0L when absent; it is looked up twice, once for
				// the null test and once for the value.
				pi = new ProductItem(productId,
						o.getString("productName"),
						productRateString,
						o.getString("maturityDuration"),
						o.getString("totalBuyNumber"),
						o.getFloat("minAmount"),
						saleRatioString,
						o.getLong("remainingAmount") == null ? 0L : o.getLong("remainingAmount").longValue(),
						true,
						o.getString("cornerType")

				);
				// 产品频道为2时读取份数与金额限制
				int productChannelId = o.getInteger("productChannelId");
				// productChannelId was unboxed to int just above, so an entry without it throws a
				// NullPointerException.
				pi.productChannelId = productChannelId;
				if(productChannelId == 2){
					// Only for channel 2, minAmount is read again as an integer and set on the
					// item after construction, along with copies and base amount.
					pi.totalCopies = o.getInteger("totalCopies");
					pi.baseAmount  = o.getFloat("baseAmount");
					pi.minAmount   = o.getInteger("minAmount");
					pi.maxAmount   = o.getInteger("maxAmount");
				}
				Float normal = o.getFloat("normalInterest");
				Float award = o.getFloat("awardInterest");

				// A missing normalInterest or awardInterest becomes 0, so an item never carries
				// null for either rate.
				pi.normalInterest = normal != null ? normal : 0;
				pi.awardInterest = award != null ? award : 0;

				list.add(pi);
			}
		}
		return list;
	}



}
