/*
 * Turns a server response into a result envelope plus two switches for a charge button, read from
 * the nested "data" object. Each key that is missing keeps its default string.
 */
package com.dornemex.re.housekeeper.model;

import org.json.JSONException;
import org.json.JSONObject;

public class AppMeterChargeButEntity extends BaseEntity{
	
	private static final long serialVersionUID = -8829861960254393294L;
	
	public ResultEntity resultEntity;
	
	public String appMeterChargeBut ="0";                 //收费 0不显示1显示    默认不显示
	public String flag ="false";                          //功能键是否可用/false 未启用的功能，true为启用的功能
	
	/**
	 * Both the envelope and the data object come from the same top-level jo. If "data" holds
	 * something other than an object, getJSONObject throws, and the JSONException reaches the
	 * caller.
	 */
	public static AppMeterChargeButEntity parse(JSONObject jo) throws JSONException {
		AppMeterChargeButEntity entity = new AppMeterChargeButEntity();
		entity.resultEntity = ResultEntity.parse(jo);
		if (jo.has("data")) {
			JSONObject object = jo.getJSONObject("data");
			parseData(entity, object);
		}
		return entity;
	}
	
	private static void parseData(AppMeterChargeButEntity entity, JSONObject object) throws JSONException {
		
		if (object.has("appMeterChargeBut")) {
			entity.appMeterChargeBut = object.getString("appMeterChargeBut");
		}
		if (object.has("flag")) {
			entity.flag = object.getString("flag");
		}
	}
}
