/*
 * Carries a result entity plus a list of CheckProblemDetailEntity rows; rows starts empty, and
 * resultEntity starts null.
 */
package com.dornemex.re.housekeeper.model;

import java.util.ArrayList;

public class CheckProblemListEntity extends BaseEntity {
    private static final long serialVersionUID = -8690857758592253415L;
    public ResultEntity resultEntity;
    public ArrayList<CheckProblemDetailEntity> rows = new ArrayList<CheckProblemDetailEntity>();

    public CheckProblemListEntity() {
    }
}
