/*
 * Lets the user reset the six-digit payment password by entering an ID number, the new password
 * twice and an SMS code, then sends the reset request. Taps on the two password fields go to this
 * class's onClick, which hides the system keyboard and wires a custom KeyboardPopup to the tapped
 * field. Both network calls report back through the ApiCallback methods, told apart by request
 * code. A sent code starts a once-per-second countdown on the button, and a successful reset pops
 * the page.
 */
package com.brilalio.brilalio.subview;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.Button;
import android.widget.EditText;

import com.brilalio.brilalio.CMMMainActivity;
import com.brilalio.brilalio.R;
import com.brilalio.brilalio.api.ApiRequests;
import com.brilalio.brilalio.network.ApiTask;
import com.brilalio.brilalio.network.RequestException;
import com.brilalio.brilalio.util.CommonUtils;
import com.brilalio.brilalio.widge.KeyboardPopup;
import com.brilalio.brilalio.widge.KeyboardView;

public class ResetPayPwdSubview extends BaseSubview implements OnClickListener, ApiTask.ApiCallback {
    private View rootLayout;
    private KeyboardPopup keyboardPopup;
    private EditText payPwdInput, payPwdAgainInput, identityNumberInput, inputCodeInput;
    private Button completeButton, getCodeButton;
    /**
     * Request codes passed to ApiRequests and handed back in onSuccess, so one callback can tell
     * the code request from the reset request.
     */
    private final int sendCodeRequest = 0, resetPwdRequest = 1;
    /**
     * countdownMessage is the Handler message id for each countdown tick; countdownSeconds holds
     * the seconds left and is set back to 60 whenever a code is sent.
     */
    private int countdownMessage = 1, finishMessage = 2, countdownSeconds = 60;

    public ResetPayPwdSubview(CMMMainActivity activity) {
        super(activity);
    }

