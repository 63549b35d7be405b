/*
 * Checked exception that keeps only the message string it is given.
 */
package com.dornemex.re.housekeeper.improve.common.exception;

/**
 * 自定义提示信息异常
 */
public class CustomMsgException extends Exception {

    public CustomMsgException(String message) {
        super(message);
    }
}
