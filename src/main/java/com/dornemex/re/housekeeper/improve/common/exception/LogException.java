/*
 * Checked exception that passes its message straight to Exception.
 */
package com.dornemex.re.housekeeper.improve.common.exception;

public class LogException extends Exception {

    public LogException(String message) {
        super(message);
    }
}
