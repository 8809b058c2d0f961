// Stand-in for the mrwujay cascade demo's XmlParserHandler (no registry serves it): a SAX handler
// that reads the province/city/district XML
//   <root><province name="..."><city name="..."><district name="..." zipcode="..."/></city></province></root>
// into ProvinceModel / CityModel / DistrictModel lists, in document order.
package com.mrwujay.cascade.service;

import com.mrwujay.cascade.model.CityModel;
import com.mrwujay.cascade.model.DistrictModel;
import com.mrwujay.cascade.model.ProvinceModel;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;
import java.util.List;

public class XmlParserHandler extends DefaultHandler {

    private final List<ProvinceModel> provinceList = new ArrayList<>();
    private ProvinceModel province;
    private CityModel city;

    public List<ProvinceModel> getDataList() {
        return provinceList;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        String tag = localName == null || localName.isEmpty() ? qName : localName;
        if ("province".equals(tag)) {
            province = new ProvinceModel(attributes.getValue("name"));
            provinceList.add(province);
        } else if ("city".equals(tag)) {
            city = new CityModel(attributes.getValue("name"));
            province.getCityList().add(city);
        } else if ("district".equals(tag)) {
            city.getDistrictList().add(new DistrictModel(attributes.getValue("name"),
                    attributes.getValue("zipcode")));
        }
    }
}
