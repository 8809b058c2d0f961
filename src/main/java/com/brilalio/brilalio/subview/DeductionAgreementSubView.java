/*
 * Shows a product name and a deal amount for a purchase. Once the agreement box is checked, the
 * confirm button starts the pay password activity with the product id, share and ticket code.
 * refresh has to run before the confirm button is used, because it loads those three values and
 * the product info from the controller. When an amount is stored under moneyAmount, that amount is
 * shown instead of the share and the agreement layout is hidden. The pay activity's outcome
 * returns through onActivityResult, which opens the failure, success or reset-password page
 * according to its result extra.
 */
package com.brilalio.brilalio.subview;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.brilalio.brilalio.CMMMainActivity;
import com.brilalio.brilalio.PayPasswordActivity;
import com.brilalio.brilalio.R;
import com.brilalio.brilalio.api.ApiRequests;
import com.brilalio.brilalio.model.TermInfo;
import com.brilalio.brilalio.navigation.LinkType;
import com.brilalio.brilalio.navigation.PageId;
import com.brilalio.brilalio.network.ApiTask;
import com.brilalio.brilalio.network.RequestException;
import com.brilalio.brilalio.util.CommonUtils;
import com.brilalio.brilalio.util.ExtraKeys;

/**
 * 扣款协议信息
 */
public class DeductionAgreementSubView extends BaseSubview {

    /**
     * 扣款协议check box
     */
    private CheckBox agreeCheckBox;

    /**
     * productInfo
     */
    private TermInfo productInfo;

    /**
     * UI
     */
    private TextView productNameText, dealNumberText;

    /**
     * 确定按钮
     */
    private Button confirmButton;

    /**
     * 支付协议
     */
    private TextView agreementLinkText;

    /**
     * Filled by refresh from the controller and sent as extras to the pay activity; they are null
     * until refresh runs.
     */
    private String productId, share, ticketCode;

    /**
     * Request code for the agreement download. It travels to the request helper and back to the
     * callback, which does not check it.
     */
    private static final Integer PAY_REQUEST_CODE = 101;

    public DeductionAgreementSubView(CMMMainActivity activity) {
        super(activity);
    }

    @Override
    void initView() {
        rootView = layoutInflater.inflate(R.layout.confirm_dender_subview, null);
        agreementLinkText = (TextView) rootView.findViewById(R.id.agree);
        confirmButton = (Button) rootView.findViewById(R.id.confirm_deder_bt);
        agreeCheckBox = (CheckBox) rootView.findViewById(R.id.check_agree);
        productNameText = (TextView) rootView.findViewById(R.id.pro_name);
        dealNumberText = (TextView) rootView.findViewById(R.id.dender_num);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent until the box is checked; the toast is the only feedback.
                if (!agreeCheckBox.isChecked()) {
                    CommonUtils.showToast(activity, "\u652f\u4ed8\u6263\u6b3e\u534f\u8bae\uff01");
                } else {
                    Intent intent = new Intent(activity, PayPasswordActivity.class);
                    intent.putExtra("productId", productId);
                    intent.putExtra("share", share);
                    intent.putExtra("ticketCode", ticketCode);
                    // Started with request code 100. onActivityResult acts on the answer when the
                    // result code is 100.
                    activity.startActivityForResult(intent, 100);
                }
            }
        });
        agreementLinkText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPayAgreement();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result code goes straight to the superclass.
        if (resultCode == 100) {
            // Result N opens the failure page only when a message is present, storing the message
            // under error_message first; N without a message stays on this page. Y shows a toast
            // and the success page, F opens the reset-password page, and any other value does
            // nothing.
            if (data.getStringExtra("result").equals("N")) {
                if (data.getStringExtra("message") != null) {
                    getController().putAttribute("error_message", data.getStringExtra("message"));
                    getController().showPage(PageId.BUYFAILED);
                }
            } else if (data.getStringExtra("result").equals("Y")) {
                CommonUtils.showToast(activity, "\u4e0b\u5355\u7533\u8d2d\u6210\u529f\uff01");
                getController().showPage(PageId.BUYSUCCESS);
            } else if (data.getStringExtra("result").equals("F")) {
                getController().showPage(PageId.RESETPAYPASSWORD);
            }

        }
        // Called for every result, including the ones handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public String getTitle() {
        return "\u8d2d\u4e70\u4e0b\u5355";
    }

    @Override
    public View.OnClickListener getLeftButtonListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getController().popPage();
            }
        };
    }

    @Override
    public void refresh() {
        productInfo = (TermInfo) getController().getAttribute(ExtraKeys.proDetail);

        productId = (String) getController().getAttribute(ExtraKeys.proId);
        share = (String) getController().getAttribute(ExtraKeys.moneyCount);
        ticketCode = (String) getController().getAttribute(ExtraKeys.ticketCode);

        // A stored amount takes precedence over the share: the amount is shown and the agreement
        // layout is hidden. Without one, the share is shown.
        if (getController().getAttribute(ExtraKeys.moneyAmount) != null) {
            // Concatenating with an empty string turns any stored object into text; an Integer
            // 500, for example, becomes 500.
            dealNumberText.setText("" + getController().getAttribute(ExtraKeys.moneyAmount));
            rootView.findViewById(R.id.agree_layout).setVisibility(View.GONE);
        } else {
            dealNumberText.setText(share);
        }
        productNameText.setText(productInfo.imageUrl);
        super.refresh();
    }

    @Override
    public String getLeftButtonText() {
        return "\u8fd4\u56de";
    }

    /**
     * Downloads the payment agreement and opens it in the web view page.
     */
    private void showPayAgreement() {
        // Shows a progress message while downloading. Server errors become a toast, and other
        // errors and cancels do nothing.
        ApiRequests.loadPayAgreement(activity, true, false, "\u6570\u636e\u52a0\u8f7d\u4e2d...", new ApiTask.ApiCallback() {
            @Override
            public void onStart(ApiTask task) {

            }

            @Override
            public void onSuccess(ApiTask task, Object data, int requestCode) {
                openAgreementPage(data, "\u652f\u4ed8\u6263\u6b3e\u534f\u8bae");
            }

            @Override
            public void onServerError(ApiTask task, RequestException error, int requestCode) {
                CommonUtils.showToast(activity, error.message);
            }

            @Override
            public void onError(ApiTask task, RequestException error, int requestCode) {

            }

            @Override
            public void onCancel(ApiTask task, int requestCode) {

            }
        }, PAY_REQUEST_CODE.intValue());
    }

    /**
     * The result is cast to a String and passed to the web view page as HTML. All three attributes
     * are set before showPage, so they are in place when that page opens.
     */
    private void openAgreementPage(Object result, String title) {
        final String content = (String) result;
        getController().putAttribute(ExtraKeys.webviewTitle, title);
        getController().putAttribute(ExtraKeys.webviewContent, content);
        getController().putAttribute(ExtraKeys.webviewType, LinkType.HTML);
        getController().showPage(PageId.WEBVIEW);

    }

}
