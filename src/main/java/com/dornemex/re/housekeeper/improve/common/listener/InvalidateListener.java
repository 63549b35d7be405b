/*
 * Has a single no-argument method, so it can be given as a lambda.
 */
package com.dornemex.re.housekeeper.improve.common.listener;

/**
 * token失效全局监听
 *
 */
public interface InvalidateListener {

    void onInvalidate();
}
