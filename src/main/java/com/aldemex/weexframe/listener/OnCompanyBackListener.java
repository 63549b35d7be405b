/*
 * Single callback that receives the current company's id and name.
 */
package com.aldemex.weexframe.listener;

/**
 * 获取用户当前企业的回调, 获取失败时参数为 null
 */
public interface OnCompanyBackListener {

    void onRequestCompanyBack(String companyId, String companyName);
}
