/*
 * Collects a real name and an ID card number, checks both locally and submits them with
 * ApiRequests.verifyRealName under request code 0. On success it pops itself and uses the
 * controller's hasPayPassword and hasAccount attributes to open either the pay-password page or
 * the channel-account page.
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
import com.brilalio.brilalio.navigation.PageId;
import com.brilalio.brilalio.network.ApiTask;
import com.brilalio.brilalio.network.RequestException;
import com.brilalio.brilalio.util.CommonUtils;
import com.brilalio.brilalio.util.ExtraKeys;
import com.brilalio.brilalio.util.StringUtils;
import com.umeng.analytics.MobclickAgent;

public class RealNameSubview extends BaseSubview implements ApiTask.ApiCallback{
    /**
     * Never changed from 0; the value sent with the request is matched again in onSuccess.
     */
    private int requestCode = 0;
    private EditText idNumberInput;
    private EditText realNameInput;
    private Button confirmButton;

    public RealNameSubview(CMMMainActivity context) {
        super(context);
    }

    @Override
    void initView() {
        // An analytics event is recorded each time the view is built, before any input.
        MobclickAgent.onEvent(activity, "userAuthRealName");
        rootView=layoutInflater.inflate(R.layout.identity_confirm_subview,null);
        realNameInput= (EditText) rootView.findViewById(R.id.real_name);
        idNumberInput= (EditText) rootView.findViewById(R.id.presion_id);
        confirmButton = (Button)rootView.findViewById(R.id.complate);
        confirmButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Validation order: name present, ID present, then StringUtils.isIdCard. The first
                // failure shows a message and stops.
                if(TextUtils.isEmpty(realNameInput.getText().toString())) {
                    CommonUtils.showToast(activity,"请填写真实姓名！");
                        return;
                }
                if(TextUtils.isEmpty(idNumberInput.getText().toString())){
                    CommonUtils.showToast(activity,"请填写身份证号！");
                    return;
                }
                if (!StringUtils.isIdCard(idNumberInput.getText().toString())) {
                    CommonUtils.showToast(activity,"请填写正确的身份证号！");
                    return;
                }
                // The field texts are sent untrimmed, exactly as entered.
                ApiRequests.verifyRealName(activity,true,false,"正在加载数据",RealNameSubview.this,requestCode,realNameInput.getText().toString(),idNumberInput.getText().toString());
            }
        });
    }

    @Override
    public String getTitle() {
        return "身份信息确认" ;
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
    public String getLeftButtonText() {
        return "返回";
    }

    @Override
    public void onStart(ApiTask task) {
    }

    @Override
    public void onSuccess(ApiTask task, Object result, int code) {
        if(code==requestCode){
            CommonUtils.showToast(activity,"实名认证成功！");
            getController().popPage();
            //未设置支付密码则去设置支付密码，否则未开户则去开户
            Boolean hasPayPassword = (Boolean)(getController().getAttribute(ExtraKeys.hasPayPassword));
            Boolean hasAccount = (Boolean)(getController().getAttribute(ExtraKeys.hasAccount));
           // A missing pay password takes precedence; an unopened account is checked only when the
           // pay password is set or unknown. A null attribute counts as unknown, so when both are
           // null no further page opens. On the pay-password path, is_form_acount is put as false
           // before that page opens.
           if(hasPayPassword!=null&&!hasPayPassword){
               getController().putAttribute("is_form_acount",false);//从实名认证去设置支付密码
               getController().showPage(PageId.PAYPASSWORD);
           }else if(hasAccount!=null&&!hasAccount){
               getController().showPage(PageId.OPENCHANNELACCOUNT);
           }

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
}
