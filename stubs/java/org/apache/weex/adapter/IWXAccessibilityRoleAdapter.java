// Stand-in for the unpublished Weex SDK (org.apache.weex): only the members this app calls.
package org.apache.weex.adapter;

/**
 * Turns an accessibility role key into the text read out for it.
 */
public interface IWXAccessibilityRoleAdapter {
    String getRole(String key);
}
