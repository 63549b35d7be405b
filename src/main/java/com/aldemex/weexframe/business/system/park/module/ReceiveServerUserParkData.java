/*
 * Response body for the park-by-code request, which HttpManager fills in as this class: the park's
 * basic info plus the user's companies.
 */
package com.aldemex.weexframe.business.system.park.module;

import java.util.List;

public class ReceiveServerUserParkData {

    /**
     * parkBaseInfo : {}
     * userCompany : [{}]
     */

    private ReceiveServerParkModule parkBaseInfo;

    /**
     * SelectParkHelper picks the current company from this list, or the first one.
     */
    private List<CompanyModule> userCompany;

    public ReceiveServerParkModule getParkBaseInfo() {
        return parkBaseInfo;
    }

    public void setParkBaseInfo(ReceiveServerParkModule parkBaseInfo) {
        this.parkBaseInfo = parkBaseInfo;
    }

    public List<CompanyModule> getUserCompany() {
        return userCompany;
    }

    public void setUserCompany(List<CompanyModule> userCompany) {
        this.userCompany = userCompany;
    }
}
