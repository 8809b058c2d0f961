/*
 * Tops up the account from a bound bank card through a chain of requests. refresh loads the cards
 * and selects the first one. The recharge button validates the amount and submits it, and the
 * server's reply picks either a web page in WebViewActivity or a native order paid through
 * MobileSecurePayer. The payer's result returns through the Handler, which on success reports it
 * to the server, and that confirmation closes the page. Each request carries a state constant as
 * its type, and onSuccess switches on it to choose the next step.
 */
package com.brilalio.brilalio.subview;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.brilalio.brilalio.BindBankCardActivity;
import com.brilalio.brilalio.CMMMainActivity;
import com.brilalio.brilalio.R;
import com.brilalio.brilalio.WebViewActivity;
import com.brilalio.brilalio.api.ApiRequests;
import com.brilalio.brilalio.navigation.PageId;
import com.brilalio.brilalio.model.CardInfo;
import com.brilalio.brilalio.llpay.BaseHelper;
import com.brilalio.brilalio.llpay.MobileSecurePayer;
import com.brilalio.brilalio.llpay.PayOrder;
import com.brilalio.brilalio.network.ApiResult;
import com.brilalio.brilalio.network.ApiTask;
import com.brilalio.brilalio.network.ApiTask.ApiCallback;
import com.brilalio.brilalio.network.RequestException;
import com.brilalio.brilalio.util.CommonUtils;
import com.brilalio.brilalio.widge.SmartImageView;

import java.util.List;

import org.json.JSONObject;

