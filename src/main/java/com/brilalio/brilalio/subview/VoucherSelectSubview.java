/*
 * Lets the user pick a voucher for a product. initView requests the usable vouchers for the proId
 * attribute, binds them to a list, and marks the voucher already stored under ticketName. Tapping
 * a row stores that voucher under ticketName and pops the page, while the right title button
 * stores null instead. onSuccess parses the response into the vouchers list and notifies the
 * adapter.
 */
package com.brilalio.brilalio.subview;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brilalio.brilalio.CMMMainActivity;
import com.brilalio.brilalio.R;
import com.brilalio.brilalio.adapter.VoucherAdapter;
import com.brilalio.brilalio.api.ApiRequests;
import com.brilalio.brilalio.model.Voucher;
import com.brilalio.brilalio.network.ApiResult;
import com.brilalio.brilalio.network.ApiTask;
import com.brilalio.brilalio.network.RequestException;
import com.brilalio.brilalio.util.CommonUtils;
import com.brilalio.brilalio.util.ExtraKeys;

import java.util.ArrayList;
import java.util.List;

public class VoucherSelectSubview extends BaseSubview implements
        ApiTask.ApiCallback {
    private VoucherAdapter voucherAdapter;
    private ListView voucherList;
    private List<Voucher> vouchers;
    private Voucher selectedVoucher;
    private String productId;
    /**
     * Never assigned in this class, so both the request and the check in onSuccess use 0.
     */
    private int requestCode;
    private ImageView emptyImage;

    public VoucherSelectSubview(CMMMainActivity activity) {
        super(activity);
    }

    @Override
    void initView() {

        vouchers = new ArrayList<>();
        // Without a proId only a toast is shown; productId stays null, and the request below is
        // still sent with it.
        if (getController().getAttribute(ExtraKeys.proId) == null) {
            CommonUtils.showToast(activity, "产品Id为空！");
        } else {
            productId = (String) getController().getAttribute(ExtraKeys.proId);
        }
        rootView = layoutInflater.inflate(R.layout.myvoucher_subview, null);


        voucherList = (ListView) rootView.findViewById(R.id.lv_canuse);
        emptyImage = (ImageView) rootView.findViewById(R.id.empty_imageView);
        // Sent before the adapter is built. The adapter is constructed with the same vouchers list
        // that onSuccess fills, and onSuccess then notifies it.
        loadVouchers(true);
        voucherAdapter = new VoucherAdapter(activity, vouchers);
        selectedVoucher = (Voucher) getController().getAttribute(ExtraKeys.ticketName);
        // Marks the previous choice by its id, so reopening this page shows the voucher currently
        // chosen.
        if (selectedVoucher != null) {
            voucherAdapter.setSelectedId(selectedVoucher.getId());
        }
        voucherList.setAdapter(voucherAdapter);
        voucherList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes vouchers directly, so the adapter must show the vouchers in
                // list order.
                selectedVoucher = vouchers.get(position);
                getController().putAttribute(ExtraKeys.ticketName, selectedVoucher);
                getController().popPage();
            }
        });
    }

    public void loadVouchers(Boolean loading) {
        ApiRequests.loadUsableDjq(activity, loading, false, "数据加载中...", this, requestCode, productId);
    }

    @Override
    public String getTitle() {
        return "可用代金券";
    }

    @Override
    public String getLeftButtonText() {
        return "返回";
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
    public String getRightButtonText() {
        return "取消使用";
    }

    @Override
    public OnClickListener getRightButtonListener() {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the choice by putting null under ticketName, the same key that a row tap
                // fills.
                getController().putAttribute(ExtraKeys.ticketName, null);
                getController().popPage();
            }
        };
    }

    @Override
    public void onStart(ApiTask task) {

    }

    @Override
    public void onSuccess(ApiTask task, Object responseData, int requestCode) {
        if (requestCode == this.requestCode) {
            JSONObject jsonRoot = ((ApiResult) responseData).json;
            // Vouchers come from data.list in the response JSON; a missing list is treated as
            // empty.
            JSONArray jsonArray = jsonRoot.getJSONObject("data").getJSONArray("list");
            if (jsonArray == null) {
                jsonArray = new JSONArray();
            }
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // Each entry's fields are passed as strings in this order; fastjson returns null
                // for any missing key.
                Voucher voucher = new Voucher(
                        jsonObject.getString("ticketType"),
                        jsonObject.getString("value"),
                        jsonObject.getString("ticketName"),
                        jsonObject.getString("endDate"),
                        jsonObject.getString("useCode"),
                        jsonObject.getString("useLimit"),
                        jsonObject.getString("minmaturityduration")
                );
                // Entries are appended without clearing, so vouchers holds every result received
                // since initView created the list.
                vouchers.add(voucher);
            }
            // The empty image is only ever made visible, and only when the list is still empty
            // after this response.
            if (vouchers.size() == 0) {
                emptyImage.setVisibility(View.VISIBLE);
            }
            voucherAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onServerError(ApiTask task, RequestException error, int requestCode) {
        CommonUtils.showToast(activity, error.message);
    }

    @Override
    public void onError(ApiTask task, RequestException error, int requestCode) {

    }

    @Override
    public void onCancel(ApiTask task, int requestCode) {

    }

}
