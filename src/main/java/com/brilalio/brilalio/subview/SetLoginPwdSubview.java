/*
 * Handles the last registration step. It takes the phone number stored on the page controller
 * under ExtraKeys.registerPhone, shows it masked, and collects an SMS code and a login password
 * entered twice. refresh starts a once-per-second countdown that keeps the resend button disabled
 * until it runs out. The resend and complete buttons both go through onClick, which sends the code
 * request or the register request. Results come back through the ApiCallback methods, and a
 * successful registration moves to the login page.
 */
package com.brilalio.brilalio.subview;

import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brilalio.brilalio.CMMMainActivity;
import com.brilalio.brilalio.R;
import com.brilalio.brilalio.api.ApiRequests;
import com.brilalio.brilalio.navigation.PageId;
import com.brilalio.brilalio.network.ApiTask;
import com.brilalio.brilalio.network.RequestException;
import com.brilalio.brilalio.util.CommonUtils;
import com.brilalio.brilalio.util.ExtraKeys;
import com.brilalio.brilalio.util.PrefsHelper;
import com.umeng.analytics.MobclickAgent;

public class SetLoginPwdSubview extends BaseSubview implements OnClickListener, ApiTask.ApiCallback {
    private Button getCodeButton, completeButton;
    private EditText inputCodeInput,loginPwdInput,loginPwdAgainInput;
    private TextView noticePhone;
    private String phoneNumber;
    private int countdownSeconds = 60;
    /**
     * Message id used for every countdown tick; refresh checks for a pending one so it never
     * queues a second chain.
     */
    private final int timerMessage = 0;
    private final int codeRequest = 1,submitRequest = 2;
    public SetLoginPwdSubview(CMMMainActivity activity) {
        super(activity);
    }

    @Override
    void initView() {
        rootView = layoutInflater.inflate(R.layout.set_login_password_subview, null);
        // The phone number must already be on the controller when this view is built. It needs at
        // least four characters for the masking below.
        phoneNumber = (String) getController().getAttribute(ExtraKeys.registerPhone);
        inputCodeInput = (EditText) rootView.findViewById(R.id.input_code);
        noticePhone = (TextView) rootView.findViewById(R.id.notice_phone);
        getCodeButton = (Button) rootView.findViewById(R.id.get_code_bt);
        loginPwdInput = (EditText) rootView.findViewById(R.id.login_pwd);
        loginPwdAgainInput = (EditText) rootView.findViewById(R.id.login_pwd_again);
        completeButton = (Button)rootView.findViewById(R.id.complate);
        // Keeps the first three and last four digits, so 13800001234 becomes 138****1234.
        noticePhone.setText("已向"+phoneNumber.substring(0,3)+"****"+phoneNumber.substring(phoneNumber.length()-4,phoneNumber.length())+"发送短信，");
        completeButton.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
    }

    @Override
    public String getTitle() {
        return "填写手机号码";
    }

    @Override
    public String getLeftButtonText() {
        return "返回";
    }

    @Override
    public int getTitleBarVisibility() {
        return View.GONE;
    }
    @Override
    public void refresh() {
        activity.updateTitleBar();
        // The countdown starts only when no tick is queued, so repeated refreshes do not run
        // parallel chains that would speed it up.
        if (!countdownHandler.hasMessages(timerMessage)) {
            countdownHandler.sendEmptyMessageDelayed(timerMessage, 1000);
        }
        super.refresh();
    }
    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.get_code_bt) {
            MobclickAgent.onEvent(activity, "userObtainRegisterCode");
            ApiRequests.sendRegisterCode(activity, false, false, "", this, codeRequest, phoneNumber);
        }
        if(id==R.id.complate){
            if(TextUtils.isEmpty(inputCodeInput.getText().toString())){
                CommonUtils.showToast(activity, "请输入验证码！");
            }else if(TextUtils.isEmpty(loginPwdInput.getText().toString())){
                CommonUtils.showToast(activity, "请输入登录密码！");
            }else{
                String loginPwd= loginPwdInput.getText().toString();
                // The password must be 6 to 12 characters inclusive. A 5-character entry gets the
                // length toast even if both fields match, because the match is only checked inside
                // this branch.
                if(loginPwd.length()>=6&&loginPwd.length()<=12){
                    if(!loginPwd.equals(loginPwdAgainInput.getText().toString())){
                        CommonUtils.showToast(activity, "两次密码不一致！");
                    }else{
                        MobclickAgent.onEvent(activity, "userRegister");
                        // The stored channel id and the telephony device id are sent along with
                        // the registration.
                        String channelId=PrefsHelper.getChannelId(activity);
                        ApiRequests.registerAccount(activity, true, false, "正在努力加载数据", this, submitRequest, phoneNumber, loginPwd, inputCodeInput.getText().toString(), channelId, getDeviceId());
                    }
                }else{
                    CommonUtils.showToast(activity, "密码长度应在6-12位之间！");
                }
            }
        }
    }

    @Override
    public void onStart(ApiTask task) {

    }

    @Override
    public void onSuccess(ApiTask task, Object data, int requestCode) {
        if(requestCode==codeRequest){
            CommonUtils.showToast(activity, "验证码已发送，请注意查收");
        }
        if(requestCode==submitRequest){
            // Only the submit request changes page; a successful code request just shows a toast.
            getController().showPage(PageId.LOGIN);
        }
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
    // Counts down once per second, then re-enables the code button and resets the counter
    Handler countdownHandler = new Handler() {
        public void dispatchMessage(Message msg) {
            // The counter is decremented before the test, so from 60 the button shows 59 down to
            // 1. The tick that reaches 0 re-enables the button and resets the counter to 60 for
            // the next run, 60 ticks in all.
            countdownSeconds--;
            if (countdownSeconds <= 0) {
                countdownSeconds = 60;
                getCodeButton.setText("点击重新获取");
                getCodeButton.setEnabled(true);
            } else {
                getCodeButton.setText(countdownSeconds + "秒后重新获取");
                countdownHandler.sendEmptyMessageDelayed(timerMessage, 1000);
                getCodeButton.setEnabled(false);
            }
            super.dispatchMessage(msg);
        }
    };
    // Returns the device id reported by the telephony service
    private String getDeviceId(){
        TelephonyManager tm = (TelephonyManager) activity.getSystemService(activity.TELEPHONY_SERVICE);
        return tm.getDeviceId();
    }
}