public class RechargeSubView extends BaseSubview implements OnClickListener,
        ApiCallback {

    private EditText moneyInput;
    private TextView bankNameView;

    private TextView addBankView;
    private SmartImageView bankIconView;
    private View bankInfoLayout;

    /**
     * Holds the cards from the last load. selectedCard is set to the first element and stays null
     * until a non-empty list arrives.
     */
    private List<CardInfo> bankCards;
    private CardInfo selectedCard;

    /**
     * These are type tags passed with each request and echoed back to onSuccess as type.
     * statePayOrder also equals the message code 1 given to MobileSecurePayer.pay, which is how
     * the Handler recognises the payer's reply.
     */
    private final int stateLoadCards = 0;
    private final int statePayOrder = 1;
    private final int stateRechargeDone = 2;
    private final int statePayResult = 3;

    private Handler handler;

    public RechargeSubView(CMMMainActivity activity) {
        super(activity);
        // The no-argument Handler constructor binds to the Looper of the constructing thread, so
        // the page must be created on a thread that has one.
        handler = createHandler();
    }

    @Override
    void initView() {
        rootView = layoutInflater.inflate(R.layout.recharge_layout, null);

        moneyInput = (EditText) rootView.findViewById(R.id.money_et);
        addBankView = (TextView) rootView.findViewById(R.id.bank_add_tv);
        addBankView.setOnClickListener(this);
        bankInfoLayout = rootView.findViewById(R.id.bank_info_layout);
        bankInfoLayout.setOnClickListener(this);
        bankIconView = (SmartImageView) rootView.findViewById(R.id.bank_icon);
        bankNameView = (TextView) rootView.findViewById(R.id.bank_name_tv);

        rootView.findViewById(R.id.recharge_btn).setOnClickListener(this);
    }

    @Override
    public void refresh() {

        // Cards are reloaded on every display, so a card bound in BindBankCardActivity shows up
        // the next time the page is shown.
        ApiRequests.loadBankCardsByChannel(activity, true, false, "正在加载数据",
                this, stateLoadCards, "2");

        super.refresh();
    }

    @Override
    public String getTitle() {
        return "充值";
    }

    @Override
    public String getLeftButtonText() {
        return "返回";
    }

    @Override
    public OnClickListener getLeftButtonListener() {
        // Both title-bar buttons return this page as listener; onClick tells them apart by view
        // id.
        return this;
    }

    @Override
    public String getRightButtonText() {
        return "充值记录";
    }

    @Override
    public OnClickListener getRightButtonListener() {
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_left_button:
                getController().popPage();
                break;

            case R.id.title_bar_right_button:
                activity.hideKeyboard(null);
                getController().showPage(PageId.RECHARGE_LIST);
                break;

            case R.id.bank_add_tv:

                activity.startActivity(new Intent(activity,
                        BindBankCardActivity.class));

                break;
            case R.id.recharge_btn:
                // Checks run in order: card chosen, amount non-empty, numeric, then at least 50.
                // The first failure shows a toast and stops.
                if (selectedCard == null) {
                    CommonUtils.showToast(activity, "请先选择银行卡");
                    return;
                }

                String strMoney = moneyInput.getText().toString();
                if (TextUtils.isEmpty(strMoney)) {
                    CommonUtils.showToast(activity, "请输入充值金额");
                    return;
                }

                Double number = 0d;
                try {
                    // Double.valueOf accepts forms such as "1e2", which passes as 100, while "abc"
                    // throws and is rejected.
                    number = Double.valueOf(strMoney);
                } catch (Exception e) {
                    CommonUtils.showToast(activity, "请输入数字");
                    return;
                }
                Double minAmount = 50d;
                // The parsed value is compared, so "49.99" is rejected and "50" or "50.00" is
                // accepted.
                if (number < minAmount) {
                    CommonUtils.showToast(activity,
                            "充值金额必须大于等于50元");
                    return;
                }

                // The card's code identifies it to the server. The amount goes out as the typed
                // string, not as the parsed number.
                String bankAccounter = selectedCard.code;
                ApiRequests
                        .submitUserCardAmount(activity, true, false, "数据加载中...",
                                this, statePayResult, bankAccounter, strMoney);

                CommonUtils.logPair("pay", "银行卡ID：" + bankAccounter + "\t充值金额："
                        + strMoney);
                break;
        }
    }

    @Override
    public void onStart(ApiTask task) {

    }

    @Override
    public void onSuccess(ApiTask task, Object data, int type) {
        switch (type) {
            case stateLoadCards:
                // Only a non-empty list changes the view. With a null or empty list, selectedCard
                // and the add-card view keep their current state.
                bankCards = (List<CardInfo>) data;
                if (bankCards != null && bankCards.size() > 0) {
                    selectedCard = bankCards.get(0);
                    addBankView.setVisibility(View.GONE);
                    bankInfoLayout.setVisibility(View.VISIBLE);
                    bankNameView.setText(selectedCard.bankName);
                    String cardNo = selectedCard.cardTail;
                    // When the tail has at least four characters, the label becomes the bank name
                    // plus the last four, so tail "98761234" shows "1234". Otherwise only the bank
                    // name is shown.
                    if (!TextUtils.isEmpty(cardNo) && cardNo.length() >= 4) {
                        String lastFour = cardNo.substring(cardNo.length() - 4,
                                cardNo.length());
                        bankNameView.setText(String.format("%s 尾号为%s",
                                selectedCard.bankName, lastFour));
                    }
                    // The card's type field is passed as the icon's image URL.
                    bankIconView.setImageUrl(selectedCard.type);
                }

                break;
            case statePayOrder:

                // The PayOrder is serialised to JSON and handed to MobileSecurePayer with the
                // Handler and message code 1. The payer's result then arrives in handleMessage
                // with what equal to statePayOrder.
                if (data != null && data instanceof PayOrder) {
                    PayOrder order = (PayOrder) data;
                    String req = BaseHelper.toJSONString(order);
                    MobileSecurePayer msp = new MobileSecurePayer();
                    boolean bRet = msp.pay(req, handler, 1, activity, false);
                    // bRet is only logged; the payment outcome is handled in the Handler.
                    CommonUtils.logPair("RechargeSubView", String.valueOf(bRet));
                }
                break;
            case stateRechargeDone:
                CommonUtils.showToast(activity, "充值成功");
                // This is the last step of the chain: the server has accepted the payer's result,
                // so the page closes.
                getController().popPage();
                break;
            case statePayResult:
                if (data != null && data instanceof ApiResult) {
                    ApiResult result = (ApiResult) data;
                    // The payWay field in the response's data object chooses the flow, and "WAP"
                    // is matched ignoring case.
                    com.alibaba.fastjson.JSONObject json = result.json.getJSONObject("data");
                    String payType = json.getString("payWay");
                    CommonUtils.logPair("pay", "支付方式：" + payType);
                    if ("WAP".equalsIgnoreCase(payType)) {
                        String url = json.getString("url");
                        CommonUtils.logPair("pay", "跳转到webView的URL:" + url);
                        Intent intent = new Intent(activity, WebViewActivity.class);
                        intent.putExtra("url", url);

                        // 101 is the request code for the web payment; Android delivers its result
                        // to the activity, not to this page.
                        activity.startActivityForResult(intent,
                                101);

                    } else {
                        // The amount is read from the input again here, so the order uses whatever
                        // the field holds when this response arrives.
                        String money = moneyInput.getText().toString();
                        String bankAccounter = selectedCard.code;

                        ApiRequests.requestPayOrder(activity, true, false,
                                "正在加载数据",
                                this, statePayOrder, "2", bankAccounter, money);
                    }
                }
                break;
        }
    }


    @Override
    public void onServerError(ApiTask task, RequestException error, int type) {
        CommonUtils.showToast(activity, error.message);
    }

    @Override
    public void onError(ApiTask task, RequestException error, int type) {

    }

    @Override
    public void onCancel(ApiTask task, int type) {

    }

    // Handles the result reported by the payment SDK
    private Handler createHandler() {
        return new Handler() {
            public void handleMessage(Message msg) {
                // msg.obj is the payer's result string, which is parsed as JSON below.
                String strRet = (String) msg.obj;

                switch (msg.what) {
                    case statePayOrder: {
                        // The outcome depends on ret_code and result_pay. "0000" with SUCCESS
                        // reports the raw result to the server. "0000" with any other result, or
                        // any code other than "2008", shows ret_msg and the code. "2008" shows a
                        // dialog only when result_pay is PROCESSING.
                        JSONObject objContent = BaseHelper.string2JSON(strRet);
                        String retCode = objContent.optString("ret_code");
                        String retMsg = objContent.optString("ret_msg");

                        if ("0000".equals(retCode)) {
                            if ("SUCCESS"
                                    .equalsIgnoreCase(objContent
                                            .optString("result_pay"))) {
                                BaseHelper.showDialog(activity,
                                        "提示",
                                        "支付成功，交易状态码：" + retCode,
                                        android.R.drawable.ic_dialog_alert);

                                // The unparsed strRet is sent, and onSuccess for stateRechargeDone
                                // then closes the page.
                                ApiRequests.submitRechargeResult(activity, true, false, "正在加载数据",
                                        RechargeSubView.this, stateRechargeDone, strRet);

                            } else {
                                BaseHelper.showDialog(activity, "提示", retMsg
                                                + "，交易状态码:" + retCode,
                                        android.R.drawable.ic_dialog_alert);
                            }

                        } else if ("2008".equals(retCode)) {
                            if ("PROCESSING"
                                    .equalsIgnoreCase(objContent
                                            .optString("result_pay"))) {
                                BaseHelper.showDialog(activity,
                                        "提示",
                                        objContent.optString("ret_msg") + "交易状态码："
                                                + retCode,
                                        android.R.drawable.ic_dialog_alert);
                            }
                        } else {
                            BaseHelper.showDialog(activity, "提示", retMsg + "，交易状态码:"
                                            + retCode,
                                    android.R.drawable.ic_dialog_alert);

                        }
                    }

                    // The statePayOrder block continues into this case, which only breaks.
                    default:
                        break;
                }

                super.handleMessage(msg);
            }
        };
    }


}
