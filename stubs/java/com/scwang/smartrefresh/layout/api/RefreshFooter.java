// Stand-in for the unpublished SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): only the members this app calls.
package com.scwang.smartrefresh.layout.api;

/**
 * The view below the content, shown by pulling up to load more.
 */
public interface RefreshFooter extends RefreshInternal {
}
