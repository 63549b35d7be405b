/*
 * Combines one inspection order's room information, its basic order data and its problem list in
 * one object. Every part starts as an empty object so it is never null until a setter puts in a
 * different value.
 */
package com.dornemex.re.housekeeper.model;

import java.util.ArrayList;

/**
 * @自定义Entity功能描述： 验房单详情Entity
 */
public class PossessionOrderDetailEntity extends BaseEntity {
    private static final long serialVersionUID = -1879447261919352077L;

    public ResultEntity resultEntity = new ResultEntity(); //返回结果实体
    public RoomVo roomVo = new RoomVo();//房间信息
    public PossessionOrderEntity possessionOrder = new PossessionOrderEntity();//验房单基本信息
    public ArrayList<CheckProblemDetailEntity> checkProblemList = new ArrayList<>();//问题列表信息


    public void setRoomVo(RoomVo roomVo) {
        this.roomVo = roomVo;
    }

    public void setPossessionOrder(PossessionOrderEntity possessionOrder) {
        this.possessionOrder = possessionOrder;
    }

    /**
     * The list is stored as given, not copied, so later changes to the caller's list show up here.
     */
    public void setCheckProblemList(ArrayList<CheckProblemDetailEntity> checkProblemList) {
        this.checkProblemList = checkProblemList;
    }
}
