/*
 * Wraps the parking card status string; isEnable reports whether it is exactly VALID.
 */
package com.aldemex.weexframe.business.home.model;

/**
 * 停车卡状态: VALID 已开通, UNOPENED 未开通
 */
public class ParkCardStatusModel {

    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * 停车卡已开通可用
     */
    public boolean isEnable() {
        // The check is case-sensitive and null-safe: a null status or "valid" in lower case gives
        // false.
        return "VALID".equals(status);
    }
}
