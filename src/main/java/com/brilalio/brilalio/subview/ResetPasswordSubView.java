/*
 * Takes a new login password twice and sends it to the reset request, together with a phone number
 * and verification code left by the previous page. refresh reads those two values from the
 * controller's attributes on each display. The submit button checks the inputs and calls
 * ApiRequests.resetLoginPassword with this page as callback. Any success, whatever its type or
 * data, closes two pages, and a server error is shown as a centered toast.
 */
package com.brilalio.brilalio.subview;

import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.brilalio.brilalio.CMMMainActivity;
import com.brilalio.brilalio.R;
import com.brilalio.brilalio.api.ApiRequests;
import com.brilalio.brilalio.network.ApiTask;
import com.brilalio.brilalio.network.ApiTask.ApiCallback;
import com.brilalio.brilalio.network.RequestException;
import com.brilalio.brilalio.util.CommonUtils;
import com.brilalio.brilalio.util.ExtraKeys;

public class ResetPasswordSubView extends BaseSubview implements
        ApiCallback {

    private EditText passwordInput;
    private EditText confirmInput;
    private Button submitButton;
    private String phoneNumber;
    private String verifyCode;

    public ResetPasswordSubView(CMMMainActivity activity) {
        super(activity);
    }

    @Override
    void initView() {
        rootView = layoutInflater.inflate(R.layout.reset_password_subview,
                null);

        passwordInput = (EditText) rootView.findViewById(R.id.login_pwd);
        confirmInput = (EditText) rootView.findViewById(R.id.login_pwd_again);
        submitButton = (Button) rootView.findViewById(R.id.complate);

        submitButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Checks run in order and stop at the first failure: password empty, confirmation
                // empty, then an exact string mismatch, so "abc" against "abC" is rejected.
                if (TextUtils.isEmpty(passwordInput.getText().toString())) {
                    CommonUtils.showToast(activity, "请输入登录密码");
                    return;
                } else if (TextUtils.isEmpty(confirmInput.getText().toString())) {
                    CommonUtils.showToast(activity, "请再次输入登录密码");
                    return;
                } else if (!passwordInput.getText().toString()
                        .equals(confirmInput.getText().toString())) {
                    CommonUtils.showToast(activity, "两次输入的密码不一致");
                    return;
                }

                // Sends the phoneNumber and verifyCode read in refresh, so they reflect the extras
                // as of the last display.
                ApiRequests.resetLoginPassword(activity, true, false, "正在加载数据", ResetPasswordSubView.this,
                        0, phoneNumber, passwordInput.getText().toString(), verifyCode);
            }
        });
    }

    @Override
    public String getTitle() {
        return "设置登录密码";
    }

    @Override
    public void refresh() {
        // phoneNumber is read from ExtraKeys.phoneNum and verifyCode from
        // ExtraKeys.findPwdBackCode. The page that opens this one must store them under these
        // keys.
        phoneNumber = (String) getController().getAttribute(ExtraKeys.phoneNum);
        verifyCode = (String) getController().getAttribute(ExtraKeys.findPwdBackCode);
        super.refresh();
    }

    @Override
    public OnClickListener getLeftButtonListener() {
        return new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancel closes only this page, while a successful reset pops two.
                getController().popPage();
            }
        };
    }

    @Override
    public String getLeftButtonText() {
        return "取消";
    }

    @Override
    public void onStart(ApiTask task) {

    }

    @Override
    public void onSuccess(ApiTask task, Object data, int type) {
        // The two popPage calls close this page and the one beneath it in one step.
        CommonUtils.showCenterToast(activity, "重置密码成功");
        getController().popPage();
        getController().popPage();
    }

    @Override
    public void onServerError(ApiTask task, RequestException error, int type) {
        CommonUtils.showCenterToast(activity, error.message);
    }

    @Override
    public void onError(ApiTask task, RequestException error, int type) {

    }

    @Override
    public void onCancel(ApiTask task, int type) {

    }

}
