// Stand-in for the unpublished LoggingInterceptor library (com.ihsanbal.logging): only the members this app calls.
package com.ihsanbal.logging;

/** How much of each exchange is logged; BODY logs the request and response lines, headers and bodies. */
public enum Level {
    /**
     * The library also has lower levels, such as NONE and HEADERS; this stub has only BODY.
     */
    BODY
}
