/*
 * Checked exception with a message and no other state of its own.
 */
package com.dornemex.re.housekeeper.improve.common.exception;

public class KDException extends Exception {

    public KDException(String errMsg){
        super(errMsg);
    }
}
