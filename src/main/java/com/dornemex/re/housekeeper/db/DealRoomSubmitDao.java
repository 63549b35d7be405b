/*
 * Saves DealRoomSubmitEntity rows and reads them back from the local SQLite database. The single
 * save method goes through the inherited dao. Every finder runs a parameterized raw SELECT on
 * DatabaseHelper's readable database and maps rows by column name. Single-row finders return the
 * first match or a fresh blank entity, list finders return a list that may be empty, and the query
 * finders swallow any exception. Problem remarks come from two kinds of rows: rows whose
 * submitType begins with 'CheckProblemSubmitEntity' map straight to CheckProblemDetailEntity,
 * while return rows keep a JSON array in childJsonList that is expanded into one detail per
 * element.
 */
package com.dornemex.re.housekeeper.db;

import android.database.Cursor;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dornemex.re.housekeeper.db.helper.DatabaseHelper;
import com.dornemex.re.housekeeper.model.CheckProblemDetailEntity;
import com.dornemex.re.housekeeper.model.DealRoomSubmitEntity;
import com.dornemex.re.housekeeper.utils.TextUtil;

import java.sql.SQLException;
import java.util.ArrayList;

/**
 * Keyed by String ids per the BaseDao type arguments. Each finder opens its own Cursor and closes
 * it in a finally block, so no cursor outlives the call that opened it.
 */
public class DealRoomSubmitDao extends BaseDao<DealRoomSubmitEntity, String> {

	public DealRoomSubmitDao() {
		// Binds the shared DatabaseHelper singleton and the table name; the raw queries below
		// repeat that table name literally, so renaming the table means changing both.
		super(DatabaseHelper.getInstance(), "DealRoomSubmitEntity", DealRoomSubmitEntity.class);
	}

