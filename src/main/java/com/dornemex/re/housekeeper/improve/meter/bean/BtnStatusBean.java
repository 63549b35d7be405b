/*
 * Holds one integer value that the presenter passes to the view's setBtnStatus.
 */
package com.dornemex.re.housekeeper.improve.meter.bean;

public class BtnStatusBean {

    public int appMeterChargeBut;
}
