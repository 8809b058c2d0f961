/*
 * Base for the app's pages. Each page builds its view in initView, which runs inside this
 * constructor, and uses the PageNavigator created here for attributes (getAttribute/putAttribute)
 * and for page moves. refresh copies the page's title-bar hooks into the activity's title bar:
 * texts, images, listeners, bold flag and visibility. Subclasses override those hooks and call
 * super.refresh. loadAddressData fills the province, city, district and zip-code lookups from an
 * asset XML file, with the first entry of each level chosen as the default selection.
 */
package com.brilalio.brilalio.subview;

import android.content.Intent;
import android.content.res.AssetManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.brilalio.brilalio.CMMMainActivity;
import com.brilalio.brilalio.page.PageNavigator;
import com.brilalio.brilalio.widge.SpecialTitleBar;
import com.mrwujay.cascade.model.CityModel;
import com.mrwujay.cascade.model.DistrictModel;
import com.mrwujay.cascade.model.ProvinceModel;
import com.mrwujay.cascade.service.XmlParserHandler;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import kankan.wheel.widget.WheelView;

public abstract class BaseSubview {
    protected View rootView;
    protected PageNavigator controller;
    protected CMMMainActivity activity;
    protected LayoutInflater layoutInflater;
    private SpecialTitleBar titleBar = null;

    protected String[] provinceNames;
    protected Map<String, String[]> cityMap = new HashMap<String, String[]>();
    protected Map<String, String[]> districtMap = new HashMap<String, String[]>();
    protected Map<String, String> zipcodeMap = new HashMap<String, String>();
    // 当前省名称ID
    protected String currentProvince;
    // 当前城市名称ID
    protected String currentCity;
    // 当前区县名称ID
    protected String currentDistrict = "";
    // 当前邮编ID
    protected String currentZipcode = "";
    protected WheelView provinceWheel;
    protected WheelView cityWheel;
    protected WheelView districtWheel;
    protected Button confirmButton;
    /**
     * initView is called last here, so it runs before any subclass field initializers. A subclass
     * field given an initial value is still at its default inside initView, while a field assigned
     * inside initView keeps that value.
     */
    public BaseSubview(CMMMainActivity activity) {
        super();
        this.activity = activity;
        this.layoutInflater = activity.getLayoutInflater();
        controller = new PageNavigator(activity);
        initView();



    }

