/*
 * Combines a few ORMLite columns keyed by _id with three in-memory lists and two timestamp
 * strings, none of which are columns. The lists hold CheckPartEntity, CheckItemEntity and
 * CheckItemQuestionEntity objects. Each list setter swaps null for an empty list, so code that
 * reads the lists after a setter never sees null. The lists and timestamps are not restored on
 * reload.
 */
package com.dornemex.re.housekeeper.model;

import com.j256.ormlite.field.DatabaseField;

import java.util.ArrayList;

public class CheckRoomBaseInfoEntity extends BaseEntity {
    private static final long serialVersionUID = -7700524343283208797L;
    @DatabaseField(id = true)
    public String _id                       = "";
    @DatabaseField
    public String ecId                      = "";
    @DatabaseField
    public String userId                    = "";
    @DatabaseField
    public String userName                  = "";
    @DatabaseField
    public String projectId                 = "";
    @DatabaseField
    public String bookZipState              = "";
    @DatabaseField
    public String processInfo               = "";
    /**
     * Not a column; it starts as a fresh ResultEntity rather than null.
     */
    public ResultEntity resultEntity                  = new ResultEntity();
    /**
     * All three lists start empty, and their setters keep them non-null.
     */
    public ArrayList<CheckPartEntity> checkPart           = new ArrayList<CheckPartEntity>();
    public ArrayList<CheckItemEntity> checkItem           = new ArrayList<CheckItemEntity>();
    public ArrayList<CheckItemQuestionEntity> checkItemDescription = new ArrayList<CheckItemQuestionEntity>();
    // 分部分项中的时间戳(长整型的字符串)
    public String                   time = "";
    // 下载工程信息的时间戳(长整型的字符串)
    public String                   projectTime = "";
    
    public CheckRoomBaseInfoEntity() {
    }

    public void setCheckPart(ArrayList<CheckPartEntity> checkPart) {
        if (checkPart == null) {
            this.checkPart = new ArrayList<CheckPartEntity>();
        } else {
            this.checkPart = checkPart;
        }
    }

    public void setCheckItem(ArrayList<CheckItemEntity> checkItem) {
        if (checkItem == null) {
            this.checkItem = new ArrayList<CheckItemEntity>();
        } else {
            this.checkItem = checkItem;
        }
    }

    public void setCheckItemDescription(ArrayList<CheckItemQuestionEntity> checkItemDescription) {
        if (checkItemDescription == null) {
            this.checkItemDescription = new ArrayList<CheckItemQuestionEntity>();
        } else {
            this.checkItemDescription = checkItemDescription;
        }
    }
}
