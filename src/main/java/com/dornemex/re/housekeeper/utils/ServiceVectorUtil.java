/*
 * Holds the string codes that identify service menu entries, caches two menu JSON strings in
 * private SharedPreferences, and splits flat menu lists into fixed-width rows. Each cached string
 * lives in its own preference file under its own key; it is written with commit and read back with
 * an empty default. getMenuFlags builds a fresh list of accepted codes on every call, and
 * bInMenuFlags checks one code against it. The three row builders walk the list once and open a
 * new row every MENU_COUNT or MENU_COUNT_V2 items. They give the title only to the first row and
 * add a short final row when the list ends mid-row.
 */
package com.dornemex.re.housekeeper.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.dornemex.re.housekeeper.improve.work.bean.MenuBean;
import com.dornemex.re.housekeeper.model.ServiceMenuListEntity;
import com.dornemex.re.housekeeper.model.ServiceVectorListEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务菜单标识及菜单分组工具类
 *
 */
public class ServiceVectorUtil {
	
	/**
	 * Menu codes are compared by exact string equality. These fields are public and not final, so
	 * reassigning one at runtime changes what getMenuFlags returns and what bInMenuFlags accepts.
	 */
	public static String DISPATCH = "CSC_DISPATCH" ;//工单分派
	public static String DRE = "DRE" ;//装修报备
	public static String TEL = "TEL" ;//电话簿
	
	public static String REPAIR = "EQU_REPAIR"; //报修

	public static String QUERY = "CC_CHARG" ;//账单查询
	public static String REPORT = "CSC_REPAIR"; //报修上报
	
	
	public static String 快递查询 = "" ;
	public static String 手机充值 = "" ;
	public static String 物品放行 = "" ;
	public static String 装修申请 = "" ;
	public static String 跳蚤市场 = "" ;
	
	public static String QUALITY_ORD = "QUALITY_ORD";//入伙验收
	public static String QUALITY_CHK = "QUALITY_CHK";//入伙检查
	public static String QUALITY_EVAL = "QUALITY_EVAL";//质量评估
	public static String COM_PATROL = "COM_PATROL";   //平台点检
	public static String VIS = "VIS" ;//客户来访
	public static String INQ = "INQ" ;//投诉建议
	public static String COM = "COM" ;//公区巡检
	public static String INS = "INS" ;
	public static String CAR = "CAR" ;//车辆出入
	public static String COM_GOODS = "COM_GOODS" ;//物品放行
	public static String MAI = "MAI" ;//住户档案
	public static String SUG = "SUG" ;//报事报修查询板块（累计申请/累计受理/平均客户等待时长/平均维修时长/平均申请到完工时长/维修合格率/回访满意率）
	
	public static String REP = "REP" ;//报事报修
	public static String THU = "THU" ;//派工处理
	public static String CLE = "CLE" ;//集中抄表
	public static String VISITOR_CHECK = "VISITOR_CHECK" ;//访客检查

	public static String EMERGENT_EVENTS = "EMERGENT_EVENTS";//紧急事件
	public static String CSC_COMPLLAINT  = "CSC_COMPLLAINT";//客户投诉
	public static String DECRATION       = "DECRATION";     //装修申请
	public static String CHK             = "CHK";           //质量检查

	public static String CSC_OWNERMANAGE= "CSC_OWNERMANAGE";
	
	public static String CALL = "CALL" ;
	
	/**
	 * WATER_METER, AMMETER, GAS_METER, RENOVATION_INSPECTIONS and EQUIPMENT_MAINTENANCE open the
	 * getMenuFlags list in that order, which differs from the order declared here.
	 */
	public static final String AMMETER                     = "AM_METER";          //抄电表
	public static final String GAS_METER                   = "GAS_METER";         //抄燃气表
	public static final String WATER_METER                 = "WATER_METER";       //抄水表
	public static final String RENOVATION_INSPECTIONS      = "RENOVATION_INSPECTIONS";//装修巡检
	public static final String EQUIPMENT_MAINTENANCE       = "EQUIPMENT_MAINTENANCE";//设备维护

	public static final String RENOVATION_SAFE_INSPECTIONS = "RENOVATION_SAFE_INSPECTIONS";
	public static final String PATROL_OFFLINE              = "PATROL_OFFLINE";    //离线巡检
	public static final String AIRELECTRIC_METER                       = "AIRELECTRIC_METER";    //抄空调电表
	public static final String EQU_INSPECTION                       = "EQU_INSPECTION";        //设备巡检

	public static final String CHK_ROOM                       = "CHK_ROOM";        //验房
	public static final String HEAT_METER = "HEAT_METER";//抄热量表
	/**
	 * The stored value is HOTWATER_METER, without the underscore in the field name, and only the
	 * value is ever compared.
	 */
	public static final String HOT_WATER_METER = "HOTWATER_METER";//热水表



