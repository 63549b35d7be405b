/*
 * A page of equipment information rows with the total kept as text. The constructor fills in an
 * empty ResultEntity and an empty row list, and total reads "-1" until setTotal runs.
 */
package com.dornemex.re.housekeeper.model;

import java.util.ArrayList;

public class InspectEquipmentInfoListEntity extends BaseEntity
{

    private static final long serialVersionUID = -2100088161382115196L;

    public ResultEntity resultEntity;

    public String total = "-1";

    public ArrayList<InspectEquipmentInfoEntity> rows;
    
    public InspectEquipmentInfoListEntity()
    {
        super();
        resultEntity = new ResultEntity();
        rows = new ArrayList<InspectEquipmentInfoEntity>();
    }

    public void setTotal(String total)
    {
        this.total = total;
    }

    /**
     * Stores the argument as given, so passing null leaves rows null.
     */
    public void setRows(ArrayList<InspectEquipmentInfoEntity> rows)
    {
        this.rows = rows;
    }
    
}
