/*
 * Shows one product's detail screen inside a page controller. It reads the product id from
 * controller attributes, requests the product detail on refresh or pull-down, and fills text
 * views, a progress bar and a TermInfo from the reply. Every network reply comes back through
 * onSuccess, which branches on the request code given when the request was made. The buy-check,
 * detail-HTML and agreement replies store values as controller attributes and then show another
 * page. The calculator popup needs productInfo from a finished detail load, and a buy-check reply
 * can replace the fallback rate it uses.
 */
package com.brilalio.brilalio.subview;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.brilalio.brilalio.CMMMainActivity;
import com.brilalio.brilalio.R;
import com.brilalio.brilalio.api.ApiRequests;
import com.brilalio.brilalio.model.TermInfo;
import com.brilalio.brilalio.navigation.LinkType;
import com.brilalio.brilalio.navigation.PageId;
import com.brilalio.brilalio.network.ApiResult;
import com.brilalio.brilalio.network.ApiTask;
import com.brilalio.brilalio.network.RequestException;
import com.brilalio.brilalio.util.CommonUtils;
import com.brilalio.brilalio.util.ExtraKeys;
import com.brilalio.brilalio.util.KeyboardPopupWindow;
import com.brilalio.brilalio.util.SharedManager;
import com.brilalio.brilalio.util.StringUtils;
import com.brilalio.brilalio.widge.ProductFormatter;
import com.brilalio.brilalio.widge.PullToRefreshBase;
import com.brilalio.brilalio.widge.PullToRefreshScrollView;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;

/**
 * Acts as its own click listener for the clickable areas and as the ApiTask callback for every
 * request it starts.
 */
