// Stand-in for the old Tencent IM SDK (com.tencent.imsdk): only the members this app calls; no network.
package com.tencent.imsdk;

/** One element of a message. */
public class TIMElem {

    public TIMElemType getType() {
        return TIMElemType.Invalid;
    }

    /** Stand-in hook: the message carrying this element is being sent with the given id. */
    protected void prepare(String msgId) {
    }
}
