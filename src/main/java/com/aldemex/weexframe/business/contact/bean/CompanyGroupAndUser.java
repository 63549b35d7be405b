/*
 * Identifies a conversation by its session id together with its conversation type, so that two
 * instances describing the same conversation compare equal and hash alike.
 */
package com.aldemex.weexframe.business.contact.bean;

import com.tencent.imsdk.TIMConversationType;

/**
 * 离开企业时要删除的会话：企业群或同事单聊；会话id与会话类型都相同即为同一会话
 */
public class CompanyGroupAndUser {

    private String sessionId;
    private TIMConversationType conversationType;

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public TIMConversationType getConversationType() {
        return conversationType;
    }

    public void setConversationType(TIMConversationType conversationType) {
        this.conversationType = conversationType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CompanyGroupAndUser)) {
            return false;
        }
        CompanyGroupAndUser other = (CompanyGroupAndUser) o;
        // Enum constants are compared by identity, and a null id equals only another null id. The
        // same id under a different type counts as a different conversation.
        return conversationType == other.conversationType
                && (sessionId == null ? other.sessionId == null : sessionId.equals(other.sessionId));
    }

    @Override
    public int hashCode() {
        // Combines both fields that equals compares, so equal objects always share a hash; a null
        // field contributes 0.
        return 31 * (sessionId == null ? 0 : sessionId.hashCode()) + (conversationType == null ? 0 : conversationType.hashCode());
    }
}
