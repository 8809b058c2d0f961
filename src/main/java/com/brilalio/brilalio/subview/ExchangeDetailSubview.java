/*
 * Detail page for an item exchanged for 金币. initView reads the item's name, cost and HTML
 * description from navigator attributes, renders the description in a WebView, and wires the
 * exchange button. The button routes by the exchengType attribute: either to the in-app address
 * page, or to the GoldExchange activity with a kind extra. The title bar is hidden for this page,
 * and a back area in the layout pops the page instead.
 */
package com.brilalio.brilalio.subview;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilalio.brilalio.CMMMainActivity;
import com.brilalio.brilalio.GoldExchange;
import com.brilalio.brilalio.R;
import com.brilalio.brilalio.navigation.PageId;
import com.brilalio.brilalio.network.ApiTask;
import com.brilalio.brilalio.network.RequestException;
import com.brilalio.brilalio.util.CommonUtils;
import com.brilalio.brilalio.util.ExtraKeys;
import com.brilalio.brilalio.util.StringUtils;

/**
 * 兑换详情
 */

public class ExchangeDetailSubview extends BaseSubview implements
        OnClickListener, ApiTask.ApiCallback {

    private TextView huafeiText;
    private TextView qiandouText;
    private Button exchangeButton;
    private LinearLayout backLayout;
    private WebView noticeWebView;
    /**
     * Request code matched in onSuccess. Because it is set by a field initializer, it holds 2 only
     * after the constructor's initView has returned.
     */
    private int exchangeRequestCode = 2;



    public ExchangeDetailSubview(CMMMainActivity activity) {
        super(activity);
    }

    @Override
    void initView() {
        rootView = layoutInflater.inflate(R.layout.my_good_detail, null);

        huafeiText = (TextView) rootView.findViewById(R.id.txt_detail_huafei);
        qiandouText = (TextView) rootView.findViewById(R.id.txt_detail_qiandou);
        exchangeButton = (Button) rootView.findViewById(R.id.btn_detail_exchange);
        backLayout = (LinearLayout) rootView.findViewById(R.id.back_ll);
        backLayout.setOnClickListener(this);
        noticeWebView = (WebView) rootView.findViewById(R.id.exchengNotice);
        // JavaScript is enabled for the description HTML loaded below.
        noticeWebView.getSettings().setJavaScriptEnabled(true);

        String exchengIntergral = (String) getController().getAttribute(ExtraKeys.exchengIntergral);
        String prizeDesc = null;
        String exchengName = (String) getController().getAttribute(ExtraKeys.exchengName);
        huafeiText.setText(exchengName);
        qiandouText.setText(exchengIntergral + "金币");

        prizeDesc = (String) getController().getAttribute(ExtraKeys.prizeDesc);
        // A blank description leaves the WebView empty and shows a toast instead.
        if (!StringUtils.isBlank(prizeDesc)) {
            noticeWebView.getSettings().setDefaultTextEncodingName("UTF-8");
            // loadData takes the HTML text itself, not a URL. The charset in the MIME type and the
            // default encoding both make it decode as UTF-8.
            noticeWebView.loadData(prizeDesc, "text/html;charset=UTF-8", null);
        } else {
            CommonUtils.showToast(activity, "url 为空");
        }
        // 拦截页面内的链接跳转
        noticeWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true cancels every link navigation, so tapping a link inside the
                // description leaves the page as it is.
                return true;
            }
        });
        exchangeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Attributes are read at click time, not in initView, so values put after the page
                // was built are the ones used.
                String exchengType = (String) getController().getAttribute(ExtraKeys.exchengType);
                String exchengId = (String) getController().getAttribute(ExtraKeys.exchengId);
                String exchengName = (String) getController().getAttribute(ExtraKeys.exchengName);
                String phone = (String) getController().getAttribute(ExtraKeys.registerPhone);
                // A missing type becomes empty so the equals calls cannot throw; the click then
                // falls through to the final else branch.
                if (exchengType == null) {
                    exchengType = "";
                }
                // OBJECTS items store their id under typeId and open the in-app address page.
                // BILL, TICKET and OTHER each start GoldExchange with the phone, id and name, plus
                // kind bill, ticket or other. Any other type sends kind 0.
                if (exchengType.equals("OBJECTS")) {
                    getController().putAttribute(ExtraKeys.typeId, exchengId);
                    getController().showPage(PageId.MYADDRESS);
                } else if (exchengType.equals("BILL")) {
                    Intent intent = new Intent(activity, GoldExchange.class);
                    intent.putExtra("phone", phone);
                    intent.putExtra("id", exchengId);
                    intent.putExtra("name", exchengName);
                    intent.putExtra("kind", "bill");
                    activity.startActivity(intent);
                } else if (exchengType.equals("TICKET")) {
                    Intent intent = new Intent(activity, GoldExchange.class);
                    intent.putExtra("phone", phone);
                    intent.putExtra("name", exchengName);
                    intent.putExtra("id", exchengId);
                    intent.putExtra("kind", "ticket");
                    activity.startActivity(intent);
                } else if (exchengType.equals("OTHER")) {
                    Intent intent = new Intent(activity, GoldExchange.class);
                    intent.putExtra("phone", phone);
                    intent.putExtra("id", exchengId);
                    intent.putExtra("name", exchengName);
                    intent.putExtra("kind", "other");
                    activity.startActivity(intent);
                } else {
                    Intent intent = new Intent(activity, GoldExchange.class);
                    intent.putExtra("phone", phone);
                    intent.putExtra("name", exchengName);
                    intent.putExtra("id", exchengId);
                    intent.putExtra("kind", "0");
                    activity.startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_ll:
                getController().popPage();
                break;

            default:
                break;
        }
    }

    @Override
    public void onStart(ApiTask task) {

    }

    @Override
    public void onSuccess(ApiTask task, Object responseData, int requestCode) {
        if (requestCode == exchangeRequestCode) {
            CommonUtils.showToast(activity, "兑换成功！");
            // refresh is not overridden here, so this only re-applies the title bar.
            refresh();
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

    @Override
    public String getTitle() {
        return "兑换详情";
    }

    @Override
    public String getLeftButtonText() {
        return "返回";
    }

    @Override
    public int getTitleBarVisibility() {
        // GONE hides the title bar for this page; the back_ll area in the layout does the popping
        // instead.
        return View.GONE;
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

}
