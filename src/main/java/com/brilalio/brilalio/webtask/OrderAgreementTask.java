/*
 * Fetches a product service agreement from /mobile/account/productAgreement. Only the agreement
 * text is returned, taken from data.agreementTemplate.agreementContent, so the result is a String
 * and not the whole response.
 */
package com.brilalio.brilalio.webtask;

import android.content.Context;

import com.brilalio.brilalio.webservice.WebRequest;
import com.brilalio.brilalio.webservice.WebRequestTask;
import com.brilalio.brilalio.webservice.WebResponse;

/**
 * 获取产品服务协议
 */
public class OrderAgreementTask extends WebRequestTask{

    /**
     * Forwards the context, dialog flags, loading text and callback to WebRequestTask.
     */
    public OrderAgreementTask(Context mContext, boolean showDialog, boolean cancelAble, String dialogLoadingStr,
                              WebRequestCallbackInfc mCallbackInfc) {
        super(mContext, showDialog, cancelAble, dialogLoadingStr, mCallbackInfc);
    }

    private static final long serialVersionUID = -2645225083571221865L;

    @Override
    protected WebRequest getRequest() {
        return new WebRequest("https://api.example/mobile/account/productAgreement", true);
    }

    /**
     * Walks result, then data, then agreementTemplate, then agreementContent. A missing data or
     * agreementTemplate object throws NullPointerException on the next call. A missing
     * agreementContent key returns null rather than throwing.
     */
    @Override
    public Object handleResult(WebResponse webResponse) {
        return webResponse.result.getJSONObject("data").getJSONObject("agreementTemplate").getString("agreementContent");
    }

}
