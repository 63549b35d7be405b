/*
 * Holds a group id and the member ids to remove from it; the list is stored and returned as the
 * same reference.
 */
package com.aldemex.weexframe.business.contact.event;

import java.util.List;

public class RemoveGroupMemberEvent {
    private String groupId;
    private List<String> delMembers;

    public RemoveGroupMemberEvent(String groupId, List<String> delMembers) {
        this.groupId = groupId;
        this.delMembers = delMembers;
    }

    public String getGroupId() {
        return groupId;
    }

    public List<String> getDelMembers() {
        return delMembers;
    }
}
