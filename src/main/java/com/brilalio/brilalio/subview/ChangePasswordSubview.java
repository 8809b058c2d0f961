/*
 * Form for changing the login password. The next button checks the three fields in a fixed order
 * and shows a toast for the first check that fails. Only when all checks pass does it send the old
 * and new passwords through ApiRequests.changePassword, with this page as the callback. Any
 * successful response shows a toast and pops the page, server errors show their message, and other
 * errors and cancellation are silent.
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
import com.brilalio.brilalio.network.RequestException;
import com.brilalio.brilalio.util.CommonUtils;

public class ChangePasswordSubview extends BaseSubview implements
        OnClickListener, ApiTask.ApiCallback {

    private EditText oldPasswordEdit;
    private EditText newPasswordEdit;
    private EditText confirmPasswordEdit;



    private Button nextButton;

    public ChangePasswordSubview(CMMMainActivity activity) {
        super(activity);
    }

    @Override
    void initView() {
        rootView = layoutInflater.inflate(R.layout.change_login_pwd_subview, null);

        oldPasswordEdit = (EditText) rootView.findViewById(R.id.old_password);
        newPasswordEdit = (EditText) rootView.findViewById(R.id.new_password);
        confirmPasswordEdit = (EditText) rootView.findViewById(R.id.again_new_password);

        nextButton = (Button) rootView.findViewById(R.id.next);

        nextButton.setOnClickListener(this);
    }

    @Override
    public String getTitle() {
        return "修改登录密码";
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next:
                if (TextUtils.isEmpty(oldPasswordEdit.getText().toString())) {
                    CommonUtils.showToast(activity, "请输入当前使用的密码！");
                } else if (TextUtils.isEmpty(newPasswordEdit.getText().toString())) {
                    CommonUtils.showToast(activity, "请输入新密码");
                } else if (TextUtils.isEmpty(confirmPasswordEdit.getText().toString())) {
                    CommonUtils.showToast(activity, "请重复输入新密码！");
                } else if (confirmPasswordEdit.getText().length() < 6 || confirmPasswordEdit.getText().length() > 12) {
                    CommonUtils.showToast(activity, "密码长度应在6-12位之间！");
                } else if (!newPasswordEdit.getText().toString().equals(confirmPasswordEdit.getText().toString())) {
                    CommonUtils.showToast(activity, "两次输入的密码不一致！");
                } else {
                    // The confirmation text is sent as the new password, and at this point it
                    // equals the new-password field. The request code is 0, which onSuccess does
                    // not check.
                    ApiRequests.changePassword(activity, true, false, "正在加载数据", this, 0, oldPasswordEdit.getText().toString(), confirmPasswordEdit.getText().toString());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void refresh() {
        super.refresh();

    }

    @Override
    public void onStart(ApiTask task) {

    }

    @Override
    public void onSuccess(ApiTask task, Object responseData, int requestCode) {

        // Any successful response, whatever its request code or data, is treated as a changed
        // password and closes the page.
        CommonUtils.showToast(activity, "修改密码成功！");
        getController().popPage();

    }

    @Override
    public void onServerError(ApiTask task, RequestException error, int requestCode) {

        // Shows the message carried by the RequestException.
        CommonUtils.showToast(activity, error.message);
    }

    @Override
    public void onError(ApiTask task, RequestException error, int requestCode) {

    }

    @Override
    public void onCancel(ApiTask task, int requestCode) {

    }
}
