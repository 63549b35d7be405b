// Stand-in for the old Tencent IM SDK (com.tencent.imsdk): only the members this app calls; no network.
package com.tencent.imsdk.ext.group;

/** A pending group join request; only named by the app's view interfaces. */
public class TIMGroupPendencyItem {
}
