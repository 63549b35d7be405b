/*
 * Keeps the unit and floor summary rows in step with room rows. The two add methods copy the keys
 * of a room into a new unit or floor row, mark it isPos "2" and save it under an _id that has no
 * status prefix. updateFloor and updateUnit move a room's floor row and unit row from
 * currentStatus to status. Each one inserts a copy under the new status when none exists there,
 * then deletes the old-status row once nothing is left under it. updateFloor returns the
 * CheckFloorDao that updateUnit takes, so floors go first, and the unit's emptiness check then
 * reads the floors as they stand after that step.
 */
package com.dornemex.re.housekeeper.utils;

import android.content.Context;

import com.dornemex.re.housekeeper.db.CheckFloorDao;
import com.dornemex.re.housekeeper.db.CheckRoomDao;
import com.dornemex.re.housekeeper.db.CheckUnitDao;
import com.dornemex.re.housekeeper.model.CheckFloorEntity;
import com.dornemex.re.housekeeper.model.CheckRoomEntity;
import com.dornemex.re.housekeeper.model.CheckUnitEntity;

import java.util.List;

public class CheckFloorAndUnitUtil {

	public void addUnitEntityForIsPos2(CheckRoomEntity entity){
		CheckUnitDao unitDao = new CheckUnitDao();
		CheckUnitEntity unitEntity = new CheckUnitEntity();
		unitEntity.ecId = entity.ecId;
		unitEntity.userId = entity.userId;
		unitEntity.projectId = entity.projectId;
		unitEntity.checkBatchID = entity.checkBatchID;
		unitEntity.checkBuildingId = entity.checkBuildingId;
		unitEntity.buildingId = entity.buildingId;
		unitEntity.buildUnitID = entity.buildUnitID;
		unitEntity.buildUnit = entity.buildUnit;
		unitEntity.status = entity.status;
		unitEntity.isPos = "2";
		unitEntity.type = entity.type;
		// The key starts with "_" where updateUnit puts a status; batch "B1", building "7", unit
		// "2" and type "1" give "_B1_7_2_1".
		unitEntity._id="_"+ unitEntity.checkBatchID +"_"+unitEntity.buildingId +"_"+unitEntity.buildUnitID +"_"+unitEntity.type;
		unitDao.insertOrUpdate(unitEntity);
	}

	public void addFloorEntityForIsPos2(CheckRoomEntity entity){
		CheckFloorDao floorDao = new CheckFloorDao();
		CheckFloorEntity floorEntity = new CheckFloorEntity();
		floorEntity.ecId = entity.ecId;
		floorEntity.userId = entity.userId;
		floorEntity.projectId = entity.projectId;
		floorEntity.checkBatchId = entity.checkBatchID;
		floorEntity.checkBuildingId = entity.checkBuildingId;
		floorEntity.buildingId = entity.buildingId;
		floorEntity.buildUnitId = entity.buildUnitID;
		floorEntity.floor = entity.floor;
		floorEntity.status = entity.status;
		floorEntity.isPos = "2";
		floorEntity.type = entity.type;
		// Built like the unit key but with the floor added before the type.
		floorEntity._id="_"+ floorEntity.checkBatchId +"_"+floorEntity.buildingId +"_"+floorEntity.buildUnitId +"_"+floorEntity.floor +"_"+floorEntity.type;
		floorDao.insertOrUpdate(floorEntity);
	}


