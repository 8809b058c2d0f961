/*
 * Shows the account totals and a six-entry shortcut grid for the signed-in user, filling them from
 * two server requests whose replies onSuccess tells apart by request code. Each refresh asks for
 * the service phone number and, unless the static needReload flag is set, for the account data;
 * pull-to-refresh asks for the account data alone. The account reply is turned into accountInfo,
 * which the grid handlers and the needReload path read later, so those actions depend on at least
 * one account reply having arrived. Both error callbacks stop the pull-to-refresh spinner and show
 * the server message, whichever request failed.
 */
package com.brilalio.brilalio.subview;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.brilalio.brilalio.CMMMainActivity;
import com.brilalio.brilalio.ItemInfo;
import com.brilalio.brilalio.R;
import com.brilalio.brilalio.api.ApiRequests;
import com.brilalio.brilalio.navigation.PageId;
import com.brilalio.brilalio.network.ApiResult;
import com.brilalio.brilalio.network.ApiTask;
import com.brilalio.brilalio.network.RequestException;
import com.brilalio.brilalio.util.CommonUtils;
import com.brilalio.brilalio.util.ExtraKeys;
import com.brilalio.brilalio.util.StringUtils;
import com.brilalio.brilalio.widge.BottomTab;
import com.brilalio.brilalio.widge.MyGridView;
import com.brilalio.brilalio.widge.PullToRefreshBase;
import com.brilalio.brilalio.widge.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.HashMap;

//我的资产
public class AssetsSubview extends BaseSubview implements View.OnClickListener, ApiTask.ApiCallback {

    private TextView callTv;
    private PullToRefreshScrollView refreshView;
    private Button getMoneyButton;
    private LinearLayout tellLayout;
    private MyGridView gridView;

    private TextView todayEarnTv;
    private TextView totalAssetsTv;
    private TextView totalEarnTv;
    /**
     * The two codes must differ: onSuccess checks each with its own if, so equal codes would run
     * both branches on every reply and read fields the reply may not have.
     */
    private final int accountRequestCode = 1;
    private final int serviceTelRequestCode = 2;
    /**
     * Null until the first account reply arrives; after that it is replaced by each account reply
     * and passed to the account center page under ExtraKeys.userInfo.
     */
    private ItemInfo accountInfo;


    /**
     * Static, so it is shared by every instance and can be set from outside this class; refresh
     * resets it to false before acting on it, so one set flag redirects exactly one refresh.
     */
    public static boolean needReload = false;


    /**
     * The "我的资产" (my assets) tab. It shows account totals and
     * a grid of account shortcuts, and fills them from two requests told apart by
     * accountRequestCode and serviceTelRequestCode.
     */
    public AssetsSubview(CMMMainActivity activity) {
        super(activity);
    }


    @Override
    public void onClick(View view) {
        // Two clicks are handled, the service phone text and the start_getmoney button; any other
        // id falls through the switch with no effect.
        switch (view.getId()) {
            case R.id.tv_call: {
                // The number comes from the text that onSuccess writes for the serviceTelRequestCode
                // reply.
                String phoneNum = callTv.getText().toString();
                // ACTION_CALL places the call directly rather than opening the dialer; if the
                // activity cannot be started, for example because a SecurityException is thrown
                // without the call-phone permission, the catch below drops the error and the tap
                // does nothing.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNum));
                try {
                    activity.startActivity(intent);
                } catch (Exception e) {
                    // ignored
                }

            }
                break;
            case R.id.start_getmoney:
                // Switches the bottom tab bar to BottomTab.Tab.TAB2 instead of pushing a page on
                // the controller.
                activity.selectTab(BottomTab.Tab.TAB2);
                break;

        }
    }


