package com.brilalio.brilalio.model;

/**
 * Values are fixed at construction because there are no setters. Only isEnabled, getHint and
 * getSubtitle read values back.
 */
public class ConfigState {

    private boolean enabled;
    private boolean locked;
    private String title;

    private double amount;
    private int count;
    private boolean visible;

    public String getHint() {
        return hint;
    }

    private String hint;
    private boolean required;
    private boolean editable;

    public String getSubtitle() {
        return subtitle;
    }

    private String subtitle;

    public ConfigState(boolean enabled, boolean locked, String title, double amount, int count, boolean visible, String hint, boolean required, boolean editable, String subtitle) {
        this.enabled = enabled;
        this.locked = locked;
        this.title = title;
        this.amount = amount;
        this.count = count;
        this.visible = visible;
        this.hint = hint;
        this.required = required;
        this.editable = editable;
        this.subtitle = subtitle;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
