// Stand-in for the old Tencent IM SDK (com.tencent.imsdk): only the members this app calls; no network.
package com.tencent.imsdk.ext.sns;

/** A friend group; only named by the app's view interfaces. */
public class TIMFriendGroup {
}