    /**
     * Only re-applies the title bar. A subclass that overrides refresh must still call
     * super.refresh, or the title bar is not updated for that page.
     */
    public void refresh() {
        setupTitleBar();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
    public boolean handleBack() {
        return false;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public void onHide() {

    }

    /**
     * Called by PageNavigator each time the page comes to the top, before refresh.
     */
    public void onShow() {
    }

    abstract void initView();

    public abstract String getTitle();

    public void onResume() {
    }






    public PageNavigator getController() {
        return controller;
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * Fetches the title bar from the activity on every call and does nothing when there is none.
     * The defaults below mean no images (-1), no button text or listeners (null), a visible arrow
     * and bar, and a non-bold title.
     */
    private void setupTitleBar() {

        titleBar = activity.getTitleBar();
        if(titleBar!=null){
            titleBar.setmLeftButtonImgId(getLeftButtonImgId());
            titleBar.setmLeftButtonTxt(getLeftButtonText());
            titleBar.setLeftButtonListener(getLeftButtonListener());
            titleBar.setmRightButtonTxt(getRightButtonText());
            titleBar.setmRightButtonImgId(getRightButtonImgId());
            titleBar.setTitle(getTitle(), isTitleBold());
            titleBar.setRightButtonListener(getRightButtonListener());

            titleBar.setArrowVisibile(isArrowVisible());
            titleBar.setTitleBarVisibile(getTitleBarVisibility());
        }
    }

    public OnClickListener getLeftButtonListener() {
        return null;
    }

    public OnClickListener getRightButtonListener() {
        return null;
    }


    public int getLeftButtonImgId() {
        return -1;
    }

    public int getRightButtonImgId() {
        return -1;
    }

    /**
     * 左邊按鈕的文本
     */
    public String getLeftButtonText() {
        return null;
    }

    /**
     * 右邊按鈕的文本
     */
    public String getRightButtonText() {
        return null;
    }


    public boolean isArrowVisible() {
        return true;
    }

    public int getTitleBarVisibility() {
        return View.VISIBLE;
    }


    public boolean isTitleBold() {
        return false;
    }

    /**
     * 从文件中读取地址数据
     */
    protected void loadAddressData() {
        // Parses province_data.xml from the assets with a SAX parser and XmlParserHandler. It then
        // flattens the parsed province list into name arrays and maps.
        AssetManager asset = activity.getAssets();
        try {
            InputStream input = asset.open("province_data.xml");
            SAXParserFactory spf = SAXParserFactory.newInstance();
            SAXParser parser = spf.newSAXParser();
            XmlParserHandler handler = new XmlParserHandler();
            parser.parse(input, handler);
            input.close();
            // 获取解析出来的数据
            List<ProvinceModel> provinceList = handler.getDataList();
            // 初始化默认选中的省、市、区
            if (provinceList != null && !provinceList.isEmpty()) {
                // Defaults the selection to the first province, its first city, and that city's
                // first district and zip code. When the first province has no cities,
                // currentDistrict and currentZipcode keep their empty-string initial values.
                currentProvince = provinceList.get(0).getName();
                List<CityModel> cityList = provinceList.get(0).getCityList();
                if (cityList != null && !cityList.isEmpty()) {
                    currentCity = cityList.get(0).getName();
                    List<DistrictModel> districtList = cityList.get(0).getDistrictList();
                    currentDistrict = districtList.get(0).getName();
                    currentZipcode = districtList.get(0).getZipcode();
                }
            }
            // provinceNames keeps the XML order. cityMap maps a province name to its city names,
            // and districtMap maps a city name to its district names. A city name that appears in
            // two provinces therefore keeps only the districts of the province parsed later.
            provinceNames = new String[provinceList.size()];
            // 遍历所有省的数据
            for (int i = 0; i < provinceList.size(); i++) {
                provinceNames[i] = provinceList.get(i).getName();
                List<CityModel> cityList = provinceList.get(i).getCityList();
                String[] cityNames = new String[cityList.size()];
                // 遍历省下面的所有市的数据
                for (int j = 0; j < cityList.size(); j++) {
                    cityNames[j] = cityList.get(j).getName();
                    List<DistrictModel> districtList = cityList.get(j).getDistrictList();
                    String[] districtNames = new String[districtList.size()];
                    DistrictModel[] districtArray = new DistrictModel[districtList.size()];
                    // 遍历市下面所有区/县的数据
                    for (int k = 0; k < districtList.size(); k++) {
                        // 区/县对于的邮编，保存到zipcodeMap
                        districtArray[k] = new DistrictModel(districtList.get(k).getName(), districtList.get(k).getZipcode());
                        // zipcodeMap is keyed by district name alone, so two districts with the
                        // same name both resolve to the zip code of the one parsed last.
                        zipcodeMap.put(districtList.get(k).getName(), districtList.get(k).getZipcode());
                        districtNames[k] = districtArray[k].getName();
                    }
                    // 市-区/县的数据，保存到districtMap
                    districtMap.put(cityNames[j], districtNames);
                    System.out.println("城市===" + districtMap.get(cityNames[j]).toString());
                }
                // 省-市的数据，保存到cityMap
                cityMap.put(provinceList.get(i).getName(), cityNames);
            }
        } catch (Throwable e) {
            // Any failure, such as a missing asset or a parse error, is only printed. Entries
            // added before the failure stay in the maps, and nothing is rolled back.
            e.printStackTrace();
        }
    }
}
