/*
 * Shows one product holding. onShow reads the chosen ReceiptInfo from the controller's attributes
 * and requests the product account. onSuccess then fills in three totals and builds one tappable
 * row per sub-account. The product field set in onShow is also read by getTitle and the buy
 * button, so both see whatever onShow last stored. Tapping a successful sub-account row fetches
 * its contract and passes it to the web-view page through controller attributes, while any other
 * row shows its stored message as a toast.
 */
package com.brilalio.brilalio.subview;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brilalio.brilalio.CMMMainActivity;
import com.brilalio.brilalio.R;
import com.brilalio.brilalio.api.ApiRequests;
import com.brilalio.brilalio.navigation.LinkType;
import com.brilalio.brilalio.navigation.PageId;
import com.brilalio.brilalio.model.OrderInfo;
import com.brilalio.brilalio.model.ReceiptInfo;
import com.brilalio.brilalio.network.ApiResult;
import com.brilalio.brilalio.network.ApiTask;
import com.brilalio.brilalio.network.ApiTask.ApiCallback;
import com.brilalio.brilalio.network.RequestException;
import com.brilalio.brilalio.util.CommonUtils;
import com.brilalio.brilalio.util.ExtraKeys;
import com.brilalio.brilalio.util.StringUtils;
import com.brilalio.brilalio.widge.SmartImageView;

import java.util.ArrayList;
import java.util.List;

public class ProductAssetsSubview extends BaseSubview implements ApiCallback {
    /**
     * Holding picked on the previous page; reassigned on every onShow from
     * ExtraKeys.transationRecorderItem.
     */
    private ReceiptInfo product;
    private TextView earnView;//今日收益
    private TextView principalView;
    private TextView incomeView;
    private LinearLayout assetsLayout;
    /**
     * Sub-account records parsed from the latest response; cleared and refilled on each success.
     */
    private List<OrderInfo> records;
    private RelativeLayout contentLayout;
    private Button buyButton;

    public ProductAssetsSubview(CMMMainActivity activity) {
        super(activity);
    }

