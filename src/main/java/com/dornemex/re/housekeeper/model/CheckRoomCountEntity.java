/*
 * Carries room counts as string columns alongside a non-column result entity. Each count defaults
 * to empty rather than "0", so numeric parsing must handle the empty string. receivedCount has no
 * setter and is assigned directly.
 */
package com.dornemex.re.housekeeper.model;

import com.j256.ormlite.field.DatabaseField;

public class CheckRoomCountEntity extends BaseEntity {
    private static final long serialVersionUID = -5146303942703058077L;
    public ResultEntity resultEntity   = new ResultEntity();
    @DatabaseField
    public String passCount            = "";
    @DatabaseField
    public String processCount         = "";
    @DatabaseField
    public String waitCheckCount       = "";
    @DatabaseField
    public String receivedCount        = "";
    @DatabaseField
    public String total                = "";
    
    public CheckRoomCountEntity() {
    }

    public void setPassCount(String passCount) {
        this.passCount = passCount;
    }

    public void setProcessCount(String processCount) {
        this.processCount = processCount;
    }

    public void setWaitCheckCount(String waitCheckCount) {
        this.waitCheckCount = waitCheckCount;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
