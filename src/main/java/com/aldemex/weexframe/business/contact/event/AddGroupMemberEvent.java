/*
 * Carries a group id and the member ids to add to it; both are set once in the constructor and
 * exposed only through getters.
 */
package com.aldemex.weexframe.business.contact.event;

import java.util.List;

public class AddGroupMemberEvent {
    private String groupId;
    private List<String> addMembers;

    public AddGroupMemberEvent(String groupId, List<String> addMembers) {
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