	/**
	 * The group JSON and the plain cache JSON are kept in two separate preference files, each
	 * holding one string under its own key.
	 */
	private static final String FIRST_MENU_GRPUP_JSON_FILE_NAME = "service.vector.cache.group.json.store.file.name";
	private static final String FIRST_CACHE_MENU_GRPUP_JSON_FILE_NAME = "service.vector.cache.json.store.file.name";
	private static final String FIRST_MENU_GRPUP_JSON_KEY_VALUE = "service.vector.cache.group.json.store.key.value";
	private static final String FIRST_CACHE_MENU_JSON_KEY_VALUE = "service.vector.cache.json.store.key.value";

	/**
	 * Items per row: 3 for getVectorList and 4 for getVectorListV2 and getVectorListCompat.
	 */
	public static final int MENU_COUNT = 3;
	public static final int MENU_COUNT_V2 = 4;
	
	public static void saveCacheGroupJson(Context context, String strValue) {
		SharedPreferences settings = context.getSharedPreferences(FIRST_MENU_GRPUP_JSON_FILE_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(FIRST_MENU_GRPUP_JSON_KEY_VALUE, strValue);
		// commit writes synchronously on the calling thread and replaces any earlier group JSON.
		editor.commit();
	}

	public static String getCacheGroupJson(Context context) {
		SharedPreferences settings = context.getSharedPreferences(
				FIRST_MENU_GRPUP_JSON_FILE_NAME, Context.MODE_PRIVATE);
		// Returns an empty string when saveCacheGroupJson has never run.
		return settings.getString(FIRST_MENU_GRPUP_JSON_KEY_VALUE,
				"");
	}

	public static void saveCacheJson(Context context, String strValue) {
		SharedPreferences settings = context.getSharedPreferences(FIRST_CACHE_MENU_GRPUP_JSON_FILE_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(FIRST_CACHE_MENU_JSON_KEY_VALUE, strValue);
		// commit writes synchronously and replaces any earlier cache JSON, which is independent of
		// the group JSON.
		editor.commit();
	}

	public static String getCacheJson(Context context) {
		SharedPreferences settings = context.getSharedPreferences(
				FIRST_CACHE_MENU_GRPUP_JSON_FILE_NAME, Context.MODE_PRIVATE);
		// Returns an empty string when saveCacheJson has never run.
		return settings.getString(FIRST_CACHE_MENU_JSON_KEY_VALUE,
				"");
	}
	
	
	public static ArrayList<String> getMenuFlags(){
		
		// A new list of 18 codes is built on each call, so a caller may modify the result without
		// affecting later calls.
		ArrayList<String> flags = new ArrayList<String>();
		
		flags.add(WATER_METER);
		flags.add(AMMETER);
		flags.add(GAS_METER);
		flags.add(RENOVATION_INSPECTIONS);
		flags.add(EQUIPMENT_MAINTENANCE);
		flags.add(REPAIR);//报修
		flags.add(REPORT);//报修上报
		flags.add(DISPATCH);//工单分派
		flags.add(QUERY);//账单查询
		flags.add(VISITOR_CHECK);//访客检查
		flags.add(EMERGENT_EVENTS);//紧急事件
		flags.add(DECRATION);//家装申请
		flags.add(CHK_ROOM);//验房
		flags.add(EQU_INSPECTION);
		flags.add(CSC_OWNERMANAGE);

		flags.add(QUALITY_EVAL);//质量评估
		flags.add(QUALITY_CHK);//质量检查
		flags.add(QUALITY_ORD);//质量验收


		return flags;
	}
	
	public static boolean bInMenuFlags(String flag){
		if(TextUtil.isNull(flag)){
			return false;
		}
		
		// A flag that TextUtil.isNull flags has already returned false. Otherwise this is an
		// exact, case-sensitive match against a freshly built list.
		ArrayList<String> flags = ServiceVectorUtil.getMenuFlags();
		if(flags.contains(flag)){
			return true;
		}else{
			return false;
		}
	}

	/**
	 * Groups dataList into rows of three. For example, 7 items give rows [0,1,2] with the title,
	 * then [3,4,5] and [6]; the last row is added at i=6 because its modno is 0 and i is the last
	 * index.
	 */
	@Deprecated
	public static ArrayList<ServiceVectorListEntity.ServiceVectorEntity> getVectorList(String title,List<ServiceMenuListEntity.MenuEntity> dataList){
		ArrayList<ServiceVectorListEntity.ServiceVectorEntity> serviceVectorEntities = new ArrayList<ServiceVectorListEntity.ServiceVectorEntity>();
		ServiceVectorListEntity.ServiceVectorEntity serviceVectorEntity = null;

		boolean bTilteIsSet = false;
		// dataList must not be null; an empty list yields an empty result.
		for(int i = 0;i < dataList.size();i++){
			int modno = i % MENU_COUNT;
			if(modno == 0){
				serviceVectorEntity = new ServiceVectorListEntity.ServiceVectorEntity();
				if(serviceVectorEntity.dataList == null){
					serviceVectorEntity.dataList = new ArrayList<ServiceMenuListEntity.MenuEntity>();
				}
				serviceVectorEntity.dataList.add(dataList.get(i));
			}
			if(modno == 1){
				serviceVectorEntity.dataList.add(dataList.get(i));
			}
			// When the last item completes a row at modno 2, the else branch is skipped, so that
			// row is added once. For example, 6 items give exactly two rows.
			if(modno == 2){
				serviceVectorEntity.dataList.add(dataList.get(i));
				if(bTilteIsSet == false){
					serviceVectorEntity.title = title;
				}
				serviceVectorEntities.add(serviceVectorEntity);
				// From here on bTilteIsSet is true, so later rows get no title from this method.
				bTilteIsSet = true;
			}else{
				if(i == (dataList.size() -1)){
					if(bTilteIsSet == false){
						serviceVectorEntity.title = title;
					}
					serviceVectorEntities.add(serviceVectorEntity);
				}
			}
		}
		
		return serviceVectorEntities;
	}

	/**
	 * Same grouping with four items per row. For example, 5 items give [0..3] with the title and
	 * then [4], while 8 items give two full rows and nothing more.
	 */
	public static ArrayList<ServiceVectorListEntity.ServiceVectorEntity> getVectorListV2(String title,List<ServiceMenuListEntity.MenuEntity> dataList){
		ArrayList<ServiceVectorListEntity.ServiceVectorEntity> serviceVectorEntities = new ArrayList<ServiceVectorListEntity.ServiceVectorEntity>();
		ServiceVectorListEntity.ServiceVectorEntity serviceVectorEntity = null;

		boolean bTilteIsSet = false;
		for(int i = 0;i < dataList.size();i++){
			int modno = i % MENU_COUNT_V2;
			if(modno == 0){
				serviceVectorEntity = new ServiceVectorListEntity.ServiceVectorEntity();
				if(serviceVectorEntity.dataList == null){
					serviceVectorEntity.dataList = new ArrayList<ServiceMenuListEntity.MenuEntity>();
				}
				serviceVectorEntity.dataList.add(dataList.get(i));
			}
			if(modno == 1){
				serviceVectorEntity.dataList.add(dataList.get(i));
			}
			if(modno == 2){
				serviceVectorEntity.dataList.add(dataList.get(i));
			}
			if(modno == 3){
				serviceVectorEntity.dataList.add(dataList.get(i));
				if(bTilteIsSet == false){
					serviceVectorEntity.title = title;
				}
				serviceVectorEntities.add(serviceVectorEntity);
				bTilteIsSet = true;
			}else{
				// Reached only for modno 0 to 2; it adds the unfinished last row. If that row is
				// also the first one, it gets the title, so 2 items give a single titled row of
				// two.
				if(i == (dataList.size() -1)){
					if(bTilteIsSet == false){
						serviceVectorEntity.title = title;
					}
					serviceVectorEntities.add(serviceVectorEntity);
				}
			}
		}

		return serviceVectorEntities;
	}


	/**
	 * Same four-per-row grouping as getVectorListV2, but each MenuBean is converted with
	 * toMenuEntity as it is placed, so the rows hold MenuEntity objects.
	 */
	public static ArrayList<ServiceVectorListEntity.ServiceVectorEntity> getVectorListCompat(String title,List<MenuBean> dataList){
		ArrayList<ServiceVectorListEntity.ServiceVectorEntity> serviceVectorEntities = new ArrayList<ServiceVectorListEntity.ServiceVectorEntity>();
		ServiceVectorListEntity.ServiceVectorEntity serviceVectorEntity = null;

		boolean bTilteIsSet = false;
		for(int i = 0;i < dataList.size();i++){
			int modno = i % MENU_COUNT_V2;
			if(modno == 0){
				serviceVectorEntity = new ServiceVectorListEntity.ServiceVectorEntity();
				if(serviceVectorEntity.dataList == null){
					serviceVectorEntity.dataList = new ArrayList<ServiceMenuListEntity.MenuEntity>();
				}
				serviceVectorEntity.dataList.add(dataList.get(i).toMenuEntity());
			}
			if(modno == 1){
				serviceVectorEntity.dataList.add(dataList.get(i).toMenuEntity());
			}
			if(modno == 2){
				serviceVectorEntity.dataList.add(dataList.get(i).toMenuEntity());
			}
			if(modno == 3){
				serviceVectorEntity.dataList.add(dataList.get(i).toMenuEntity());
				if(bTilteIsSet == false){
					serviceVectorEntity.title = title;
				}
				serviceVectorEntities.add(serviceVectorEntity);
				bTilteIsSet = true;
			}else{
				if(i == (dataList.size() -1)){
					if(bTilteIsSet == false){
						serviceVectorEntity.title = title;
					}
					serviceVectorEntities.add(serviceVectorEntity);
				}
			}
		}

		return serviceVectorEntities;
	}

}
