/*
 * Stores supplier records in SupplierEntity and finds the suppliers for an assessed building.
 * findAllByCheckBuildingID first asks SupplierRelationDao for the relation rows of a batch,
 * building, project and type. It then looks up each supplier id with findAllByID and applies an
 * optional name filter. findAllByCheckBuildingIDV2 skips the relation table and reads suppliers by
 * user, with an optional name match in SQL. Writes use the inherited ORMLite dao; reads run raw
 * SQL on the shared DatabaseHelper database.
 */
package com.dornemex.re.housekeeper.db;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dornemex.re.housekeeper.db.helper.DatabaseHelper;
import com.dornemex.re.housekeeper.model.SupplierEntity;
import com.dornemex.re.housekeeper.model.SupplierRelationEntity;
import com.dornemex.re.housekeeper.utils.TextUtil;

import java.sql.SQLException;
import java.util.ArrayList;

/**
 *  供应商信息
 */
public class SupplierDao extends
		BaseDao<SupplierEntity, Long> {

	public SupplierDao() {
		super(DatabaseHelper.getInstance(),
				"SupplierEntity", SupplierEntity.class);
	}

	/**
	 * 单个插入或修改
	 * 
	 * @param entity
	 */
	public void insertOrUpdate(SupplierEntity entity) {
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
			ArrayList<SupplierEntity> entities) {
		// Null lists are ignored, and each failed write is printed without stopping the rest.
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
	 * 删除所有 供应商信息
	 * 
	 * @param ecId  公司ID
	 * @param userId   用户ID
	 */
	public void deleteAll(String ecId, String userId) {
		String sql = "delete from SupplierEntity where userId = ? and ecId = ?";
		try {
			// Removes every supplier row for this user and company; arguments bind as userId then
			// ecId to match the placeholders.
			dao.executeRaw(sql, userId, ecId);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 查找 供应商信息
	 * 
	 * @param checkBatchID  服务端批次ID 
	 * @param checkBuildingID  服务端考核楼盘ID
	 * @param ecId   公司ID
	 * @param userId     用户ID
	 * @param partId     任务ID
	 */
	public ArrayList<SupplierEntity> findAllByCheckBuildingID(String checkBatchID,
			String checkBuildingID,String ecId, String userId,String partId,String projectId,String type,String name) {
		// 先去 分包单位和供应商 关联信息表 获取 供应商ID 集合
		ArrayList<SupplierRelationEntity> relationEntities = 
				new SupplierRelationDao().findAllByCheckBuildingID(checkBatchID, checkBuildingID, ecId, userId, partId,projectId,type);
		ArrayList<SupplierEntity> entities = new ArrayList<SupplierEntity>();
		SupplierEntity entity;
		// One findAllByID query runs per relation row. A supplier id that appears in several
		// relation rows is added once per row.
		for (SupplierRelationEntity relationEntity: relationEntities){
			// 供应商 ID
			String supplierID = relationEntity.supplierID;
			//通过供应商ID 查找 供应商信息
			entity = findAllByID(supplierID, ecId, userId, partId);
			// A supplier is kept only if TextUtil.isNull passes its id. When a name is given, its
			// name must also contain that text, which String.contains matches case-sensitively.
			if(!TextUtil.isNull(name)){
				if(!TextUtil.isNull(entity.id)){
					if(entity.name.contains(name)){
						entities.add(entity);
					}
				}
				
			}else{
				if(!TextUtil.isNull(entity.id)){
					entities.add(entity);
				}
			}
			
		}
		return entities;
	}
	
	/**
	 * 另一种查找供应商的方法
	 */
	public ArrayList<SupplierEntity> findAllByCheckBuildingIDV2(String checkBatchID,
			String checkBuildingID,String ecId, String userId,String partId,String type,String name) {
		
		Cursor cursor = null;
		try {
			String sql = "";
			String[] args;
			// With a name, SQLite LIKE on %name% does a substring match that ignores case for
			// ASCII letters, and any % or _ in the name acts as a wildcard. The batch, building,
			// company, task and type arguments do not narrow this query.
			if(!TextUtil.isNull(name)){
				sql = "select distinct * from SupplierEntity" + " where userId = ?"
						+ " and name like ?";
				args = new String[] { userId, "%" + name + "%" };
			}else{
				sql = "select distinct * from SupplierEntity" + " where userId = ?";
				args = new String[] { userId };
			}
			
			SQLiteDatabase mDatabase = DatabaseHelper.getInstance()
					.getReadableDatabase();
			cursor = mDatabase.rawQuery(sql, args);
			if (cursor == null) {
			} else {
				ArrayList<SupplierEntity> list = new ArrayList<SupplierEntity>();
				while (cursor.moveToNext()) {
					SupplierEntity entity = cursorToEntity(cursor);
					list.add(entity);
				}
				// No row, a null cursor or a swallowed exception all end in the empty list
				// returned below.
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
		return new ArrayList<SupplierEntity>();
	}
	
	/**
	 * 查询供应商信息
	 * 
	 * @param supplierID  供应商ID 
	 * @param ecId	公司ID
	 * @param userId   用户ID
	 */
	@SuppressLint("NewApi")
	public SupplierEntity findAllByID(String supplierID, String ecId, String userId, String partId) {
		Cursor cursor = null;
		try {
			// Filters on id and userId only; ecId and partId are accepted but unused.
			String sql = "select distinct * from SupplierEntity "
					+ "where id = ? and userId = ?";

			SQLiteDatabase mDatabase = DatabaseHelper.getInstance()
					.getReadableDatabase();
			cursor = mDatabase.rawQuery(sql, new String[] { supplierID, userId });
			SupplierEntity entity;
			if (cursor == null) {
			} else {
				// Returns the first row whose id passes TextUtil.isNull. If no row does, a new
				// empty SupplierEntity is returned, never null.
				while (cursor.moveToNext()) {
					entity = cursorToEntity(cursor);
					if (!TextUtil.isNull(entity.id)) {
						return entity;
					}
				}
			}
		} catch (Exception e) {
			
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return new SupplierEntity();
	}

	/**
	 * Maps only id, name, projectId, ecId and userId from the row, each read as a String by column
	 * name.
	 */
	private SupplierEntity cursorToEntity(Cursor cursor) {
		SupplierEntity entity = new SupplierEntity();
		entity.id = cursor.getString(cursor.getColumnIndex("id"));
		entity.name = cursor.getString(cursor.getColumnIndex("name"));
		entity.projectId = cursor.getString(cursor.getColumnIndex("projectId"));
		entity.ecId = cursor.getString(cursor.getColumnIndex("ecId"));
		entity.userId = cursor.getString(cursor.getColumnIndex("userId"));
		return entity;
	}

}
