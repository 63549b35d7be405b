/*
 * Holds the result of receiving a red packet; until they are set, the fields default to 0.0 and
 * false.
 */
package com.aldemex.weexframe.business.message.model;

/**
 * 领取红包接口返回：领到的金额，以及是否为最后一个红包
 */
public class ReceiveRedPacketModel {

    private double amount;
    private boolean last;

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public boolean isLast() {
        return last;
    }

    public void setLast(boolean last) {
        this.last = last;
    }
}
