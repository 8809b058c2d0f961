/*
 * Collects a six-digit payment password on a custom popup keypad and places an order with it. Each
 * digit is kept in the tag of one of six TextViews (ed1 to ed6), which show only "*". Confirm
 * joins the tags in order and calls purchaseProduct with the product, share and ticket extras. The
 * outcome goes back to the caller with result code 100 and a "result" extra of "Y", "N" (plus
 * "message") or "F" for forgotten password.
 */
package com.brilalio.brilalio;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brilalio.brilalio.api.ApiRequests;
import com.brilalio.brilalio.network.ApiTask;
import com.brilalio.brilalio.network.RequestException;
import com.brilalio.brilalio.util.AppSettings;
import com.brilalio.brilalio.util.CommonUtils;
import com.brilalio.brilalio.widge.KeyboardPopup;
import com.brilalio.brilalio.widge.KeyboardView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class PayPasswordActivity extends BaseActivity implements View.OnClickListener, ApiTask.ApiCallback {

    private TextView confirmView;
    private TextView cancelView;
    private KeyboardPopup keyboardHelper;
    private RelativeLayout rootView;
    private EditText inputContainer;
    private List<TextView> dotViews;
    private LinearLayout dotsContainer;
    private TextView forgetPasswordView;
    private String productId;
    private String ticketCode;
    private String shareData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_pay_password);
        keyboardHelper=new KeyboardPopup();
        dotsContainer = (LinearLayout) findViewById(R.id.ll_dots_container);
        inputContainer = (EditText) findViewById(R.id.et_input_pay_container);
        rootView= (RelativeLayout) findViewById(R.id.root_view);
        confirmView= (TextView) findViewById(R.id.tv_confirm);
        cancelView= (TextView) findViewById(R.id.tv_cancel);
        forgetPasswordView= (TextView) findViewById(R.id.tv_forget_pay_password);

        forgetPasswordView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        confirmView.setOnClickListener(this);

        findViewById(R.id.ed1).setOnClickListener(this);
        dotViews = new ArrayList<TextView>();
        // Ids are looked up by name, "ed1" to "ed6", so list order is entry order, and delete and
        // confirm depend on it.
        for (int i = 1; i <= 6; i++) {
            TextView dot= (TextView) findViewById(getResources().getIdentifier("ed"+i, "id","com.brilalio.brilalio"));
            dotViews.add(dot);
            dot.setOnClickListener(this);
        }
    }

    @Override
    protected void onResume() {
        Intent intent=getIntent();
        // Extras are read on every resume, before the user can press confirm.
        productId= intent.getStringExtra("productId");
        shareData=intent.getStringExtra("share");
        ticketCode=intent.getStringExtra("ticketCode");
        super.onResume();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Opens the keypad once the window has focus, unless it is already showing. The height is
        // 2/5 of the screen with integer division first, so 1920 px gives 1920/5*2 = 768.
        if(hasFocus&&!keyboardHelper.isShowing()){
            keyboardHelper.show(PayPasswordActivity.this, rootView, inputContainer, CommonUtils.getScreenHeight(PayPasswordActivity.this) / 5 * 2, new KeyboardView.KeyboardListener() {
                @Override
                public void onDelete() {
                    // Scans from the last box back to the first and clears the first filled one.
                    // This removes the most recent digit and does nothing when all boxes are
                    // empty.
                    for (int i = 5; i >=0; i--) {
                        TextView et = dotViews.get(i);
                        if (!TextUtils.isEmpty(et.getText().toString())){
                            et.setText("");
                            et.setTag("");
                            break;
                        }
                    }
                }

                @Override
                public void onClose() {
                    keyboardHelper.dismiss();
                }

                @Override
                public void onInput(String number) {
                    // Fills the first empty box, so input after all six are filled is ignored.
                    for (TextView et : dotViews) {
                        if (TextUtils.isEmpty(et.getText().toString())){
                            et.setText("*");
                            et.setTag(number);
                            break;
                        }
                    }
                }
            });
        }
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onClick(View v) {
        int id=v.getId();
        if(id==R.id.tv_confirm){
            // Any empty box blocks the order with a six-digit reminder.
            for(int i=0;i<dotViews.size();i++){
                if(TextUtils.isEmpty(dotViews.get(i).getText().toString())){
                    CommonUtils.showToast(this,"支付密码为六位！");
                    return;
                }
            }
            StringBuilder sb=new StringBuilder();
            // Tags are joined in box order; digits 1 to 6 entered in turn give "123456".
            for(int i=0;i<dotViews.size();i++){
                sb.append(dotViews.get(i).getTag().toString());
            }
            // Records a Umeng analytics event before the order request is sent.
            MobclickAgent.onEvent(this,"userSubmitOrder");
            ApiRequests.purchaseProduct(PayPasswordActivity.this,true,false,"正在加载数据",PayPasswordActivity.this,0,productId,shareData,ticketCode,sb.toString());
        }
        if(id==R.id.tv_cancel){
            finish();
        }
        // "F" tells the caller the user chose forgotten password.
        if(id==R.id.tv_forget_pay_password){
            Intent it=new Intent();
            it.putExtra("result","F");
            setResult(100,it);
            finish();
        }
        // Tapping any box reopens the keypad with the same digit handling as the focus path.
        if(id==R.id.ed1||id==R.id.ed2||id==R.id.ed3||id==R.id.ed4||id==R.id.ed5||id==R.id.ed6){
            if(!keyboardHelper.isShowing()) {
                keyboardHelper.show(PayPasswordActivity.this, rootView, inputContainer, CommonUtils.getScreenHeight(PayPasswordActivity.this) / 5 * 2, new KeyboardView.KeyboardListener() {
                    @Override
                    public void onDelete() {
                        for (int i = 5; i >=0; i--) {
                            TextView et = dotViews.get(i);
                            if (!TextUtils.isEmpty(et.getText().toString())) {
                                et.setText("");
                                et.setTag("");
                                break;
                            }
                        }
                    }

                    @Override
                    public void onClose() {
                        keyboardHelper.dismiss();
                    }

                    @Override
                    public void onInput(String number) {
                        for (TextView et : dotViews) {
                            if (TextUtils.isEmpty(et.getText().toString())) {
                                et.setText("*");
                                et.setTag(number);
                                break;
                            }
                        }
                    }
                });
            }else{
                return;
            }
        }
    }

    @Override
    public void onStart(ApiTask task) {

    }

    @Override
    public void onSuccess(ApiTask task, Object result, int requestCode) {
        // Any successful reply counts as a placed order and returns "Y".
        CommonUtils.showToast(this,"下单成功！");
        Intent it=new Intent();
        it.putExtra("result","Y");
        setResult(100,it);
        finish();
    }

    /**
     * A server error returns "N" with the server's message so the caller can show or act on it.
     */
    @Override
    public void onServerError(ApiTask task, RequestException ex, int requestCode) {
        CommonUtils.showToast(this,ex.message);
        Intent it=new Intent();
        it.putExtra("result","N");
        it.putExtra("message",ex.message);
        setResult(100,it);
        finish();

    }

    @Override
    public void onError(ApiTask task, RequestException ex, int requestCode) {

    }

    @Override
    public void onCancel(ApiTask task, int requestCode) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first dismisses an open keypad; only a second back reaches the default handling.
        if(keyCode==KeyEvent.KEYCODE_BACK && keyboardHelper.isShowing()){
            keyboardHelper.dismiss();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    protected void onPause() {
		super.onPause();
		// The popup is dismissed on pause, and the same static pause flags as other screens are
		// set.
		keyboardHelper.dismiss();
		
		AppSettings.offlineMode=true;
		CMMMainActivity.paused = true;
    }
}
