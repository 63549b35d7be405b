/*
 * Pairs a red envelope number with a pay URL in a plain bean; both start null and are stored and
 * returned unchanged.
 */
package com.aldemex.weexframe.business.message.model;

public class SendRedPacketModel {
    private String redEnvelopeNo;
    private String payUrl;

    public String getRedEnvelopeNo() {
        return redEnvelopeNo;
    }

    public void setRedEnvelopeNo(String redEnvelopeNo) {
        this.redEnvelopeNo = redEnvelopeNo;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }
}
