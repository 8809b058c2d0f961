package com.brilalio.brilalio.model;

import java.io.Serializable;

public class ResultBean implements Serializable {

    public String id;
    public String name;

    public String getLabel() {
        return label;
    }

    public String label;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * checked and count are wrapper types and may be null, so unboxing them can throw
     * NullPointerException.
     */
    public Boolean getChecked() {
        return checked;
    }

    public String getCode() {
        return code;
    }

    public Integer getCount() {
        return count;
    }

    public Boolean checked;
    public String code;
    public Integer count;

    public ResultBean(String id, String name, Boolean checked, String code, String label, Integer count) {
        this.id = id;
        this.name = name;
        this.checked = checked;
        this.code = code;
        this.label = label;
        this.count = count;
    }
}
