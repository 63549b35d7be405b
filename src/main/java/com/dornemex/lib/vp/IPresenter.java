/*
 * Presenter contract with a single start() call that begins its request.
 */
package com.dornemex.lib.vp;

public interface IPresenter {
    /**
     * 开启请求
     */
    void start();
}
