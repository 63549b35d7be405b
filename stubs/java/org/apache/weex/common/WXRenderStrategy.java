// Stand-in for the unpublished Weex SDK (org.apache.weex): only the members this app calls.
package org.apache.weex.common;

public enum WXRenderStrategy {
    /**
     * Weex defines more strategies, such as APPEND_ONCE; this stub has only one.
     */
    APPEND_ASYNC
}
