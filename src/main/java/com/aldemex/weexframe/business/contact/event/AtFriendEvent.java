/*
 * Holds a group id and a list of member ids named addMembers, set once in the constructor; the
 * list is kept by reference.
 */
package com.aldemex.weexframe.business.contact.event;

import java.util.List;

public class AtFriendEvent {
    private String groupId;
    private List<String> addMembers;

    public AtFriendEvent(String groupId, List<String> addMembers) {
        this.groupId = groupId;
        this.addMembers = addMembers;
    }

    public String getGroupId() {
        return groupId;
    }

    public List<String> getAddMembers() {
        return addMembers;
    }
}
