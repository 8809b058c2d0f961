/*
 * Shows the reward summary page: initView inflates the layout, wires the four reward rows to their
 * pages and sends one award-info request, and onSuccess fills three of the four count labels from
 * its reply. This class sends the request only from initView, so the counts load when the view is
 * built. Failed or cancelled requests are ignored, leaving the labels as the layout defines them.
 */
package com.brilalio.brilalio.subview;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.brilalio.brilalio.CMMMainActivity;
import com.brilalio.brilalio.R;
import com.brilalio.brilalio.api.ApiRequests;
import com.brilalio.brilalio.navigation.PageId;
import com.brilalio.brilalio.network.ApiResult;
import com.brilalio.brilalio.network.ApiTask;
import com.brilalio.brilalio.network.RequestException;
import com.brilalio.brilalio.util.ExtraKeys;

//我的奖励列表
public class AwardListSubview extends BaseSubview  implements View.OnClickListener,ApiTask.ApiCallback{

    /**
     * The "我的奖励列表" (my rewards list) page. It shows reward
     * counts and links to each reward page.
     */
    private TextView goodTv;
    private TextView redPacketTv;
    private TextView voucherTv;
    private TextView friendTv;

    private RelativeLayout goodLayout;
    private RelativeLayout redPacketLayout;
    private RelativeLayout voucherLayout;
    private RelativeLayout friendLayout;

    /**
     * Request code passed to loadAwardInfo; onSuccess acts only on replies that carry this same
     * code.
     */
    private int awardCode = 0;



    public AwardListSubview(CMMMainActivity activity) {
        super(activity);
    }


    @Override
    void initView() {
              rootView = layoutInflater.inflate(R.layout.award_list_subview, null);
              goodTv =(TextView)rootView.findViewById(R.id.tv_mygood);
              redPacketTv =(TextView)rootView.findViewById(R.id.tv_myredpackge);
              voucherTv =(TextView)rootView.findViewById(R.id.tv_mydaijinquan);
              friendTv =(TextView)rootView.findViewById(R.id.tv_myfriend);
              // Must run after the inflate above, since it looks up the rows inside rootView.
              setupItemLayouts();

              ApiRequests.loadAwardInfo(activity,true,false,"正在加载数据",this,awardCode);


    }

    @Override
    public void onClick(View view) {
        // Each row opens its own page; the red packet row first stores a web view address on the
        // controller under ExtraKeys.redPackgeWebViewUrl so the page it opens can read it.
        switch (view.getId()){
            case R.id.rl_mygood:
                getController().showPage(PageId.MYGOOD);
                break;

            case R.id.rl_myredpackge:
                getController().putAttribute(ExtraKeys.redPackgeWebViewUrl, "http://portal.example/mobile//myDoTicket?showNav=0");
                getController().showPage(PageId.MYREDPACKGE);
                break;

            case R.id.rl_mydaijinquan:
                getController().showPage(PageId.MYVOUCHER);
                break;

            case R.id.rl_myfriend:
                getController().showPage(PageId.MYRECOMMENDFRIDEND);
                break;
        }
    }




    /**
     * Public, but called from initView; rootView must already be inflated or the lookups below
     * would throw.
     */
    public void setupItemLayouts() {
        goodLayout =(RelativeLayout)rootView.findViewById(R.id.rl_mygood);
        redPacketLayout =(RelativeLayout)rootView.findViewById(R.id.rl_myredpackge);
        voucherLayout =(RelativeLayout)rootView.findViewById(R.id.rl_mydaijinquan);
        friendLayout =(RelativeLayout)rootView.findViewById(R.id.rl_myfriend);

        goodLayout.setOnClickListener(this);
        redPacketLayout.setOnClickListener(this);
        voucherLayout.setOnClickListener(this);
        friendLayout.setOnClickListener(this);
    }


    @Override
    public String getTitle() {
        return "我的奖励";
    }


    @Override
    public String getLeftButtonText() {
        return "返回";
    }

    @Override
    public View.OnClickListener getLeftButtonListener() {
        // The back button pops this page from the controller.
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getController().popPage();
            }
        };
    }


    @Override
    public void onStart(ApiTask task) {

    }

    @Override
    public void onSuccess(ApiTask task, Object o, int requestCode) {
        // friendTv gets no text here, so the friend row keeps its layout text; the other three
        // labels append a unit to the integer read from "data".
        if ( requestCode == awardCode){
            JSONObject result = ((ApiResult)o).json;
            JSONObject data =result.getJSONObject("data");

            goodTv.setText(data.getInteger("availableScore") + "金币");
            redPacketTv.setText(data.getInteger("userTicketCount")+ "张可用");
            voucherTv.setText(data.getInteger("userDjqTicketCount")+ "张可用");
        }
    }

    /**
     * Errors show no message and leave the labels unchanged.
     */
    @Override
    public void onServerError(ApiTask task, RequestException e, int requestCode) {

    }

    @Override
    public void onError(ApiTask task, RequestException e, int requestCode) {

    }

    @Override
    public void onCancel(ApiTask task, int requestCode) {

    }
}
