// Stand-in for the unpublished vivo push SDK (com.vivo.push): only the members this app calls.
package com.vivo.push.util;

public class VivoPushException extends Exception {
    public VivoPushException(String message) {
        super(message);
    }
}
