// Stand-in for the unpublished BaseRecyclerViewAdapterHelper 2.x API (com.chad.library.adapter.base): only the members this app calls.
package com.chad.library.adapter.base.entity;

import java.io.Serializable;

/** A row that is either a section header (with its title) or an item (with its value t). */
public abstract class SectionEntity<T> implements Serializable {
    public boolean isHeader;
    public T t;
    public String header;

    public SectionEntity(boolean isHeader, String header) {
        this.isHeader = isHeader;
        this.header = header;
        this.t = null;
    }

    public SectionEntity(T t) {
        this.isHeader = false;
        this.header = null;
        this.t = t;
    }
}
