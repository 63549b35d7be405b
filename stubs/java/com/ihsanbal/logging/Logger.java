// Stand-in for the unpublished LoggingInterceptor library (com.ihsanbal.logging): only the members this app calls.
package com.ihsanbal.logging;

/** Receives each log line; level is the Platform log type given to the builder. */
public interface Logger {
    void log(int level, String tag, String msg);
}
