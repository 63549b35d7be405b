// Stand-in for the old Tencent IM SDK (com.tencent.imsdk): only the members this app calls; no network.
package com.tencent.imsdk.ext.message;

import com.tencent.imsdk.TIMElem;

import java.util.ArrayList;
import java.util.List;

/** The unsent elements a conversation keeps as its draft. */
public class TIMMessageDraft {
    private final List<TIMElem> elems = new ArrayList<>();
    long timestamp = System.currentTimeMillis() / 1000;

    public void addElem(TIMElem elem) {
        if (elem != null) {
            elems.add(elem);
        }
    }

    public List<TIMElem> getElems() {
        return elems;
    }

    /** When the draft was saved, in seconds since the epoch. */
    public long getTimestamp() {
        return timestamp;
    }
}
