/*
 * Checked exception, holding only a message, for a token that is no longer valid.
 */
package com.dornemex.re.housekeeper.improve.common.exception;

public class TokenInvalidateException extends Exception {

    public TokenInvalidateException(String message) {
        super(message);
    }

}
