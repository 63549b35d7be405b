/*
 * Holds a result entity and a list of CheckPartEntity rows; rows starts empty, while resultEntity
 * starts null.
 */
package com.dornemex.re.housekeeper.model;

import java.util.ArrayList;

public class CheckPartListEntity extends BaseEntity {
    private static final long serialVersionUID = 8305580666480250786L;
    public ResultEntity resultEntity;
    public ArrayList<CheckPartEntity> rows = new ArrayList<CheckPartEntity>();

    public CheckPartListEntity() {
    }
}
