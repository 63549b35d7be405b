/*
 * Single-method callback that hands one result of type T back to whoever started an asynchronous
 * task.
 */
package com.aldemex.plugin.wechat;

/**
 * 异步任务完成后的反馈
 */
public interface IFeedBack<T> {

    void onFeedback(T t);
}
