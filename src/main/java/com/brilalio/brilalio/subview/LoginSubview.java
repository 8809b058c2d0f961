/*
 * Asks for the password of a known phone number and logs in with it. initView takes the number
 * from the controller's registerPhone attribute, falls back to the stored user mobile, and shows
 * it masked. The login button validates the password and calls ApiRequests.login with request code
 * 1. On success the login state and credentials are saved and three pages are popped. The title
 * bar is hidden, so back, forgot-password and change-account are handled in onClick by views
 * inside the layout.
 */
package com.brilalio.brilalio.subview;

import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilalio.brilalio.CMMMainActivity;
import com.brilalio.brilalio.R;
import com.brilalio.brilalio.api.ApiRequests;
import com.brilalio.brilalio.navigation.PageId;
import com.brilalio.brilalio.network.ApiTask;
import com.brilalio.brilalio.network.RequestException;
import com.brilalio.brilalio.util.AppSettings;
import com.brilalio.brilalio.util.CommonUtils;
import com.brilalio.brilalio.util.ExtraKeys;
import com.brilalio.brilalio.util.PrefsHelper;
import com.umeng.analytics.MobclickAgent;

public class LoginSubview extends BaseSubview implements OnClickListener, ApiTask.ApiCallback {
    private TextView changeAccountView;
    private TextView forgetPasswordView;
    private EditText passwordInput;
    private ImageView clearButton;
    private Button loginButton;
    private TextView phoneNumberView;
    /**
     * Number being logged in; it is set in initView and reused both for the request and for saving
     * after success.
     */
    private String phoneNumber;
    /**
     * Trimmed password of the last login attempt, kept so onSuccess can save it.
     */
    private String password;
    private ImageView backArrow;
    private TextView backButton;
    private final int loginRequestCode = 1;

    public LoginSubview(CMMMainActivity activity) {
        super(activity);
    }

    @Override
    void initView() {
        // A number passed from the phone-entry page takes precedence over the one remembered in
        // preferences.
        phoneNumber= (String) getController().getAttribute(ExtraKeys.registerPhone);
        if(phoneNumber==null) phoneNumber= PrefsHelper.getUserMobile(activity);
        rootView = layoutInflater.inflate(R.layout.login_sub_view, null);
        clearButton = (ImageView) rootView.findViewById(R.id.delete_input);
        forgetPasswordView = (TextView) rootView.findViewById(R.id.forget_password);
        changeAccountView = (TextView) rootView.findViewById(R.id.change_count);
        forgetPasswordView.setOnClickListener(this);
        backArrow =(ImageView) rootView.findViewById(R.id.back_arrow);
        backButton =(TextView) rootView.findViewById(R.id.back_bt);
        backArrow.setOnClickListener(this);
        backButton.setOnClickListener(this);
        phoneNumberView =(TextView) rootView.findViewById(R.id.phone_number);
        // Shows the first three and last four characters around four asterisks, so 12345678901
        // becomes 123****8901. phoneNumber must be non-null and at least four characters long
        // here.
        phoneNumberView.setText(phoneNumber.substring(0,3)+"****"+phoneNumber.substring(phoneNumber.length()-4,phoneNumber.length()));
        loginButton =(Button) rootView.findViewById(R.id.login_bt);
        passwordInput =(EditText) rootView.findViewById(R.id.login_password);
        changeAccountView.setOnClickListener(this);
        loginButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The raw text is checked first. A password made only of spaces passes this check
                // but is empty after trimming, so it gets the second prompt below.
                if(TextUtils.isEmpty(passwordInput.getText().toString())) {
                    CommonUtils.showToast(activity,"请填写登录密码！");
                    return;
                }
                MobclickAgent.onEvent(activity, "userLogin");
                String password = passwordInput.getText().toString().trim();
                if (TextUtils.isEmpty(password)) {
                    CommonUtils.showToast(activity, "请输入密码");
                } else {
                    // Written to the outer field because the local variable shadows it.
                    LoginSubview.this.password = password;
                    ApiRequests.login(LoginSubview.this.activity, true, false,
                            "正在登录", LoginSubview.this, loginRequestCode, phoneNumber, password);
                }
            }
        });
        clearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                passwordInput.setText("");
            }
        });
    }

    @Override
    public void refresh() {
        // The layout draws its own back and switch-account controls, so the activity title bar is
        // hidden while this page is shown.
        activity.hideTitleBar();
        super.refresh();
    }

    @Override
    public void onHide() {
        // Closes the soft keyboard opened for the password field before the page goes away.
        activity.hideKeyboard(passwordInput);
        super.onHide();
    }

    @Override
    public String getTitle() {
        return "填写登录密码";
    }

    @Override
    public OnClickListener getLeftButtonListener() {
        return new OnClickListener() {
            @Override
            public void onClick(View view) {
                getController().popPage();
            }
        };
    }

    @Override
    public OnClickListener getRightButtonListener() {
        return new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the whole page stack before showing the phone-entry page, the same as the
                // change_count view in onClick.
                getController().clearStack();
                getController().showPage(PageId.INPUTPHONEREGISTER);
            }
        };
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
    public String getRightButtonText() {
        return "切换账户";
    }

    @Override
    public void onStart(ApiTask task) {

    }

    @Override
    public void onSuccess(ApiTask task, Object result, int code) {
        if (code == loginRequestCode) {
            // Marks the app as logged in, then leaves through three popPage calls before recording
            // the login mobile and saving the number and password in preferences.
            AppSettings.loggedIn = true;
            //连续返回三次
            getController().popPage();
            getController().popPage();
            getController().popPage();
            AppSettings.loginMobile=phoneNumber;
            PrefsHelper.saveUserLogin(activity, phoneNumber, password);
        }
    }

    @Override
    public void onServerError(ApiTask task, RequestException e, int code) {
        CommonUtils.showToast(activity,e.message);
        // A rejected login clears the remembered login mobile as well as showing the server's
        // message.
        AppSettings.loginMobile = null;

    }

    @Override
    public void onError(ApiTask task, RequestException e, int code) {

    }

    @Override
    public void onCancel(ApiTask task, int code) {

    }

    @Override
    public void onClick(View view) {
        // Each id is tested on its own. The ids are distinct, so at most one branch runs per
        // click.
        int viewId = view.getId();
        if(viewId==R.id.back_arrow||viewId==R.id.back_bt){
            getController().popPage();
        }
        if(viewId==R.id.forget_password){
            getController().showPage(PageId.FORGOTPASSWORD);
        }
        if(viewId==R.id.change_count){
            getController().clearStack();
            getController().showPage(PageId.INPUTPHONEREGISTER);
        }

    }
}
