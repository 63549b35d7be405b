// Stand-in for the old Tencent IM SDK (com.tencent.imsdk): only the members this app calls; no network.
package com.tencent.imsdk;

/** Settings object handed to TIMUserConfig; the stand-in reads nothing from it. */
public class TIMFriendshipSettings {
}
