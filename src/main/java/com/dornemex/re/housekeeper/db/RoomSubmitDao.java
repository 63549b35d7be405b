/*
 * Stores and reads meter-reading records in the RoomSubmitEntity table, keyed by a String id, and
 * converts between RoomEntity and RoomSubmitEntity. Writes go through the inherited ORMLite dao.
 * The lookups findSingle and the two-argument findAllByUserId open the readable database from
 * DatabaseHelper, run raw SQL and map each row by column name. toSubmitEntity builds a record for
 * insertOrUpdate, and getSubmitEntityFromDb reads one back as a RoomEntity using login data from
 * LoginStoreUtil. The lookups differ on failure: some return null, others an empty entity or an
 * empty list.
 */
package com.dornemex.re.housekeeper.db;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.j256.ormlite.stmt.Where;
import com.dornemex.re.housekeeper.db.helper.DatabaseHelper;
import com.dornemex.re.housekeeper.improve.utils.ListUtils;
import com.dornemex.re.housekeeper.model.RoomEntity;
import com.dornemex.re.housekeeper.model.RoomSubmitEntity;
import com.dornemex.re.housekeeper.utils.LogUtils;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Description: 抄表 数据层操作
 */
public class RoomSubmitDao extends BaseDao<RoomSubmitEntity, String> {

	/**
	 * Binds the base DAO to the shared DatabaseHelper and to the RoomSubmitEntity table and class.
	 */
	public RoomSubmitDao() {
		super(DatabaseHelper.getInstance(), "RoomSubmitEntity",
				RoomSubmitEntity.class);
	}

