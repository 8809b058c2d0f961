/*
 * A page that asks for the pay password before the tender is confirmed. The confirm button rejects
 * an empty field with a toast. Otherwise it stores the text in the controller's attributes under
 * ExtraKeys.payPassword and shows the CONFIRMTENDER page. The left button, labelled 返回, calls
 * popPage on the controller.
 */
package com.brilalio.brilalio.subview;

import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.brilalio.brilalio.CMMMainActivity;
import com.brilalio.brilalio.R;
import com.brilalio.brilalio.navigation.PageId;
import com.brilalio.brilalio.util.CommonUtils;
import com.brilalio.brilalio.util.ExtraKeys;

public class InputPayPasswordSubview extends BaseSubview{
    private EditText payPasswordInput;
    private Button confirmButton;

    public InputPayPasswordSubview(CMMMainActivity context) {
        super(context);
    }

    @Override
    void initView() {
        // Inflated with a null parent, so layout_ parameters on the root of input_pay_ped are not
        // applied.
        rootView=layoutInflater.inflate(R.layout.input_pay_ped,null);
        payPasswordInput= (EditText) rootView.findViewById(R.id.input_pay_pwd);
        confirmButton= (Button) rootView.findViewById(R.id.compleat);
        confirmButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only emptiness is checked; a password made of spaces, or of any length, is
                // accepted.
                if(TextUtils.isEmpty(payPasswordInput.getText().toString())){
                    CommonUtils.showToast(activity,"请输入支付密码");
                }else{
                    // Stored before showPage is called, so the value is already in the attributes
                    // when the next page is shown.
                    getController().putAttribute(ExtraKeys.payPassword,payPasswordInput.getText().toString());
                    getController().showPage(PageId.CONFIRMTENDER);//进行投标
                }
            }
        });
    }

    @Override
    public String getTitle() {
        return "输入支付密码";
    }

    @Override
    public void refresh() {
        super.refresh();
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
}
