/*
 * Holds one payment option as plain fields with getters and setters and no logic of its own, so
 * callers decide how type, selected, valid and bind combine.
 */
package com.aldemex.weexframe.business.home.model;

/**
 * 付款码的付款方式: PKCARDPAY 停车卡, UNIONPAY 银联(需先绑卡) 等
 */
public class PayWayItemModel {

    private String id;
    /**
     * A string code compared by callers; nothing here restricts it to the listed values.
     */
    private String type;
    private String name;
    private String subtitle;
    /**
     * Kept as text, not as a number, so callers parse it or show it as given.
     */
    private String balance;
    private String iconUrl;
    /**
     * selected, valid and bind are separate flags that start false and are never tied to each
     * other here.
     */
    private boolean selected;
    private boolean valid;
    private boolean bind;
    private String bindUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public boolean isBind() {
        return bind;
    }

    public void setBind(boolean bind) {
        this.bind = bind;
    }

    public String getBindUrl() {
        return bindUrl;
    }

    public void setBindUrl(String bindUrl) {
        this.bindUrl = bindUrl;
    }
}
