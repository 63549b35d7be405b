// Stand-in for the old Tencent IM SDK (com.tencent.imsdk): only the members this app calls; no network.
package com.tencent.imsdk.ext.sns;

/** Listener for friend-list changes handed to TIMUserConfigSnsExt; the app keeps friends on its own server. */
public interface TIMFriendshipProxyListener {
}