    @Override
    void initView() {
        records = new ArrayList<>();
        this.rootView = layoutInflater.inflate(R.layout.transaction_records, null);
        buyButton = (Button) rootView.findViewById(R.id.buy);
        earnView = (TextView) rootView.findViewById(R.id.data_earn);
        principalView = (TextView) rootView.findViewById(R.id.pro_principal);
        incomeView = (TextView) rootView.findViewById(R.id.total_income);
        assetsLayout = (LinearLayout) rootView.findViewById(R.id.assets_list);
        contentLayout = (RelativeLayout) rootView.findViewById(R.id.all_conter);

        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // product.remark is passed as the product id for the detail page, so this relies
                // on onShow having set product.
                getController().putAttribute(ExtraKeys.proId, product.remark);
                getController().showPage(PageId.PRODUCTDETAIL);
            }
        });
    }

    @Override
    public void onShow() {
        product = (ReceiptInfo) getController().getAttribute(ExtraKeys.transationRecorderItem);
        // The callback is this subview with request code 0; product.url is passed as the lookup
        // argument for the account request.
        ApiRequests.loadProductAccountById(activity, true, false, "正在加载数据...", this, 0, product.url);
        super.onShow();
    }

    @Override
    public String getTitle() {
        // The title comes from the holding stored by onShow.
        return product.name;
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

    @Override
    public void onStart(ApiTask task) {

    }

    @Override
    public void onSuccess(ApiTask task, Object data, int requestCode) {
        ApiResult result = (ApiResult) data;
        JSONObject dataJson = result.json.getJSONObject("data");
        // All three totals are read from data.productAccount.
        JSONObject accountJson = dataJson.getJSONObject("productAccount");

        final String todayEarnings = accountJson.getString("todayTotalEarnings");
        String totalMoney = accountJson.getString("totalBuyAmount");
        String totalEarn = accountJson.getString("totalEarnings");
        // Today's earnings keep four decimals, while the principal and total earnings keep two, as
        // formatted by StringUtils.formatFloat.
        earnView.setText(StringUtils.formatFloat(todayEarnings, 4));
        principalView.setText(StringUtils.formatFloat(totalMoney, 2));
        incomeView.setText(StringUtils.formatFloat(totalEarn, 2));


        JSONArray assets = dataJson.getJSONArray("productSubAccountList");
        // Clearing both the record list and the existing row views first stops a repeated load
        // from duplicating rows.
        records.clear();
        assetsLayout.removeAllViews();
        for (int i = 0; i < assets.size(); i++) {
            JSONObject assetJson = assets.getJSONObject(i);
            final OrderInfo info = new OrderInfo(assetJson.getInteger("id"),
                    assetJson.getString("buyTime"), assetJson.getString("bankCardNumer"),
                    assetJson.getString("totalBuyAmount"), assetJson.getString("totalEarnings"),
                    assetJson.getString("bankIco"), assetJson.getString("status"), assetJson.getString("errorMsg"));
            // The success flag is stored in selected, and later decides whether a tap opens the
            // contract or shows the failure message.
            info.selected = assetJson.getBoolean("success");
            records.add(info);
        }

        // This second pass turns each parsed record into an inflated row in assetsLayout, in the
        // order the response gave them.
        for (int i = 0; i < records.size(); i++) {
            View item = View.inflate(activity, R.layout.transation_list_item, null);
            View divider = item.findViewById(R.id.diver);
            final OrderInfo info = records.get(i);

            TextView dataView = (TextView) item.findViewById(R.id.data);
            TextView principal = (TextView) item.findViewById(R.id.principal);
            TextView earn = (TextView) item.findViewById(R.id.earn);
            TextView status = (TextView) item.findViewById(R.id.status);

            TextView bankCardNum = (TextView) item.findViewById(R.id.bank_card_end_num);
            bankCardNum.setText(info.name);

            SmartImageView bankIcon = (SmartImageView) item.findViewById(R.id.bank_icon);
            // The icon is loaded only when a URL is present; otherwise the image view is left as
            // inflated.
            if (info.code != null) {
                bankIcon.setImageUrl(info.code);
            }
            TextView hintView = (TextView) item.findViewById(R.id.is_fail);
            // The hint text follows the success flag: it offers either to view the contract or to
            // view the failure reason.
            if (info.selected) {
                hintView.setText("点击查看合同");
            } else {
                hintView.setText("点击查看失败原因");
            }


            dataView.setText(info.title);
            principal.setText(info.amount);
            // A null or empty earnings value is shown as 0.00 rather than left blank.
            if (TextUtils.isEmpty(info.time)) {
                earn.setText("0.00");
            } else {
                earn.setText(info.time);
            }

            status.setText(info.remark);

            // The last row hides its divider; INVISIBLE, unlike GONE, still keeps the divider's
            // space in the layout.
            if (i == records.size() - 1) {
                divider.setVisibility(View.INVISIBLE);
            }
            assetsLayout.addView(item);

            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // info is final and captured per row, so each listener acts on its own record.
                    if (info.selected) {
                        Integer orderId = info.orderId;
                        // This uses request code 1 with the order id as a string. On success the
                        // returned HTML is stored under the web-view keys as LinkType.HTML and the
                        // WEBVIEW page opens; error and cancel callbacks do nothing.
                        ApiRequests.loadProductAgreement(activity, true, false, "加载中...", new ApiCallback() {
                            @Override
                            public void onStart(ApiTask task) {

                            }

                            @Override
                            public void onSuccess(ApiTask task, Object data, int requestCode) {
                                String contract = (String) data;
                                getController().putAttribute(ExtraKeys.webviewTitle, "购买合同");
                                getController().putAttribute(ExtraKeys.webviewContent, contract);
                                getController().putAttribute(ExtraKeys.webviewType, LinkType.HTML);
                                getController().showPage(PageId.WEBVIEW);
                            }

                            @Override
                            public void onServerError(ApiTask task, RequestException exp, int requestCode) {

                            }

                            @Override
                            public void onError(ApiTask task, RequestException exp, int requestCode) {

                            }

                            @Override
                            public void onCancel(ApiTask task, int requestCode) {

                            }
                        }, 1, orderId + "");

                    } else {
                        // A failed sub-account shows its info.status text as a toast.
                        CommonUtils.showToast(activity, info.status);
                    }
                }
            });
        }
        // The height is the screen height minus the title bar and status bar. For example, a
        // 1920-pixel screen with a 144-pixel title bar and a 72-pixel status bar gives 1920 - 144
        // - 72 = 1704 pixels.
        contentLayout.setLayoutParams(new FrameLayout.LayoutParams(CommonUtils.getScreenWidth(activity), CommonUtils.getScreenHeight(activity) - activity.getTitleBar().getHeight() - getStatusBarHeight(activity)));
    }


    @Override
    public void onServerError(ApiTask task, RequestException exp, int requestCode) {
        // Server errors show their message as a toast; other errors and cancels are silent.
        CommonUtils.showToast(activity, exp.message);
    }

    @Override
    public void onError(ApiTask task, RequestException exp, int requestCode) {

    }

    @Override
    public void onCancel(ApiTask task, int requestCode) {

    }
    /**
     * Finds the status bar height by looking up status_bar_height in the platform's internal dimen
     * class through reflection, then resolves it as a pixel size. Any exception along the way is
     * printed and the result is 0, so the caller's height calculation then subtracts nothing for
     * the status bar.
     */
    public static int getStatusBarHeight(Context context) {
        Class<?> dimenClass = null;
        Object dimenInstance = null;
        java.lang.reflect.Field field = null;
        int resourceId = 0, statusBarHeight = 0;
        try {
            dimenClass = Class.forName("com.android.internal.R$dimen");
            dimenInstance = dimenClass.newInstance();
            field = dimenClass.getField("status_bar_height");
            resourceId = Integer.parseInt(field.get(dimenInstance).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }
}
