// Stand-in for the Tencent IM demo UI kit (com.tencent.qcloud.ui): only the members this app calls.
package com.tencent.qcloud.ui;

/** Marker for the views of the kit's presenters. */
public interface MvpView {
}