	/**
	 * Writes one entity through the inherited dao. A SQLException is printed and not rethrown, so
	 * the caller gets no sign that the write failed.
	 */
	public void insertOrUpdate(DealRoomSubmitEntity e) {
		try {
			dao.createOrUpdate(e);
			Log.e("==========", e.bookZipState + "================");
		} catch (SQLException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Returns the first return-problem row for the batch, room, user, project and type whose
	 * childJsonList column equals, as whole text, the value passed in as checkItemDescriptionID.
	 */
	public DealRoomSubmitEntity findProblemRemarkByChildJsonList(String checkBatchID, String roomId, String checkItemDescriptionID, String checkProblemType, String userId, String status, String projectId, String type) {
		Cursor cursor = null;
		try {
			// The '%ReturnCheckProblemSubmitEntity%' pattern accepts any submitType that contains
			// that text, with any prefix or suffix. SQLite's LIKE also ignores ASCII case by
			// default.
			String query = "select distinct * from DealRoomSubmitEntity where checkBatchID=?"
					+ " and roomId = ? and childJsonList = ?"
					+ " and userId = ? and projectId = ?"
					+ " and type = ? and submitType like '%ReturnCheckProblemSubmitEntity%'";
			// Argument order must follow the placeholders: batch, room, childJsonList value, user,
			// project, type. String.valueOf on a null String yields the text "null", so a null
			// argument matches only rows that store that text, never rows holding SQL NULL.
			String[] args = new String[]{String.valueOf(checkBatchID), String.valueOf(roomId),
					String.valueOf(checkItemDescriptionID), String.valueOf(userId), String.valueOf(projectId),
					String.valueOf(type)};

			// "select distinct *" removes only rows that are identical in every column, so
			// near-duplicates that differ in any field still come back separately.
			cursor = DatabaseHelper.getInstance().getReadableDatabase().rawQuery(query, args);
			// Only the first row is read, even if several match, and the cursor is closed in
			// the finally block.
			if (null != cursor && cursor.moveToNext()) {
				return cursorToEntity(cursor);
			}

		} catch (Exception e) {

		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		// Reached when nothing matches, when the cursor is null, or when any exception was
		// swallowed. The caller always gets a blank entity rather than null, so it cannot tell
		// these cases apart and must check a field instead.
		return new DealRoomSubmitEntity();
	}

	/**
	 * Returns the first original problem submission whose checkProblemId column equals the given
	 * id within the same batch, room, user, project and type filter.
	 */
	public DealRoomSubmitEntity findProblemRemarkByCheckProblemId(String checkBatchID, String roomId, String checkProblemId, String checkProblemType, String userId, String status, String projectId, String type) {
		Cursor cursor = null;
		try {
			// 'CheckProblemSubmitEntity%' is a prefix match. For example,
			// 'CheckProblemSubmitEntity' matches, but 'ReturnCheckProblemSubmitEntity' does not
			// because it starts with 'Return'. This is how original and return submissions are
			// kept apart.
			String query = "select distinct * from DealRoomSubmitEntity where checkBatchID=?"
					+ " and roomId = ? and checkProblemId = ?"
					+ " and userId = ? and projectId = ?"
					+ " and type = ? and submitType like 'CheckProblemSubmitEntity%'";
			String[] args = new String[]{String.valueOf(checkBatchID), String.valueOf(roomId),
					String.valueOf(checkProblemId), String.valueOf(userId), String.valueOf(projectId),
					String.valueOf(type)};
			cursor = DatabaseHelper.getInstance().getReadableDatabase().rawQuery(query, args);
			if (null != cursor && cursor.moveToNext()) {
				return cursorToEntity(cursor);
			}

		} catch (Exception e) {

		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		// Same fallback as the lookup above: a blank entity on no match or on any swallowed
		// exception.
		return new DealRoomSubmitEntity();
	}

	/**
	 * Lists every original problem submission for a room in one batch, for the given user, project
	 * and type. Each row is turned directly into a CheckProblemDetailEntity by
	 * cursorToProblemDetailEntity.
	 */
	public ArrayList<CheckProblemDetailEntity> findProblemRemark(String checkBatchID, String roomId, String checkItemDescriptionID, String userId, String status, String projectId, String type) {
		Cursor cursor = null;
		try {
			String query = "select distinct * from DealRoomSubmitEntity where checkBatchID=?"
					+ " and roomId = ?"
					+ " and userId = ? and projectId = ?"
					+ " and type = ? and submitType like 'CheckProblemSubmitEntity%'";
			String[] args = new String[]{String.valueOf(checkBatchID), String.valueOf(roomId),
					String.valueOf(userId), String.valueOf(projectId), String.valueOf(type)};

			cursor = DatabaseHelper.getInstance().getReadableDatabase().rawQuery(query, args);
			if (null != cursor) {
				ArrayList<CheckProblemDetailEntity> checkProblemDetailEntities = new ArrayList<CheckProblemDetailEntity>();
				while (cursor.moveToNext()) {
					// If mapping any row throws, the catch discards the rows already collected and
					// the method falls through to return an empty list.
					checkProblemDetailEntities.add(cursorToProblemDetailEntity(cursor));
				}

				if (checkProblemDetailEntities.size() > 0) {
					return checkProblemDetailEntities;
				}
			}


		} catch (Exception e) {

		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		// Returned for no rows, a null cursor or any exception. It is always a fresh, mutable list
		// and never null.
		return new ArrayList<CheckProblemDetailEntity>();
	}

	/**
	 * Builds return-problem details in two steps: first it loads every matching return row, then
	 * it turns each element of each row's childJsonList array into one detail. For example, two
	 * rows whose arrays hold 2 and 3 objects give 5 details, in row order and then array order.
	 * buildingId and checkBuildingID are only copied onto the results.
	 */
	public ArrayList<CheckProblemDetailEntity> findReturnProblemRemark(String checkBatchID, String checkBuildingID, String buildingId, String roomId, String checkItemDescriptionID, String userId, String status, String projectId, String type) {
		ArrayList<DealRoomSubmitEntity> entities = findDealRoomSubmitEntitiesForReturnRemark(checkBatchID, roomId, checkItemDescriptionID, userId, status, projectId, type);
		ArrayList<CheckProblemDetailEntity> checkProblemDetailEntities = new ArrayList<CheckProblemDetailEntity>();
		for (DealRoomSubmitEntity entity : entities) {
			// A row whose childJsonList TextUtil.isNull reports as empty adds nothing to the
			// result.
			if (!TextUtil.isNull(entity.childJsonList)) {
				// Nothing in this method catches a parse failure. Malformed childJsonList text
				// therefore reaches the caller as an exception, unlike in the query helpers, which
				// swallow errors.
				JSONArray jsonArray = JSONArray.parseArray(entity.childJsonList);
				int len = jsonArray.size();
				for (int i = 0; i < len; i++) {
					JSONObject childJson = jsonArray.getJSONObject(i);
					// Batch, building, room, user, project and type come from this method's
					// arguments, not from the stored row. The row supplies only childJsonList and
					// number.
					checkProblemDetailEntities.add(childJsonToProblemDetail(checkBatchID, checkBuildingID, buildingId, roomId, checkItemDescriptionID, userId, projectId, type, entity, childJson));
				}
			}
		}
		return checkProblemDetailEntities;
	}

	/**
	 * Starts from the caller's context, then overlays each element key that is present. An absent
	 * key leaves the field at the entity's default, while a key present with a JSON null sets the
	 * field to null through getString.
	 */
	public CheckProblemDetailEntity childJsonToProblemDetail(String checkBatchID, String checkBuildingID, String buildingId, String roomId, String checkItemDescriptionID, String userId, String projectId, String type, DealRoomSubmitEntity entity, JSONObject childJson) {
		CheckProblemDetailEntity checkProblemDetailEntity = new CheckProblemDetailEntity();
		// Default submit type for return details. It is replaced further down only when the
		// element carries its own submitType key.
		checkProblemDetailEntity.submitType = "ReturnCheckProblemSubmitEntity";
		// Every detail built from one row carries that row's entire array text, not just its own
		// element.
		checkProblemDetailEntity.childJsonList = entity.childJsonList;
		checkProblemDetailEntity.checkBatchID = checkBatchID;
		checkProblemDetailEntity.checkBuildingId = checkBuildingID;
		checkProblemDetailEntity.buildingId = buildingId;
		checkProblemDetailEntity.roomId = roomId;
		checkProblemDetailEntity.type = type;
		// ecId takes the checkItemDescriptionID argument, but the checkItemDescriptionID field is
		// filled later from the element's checkItemDescriptionId key, so the two can differ.
		checkProblemDetailEntity.ecId = checkItemDescriptionID;
		checkProblemDetailEntity.userId = userId;
		checkProblemDetailEntity.projectId = projectId;
		checkProblemDetailEntity.number = entity.number;

		if (childJson.containsKey("creator")) {
			checkProblemDetailEntity.creator = childJson.getString("creator");
		}

		if (childJson.containsKey("remade")) {
			checkProblemDetailEntity.remade = childJson.getString("remade");
		}

		if (childJson.containsKey("checkDate")) {
			checkProblemDetailEntity.checkDate = childJson.getString("checkDate");
		}

		if (childJson.containsKey("status")) {
			checkProblemDetailEntity.status = childJson.getString("status");
		}

		if (childJson.containsKey("checkItemDescriptionName")) {
			checkProblemDetailEntity.checkItemDescriptionName = childJson.getString("checkItemDescriptionName");
		}
		if (childJson.containsKey("submitType")) {
			checkProblemDetailEntity.submitType = childJson.getString("submitType");
		}
		if (childJson.containsKey("createTime")) {
			checkProblemDetailEntity.createTime = childJson.getString("createTime");
		}
		// The element's id and _id keys fill two separate fields; one does not stand in for the
		// other.
		if (childJson.containsKey("id")) {
			checkProblemDetailEntity.id = childJson.getString("id");
		}

		if (childJson.containsKey("roomModelImageID")) {
			checkProblemDetailEntity.roomModelImageID = childJson.getString("roomModelImageID");
		}
		if (childJson.containsKey("roomModelImageName")) {
			checkProblemDetailEntity.roomModelImageName = childJson.getString("roomModelImageName");
		}
		if (childJson.containsKey("roomModelId")) {
			// Several element keys end in 'Id' while the target fields end in 'ID' (roomModelId,
			// checkRoomPartId, checkItemDescriptionId). The key spellings must stay exactly as the
			// stored JSON writes them.
			checkProblemDetailEntity.roomModelID = childJson.getString("roomModelId");
		}
		if (childJson.containsKey("roomModelName")) {
			checkProblemDetailEntity.roomModelName = childJson.getString("roomModelName");
		}
		if (childJson.containsKey("checkRoomPartId")) {
			checkProblemDetailEntity.checkRoomPartID = childJson.getString("checkRoomPartId");
		}
		if (childJson.containsKey("checkPartId")) {
			checkProblemDetailEntity.checkPartID = childJson.getString("checkPartId");
		}
		if (childJson.containsKey("checkRoomPartName")) {
			checkProblemDetailEntity.checkRoomPartName = childJson.getString("checkRoomPartName");
		}
		if (childJson.containsKey("woPartId")) {
			// The element key woPartId fills the checkItemID field; no checkItemId key is read.
			checkProblemDetailEntity.checkItemID = childJson.getString("woPartId");
		}
		if (childJson.containsKey("checkItemName")) {
			checkProblemDetailEntity.checkItemName = childJson.getString("checkItemName");
		}
		if (childJson.containsKey("checkItemDescriptionId")) {
			checkProblemDetailEntity.checkItemDescriptionID = childJson.getString("checkItemDescriptionId");
		}
		if (childJson.containsKey("urgency")) {
			checkProblemDetailEntity.urgency = childJson.getString("urgency");
		}

		if (childJson.containsKey("checkProblemType")) {
			checkProblemDetailEntity.checkProblemType = childJson.getString("checkProblemType");
		}

		if (childJson.containsKey("description")) {
			checkProblemDetailEntity.description = childJson.getString("description");
		}

		if (childJson.containsKey("imgPathList")) {
			checkProblemDetailEntity.imgPathList = childJson.getString("imgPathList");
		}

		if (childJson.containsKey("_id")) {
			checkProblemDetailEntity._id = childJson.getString("_id");
		}

		if (childJson.containsKey("supplierID")) {
			checkProblemDetailEntity.supplierID = childJson.getString("supplierID");
		}

		if (childJson.containsKey("responsibilityUnitID")) {
			checkProblemDetailEntity.responsibilityUnitID = childJson.getString("responsibilityUnitID");
		}
		if (childJson.containsKey("supplierName")) {
			checkProblemDetailEntity.supplierName = childJson.getString("supplierName");
		}

		if (childJson.containsKey("responsibilityUnitName")) {
			checkProblemDetailEntity.responsibilityUnitName = childJson.getString("responsibilityUnitName");
		}
		return checkProblemDetailEntity;
	}

	/**
	 * Loads return rows for the room under the same LIKE rule as the childJsonList lookup, but
	 * with no childJsonList condition. Every return submission for the batch, room, user, project
	 * and type therefore matches.
	 */
	private ArrayList<DealRoomSubmitEntity> findDealRoomSubmitEntitiesForReturnRemark(String checkBatchID, String roomId, String checkItemDescriptionID, String userId, String status, String projectId, String type) {
		Cursor cursor = null;
		try {
			String query = "select distinct * from DealRoomSubmitEntity where checkBatchID=?"
					+ " and roomId = ?"
					+ " and userId = ? and projectId = ?"
					+ " and type = ? and submitType like '%ReturnCheckProblemSubmitEntity%'";
			// Five values for five placeholders, in query order: batch, room, user, project, type.
			String[] args = new String[]{String.valueOf(checkBatchID), String.valueOf(roomId),
					String.valueOf(userId), String.valueOf(projectId), String.valueOf(type)};

			cursor = DatabaseHelper.getInstance().getReadableDatabase().rawQuery(query, args);
			if (null != cursor) {
				ArrayList<DealRoomSubmitEntity> checkProblemDetailEntities = new ArrayList<DealRoomSubmitEntity>();
				while (cursor.moveToNext()) {
					checkProblemDetailEntities.add(cursorToEntity(cursor));
				}

				// Nothing matched, or the cursor was null: the caller falls through to a fresh
				// empty list, never null.
				if (checkProblemDetailEntities.size() > 0) {
					return checkProblemDetailEntities;
				}
			}


		} catch (Exception e) {

		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		return new ArrayList<DealRoomSubmitEntity>();
	}

	/**
	 * Copies each column only when it is not SQL NULL, so a NULL column leaves the entity's own
	 * default value instead of overwriting it with null.
	 */
	private CheckProblemDetailEntity cursorToProblemDetailEntity(Cursor cursor) {
		CheckProblemDetailEntity checkProblemDetailEntity = new CheckProblemDetailEntity();

		if (!cursor.isNull(cursor.getColumnIndex("number"))) {
			checkProblemDetailEntity.number = cursor.getString(cursor.getColumnIndex("number"));
		}

		if (!cursor.isNull(cursor.getColumnIndex("rectificationTime"))) {
			checkProblemDetailEntity.rectificationTime = cursor.getString(cursor.getColumnIndex("rectificationTime"));
		}

		if (!cursor.isNull(cursor.getColumnIndex("recheckResult"))) {
			checkProblemDetailEntity.recheckResult = cursor.getString(cursor.getColumnIndex("recheckResult"));
		}

		// The row's checkProblemId column fills the detail's id field. Details from
		// findProblemRemark therefore expose the problem id as id, while return details take id
		// from the JSON element.
		if (!cursor.isNull(cursor.getColumnIndex("checkProblemId"))) {
			checkProblemDetailEntity.id = cursor.getString(cursor.getColumnIndex("checkProblemId"));
		}
		if (!cursor.isNull(cursor.getColumnIndex("submitType"))) {
			checkProblemDetailEntity.submitType = cursor.getString(cursor.getColumnIndex("submitType"));
		}
		if (!cursor.isNull(cursor.getColumnIndex("checkRoomID"))) {
			checkProblemDetailEntity.checkRoomID = cursor.getString(cursor.getColumnIndex("checkRoomID"));
		}
		if (!cursor.isNull(cursor.getColumnIndex("description"))) {
			checkProblemDetailEntity.description = cursor.getString(cursor.getColumnIndex("description"));
		}
		if (!cursor.isNull(cursor.getColumnIndex("status"))) {
			checkProblemDetailEntity.status = cursor.getString(cursor.getColumnIndex("status"));
		}
		if (!cursor.isNull(cursor.getColumnIndex("checkPartID"))) {
			checkProblemDetailEntity.checkPartID = cursor.getString(cursor.getColumnIndex("checkPartID"));
		}
		if (!cursor.isNull(cursor.getColumnIndex("checkPartName"))) {
			checkProblemDetailEntity.checkPartName = cursor.getString(cursor.getColumnIndex("checkPartName"));
		}
		if (!cursor.isNull(cursor.getColumnIndex("checkItemID"))) {
			checkProblemDetailEntity.checkItemID = cursor.getString(cursor.getColumnIndex("checkItemID"));
		}
		if (!cursor.isNull(cursor.getColumnIndex("checkItemName"))) {
			checkProblemDetailEntity.checkItemName = cursor.getString(cursor.getColumnIndex("checkItemName"));
		}
		if (!cursor.isNull(cursor.getColumnIndex("remade"))) {
			checkProblemDetailEntity.remade = cursor.getString(cursor.getColumnIndex("remade"));
		}
		if (!cursor.isNull(cursor.getColumnIndex("projectId"))) {
			checkProblemDetailEntity.projectId = cursor.getString(cursor.getColumnIndex("projectId"));
		}
		if (!cursor.isNull(cursor.getColumnIndex("ecId"))) {
			checkProblemDetailEntity.ecId = cursor.getString(cursor.getColumnIndex("ecId"));
		}
		if (!cursor.isNull(cursor.getColumnIndex("userId"))) {
			checkProblemDetailEntity.userId = cursor.getString(cursor.getColumnIndex("userId"));
		}
		if (!cursor.isNull(cursor.getColumnIndex("imgDataList"))) {
			checkProblemDetailEntity.imgDataList = cursor.getString(cursor.getColumnIndex("imgDataList"));
		}
		if (!cursor.isNull(cursor.getColumnIndex("imgPathList"))) {
			checkProblemDetailEntity.imgPathList = cursor.getString(cursor.getColumnIndex("imgPathList"));
		}
		if (!cursor.isNull(cursor.getColumnIndex("urlList"))) {
			checkProblemDetailEntity.urlList = cursor.getString(cursor.getColumnIndex("urlList"));
		}
		if (!cursor.isNull(cursor.getColumnIndex("checkBatchID"))) {
			checkProblemDetailEntity.checkBatchID = cursor.getString(cursor.getColumnIndex("checkBatchID"));
		}
		if (!cursor.isNull(cursor.getColumnIndex("checkBuildingId"))) {
			checkProblemDetailEntity.checkBuildingId = cursor.getString(cursor.getColumnIndex("checkBuildingId"));
		}
		if (!cursor.isNull(cursor.getColumnIndex("buildingId"))) {
			checkProblemDetailEntity.buildingId = cursor.getString(cursor.getColumnIndex("buildingId"));
		}
		if (!cursor.isNull(cursor.getColumnIndex("roomId"))) {
			checkProblemDetailEntity.roomId = cursor.getString(cursor.getColumnIndex("roomId"));
		}
		if (!cursor.isNull(cursor.getColumnIndex("type"))) {
			checkProblemDetailEntity.type = cursor.getString(cursor.getColumnIndex("type"));
		}
		// _id is read into its own field, separately from the id taken from checkProblemId above.
		if (!cursor.isNull(cursor.getColumnIndex("_id"))) {
			checkProblemDetailEntity._id = cursor.getString(cursor.getColumnIndex("_id"));
		}
		if (!cursor.isNull(cursor.getColumnIndex("checkRoomPartName"))) {
			checkProblemDetailEntity.checkRoomPartName = cursor.getString(cursor.getColumnIndex("checkRoomPartName"));
		}
		if (!cursor.isNull(cursor.getColumnIndex("checkItemDescriptionName"))) {
			checkProblemDetailEntity.checkItemDescriptionName = cursor.getString(cursor.getColumnIndex("checkItemDescriptionName"));
		}
		if (!cursor.isNull(cursor.getColumnIndex("creator"))) {
			checkProblemDetailEntity.creator = cursor.getString(cursor.getColumnIndex("creator"));
		}

		// checkItemDescriptionID is read from its own column, separately from ecId above; the two
		// columns are not reconciled here.
		if (!cursor.isNull(cursor.getColumnIndex("checkItemDescriptionID"))) {
			checkProblemDetailEntity.checkItemDescriptionID = cursor.getString(cursor.getColumnIndex("checkItemDescriptionID"));
		}

		if (!cursor.isNull(cursor.getColumnIndex("roomModelName"))) {
			checkProblemDetailEntity.roomModelName = cursor.getString(cursor.getColumnIndex("roomModelName"));
		}
		if (!cursor.isNull(cursor.getColumnIndex("checkDate"))) {
			checkProblemDetailEntity.checkDate = cursor.getString(cursor.getColumnIndex("checkDate"));
		}

		if (!cursor.isNull(cursor.getColumnIndex("roomModelImageID"))) {
			checkProblemDetailEntity.roomModelImageID = cursor.getString(cursor.getColumnIndex("roomModelImageID"));
		}

		if (!cursor.isNull(cursor.getColumnIndex("roomModelImageName"))) {
			checkProblemDetailEntity.roomModelImageName = cursor.getString(cursor.getColumnIndex("roomModelImageName"));
		}

		return checkProblemDetailEntity;
	}

	/**
	 * Returns all rows for one user in one batch and building, whatever their submitType or type.
	 * The list is empty when nothing matches or an exception was swallowed.
	 */
	public ArrayList<DealRoomSubmitEntity> findByCheckBatchIDAndBuildingId(String checkBatchID, String buildingId, String userId) {

		Cursor cursor = null;
		try {
			// Placeholder order is user, batch, building, and the args array below follows that
			// order.
			String query = "select distinct * from DealRoomSubmitEntity where userId = ? and checkBatchID = ? and buildingId = ?";
			String[] args = new String[]{String.valueOf(userId), String.valueOf(checkBatchID), String.valueOf(buildingId)};
			cursor = DatabaseHelper.getInstance().getReadableDatabase().rawQuery(query, args);
			if (null != cursor) {
				ArrayList<DealRoomSubmitEntity> entities = new ArrayList<DealRoomSubmitEntity>();
				while (cursor.moveToNext()) {
					entities.add(cursorToEntity(cursor));
				}

				if (entities.size() > 0) {
					return entities;
				}
			}


		} catch (Exception e) {

		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		return new ArrayList<DealRoomSubmitEntity>();

	}

	/**
	 * Returns every row stored for the user across all batches, buildings and submit types, or an
	 * empty list on no match or error.
	 */
	public ArrayList<DealRoomSubmitEntity> findByUserId(String userId) {

		Cursor cursor = null;
		try {
			String query = "select distinct * from DealRoomSubmitEntity where userId = ?";
			String[] args = new String[]{String.valueOf(userId)};
			cursor = DatabaseHelper.getInstance().getReadableDatabase().rawQuery(query, args);
			if (null != cursor) {
				ArrayList<DealRoomSubmitEntity> entities = new ArrayList<DealRoomSubmitEntity>();
				while (cursor.moveToNext()) {
					entities.add(cursorToEntity(cursor));
				}

				if (entities.size() > 0) {
					return entities;
				}
			}


		} catch (Exception e) {

		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		return new ArrayList<DealRoomSubmitEntity>();

	}

	/**
	 * Looks up one row by its idAddSubmitType value for the given user. It returns the first
	 * match, or a blank entity when nothing matches or an exception was swallowed.
	 */
	public DealRoomSubmitEntity findSelfByIdAddSubmitType(String idAddSubmitType, String userId) {
		Cursor cursor = null;
		try {
			// Both conditions must hold, so the same idAddSubmitType stored under another user is
			// not returned.
			String query = "select distinct * from DealRoomSubmitEntity where userId = ? and idAddSubmitType = ?";
			String[] args = new String[]{String.valueOf(userId), String.valueOf(idAddSubmitType)};

			cursor = DatabaseHelper.getInstance().getReadableDatabase().rawQuery(query, args);
			if (null != cursor && cursor.moveToNext()) {
				return cursorToEntity(cursor);
			}

		} catch (Exception e) {

		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		return new DealRoomSubmitEntity();
	}

	/**
	 * Runs the same user-only query as findByUserId and applies the same empty-list fallback.
	 */
	public ArrayList<DealRoomSubmitEntity> findAllByUserId(String userId) {
		Cursor cursor = null;
		try {
			String query = "select distinct * from DealRoomSubmitEntity where userId = ?";
			String[] args = new String[]{String.valueOf(userId)};
			cursor = DatabaseHelper.getInstance().getReadableDatabase().rawQuery(query, args);
			if (null != cursor) {
				ArrayList<DealRoomSubmitEntity> entities = new ArrayList<DealRoomSubmitEntity>();
				while (cursor.moveToNext()) {
					entities.add(cursorToEntity(cursor));
				}

				if (entities.size() > 0) {
					return entities;
				}
			}


		} catch (Exception e) {

		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		return new ArrayList<DealRoomSubmitEntity>();

	}

	/**
	 * Copies every listed column without a NULL check. A NULL column therefore gives a null field
	 * here, unlike cursorToProblemDetailEntity, which leaves the default in place.
	 */
	private DealRoomSubmitEntity cursorToEntity(Cursor cursor) {
		DealRoomSubmitEntity entity = new DealRoomSubmitEntity();
		// idAddSubmitType is the column that findSelfByIdAddSubmitType matches on, so it is read
		// first to carry the row's lookup key.
		entity.idAddSubmitType = cursor.getString(cursor.getColumnIndex("idAddSubmitType"));

		entity.submitType = cursor.getString(cursor.getColumnIndex("submitType"));
		entity.submitTime = cursor.getString(cursor.getColumnIndex("submitTime"));
		entity.ecId = cursor.getString(cursor.getColumnIndex("ecId"));
		entity.userId = cursor.getString(cursor.getColumnIndex("userId"));
		entity.projectId = cursor.getString(cursor.getColumnIndex("projectId"));
		entity.checkBatchID = cursor.getString(cursor.getColumnIndex("checkBatchID"));
		entity.customerID = cursor.getString(cursor.getColumnIndex("customerID"));
		entity.customerName = cursor.getString(cursor.getColumnIndex("customerName"));
		entity.customerPhone = cursor.getString(cursor.getColumnIndex("customerPhone"));
		entity.waterDegree = cursor.getString(cursor.getColumnIndex("waterDegree"));
		entity.electricDegree = cursor.getString(cursor.getColumnIndex("electricDegree"));
		entity.gasDegree = cursor.getString(cursor.getColumnIndex("gasDegree"));
		entity.description = cursor.getString(cursor.getColumnIndex("description"));
		entity.roomId = cursor.getString(cursor.getColumnIndex("roomId"));
		entity.type = cursor.getString(cursor.getColumnIndex("type"));
		entity.checkRoomId = cursor.getString(cursor.getColumnIndex("checkRoomId"));
		// checkProblemId is the column that findProblemRemarkByCheckProblemId filters on, copied
		// here with the rest of the row.
		entity.checkProblemId = cursor.getString(cursor.getColumnIndex("checkProblemId"));

		entity.cancelReason = cursor.getString(cursor.getColumnIndex("cancelReason"));
		entity.unDeliveryReason = cursor.getString(cursor.getColumnIndex("unDeliveryReason"));
		entity.unDeliveryDescription = cursor.getString(cursor.getColumnIndex("unDeliveryDescription"));
		entity.returnReason = cursor.getString(cursor.getColumnIndex("returnReason"));
		entity.imgIds = cursor.getString(cursor.getColumnIndex("imgIds"));
		entity.checkRoomPartID = cursor.getString(cursor.getColumnIndex("checkRoomPartID"));
		entity.checkPartId = cursor.getString(cursor.getColumnIndex("checkPartId"));
		entity.checkItemId = cursor.getString(cursor.getColumnIndex("checkItemId"));
		entity.checkItemDescriptionID = cursor.getString(cursor.getColumnIndex("checkItemDescriptionID"));
		entity.urgency = cursor.getString(cursor.getColumnIndex("urgency"));

		entity.imgId = cursor.getString(cursor.getColumnIndex("imgId"));


		entity.waterNumber = cursor.getString(cursor.getColumnIndex("waterNumber"));
		entity.electricNumber = cursor.getString(cursor.getColumnIndex("electricNumber"));
		entity.gasNumber = cursor.getString(cursor.getColumnIndex("gasNumber"));
		entity.imgDataList = cursor.getString(cursor.getColumnIndex("imgDataList"));
		entity.imgPathList = cursor.getString(cursor.getColumnIndex("imgPathList"));

		entity.createTime = cursor.getString(cursor.getColumnIndex("createTime"));
		entity.keyNumber = cursor.getString(cursor.getColumnIndex("keyNumber"));

		entity.checkProblemType = cursor.getString(cursor.getColumnIndex("checkProblemType"));
		// childJsonList holds the JSON array text that findReturnProblemRemark later parses
		// element by element.
		entity.childJsonList = cursor.getString(cursor.getColumnIndex("childJsonList"));
		entity._id = cursor.getString(cursor.getColumnIndex("_id"));

		entity.roomModelImageID = cursor.getString(cursor.getColumnIndex("roomModelImageID"));
		entity.roomModelImageName = cursor.getString(cursor.getColumnIndex("roomModelImageName"));
		entity.roomModelName = cursor.getString(cursor.getColumnIndex("roomModelName"));
		entity.urlList = cursor.getString(cursor.getColumnIndex("urlList"));

		entity.number = cursor.getString(cursor.getColumnIndex("number"));
		// id and _id are two separate columns and are copied into two separate fields.
		entity.id = cursor.getString(cursor.getColumnIndex("id"));


		entity.possessionOrderRecordId = cursor.getString(cursor.getColumnIndex("possessionOrderRecordId"));
		entity.supplierID = cursor.getString(cursor.getColumnIndex("supplierID"));
		entity.responsibilityUnitID = cursor.getString(cursor.getColumnIndex("responsibilityUnitID"));

		entity.roomName = cursor.getString(cursor.getColumnIndex("roomName"));

		// The entity is freshly built on each call, so changing it does not alter the cursor or
		// the stored row until it is saved through insertOrUpdate.
		return entity;
	}
}
