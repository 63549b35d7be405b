// Stand-in for the unpublished Weex SDK (org.apache.weex): only the members this app calls.
package org.apache.weex.dom;

/**
 * Passed to the image adapter; this stand-in has no renderer that picks a quality.
 */
public enum WXImageQuality {
}
