package com.dornemex.re.housekeeper.ctr;

import android.content.Context;
import android.util.Log;
import com.dornemex.re.housekeeper.model.BaseEntity;
import com.dornemex.re.housekeeper.model.LoginEntity;
import com.dornemex.re.housekeeper.model.LoginUserEntity;
import com.dornemex.re.housekeeper.model.ServiceMenuListEntity;
import com.dornemex.re.housekeeper.model.ServiceVectorListEntity;
import com.dornemex.re.housekeeper.model.SubmitImageResultEntity;
import com.dornemex.re.housekeeper.model.ThirdAccountListEntity;
import com.dornemex.re.housekeeper.model.WechatOauth2Entity;
import com.dornemex.re.housekeeper.model.WechatUserInfoEntity;
import com.dornemex.re.housekeeper.net.NetAdapter;
import com.dornemex.re.housekeeper.utils.AppSystemUtil;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.dornemex.re.housekeeper.utils.NetBase64Util;
import com.dornemex.re.housekeeper.utils.NetMD5Utils;
import com.dornemex.re.housekeeper.utils.NetResult;
import com.dornemex.re.housekeeper.utils.PublicKeyUtil;
import com.dornemex.re.housekeeper.utils.ServiceVectorUtil;
import com.dornemex.re.housekeeper.utils.TextUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class NetController {

	/** 上下文 */
	private Context mContext;

	private NetAdapter mServerAdapter;

	public NetController(Context context) {
		mContext = context;
		mServerAdapter = new NetAdapter(context);
	}

	/** 上传头像id */
	public NetResult uploadAvatarId(String avatarId) throws Exception {
		NetResult netResult = new NetResult();

		NetBackTestJsonController entity = new NetBackTestJsonController(
				mContext);
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("avatarId", avatarId));
		params.add(new BasicNameValuePair("access_token", LoginStoreUtil
				.getAccessToken(mContext)));
		String json = null;
		if (!NetBackTestJsonController.isB_DEBUG()) {
			json = mServerAdapter.invokeServerGet(
					"/users/", "getAvatar", params);
		} else {
			json = entity.getDefaultResult();
		}

		JSONObject jsonData = new JSONObject(json);
		SubmitImageResultEntity entityResult = SubmitImageResultEntity
				.parse(jsonData);
		if (entityResult instanceof SubmitImageResultEntity) {
			netResult.status = 2;
			netResult.data = entityResult;
		} else {
			netResult.status = 0;
		}

		return netResult;
	}


	public String getTime_hhmmssmmm() {
		SimpleDateFormat df = new SimpleDateFormat("yyyy/MM-dd%HH:mm|ss|mmm");
		return df.format(new Date());
	}

	/** 找回密码 */
	public NetResult findPwd(String number, String password, String code)
			throws Exception {
		NetResult netResult = new NetResult();

		NetBackTestJsonController entity = new NetBackTestJsonController(
				mContext);
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("number", number));
		String data = password + "_wojiacloud_" + this.getTime_hhmmssmmm();

		String auth = NetBase64Util.getBase64(data);
		if (PublicKeyUtil.extractedRSA(mContext)) {
			auth = PublicKeyUtil.getPsw(mContext, auth);
			params.add(new BasicNameValuePair("auth", auth));
		} else {
			params.add(new BasicNameValuePair("auth", auth));
			params.add(new BasicNameValuePair("password", NetMD5Utils.getMD5Code(password)));
		}
		params.add(new BasicNameValuePair("code", code));

		String json = null;
		if (!NetBackTestJsonController.isB_DEBUG()) {

			json = mServerAdapter.invokeServerPost(PublicKeyUtil.extractedRSA(mContext)
					? "/users/v1/api/"
					: "/users/api/", "forgetKDPwd", params);
		} else {
			json = entity.findPwd();
		}

		JSONObject jsonData = new JSONObject(json);
		BaseEntity.ResultEntity entityResult = BaseEntity.ResultEntity
				.parse(jsonData);
		if (entityResult instanceof BaseEntity.ResultEntity) {
			netResult.status = 2;
			netResult.data = entityResult;
		} else {
			netResult.status = 0;
		}

		return netResult;
	}
	
	/**
	 * 获取微信access_token
	 * @param code    第一步授权层获取的code
	 */
	public NetResult getWechatOauth2(String code)
			throws Exception {
		NetResult netResult = new NetResult();

		NetBackTestJsonController entity = new NetBackTestJsonController(
				mContext);
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

		params.add(new BasicNameValuePair("appid", "YOUR_WECHAT_APP_ID"));
		params.add(new BasicNameValuePair("secret", "YOUR_WECHAT_APP_SECRET"));
		params.add(new BasicNameValuePair("code", code));
		params.add(new BasicNameValuePair("grant_type", "authorization_code"));
		
		String json = null;
		if (!NetBackTestJsonController.isB_DEBUG()) {
			json = mServerAdapter.invokeServerSSLGet(
					"https://api.weixin.qq.com", "/sns/oauth2/",
					"access_token", params);
		} else {
			json = entity.getWechatOauth2();
		}

		JSONObject jsonData = new JSONObject(json);
		WechatOauth2Entity entityResult = WechatOauth2Entity
				.parse(jsonData);
		if (entityResult instanceof WechatOauth2Entity) {
			netResult.status = 2;
			netResult.data = entityResult;
		} else {
			netResult.status = 0;
		}

		return netResult;
	}
	
	
	/**
	 * 获取微信用户信息
	 * @param access_token
	 *             第二步获取的授权接口调用凭证
	 * @param openId
	 *             第二步获取的用户的唯一标识
	 */
	public NetResult getWechatUserInfo(String access_token, String openId)
			throws Exception {
		NetResult netResult = new NetResult();

		NetBackTestJsonController entity = new NetBackTestJsonController(
				mContext);
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

		params.add(new BasicNameValuePair("access_token", access_token));
		params.add(new BasicNameValuePair("openid", openId));

		String json = null;
		if (!NetBackTestJsonController.isB_DEBUG()) {
			json = mServerAdapter.invokeServerSSLGet(
					"https://api.weixin.qq.com", "/sns/",
					"userinfo", params);
		} else {
			json = entity.getWechatUserInfo();
		}

		Log.e("JSON===============", json);
		JSONObject jsonData = new JSONObject(json);
		WechatUserInfoEntity entityResult = WechatUserInfoEntity.parse(jsonData);
		if (entityResult instanceof WechatUserInfoEntity) {
			netResult.status = 2;
			netResult.data = entityResult;
		} else {
			netResult.status = 0;
		}

		return netResult;
	}

	/**
	 * 绑定微信,已登录
	 */
	public NetResult bindWeChat(String wxAccessToken, String wxUnionId, String wxOpenId)
			throws Exception {
		NetResult netResult = new NetResult();

		NetBackTestJsonController entity = new NetBackTestJsonController(
				mContext);
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("access_token", LoginStoreUtil.getAccessToken(mContext)));
		params.add(new BasicNameValuePair("wxAccessToken", wxAccessToken));
		params.add(new BasicNameValuePair("wxUnionId", wxUnionId));
		params.add(new BasicNameValuePair("nonce", "nonce"));
		params.add(new BasicNameValuePair("wxOpenId", wxOpenId));
		String json = null;
		if (!NetBackTestJsonController.isB_DEBUG()) {
			json = mServerAdapter.invokeServerPost("/thirdUser/", "bindWeChat", params);
		} else {
			json = entity.getDefaultResult();
		}
		
		JSONObject jsonData = new JSONObject(json);
		BaseEntity.ResultEntity entityResult = BaseEntity.ResultEntity.parse(jsonData);
		if (entityResult instanceof BaseEntity.ResultEntity) {
			netResult.status = 2;
			netResult.data = entityResult;
		} else {
			netResult.status = 0;
		}

		return netResult;
	}
	
	/**
	 * 绑定QQ
	 */
	public NetResult bindQQ(String headImgUrl, String sex, String nickName,
							String province, String city, String qqOpenId)
			throws Exception {
		NetResult netResult = new NetResult();

		NetBackTestJsonController entity = new NetBackTestJsonController(
				mContext);
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("access_token", LoginStoreUtil.getAccessToken(mContext)));
		params.add(new BasicNameValuePair("headImgUrl", headImgUrl));
		params.add(new BasicNameValuePair("sex", sex));
		params.add(new BasicNameValuePair("nickName", nickName));
		params.add(new BasicNameValuePair("province", province));
		params.add(new BasicNameValuePair("city", city));
		params.add(new BasicNameValuePair("qqOpenID", qqOpenId));
		String json = null;
		if (!NetBackTestJsonController.isB_DEBUG()) {
			json = mServerAdapter.invokeServerPost("/thirdUser/", "bindQQ", params);
		} else {
			json = entity.getDefaultResult();
		}
		
		JSONObject jsonData = new JSONObject(json);
		BaseEntity.ResultEntity entityResult = BaseEntity.ResultEntity.parse(jsonData);
		if (entityResult instanceof BaseEntity.ResultEntity) {
			netResult.status = 2;
			netResult.data = entityResult;
		} else {
			netResult.status = 0;
		}

		return netResult;
	}

	/**
	 * 解绑第三方账号
	 */
	public NetResult unbindThirdUser(String type) throws Exception {
		NetResult netResult = new NetResult();

		NetBackTestJsonController entity = new NetBackTestJsonController(
				mContext);
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("access_token", LoginStoreUtil.getAccessToken(mContext)));
		params.add(new BasicNameValuePair("type", type));
		
		String json = null;
		if (!NetBackTestJsonController.isB_DEBUG()) {
			json = mServerAdapter.invokeServerPost("/thirdUser/", "unbindThirdUser", params);
		} else {
			json = entity.getDefaultResult();
		}
		
		JSONObject jsonData = new JSONObject(json);
		BaseEntity.ResultEntity entityResult = BaseEntity.ResultEntity.parse(jsonData);
		if (entityResult instanceof BaseEntity.ResultEntity) {
			netResult.status = 2;
			netResult.data = entityResult;
		} else {
			netResult.status = 0;
		}

		return netResult;
	}
	
	/**
	 * 微信登录
	 * @param openId    第二步获取的用户的唯一标识
	 * @param wxUnionId
	 */
	public NetResult getUserByThirdID(String openId, String wxUnionId)
			throws Exception {
		NetResult netResult = new NetResult();

		NetBackTestJsonController entity = new NetBackTestJsonController(
				mContext);
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

		params.add(new BasicNameValuePair("openID", openId));
		params.add(new BasicNameValuePair("wxUnionId", wxUnionId));
		
		String json = null;
		if (!NetBackTestJsonController.isB_DEBUG()) {
			json = mServerAdapter.invokeServerGet("/thirdUser/", "getUserByThirdID", params);
		} else {
			json = entity.getUserByThirdID();
		}

		JSONObject jsonData = new JSONObject(json);
        LoginEntity entityResult = LoginEntity.parse(jsonData,mContext);
		if (entityResult instanceof LoginEntity) {
			netResult.status = 2;
			netResult.data = entityResult;
		} else {
			netResult.status = 0;
		}

		return netResult;
	}
	
	
	/**
	 * 获取自己绑定信息
	 */
	public NetResult getThirdAccountList()
			throws Exception {
		NetResult netResult = new NetResult();

		NetBackTestJsonController entity = new NetBackTestJsonController(
				mContext);
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

		params.add(new BasicNameValuePair("access_token", LoginStoreUtil.getAccessToken(mContext)));
		
		String json = null;
		if (!NetBackTestJsonController.isB_DEBUG()) {
			json = mServerAdapter.invokeServerGet("/thirdUser/", "getThirdAccountList", params);
		} else {
			json = entity.getThirdAccountList();
		}

		JSONObject jsonData = new JSONObject(json);
		ThirdAccountListEntity entityResult = ThirdAccountListEntity.parse(jsonData);
		if (entityResult instanceof ThirdAccountListEntity) {
			netResult.status = 2;
			netResult.data = entityResult;
		} else {
			netResult.status = 0;
		}

		return netResult;
	}
	
	/**
	 * 获取用户信息
	 */
	public NetResult getUserInfo()
			throws Exception {
		NetResult netResult = new NetResult();

		NetBackTestJsonController entity = new NetBackTestJsonController(
				mContext);
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

		params.add(new BasicNameValuePair("access_token", LoginStoreUtil.getAccessToken(mContext)));
		
		if( !TextUtil.isNull(LoginStoreUtil.getXGToken(mContext))){ //推送信息

			Map<String, String> squareMap = new HashMap<String, String>();

			squareMap.put("userID", "");
			squareMap.put("createTime", "");
			squareMap.put("isDefault", "1");
			squareMap.put("ecID", "");
			squareMap.put("equType", "phone");   //phone 客户端
			squareMap.put("equSysType", AppSystemUtil.getSysBrand(mContext)); //手机品牌
			squareMap.put("equModel", AppSystemUtil.getPhoneType(mContext)); //手机型号
			squareMap.put("softwareVersion", AppSystemUtil.getAppVersion(mContext)); //软件版本
			squareMap.put("systemVersion", AppSystemUtil.getSysVersion(mContext)); //系统版本
			squareMap.put("equCode", LoginStoreUtil.getXGToken(mContext)); //推送id

			JSONObject dataObj = new JSONObject(squareMap); 
			params.add(new BasicNameValuePair("userEquMap", dataObj.toString()));
		}
		
		String json = null;
		if (!NetBackTestJsonController.isB_DEBUG()) {
			json = mServerAdapter.invokeServerGet("/users/", "getUserInfo", params);
		} else {
			json = entity.getUserInfo();
		}

		JSONObject jsonData = new JSONObject(json);
		LoginUserEntity entityResult = LoginUserEntity.parse(jsonData, mContext);
		if (entityResult instanceof LoginUserEntity) {
			netResult.status = 2;
			netResult.data = entityResult;
		} else {
			netResult.status = 0;
		}

		return netResult;
	}
	
	
	/**
	 * 上传信鸽token
	 */
	public NetResult uploadXGToken() throws Exception {
		NetResult netResult = new NetResult();

		NetBackTestJsonController entity = new NetBackTestJsonController(
				mContext);
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

		params.add(new BasicNameValuePair("access_token", LoginStoreUtil.getAccessToken(mContext)));
		
		if( !TextUtil.isNull(LoginStoreUtil.getXGToken(mContext))){ //推送信息

			Map<String, String> squareMap = new HashMap<String, String>();

			squareMap.put("userID", "");
			squareMap.put("createTime", "");
			squareMap.put("isDefault", "1");
			squareMap.put("ecID", "");
			squareMap.put("equType", "phone");   //phone 客户端
			squareMap.put("equSysType", AppSystemUtil.getSysBrand(mContext)); //手机品牌
			squareMap.put("equModel", AppSystemUtil.getPhoneType(mContext)); //手机型号
			squareMap.put("softwareVersion", AppSystemUtil.getAppVersion(mContext)); //软件版本
			squareMap.put("systemVersion", AppSystemUtil.getSysVersion(mContext)); //系统版本
			squareMap.put("equCode", LoginStoreUtil.getXGToken(mContext)); //推送id

			JSONObject dataObj = new JSONObject(squareMap); 
			params.add(new BasicNameValuePair("userEquMap", dataObj.toString()));
		}
		
		String json = null;
		if (!NetBackTestJsonController.isB_DEBUG()) {
			json = mServerAdapter.invokeServerPost("/users/", "bindUserEquMap", params);
		} else {
			json = entity.getDefaultResult();
		}

		JSONObject jsonData = new JSONObject(json);
		BaseEntity.ResultEntity entityResult = BaseEntity.ResultEntity
				.parse(jsonData);
		if (entityResult instanceof BaseEntity.ResultEntity) {
			netResult.status = 2;
			netResult.data = entityResult;
		} else {
			netResult.status = 0;
		}

		return netResult;
	}
	
    
	private boolean hasNextPage(int pageIndex, String data) {
		if (Integer.valueOf(data) == -1) { // 最大页码数
			return false;
		}
		return pageIndex < Integer.valueOf(data);
	}

	/**
	 * 验证手机号并注册
	 */
	public NetResult validateAndRegisterPhone(String number,String password, String code)
			throws Exception {
		NetResult netResult = new NetResult();

		NetBackTestJsonController entity = new NetBackTestJsonController(
				mContext);
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("number", number));
		params.add(new BasicNameValuePair("loginSource", "app"));

		String data = password + "_wojiacloud_" + this.getTime_hhmmssmmm();
		String auth = NetBase64Util.getBase64(data);

		if (PublicKeyUtil.extractedRSA(mContext)) {
			auth = PublicKeyUtil.getPsw(mContext, auth);
			params.add(new BasicNameValuePair("auth", auth));
		} else
		{
			params.add(new BasicNameValuePair("auth", auth));
			params.add(new BasicNameValuePair("password", NetMD5Utils.getMD5Code(password)));
		}
		params.add(new BasicNameValuePair("code", code));
		params.add(new BasicNameValuePair("wxOpenId", ""));
		params.add(new BasicNameValuePair("unionId", ""));
		params.add(new BasicNameValuePair("wxAccessToken", ""));
		params.add(new BasicNameValuePair("loginType", ""));

		String json = null;
		if (!NetBackTestJsonController.isB_DEBUG()) {



			json = mServerAdapter.invokeServerPost(PublicKeyUtil.extractedRSA(mContext)
					? "/users/v1/"
					: "/users/", "validateAndRegisterPhone",
					params);
		} else {
			json = entity.login();
		}

		JSONObject jsonData = new JSONObject(json);
		LoginEntity entityResult = LoginEntity.parse(jsonData,mContext);
		if (entityResult instanceof LoginEntity) {
			netResult.status = 2;
			netResult.data = entityResult;
		} else {
			netResult.status = 0;
		}

		return netResult;
	}

	/**
	 * 检测账号是否在我家云平台注册
	 */
	public NetResult chkAccount(String number) throws Exception {
		NetResult netResult = new NetResult();

		NetBackTestJsonController entity = new NetBackTestJsonController(
				mContext);
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("number", number));

		String json = null;
		if (!NetBackTestJsonController.isB_DEBUG()) {
			json = mServerAdapter.invokeServerGet("/users/",
					"chkAccountInOwnerCloud", params);
		} else {
			json = entity.chkAccount();
		}

		JSONObject jsonData = new JSONObject(json);
		BaseEntity.ResultEntity entityResult = BaseEntity.ResultEntity
				.parse(jsonData);
		if (entityResult instanceof BaseEntity.ResultEntity) {
			netResult.status = 2;
			netResult.data = entityResult;
		} else {
			netResult.status = 0;
		}

		return netResult;
	}


	/**
	 * 登录
	 */
	public NetResult login(String number, String password) throws Exception{
		return this.login(number, password,"","","","1");
	}
	
	/**
	 * 登录
	 */
	public NetResult login(String number, String password, String wxOpenId, String unionId, String wxAccessToken, String loginType)
			throws Exception {
		NetResult netResult = new NetResult();
		NetBackTestJsonController entity = new NetBackTestJsonController(
				mContext);
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

		params.add(new BasicNameValuePair("number", number));

		String data = password + "_wojiacloud_" + this.getTime_hhmmssmmm();
		String auth = NetBase64Util.getBase64(data);
		if (PublicKeyUtil.extractedRSA(mContext)) {
			auth = PublicKeyUtil.getPsw(mContext, auth);
			params.add(new BasicNameValuePair("auth", auth));
		} else {
			params.add(new BasicNameValuePair("auth", auth));
			params.add(new BasicNameValuePair("password", NetMD5Utils.getMD5Code(password)));
		}
		
		
		String json = null;
		if (!NetBackTestJsonController.isB_DEBUG()) {
			json = mServerAdapter.invokeServerPost(PublicKeyUtil.extractedRSA(mContext)
					? "/users/v1/"
					: "/users/", "newLogin", params);
		} else {
			json = entity.login();
		}

		JSONObject jsonData = new JSONObject(json);
		LoginEntity entityResult = LoginEntity.parse(jsonData,mContext);
		if (entityResult instanceof LoginEntity) {
			netResult.status = 2;
			netResult.data = entityResult;
		} else {
			netResult.status = 0;
		}

		return netResult;
	}

	/**
	 * 发送手机验证码
	 */
	public NetResult sendPhoneVcode(String number, String type)
			throws Exception {
		NetResult netResult = new NetResult();

		NetBackTestJsonController entity = new NetBackTestJsonController(
				mContext);
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("number", number));
		params.add(new BasicNameValuePair("access_token", LoginStoreUtil
				.getAccessToken(mContext)));
		params.add(new BasicNameValuePair("type", type));

		String json = null;
		if (!NetBackTestJsonController.isB_DEBUG()) {

			json = mServerAdapter.invokeServerPost("/users/",
					"sendPhoneVcode", params);
		} else {
			json = entity.sendCode();
		}

		JSONObject jsonData = new JSONObject(json);
		BaseEntity.ResultEntity entityResult = BaseEntity.ResultEntity
				.parse(jsonData);
		if (entityResult instanceof BaseEntity.ResultEntity) {
			netResult.status = 2;
			netResult.data = entityResult;
		} else {
			netResult.status = 0;
		}

		return netResult;
	}



	/**
	 * 获取缓存的权限
	 */
	public NetResult getCachePermissionList() throws Exception {
		NetResult netResult = new NetResult();
		// 解析
		String json = ServiceVectorUtil.getCacheJson(mContext);
		JSONObject jsonData = new JSONObject(json);
		ServiceMenuListEntity entityResult = ServiceMenuListEntity.parseV2(
				jsonData, mContext);
		if (entityResult instanceof ServiceMenuListEntity) {
			netResult.status = 2;
			ServiceVectorListEntity entity = ServiceVectorListEntity.parse(
					mContext, entityResult);
			entity.resultEntity = entityResult.resultEntity;
			netResult.data = entity;
		} else {
			netResult.status = 0;
		}

		return netResult;
	}

	/**
	 * 获取权限
	 */
	public NetResult getPermissionList() throws Exception {
		NetResult netResult = new NetResult();
		NetBackTestJsonController entity = new NetBackTestJsonController(
				mContext);
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("access_token", LoginStoreUtil
				.getAccessToken(mContext)));

		String json = null;
		if (!NetBackTestJsonController.isB_DEBUG()) {
			json = mServerAdapter.invokeServerGet("/system/",
					"getPermissionList", params);
		} else {
			json = entity.getPermissionList();
		}

		json= json.replace("\"data\": null", "\"data\":{}").replace("\"data\":null", "\"data\":{}");
		ServiceVectorUtil.saveCacheJson(mContext, json);
		JSONObject jsonData = new JSONObject(json);
		ServiceMenuListEntity entityResult = ServiceMenuListEntity.parseV2(
				jsonData, mContext);
		if (entityResult instanceof ServiceMenuListEntity) {
			netResult.status = 2;
			ServiceVectorListEntity entity2 = ServiceVectorListEntity.parse(
					mContext, entityResult);
			entity2.resultEntity = entityResult.resultEntity;
			netResult.data = entity2;
		} else {
			netResult.status = 0;
		}

		return netResult;
	}

	/**
	 * 获取缓存的权限分组
	 */
	public NetResult getCacheGroupPermissionList() throws Exception {
		NetResult netResult = new NetResult();
		String json = ServiceVectorUtil.getCacheGroupJson(mContext);
		JSONObject jsonData = new JSONObject(json);
		ServiceMenuListEntity entityResult = ServiceMenuListEntity.parseV3(jsonData, mContext);
		if (entityResult instanceof ServiceMenuListEntity) {
			netResult.status = 2;
			ServiceVectorListEntity entity = ServiceVectorListEntity.parseV2(mContext, entityResult);
			entity.resultEntity = entityResult.resultEntity;
			netResult.data = entity;
		} else {
			netResult.status = 0;
		}
		
		return netResult;
	}

}
