// Stand-in for the unpublished Weex SDK (org.apache.weex): only the members this app calls.
package org.apache.weex.appfram.navigator;

/**
 * Lets the host take over page pushes and pops; true means it handled the call.
 */
public interface IActivityNavBarSetter {
    boolean push(String param);

    boolean pop(String param);
}
