/*
 * Shows a fixed detail page inflated from a layout, with no data loading or handlers of its own.
 * The left button carries a back label and pops this page from the controller.
 */
package com.brilalio.brilalio.subview;

import android.view.View;

import com.brilalio.brilalio.CMMMainActivity;
import com.brilalio.brilalio.R;

public class ProDetailSubview extends BaseSubview {

    public ProDetailSubview(CMMMainActivity activity) {
        super(activity);
    }

    @Override
    void initView() {
        rootView = layoutInflater.inflate(R.layout.pro_detail2_subview, null);

    }

    @Override
    public String getTitle() {
        return "详细信息";
    }

    @Override
    public View.OnClickListener getLeftButtonListener() {

        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getController().popPage();

            }
        };
    }

    @Override
    public String getLeftButtonText() {
        return "返回";
    }


}
