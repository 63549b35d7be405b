/*
 * Callback with a single method that receives the resulting URL string.
 */
package com.dornemex.re.housekeeper.improve.common.listener;

/**
 * 上传文件回调
 *
 */
public interface FinishUrlListener {

    void onFinishUrl(String url);
}
