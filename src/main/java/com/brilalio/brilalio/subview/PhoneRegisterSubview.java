/*
 * First step of sign-in. It takes a phone number, mirrors it into a second field grouped with
 * spaces and, after validation, asks the server whether the number is registered. A registered
 * number goes on to the login page and an unregistered one to the set-password page. The raw
 * number is handed to those pages through the controller's registerPhone attribute. The two
 * agreement links fetch HTML under request codes 100 and 101 and open it in the web view page. A
 * login-timeout flag read in refresh makes onHide switch the bottom bar to TAB2 when the page is
 * left.
 */
package com.brilalio.brilalio.subview;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilalio.brilalio.CMMMainActivity;
import com.brilalio.brilalio.R;
import com.brilalio.brilalio.api.ApiRequests;
import com.brilalio.brilalio.navigation.LinkType;
import com.brilalio.brilalio.navigation.PageId;
import com.brilalio.brilalio.network.ApiResult;
import com.brilalio.brilalio.network.ApiTask;
import com.brilalio.brilalio.network.RequestException;
import com.brilalio.brilalio.util.CommonUtils;
import com.brilalio.brilalio.util.ExtraKeys;
import com.brilalio.brilalio.util.StringUtils;
import com.brilalio.brilalio.widge.BottomTab;

public class PhoneRegisterSubview extends BaseSubview implements OnClickListener, ApiTask.ApiCallback {
    /**
     * Request codes for the agreement texts, distinct from the 0 used by the registration query.
     * onSuccess compares them by value with the int code after unboxing.
     */
    private static final Integer USER_AGREEMENT_REQUEST = 100;
    private static final Integer PRIVACY_POLICY_REQUEST = 101;
    private EditText phoneInput;
    private EditText showPhoneInput;
    private ImageView deleteButton;
    private Button nextButton;
    private TextView useAgreeView;
    private TextView termsAgreeView;
    private CheckBox agreeCheckBox;
    /**
     * Taken from the controller's loginTimeOut attribute on each refresh. refresh then writes
     * false back, so a later refresh reads false unless another page sets the flag again.
     */
    private boolean loginTimedOut = false;

    public PhoneRegisterSubview(CMMMainActivity activity) {
        super(activity);
    }

