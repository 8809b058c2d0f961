/*
 * Shows a purchase-succeeded page. Building the view logs an analytics event, and each refresh
 * reloads the product and amount attributes from the navigator before updating the title bar. The
 * in-page confirm button pops to the root, while the title bar's back button pops one page.
 */
package com.brilalio.brilalio.subview;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.brilalio.brilalio.CMMMainActivity;
import com.brilalio.brilalio.R;
import com.brilalio.brilalio.model.TermInfo;
import com.brilalio.brilalio.util.ExtraKeys;
import com.umeng.analytics.MobclickAgent;

public class BuySuccessSubview extends BaseSubview {
    private TermInfo productInfo;
    private String orderCount;
    private TextView successMessageView;
    private TextView countView;
    /**
     * Shadows BaseSubview's confirmButton; only this field is assigned here.
     */
    private Button confirmButton;


    public BuySuccessSubview(CMMMainActivity activity) {
        super(activity);
    }

    @Override
    void initView() {
        // Fires once per page instance, because initView runs only from the constructor.
        MobclickAgent.onEvent(activity, "userBuySuccess");
        rootView = layoutInflater.inflate(R.layout.buy_success_subview, null);
        successMessageView = (TextView) rootView.findViewById(R.id.buy_success_message);
        countView = (TextView) rootView.findViewById(R.id.count);
        confirmButton = (Button) rootView.findViewById(R.id.confrom);
        confirmButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getController().popToRoot();
            }
        });
    }

    @Override
    public String getTitle() {
        return "下单成功";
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
    public void refresh() {
        productInfo = (TermInfo) getController().getAttribute(ExtraKeys.proDetail);
        orderCount = (String) getController().getAttribute(ExtraKeys.moneyCount);
        // An amount under moneyAmount takes priority over moneyCount. For example, moneyAmount 100
        // shows 100元 whatever moneyCount holds; without moneyAmount, moneyCount is shown the same
        // way.
        if(getController().getAttribute(ExtraKeys.moneyAmount) != null){
            countView.setText(getController().getAttribute(ExtraKeys.moneyAmount) + "元");
        }else{
            countView.setText(orderCount + "元");
        }
        successMessageView.setText("成功购买" + productInfo.imageUrl);
        // Called after the texts are set, so the title bar update comes last.
        super.refresh();
    }

    @Override
    public String getLeftButtonText() {
        return "返回";
    }
}
