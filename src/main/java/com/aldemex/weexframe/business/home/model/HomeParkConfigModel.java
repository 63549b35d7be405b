/*
 * Holds one home page configuration entry as a code and a value; both are plain strings, and the
 * value's meaning depends on the code.
 */
package com.aldemex.weexframe.business.home.model;

/**
 * 园区首页配置项: passCardAndParkCard, passCardAndParkCardDown, banner, serviceCategory
 */
public class HomeParkConfigModel {

    private String configCode;
    private String configValue;

    public String getConfigCode() {
        return configCode;
    }

    public void setConfigCode(String configCode) {
        this.configCode = configCode;
    }

    public String getConfigValue() {
        return configValue;
    }

    public void setConfigValue(String configValue) {
        this.configValue = configValue;
    }
}