    @Override
    void initView() {
        rootView = layoutInflater.inflate(R.layout.reset_pay_pwd_subview, null);
        rootLayout = rootView.findViewById(R.id.rootView);
        // One popup instance serves both password fields, so hiding it in onHide or when the code
        // field changes focus acts on whichever field it was last shown for.
        keyboardPopup=new KeyboardPopup();
        payPwdAgainInput = (EditText) rootView.findViewById(R.id.pay_pwd_again);
        payPwdInput = (EditText) rootView.findViewById(R.id.pay_pwd);
        identityNumberInput = (EditText) rootView.findViewById(R.id.identity_number);
        inputCodeInput = (EditText) rootView.findViewById(R.id.input_code);
        completeButton = (Button) rootView.findViewById(R.id.compleam);
        getCodeButton = (Button) rootView.findViewById(R.id.get_code_bt);
        payPwdInput.setOnClickListener(this);
        payPwdAgainInput.setOnClickListener(this);
        completeButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Checks run in a fixed order and only the first failing one shows a toast. For
                // example, a 5-character password that matches its repeat stops at the length
                // check, before the code field is looked at.
                if (TextUtils.isEmpty(identityNumberInput.getText().toString())) {
                    CommonUtils.showToast(activity, "请输入身份证号！");
                } else if (TextUtils.isEmpty(payPwdInput.getText().toString())) {
                    CommonUtils.showToast(activity, "请输入支付密码！");
                } else if (TextUtils.isEmpty(payPwdAgainInput.getText().toString())) {
                    CommonUtils.showToast(activity, "请再次输入支付密码！");
                } else if (payPwdInput.getText().toString().length() != 6) {
                    CommonUtils.showToast(activity, "支付密码为6位数字！");
                } else if (!payPwdInput.getText().toString().equals(payPwdAgainInput.getText().toString())) {
                    CommonUtils.showToast(activity, "两次输入的支付密码不一致！");
                } else if (TextUtils.isEmpty(inputCodeInput.getText().toString())) {
                    CommonUtils.showToast(activity, "请输入验证码！");
                } else {
                    ApiRequests.resetPayPassword(activity, true, false, "正在加载数据", ResetPayPwdSubview.this, resetPwdRequest, payPwdInput.getText().toString().trim(), payPwdAgainInput.getText().toString().trim(), inputCodeInput.getText().toString().trim(), identityNumberInput.getText().toString().trim());
                }
            }
        });
        // The listener ignores hasFocus, so the payment keyboard is hidden both when the code
        // field gains focus and when it loses it.
        inputCodeInput.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (v == inputCodeInput) {
                    keyboardPopup.hide();
                }
            }
        });
        getCodeButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ApiRequests.sendResetPayPasswordCode(activity, true, false, "正在加载数据", ResetPayPwdSubview.this, sendCodeRequest);
            }
        });
    }

    @Override
    public void refresh() {
        super.refresh();
    }

    @Override
    public void onHide() {
        keyboardPopup.hide();
        super.onHide();
    }

    @Override
    public String getTitle() {
        return "重置支付密码";
    }

    @Override
    public OnClickListener getLeftButtonListener() {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                getController().popPage();
            }
        };
    }

    @Override
    public String getLeftButtonText() {
        return "返回";
    }

    @Override
    public void onStart(ApiTask task) {

    }

    @Override
    public void onSuccess(ApiTask task, Object data, int requestCode) {
        // After a code is sent the button is disabled and the first tick is queued one second
        // later; the handler keeps queuing the following ticks itself.
        if (requestCode == sendCodeRequest) {
            CommonUtils.showToast(activity, "验证码已发送！");
            getCodeButton.setEnabled(false);
            countdownSeconds = 60;
            countdownHandler.sendEmptyMessageDelayed(countdownMessage, 1000);
        }
        if (requestCode == resetPwdRequest) {
            CommonUtils.showToast(activity, "支付密码已重置成功！");
            getController().popPage();
        }
    }

    @Override
    public void onServerError(ApiTask task, RequestException error, int requestCode) {
        // Server errors are shown as their message text. onError and onCancel below leave the
        // screen unchanged.
        CommonUtils.showToast(activity, error.message);
    }

    @Override
    public void onError(ApiTask task, RequestException error, int requestCode) {

    }

    @Override
    public void onCancel(ApiTask task, int requestCode) {

    }

    // Counts down once per second until the code button can be used again
    Handler countdownHandler = new Handler() {
        // A tick with time left decrements first and then shows the new value. Starting from 60,
        // the button reads 59, 58 and so on down to 0, and the tick after 0 re-enables it with the
        // original label, about 61 seconds in all.
        public void dispatchMessage(Message msg) {
            if (msg.what == countdownMessage) {
                if (countdownSeconds > 0) {
                    countdownSeconds--;
                    countdownHandler.sendEmptyMessageDelayed(countdownMessage, 1000);
                    getCodeButton.setText("剩余" + countdownSeconds + "秒");
                } else {
                    getCodeButton.setEnabled(true);
                    getCodeButton.setText("获取验证码");
                }
            }
            super.dispatchMessage(msg);
        }
    };
    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.pay_pwd) {
            activity.hideKeyboard(payPwdInput);
            // The popup is given two fifths of the screen height, computed in integer arithmetic.
            // On a 1920-pixel screen that is 1920 / 5 * 2 = 768.
            keyboardPopup.show(activity, rootLayout, payPwdInput, CommonUtils.getScreenHeight(activity) / 5 * 2, new KeyboardView.KeyboardListener() {

                @Override
                public void onDelete() {
                    String content = payPwdInput.getText().toString();
                    if (!TextUtils.isEmpty(content)) {
                        // Delete drops the last character by rewriting the whole text; on an empty
                        // field it does nothing.
                        payPwdInput.setText(content.subSequence(0, content.length() - 1));
                    }
                }

                @Override
                public void onClose() {
                    keyboardPopup.hide();
                }

                @Override
                public void onInput(String str) {
                    // Keys are appended at the end of the field whatever the cursor position. The
                    // six-digit rule is only checked when the complete button is pressed.
                    payPwdInput.append(str);
                }
            });
        }
        // Same wiring as above but bound to the repeat field, so each popup session edits only the
        // field that was tapped.
        if (id == R.id.pay_pwd_again) {
            activity.hideKeyboard(payPwdAgainInput);
            keyboardPopup.show(activity, rootLayout, payPwdAgainInput, CommonUtils.getScreenHeight(activity) / 5 * 2, new KeyboardView.KeyboardListener() {

                @Override
                public void onDelete() {
                    String content = payPwdAgainInput.getText().toString();
                    if (!TextUtils.isEmpty(content)) {
                        payPwdAgainInput.setText(content.subSequence(0, content.length() - 1));
                    }
                }

                @Override
                public void onClose() {
                    keyboardPopup.hide();
                }

                @Override
                public void onInput(String str) {
                    payPwdAgainInput.append(str);
                }
            });
        }
    }

}
