// Stand-in for the unpublished Weex SDK (org.apache.weex): only the members this app calls.
package org.apache.weex.common;

/**
 * An error raised while a page called into native code, handed to the JS exception adapter.
 */
public class WXJSExceptionInfo {

    private final String instanceId;
    private final String bundleUrl;
    private final String function;
    private final String exception;

    public WXJSExceptionInfo(String instanceId, String bundleUrl, String function, String exception) {
        this.instanceId = instanceId;
        this.bundleUrl = bundleUrl;
        this.function = function;
        this.exception = exception;
    }

    @Override
    public String toString() {
        return "WXJSExceptionInfo{instanceId='" + instanceId + "', bundleUrl='" + bundleUrl
                + "', function='" + function + "', exception='" + exception + "'}";
    }
}
