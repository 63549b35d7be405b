/*
 * Changes the counters kept on a check-part row, which are stored as strings. Each method finds
 * the row with the same lookup: batch, building, check building, room model image, room part and
 * part id, plus the login scope. A blank id on the result means no row exists, and then nothing is
 * written. Otherwise the count is parsed, changed by one and saved back with insertOrUpdate.
 */
package com.dornemex.re.housekeeper.utils;

import com.dornemex.re.housekeeper.db.CheckPartDao;
import com.dornemex.re.housekeeper.model.CheckPartEntity;
import com.dornemex.re.housekeeper.model.DealRoomSubmitEntity;

public class CheckPartUtil {
	public static void addProblemCount(DealRoomSubmitEntity entity, String checkBatchID, String buildingId, String checkBuildingId,
									   String type, String loginInfo, String userId, String userName, String projectId){
		CheckPartDao checkPartDao = new CheckPartDao();
		CheckPartEntity oldCheckPartEntity = checkPartDao.findBySelfID(checkBatchID, buildingId, checkBuildingId,
				entity.roomModelImageID, entity.checkRoomPartID, entity.checkPartId,loginInfo,userId, userName,projectId,type);
		if (!TextUtil.isNull(oldCheckPartEntity.id)) {
			String problemCount = oldCheckPartEntity.problemCount;
			try {
				// Adds one, so "4" becomes "5"; a null, empty or non-numeric count is reset to
				// "1".
				oldCheckPartEntity.problemCount = String.valueOf(Integer.valueOf(problemCount) + 1);
			}catch (Exception e){
				oldCheckPartEntity.problemCount="1";
			}
			checkPartDao.insertOrUpdate(oldCheckPartEntity);
		}
	}
	public static void addPassProblemCount(DealRoomSubmitEntity entity, String checkBatchID, String buildingId, String checkBuildingId,
									   String type, String loginInfo, String userId, String userName, String projectId){
		CheckPartDao checkPartDao = new CheckPartDao();
		CheckPartEntity oldCheckPartEntity = checkPartDao.findBySelfID(checkBatchID, buildingId, checkBuildingId,
				entity.roomModelImageID, entity.checkRoomPartID, entity.checkPartId,loginInfo,userId, userName,projectId,type);
		if (!TextUtil.isNull(oldCheckPartEntity.id)) {
			String problemCount = oldCheckPartEntity.passProblemCount;
			try {
				// Same rule applied to the pass counter rather than the problem counter.
				oldCheckPartEntity.passProblemCount = String.valueOf(Integer.valueOf(problemCount) + 1);
			}catch (Exception e){
				oldCheckPartEntity.passProblemCount="1";
			}
			checkPartDao.insertOrUpdate(oldCheckPartEntity);
		}
	}
	public static  void  subProblemCount(DealRoomSubmitEntity entity, String checkBatchID, String buildingId, String checkBuildingId,
										 String type, String loginInfo, String userId, String userName, String projectId){
		CheckPartDao checkPartDao = new CheckPartDao();
		CheckPartEntity oldCheckPartEntity = checkPartDao.findBySelfID(checkBatchID, buildingId, checkBuildingId,
				entity.roomModelImageID, entity.checkRoomPartID, entity.checkPartId,loginInfo,userId, userName,projectId,type);

		if (!TextUtil.isNull(oldCheckPartEntity.id)) {
			String problemCount = oldCheckPartEntity.problemCount;
			try {
				// Takes off one with no lower limit, so "0" becomes "-1"; an unparseable count is
				// set to "0".
				oldCheckPartEntity.problemCount = String.valueOf(Integer.valueOf(problemCount) - 1);
			}catch (Exception e){
				oldCheckPartEntity.problemCount="0";
			}

			checkPartDao.insertOrUpdate(oldCheckPartEntity);
		}
	}
}
