/*
 * Wraps a single group id, set once in the constructor and read-only afterwards.
 */
package com.aldemex.weexframe.business.contact.event;

public class DissolveGroupEvent {
    private String groupId;

    public DissolveGroupEvent(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupId() {
        return groupId;
    }

}
