/*
 * Shows a purchase-failed page. initView reads the product (a TermInfo under proDetail) and the
 * error_message attribute once from the navigator and writes them into the layout. The title bar's
 * back button returns to the root page.
 */
package com.brilalio.brilalio.subview;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.brilalio.brilalio.CMMMainActivity;
import com.brilalio.brilalio.R;
import com.brilalio.brilalio.model.TermInfo;
import com.brilalio.brilalio.util.ExtraKeys;

public class BuyFailedSubview extends BaseSubview {
    private TextView proMessageView;
    private TextView messageView;



    public BuyFailedSubview(CMMMainActivity activity) {
        super(activity);
    }

    @Override
    void initView() {
        TermInfo proDetail = (TermInfo) getController().getAttribute(ExtraKeys.proDetail);
        rootView = layoutInflater.inflate(R.layout.buy_failes, null);
        proMessageView = (TextView) rootView.findViewById(R.id.pro_message);
        messageView = (TextView) rootView.findViewById(R.id.message);
        // The product line is imageUrl followed by the failure phrase; for example, an imageUrl of
        // X gives X购买失败. It is read only once, when the page is built.
        proMessageView.setText(proDetail.imageUrl + "购买失败");

        String message = (String) getController().getAttribute("error_message");
        messageView.setText(message);
    }

    @Override
    public String getTitle() {
        return "购买失败";
    }

    @Override
    public OnClickListener getLeftButtonListener() {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pops to the root rather than one page, so the user leaves the whole purchase
                // flow.
                getController().popToRoot();
            }
        };
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void refresh() {
        super.refresh();
    }

    @Override
    public String getLeftButtonText() {
        return "返回";
    }
}
