/*
 * Lets the user see, bind or unbind a bank card. On creation it requests the user's existing cards
 * and the bank list, plus the province list unless ObjectCache already holds it; every reply
 * arrives in onSuccess, told apart by request code. When a card exists, the bind form stays
 * hidden, the card's bank, last four digits and icon are shown, and the title bar gets an unbind
 * button; an empty card list shows the form instead. Bank, province and city are chosen from one
 * shared ListPopupWindow, and a new province clears the city and fetches that province's cities
 * before submission sends the chosen codes.
 */
package com.brilalio.brilalio;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brilalio.brilalio.adapter.BaseListAdapter;
import com.brilalio.brilalio.adapter.BankTextAdapter;
import com.brilalio.brilalio.adapter.CityTextAdapter;
import com.brilalio.brilalio.adapter.ProvinceTextAdapter;
import com.brilalio.brilalio.adapter.BranchTextAdapter;
import com.brilalio.brilalio.api.ApiRequests;
import com.brilalio.brilalio.model.CardInfo;
import com.brilalio.brilalio.model.City;
import com.brilalio.brilalio.model.ContentBean;
import com.brilalio.brilalio.model.Province;
import com.brilalio.brilalio.network.ApiResult;
import com.brilalio.brilalio.network.ApiTask;
import com.brilalio.brilalio.network.RequestException;
import com.brilalio.brilalio.popupwindow.ListPopupWindow;
import com.brilalio.brilalio.util.CommonUtils;
import com.brilalio.brilalio.util.ObjectCache;
import com.brilalio.brilalio.util.StringUtils;
import com.brilalio.brilalio.widge.SmartImageView;
import com.brilalio.brilalio.widge.SpecialTitleBar;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class BindBankCardActivity extends BaseActivity implements View.OnClickListener, ApiTask.ApiCallback {
    /**
     * The bind form; hidden until the card-info reply comes back with an empty list.
     */
    private LinearLayout bankCardBindLayout;
    /**
     * Assigned only when the card-info reply holds a card, and then refers to the same view as
     * bankCardBindLayout.
     */
    private LinearLayout boundLayout;
    /**
     * Shows the bound card; its visibility at the end of each onSuccess decides whether the unbind
     * button stays.
     */
    private RelativeLayout bankCardInfoLayout;
    private SpecialTitleBar titleBar;
    private TextView bankChoiceTv;
    private TextView bankProvinceTv;
    private TextView bankCityTv;
    private TextView bankNameTv;
    private TextView bankCardNumberTv;
    private EditText bankCardEt;
    private EditText bankBranchEt;
    private SmartImageView bankIcon;
    private View noNetView;
    /**
     * Each list stays null until its reply or cache entry arrives, and the click handlers treat
     * null as still loading.
     */
    private List<CardInfo> bankList;
    private List<Province> provinceList;
    private List<City> cityList;
    private List<ContentBean> branchList;
    private BankTextAdapter bankAdapter;
    private ProvinceTextAdapter provinceAdapter;
    private CityTextAdapter cityAdapter;
    private ListPopupWindow popupWindow;

    /**
     * Passed to each ApiRequests call and handed back to onSuccess so the reply can be matched to
     * its request.
     */
    private final int REQUEST_BANK_LIST = 0;
    private final int REQUEST_PROVINCE_LIST = 1;
    private final int REQUEST_CITY_LIST = 2;
    private final int REQUEST_THREE = 3;
    private final int REQUEST_BIND_CARD = 4;
    private final int REQUEST_CARD_INFO = 5;
    private final int REQUEST_UNBIND_CARD = 6;
    /**
     * Indexes into the matching lists; -1 means nothing chosen yet, which submitBindCard rejects.
     */
    private int selectedBankIndex = -1;
    private int selectedProvinceIndex = -1;
    private int selectedCityIndex = -1;
    private int selectedBranchIndex = -1;
    /**
     * Code of the bound card, taken from the card-info reply and sent with the unbind request.
     */
    private String cardId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bind_bankcard_layout);

        initViews();

        // Both requests pass the same channel value "2", which the bind submission also sends.
        ApiRequests.loadBankCardsByChannel(this, true, false, "正在加载数据", this, REQUEST_CARD_INFO, "2");
        ApiRequests.loadChannelBankList(this, true, false, "正在加载数据", this, REQUEST_BANK_LIST, "2");

        // The province list is cached under "province_list" by onSuccess, so later openings of
        // this screen skip the request.
        Object provinceObject = ObjectCache.get("province_list");
        if (provinceObject == null) {
            ApiRequests.loadProvinceList(this, true, false, "正在加载数据", this, REQUEST_PROVINCE_LIST);
        } else {
            // Unchecked cast that relies on the cache entry being the List<Province> stored in
            // onSuccess.
            provinceList = (List<Province>) provinceObject;
        }
    }

    private void initViews() {
        bankCardBindLayout = (LinearLayout) this.findViewById(R.id.bank_card_bind_layout);
        noNetView = this.findViewById(R.id.v_noNet);
        // Both views stay hidden until the card-info reply decides which one to show.
        bankCardBindLayout.setVisibility(View.GONE);
        noNetView.setVisibility(View.GONE);

        titleBar = (SpecialTitleBar) this.findViewById(R.id.title_bar);
        titleBar.setText("添加银行卡");
        titleBar.setmLeftButtonTxt("返回");
        titleBar.setLeftButtonListener(this);
        // Registered now, but the right button only gets enabled and labelled once a bound card is
        // found.
        titleBar.setRightButtonListener(this);

        bankChoiceTv = (TextView) this.findViewById(R.id.bank_choice_tv);
        bankProvinceTv = (TextView) this.findViewById(R.id.bank_province_tv);
        bankCityTv = (TextView) this.findViewById(R.id.bank_city_tv);
        bankChoiceTv.setOnClickListener(BindBankCardActivity.this);
        bankProvinceTv.setOnClickListener(BindBankCardActivity.this);
        bankCityTv.setOnClickListener(BindBankCardActivity.this);

        bankCardEt = (EditText) this.findViewById(R.id.bank_card_et);
        bankBranchEt = (EditText) this.findViewById(R.id.bank_branch_et);

        this.findViewById(R.id.bind_bank_card_btn).setOnClickListener(BindBankCardActivity.this);

        bankIcon = (SmartImageView) this.findViewById(R.id.bank_icon);
        bankNameTv = (TextView) this.findViewById(R.id.bank_name_tv);
        bankCardNumberTv = (TextView) this.findViewById(R.id.bank_card_number_tv);
        bankCardInfoLayout = (RelativeLayout) this.findViewById(R.id.bank_card_info_layout);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bank_choice_tv:
                if (bankList != null) {
                    // Built once, because the bank list is loaded only once per screen.
                    if (bankAdapter == null) {
                        bankAdapter = new BankTextAdapter(this, bankList);
                    }

                    showPopup(v, bankAdapter);
                } else {
                    // A null list means the reply has not arrived yet, so the user is asked to
                    // wait.
                    CommonUtils.showToast(this, "正在获取数据，请稍候");
                }
                break;

            case R.id.bank_province_tv:
                if (provinceList != null) {
                    provinceAdapter = new ProvinceTextAdapter(this, provinceList);
                    showPopup(v, provinceAdapter);
                } else {
                    CommonUtils.showToast(this, "正在获取数据，请稍候");
                }
                break;

            case R.id.bank_city_tv:
                if (cityList != null) {
                    // The city list changes with each province, so a reused adapter is given the
                    // current list.
                    if (cityAdapter == null) {
                        cityAdapter = new CityTextAdapter(this, cityList);
                    } else {
                        cityAdapter.setItems(cityList);
                    }
                    showPopup(v, cityAdapter);
                } else {
                    CommonUtils.showToast(this, "正在获取数据，请稍候");
                }
                break;

            case R.id.bind_bank_card_btn:
                submitBindCard();
                break;
            case R.id.title_bar_left_button:
                this.finish();
                break;
            case R.id.title_bar_right_button:
                // Asks for confirmation first; only the positive button sends the unbind request
                // with cardId, and the negative one does nothing.
                CommonUtils.showConfirmDialog(BindBankCardActivity.this
                        , "是否确认解绑？"
                        , "确定"
                        , "取消"
                        , new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ApiRequests.unbindBankCard(BindBankCardActivity.this, true, false, "正在加载数据", BindBankCardActivity.this,
                                        REQUEST_UNBIND_CARD, cardId);
                            }
                        }
                        , new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                break;
        }
    }

    /**
     * Checks bank, card number, number length, province and city in that order; the first failure
     * shows a toast and stops. The branch text is not checked and is sent as typed, even if empty.
     */
    private void submitBindCard() {
        if (bankList == null || selectedBankIndex < 0) {
            CommonUtils.showToast(this, "请选择银行");
            return;
        }

        String cardNumber = bankCardEt.getText().toString();
        if (TextUtils.isEmpty(cardNumber)) {
            CommonUtils.showToast(this, "请输入银行卡号");
            return;
        }
        if (!StringUtils.hasMinLength(cardNumber)) {
            CommonUtils.showToast(this,"请输入正确的银行卡号！");
            return;
        }

        if (provinceList == null || selectedProvinceIndex < 0) {
            CommonUtils.showToast(this, "请选择省份");
            return;
        }
        if (cityList == null || selectedCityIndex < 0) {
            CommonUtils.showToast(this, "请选择城市");
            return;
        }

        // The server gets the codes of the chosen items, not their list positions.
        ApiRequests.submitBankBranch(this, true, false, "正在加载数据", this, REQUEST_BIND_CARD,
                bankList.get(selectedBankIndex).code, cardNumber,
                provinceList.get(selectedProvinceIndex).code, cityList.get(selectedCityIndex).code,
                bankBranchEt.getText().toString(), "2");
    }

    private void showPopup(View v, BaseListAdapter adapter) {
        // One popup is created lazily and serves all three fields; its listener is set only once.
        if (popupWindow == null) {
            popupWindow = new ListPopupWindow(this);
            popupWindow.setOnItemSelectListener(popupSelectListener);
        }

        // If the popup is already open the call is ignored and its adapter is left unchanged.
        if (!popupWindow.isShowing()) {
            popupWindow.setAdapter(adapter);
            popupWindow.showAt(v);
        }
    }

    private ListPopupWindow.OnItemSelectListener popupSelectListener = new ListPopupWindow.OnItemSelectListener() {
        @Override
        public void onItemSelected(int position) {
            // The adapter is read before dismissing, and its class is what tells which field the
            // chosen position belongs to.
            BaseListAdapter adapter = popupWindow.getAdapter();
            popupWindow.dismiss();
            if (adapter instanceof BankTextAdapter) {
                selectedBankIndex = position;
                bankChoiceTv.setText(bankList.get(position).bankName);
            } else if (adapter instanceof ProvinceTextAdapter) {
                // Picking the province already chosen keeps the current city; picking another one
                // clears the city and nulls cityList, so the city field only shows a wait toast
                // until cities load.
                if (selectedProvinceIndex != position) {
                    selectedProvinceIndex = position;
                    bankProvinceTv.setText(provinceList.get(position).name);
                    bankCityTv.setText("");
                    selectedCityIndex = -1;
                    cityList = null;

                    String provinceCode = provinceList.get(position).code;
                    // Cities are looked up per province under a key built from its code, so code
                    // "11" gives "city_list_11"; a cache hit fills cityList without opening the
                    // popup, while a miss starts a request whose reply opens it.
                    Object cacheObject = ObjectCache.get(String.format("city_list_%s", provinceCode));
                    if (cacheObject == null) {
                        ApiRequests.loadProvinceCities(BindBankCardActivity.this, true, false, "正在加载数据",
                                BindBankCardActivity.this, REQUEST_CITY_LIST, provinceCode);
                    } else {
                        cityList = (List<City>) cacheObject;
                    }
                }
            } else if (adapter instanceof CityTextAdapter) {
                selectedCityIndex = position;
                bankCityTv.setText(cityList.get(position).name);
            } else if (adapter instanceof BranchTextAdapter) {
                selectedBranchIndex = position;
                bankBranchEt.setText(branchList.get(position).content);
            }
        }
    };

    @Override
    public void onStart(ApiTask task) {

    }

    @Override
    public void onSuccess(ApiTask task, Object result, int requestCode) {
        switch (requestCode) {
            case REQUEST_BANK_LIST:
                // Each case casts the result to the type its request returns.
                bankList = (List<CardInfo>) result;
                break;
            case REQUEST_PROVINCE_LIST:
                provinceList = (List<Province>) result;
                ObjectCache.put("province_list", provinceList);
                break;
            case REQUEST_CITY_LIST:
                cityList = (List<City>) result;

                if (cityAdapter == null) {
                    cityAdapter = new CityTextAdapter(this, cityList);
                } else {
                    cityAdapter.setItems(cityList);
                }
                // Opens the city picker straight after loading, anchored at the city field.
                showPopup(bankCityTv, cityAdapter);
                break;
            case REQUEST_BIND_CARD:
                // Logs an analytics event and a toast, then closes the screen.
                MobclickAgent.onEvent(this, "userBindCardSuccess");

                CommonUtils.showToast(this, "添加成功！");

                this.finish();
                break;
            case REQUEST_CARD_INFO:
                List<CardInfo> cardBeanList = (List<CardInfo>) result;
                noNetView.setVisibility(View.GONE);
                // A null list changes nothing. A non-empty list shows only its first card, and an
                // empty one shows the bind form.
                if (cardBeanList != null) {
                    if (cardBeanList.size() > 0) {
                        CardInfo cardInfo = cardBeanList.get(0);
                        boundLayout = (LinearLayout) findViewById(R.id.bank_card_bind_layout);
                        boundLayout.setVisibility(View.GONE);
                        titleBar.setRightButtonEnabel(true);
                        titleBar.setmRightButtonTxt("解绑");
                        bankCardInfoLayout.setVisibility(View.VISIBLE);
                        titleBar.setText("我的银行卡");
                        bankNameTv.setText(cardInfo.bankName);

                        cardId = cardInfo.code;

                        String cardTail = cardInfo.cardTail;
                        // Shows the last four characters only, so a tail "12345678" gives "5678";
                        // a tail shorter than four leaves the number text unchanged.
                        if (!TextUtils.isEmpty(cardTail) && cardTail.length() >= 4) {
                            bankCardNumberTv.setText(String.format("尾号为%s", cardTail.substring(cardTail.length() - 4, cardTail.length())));
                        }
                        bankIcon.setImageUrl(cardInfo.type);
                    }
                    if (cardBeanList.size() == 0) {
                        bankCardBindLayout.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case REQUEST_UNBIND_CARD:
                // Reads the integer "code" from the reply JSON. Code 1 brings the bind form back,
                // codes 2 and 3 keep the card shown with a toast, and any other value changes
                // nothing.
                int unBindCode = ((ApiResult) result).json.getIntValue("code");

                switch (unBindCode) {
                    case 1:
                        Toast.makeText(this, "解绑成功！", Toast.LENGTH_SHORT).show();
                        boundLayout.setVisibility(View.VISIBLE);
                        bankCardInfoLayout.setVisibility(View.GONE);
                        break;
                    case 2:
                        Toast.makeText(this, "解绑失败！", Toast.LENGTH_SHORT).show();
                        boundLayout.setVisibility(View.GONE);
                        bankCardInfoLayout.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        Toast.makeText(this, "登录超时或尚未登录，请登录！", Toast.LENGTH_SHORT).show();
                        boundLayout.setVisibility(View.GONE);
                        bankCardInfoLayout.setVisibility(View.VISIBLE);
                        break;
                }
                break;
        }

        // Runs after every reply: whenever the card panel is hidden, for example after a
        // successful unbind or when no card is bound, the unbind button is cleared and disabled.
        if (bankCardInfoLayout.getVisibility() == View.GONE) {
            titleBar.setmRightButtonTxt("");
            titleBar.setRightButtonEnabel(false);
        }
    }

    @Override
    public void onServerError(ApiTask task, RequestException ex, int requestCode) {
        // Server-side failures show the message carried by the exception; other errors and
        // cancellations are left without feedback.
        CommonUtils.showToast(this, ex.message);
    }

    @Override
    public void onError(ApiTask task, RequestException ex, int requestCode) {

    }

    @Override
    public void onCancel(ApiTask task, int requestCode) {

    }
}
