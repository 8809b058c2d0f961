/*
 * Takes a new login password, checks it, and sends a reset request with the phone number and
 * verification code found in the controller. refresh copies those two values into fields, so they
 * stay null unless refresh has run before submit. A successful reply pops two pages off the
 * controller.
 */
package com.brilalio.brilalio.subview;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.brilalio.brilalio.CMMMainActivity;
import com.brilalio.brilalio.R;
import com.brilalio.brilalio.api.ApiRequests;
import com.brilalio.brilalio.network.ApiTask;
import com.brilalio.brilalio.network.RequestException;
import com.brilalio.brilalio.util.CommonUtils;
import com.brilalio.brilalio.util.ExtraKeys;

/**
 *【重置密码】密码设置页
 */
public class SetPasswordPage extends BaseSubview implements View.OnClickListener, ApiTask.ApiCallback {
    private EditText passwordEdit, confirmEdit;
    private Button submitButton;

    /**
     * Code and phone number read from controller attributes in refresh; null until then.
     */
    private String verifyCode;
    private String phone;
    public SetPasswordPage(CMMMainActivity activity) {
        super(activity);
    }

    @Override
    void initView() {
        rootView = layoutInflater.inflate(R.layout.forget_pwd_and_set_pwd, null);
        this.passwordEdit = (EditText) rootView.findViewById(R.id.input_password);
        this.confirmEdit = (EditText) rootView.findViewById(R.id.again_pwd);
        this.submitButton = (Button) rootView.findViewById(R.id.complate);
        rootView.findViewById(R.id.back_arrow).setOnClickListener(this);
        rootView.findViewById(R.id.back_bt).setOnClickListener(this);
        this.submitButton.setOnClickListener(this);
    }

    @Override
    public void refresh() {
        // Reads the values that ForgetPasswordPage stores under the same ExtraKeys, picking up new
        // ones on every refresh.
        verifyCode=(String) getController().getAttribute(ExtraKeys.forgetLoginCode);
        phone=(String) getController().getAttribute(ExtraKeys.forgetLoginPhone);
        super.refresh();
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public int getTitleBarVisibility() {
        // The shared title bar is hidden; the layout's back controls take its place.
        return View.GONE;
    }

    @Override
    public void onClick(View v) {
        if(v.getId()== R.id.complate){
            // The checks run in order and stop at the first failure: empty password, empty
            // confirmation, length, then match.
            if (TextUtils.isEmpty(passwordEdit.getText().toString())) {
                CommonUtils.showToast(activity, "请输入登录密码！");
                return;
            }
            if (TextUtils.isEmpty(confirmEdit.getText().toString())) {
                CommonUtils.showToast(activity, "请再次输入登录密码！");
                return;
            }
            // The length bounds are inclusive, so 6 or 12 characters pass and 5 or 13 are
            // rejected; only the first field is measured, and the match check covers the second.
            if (passwordEdit.length() < 6 || passwordEdit.length() > 12) {
                CommonUtils.showToast(activity, "密码长度应在6-12位之间！");
                return;
            }
            if (!passwordEdit.getText().toString().equals(confirmEdit.getText().toString())) {
                CommonUtils.showToast(activity, "两次输入的密码不一致！");
                return;
            }
            // The confirmation text is sent, which equals the password once the match check has
            // passed.
            ApiRequests.resetLoginPassword(activity, true, false, "正在加载数据", this,
                    0, this.phone, this.confirmEdit.getText().toString(), this.verifyCode);
        }
        // Handled outside the submit branch so that both back controls close the page.
        if (v.getId() == R.id.back_arrow || v.getId() == R.id.back_bt){
            getController().popPage();
        }
    }

    @Override
    public void onStart(ApiTask task) {

    }

    @Override
    public void onSuccess(ApiTask task, Object result, int requestCode) {
        // Every successful reply is treated as the reset, since it is the only request this page
        // sends.
        CommonUtils.showToast(activity, "设置成功！");
        getController().popPage();
        // A second pop also closes the page beneath this one, stepping back past the code-entry
        // step when that page opened this one.
        getController().popPage();
    }

    @Override
    public void onServerError(ApiTask task, RequestException ex, int requestCode) {
        CommonUtils.showToast(activity, ex.message);
    }

    @Override
    public void onError(ApiTask task, RequestException ex, int requestCode) {

    }

    @Override
    public void onCancel(ApiTask task, int requestCode) {

    }
}
