/*
 * Writes history rows for problem submissions. updateCheckProblemRecord reads the submission's
 * submitType, picks a state code and sometimes a fixed description text, and inserts a record
 * built by toCheckProblemRecord. updateCheckProblemNumber stores a numbering row only for return
 * submissions, using the ids string it is given. Both mappers copy the keys of the submission and
 * use its idAddSubmitType as the row _id.
 */
package com.dornemex.re.housekeeper.utils;

import android.content.Context;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.db.CheckProblemNumberDao;
import com.dornemex.re.housekeeper.db.CheckProblemRecordDao;
import com.dornemex.re.housekeeper.model.CheckProblemNumberEntity;
import com.dornemex.re.housekeeper.model.CheckProblemRecordEntity;
import com.dornemex.re.housekeeper.model.DealRoomSubmitEntity;

public class CheckProblemRecordAndNumberUtil {

	public static void updateCheckProblemRecord(Context context,DealRoomSubmitEntity entity) {
		CheckProblemRecordDao checkProblemRecordDao = new CheckProblemRecordDao();
		// A prefix match, so any submitType that begins with this name counts; the other branches
		// need an exact match, and a type that matches no branch writes nothing.
		if (entity.submitType.startsWith("CheckProblemSubmitEntity")) {//问题提交
			CheckProblemRecordEntity checkProblemRecordEntity = toCheckProblemRecord(context,entity);
			checkProblemRecordEntity.state = "1";
			// The fixed hint text replaces the submitted description that toCheckProblemRecord
			// copied.
			checkProblemRecordEntity.description = context.getString(R.string.check_room_record_description_state_1_hint);
			checkProblemRecordDao.insert(checkProblemRecordEntity);
		}else if (entity.submitType.equals("QuickServiceCheckProblemDetailEntity")){
			CheckProblemRecordEntity checkProblemRecordEntity = toCheckProblemRecord(context,entity);
			checkProblemRecordEntity.state = "10";
			checkProblemRecordEntity.description = context.getString(R.string.check_room_record_description_state_10_hint);
			checkProblemRecordDao.insert(checkProblemRecordEntity);
		}else if (entity.submitType.equals("CancelCheckProblemSubmitEntity")) {//问题取消
			CheckProblemRecordEntity checkProblemRecordEntity = toCheckProblemRecord(context,entity);
			checkProblemRecordEntity.state = "9";
			// Cancellation sets no hint, so the submitted description is kept.
			checkProblemRecordDao.insert(checkProblemRecordEntity);
		}else if (entity.submitType.equals("PassProblemSubmitEntity")) {//问题通过
			CheckProblemRecordEntity checkProblemRecordEntity = toCheckProblemRecord(context,entity);
			checkProblemRecordEntity.state = "4";
			checkProblemRecordEntity.description = context.getString(R.string.check_room_record_description_state_4_hint);
			checkProblemRecordDao.insert(checkProblemRecordEntity);
		}
		else if (entity.submitType.equals("ReturnCheckProblemSubmitEntity")) {//问题打回
			// Reasons "1" and "3" keep the submitted description, "2" uses the fixed hint, and any
			// other reason writes no record.
			if (entity.returnReason.equals("1") || entity.returnReason.equals("3")) {
				CheckProblemRecordEntity checkProblemRecordEntity = toCheckProblemRecord(context,entity);
				checkProblemRecordEntity.state = "5";
				checkProblemRecordDao.insert(checkProblemRecordEntity);
			} else if (entity.returnReason.equals("2")) {
				CheckProblemRecordEntity checkProblemRecordEntity = toCheckProblemRecord(context,entity);
				checkProblemRecordEntity.state = "5";
				checkProblemRecordEntity.description = context.getString(R.string.check_room_record_description_state_5_hint);
				checkProblemRecordDao.insert(checkProblemRecordEntity);
			}
		}
	}

