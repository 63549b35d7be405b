// Stand-in for the old Tencent IM SDK's core (com.tencent.imcore): only the members this app calls.
package com.tencent.imcore;

import java.util.ArrayList;
import java.util.List;

/** The core side of a TIMMessage, holding raw elements added to it. */
public class Msg {
    private final List<Elem> elems = new ArrayList<>();

    public void addElem(Elem elem) {
        if (elem != null) {
            elems.add(elem);
        }
    }
}
