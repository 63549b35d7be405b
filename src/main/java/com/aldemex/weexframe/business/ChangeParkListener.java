/*
 * Callback that receives the newly chosen park id so an implementer can refresh for it.
 */
package com.aldemex.weexframe.business;

/**
 * 首页各个 tab 在用户切换园区后刷新
 */
public interface ChangeParkListener {

    void changePark(String parkId);
}
