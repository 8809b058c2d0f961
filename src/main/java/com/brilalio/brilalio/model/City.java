/*
 * A city record, Serializable so it fits the adapters' item lists; CityTextAdapter shows only its
 * name.
 */
package com.brilalio.brilalio.model;

import java.io.Serializable;

public class City implements Serializable {
    public int id;
    public String name;
    public String code;
    public int provinceId;

    public City(int id, String name, String code, int provinceId) {
        this.id = id;
        this.name = name;
        this.code = code;
        this.provinceId = provinceId;
    }
}
