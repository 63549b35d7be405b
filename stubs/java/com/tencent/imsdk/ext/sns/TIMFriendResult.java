// Stand-in for the old Tencent IM SDK (com.tencent.imsdk): only the members this app calls; no network.
package com.tencent.imsdk.ext.sns;

/** The result of a friendship operation; handed to the app's callbacks. */
public class TIMFriendResult {
}
