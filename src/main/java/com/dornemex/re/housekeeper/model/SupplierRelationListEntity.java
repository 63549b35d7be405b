/*
 * Carries supplier relations from the server at three levels (building rows, building units and
 * rooms), together with the server time and a total. All three lists start empty, so an instance
 * still has a list where none was set. The setters swap in the given reference rather than copying
 * its contents.
 */
package com.dornemex.re.housekeeper.model;

import java.util.ArrayList;

/**
 * 供应商关联列表
 */
public class SupplierRelationListEntity extends BaseEntity {
	private static final long serialVersionUID = 2425524427010842248L;

	public ResultEntity resultEntity = new ResultEntity();

	public String time = "";// 服务器时间
	public String total = "";// 总数

    public ArrayList<SupplierRelationEntity> rows = new ArrayList<SupplierRelationEntity>();
    public ArrayList<SupplierBuildUnitRelationEntity> buildUnit = new ArrayList<SupplierBuildUnitRelationEntity>();
    public ArrayList<SupplierRoomRelationEntity> room = new ArrayList<SupplierRoomRelationEntity>();

    public void setRows(ArrayList<SupplierRelationEntity> rows){
        this.rows=rows;
    }

    public void setBuildUnit(ArrayList<SupplierBuildUnitRelationEntity> buildUnit){
    this.buildUnit=buildUnit;
    }
    
    
    public void setRoom(ArrayList<SupplierRoomRelationEntity> room){
    	this.room=room;
    }
}
