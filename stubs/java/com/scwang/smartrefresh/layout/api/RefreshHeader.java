// Stand-in for the unpublished SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): only the members this app calls.
package com.scwang.smartrefresh.layout.api;

/**
 * The view above the content, shown by pulling down.
 */
public interface RefreshHeader extends RefreshInternal {
}
