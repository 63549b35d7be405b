/*
 * Same shape as the information list, but for InspectEquipmentEntity rows. The constructor creates
 * an empty ResultEntity and rows list, and total stays "-1" until set.
 */
package com.dornemex.re.housekeeper.model;

import java.util.ArrayList;

public class InspectEquipmentListEntity extends BaseEntity
{

    private static final long serialVersionUID = -3024172731678795300L;

    public ResultEntity resultEntity;

    public String total = "-1";

    public ArrayList<InspectEquipmentEntity> rows;
    
    public InspectEquipmentListEntity()
    {
        super();
        resultEntity = new ResultEntity();
        rows = new ArrayList<InspectEquipmentEntity>();
    }

    public void setTotal(String total)
    {
        this.total = total;
    }

    /**
     * No null check: setRows(null) makes rows null.
     */
    public void setRows(ArrayList<InspectEquipmentEntity> rows)
    {
        this.rows = rows;
    }
    
}