	/**
	 * 单个插入或修改
	 * 
	 * @param roomSubmitEntity
	 */
	public void insertOrUpdate(RoomSubmitEntity roomSubmitEntity) {
		try {
			// createOrUpdate inserts the record when no row has its id and updates that row
			// otherwise. A SQLException is only printed, so callers cannot tell that the write
			// failed.
			dao.createOrUpdate(roomSubmitEntity);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	// 返回一条记录的数据
	@SuppressLint("NewApi")
	public RoomEntity findSingle(String ecid, String buildingId, String unitId,
			String roomIdAddMeterType, String userId, String userName,
			String projectId) {
		// Returns the first matching row as a RoomEntity; ecid and userName are accepted but take
		// no part in the filter. No row, a null cursor or any exception (which is swallowed) all
		// fall back to a new empty RoomEntity, so callers never get null.
		Cursor cursor = null;
		try {
			String sql = "select distinct * from RoomSubmitEntity where "
					+ "buildingId = ?" + " and userId = ?"
					+ " and unitId = ?"
					+ " and roomIdAddMeterType = ?"
					+ " and projectId = ?";

			SQLiteDatabase mDatabase = DatabaseHelper.getInstance()
					.getReadableDatabase();
			// Arguments must follow the placeholder order buildingId, userId, unitId,
			// roomIdAddMeterType, projectId. Reordering either side silently compares values
			// against the wrong columns.
			cursor = mDatabase.rawQuery(sql, new String[] { buildingId,
					userId, unitId, roomIdAddMeterType, projectId });
			if (cursor == null) {
			} else {
				// The loop returns on its first row, so only one record is read even when several
				// match.
				while (cursor.moveToNext()) {
					RoomEntity roomEntity = cursorToEntity(cursor);
					return roomEntity;
				}
			}
		} catch (Exception e) {

		} finally {
			// Closing here covers every path, including the return from inside the loop.
			if (cursor != null) {
				cursor.close();
			}
		}
		return new RoomEntity();
	}

	/**
	 * Copies each column by name into a RoomEntity, reading every value as a String;
	 * getColumnIndex gives -1 for a column the result set lacks.
	 */
	private RoomEntity cursorToEntity(Cursor cursor) {
		RoomEntity entity = new RoomEntity();
		entity.roomIdAddMeterType = cursor.getString(cursor
				.getColumnIndex("roomIdAddMeterType"));
		entity.buildingId = cursor.getString(cursor
				.getColumnIndex("buildingId"));
		entity.buildingName = cursor.getString(cursor
				.getColumnIndex("buildingName"));
		entity.unitId = cursor.getString(cursor.getColumnIndex("unitId"));
		entity.unitName = cursor.getString(cursor.getColumnIndex("unitName"));
		entity.roomId = cursor.getString(cursor.getColumnIndex("roomId"));
		entity.roomName = cursor.getString(cursor.getColumnIndex("roomName"));
		entity.thisReading = cursor
				.getString(cursor.getColumnIndex("thisReading"));
		entity.lastReading = cursor
				.getString(cursor.getColumnIndex("lastReading"));
		entity.meterType = cursor.getString(cursor.getColumnIndex("meterType"));
		entity.meterLocType = cursor.getString(cursor
				.getColumnIndex("meterLocType"));
		entity.meterName = cursor.getString(cursor.getColumnIndex("meterName"));
		entity.isBack = cursor.getString(cursor.getColumnIndex("isBack"));
		entity.userId = cursor.getString(cursor.getColumnIndex("userId"));
		entity.userName = cursor.getString(cursor.getColumnIndex("userName"));
		entity.ecId = cursor.getString(cursor.getColumnIndex("ecId"));
		entity.isSubmitUnit = cursor.getString(cursor
				.getColumnIndex("isSubmitUnit"));
		entity.range = cursor.getString(cursor.getColumnIndex("range"));
		entity.ratio = cursor.getString(cursor.getColumnIndex("ratio"));
		entity.meterId = cursor.getString(cursor.getColumnIndex("meterId"));
		entity.meterDetailId = cursor.getString(cursor
				.getColumnIndex("meterDetailId"));
		entity.meterMark = cursor.getString(cursor.getColumnIndex("meterMark"));
		entity.projectId = cursor.getString(cursor.getColumnIndex("projectId"));
		entity.headId = cursor.getString(cursor.getColumnIndex("headId"));
		entity.number = cursor.getString(cursor.getColumnIndex("number"));

		return entity;
	}

	// 根据ID查询
	public RoomSubmitEntity queryByID(String userId, String roomIdAddMeterType) {
		// Builds userId = ? AND roomIdAddMeterType = ? with the ORMLite query builder and keeps
		// only the first result. Null means either no match or a logged failure.
		try {
			List<RoomSubmitEntity> list = dao.queryBuilder().distinct()
					.where().eq("userId", userId).and()
					.eq("roomIdAddMeterType", roomIdAddMeterType).query();
			if (!ListUtils.isEmpty(list)) {
				return list.get(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.e("根据ID查询暂存抄表", e);
		}
		return null;
	}

	/**
	 * 查询所有抄表暂存过的对象
	 * 
	 * @return
	 */
	public List<RoomSubmitEntity> queryByType(String userId, String meterType) {
		try {
			// The where clause starts with the userId test. Each branch below pushes more clauses
			// and folds them with or(n) and and(n), which combine the last n clauses on the stack.
			Where<RoomSubmitEntity, String> builder = dao.queryBuilder()
					.where().eq("userId", userId);
			if ("Water".equals(meterType) || "1".equals(meterType)) {
				// For "Water" or "1" this yields userId = ? AND (meterType = 'Water' OR meterType
				// = '1'), so rows stored under either spelling match. The Electric/2 and Gas/3
				// branches follow the same pattern.
				builder.eq("meterType", "Water").eq("meterType", "1")
						.or(2).and(2);
			} else if ("Electric".equals(meterType) || "2".equals(meterType)) {
				builder.eq("meterType", "Electric").eq("meterType", "2")
						.or(2).and(2);
			} else if ("Gas".equals(meterType) || "3".equals(meterType)) {
				builder.eq("meterType", "Gas").eq("meterType", "3")
						.or(2).and(2);
			} else {
				// Any other non-empty value, for example "4", adds meterType = '4'. An empty or
				// null meterType leaves only the userId filter.
				if (!TextUtils.isEmpty(meterType)) {
					builder.eq("meterType", meterType).and(2);
				}
			}
			return builder.query();
		} catch (Exception e) {
			LogUtils.e("抄表暂存", e);
		}

		// Null is returned only after a logged exception; a query with no match returns an empty
		// list from query().
		return null;
	}
	
	@SuppressLint("NewApi")
	public List<RoomSubmitEntity> findAllByUserId(String userId, String meterType) {
		Cursor cursor = null;
		try {
			String sql = null;
			// A null meterType throws here, and the catch turns that into a logged error and an
			// empty list. Unlike queryByType, a value outside the three known types, such as "4",
			// falls to the last branch and filters by userId only.
			if (!meterType.equals("")
					&& (meterType.equals("1") || meterType.equals("Water"))) {
				sql = "select distinct * from RoomSubmitEntity where "
						+ "userId = ?"
						+ " and (meterType = '1' or meterType = 'Water')";

			} else if (!meterType.equals("")
					&& (meterType.equals("2") || meterType.equals("Electric"))) {
				sql = "select distinct * from RoomSubmitEntity where "
						+ "userId = ?"
						+ " and (meterType = '2' or meterType = 'Electric')";

			} else if (!meterType.equals("")
					&& (meterType.equals("3") || meterType.equals("Gas"))) {
				sql = "select distinct * from RoomSubmitEntity where "
						+ "userId = ?"
						+ " and (meterType = '3' or meterType = 'Gas')";

			} else {
				sql = "select distinct * from RoomSubmitEntity where "
						+ "userId = ?";
			}

			SQLiteDatabase mDatabase = DatabaseHelper.getInstance()
					.getReadableDatabase();
			// Only userId is bound; the meterType values are literals inside the SQL text.
			cursor = mDatabase.rawQuery(sql, new String[] { userId });
			if (cursor == null)
			{
			} else
			{
				List<RoomSubmitEntity> list = new ArrayList<RoomSubmitEntity>();
				while (cursor.moveToNext())
				{
					RoomSubmitEntity roomSubmitEntity = cursorToSubmitEntity(cursor);
					list.add(roomSubmitEntity);
				}
				// The list is returned only when it is non-empty. The no-row case then shares the
				// empty-list return below with the null-cursor and failure cases.
				if (list.size() > 0)
				{
					return list;
				}
			}
		} catch (Exception e) {
			LogUtils.e("抄表暂存", e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return new ArrayList<RoomSubmitEntity>();
	}

	/**
	 * Cursor 对象转换成实体类
	 * 
	 * @param cursor
	 * @return
	 */
	private RoomSubmitEntity cursorToSubmitEntity(Cursor cursor) {
		// Reads the same columns as cursorToEntity but fills a RoomSubmitEntity, so a column added
		// to the table has to be mapped in both.
		RoomSubmitEntity entity = new RoomSubmitEntity();
		entity.roomIdAddMeterType = cursor.getString(cursor
				.getColumnIndex("roomIdAddMeterType"));
		entity.buildingId = cursor.getString(cursor
				.getColumnIndex("buildingId"));
		entity.buildingName = cursor.getString(cursor
				.getColumnIndex("buildingName"));
		entity.unitId = cursor.getString(cursor.getColumnIndex("unitId"));
		entity.unitName = cursor.getString(cursor.getColumnIndex("unitName"));
		entity.roomId = cursor.getString(cursor.getColumnIndex("roomId"));
		entity.roomName = cursor.getString(cursor.getColumnIndex("roomName"));
		entity.thisReading = cursor
				.getString(cursor.getColumnIndex("thisReading"));
		entity.lastReading = cursor
				.getString(cursor.getColumnIndex("lastReading"));
		entity.meterType = cursor.getString(cursor.getColumnIndex("meterType"));
		entity.meterLocType = cursor.getString(cursor
				.getColumnIndex("meterLocType"));
		entity.meterName = cursor.getString(cursor.getColumnIndex("meterName"));
		entity.isBack = cursor.getString(cursor.getColumnIndex("isBack"));
		entity.userId = cursor.getString(cursor.getColumnIndex("userId"));
		entity.userName = cursor.getString(cursor.getColumnIndex("userName"));
		entity.ecId = cursor.getString(cursor.getColumnIndex("ecId"));
		entity.isSubmitUnit = cursor.getString(cursor
				.getColumnIndex("isSubmitUnit"));
		entity.range = cursor.getString(cursor.getColumnIndex("range"));
		entity.ratio = cursor.getString(cursor.getColumnIndex("ratio"));
		entity.meterId = cursor.getString(cursor.getColumnIndex("meterId"));
		entity.meterDetailId = cursor.getString(cursor
				.getColumnIndex("meterDetailId"));
		entity.meterMark = cursor.getString(cursor.getColumnIndex("meterMark"));
		entity.projectId = cursor.getString(cursor.getColumnIndex("projectId"));
		entity.headId = cursor.getString(cursor.getColumnIndex("headId"));
		entity.number = cursor.getString(cursor.getColumnIndex("number"));

		return entity;
	}

	public List<RoomSubmitEntity> findAllByUserId(String userId) {
		// Passes an empty meterType to queryByType, so only userId filters. Unlike the
		// two-argument overload, this returns null rather than an empty list when the query fails.
		return queryByType(userId, "");
	}

	public RoomSubmitEntity toSubmitEntity(RoomEntity mRoomEntity) {
		// Copies the fields that cursorToEntity reads into a new RoomSubmitEntity without writing
		// it; pass the result to insertOrUpdate to store it.
		RoomSubmitEntity entity = new RoomSubmitEntity();
		entity.roomIdAddMeterType = mRoomEntity.roomIdAddMeterType;
		entity.projectId = mRoomEntity.projectId;
		entity.buildingId = mRoomEntity.buildingId;
		entity.buildingName = mRoomEntity.buildingName;
		entity.unitId = mRoomEntity.unitId;
		entity.unitName = mRoomEntity.unitName;
		entity.roomId = mRoomEntity.roomId;
		entity.roomName = mRoomEntity.roomName;
		entity.thisReading = mRoomEntity.thisReading;
		entity.lastReading = mRoomEntity.lastReading;
		entity.meterType = mRoomEntity.meterType;
		entity.meterLocType = mRoomEntity.meterLocType;
		entity.meterName = mRoomEntity.meterName;
		entity.isBack = mRoomEntity.isBack;
		entity.userId = mRoomEntity.userId;
		entity.userName = mRoomEntity.userName;
		entity.ecId = mRoomEntity.ecId;
		entity.isSubmitUnit = mRoomEntity.isSubmitUnit;
		entity.range = mRoomEntity.range;
		entity.ratio = mRoomEntity.ratio;
		entity.meterId = mRoomEntity.meterId;
		entity.meterDetailId = mRoomEntity.meterDetailId;
		entity.meterMark = mRoomEntity.meterMark;
		entity.headId = mRoomEntity.headId;
		entity.number = mRoomEntity.number;
		return entity;
	}

	/**
	 * 处理数据库取已经存储好的
	 * @param mRoomEntity db 的RoomEntity
	 * @param context
	 * @return
	 */
	public RoomEntity getSubmitEntityFromDb(RoomEntity mRoomEntity,Context context) {
		// The location fields come from the given entity. LoginStoreUtil supplies the customer id,
		// which is passed as userId, plus the user name and project id, so the result depends on
		// who is logged in.
		RoomEntity roomEntity = findSingle(mRoomEntity.ecId, mRoomEntity.buildingId,
				mRoomEntity.unitId, mRoomEntity.roomIdAddMeterType,
				LoginStoreUtil.getCustomerId(context), LoginStoreUtil.getUserName(context),
				LoginStoreUtil.getProjectId(context));
		if(roomEntity == null){
			roomEntity =new RoomEntity();
		}
		return roomEntity;
	}
}
