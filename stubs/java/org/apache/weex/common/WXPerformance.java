// Stand-in for the unpublished Weex SDK (org.apache.weex): only the members this app calls.
package org.apache.weex.common;

/**
 * Page figures handed to the user-track adapter.
 */
public class WXPerformance {

    public String pageName;

    private final String instanceId;

    public WXPerformance(String instanceId) {
        this.instanceId = instanceId;
    }
}
