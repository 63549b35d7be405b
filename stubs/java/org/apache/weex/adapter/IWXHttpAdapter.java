// Stand-in for the unpublished Weex SDK (org.apache.weex): only the members this app calls.
package org.apache.weex.adapter;

/**
 * The network adapter handed to InitConfig. This stand-in runs no page script, so it never sends
 * a request through it.
 */
public interface IWXHttpAdapter {
}