	public void updateUnit(Context context,CheckRoomEntity checkRoomEntity, String currentStatus, String status,
						   CheckFloorDao checkFloorDao) {
		// 目标状态下还没有该单元时，在库中增加一条数据
		CheckUnitDao checkUnitDao = new CheckUnitDao();
		// The unit row under the current status is the source that gets copied when the target
		// status has no row yet.
		CheckUnitEntity checkUnitEntity1 = checkUnitDao.findByStatusAndUnitID(currentStatus,checkRoomEntity.checkBatchID,checkRoomEntity.buildingId,checkRoomEntity.buildUnitID,
				checkRoomEntity.ecId, checkRoomEntity.userId, "userName",checkRoomEntity.projectId,checkRoomEntity.type);
		CheckUnitEntity checkUnitEntity = checkUnitDao.findByStatusAndUnitID(status,checkRoomEntity.checkBatchID,checkRoomEntity.buildingId,checkRoomEntity.buildUnitID,
				checkRoomEntity.ecId, checkRoomEntity.userId, "userName",checkRoomEntity.projectId,checkRoomEntity.type);

		// A blank buildUnitID on the target lookup is taken to mean no unit row exists under the
		// new status.
		if (TextUtil.isNull(checkUnitEntity.buildUnitID)) {
			checkUnitEntity1.status = status ;
			// The row is keyed again with the new status in front, such as "3_B1_7_2_1", so the
			// copy gets its own _id next to the old-status row.
			checkUnitEntity1._id = status + "_" + checkRoomEntity.checkBatchID +"_"+ checkRoomEntity.buildingId +"_"+ checkRoomEntity.buildUnitID +"_"+checkRoomEntity.type;
			checkUnitDao.insert(checkUnitEntity1);
		}
		// 当前状态下该单元已没有楼层时，删除该单元条目
		List<CheckFloorEntity> checkFloorlist = checkFloorDao.findAllByStatus(currentStatus,checkRoomEntity.checkBatchID,checkRoomEntity.buildingId,checkRoomEntity.buildUnitID,
				checkRoomEntity.ecId, checkRoomEntity.userId, "userName",checkRoomEntity.projectId,checkRoomEntity.type);
		// The unit is removed only when the floor query under currentStatus comes back empty, so a
		// floor still listed under that status keeps its unit.
		if (checkFloorlist.size() == 0) {
			// The delete scope uses the customer and project ids from LoginStoreUtil, not the ecId
			// and projectId on the room.
			checkUnitDao.deleteById(currentStatus,checkUnitEntity1.checkBatchID,checkUnitEntity1.buildingId,checkUnitEntity1.buildUnitID
					, LoginStoreUtil.getCustomerId(context),LoginStoreUtil.getProjectId(context),checkUnitEntity1.type);
		}
	}
	public CheckFloorDao updateFloor(Context context,CheckRoomEntity checkRoomEntity, String currentStatus,
									 String status, CheckRoomDao checkRoomDao) {
		// 目标状态下还没有该楼层时，在库中增加一条数据
		CheckFloorDao checkFloorDao = new CheckFloorDao();
		// The floor row under the current status is the source copied into the new status when
		// needed.
		CheckFloorEntity checkFloorEntity1 = checkFloorDao.findByStatusAndFloor(currentStatus, checkRoomEntity.checkBatchID,checkRoomEntity.buildingId,checkRoomEntity.buildUnitID,checkRoomEntity.floor,
				checkRoomEntity.ecId, checkRoomEntity.userId, "userName",checkRoomEntity.projectId,checkRoomEntity.type);
		CheckFloorEntity checkFloorEntity = checkFloorDao.findByStatusAndFloor(status, checkRoomEntity.checkBatchID,checkRoomEntity.buildingId,checkRoomEntity.buildUnitID,checkRoomEntity.floor,
				checkRoomEntity.ecId, checkRoomEntity.userId, "userName",checkRoomEntity.projectId,checkRoomEntity.type);

		if (TextUtil.isNull(checkFloorEntity.floor)) {
			checkFloorEntity1.status = status;
			// Same prefixing as for units, with the floor added, so the old-status and new-status
			// floor rows have separate _ids.
			checkFloorEntity1._id = status + "_" + checkRoomEntity.checkBatchID + "_" + checkRoomEntity.buildingId + "_" + checkRoomEntity.buildUnitID + "_" + checkRoomEntity.floor +"_"+checkRoomEntity.type;
			checkFloorDao.insert(checkFloorEntity1);
		}
		// 当前状态下该楼层已没有房间时，删除该楼层条目
		List<CheckRoomEntity> checkRoomlist = checkRoomDao.findAllByStatusAndFloor(currentStatus, checkRoomEntity.checkBatchID,checkRoomEntity.buildingId,checkRoomEntity.buildUnitID,checkRoomEntity.floor,
				checkRoomEntity.ecId, checkRoomEntity.userId, "userName",checkRoomEntity.projectId,checkRoomEntity.type);
		// The floor is deleted only if no room is stored under currentStatus on it, so the moved
		// room must already be stored under its new status for its floor to go.
		if (checkRoomlist.size() == 0) {
			checkFloorDao.deleteById(currentStatus,checkFloorEntity1.checkBatchId,checkFloorEntity1.buildingId,checkFloorEntity1.buildUnitId,checkFloorEntity1.floor
					, LoginStoreUtil.getCustomerId(context), LoginStoreUtil.getProjectId(context),checkFloorEntity1.type);
		}
		// The same DAO is handed to updateUnit as its checkFloorDao argument.
		return checkFloorDao;
	}
}
