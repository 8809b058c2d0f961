/*
 * Lets the user set a six-digit payment password by typing it twice. Text watchers cap each field
 * at six characters and move focus to the second field once the first is full. The confirm button
 * checks both fields and sends the first one through setPayPassword, with this object as the
 * callback. refresh reads whether the page was opened from the account area, and onSuccess uses
 * that flag and the hasAccount attribute to choose the next page. An analytics event is reported
 * every time the view is built.
 */
package com.brilalio.brilalio.subview;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.brilalio.brilalio.CMMMainActivity;
import com.brilalio.brilalio.R;
import com.brilalio.brilalio.api.ApiRequests;
import com.brilalio.brilalio.navigation.PageId;
import com.brilalio.brilalio.network.ApiTask;
import com.brilalio.brilalio.network.RequestException;
import com.brilalio.brilalio.util.CommonUtils;
import com.brilalio.brilalio.util.ExtraKeys;
import com.brilalio.brilalio.widge.KeyboardPopup;
import com.umeng.analytics.MobclickAgent;

public class PayPasswordSubview extends BaseSubview implements View.OnClickListener, ApiTask.ApiCallback {

    private EditText payPasswordInput;//密码输入框
    private EditText repeatInput;//重复输入密码框
    private Button confirmButton;
    private View rootLayout;
    private KeyboardPopup keyboardPopup;
    /**
     * Tags the setPayPassword request, and onSuccess acts only on responses that carry this value.
     */
    private final int requestCode = 0x0000;//请求code
    /**
     * Set from the is_form_acount attribute in refresh. When the attribute is absent the previous
     * value is kept, which starts as false.
     */
    private boolean fromAccount;//我的账户来的

    public PayPasswordSubview(CMMMainActivity activity) {
        super(activity);

    }

    @Override
    void initView() {
        //友盟
        MobclickAgent.onEvent(activity, "userSetPayPwd");
        rootView = layoutInflater.inflate(R.layout.pay_password, null);
        rootLayout = rootView.findViewById(R.id.rootView);
        keyboardPopup = new KeyboardPopup();
        // 初始化
        confirmButton = ((Button) rootView.findViewById(R.id.compleat));
        payPasswordInput = ((EditText) rootView.findViewById(R.id.pay_poassword_input));
        repeatInput = ((EditText) rootView.findViewById(R.id.repeat_pay_poassword_input));
        confirmButton.setOnClickListener(this);
        //监听器
        payPasswordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //如果输入数字大于6个
                if (s.length() > 6) {
                    CommonUtils.showToast(activity, "支付密码为6位数字！");
                    // Keeps all but the last character. setText calls this watcher again with the
                    // shorter text, so a seventh character here also reaches the length-6 branch
                    // and moves focus to repeatInput.
                    payPasswordInput.setText(s.subSequence(0, s.length() - 1));
                }
                //输入等于6位，则焦点跳到第二个框
                if (s.length() == 6) {
                    // Once the first field is full, focus moves on without the user tapping the
                    // second field.
                    repeatInput.requestFocus();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        repeatInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //数字输入大于6个
                if (s.length() > 6) {
                    CommonUtils.showToast(activity, "支付密码为6位数字！");
                    // Trims the same way as the first field, but without any focus change.
                    repeatInput.setText(s.subSequence(0, s.length() - 1));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public String getTitle() {
        return "设置支付密码";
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
    public void onHide() {
        super.onHide();
        keyboardPopup.hide();
    }

    @Override
    public void refresh() {
        // The attribute is cast to Boolean, so when present it must have been stored as a Boolean.
        if (getController().getAttribute("is_form_acount") != null) {
            fromAccount = (Boolean) getController().getAttribute("is_form_acount");
        }
        super.refresh();
    }

    @Override
    public String getLeftButtonText() {
        return "返回";
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        switch (vId) {
            case R.id.compleat:
                // Checks run in order and stop at the first failure: empty first field, then empty
                // second field, then a text mismatch. Length is not checked here, because the
                // watchers already cap each field at six characters.
                if (TextUtils.isEmpty(payPasswordInput.getText().toString())) {
                    CommonUtils.showToast(activity, "情输入支付密码！");
                } else if (TextUtils.isEmpty(repeatInput.getText().toString())) {
                    CommonUtils.showToast(activity, "情再次输入支付密码！");
                } else if (!payPasswordInput.getText().toString().equals(repeatInput.getText().toString())) {
                    CommonUtils.showToast(activity, "两次输入的支付密码不一致！");
                } else {
                    // Only the first field's text is sent; the repeat field is used only for the
                    // equality check.
                    ApiRequests.setPayPassword(activity, true, false, "正在加载数据", PayPasswordSubview.this, requestCode,
                            payPasswordInput.getText().toString());
                }
                break;
        }
    }

    @Override
    public void onStart(ApiTask task) {

    }

    @Override
    public void onSuccess(ApiTask task, Object result, int requestCode) {
        if (requestCode == this.requestCode) {
            // The page is popped on every matching success. A follow-up page is chosen only when
            // the user did not come from the account area.
            getController().popPage();
            // The hasAccount extra (stored by the product detail page's buy check) is cast and
            // unboxed, so it must be set whenever this path runs.
            if (!fromAccount) {
                if (!((Boolean) getController().getAttribute(ExtraKeys.hasAccount))) {
                    getController().showPage(PageId.OPENCHANNELACCOUNT);
                } else {
                    getController().showPage(PageId.TENDERINPUTMONEY);
                }
            }

        }
    }

    @Override
    public void onServerError(ApiTask task, RequestException e, int requestCode) {
        // Shows the server's message text directly as the toast.
        CommonUtils.showToast(activity, e.message);

    }

    @Override
    public void onError(ApiTask task, RequestException e, int requestCode) {

    }

    @Override
    public void onCancel(ApiTask task, int requestCode) {

    }
}
