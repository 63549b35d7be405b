/*
 * Plain data holder for one friend request record. It holds an id, sender and receiver uuids, a
 * status string, the sender's identify id, alias, head icon url and wording, and times for
 * creation, deletion and handling. Every field has a matching getter and setter, and none of them
 * is checked or derived.
 */
package com.aldemex.weexframe.business.message.model;

public class FriendRequestItem {

    private int id;
    private String sendUuid;
    private String recviceUuid;
    /**
     * logStatus is a free string; this class defines no allowed values for it.
     */
    private String logStatus;
    /**
     * createTime and dealTime are longs, so a missing value reads as 0, not null.
     */
    private long createTime;
    /**
     * deleteTime is typed as Object, so callers must check its runtime type before using it.
     */
    private Object deleteTime;
    private long dealTime;
    private String aliasName;
    private String headIconUrl;
    private String addWording;
    /**
     * sendIdentifyId is stored apart from sendUuid, and no method here links the two.
     */
    private String sendIdentifyId;


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSendUuid() {
        return sendUuid;
    }

    public void setSendUuid(String sendUuid) {
        this.sendUuid = sendUuid;
    }

    public String getRecviceUuid() {
        return recviceUuid;
    }

    public void setRecviceUuid(String recviceUuid) {
        this.recviceUuid = recviceUuid;
    }

    public String getLogStatus() {
        return logStatus;
    }

    public void setLogStatus(String logStatus) {
        this.logStatus = logStatus;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public Object getDeleteTime() {
        return deleteTime;
    }

    public void setDeleteTime(Object deleteTime) {
        this.deleteTime = deleteTime;
    }

    public long getDealTime() {
        return dealTime;
    }

    public void setDealTime(long dealTime) {
        this.dealTime = dealTime;
    }

    public String getAliasName() {
        return aliasName;
    }

    public void setAliasName(String aliasName) {
        this.aliasName = aliasName;
    }

    public String getHeadIconUrl() {
        return headIconUrl;
    }

    public void setHeadIconUrl(String headIconUrl) {
        this.headIconUrl = headIconUrl;
    }

    public String getAddWording() {
        return addWording;
    }

    public void setAddWording(String addWording) {
        this.addWording = addWording;
    }

    public String getSendIdentifyId() {
        return sendIdentifyId;
    }

    public void setSendIdentifyId(String sendIdentifyId) {
        this.sendIdentifyId = sendIdentifyId;
    }
}
