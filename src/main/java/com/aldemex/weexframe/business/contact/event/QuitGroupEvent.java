/*
 * Records a group id and a list of operator user ids; both fields have setters, so the holder can
 * be refilled after construction.
 */
package com.aldemex.weexframe.business.contact.event;

import java.util.List;

public class QuitGroupEvent {
    private String groupId;
    /**
     * setOpUserIdS replaces this list reference rather than copying its elements.
     */
    private List<String> opUserIdS;

    public QuitGroupEvent(String groupId, List<String> opUserIdS) {
        this.groupId = groupId;
        this.opUserIdS = opUserIdS;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public List<String> getOpUserIdS() {
        return opUserIdS;
    }

    public void setOpUserIdS(List<String> opUserIdS) {
        this.opUserIdS = opUserIdS;
    }
}
