// Stand-in for the unpublished SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): only the members this app calls.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * What a header or footer shows: the layout places getView() and reports the pull and the state.
 */
public interface RefreshInternal {

    View getView();

    /**
     * The pull moved: offset in pixels, percent = offset / height.
     */
    default void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
    }

    default void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
    }

    /**
     * The refresh or load ended; returns how long (ms) the finished look stays before closing.
     */
    default int onFinish(RefreshLayout refreshLayout, boolean success) {
        // The library's interface gives no default here; this stub's returns 0, so a header or
        // footer that does not override it closes at once.
        return 0;
    }
}
