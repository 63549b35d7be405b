/*
 * Integer result codes marking success and an unknown failure.
 */
package com.aldemex.plugin.wechat.bean;

public interface ErrorCode {
    int CODE_SUCCESS = 0;
    int CODE_UNKNOWN = 1_0000;
}
