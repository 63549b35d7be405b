/*
 * Handler data holding an id, a name and a selected flag, read through getters only; nothing here
 * sets them.
 */
package com.dornemex.re.housekeeper.improve.common.bean;

/**
 * 经办人
 */
public class HandlerUser {
    private String id;
    private String name;
    private boolean selected;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }
}