    @Override
    void initView() {
        // rootView must be set before the lookups below, which all search inside it.
        rootView = layoutInflater.inflate(R.layout.myssets, null);
        callTv = (TextView) rootView.findViewById(R.id.tv_call);
        callTv.setOnClickListener(this);

        refreshView = (PullToRefreshScrollView) rootView.findViewById(R.id.pullT_refresh_view);
        // Pull-to-refresh reloads only the account data, not the service phone number, and uses
        // the same request code as refresh so one onSuccess branch handles both.
        refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // onSuccess treats this reply as account data and ends the pull-to-refresh
                // spinner.
                ApiRequests.loadAccountInfo(rootView.getContext(), true, false, "正在加载数据", AssetsSubview.this, accountRequestCode);
            }

        });

        getMoneyButton = (Button) rootView.findViewById(R.id.start_getmoney);
        getMoneyButton.setOnClickListener(this);
        tellLayout = (LinearLayout) rootView.findViewById(R.id.linear_tell);
        gridView = (MyGridView) rootView.findViewById(R.id.gridview);

        todayEarnTv = (TextView) rootView.findViewById(R.id.data_earn);
        totalAssetsTv = (TextView) rootView.findViewById(R.id.all_available_count);
        totalEarnTv = (TextView) rootView.findViewById(R.id.tital_earn);

        // Grid position order matters: onItemClick switches on the index, so position 0 is 个人中心
        // and position 5 is 提现; reordering these labels without changing the switch sends taps to
        // the wrong page.
        String strText[] = {"个人中心", "交易明细", "投资记录", "我的奖励", "充值", "提现"};


        ArrayList<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();
        for (int index = 0; index < strText.length; index++) {
            HashMap<String, Object> item = new HashMap<String, Object>();
            // item icons are consecutive drawable resource ids
            item.put("ItemImage", 2130837590 + index);
            item.put("ItemText", strText[index]);
            items.add(item);
        }


        // SimpleAdapter binds each map's ItemImage value to the image view and ItemText to the
        // text view, pairing the key array with the id array position by position.
        SimpleAdapter adapter = new SimpleAdapter(rootView.getContext(), items,
                R.layout.asset_list_item, new String[]{
                "ItemImage", "ItemText"}, new int[]{R.id.ItemImage,
                R.id.ItemText});
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent,
                                    View itemView, int index, long id) {
                // Cases 1, 2, 4 and 5 send a user whose accountInfo.enabled is false to the
                // identity confirmation page instead; cases 0 and 3 open their pages without that
                // check. Before the first account reply accountInfo is null, so the checked cases
                // throw inside their try and the tap only prints a stack trace.
                switch (index) {
                    case 0:
                        try {
                            // The attribute is stored before the page is shown so the account
                            // center can read it; it may still be null here if no account reply
                            // has arrived.
                            getController().putAttribute(ExtraKeys.userInfo, accountInfo);
                            getController().showPage(PageId.ACOUNTCENTER);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 1:
                        try {
                            if (accountInfo.enabled) {
                                getController().showPage(PageId.DEALRECORD);
                            } else {
                                getController().showPage(PageId.IDENTITYCONFIRM);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 2:
                        try {
                            if (accountInfo.enabled) {
                                // The web view address is stored on the controller before
                                // INVEST_RECORD is shown, so that page can read it under
                                // ExtraKeys.customerWebViewUrl.
                                getController()
                                        .putAttribute(ExtraKeys.customerWebViewUrl,
                                                "http://portal.example/mobile//mycurrPlan?showNav=0");
                                getController().showPage(PageId.INVEST_RECORD);
                            } else {
                                getController().showPage(PageId.IDENTITYCONFIRM);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 3:
                        try {
                            getController().showPage(PageId.MYAWARD);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 4:
                        try {
                            if (accountInfo.enabled) {
                                getController().showPage(PageId.RECHARGE);
                            } else {
                                getController().showPage(PageId.IDENTITYCONFIRM);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 5:
                        try {

                            if (accountInfo.enabled) {
                                getController().showPage(PageId.WITHDRAW);
                            } else {
                                getController().showPage(PageId.IDENTITYCONFIRM);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;


                }

            }
        });


    }

    /**
     * The top bar's right button, drawn with the envelope icon from getRightButtonImgId, opens the
     * message center.
     */
    @Override
    public View.OnClickListener getRightButtonListener() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                getController().showPage(PageId.MESSAGECENTER);
            }
        };
    }

    @Override
    public int getRightButtonImgId() {
        return R.drawable.top_bar_envelope_icon;
    }


    @Override
    public String getTitle() {
        return "我的资产";
    }


    @Override
    public int getTitleBarVisibility() {

        return View.GONE;
    }


    @Override
    public void refresh() {
        // This is sent on every refresh, whichever branch runs below. serviceTelRequestCode tags the
        // reply that sets the service phone text.
        ApiRequests.loadServiceTel(activity, true, false, "正在加载数据", this, serviceTelRequestCode);
        try {
            // When needReload is set, this refresh opens the account center with the last account
            // data instead of reloading; if no account data exists yet it returns at once, which
            // also skips super.refresh().
            if (needReload) {
                needReload = false;
                if (accountInfo == null) {
                    return;
                }
                getController().putAttribute(ExtraKeys.userInfo, accountInfo);
                getController().showPage(PageId.ACOUNTCENTER);
            } else {
                // Only the normal path shows the activity's title bar and reloads the account
                // data.
                activity.showTitleBar();
                ApiRequests.loadAccountInfo(activity, true, false, "正在加载数据", this, accountRequestCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached on the normal path, on the needReload path with account data, and after a caught
        // exception; the early return above is the only way to skip it.
        super.refresh();
    }


    @Override
    public void onStart(ApiTask task) {

    }

    @Override
    public boolean isArrowVisible() {
        return false;
    }


    @Override
    public void onSuccess(ApiTask task, Object o, int requestCode) {

        // Each branch reads the "data" object of the ApiResult JSON; a reply whose code matches
        // neither request code is ignored.
        if (requestCode == serviceTelRequestCode) {
            JSONObject data = ((ApiResult) o).json.getJSONObject("data");
            callTv.setText("" + data.getString("tel"));
        }

        if (requestCode == accountRequestCode) {
            // The spinner is stopped before parsing, so it ends even if reading a field below
            // throws.
            refreshView.onRefreshComplete();
            JSONObject data = ((ApiResult) o).json.getJSONObject("data");
            JSONObject customer = data.getJSONObject("customerAccount");
            boolean isBuy = customer.getBooleanValue("isBuy");
            // Neither branch hides the view the other branch shows, so a view made visible by one
            // reply stays visible after a later reply takes the other branch.
            if (isBuy) {
                tellLayout.setVisibility(View.VISIBLE);
                todayEarnTv.setText(StringUtils.formatDecimal(customer.getString("todayTotalEarnings"), 2));
            } else {
                getMoneyButton.setVisibility(View.VISIBLE);
            }
            // A new ItemInfo replaces the old one on every account reply; the grid handlers and
            // the needReload path in refresh then read this object.
            accountInfo = new ItemInfo(customer.getString("mobile"), customer.getString("realName"), customer.getString("idCardNumber"), customer.getBooleanValue("hasPayPwd"), customer.getBooleanValue("realNameAuthed"));
            totalEarnTv.setText(StringUtils.formatDecimal(customer.getString("totalEarnings"), 2));
            // Unlike the two earnings fields, total assets is read as a double and formatted here,
            // so 1234.5 becomes "1234.50" with the default locale's decimal separator; a missing
            // value reads as 0 and shows "0.00".
            totalAssetsTv.setText((String.format("%.02f", customer.getDoubleValue("totalAssets"))));

        }

    }


    @Override
    public void onServerError(ApiTask task, RequestException e, int requestCode) {
        // Ends the spinner for either request code, so a failed service phone request also stops a
        // pull-to-refresh that may still be waiting for its account reply.
        refreshView.onRefreshComplete();
        CommonUtils.showToast(activity, e.message);
    }

    @Override
    public void onError(ApiTask task, RequestException e, int requestCode) {
        refreshView.onRefreshComplete();
        CommonUtils.showToast(activity, e.message);
    }

    @Override
    public void onCancel(ApiTask task, int requestCode) {

    }
}
