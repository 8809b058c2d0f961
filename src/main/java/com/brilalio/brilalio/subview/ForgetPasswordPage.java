/*
 * Lets a user who forgot the login password request a verification code for a phone number and
 * enter it before moving on. The get-code button checks the number and sends the code request with
 * request code 0. A successful reply disables the button and starts a countdown driven by
 * timerHandler messages, which re-enables the button when the count runs out. The next button
 * stores the phone number and the code under ExtraKeys in the controller and then shows the
 * FORGETPWDANDSETPWD page. Apart from checking that the code field is not empty, this page does
 * not check the code.
 */
package com.brilalio.brilalio.subview;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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
import com.brilalio.brilalio.util.StringUtils;

/**
 *【重置密码】找回密码
 */
public class ForgetPasswordPage extends  BaseSubview implements View.OnClickListener,ApiTask.ApiCallback{
    private Button getCodeButton, nextButton;
    private EditText phoneEdit, codeEdit;

    public ForgetPasswordPage(CMMMainActivity activity) {
        super(activity);
    }

    @Override
    void initView() {
        rootView = layoutInflater.inflate(R.layout.forget_password, null);
        this.getCodeButton = (Button) rootView.findViewById(R.id.get_code_bt);
        this.phoneEdit = (EditText) rootView.findViewById(R.id.input_phone);
        this.codeEdit = (EditText) rootView.findViewById(R.id.input_code);
        this.nextButton = (Button) rootView.findViewById(R.id.next);
        // Both back controls share onClick with the two buttons.
        rootView.findViewById(R.id.back_arrow).setOnClickListener(this);
        rootView.findViewById(R.id.back_bt).setOnClickListener(this);
        this.getCodeButton.setOnClickListener(this);
        this.nextButton.setOnClickListener(this);
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public int getTitleBarVisibility() {
        // The shared title bar is hidden; the layout's own back_arrow and back_bt controls take
        // its place.
        return View.GONE;
    }

    @Override
    public void onStart(ApiTask task) {

    }

    @Override
    public void onSuccess(ApiTask task, Object result, int requestCode) {
        // Request code 0 is the code request; disabling the button and setting the count to 60
        // blocks a second request until the countdown ends.
        if (requestCode == 0){
            CommonUtils.showToast(activity, "验证码已发送！");
            getCodeButton.setEnabled(false);
            countdown=60;
            // The first tick comes after one second; from then on the handler reschedules itself
            // every second.
            timerHandler.sendEmptyMessageDelayed(MSG_TICK, 1000);
        }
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

    @Override
    public void onClick(View v) {
        // The switch covers the two action buttons; the back controls fall through it to the check
        // below.
        switch (v.getId()){
            case R.id.get_code_bt://获取验证码
                if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
                    CommonUtils.showToast(activity, "请输入手机号码");
                } else if (!StringUtils.isPhoneNumber(phoneEdit.getText().toString())) {
                    CommonUtils.showToast(activity, "请输入正确的的手机号码");
                } else {
                    ApiRequests.sendResetLoginPasswordCode(activity, true, false, "正在加载数据",
                            this, 0, phoneEdit.getText().toString());
                }
                break;
            case R.id.next: //下一步
                // Only an empty code is rejected; the phone field is stored as it stands, even if
                // no code was requested.
                if (TextUtils.isEmpty(codeEdit.getText().toString())) {
                    CommonUtils.showToast(activity, "请输入验证码");
                } else {
                    // The phone number and code are handed to the next page through controller
                    // attributes under ExtraKeys.
                    getController().putAttribute(ExtraKeys.forgetLoginPhone,this.phoneEdit.getText().toString());
                    getController().putAttribute(ExtraKeys.forgetLoginCode,this.codeEdit.getText().toString());
                    getController().showPage(PageId.FORGETPWDANDSETPWD);
                }
                break;
        }
        // Either back control closes this page.
        if (v.getId() == R.id.back_arrow || v.getId() == R.id.back_bt){
            getController().popPage();
        }
    }

    /**=============================验证码 60s 倒计时===等待用户获取验证码================================= **/
    private final int IDLE_STATE = 0;
    private int MSG_TICK = 1;
    private int MSG_DONE = 2;
    /**
     * Seconds left before the button can be used again; set to 60 on each successful request.
     */
    private int countdown = 60;
    /**
     * Bound to the looper of the thread that builds the page. Trace: starting from 60, ticks show
     * 59 down to 0 over 60 seconds, and the 61st tick finds 0, re-enables the button and stops
     * rescheduling.
     */
    Handler timerHandler = new Handler() {

        @Override
        public void dispatchMessage(Message msg) {
            if (msg.what == MSG_TICK) {
                if (countdown > 0) {
                    countdown--;
                    // The next tick is queued before the text changes, so only one tick is pending
                    // at a time.
                    timerHandler.sendEmptyMessageDelayed(MSG_TICK,1000);
                    getCodeButton.setText("剩余"+countdown+"秒");
                } else {
                    getCodeButton.setEnabled(true);
                    getCodeButton.setText("获取验证码");
                }
            }
            // Passes the message on to the base handler after the countdown logic has run.
            super.dispatchMessage(msg);
        }
    };
}
