/*
 * Keeps SupplierBuildUnitRelationEntity rows, keyed by Long. Writes and deletes go through the
 * inherited ORMLite dao, and findByPartID reads one row with raw SQL on the shared DatabaseHelper
 * database. Writes and deletes print any SQLException and carry on. The lookup falls back to an
 * empty entity instead of null.
 */
package com.dornemex.re.housekeeper.db;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dornemex.re.housekeeper.db.helper.DatabaseHelper;
import com.dornemex.re.housekeeper.model.SupplierBuildUnitRelationEntity;

import java.sql.SQLException;
import java.util.ArrayList;

/**
 *   分包单位与考核楼盘关联关系
 */
public class SupplierBuildUnitRelationDao extends
		BaseDao<SupplierBuildUnitRelationEntity, Long> {

	public SupplierBuildUnitRelationDao() {
		super(DatabaseHelper.getInstance(), "SupplierBuildUnitRelationEntity",
				SupplierBuildUnitRelationEntity.class);
	}

	/**
	 * 单个插入或修改
	 * 
	 * @param entity
	 */
	public void insertOrUpdate(SupplierBuildUnitRelationEntity entity) {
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
			ArrayList<SupplierBuildUnitRelationEntity> entities) {
		// A null list is ignored. Each entity is written in its own try, so a failed row is
		// printed and the loop moves on to the next.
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
		// Arguments bind in placeholder order type, userId, checkBatchID, checkBuildingID,
		// projectId, which differs from this method's parameter order.
		String sql = "delete from SupplierBuildUnitRelationEntity where type = ?" +
				" and userId = ? and checkBatchID = ? and checkbuildingID = ?" +
						" and projectId = ?";
		try {
			// The delete is sent through executeRaw. Failures are only printed.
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
	 * @param partID  服务端任务ID
	 * @param buildUnitID  考核单元ID
	 */
	@SuppressLint("NewApi")
	public SupplierBuildUnitRelationEntity findByPartID(String checkBatchID,
			String checkBuildingID, String buildUnitID, String partID,
			String ecId, String userId, String type,String projectId,String supplierID) {
		Cursor cursor = null;
		try {
			// Matches checkBatchID, checkBuildingID, buildUnitID, partID, userId and projectId;
			// ecId, type and supplierID are accepted but not used in the filter.
			String sql = "select distinct * from SupplierBuildUnitRelationEntity"
					+ " where checkBatchID = ?"
					+ " and "
					+ "checkBuildingID = ?"
					+ " and "
					+ "buildUnitID = ?"
					+ " and partID = ?"
					+ " and userId = ? and projectId = ?";

			SQLiteDatabase mDatabase = DatabaseHelper.getInstance()
					.getReadableDatabase();
			cursor = mDatabase.rawQuery(sql, new String[] { checkBatchID,
					checkBuildingID, buildUnitID, partID, userId, projectId });
			if (cursor == null) {
			} else {
				// Only the first row is mapped and returned. No row, a null cursor or a swallowed
				// exception yields a new empty entity.
				while (cursor.moveToNext()) {
					SupplierBuildUnitRelationEntity entity = cursorToEntity(cursor);
					return entity;
				}
			}
		} catch (Exception e) {
			
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return new SupplierBuildUnitRelationEntity();
	}

	private SupplierBuildUnitRelationEntity cursorToEntity(Cursor cursor) {
		SupplierBuildUnitRelationEntity entity = new SupplierBuildUnitRelationEntity();
		// _id is read as a String, like every other column here.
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
		entity.partID = cursor.getString(cursor.getColumnIndex("partID"));
		entity.buildUnitID = cursor.getString(cursor
				.getColumnIndex("buildUnitID"));
		return entity;
	}
}
