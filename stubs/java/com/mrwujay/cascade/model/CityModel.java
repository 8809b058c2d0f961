// Stand-in for the mrwujay cascade demo's CityModel (no registry serves it): a city read from
// the province/city/district XML, with its districts.
package com.mrwujay.cascade.model;

import java.util.ArrayList;
import java.util.List;

public class CityModel {

    private final String name;
    private final List<DistrictModel> districtList = new ArrayList<>();

    public CityModel(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public List<DistrictModel> getDistrictList() {
        return districtList;
    }
}