@SuppressWarnings("deprecation")
public class ProductDetailView extends BaseSubview implements
        View.OnClickListener, ApiTask.ApiCallback {
    private String productId;
    /**
     * Null until a detail load sets it from productChannelId. It decides how the minimum-buy text
     * and the extra TermInfo fields are filled, and only the values 1 and 2 get special handling.
     */
    private Integer channelId;// 产品渠道ID
    private View maskView;// 遮罩View
    private PullToRefreshScrollView refreshScrollView;
    private RelativeLayout controlLayout, agreementLayout, detailLayout;
    private SeekBar progressBar;
    private TextView progressText, beginBuyText, linkDayText, buyNumberText,
            buyLimitText, productAmountText, yearEarnText;
    private KeyboardPopupWindow popupWindow;
    private TermInfo productInfo;
    private LinearLayout calculatorLayout;
    /**
     * Set by each detail load. canBuyMessage is overwritten only when canBuy is false, so a
     * message from an earlier load can remain, but it is ignored while canBuy is true.
     */
    private boolean canBuy;
    private float defaultRate = 0.12f;// 默认利率，产品利率无效时使用
    private String canBuyMessage;
    /**
     * Codes passed with each request and compared in onSuccess to pick the branch that handles the
     * reply, so they must stay distinct from one another.
     */
    private final int requestDetail = 11, requestLoad = 1,
            requestAgreement = 12, requestSecurity = 15,
            requestBuy = 13;

    public ProductDetailView(CMMMainActivity activity) {
        super(activity);

    }

    @SuppressWarnings({"unchecked"})
    @Override
    void initView() {
        // Without a proId attribute, productId stays null, refresh sends no detail request, and
        // only the toast tells the user.
        if (getController().getAttribute(ExtraKeys.proId) == null) {
            CommonUtils.showToast(activity, "产品Id为空！");
        } else {
            productId = (String) getController().getAttribute(ExtraKeys.proId);
        }
        rootView = layoutInflater.inflate(R.layout.product_detail_subview,
                null);
        refreshScrollView = (PullToRefreshScrollView) rootView
                .findViewById(R.id.pullT_refresh_rcroll_view);
        // Pulling down reloads the same detail under requestLoad. onSuccess and both error
        // callbacks end the refresh animation.
        refreshScrollView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
                    @Override
                    public void onRefresh(
                            PullToRefreshBase<ScrollView> refreshView) {
                        ApiRequests.loadProductDetail(activity,
                                true, false, "正在加载数据",
                                ProductDetailView.this, requestLoad,
                                productId);
                    }
                });
        controlLayout = (RelativeLayout) rootView.findViewById(R.id.control);
        agreementLayout = (RelativeLayout) rootView
                .findViewById(R.id.agreementTemplate);
        progressBar = (SeekBar) rootView.findViewById(R.id.seek_detail);
        // The bar only displays finishRatio, so the user cannot drag it.
        progressBar.setEnabled(false);
        progressText = (TextView) rootView.findViewById(R.id.peocress_num);
        buyLimitText = (TextView) rootView.findViewById(R.id.buy_limit_below);
        linkDayText = (TextView) rootView.findViewById(R.id.link_day);
        buyNumberText = (TextView) rootView.findViewById(R.id.buy_number);
        productAmountText = (TextView) rootView
                .findViewById(R.id.product_amount);
        yearEarnText = (TextView) rootView.findViewById(R.id.year_earn);
        beginBuyText = (TextView) rootView.findViewById(R.id.begin_buy_number);
        calculatorLayout = (LinearLayout) rootView
                .findViewById(R.id.calculator);
        rootView.findViewById(R.id.buy_view).setOnClickListener(this);
        detailLayout = (RelativeLayout) rootView
                .findViewById(R.id.look_detail);
        calculatorLayout.setOnClickListener(this);
        detailLayout.setOnClickListener(this);
        controlLayout.setOnClickListener(this);
        agreementLayout.setOnClickListener(this);
        maskView = rootView.findViewById(R.id.viewbg);
        // The mask starts hidden and is handed to the calculator popup. The back button dismisses
        // that popup before it leaves the page.
        maskView.setVisibility(View.GONE);
        popupWindow = new KeyboardPopupWindow(activity.getBaseContext(),
                maskView);
    }

    @SuppressWarnings({"unchecked"})
    @Override
    public void refresh() {
        activity.showTitleBar();
        // Each refresh reloads the detail with a loading message, and the request is issued before
        // the superclass refresh runs.
        if (productId != null) {
            ApiRequests.loadProductDetail(activity, true, false,
                    "正在加载数据", this, requestLoad, productId);
        }
        super.refresh();
    }

    @Override
    public String getTitle() {
        // The title is the product name read from the controller's proName attribute.
        return (String) getController().getAttribute(ExtraKeys.proName);
    }

    @Override
    public boolean isTitleBold() {
        return true;
    }

    @Override
    public View.OnClickListener getLeftButtonListener() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Back first closes an open calculator popup, and pops this page only when no
                // popup is showing.
                if (popupWindow.isShowing())
                    popupWindow.dismiss();
                else
                    getController().popPage();
            }
        };
    }

    @Override
    public View.OnClickListener getRightButtonListener() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                SharedManager manager = SharedManager.getInstance(activity);
                // Sharing passes the shareId attribute stored in the controller, with empty
                // strings and 0 for the other arguments.
                String shareId = (String) getController().getAttribute(ExtraKeys.shareId);
                manager.share("示例财富", "", 0, shareId, "");
            }
        };
    }

    @Override
    public String getLeftButtonText() {
        return "返回";
    }

    @Override
    public String getRightButtonText() {
        return "分享";
    }

    @Override
    public void onClick(View v) {
        // Each tap starts at most one action: a page change, the calculator popup, or a request
        // whose reply returns to onSuccess.
        int id = v.getId();
        if (id == R.id.control) {
            getController().putAttribute(ExtraKeys.productIdDescId, productId);
            // 项目说明
            getController().showPage(PageId.PROJECTDESOR);
        }
        if (id == R.id.agreementTemplate)// 合同模板
            ApiRequests.loadProductAgreementTemplate(activity, true, false,
                    "数据加载中...", this, requestAgreement,
                    productId);
        // Taps made before the first detail load finishes are ignored, because buildRateArgs reads
        // productInfo.
        if (id == R.id.calculator && productInfo != null) {
            Bundle bundle = buildRateArgs();
            popupWindow.showWithArgs(rootView, bundle);
            // The popup is also registered with the activity, alongside being shown over the root
            // view.
            activity.setPopupWindow(popupWindow);
        }
        if (id == R.id.buy_view) {
            MobclickAgent.onEvent(activity, "userClickBuyInDetailVIew");
            // A blocked product that has a message shows that message and skips the server check.
            // If canBuy is false but no message came, the check still runs.
            if (!canBuy && !TextUtils.isEmpty(canBuyMessage)) {
                CommonUtils.showToast(activity, canBuyMessage);
                return;
            }
            ApiRequests.checkCanBuy(activity, true, false,
                    "数据加载中...", this, requestBuy, productId);
        }
        // 查看详情
        if (id == R.id.look_detail) {
            MobclickAgent.onEvent(activity, "userClickProductDetailHTML");
            // The reply to this request arrives as requestDetail and opens the product HTML in the
            // web view page.
            ApiRequests.loadProductDefault(activity, true, false, "",
                    this, requestDetail, productId);
        }
    }

    /**
     * Needs productInfo from a finished detail load; channelId goes in only when the load carried
     * one. A positive ratio is treated as a percent: 12 becomes 0.12. Otherwise the fallback rate
     * is used, which is 0.12 unless a buy check replaced it.
     */
    private Bundle buildRateArgs() {
        Bundle bundle = new Bundle();
        if (productInfo.ratio > 0) {
            bundle.putFloat("rate", productInfo.ratio / 100);
        } else {
            bundle.putFloat("rate", defaultRate);
        }
        bundle.putInt("product_period", productInfo.getDays());
        bundle.putString("product_id", productId);
        if (channelId != null) {
            bundle.putInt("product_channel_id", channelId);// 标的渠道Id
        }
        return bundle;

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart(ApiTask task) {
    }

    @Override
    public void onSuccess(ApiTask task, Object result, int requestCode) {
        // Every reply ends the pull-down animation, including replies to taps made while no
        // refresh was running.
        refreshScrollView.onRefreshComplete();
        // The three account flags are stored first so that the next pages can read them. The user
        // is then sent to the first missing step, in order: real-name check, pay password, channel
        // account. Only with all three in place does the user reach the amount input page.
        if (requestCode == requestBuy) {// 点击立即购买，判断条件是否满足
            ApiResult apiResult = (ApiResult) result;
            JSONObject json = apiResult.json;
            JSONObject data = json.getJSONObject("data");
            boolean hasPayPassword = data.getBoolean("hasPayPassword");
            boolean idCardAuth = data.getBoolean("idCardAuth");
            boolean subAccount = data.getBoolean("subAccount");
            getController().putAttribute(ExtraKeys.hasAccount, subAccount);// 是否有开户
            getController().putAttribute(ExtraKeys.hasPayPassword, hasPayPassword);// 是否有支付密码
            getController().putAttribute(ExtraKeys.hasRealName, idCardAuth);// 是否有实名认证
            // When present, expectedRateCalValue becomes the fallback rate for later calculator
            // taps whose product ratio is not positive.
            if (json.getJSONObject("data").containsKey("expectedRateCalValue")) {
                defaultRate = json.getJSONObject("data").getFloatValue(
                        "expectedRateCalValue");
            }
            if (!idCardAuth) {// 未实名
                getController().showPage(PageId.IDENTITYCONFIRM);// 先跳转到实名认证界面
                return;
            }
            if (!hasPayPassword) {// 无支付密码
                getController().putAttribute("is_form_acount", false);
                getController().showPage(PageId.PAYPASSWORD);
                return;
            }
            if (!subAccount) {// 未开通渠道账户
                getController().showPage(PageId.OPENCHANNELACCOUNT);
                return;
            }
            getController().showPage(PageId.TENDERINPUTMONEY);
        }
        // The productDetail HTML reaches the shared web view page through three attributes, which
        // are stored before showPage is called.
        if (requestCode == requestDetail) {
            ApiResult apiResult = (ApiResult) result;
            JSONObject json = apiResult.json;
            JSONObject jsonObject = json.getJSONObject("data");
            String content = jsonObject.getString("productDetail");
            getController().putAttribute(ExtraKeys.webviewTitle, "产品详情");
            getController().putAttribute(ExtraKeys.webviewType, LinkType.HTML);
            getController().putAttribute(ExtraKeys.webviewContent, content);
            getController().showPage(PageId.WEBVIEW);
        }
        if (requestCode == requestLoad) {// 加载标的详情
            ApiResult apiResult = (ApiResult) result;
            JSONObject jsonObject = apiResult.json;
            JSONObject data = jsonObject.getJSONObject("data");
            JSONObject jsonProduct = data.getJSONObject("product");
            // A missing productChannelId leaves channelId null. The controller attribute then
            // keeps its earlier value, and no minimum-buy text is set.
            channelId = jsonProduct.getInteger("productChannelId");// 本界面的标的渠道Id
            if (channelId != null) {
                getController().putAttribute(ExtraKeys.productChannelId,
                        channelId + "");
            }
            String name = ProductFormatter.formatProductTitle(jsonProduct);
            String yearEarn = ProductFormatter
                    .formatYearEarn(jsonProduct);
            yearEarnText.setText(yearEarn);
            // When the text contains a plus sign, the part from it to the end is highlighted. For
            // a text such as 8%+2%, the highlight runs from index 2 to 5.
            int index = yearEarn.indexOf("+");
            if (index >= 0) {
                StringUtils.highlightText(yearEarnText, index,
                        yearEarn.length(), 0, 20);
            }

            productAmountText
                    .setText("融资金额:"
                            + StringUtils.formatDecimal(
                            jsonProduct.getString("totalAmount"), 0)
                            + "元");
            // 按渠道处理起购金额
            if (channelId != null && channelId == 1) {
                // For channel 1, the amount is fixed to two decimals before formatDecimal with 0,
                // so 1000 becomes 1000.00 first. A null or empty minAmount leaves the previous
                // text.
                String minAmount = jsonProduct.getString("minAmount");
                if (minAmount != null && !minAmount.equals("")) {
                    beginBuyText.setText("起购金额:"
                            + StringUtils.formatDecimal(
                            new DecimalFormat("0.00").format(Double.parseDouble(minAmount)), 0));
                }
            } else if (channelId != null && channelId == 2) {
                // For channel 2, the base amount loses every .00, so 100.00 shows as 100元.
                beginBuyText.setText("起购金额:"
                        + jsonProduct.getString("baseAmount").replace(".00", "")
                        + "元");
            }
            // Without totalBuyNumber, the text is just 0人, without the 已购人数: prefix used
            // otherwise.
            if (jsonProduct.getString("totalBuyNumber") == null) {
                buyNumberText.setText(0 + "人");
            } else {
                buyNumberText.setText("已购人数:"
                        + jsonProduct.getString("totalBuyNumber") + "人");
            }
            linkDayText.setText("期限" + jsonProduct.getString("maturityDuration"));
            buyLimitText.setText(StringUtils.formatDecimal(
                    jsonProduct.getString("minAmount"), 2));
            String interest = jsonProduct.getString("maxInterest");
            // maxInterest stays 0 when the reply has no maxInterest, and is passed into TermInfo.
            Float maxInterest = 0.0f;
            if (interest != null) {
                maxInterest = Float.parseFloat(interest);
            }
            TextView buyTimeTextView = (TextView) rootView
                    .findViewById(R.id.end_buy_time_tv);
            buyTimeTextView.setText(jsonProduct.getString("maturityDuration")
                    + "期限");
            TextView titleDescription = (TextView) rootView
                    .findViewById(R.id.title_description_tv);
            titleDescription.setText(jsonProduct.getString("descriptionTitle"));
            TextView descriptionText = (TextView) rootView
                    .findViewById(R.id.activity_description_tv);
            descriptionText.setText(jsonProduct
                    .getString("activityDescription"));
            // This TermInfo is what buildRateArgs reads and what is stored under proDetail for
            // later pages, so it is replaced on every detail load.
            productInfo = new TermInfo(name, jsonProduct.getLong("totalAmount"),
                    jsonProduct.getString("minAmount"), jsonProduct
                    .getString("productName"), jsonProduct
                    .getLongValue("remainingAmount"), jsonProduct
                    .getString("totalBuyNumber"), jsonProduct
                    .getString("maturityDuration"), "",
                    jsonProduct.getFloat("baseAmount"), maxInterest);
            // pageIndex holds the channel id, or 0 when there is none. For channel 2, the generic
            // fields carry total copies, base amount, and the minimum, maximum and remaining
            // amounts.
            productInfo.pageIndex = channelId != null ? channelId : 0;
            if (channelId != null && channelId == 2) {
                productInfo.pageSize = jsonProduct.getInteger("totalCopies");
                productInfo.progress = jsonProduct.getFloat("baseAmount");
                productInfo.status = jsonProduct.getInteger("minAmount");
                productInfo.level = jsonProduct.getInteger("maxAmount");
                productInfo.priority = jsonProduct.getInteger("remainingAmount");
            }
            getController().putAttribute(ExtraKeys.proDetail, productInfo);
            // The bar gets the rounded finishRatio, while the text shows it unrounded: 45.6 sets
            // the bar to 46 and the text to 45.6%.
            progressBar.setProgress(Math.round(jsonProduct
                    .getFloatValue("finishRatio")));
            progressText.setText(jsonProduct.getFloatValue("finishRatio") + "%");
            // This flag gates the buy tap in onClick. The message key is read as canBuMessage.
            canBuy = data.getBoolean("canBuy");
            if (!canBuy) {
                canBuyMessage = data.getString("canBuMessage");
            }
        }
        // The agreementContent HTML is shown the same way as the product detail, under the title
        // 合同模板.
        if (requestCode == requestAgreement) {
            ApiResult apiResult = (ApiResult) result;
            JSONObject jsonObject = apiResult.json;
            JSONObject data = jsonObject.getJSONObject("data");
            JSONObject jsonAgreement = data.getJSONObject("agreementTemplate");
            String content = jsonAgreement.getString("agreementContent");
            getController().putAttribute(ExtraKeys.webviewTitle, "合同模板");
            getController().putAttribute(ExtraKeys.webviewType, LinkType.HTML);
            getController().putAttribute(ExtraKeys.webviewContent, content);
            getController().showPage(PageId.WEBVIEW);
        }
        if (requestCode == requestSecurity) {
            // For this code the result is a plain String of HTML rather than an ApiResult.
            String detail = (String) result;

            getController().putAttribute(ExtraKeys.webviewTitle, "安全保障");
            getController().putAttribute(ExtraKeys.webviewContent, detail);
            getController().putAttribute(ExtraKeys.webviewType, LinkType.HTML);
            getController().showPage(PageId.WEBVIEW);
        }
    }

    @Override
    public void onServerError(ApiTask task, RequestException error,
                              int requestCode) {
        // Server errors stop the refresh indicator, as a success does, and show a toast.
        refreshScrollView.onRefreshComplete();
        CommonUtils.showToast(activity, error.message);
    }

    @Override
    public void onError(ApiTask task, RequestException error, int requestCode) {
        // Handled exactly like a server error: the refresh ends and the error message is shown.
        refreshScrollView.onRefreshComplete();
        CommonUtils.showToast(activity, error.message);
    }

    /**
     * A cancelled request does nothing here, so it does not end a running pull-down animation.
     */
    @Override
    public void onCancel(ApiTask task, int requestCode) {

    }
}
