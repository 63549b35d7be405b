// Stand-in for the old Tencent IM SDK's core (com.tencent.imcore): only the members this app calls.
package com.tencent.imcore;

/** A raw core element; the stand-in gives it no content. */
public class Elem {
}
