/*
 * Requests payment parameters from a fixed endpoint and deserialises the JSON string held in
 * data.param into a PayOrder, which becomes the task's result.
 */
package com.brilalio.brilalio.webtask;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brilalio.brilalio.llpay.PayOrder;
import com.brilalio.brilalio.webservice.WebRequest;
import com.brilalio.brilalio.webservice.WebRequestTask;
import com.brilalio.brilalio.webservice.WebResponse;

/**
 * 充值  请求链接数据
 *
 */

public class RechargeRequestTask extends WebRequestTask {


	private static final long serialVersionUID = 3006601845617680534L;

	public RechargeRequestTask(Context mContext, boolean showDialog, boolean cancelAble, String dialogLoadingStr, WebRequestCallbackInfc mCallbackInfc) {
		super(mContext, showDialog, cancelAble, dialogLoadingStr, mCallbackInfc);
	}



	@Override
	protected WebRequest getRequest() {
		return new WebRequest("https://api.invest.example/mobile/account/rechargeRequest", true);
	}



	/**
	 * 将 data 中的 "param" 字段解析为支付订单，解析失败时返回 null
	 */
	@Override
	public Object handleResult(WebResponse webResponse) {

		// If data is absent this is null, but the dereference in the next statement runs inside
		// the try, so the task returns null instead of throwing.
		JSONObject jsonObject = webResponse.result.getJSONObject("data");
		PayOrder payOrder = null;
		try {
			payOrder = JSON.parseObject(jsonObject
					.getString("param"), PayOrder.class);
		} catch (Exception e) {
			// A lookup or parse failure is only printed; payOrder stays null and that null is
			// returned.
			e.printStackTrace();
		}
		return payOrder;
	}



}
