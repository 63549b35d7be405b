/*
 * Carries a result entity and a plain list of string rows; both are created at construction, so
 * neither starts null.
 */
package com.dornemex.re.housekeeper.model;

import java.util.ArrayList;

public class CheckRoomModelImageUrlListEntity extends BaseEntity {
    private static final long serialVersionUID = -5963966708621640553L;
    public ResultEntity         resultEntity     = new ResultEntity();
    public ArrayList<String>   rows            = new ArrayList<String>();

    public CheckRoomModelImageUrlListEntity() {
    }
}
