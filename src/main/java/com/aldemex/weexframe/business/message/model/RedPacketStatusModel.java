/*
 * Holds the red packet status reply. The status stays a raw string that callers compare against
 * the server's values, and received is false until set.
 */
package com.aldemex.weexframe.business.message.model;

/**
 * 查询红包状态接口返回：服务端红包状态（VALID、FINISHED、EXPIRED），以及当前用户是否已领取
 */
public class RedPacketStatusModel {

    private String status;
    private boolean received;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isReceived() {
        return received;
    }

    public void setReceived(boolean received) {
        this.received = received;
    }
}
