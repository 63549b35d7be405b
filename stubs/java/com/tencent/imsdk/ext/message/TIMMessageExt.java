// Stand-in for the old Tencent IM SDK (com.tencent.imsdk): only the members this app calls; no network.
package com.tencent.imsdk.ext.message;

import com.tencent.imsdk.LocalImService;
import com.tencent.imsdk.TIMMessage;

/** Local extras of a message: read state, custom fields kept on this device only, time. */
public class TIMMessageExt {
    private final TIMMessage msg;

    public TIMMessageExt(TIMMessage msg) {
        this.msg = msg;
    }

    /** For a received message: read here; for a sent one: read by its receivers. */
    public boolean isRead() {
        return LocalImService.isRead(msg);
    }

    public int getCustomInt() {
        return LocalImService.customInt(msg);
    }

    public void setCustomInt(int value) {
        LocalImService.setCustomInt(msg, value);
    }

    public String getCustomStr() {
        return LocalImService.customStr(msg);
    }

    public void setCustomStr(String value) {
        LocalImService.setCustomStr(msg, value);
    }

    /** Seconds since the epoch. */
    public void setTimestamp(long timestamp) {
        LocalImService.setTimestamp(msg, timestamp);
    }

    public boolean checkEquals(TIMMessageLocator locator) {
        return locator != null && locator.names(msg);
    }

    public boolean remove() {
        return msg.remove();
    }
}
