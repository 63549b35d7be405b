/*
 * Carries the receiving status string returned by the receive-status request.
 */
package com.dornemex.re.housekeeper.improve.work.bean;

public class OrderReceiveStatusBean {

    public String receivingStatus;
}