    @Override
    void initView() {
        rootView = layoutInflater.inflate(R.layout.input_phone_register_subview, null);
        termsAgreeView = (TextView) rootView.findViewById(R.id.terms_agree);
        useAgreeView =(TextView) rootView.findViewById(R.id.use_agree);
        agreeCheckBox = (CheckBox)rootView.findViewById(R.id.check_agree);
        nextButton = (Button) rootView.findViewById(R.id.next);
        deleteButton = (ImageView) rootView.findViewById(R.id.delete_input);
        // Stays hidden until the raw field has text; the phoneInput watcher toggles it together
        // with the mirror field.
        deleteButton.setVisibility(View.INVISIBLE);
        phoneInput = (EditText) rootView.findViewById(R.id.input_phone);
        showPhoneInput = (EditText) rootView.findViewById(R.id.show_input_phone);
        nextButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        termsAgreeView.setOnClickListener(this);
        useAgreeView.setOnClickListener(this);

        showPhoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String contents = editable.toString();
                int length = contents.length();
                if (length >= 4) {
                    if (contents.charAt(3) != ' ') {
                        editable.insert(3, " ");
                    }
                }
                if (length >= 10) {
                    if (contents.charAt(8) != ' ') {
                        editable.insert(8, " ");
                    }
                }
            }
        });
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                boolean empty = TextUtils.isEmpty(editable.toString());
                if (empty && showPhoneInput.isShown()) {
                    showPhoneInput.setVisibility(View.GONE);
                    deleteButton.setVisibility(View.INVISIBLE);
                } else {
                    if (!showPhoneInput.isShown()) {
                        showPhoneInput.setVisibility(View.VISIBLE);
                        deleteButton.setVisibility(View.VISIBLE);
                    }
                    showPhoneInput.setText(editable.toString());
                }

            }
        });
    }

    @Override
    public void refresh() {
        // The stored flag is read only if present, then reset to false in the controller so that a
        // later refresh does not see it again.
        if(getController().getAttribute(ExtraKeys.loginTimeOut)!=null){
            loginTimedOut=(boolean)getController().getAttribute(ExtraKeys.loginTimeOut);
        }
        getController().putAttribute(ExtraKeys.loginTimeOut,false);
        activity.hideTitleBar();
        super.refresh();
    }

    @Override
    public void onHide() {
        // After a login timeout, leaving this page selects TAB2 on the bottom bar.
        if(loginTimedOut){
            activity.selectTab(BottomTab.Tab.TAB2);
        }
        super.onHide();
    }

    @Override
    public String getTitle() {
        return "填写手机号码";
    }

    @Override
    public boolean isArrowVisible() {
        return false;
    }

    @Override
    public int getTitleBarVisibility() {
        return View.GONE;
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.next) {
            // Checks run in order: empty number, then StringUtils.isPhoneNumber, then the
            // agreement checkbox. The first failure shows its message and no request is sent.
            if (TextUtils.isEmpty(phoneInput.getText().toString())) {
                CommonUtils.showToast(activity,"请输入电话号码！");
                return;
            } else if (!StringUtils.isPhoneNumber(phoneInput.getText().toString())) {
                CommonUtils.showToast(activity,"请输入正确的电话号码！");
                return;
            } else if(!agreeCheckBox.isChecked()){
                CommonUtils.showToast(activity,"请勾选云帆使用协议！");
                return;
            }
            // The trimmed raw number goes to the registration query under request code 0.
            ApiRequests.queryMobileRegistered(activity,true,false,"正在努力加载数据",this,0,phoneInput.getText().toString().trim());
        }
        if (view.getId() == R.id.delete_input) {
            phoneInput.setText("");
        }
        if(viewId == R.id.use_agree){
            requestUserAgreement();
        }
        if(viewId == R.id.terms_agree){
            requestPrivacyPolicy();
        }
    }

    @Override
    public void onStart(ApiTask task) {

    }

    @Override
    public void onSuccess(ApiTask task, Object result, int code) {
        if(code==0){
            // Stores the untrimmed raw number, which LoginSubview reads back as registerPhone.
            getController().putAttribute(ExtraKeys.registerPhone,phoneInput.getText().toString());
            //用于判断手机号是否被注册
            //已被注册进入登录
            if(((ApiResult)result).json.getJSONObject("data").getBoolean("registered")){
                getController().showPage(PageId.LOGIN);
            }else{
                getController().showPage(PageId.SETPASSWORD);
            }
        }
        // Agreement responses carry the document as a string, which openWebPage casts.
        if(code == USER_AGREEMENT_REQUEST){
            openWebPage(result,"用户使用协议");
        }
        if(code == PRIVACY_POLICY_REQUEST){
            openWebPage(result,"隐私协议");
        }
    }

    @Override
    public void onServerError(ApiTask task, RequestException e, int code) {
        CommonUtils.showToast(activity,e.message);
    }

    @Override
    public void onError(ApiTask task, RequestException e, int code) {

    }

    @Override
    public void onCancel(ApiTask task, int code) {

    }
    private void requestUserAgreement(){
        ApiRequests.loadUserAgreement(activity,true,false,"数据加载中...",this,USER_AGREEMENT_REQUEST);
    }
    private void requestPrivacyPolicy(){
        ApiRequests.loadPrivacyPolicy(activity,true,false,"数据加载中...",this,PRIVACY_POLICY_REQUEST);
    }
    /**
     * Passes the title, the HTML content and the HTML link type to the web view page through
     * controller attributes, then shows that page.
     */
    private void openWebPage(Object result,String title){
        String content = (String)result;
        getController().putAttribute(ExtraKeys.webviewTitle,title);
        getController().putAttribute(ExtraKeys.webviewContent,content);
        getController().putAttribute(ExtraKeys.webviewType, LinkType.HTML);
        getController().showPage(PageId.WEBVIEW);
    }
}
