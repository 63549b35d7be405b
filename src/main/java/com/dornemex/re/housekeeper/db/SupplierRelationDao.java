/*
 * Keeps SupplierRelationEntity rows, keyed by Long, that tie a supplier id to a check batch,
 * building, project, user and type. SupplierDao.findAllByCheckBuildingID reads these rows through
 * findAllByCheckBuildingID and then fetches each listed supplier. Writes and deletes use the
 * inherited ORMLite dao and only print a SQLException. The read runs raw SQL on the shared
 * DatabaseHelper database.
 */
package com.dornemex.re.housekeeper.db;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dornemex.re.housekeeper.db.helper.DatabaseHelper;
import com.dornemex.re.housekeeper.model.SupplierRelationEntity;

import java.sql.SQLException;
import java.util.ArrayList;

/**
 *   分包单位与考核楼盘关联关系
 */
public class SupplierRelationDao extends
		BaseDao<SupplierRelationEntity, Long> {

	public SupplierRelationDao() {
		super(DatabaseHelper.getInstance(),
				"SupplierRelationEntity", SupplierRelationEntity.class);
	}

	/**
	 * 单个插入或修改
	 * 
	 * @param entity
	 */
	public void insertOrUpdate(SupplierRelationEntity entity) {
		try {
			dao.createOrUpdate(entity);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 批量插入或修改
	 * 
	 * @param entities
	 */
	public void insertOrUpdateList(
			ArrayList<SupplierRelationEntity> entities) {
		// A null list does nothing. Each entity is written separately, so a failing one does not
		// stop the others.
		if (entities != null) {
			for (int i = 0; i < entities.size(); i++) {
				try {
					dao.createOrUpdate(entities.get(i));
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 删除所有 分包单位和楼盘关联信息
	 * 
	 * @param checkBatchID  服务端批次ID
	 * @param checkBuildingID  服务端考核楼盘ID
	 * @param userId   用户ID
	 */
	public void deleteAllByType(String checkBatchID, String checkBuildingID,String userId,String projectId,String type) {
		String sql = "delete from SupplierRelationEntity where type = ?" +
				" and userId = ? and checkBatchID = ? and checkbuildingID = ?" +
						" and projectId = ?";
		try {
			// Values bind in placeholder order type, userId, checkBatchID, checkBuildingID,
			// projectId, not in the method's parameter order.
			dao.executeRaw(sql, type, userId, checkBatchID, checkBuildingID, projectId);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 获取分包单位和楼盘关联信息
	 * 
	 * @param checkBatchID  服务端批次ID
	 * @param checkBuildingID  服务端考核楼盘ID
	 * @param ecId  公司ID
	 * @param userId   用户ID
	 * @param partId  分包单位ID
	 */
	@SuppressLint("NewApi")
	public ArrayList<SupplierRelationEntity> findAllByCheckBuildingID(String checkBatchID,
			String checkBuildingID, String ecId, String userId,String partId,String projectId,String type) {
		Cursor cursor = null;
		try {
			// Filters on checkBatchID, checkBuildingID, userId, projectId and type; ecId and
			// partId are accepted but not used.
			String sql = "select distinct * from SupplierRelationEntity"
					+ " where checkBatchID = ? and "
					+ "checkBuildingID = ? and "
					 + "userId = ? and projectId = ? and type = ?";

			SQLiteDatabase mDatabase = DatabaseHelper.getInstance()
					.getReadableDatabase();
			cursor = mDatabase.rawQuery(sql, new String[] { checkBatchID,
					checkBuildingID, userId, projectId, type });
			if (cursor == null) {
			} else {
				ArrayList<SupplierRelationEntity> list = new ArrayList<SupplierRelationEntity>();
				while (cursor.moveToNext()) {
					SupplierRelationEntity entity = cursorToEntity(cursor);
					list.add(entity);
				}
				// Every matching row is returned. No row, a null cursor or a swallowed exception
				// gives an empty list, never null.
				if (list.size() > 0) {
					return list;
				}
			}
		} catch (Exception e) {
			
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return new ArrayList<SupplierRelationEntity>();
	}

	/**
	 * Reads each column, including _id, as a String by column name.
	 */
	private SupplierRelationEntity cursorToEntity(Cursor cursor) {
		SupplierRelationEntity entity = new SupplierRelationEntity();
		entity._id = cursor.getString(cursor.getColumnIndex("_id"));
		entity.checkBatchID = cursor.getString(cursor
				.getColumnIndex("checkBatchID"));
		entity.checkBuildingID = cursor.getString(cursor
				.getColumnIndex("checkBuildingID"));
		entity.supplierID = cursor
				.getString(cursor.getColumnIndex("supplierID"));
		entity.type = cursor.getString(cursor.getColumnIndex("type"));
		entity.projectId = cursor.getString(cursor.getColumnIndex("projectId"));
		entity.ecId = cursor.getString(cursor.getColumnIndex("ecId"));
		entity.userId = cursor.getString(cursor.getColumnIndex("userId"));
		return entity;
	}
}
