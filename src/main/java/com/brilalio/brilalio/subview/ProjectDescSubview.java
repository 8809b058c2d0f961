/*
 * Shows the description, description title, mortgage text and a column of images for the product
 * whose id the controller stores under ExtraKeys.proId. refresh and pull-to-refresh both read that
 * id into productId before calling ApiRequests.loadProductDesc. The right "刷新" button resends the
 * request using the productId saved last time. onSuccess ends the pull indicator, clears the old
 * images, fills the three text views from data.productInfo and inflates one project_des_item row
 * per URL in data.picUrls.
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

/****
 *
 * 项目说明
 */
public class ProjectDescSubview extends BaseSubview implements ApiTask.ApiCallback{

    private LinearLayout imageContainer;

    private List<String> imageUrls = new ArrayList<>();

    private TextView descriptionView;

    private TextView controlTypeView;

    private TextView imgDescView;

    private PullToRefreshScrollView scrollView;
    /**
     * Keeps the last id read from the controller. When the attribute is missing, this keeps its
     * earlier value, which may be null, and the request is still sent with it.
     */
    String productId = null;

    public ProjectDescSubview(CMMMainActivity activity) {
        super(activity);
    }

    @Override
    void initView() {
        rootView = layoutInflater.inflate(R.layout.project_des_, null);
        descriptionView = (TextView) rootView.findViewById(R.id.project_des);
        controlTypeView = (TextView) rootView.findViewById(R.id.control_type);
        imgDescView = (TextView) rootView.findViewById(R.id.img_des);
        imageContainer = (LinearLayout) rootView.findViewById(R.id.image_list);
        scrollView = (PullToRefreshScrollView) rootView.findViewById(R.id.pullT_refresh_rcroll_view);
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            // Re-reads the product id on every pull. A missing id is only printed to standard
            // output, unlike refresh, which shows a toast.
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                if (getController().getAttribute(ExtraKeys.proId) == null) {
                    System.out.print("产品Id为空！");
                } else {
                    productId = (String)getController().getAttribute(ExtraKeys.proId);
                }
                ApiRequests.loadProductDesc(activity, true, false, "正在加载数据", ProjectDescSubview.this,0,productId);

            }
        });
    }

    @Override
    public String getTitle() {
        return "项目说明";
    }

    @Override
    public void refresh() {
        if (getController().getAttribute(ExtraKeys.proId) == null) {
            CommonUtils.showToast(activity, "产品Id为空！");
        } else {
            productId = (String)getController().getAttribute(ExtraKeys.proId);
        }
        ApiRequests.loadProductDesc(activity, true, false, "正在加载数据", ProjectDescSubview.this, 0, productId);
        super.refresh();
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
    public View.OnClickListener getRightButtonListener() {
        return new View.OnClickListener() {
            // Does not re-read the controller, so the request uses the id from the most recent
            // refresh or pull.
            @Override
            public void onClick(View v) {
                ApiRequests.loadProductDesc(activity,true,false,"正在加载数据", ProjectDescSubview.this,0,productId);

            }
        };
    }

    @Override
    public String getLeftButtonText() {
        return "返回";
    }

    @Override
    public String getRightButtonText() {
        return "刷新";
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
        JSONObject productInfo = jsonData.getJSONObject("productInfo");

        if (productInfo!=null){
            descriptionView.setText(productInfo.getString("desciption"));
            controlTypeView.setText(productInfo.getString("desciptionTitle"));
            imgDescView.setText(productInfo.getString("mortgageDesc"));
        }
        JSONArray picUrls = jsonData.getJSONArray("picUrls");
        // With no picture URLs, the method returns here, so the container stays empty and
        // imageUrls keeps its previous entries.
        if (picUrls==null || picUrls.size()==0){
            return;
        }
        imageUrls.clear();
        for (int i=0; i<picUrls.size(); i++){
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

    }

    @Override
    public void onServerError(ApiTask apiTask, RequestException exception, int requestCode) {
        CommonUtils.showToast(activity, exception.message);
    }

    @Override
    public void onCancel(ApiTask apiTask, int requestCode) {

    }
}
