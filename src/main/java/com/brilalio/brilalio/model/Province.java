/*
 * A province record, Serializable for the adapter lists; ProvinceTextAdapter shows only its name,
 * and id may be null.
 */
package com.brilalio.brilalio.model;

import java.io.Serializable;

public class Province implements Serializable {
    public Integer id;
    public String name;
    public String code;

    public Province(Integer id, String name, String code) {
        this.id = id;
        this.name = name;
        this.code = code;
    }
}
