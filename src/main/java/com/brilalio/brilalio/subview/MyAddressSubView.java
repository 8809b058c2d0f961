/*
 * Collects a delivery address for an exchange: a name, a detail address, a phone number, a
 * province, city and district picked on three linked wheels, and a six-character SMS code. The
 * wheels cascade: a province change rebuilds the city wheel, which rebuilds the district wheel,
 * and each rebuilt wheel resets to its first item and stores its selection in currentProvince,
 * currentCity and currentDistrict. The confirm button validates the fields in a fixed order and
 * submits them with the exchange id read in initView. The code button requests an SMS and starts a
 * 60-second countdown that locks the button. onSuccess tells the two replies apart by request id.
 */
package com.brilalio.brilalio.subview;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.brilalio.brilalio.CMMMainActivity;
import com.brilalio.brilalio.R;
import com.brilalio.brilalio.api.ApiRequests;
import com.brilalio.brilalio.network.ApiTask;
import com.brilalio.brilalio.network.ApiTask.ApiCallback;
import com.brilalio.brilalio.network.RequestException;
import com.brilalio.brilalio.util.CommonUtils;
import com.brilalio.brilalio.util.ExtraKeys;
import com.brilalio.brilalio.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class MyAddressSubView extends BaseSubview implements View.OnClickListener, ApiCallback, OnWheelChangedListener {

    private EditText nameEdit;
    private EditText addressEdit;
    private EditText phoneEdit;
    private EditText codeEdit;
    private Button getCodeButton;

    Map<String, Boolean> selectedMap;
    private HashMap<Integer, Boolean> checkedItems;
    private HashMap<String, Integer> codeIndexMap;
    private ArrayList<String> itemList;

    /**
     * Read from the controller attribute under ExtraKeys.typeId when the view is built, and sent
     * with the address submission.
     */
    private String exchangeId;
    /**
     * Request ids echoed back to onSuccess, which uses them to pick the toast.
     */
    private int exchangeRequest = 2;
    private final int codeRequest = 3;

    public MyAddressSubView(CMMMainActivity activity) {
        super(activity);
    }

    @Override
    public void onStart(ApiTask task) {

    }

    @Override
    public void onSuccess(ApiTask task, Object result, int id) {
        if (id == exchangeRequest) {
            CommonUtils.showToast(activity, "提交成功！");
        }
        if (id == codeRequest) {
            CommonUtils.showToast(activity, "已发送验证码\n请注意查收短信");
        }
    }

    @Override
    public void onServerError(ApiTask task, RequestException exception, int id) {
        CommonUtils.showToast(activity, exception.message);
    }

    @Override
    public void onError(ApiTask task, RequestException exception, int id) {

    }

    @Override
    public void onCancel(ApiTask task, int id) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_getCode:
                ApiRequests.requestSmsCode(activity, false, false, "", this, codeRequest);
                // The countdown starts as soon as the request is sent, whatever its outcome: 60 s
                // in total with 1 s ticks.
                new CodeCountdownTimer(60000, 1000).start();
                break;
            case R.id.next:
                String name = nameEdit.getText().toString();
                String address = addressEdit.getText().toString();
                String phone = phoneEdit.getText().toString();
                String code = codeEdit.getText() + "";
                // Checks run in a fixed order and only the first failure is reported. The code
                // must be exactly 6 characters (5 or 7 fail), and its content is not otherwise
                // checked here.
                if (StringUtils.isBlank(name)) {
                    CommonUtils.showToast(activity, "收货人信息为空");
                } else if (StringUtils.isBlank(address)) {
                    CommonUtils.showToast(activity, "地址信息为空");
                } else if (!StringUtils.isPhoneNumber(phone)) {
                    CommonUtils.showToast(activity, "请输入正确的电话号码！");
                } else if (StringUtils.isBlank(currentProvince)) {
                    CommonUtils.showToast(activity, "省份为空");
                } else if (StringUtils.isBlank(currentCity)) {
                    CommonUtils.showToast(activity, "城市信息为空");
                } else if (StringUtils.isBlank(currentDistrict)) {
                    CommonUtils.showToast(activity, "区/县为空");
                } else if(code.length()!=6){
                    CommonUtils.showToast(activity,"请输入短信验证码");
                } else {
                    // Sends every text field plus the wheel selections held in currentProvince,
                    // currentCity and currentDistrict; success only shows a toast.
                    ApiRequests.submitAddressDetails(activity, true, false, "正在兑换", this, exchangeRequest, exchangeId, name, address, currentProvince, currentCity, currentDistrict, phone,code);
                }
                break;
        }
    }

    @Override
    void initView() {
        rootView = layoutInflater.inflate(R.layout.my_address, null);
        exchangeId = (String) getController().getAttribute(ExtraKeys.typeId);
        // Must run before the two calls below, which use the wheel and button fields assigned
        // here.
        bindViews(rootView);
        // Wires the wheels and the two buttons.
        setupListeners();
        setupWheels();
        selectedMap = new HashMap<String, Boolean>();
        checkedItems = new HashMap<Integer, Boolean>();
        codeIndexMap = new HashMap<String, Integer>();
        itemList = new ArrayList<String>();

    }

    @Override
    public String getTitle() {
        return "我的收货地址";
    }

    private void bindViews(View rootView) {
        provinceWheel = (WheelView) rootView.findViewById(R.id.id_province);
        cityWheel = (WheelView) rootView.findViewById(R.id.id_city);
        districtWheel = (WheelView) rootView.findViewById(R.id.id_district);
        confirmButton = (Button) rootView.findViewById(R.id.next);
        nameEdit = (EditText) rootView.findViewById(R.id.accept_et);
        addressEdit = (EditText) rootView.findViewById(R.id.detail_address_dt);
        phoneEdit = (EditText) rootView.findViewById(R.id.phone_dt);
        codeEdit =(EditText) rootView.findViewById(R.id.et_code);
        getCodeButton = (Button) rootView.findViewById(R.id.bt_getCode);
    }

    private void setupListeners() {

        provinceWheel.addChangingListener(this);
        cityWheel.addChangingListener(this);
        districtWheel.addChangingListener(this);

        confirmButton.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
    }

    private void setupWheels() {
        // Called first because provinceNames is read on the next line.
        loadAddressData();
        provinceWheel.setViewAdapter(new ArrayWheelAdapter<>(activity, provinceNames));
        provinceWheel.setVisibleItems(7);
        cityWheel.setVisibleItems(7);
        districtWheel.setVisibleItems(7);
        // updateCityWheel already ends by rebuilding the district wheel, so the extra call
        // rebuilds it again from the same city index 0.
        updateCityWheel();
        updateDistrictWheel();

    }

    private void updateCityWheel() {
        int currentIndex = provinceWheel.getCurrentItem();
        // Takes the current province. A province with no cityMap entry gets a one-item wheel
        // holding an empty string, so the wheel is never empty. The city wheel resets to item 0
        // before the district wheel is rebuilt.
        currentProvince = provinceNames[currentIndex];
        String[] cities = cityMap.get(currentProvince);
        if (cities == null) {
            cities = new String[] { "" };
        }
        cityWheel.setViewAdapter(new ArrayWheelAdapter<>(activity, cities));
        cityWheel.setCurrentItem(0);
        updateDistrictWheel();
    }

    private void updateDistrictWheel() {
        int currentIndex = cityWheel.getCurrentItem();
        // When the province has no cities, currentCity becomes empty and the district wheel gets
        // the single empty item unless districtMap has an entry for it. Validation later rejects
        // the blank city.
        String city = cityMap.containsKey(currentProvince) ? cityMap.get(currentProvince)[currentIndex] : "";
        this.currentCity = city;

        String[] districts = districtMap.get(city);
        if (districts == null) {
            districts = new String[] { "" };
        }
        districtWheel.setViewAdapter(new ArrayWheelAdapter<>(activity, districts));
        districtWheel.setCurrentItem(0);
        updateSelectedDistrict();
    }

    private void updateSelectedDistrict() {
        int currentIndex = districtWheel.getCurrentItem();
        // The index is 0 here because the district wheel was just reset; a city absent from
        // districtMap leaves currentDistrict empty.
        String currentDistrict = districtMap.containsKey(currentCity) ? districtMap.get(currentCity)[currentIndex] : "";
        this.currentDistrict = currentDistrict;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // A change cascades downward only. A district scroll reads newValue directly and is the
        // only path that sets currentZipcode from zipcodeMap.
        if (wheel == provinceWheel) {
            updateCityWheel();
        } else if (wheel == cityWheel) {
            updateDistrictWheel();
        } else if (wheel == districtWheel) {
            currentDistrict = districtMap.containsKey(currentCity) ? districtMap.get(currentCity)[newValue] : "";
            currentZipcode = zipcodeMap.get(currentDistrict);
        }
    }

    @Override
    public View.OnClickListener getLeftButtonListener() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The back button pops this page through the controller.
                getController().popPage();
            }
        };
    }

    @Override
    public String getLeftButtonText() {
        return "返回";
    }

    /**
     * 验证码倒计时
     */
    private class CodeCountdownTimer extends CountDownTimer {
        public CodeCountdownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Each tick keeps the button unclickable and grey and shows the remaining whole
            // seconds; for example, 42300 ms left shows 42 by integer division.
            getCodeButton.setClickable(false);
            getCodeButton.setTextColor(Color.parseColor("#999999"));
            getCodeButton.setBackgroundColor(Color.parseColor("#e0e0e0"));
            getCodeButton.setText(millisUntilFinished / 1000 + "秒后重试");
        }

        @Override
        public void onFinish() {
            // Restores clickability and the normal colors, and changes the label to a retry
            // prompt.
            getCodeButton.setClickable(true);
            getCodeButton.setTextColor(Color.parseColor("#FFFFFF"));
            getCodeButton.setBackgroundColor(Color.parseColor("#f6c368"));
            getCodeButton.setText("重新获取");
        }
    }
}
