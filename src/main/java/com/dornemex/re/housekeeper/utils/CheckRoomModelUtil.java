/*
 * Sets the status on the room-model row found for a room's batch, room id, login scope and type,
 * then saves it with insertOrUpdate.
 */
package com.dornemex.re.housekeeper.utils;

import com.dornemex.re.housekeeper.db.CheckRoomModelDao;
import com.dornemex.re.housekeeper.model.CheckRoomEntity;
import com.dornemex.re.housekeeper.model.CheckRoomModelEntity;

public class CheckRoomModelUtil {

	public void updateStatus(CheckRoomEntity checkRoomEntity, String status) {
		CheckRoomModelDao checkRoomModelDao = new CheckRoomModelDao();
		CheckRoomModelEntity checkRoomModelEntity = checkRoomModelDao.findByRoomId(checkRoomEntity.checkBatchID, checkRoomEntity.id,
				checkRoomEntity.ecId, checkRoomEntity.userId, "userName", checkRoomEntity.projectId,checkRoomEntity.type);
		// The found entity is changed in place and saved as it is.
		checkRoomModelEntity.status = status;
		checkRoomModelDao.insertOrUpdate(checkRoomModelEntity);
	}
}
