/*
 * Stores and reads inspection records in a local SQLite table, both through the ORMLite dao
 * inherited from BaseDao and through raw cursor queries on the helper's readable database. Writes
 * go through createOrUpdate, one entity at a time, and deletes go through executeRaw. Reads are
 * always scoped to a user and project, and raw-SQL rows are turned into entities by
 * cursorToEntity. getsTheLastRecordOfAllItems builds on the three-argument findAll to keep one
 * latest record per inspection item. Failures are printed or logged, never thrown, and every list
 * read falls back to an empty list.
 */
package com.dornemex.re.housekeeper.db;

import android.database.Cursor;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.dornemex.re.housekeeper.db.helper.DatabaseHelper;
import com.dornemex.re.housekeeper.improve.app.KingdeeApp;
import com.dornemex.re.housekeeper.model.InspectionRecordEntity;
import com.dornemex.re.housekeeper.utils.AssistUtil;
import com.dornemex.re.housekeeper.utils.LogUtils;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InspectionRecordDao extends BaseDao<InspectionRecordEntity, Long>
{

	public InspectionRecordDao()
	{
		// The table name given here must match the one written into every raw SQL string below,
		// because those strings bypass the ORMLite mapping.
		super(DatabaseHelper.getInstance(), "InspectionRecordEntity", InspectionRecordEntity.class);
	}

	/**
	 * Removes every inspection record for one user and project. The statement runs through
	 * executeRaw, and any SQLException is only printed, so callers cannot tell whether rows were
	 * removed.
	 */
	public void deleteAll(String customerId,String projectID)
	{
		String sql = "delete from InspectionRecordEntity where userId = ? and projectID = ?";
		try
		{
			// String.valueOf turns a null id into the text "null", so a null argument matches only
			// rows whose column holds that text.
			this.dao.executeRaw(sql, String.valueOf(customerId), String.valueOf(projectID));
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}
	}


	/**
	 * Each element is saved by its own createOrUpdate call. A failing element is printed and
	 * skipped, and elements already saved stay saved. A null list does nothing.
	 */
	public void insertOrUpdateList(List<InspectionRecordEntity> list)
	{
		if (list != null)
		{
			for (int i = 0; i < list.size(); i++)
			{
				try
				{
					this.dao.createOrUpdate(list.get(i));
				}
				catch (SQLException e)
				{
					e.printStackTrace();
				}
			}
		}
	}

	public void insertOrUpdate(InspectionRecordEntity entity)
	{
		if (entity == null)
		{
			return;
		}
		try
		{
			this.dao.createOrUpdate(entity);
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}
	}

	public List<InspectionRecordEntity> queryAll(String equId)
	{
		try
		{
			// User and project come from the stored login, not from the caller, unlike the findAll
			// overloads.
			String userID = LoginStoreUtil.getCustomerId(KingdeeApp.getContext());
			String projectID = LoginStoreUtil.getProjectId(KingdeeApp.getContext());
			QueryBuilder<InspectionRecordEntity, Long> builder = dao.queryBuilder();
			// Results come back with the largest planDate first.
			builder.orderBy("planDate", false);
			Where<InspectionRecordEntity, Long> where = builder.where();
			where.eq("equID", equId);
			where.and();
			where.eq("userId", userID);
			where.and();
			where.eq("projectID", projectID);
			// Every eq is joined by an explicit and(), so a record must match the equipment, the
			// user and the project.
			return where.query();
		}
		catch (SQLException e)
		{
			// A failed query is logged and falls through to an empty list, so callers never get
			// null.
			LogUtils.e("设备巡查,巡检数据", e);
		}
		return new ArrayList<>();
	}

	/**
	 * Adds two filters to the equipment, user and project filter: equProID must equal inspectid,
	 * and planDate must contain currentDate anywhere (like '%currentDate%'). A partial date
	 * therefore matches every plan date that includes it. Any exception is swallowed and gives an
	 * empty list.
	 */
	public ArrayList<InspectionRecordEntity> findAll(String equID,String customerId,String projectID,String currentDate,String  inspectid){
		Cursor cursor = null;
		try
		{
			StringBuilder sb=new StringBuilder();
			// distinct * removes only rows that are identical in every column.
			sb.append("select distinct * from InspectionRecordEntity");
			sb.append(" where ");
			sb.append("equID = ?");
			sb.append(" and ");
			sb.append("userId = ?");
			sb.append(" and planDate like ?");
			sb.append(" and projectID = ?");
			sb.append(" and equProID = ?");
			cursor = DatabaseHelper.getInstance().getReadableDatabase().rawQuery(sb.toString(),
					new String[]{String.valueOf(equID), String.valueOf(customerId), "%" + currentDate + "%",
							String.valueOf(projectID), String.valueOf(inspectid)});
			if (cursor != null)
			{
				ArrayList<InspectionRecordEntity> customs = new ArrayList<>();
				while (cursor.moveToNext())
				{
					InspectionRecordEntity e = cursorToEntity(cursor);
					customs.add(e);
				}
				if (customs.size() > 0)
				{
					return customs;
				}
			}
		}
		catch (Exception e1)
		{
		}
		finally
		{
			// The finally block closes the cursor on every path, including the early return of the
			// filled list.
			if (cursor != null)
			{
				cursor.close();
			}
		}
		return new ArrayList<>();

	}

	//设备巡查列表，进入明细的巡检记录
	public ArrayList<InspectionRecordEntity> findAll(String equID,String customerId,String projectID){
		// Has no date or item filter, so it returns every record for the equipment.
		// getsTheLastRecordOfAllItems depends on that.
		Cursor cursor = null;
		try
		{
			StringBuilder sb=new StringBuilder();
			sb.append("select distinct * from InspectionRecordEntity");
			sb.append(" where ");
			sb.append("equID = ?");
			sb.append(" and ");
			sb.append("userId = ?");
			sb.append(" and projectID = ?");
			cursor = DatabaseHelper.getInstance().getReadableDatabase().rawQuery(sb.toString(),
					new String[]{String.valueOf(equID), String.valueOf(customerId), String.valueOf(projectID)});
			if (cursor != null)
			{
				ArrayList<InspectionRecordEntity> customs = new ArrayList<>();
				while (cursor.moveToNext())
				{
					InspectionRecordEntity e = cursorToEntity(cursor);
					customs.add(e);
				}
				if (customs.size() > 0)
				{
					return customs;
				}
			}
		}
		catch (Exception e1)
		{
		}
		finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
		}
		return new ArrayList<>();

	}

	//设备巡查列表右方巡检项名称中，获取每个巡检项的最后一次巡检记录
	public ArrayList<InspectionRecordEntity> getsTheLastRecordOfAllItems(String equID, String customerId,String projectID ){
		// Skips records with status "2" and keeps one record per equProID, the one with the latest
		// performDate. listEquproID keeps the order in which items are first seen. Example: A
		// (item X, 10:00), B (item X, 12:00), C (item Y) gives map X→B, Y→C and result [B, C].
		ArrayList<InspectionRecordEntity>c  =findAll(equID,customerId,projectID );
		List<String>listEquproID= new ArrayList<>();
		Map<String,InspectionRecordEntity> hashMap=new HashMap<>();

		for(InspectionRecordEntity detail:c){
			if (detail.getStatus().equals("2")){
				continue;
			}else{
				if(hashMap.containsKey(detail.getEquProID())){
					String performDate=hashMap.get(detail.getEquProID()).getPerformDate();
					String nowDate=detail.getPerformDate();
					// Both performDate strings are parsed as "yyyy-MM-dd HH:mm:ss". The stored
					// record is replaced only when the new one is strictly later, so on a tie the
					// one read first is kept.
					long performDateTime= AssistUtil.toChangeStringToDate(performDate,"yyyy-MM-dd HH:mm:ss").getTime();
					long nowDateTime= AssistUtil.toChangeStringToDate(nowDate,"yyyy-MM-dd HH:mm:ss").getTime();
					if(performDateTime<nowDateTime){
						hashMap.put(detail.getEquProID(),detail);
					}
				}else{
					hashMap.put(detail.getEquProID(),detail);
				}
				if(!listEquproID.contains(detail.getEquProID())){
					listEquproID.add(detail.getEquProID());
				}
			}
		}

		ArrayList<InspectionRecordEntity> list=new ArrayList<>();

		for (int i=0;i<listEquproID.size();i++){
			String temp= listEquproID.get(i);
			if(hashMap.containsKey(temp)){
				InspectionRecordEntity entity=hashMap.get(temp);
				list.add(entity);
			}
		}
		return list;
	}

	/**
	 * Reads each column by name, so it expects a cursor from select * on this table. Entity fields
	 * not listed here stay at their defaults.
	 */
	private InspectionRecordEntity cursorToEntity(Cursor cursor)
	{
		InspectionRecordEntity item = new InspectionRecordEntity();
		item.setEquProID(cursor.getString(cursor.getColumnIndex("equProID")));
		item.setIdAddPlanDate(cursor.getString(cursor.getColumnIndex("idAddPlanDate")));
		item.setPlanDate(cursor.getString(cursor.getColumnIndex("planDate")));

		item.setPerformDate(cursor.getString(cursor.getColumnIndex("performDate")));
		item.setStatus(cursor.getString(cursor.getColumnIndex("status")));
		item.setDescription(cursor.getString(cursor.getColumnIndex("description")));
		item.setInsEmpName(cursor.getString(cursor.getColumnIndex("insEmpName")));

		item.setInsCycle(cursor.getString(cursor.getColumnIndex("insCycle")));
		item.setEquProName(cursor.getString(cursor.getColumnIndex("equProName")));
		item.setEquName(cursor.getString(cursor.getColumnIndex("equName")));
		item.setEquID(cursor.getString(cursor.getColumnIndex("equID")));

		item.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
		item.setProjectID(cursor.getString(cursor.getColumnIndex("projectID")));
		item.setImgDataList(cursor.getString(cursor.getColumnIndex("imgDataList")));
		item.setImgPathList(cursor.getString(cursor.getColumnIndex("imgPathList")));

		item.setUrlList(cursor.getString(cursor.getColumnIndex("urlList")));
		return item;
	}

}
