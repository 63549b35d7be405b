/*
 * Parses a login response. The result status is always read. When data is present, its value
 * becomes the access token, which is also saved through LoginStoreUtil as a side effect. Without
 * data, access_token stays empty and nothing is stored.
 */
package com.dornemex.re.housekeeper.model;

import android.content.Context;

import com.dornemex.re.housekeeper.utils.LoginStoreUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginEntity extends BaseEntity{
    private static final long serialVersionUID = -8932770732641736621L;

	public ResultEntity resultEntity;
    public String access_token;
    
    public LoginEntity(){
    	super();
    	this.access_token = "";
    }

    public static LoginEntity parse(JSONObject obj,Context mContext) throws JSONException {
    	LoginEntity entity = new LoginEntity();
    	
    	entity.resultEntity = ResultEntity.parse(obj);
        
        if(obj.has("data")){
        	 entity.access_token = obj.getString("data");
        	 LoginStoreUtil.saveAccessToken(mContext, entity.access_token);
        }
        return entity;
    }
}
