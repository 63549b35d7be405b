// Stand-in for the old Tencent IM SDK (com.tencent.imsdk): only the members this app calls; no network.
package com.tencent.imsdk.ext.group;

/** Listener for group changes handed to TIMUserConfigGroupExt; the stand-in's groups change only through the app. */
public interface TIMGroupAssistantListener {
}
