/*
 * Carries a result entity, a time string and a list of image strings, all initialised so none
 * starts null. Its serialVersionUID is the same as that of CheckRoomModelImageUrlListEntity.
 */
package com.dornemex.re.housekeeper.model;

import java.util.ArrayList;

public class CheckRoomModelImgListEntity extends BaseEntity {
    private static final long serialVersionUID = -5963966708621640553L;
    public ResultEntity         resultEntity     = new ResultEntity();
    public String               time             = ""; // 获取分部分项中的时间戳(长整型的字符串)
    public ArrayList<String>    img              = new ArrayList<String>();

    public CheckRoomModelImgListEntity() {
    }
}
