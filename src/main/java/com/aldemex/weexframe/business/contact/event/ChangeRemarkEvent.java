/*
 * Pairs an identify id with a user name, both fixed by the constructor and only readable
 * afterwards.
 */
package com.aldemex.weexframe.business.contact.event;

public class ChangeRemarkEvent {
    private String identifyId;
    private String userName;

    public ChangeRemarkEvent(String identifyId, String userName) {
        this.identifyId = identifyId;
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }

    public String getIdentifyId() {
        return identifyId;
    }
}