	private static CheckProblemRecordEntity toCheckProblemRecord(Context context,DealRoomSubmitEntity entity) {
		CheckProblemRecordEntity checkProblemRecordEntity = new CheckProblemRecordEntity();
		// The record time is now, formatted as yyyy-MM-dd HH:mm:ss.
		checkProblemRecordEntity.createTime = CalendarTools.getCurrentHmsDate();
		checkProblemRecordEntity.employeeName = LoginStoreUtil.getEmpName(context);
		checkProblemRecordEntity.returnReason = entity.returnReason;
		// The status of the submission is stored as childStatus, separate from the state code the
		// caller sets.
		checkProblemRecordEntity.childStatus = entity.status;
		checkProblemRecordEntity.description = entity.description;
		checkProblemRecordEntity.imgPathList = entity.imgPathList;
		checkProblemRecordEntity._id = entity.idAddSubmitType;
		checkProblemRecordEntity.checkBatchID  = entity.checkBatchID;
		checkProblemRecordEntity.checkBuildingId  = entity.checkBuildingId;
		checkProblemRecordEntity.buildingId  = entity.buildingId;
		checkProblemRecordEntity.projectId  = entity.projectId;
		checkProblemRecordEntity.ecId  = entity.ecId;
		checkProblemRecordEntity.type  = entity.type;
		checkProblemRecordEntity.userId  = entity.userId;
		checkProblemRecordEntity.checkProblemId  = entity.checkProblemId;

		checkProblemRecordEntity.urlList = entity.urlList;
		return checkProblemRecordEntity;
	}


	public static void updateCheckProblemNumber(Context context,String ids,DealRoomSubmitEntity entity) {
		CheckProblemNumberDao checkProblemNumberDao = new CheckProblemNumberDao();
		// 只有问题打回时才记录编号
		if (!entity.submitType.startsWith("CheckProblemSubmitEntity")
				&& !entity.submitType.equals("QuickServiceCheckProblemDetailEntity")
				&& !entity.submitType.equals("CancelCheckProblemSubmitEntity")
				&& !entity.submitType.equals("PassProblemSubmitEntity")
				&& entity.submitType.equals("ReturnCheckProblemSubmitEntity")) {
			// Reached only when submitType is exactly "ReturnCheckProblemSubmitEntity"; that last
			// test decides, because the earlier negative tests cannot exclude it.
			CheckProblemNumberEntity checkProblemNumberEntity = toCheckProblemNumber(entity,ids);
			checkProblemNumberDao.insert(checkProblemNumberEntity);
		}
	}

	private static CheckProblemNumberEntity toCheckProblemNumber(DealRoomSubmitEntity entity,String ids) {
		CheckProblemNumberEntity checkProblemNumberEntity = new CheckProblemNumberEntity();
		checkProblemNumberEntity.checkProblemId =  entity.checkProblemId;
		// The caller's ids string is stored as the record's number.
		checkProblemNumberEntity.number = ids;
		checkProblemNumberEntity.status = entity.status;
		checkProblemNumberEntity.checkItemDescriptionName = entity.checkItemDescriptionName;
		checkProblemNumberEntity.description = entity.description;
		checkProblemNumberEntity.imgPathList = entity.imgPathList;
		checkProblemNumberEntity._id = entity.idAddSubmitType;

		checkProblemNumberEntity.urlList = entity.urlList;
		checkProblemNumberEntity.checkBatchID  = entity.checkBatchID;
		checkProblemNumberEntity.checkBuildingId  = entity.checkBuildingId;
		checkProblemNumberEntity.buildingId  = entity.buildingId;
		checkProblemNumberEntity.projectId  = entity.projectId;
		checkProblemNumberEntity.ecId  = entity.ecId;
		checkProblemNumberEntity.userId  = entity.userId;
		checkProblemNumberEntity.checkProblemId  = entity.checkProblemId;
		checkProblemNumberEntity.type = entity.type;
		return checkProblemNumberEntity;
	}
}
