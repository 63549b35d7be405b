// Stand-in for the unpublished Weex SDK (org.apache.weex): only the members this app calls.
package org.apache.weex.common;

/**
 * A module that holds resources; its instance calls destroy() when it is destroyed.
 */
public interface Destroyable {
    void destroy();
}
