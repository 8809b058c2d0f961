/*
 * Shows a product's risk-control description and a column of images for the id stored under
 * ExtraKeys.proId, loaded through ApiRequests.loadProductRisk. refresh and pull-to-refresh both
 * read the id into productId before the request, and the right "刷新" button resends the request
 * using the saved productId. onSuccess ends the pull indicator, clears the old images, sets the
 * text from data.productRiskControl and inflates one project_des_item row per URL. Both error
 * callbacks also end the indicator and show the server message.
 */
package com.brilalio.brilalio.subview;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brilalio.brilalio.CMMMainActivity;
import com.brilalio.brilalio.R;
import com.brilalio.brilalio.api.ApiRequests;
import com.brilalio.brilalio.network.ApiResult;
import com.brilalio.brilalio.network.ApiTask;
import com.brilalio.brilalio.network.RequestException;
import com.brilalio.brilalio.util.CommonUtils;
import com.brilalio.brilalio.util.ExtraKeys;
import com.brilalio.brilalio.widge.PullToRefreshBase;
import com.brilalio.brilalio.widge.PullToRefreshScrollView;
import com.brilalio.brilalio.widge.SmartImageView;

import java.util.ArrayList;
import java.util.List;

public class ProjectRiskSubview extends BaseSubview implements ApiTask.ApiCallback {

    private LinearLayout imageContainer;

    private List<String> imageUrls = new ArrayList<>();

    private TextView descriptionView;

    private PullToRefreshScrollView scrollView;
    /**
     * Holds the last id read from the controller. A missing attribute leaves this value unchanged,
     * and the request is still sent with it.
     */
    private String productId;

    public ProjectRiskSubview(CMMMainActivity activity) {
        super(activity);
    }

    @Override
    void initView() {
        rootView = layoutInflater.inflate(R.layout.project_des, null);
        descriptionView = (TextView) rootView.findViewById(R.id.priject_des);
        imageContainer = (LinearLayout) rootView.findViewById(R.id.image_list);
        scrollView = (PullToRefreshScrollView) rootView.findViewById(R.id.pullT_refresh_rcroll_view);
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                if (getController().getAttribute(ExtraKeys.proId) == null) {
                    CommonUtils.showToast(activity, "产品Id为空！");
                } else {
                    productId = (String)getController().getAttribute(ExtraKeys.proId);
                }
                ApiRequests.loadProductRisk(activity, true, false, "正在加载数据", ProjectRiskSubview.this,0,productId);

            }
        });
    }

    @Override
    public void refresh() {
        super.refresh();
        if (getController().getAttribute(ExtraKeys.proId) == null) {
            CommonUtils.showToast(activity, "产品Id为空！");
        } else {
            productId = (String)getController().getAttribute(ExtraKeys.proId);
        }
        ApiRequests.loadProductRisk(activity, true, false, "正在加载数据", ProjectRiskSubview.this,0,productId);
    }

    @Override
    public String getTitle() {
        return "风控措施";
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
    public String getRightButtonText() {
        return "刷新";
    }

    @Override
    public View.OnClickListener getRightButtonListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApiRequests.loadProductRisk(activity,true,false,"正在加载数据", ProjectRiskSubview.this,0,productId);

            }
        };
    }

    @Override
    public String getLeftButtonText() {
        return "返回";
    }

    @Override
    public void onStart(ApiTask apiTask) {

    }

    @Override
    public void onSuccess(ApiTask apiTask, Object result, int requestCode) {
        ApiResult apiResult = (ApiResult) result;
        scrollView.onRefreshComplete();
        imageContainer.removeAllViews();
        JSONObject jsonData = apiResult.json.getJSONObject("data");
        JSONObject productRiskControl = jsonData.getJSONObject("productRiskControl");
        JSONArray picUrls = jsonData.getJSONArray("picUrls");

        if (productRiskControl!=null){
            descriptionView.setText(productRiskControl.getString("riskControlDescription"));
        }

        imageUrls.clear();
        for (int i=0; picUrls != null && i<picUrls.size(); i++){
            String url = picUrls.getString(i);
            imageUrls.add(url);

            View projectDes = View.inflate(activity, R.layout.project_des_item, null);
            SmartImageView imageView = (SmartImageView)projectDes.findViewById(R.id.image);
            imageView.setImageUrl(url);
            this.imageContainer.addView(projectDes);
        }
    }

    @Override
    public void onError(ApiTask apiTask, RequestException exception, int requestCode) {
        scrollView.onRefreshComplete();
        CommonUtils.showToast(activity, exception.message);
    }

    @Override
    public void onServerError(ApiTask apiTask, RequestException exception, int requestCode) {
        scrollView.onRefreshComplete();
        CommonUtils.showToast(activity, exception.message);
    }

    @Override
    public void onCancel(ApiTask apiTask, int requestCode) {

    }
}
