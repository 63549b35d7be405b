/*
 * Turns each server request the app makes into one method that returns a NetResult. Most methods
 * build name-value pairs with the stored access token. They then take canned JSON from
 * NetBackTestJsonController when isB_DEBUG() is set, or otherwise call NetAdapter by GET or POST
 * with a base path and an action name. The reply often has a null "data" rewritten, is parsed with
 * org.json or fastjson, and fills status, data, totalSize or msg. The only shared state is the
 * context and adapter from the constructor. The ByPageNo helpers slice lists the caller already
 * holds into 20-row pages, and the cached permission calls reread JSON that the live calls saved.
 */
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
import com.dornemex.re.housekeeper.utils.ConstantUtil;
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
import android.text.TextUtils;
import com.alibaba.fastjson.JSON;
import com.dornemex.re.housekeeper.model.InspectionEquipmentListEntity;
import com.dornemex.re.housekeeper.model.InspectionEquipmentTypeListEntity;
import com.dornemex.re.housekeeper.model.MaintenanceEquipmentListEntity;
import com.dornemex.re.housekeeper.model.MaintenanceEquipmentTypeListEntity;
import com.dornemex.re.housekeeper.model.OrgUnitListEntity;
import com.dornemex.re.housekeeper.model.SwitchProjectEntity;
import com.dornemex.re.housekeeper.model.WorkOrderCountEntity;
import com.dornemex.re.housekeeper.model.response.InspectionEquipmentListResponse;
import com.dornemex.re.housekeeper.model.response.MaintenanceEquipmentListResponse;
import org.apache.http.NameValuePair;
import com.dornemex.re.housekeeper.model.AppVersionEntity;
import com.dornemex.re.housekeeper.model.BuildingListEntity;
import com.dornemex.re.housekeeper.model.InspectProjectListEntity;
import com.dornemex.re.housekeeper.model.InspectionProjectEntity;
import com.dornemex.re.housekeeper.model.InspectionProjectListEntity;
import com.dornemex.re.housekeeper.model.MaintenanceProjectListEntity;
import com.dornemex.re.housekeeper.model.RoomListEntity;
import com.dornemex.re.housekeeper.model.UnitListEntity;
import com.dornemex.re.housekeeper.model.UserKeyListEntity;
import com.dornemex.re.housekeeper.model.response.InspectionProjectListResponse;
import com.dornemex.re.housekeeper.model.response.MaintenanceProjectListResponse;
import com.dornemex.re.housekeeper.utils.CalendarTools;
import java.util.Iterator;
import com.dornemex.re.housekeeper.model.CheckBatchListEntity;
import com.dornemex.re.housekeeper.model.CheckFloorListEntity;
import com.dornemex.re.housekeeper.model.CheckItemListEntity;
import com.dornemex.re.housekeeper.model.CheckItemQuestionListEntity;
import com.dornemex.re.housekeeper.model.CheckPartListEntity;
import com.dornemex.re.housekeeper.model.CheckRoomCountEntity;
import com.dornemex.re.housekeeper.model.CheckRoomListEntity;
import com.dornemex.re.housekeeper.model.CheckRoomModelEntity;
import com.dornemex.re.housekeeper.model.CheckUnitListEntity;
import com.dornemex.re.housekeeper.model.response.CheckBatchListResponse;
import com.dornemex.re.housekeeper.model.response.CheckFloorListResponse;
import com.dornemex.re.housekeeper.model.response.CheckItemListResponse;
import com.dornemex.re.housekeeper.model.response.CheckItemQuestionListResponse;
import com.dornemex.re.housekeeper.model.response.CheckPartListResponse;
import com.dornemex.re.housekeeper.model.response.CheckRoomCountResponse;
import com.dornemex.re.housekeeper.model.response.CheckRoomListResponse;
import com.dornemex.re.housekeeper.model.response.CheckRoomModelResponse;
import com.dornemex.re.housekeeper.model.response.CheckUnitListResponse;
import com.dornemex.re.housekeeper.model.BaseEntity.ResultEntity;
import com.dornemex.re.housekeeper.model.CheckProblemDetailEntity;
import com.dornemex.re.housekeeper.model.CheckProblemListEntity;
import com.dornemex.re.housekeeper.model.CheckRoomBaseInfoEntity;
import com.dornemex.re.housekeeper.model.PossessionOrderDetailEntity;
import com.dornemex.re.housekeeper.model.response.CheckProblemDetailResponse;
import com.dornemex.re.housekeeper.model.response.CheckProblemListResponse;
import com.dornemex.re.housekeeper.model.response.CheckRoomBaseInfoResponse;
import com.dornemex.re.housekeeper.model.response.CheckUnitListForTreeResponse;
import com.dornemex.re.housekeeper.model.response.PossessionOrderDetailResponse;
import com.dornemex.re.housekeeper.model.CheckRoomModelImageUrlListEntity;
import com.dornemex.re.housekeeper.model.DelayInspectionEquipmentListEntity;
import com.dornemex.re.housekeeper.model.InspectEquipmentEntity;
import com.dornemex.re.housekeeper.model.InspectEquipmentInfoListEntity;
import com.dornemex.re.housekeeper.model.InspectEquipmentListEntity;
import com.dornemex.re.housekeeper.model.InspectEquipmentTypeListEntity;
import com.dornemex.re.housekeeper.model.InspectProjectEntity;
import com.dornemex.re.housekeeper.model.InspectionEquGroupListEntity;
import com.dornemex.re.housekeeper.model.response.CheckModelImageUrlForTreeResponse;
import com.dornemex.re.housekeeper.model.response.DelayInspectionEquipmentListResponse;
import com.dornemex.re.housekeeper.model.response.InspectEquipmentInfoListResponse;
import com.dornemex.re.housekeeper.model.response.InspectEquipmentListResponse;
import com.dornemex.re.housekeeper.model.response.InspectProjectListResponse;
import com.dornemex.re.housekeeper.model.response.InspectionEquGroupListResponse;
import com.dornemex.re.housekeeper.db.CheckRoomImgByBuildingDao;
import com.dornemex.re.housekeeper.model.CheckRoomBaseInfoListEntity;
import com.dornemex.re.housekeeper.model.CheckRoomImgByBuildingEntity;
import com.dornemex.re.housekeeper.model.CheckRoomModelImgListEntity;
import com.dornemex.re.housekeeper.model.ModuleDetailListEntity;
import com.dornemex.re.housekeeper.model.ModuleTypeListEntity;
import com.dornemex.re.housekeeper.model.PublicKeyEntity;
import com.dornemex.re.housekeeper.model.SupplierListEntity;
import com.dornemex.re.housekeeper.model.SupplierRelationListEntity;
import com.dornemex.re.housekeeper.model.response.CheckRoomBaseInfoListResponse;
import com.dornemex.re.housekeeper.model.response.CheckRoomModelImgListResponse;
import com.dornemex.re.housekeeper.model.response.InspectionEquipmentTypeListResponse;
import com.dornemex.re.housekeeper.model.response.MaintenanceEquipmentTypeListResponse;
import com.dornemex.re.housekeeper.model.response.SupplierListResponse;
import com.dornemex.re.housekeeper.model.response.SupplierRelationListResponse;
import com.dornemex.re.housekeeper.model.AppMeterChargeButEntity;
import com.dornemex.re.housekeeper.model.CountByStatusEntity;
import com.dornemex.re.housekeeper.model.HomePageCountInfoEntity;
import com.dornemex.re.housekeeper.model.IDD_Dialling_CodeListEntity;
import com.dornemex.re.housekeeper.model.LoadingInfoEntity;
import com.dornemex.re.housekeeper.model.PatrolFeedbackEntity;
import com.dornemex.re.housekeeper.model.PatrolTaskImageListEntity;
import com.dornemex.re.housekeeper.model.PatrolTaskLineEntity;
import com.dornemex.re.housekeeper.model.PatrolTaskLineListEntity;
import com.dornemex.re.housekeeper.model.PatrolTaskRecordListEntity;
import com.dornemex.re.housekeeper.model.ReceivingStatusEntity;
import com.dornemex.re.housekeeper.model.RepairCountListEntity;

public class NetController {

	/** 上下文 */
	private Context mContext;

	/**
	 * Created once in the constructor and used by every method that reaches a server. No method
	 * replaces it, so one controller can serve many calls in a row.
	 */
	private NetAdapter mServerAdapter;

	/**
	 * The context is kept for LoginStoreUtil, PublicKeyUtil and the entity parsers that take it,
	 * and it is also handed to the adapter here. Each method builds its own
	 * NetBackTestJsonController from this same context instead of keeping one in a field.
	 */
	public NetController(Context context) {
		mContext = context;
		mServerAdapter = new NetAdapter(context);
	}

	/** 上传头像id */
	public NetResult uploadAvatarId(String avatarId) throws Exception {
		// Sends avatarId and the access token by GET to the getAvatar action under /users/, or
		// takes the shared default canned reply in debug mode. The reply is then parsed by
		// SubmitImageResultEntity.parse.
		NetResult netResult = new NetResult();

		NetBackTestJsonController jsonController = new NetBackTestJsonController(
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
			json = jsonController.getDefaultResult();
		}

		// The org.json constructor throws JSONException when the text is not a JSON object. The
		// throws clause passes that exception to the caller, so a malformed reply ends the call by
		// exception and never produces STATUS_FAILD.
		JSONObject jsonData = new JSONObject(json);
		SubmitImageResultEntity entityResult = SubmitImageResultEntity
				.parse(jsonData);
		// The declared type already matches, so this instanceof test is only a null check on what
		// parse returned. Almost every method below ends with the same pattern.
		if (entityResult instanceof SubmitImageResultEntity) {
			netResult.status = ConstantUtil.STATUS_SUCCESS;
			netResult.data = entityResult;
		} else {
			netResult.status = ConstantUtil.STATUS_FAILD;
		}

		return netResult;
	}


	public String getTime_hhmmssmmm() {
		// SimpleDateFormat prints yyyy as the year, MM as the month, dd as the day, HH as the
		// 24-hour hour, mm as the minute and ss as the second. The "/", "-", "%" and "|"
		// characters are copied literally. The last field, "mmm", prints the minute again,
		// zero-padded to three digits. The text uses the device's default time zone, and the
		// login, registration and password recovery calls append it to the password before Base64
		// encoding.
		SimpleDateFormat df = new SimpleDateFormat("yyyy/MM-dd%HH:mm|ss|mmm");
		return df.format(new Date());
	}

	/** 找回密码 */
	public NetResult findPwd(String number, String password, String code)
			throws Exception {
		NetResult netResult = new NetResult();

		NetBackTestJsonController jsonController = new NetBackTestJsonController(
				mContext);
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("number", number));
		// The auth text joins the password, a fixed separator and the getTime_hhmmssmmm timestamp.
		// The timestamp includes seconds, so calls made in different seconds produce different
		// auth text for the same password.
		String data = password + "_wojiacloud_" + this.getTime_hhmmssmmm();

		// NetBase64Util.getBase64 encodes the whole joined string. This encoded text is either
		// sent as it is or handed to PublicKeyUtil.getPsw in the branch below.
		String auth = NetBase64Util.getBase64(data);
		// When PublicKeyUtil.extractedRSA reports true, the Base64 text goes through
		// PublicKeyUtil.getPsw and is sent alone as auth. Otherwise the plain Base64 auth is sent
		// together with an MD5 digest of the password under "password". login and
		// validateAndRegisterPhone use the same two branches.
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

			// The path is chosen by a second call to extractedRSA: true picks /users/v1/api/ and
			// false picks /users/api/. When both calls agree, the v1 path goes with the getPsw
			// auth and the older path goes with the MD5 pair.
			json = mServerAdapter.invokeServerPost(PublicKeyUtil.extractedRSA(mContext)
					? "/users/v1/api/"
					: "/users/api/", "forgetKDPwd", params);
		} else {
			// Debug mode returns the canned findPwd reply. updatePhone reuses this same canned
			// text.
			json = jsonController.findPwd();
		}

		JSONObject jsonData = new JSONObject(json);
		// Only the result block is parsed, because the reply is read only for success or failure.
		BaseEntity.ResultEntity entityResult = BaseEntity.ResultEntity
				.parse(jsonData);
		if (entityResult instanceof BaseEntity.ResultEntity) {
			netResult.status = ConstantUtil.STATUS_SUCCESS;
			netResult.data = entityResult;
		} else {
			netResult.status = ConstantUtil.STATUS_FAILD;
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

		NetBackTestJsonController jsonController = new NetBackTestJsonController(
				mContext);
		// No app access token goes into this list. The request is the WeChat OAuth code exchange,
		// not a call to the app's own server.
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

		// appid, secret, the code from the authorisation step and the fixed grant_type
		// "authorization_code" are the four query fields this exchange sends.
		params.add(new BasicNameValuePair("appid", "YOUR_WECHAT_APP_ID"));
		params.add(new BasicNameValuePair("secret", "YOUR_WECHAT_APP_SECRET"));
		params.add(new BasicNameValuePair("code", code));
		params.add(new BasicNameValuePair("grant_type", "authorization_code"));
		
		String json = null;
		if (!NetBackTestJsonController.isB_DEBUG()) {
			// invokeServerSSLGet takes a host as its first argument, followed by path and action.
			// The call therefore goes to the WeChat API host rather than the app's server, unlike
			// the three-argument invokeServerGet used by most methods here.
			json = mServerAdapter.invokeServerSSLGet(
					"https://api.weixin.qq.com", "/sns/oauth2/",
					"access_token", params);
		} else {
			json = jsonController.getWechatOauth2();
		}

		JSONObject jsonData = new JSONObject(json);
		WechatOauth2Entity entityResult = WechatOauth2Entity
				.parse(jsonData);
		if (entityResult instanceof WechatOauth2Entity) {
			netResult.status = ConstantUtil.STATUS_SUCCESS;
			netResult.data = entityResult;
		} else {
			netResult.status = ConstantUtil.STATUS_FAILD;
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

		NetBackTestJsonController jsonController = new NetBackTestJsonController(
				mContext);
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

		// This access_token is the caller's WeChat token, not the stored login token used by the
		// app's own endpoints. It is sent together with the openid.
		params.add(new BasicNameValuePair("access_token", access_token));
		params.add(new BasicNameValuePair("openid", openId));

		String json = null;
		if (!NetBackTestJsonController.isB_DEBUG()) {
			// Uses the same SSL host call as getWechatOauth2, but with /sns/ as the path and
			// userinfo as the action.
			json = mServerAdapter.invokeServerSSLGet(
					"https://api.weixin.qq.com", "/sns/",
					"userinfo", params);
		} else {
			json = jsonController.getWechatUserInfo();
		}

		// The raw reply text is written to the error log before it is parsed, on both the live and
		// the debug path.
		Log.e("JSON===============", json);
		JSONObject jsonData = new JSONObject(json);
		// WechatUserInfoEntity.parse takes only the JSON object and no context. A null return
		// gives STATUS_FAILD.
		WechatUserInfoEntity entityResult = WechatUserInfoEntity.parse(jsonData);
		if (entityResult instanceof WechatUserInfoEntity) {
			netResult.status = ConstantUtil.STATUS_SUCCESS;
			netResult.data = entityResult;
		} else {
			netResult.status = ConstantUtil.STATUS_FAILD;
		}

		return netResult;
	}

	/**
	 * 绑定微信,已登录
	 */
	public NetResult bindWeChat(String wxAccessToken, String wxUnionId, String wxOpenId)
			throws Exception {
		NetResult netResult = new NetResult();

		NetBackTestJsonController jsonController = new NetBackTestJsonController(
				mContext);
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		// The stored login token names the signed-in user. The three WeChat values that follow
		// name the account to bind to that user.
		params.add(new BasicNameValuePair("access_token", LoginStoreUtil.getAccessToken(mContext)));
		params.add(new BasicNameValuePair("wxAccessToken", wxAccessToken));
		params.add(new BasicNameValuePair("wxUnionId", wxUnionId));
		// nonce is sent as the literal text "nonce" on every call. It does not change between
		// requests.
		params.add(new BasicNameValuePair("nonce", "nonce"));
		params.add(new BasicNameValuePair("wxOpenId", wxOpenId));
		String json = null;
		if (!NetBackTestJsonController.isB_DEBUG()) {
			// Sent by POST to the bindWeChat action under /thirdUser/. Debug mode returns the
			// shared default result instead, and only its result block is read.
			json = mServerAdapter.invokeServerPost("/thirdUser/", "bindWeChat", params);
		} else {
			json = jsonController.getDefaultResult();
		}
		
		JSONObject jsonData = new JSONObject(json);
		BaseEntity.ResultEntity entityResult = BaseEntity.ResultEntity.parse(jsonData);
		if (entityResult instanceof BaseEntity.ResultEntity) {
			netResult.status = ConstantUtil.STATUS_SUCCESS;
			netResult.data = entityResult;
		} else {
			netResult.status = ConstantUtil.STATUS_FAILD;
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

		NetBackTestJsonController jsonController = new NetBackTestJsonController(
				mContext);
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		// The QQ profile fields come from the caller and are sent as given. None of them is
		// checked for null or empty text here.
		params.add(new BasicNameValuePair("access_token", LoginStoreUtil.getAccessToken(mContext)));
		params.add(new BasicNameValuePair("headImgUrl", headImgUrl));
		params.add(new BasicNameValuePair("sex", sex));
		params.add(new BasicNameValuePair("nickName", nickName));
		params.add(new BasicNameValuePair("province", province));
		params.add(new BasicNameValuePair("city", city));
		// The key is "qqOpenID", with an upper-case "ID", unlike the qqOpenId parameter. The
		// request carries this exact spelling.
		params.add(new BasicNameValuePair("qqOpenID", qqOpenId));
		String json = null;
		if (!NetBackTestJsonController.isB_DEBUG()) {
			// Sent by POST to bindQQ under /thirdUser/. The reply is read only for its result
			// block.
			json = mServerAdapter.invokeServerPost("/thirdUser/", "bindQQ", params);
		} else {
			json = jsonController.getDefaultResult();
		}
		
		JSONObject jsonData = new JSONObject(json);
		BaseEntity.ResultEntity entityResult = BaseEntity.ResultEntity.parse(jsonData);
		if (entityResult instanceof BaseEntity.ResultEntity) {
			netResult.status = ConstantUtil.STATUS_SUCCESS;
			netResult.data = entityResult;
		} else {
			netResult.status = ConstantUtil.STATUS_FAILD;
		}

		return netResult;
	}

	/**
	 * 解绑第三方账号
	 */
	public NetResult unbindThirdUser(String type) throws Exception {
		NetResult netResult = new NetResult();

		NetBackTestJsonController jsonController = new NetBackTestJsonController(
				mContext);
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("access_token", LoginStoreUtil.getAccessToken(mContext)));
		// type is passed through unchanged and tells the server which bound account to remove.
		// This code does not check its value.
		params.add(new BasicNameValuePair("type", type));
		
		String json = null;
		if (!NetBackTestJsonController.isB_DEBUG()) {
			// Sent by POST to unbindThirdUser. Debug mode returns the shared default result.
			json = mServerAdapter.invokeServerPost("/thirdUser/", "unbindThirdUser", params);
		} else {
			json = jsonController.getDefaultResult();
		}
		
		JSONObject jsonData = new JSONObject(json);
		BaseEntity.ResultEntity entityResult = BaseEntity.ResultEntity.parse(jsonData);
		if (entityResult instanceof BaseEntity.ResultEntity) {
			netResult.status = ConstantUtil.STATUS_SUCCESS;
			netResult.data = entityResult;
		} else {
			netResult.status = ConstantUtil.STATUS_FAILD;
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

		NetBackTestJsonController jsonController = new NetBackTestJsonController(
				mContext);
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

		// No access token is sent, so this lookup can run before any login. The key is spelled
		// "openID", and wxUnionId is sent alongside it.
		params.add(new BasicNameValuePair("openID", openId));
		params.add(new BasicNameValuePair("wxUnionId", wxUnionId));
		
		String json = null;
		if (!NetBackTestJsonController.isB_DEBUG()) {
			// Sent by GET to getUserByThirdID under /thirdUser/. Debug mode returns the canned
			// getUserByThirdID reply.
			json = mServerAdapter.invokeServerGet("/thirdUser/", "getUserByThirdID", params);
		} else {
			json = jsonController.getUserByThirdID();
		}

		JSONObject jsonData = new JSONObject(json);
        // The reply goes through LoginEntity.parse with the context, the same parser the password
        // login and phone registration calls use. A third-party sign-in therefore yields the same
        // entity shape as a password login.
        LoginEntity entityResult = LoginEntity.parse(jsonData,mContext);
		if (entityResult instanceof LoginEntity) {
			netResult.status = ConstantUtil.STATUS_SUCCESS;
			netResult.data = entityResult;
		} else {
			netResult.status = ConstantUtil.STATUS_FAILD;
		}

		return netResult;
	}
	
	
	/**
	 * 获取自己绑定信息
	 */
	public NetResult getThirdAccountList()
			throws Exception {
		NetResult netResult = new NetResult();

		NetBackTestJsonController jsonController = new NetBackTestJsonController(
				mContext);
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

		// Only the access token is sent. The reply lists the third-party accounts bound to the
		// signed-in user.
		params.add(new BasicNameValuePair("access_token", LoginStoreUtil.getAccessToken(mContext)));
		
		String json = null;
		if (!NetBackTestJsonController.isB_DEBUG()) {
			json = mServerAdapter.invokeServerGet("/thirdUser/", "getThirdAccountList", params);
		} else {
			json = jsonController.getThirdAccountList();
		}

		JSONObject jsonData = new JSONObject(json);
		// ThirdAccountListEntity.parse builds the bound-account list from the reply and takes no
		// context.
		ThirdAccountListEntity entityResult = ThirdAccountListEntity.parse(jsonData);
		if (entityResult instanceof ThirdAccountListEntity) {
			netResult.status = ConstantUtil.STATUS_SUCCESS;
			netResult.data = entityResult;
		} else {
			netResult.status = ConstantUtil.STATUS_FAILD;
		}

		return netResult;
	}
	
	/**
	 * 获取用户信息
	 */
	public NetResult getUserInfo()
			throws Exception {
		NetResult netResult = new NetResult();

		NetBackTestJsonController jsonController = new NetBackTestJsonController(
				mContext);
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

		params.add(new BasicNameValuePair("access_token", LoginStoreUtil.getAccessToken(mContext)));
		
		// When a push token is stored, a device description travels with this request. With no
		// push token, only the access token is sent. uploadXGToken builds exactly the same map.
		if( !TextUtil.isNull(LoginStoreUtil.getXGToken(mContext))){ //推送信息

			Map<String, String> squareMap = new HashMap<String, String>();

			// userID, createTime and ecID are sent as empty strings, and isDefault is sent as "1".
			// Only the device type, brand, model, app and system versions and the push token carry
			// real values.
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

			// new JSONObject(Map) copies the map entries, and toString turns them into a single
			// JSON text sent as the one userEquMap parameter. The source is a HashMap, so the key
			// order in that text does not follow the put order above.
			JSONObject dataObj = new JSONObject(squareMap); 
			params.add(new BasicNameValuePair("userEquMap", dataObj.toString()));
		}
		
		String json = null;
		if (!NetBackTestJsonController.isB_DEBUG()) {
			// Sent by GET to getUserInfo under /users/. Debug mode returns the canned getUserInfo
			// reply.
			json = mServerAdapter.invokeServerGet("/users/", "getUserInfo", params);
		} else {
			json = jsonController.getUserInfo();
		}

		JSONObject jsonData = new JSONObject(json);
		// LoginUserEntity.parse is the variant that takes the context. getEmpProjectList uses
		// parseUseData, which does not.
		LoginUserEntity entityResult = LoginUserEntity.parse(jsonData, mContext);
		if (entityResult instanceof LoginUserEntity) {
			netResult.status = ConstantUtil.STATUS_SUCCESS;
			netResult.data = entityResult;
		} else {
			netResult.status = ConstantUtil.STATUS_FAILD;
		}

		return netResult;
	}
	
	
	/**
	 * 上传信鸽token
	 */
	public NetResult uploadXGToken() throws Exception {
		NetResult netResult = new NetResult();

		NetBackTestJsonController jsonController = new NetBackTestJsonController(
				mContext);
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

		// The access token is always sent. userEquMap is added only when a push token is stored,
		// so without one this POST carries the token alone.
		params.add(new BasicNameValuePair("access_token", LoginStoreUtil.getAccessToken(mContext)));
		
		if( !TextUtil.isNull(LoginStoreUtil.getXGToken(mContext))){ //推送信息

			Map<String, String> squareMap = new HashMap<String, String>();

			squareMap.put("userID", "");
			squareMap.put("createTime", "");
			// The field values match getUserInfo's map: blank ids, isDefault "1", and device
			// details from AppSystemUtil.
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
			// Sent by POST to bindUserEquMap under /users/. Only the result block of the reply is
			// parsed.
			json = mServerAdapter.invokeServerPost("/users/", "bindUserEquMap", params);
		} else {
			json = jsonController.getDefaultResult();
		}

		JSONObject jsonData = new JSONObject(json);
		BaseEntity.ResultEntity entityResult = BaseEntity.ResultEntity
				.parse(jsonData);
		if (entityResult instanceof BaseEntity.ResultEntity) {
			netResult.status = ConstantUtil.STATUS_SUCCESS;
			netResult.data = entityResult;
		} else {
			netResult.status = ConstantUtil.STATUS_FAILD;
		}

		return netResult;
	}
	
    
	private boolean hasNextPage(int pageIndex, String data) {
		// Integer.valueOf parses the page count from text. It throws NumberFormatException for
		// anything that is not a whole number, including null or empty text. A count of -1 means
		// no total is known and returns false.
		if (Integer.valueOf(data) == -1) { // 最大页码数
			return false;
		}
		// Otherwise a next page exists only while pageIndex is below the count. For data "3",
		// pageIndex 2 gives true and pageIndex 3 gives false.
		return pageIndex < Integer.valueOf(data);
	}

	/**
	 * 验证手机号并注册
	 */
	public NetResult validateAndRegisterPhone(String number,String password, String code)
			throws Exception {
		NetResult netResult = new NetResult();

		NetBackTestJsonController jsonController = new NetBackTestJsonController(
				mContext);
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("number", number));
		// loginSource is always sent as "app" for this client.
		params.add(new BasicNameValuePair("loginSource", "app"));

		// The auth text is built exactly as in findPwd: the password, a fixed separator and the
		// timestamp, encoded as Base64.
		String data = password + "_wojiacloud_" + this.getTime_hhmmssmmm();
		String auth = NetBase64Util.getBase64(data);

		// These are the same two branches as findPwd and login. When extractedRSA is true, only
		// the getPsw output is sent as auth. Otherwise the Base64 auth is sent together with an
		// MD5 digest of the password.
		if (PublicKeyUtil.extractedRSA(mContext)) {
			auth = PublicKeyUtil.getPsw(mContext, auth);
			params.add(new BasicNameValuePair("auth", auth));
		} else
		{
			params.add(new BasicNameValuePair("auth", auth));
			params.add(new BasicNameValuePair("password", NetMD5Utils.getMD5Code(password)));
		}
		params.add(new BasicNameValuePair("code", code));
		// The WeChat fields and loginType are sent as empty strings, so the server receives these
		// keys with no values.
		params.add(new BasicNameValuePair("wxOpenId", ""));
		params.add(new BasicNameValuePair("unionId", ""));
		params.add(new BasicNameValuePair("wxAccessToken", ""));
		params.add(new BasicNameValuePair("loginType", ""));

		String json = null;
		if (!NetBackTestJsonController.isB_DEBUG()) {



			// extractedRSA chooses between /users/v1/ and /users/ for the validateAndRegisterPhone
			// action. login uses the same pair of paths.
			json = mServerAdapter.invokeServerPost(PublicKeyUtil.extractedRSA(mContext)
					? "/users/v1/"
					: "/users/", "validateAndRegisterPhone",
					params);
		} else {
			// Debug mode reuses the canned login reply, because this call is also parsed as a
			// LoginEntity.
			json = jsonController.login();
		}

		JSONObject jsonData = new JSONObject(json);
		// A successful registration gives the same LoginEntity shape as a password login, parsed
		// with the context.
		LoginEntity entityResult = LoginEntity.parse(jsonData,mContext);
		if (entityResult instanceof LoginEntity) {
			netResult.status = ConstantUtil.STATUS_SUCCESS;
			netResult.data = entityResult;
		} else {
			netResult.status = ConstantUtil.STATUS_FAILD;
		}

		return netResult;
	}

	/**
	 * 检测账号是否在我家云平台注册
	 */
	public NetResult chkAccount(String number) throws Exception {
		NetResult netResult = new NetResult();

		NetBackTestJsonController jsonController = new NetBackTestJsonController(
				mContext);
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		// Only the phone number is sent, with no access token, so the check can run before login.
		params.add(new BasicNameValuePair("number", number));

		String json = null;
		if (!NetBackTestJsonController.isB_DEBUG()) {
			// Sent by GET to chkAccountInOwnerCloud under /users/. Debug mode returns the canned
			// chkAccount reply.
			json = mServerAdapter.invokeServerGet("/users/",
					"chkAccountInOwnerCloud", params);
		} else {
			json = jsonController.chkAccount();
		}

		JSONObject jsonData = new JSONObject(json);
		// The answer is read from the result block alone. No entity beyond ResultEntity is built.
		BaseEntity.ResultEntity entityResult = BaseEntity.ResultEntity
				.parse(jsonData);
		if (entityResult instanceof BaseEntity.ResultEntity) {
			netResult.status = ConstantUtil.STATUS_SUCCESS;
			netResult.data = entityResult;
		} else {
			netResult.status = ConstantUtil.STATUS_FAILD;
		}

		return netResult;
	}


	/**
	 * 登录
	 */
	public NetResult login(String number, String password) throws Exception{
		// A plain password login passes empty WeChat fields and loginType "1" to the six-argument
		// overload.
		return this.login(number, password,"","","","1");
	}
	
	/**
	 * 登录
	 */
	public NetResult login(String number, String password, String wxOpenId, String unionId, String wxAccessToken, String loginType)
			throws Exception {
		NetResult netResult = new NetResult();
		NetBackTestJsonController jsonController = new NetBackTestJsonController(
				mContext);
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

		// Only number and the auth fields are put in the request. wxOpenId, unionId, wxAccessToken
		// and loginType are accepted but not added to params, so both login overloads send the
		// same request.
		params.add(new BasicNameValuePair("number", number));

		// The auth text is built as in findPwd: the password, a fixed separator and
		// getTime_hhmmssmmm, encoded as Base64 on the next line.
		String data = password + "_wojiacloud_" + this.getTime_hhmmssmmm();
		String auth = NetBase64Util.getBase64(data);
		// When extractedRSA is true, only the getPsw result is sent as auth. Otherwise both the
		// Base64 auth and an MD5 digest of the password are sent.
		if (PublicKeyUtil.extractedRSA(mContext)) {
			auth = PublicKeyUtil.getPsw(mContext, auth);
			params.add(new BasicNameValuePair("auth", auth));
		} else {
			params.add(new BasicNameValuePair("auth", auth));
			params.add(new BasicNameValuePair("password", NetMD5Utils.getMD5Code(password)));
		}
		
		
		String json = null;
		if (!NetBackTestJsonController.isB_DEBUG()) {
			// newLogin is called under /users/v1/ when extractedRSA is true, and under /users/
			// otherwise.
			json = mServerAdapter.invokeServerPost(PublicKeyUtil.extractedRSA(mContext)
					? "/users/v1/"
					: "/users/", "newLogin", params);
		} else {
			json = jsonController.login();
		}

		JSONObject jsonData = new JSONObject(json);
		// LoginEntity.parse receives the context as well as the JSON. getUserByThirdID and
		// validateAndRegisterPhone use the same parser.
		LoginEntity entityResult = LoginEntity.parse(jsonData,mContext);
		if (entityResult instanceof LoginEntity) {
			netResult.status = ConstantUtil.STATUS_SUCCESS;
			netResult.data = entityResult;
		} else {
			netResult.status = ConstantUtil.STATUS_FAILD;
		}

		return netResult;
	}

	/**
	 * 发送手机验证码
	 */
	public NetResult sendPhoneVcode(String number, String type)
			throws Exception {
		NetResult netResult = new NetResult();

		NetBackTestJsonController jsonController = new NetBackTestJsonController(
				mContext);
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("number", number));
		// The access token is added even though this call may run before login. Whatever
		// LoginStoreUtil returns at that moment is sent.
		params.add(new BasicNameValuePair("access_token", LoginStoreUtil
				.getAccessToken(mContext)));
		// type is passed through unchanged so the server can tell which flow the code is for. It
		// is not checked here.
		params.add(new BasicNameValuePair("type", type));

		String json = null;
		if (!NetBackTestJsonController.isB_DEBUG()) {

			// Sent by POST to sendPhoneVcode. Debug mode returns the canned sendCode reply, which
			// several timestamp calls further down also reuse.
			json = mServerAdapter.invokeServerPost("/users/",
					"sendPhoneVcode", params);
		} else {
			json = jsonController.sendCode();
		}

		JSONObject jsonData = new JSONObject(json);
		BaseEntity.ResultEntity entityResult = BaseEntity.ResultEntity
				.parse(jsonData);
		if (entityResult instanceof BaseEntity.ResultEntity) {
			netResult.status = ConstantUtil.STATUS_SUCCESS;
			netResult.data = entityResult;
		} else {
			netResult.status = ConstantUtil.STATUS_FAILD;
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
		// This runs the same two parsers as getPermissionList: parseV2 for the menu list, then
		// ServiceVectorListEntity.parse for the vector list. Cached and live results therefore
		// have the same shape.
		ServiceMenuListEntity entityResult = ServiceMenuListEntity.parseV2(
				jsonData, mContext);
		if (entityResult instanceof ServiceMenuListEntity) {
			netResult.status = ConstantUtil.STATUS_SUCCESS;
			ServiceVectorListEntity entity = ServiceVectorListEntity.parse(
					mContext, entityResult);
			// The vector list does not pick up the result block from the menu list on its own, so
			// the block is copied across by hand.
			entity.resultEntity = entityResult.resultEntity;
			netResult.data = entity;
		} else {
			netResult.status = ConstantUtil.STATUS_FAILD;
		}

		return netResult;
	}

	/**
	 * 获取权限
	 */
	public NetResult getPermissionList() throws Exception {
		NetResult netResult = new NetResult();
		NetBackTestJsonController jsonController = new NetBackTestJsonController(
				mContext);
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("access_token", LoginStoreUtil
				.getAccessToken(mContext)));

		String json = null;
		if (!NetBackTestJsonController.isB_DEBUG()) {
			// Sent by GET to getPermissionList under /system/. Debug mode returns the canned
			// permission reply.
			json = mServerAdapter.invokeServerGet("/system/",
					"getPermissionList", params);
		} else {
			json = jsonController.getPermissionList();
		}

		// Both spacings of a null "data" become an empty object before saving. The cached copy is
		// therefore already normalised when getCachePermissionList rereads it.
		json= json.replace("\"data\": null", "\"data\":{}").replace("\"data\":null", "\"data\":{}");
		// The text is cached before parsing, so it is written even if the parse below throws or
		// returns null.
		ServiceVectorUtil.saveCacheJson(mContext, json);
		JSONObject jsonData = new JSONObject(json);
		// parseV2 reads the menu list here. ServiceVectorListEntity.parse then builds the vector
		// list from it.
		ServiceMenuListEntity entityResult = ServiceMenuListEntity.parseV2(
				jsonData, mContext);
		if (entityResult instanceof ServiceMenuListEntity) {
			netResult.status = ConstantUtil.STATUS_SUCCESS;
			ServiceVectorListEntity entity2 = ServiceVectorListEntity.parse(
					mContext, entityResult);
			// The result block is copied from the menu entity for callers that read it from the
			// vector entity.
			entity2.resultEntity = entityResult.resultEntity;
			netResult.data = entity2;
		} else {
			netResult.status = ConstantUtil.STATUS_FAILD;
		}

		return netResult;
	}

	/**
	 * 获取缓存的权限分组
	 */
	public NetResult getCacheGroupPermissionList() throws Exception {
		NetResult netResult = new NetResult();
		// Reads the text saved by getGroupPermissionList through saveCacheGroupJson. This cache is
		// separate from the one that getCachePermissionList reads.
		String json = ServiceVectorUtil.getCacheGroupJson(mContext);
		JSONObject jsonData = new JSONObject(json);
		// This uses parseV3 with ServiceVectorListEntity.parseV2, the pair used by
		// getGroupPermissionList. It does not use the parseV2 and parse pair of the plain
		// permission calls.
		ServiceMenuListEntity entityResult = ServiceMenuListEntity.parseV3(jsonData, mContext);
		if (entityResult instanceof ServiceMenuListEntity) {
			netResult.status = ConstantUtil.STATUS_SUCCESS;
			ServiceVectorListEntity entity = ServiceVectorListEntity.parseV2(mContext, entityResult);
			entity.resultEntity = entityResult.resultEntity;
			netResult.data = entity;
		} else {
			netResult.status = ConstantUtil.STATUS_FAILD;
		}
		
		return netResult;
	}

    /**
     * 获取权限列表
     */
    public NetResult getGroupPermissionList() throws Exception {
        NetResult result = new NetResult();
        NetBackTestJsonController backTestJsonController = new NetBackTestJsonController(mContext);

        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("access_token", LoginStoreUtil.getAccessToken(mContext)));
	    // scope is always sent as "4". getHomePageCountInfo sends the same value.
	    params.add(new BasicNameValuePair("scope","4"));
        String content;
        // While the debug flag is on, canned JSON replaces the server call, so everything after
        // this branch runs unchanged on either source.
        if (NetBackTestJsonController.isB_DEBUG()) {
            content = backTestJsonController.getGroupPermissionList();
        } else {
            content = mServerAdapter.invokeServerGet("/system/", "getGroupPermissionList", params);
        }
        // 空 data 替换为空对象
        String repleaceContent = content.replace("\"data\": null", "\"data\":{}");
        repleaceContent = repleaceContent.replace("\"data\":null", "\"data\":{}" );
        // The normalised text is cached before parsing, so the cache is written even when parsing
        // later throws or returns null.
        ServiceVectorUtil.saveCacheGroupJson(mContext,repleaceContent);
        ServiceMenuListEntity serviceMenuListEntity = ServiceMenuListEntity.parseV3(
                new JSONObject(repleaceContent),mContext);
        // instanceof is false for null, so this branch is effectively the null check on the parse
        // result.
        if (serviceMenuListEntity instanceof ServiceMenuListEntity) {
            result.status = ConstantUtil.STATUS_SUCCESS;
            ServiceVectorListEntity serviceVectorListEntity = ServiceVectorListEntity.parseV2(mContext, serviceMenuListEntity);
            // The vector list is built from the menu list and does not carry its result block, so
            // that block is copied over here for callers that read it.
            serviceVectorListEntity.resultEntity = serviceMenuListEntity.resultEntity;
            result.data = serviceVectorListEntity;
        } else {
            result.status = ConstantUtil.STATUS_FAILD;
        }
        return result;
    }
    /**
     * 获取常用应用列表（始终使用本地测试数据）
     */
    public NetResult getOftenUsedApplication() throws Exception {
        NetResult result = new NetResult();
        NetBackTestJsonController backTestJsonController = new NetBackTestJsonController(mContext);

        // The token pair is built but never sent, because this method never calls the server.
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("access_token", LoginStoreUtil.getAccessToken(mContext)));

        String content = backTestJsonController.getOftenUsedApplication();
        // This list uses ServiceMenuListEntity.parse and ServiceVectorListEntity.parse, not the V2
        // or V3 parsers used by the permission calls. Nothing is cached.
        ServiceMenuListEntity serviceMenuListEntity = ServiceMenuListEntity.parse(
                new JSONObject(content),mContext);
        if (serviceMenuListEntity instanceof ServiceMenuListEntity) {
            result.status = ConstantUtil.STATUS_SUCCESS;
            ServiceVectorListEntity serviceVectorListEntity = ServiceVectorListEntity.parse(mContext, serviceMenuListEntity);
            serviceVectorListEntity.resultEntity = serviceMenuListEntity.resultEntity;
            result.data = serviceVectorListEntity;
        } else {
            result.status = ConstantUtil.STATUS_FAILD;
        }
        return result;
    }

    /**
     * 获取待办工单数量
     */
    public NetResult getWorkOrderCount() throws Exception {
        NetResult result = new NetResult();
        NetBackTestJsonController backTestJsonController = new NetBackTestJsonController(mContext);

        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("access_token", LoginStoreUtil.getAccessToken(mContext)));
        // ecId, userId and projectId are read from the stored login at call time. They tell the
        // server whose work orders to count.
        params.add(new BasicNameValuePair("ecId",LoginStoreUtil.getEcId(mContext)));
        params.add(new BasicNameValuePair("userId",LoginStoreUtil.getCustomerId(mContext)));
        params.add(new BasicNameValuePair("projectId",LoginStoreUtil.getProjectId(mContext)));
        // current is 1 and rowCount is -1, the same pair the other list calls send when they ask
        // for one unpaged request.
        params.add(new BasicNameValuePair("current","1"));
        params.add(new BasicNameValuePair("rowCount","-1"));

        String content;
        if (NetBackTestJsonController.isB_DEBUG()) {
            content = backTestJsonController.getWorkOrderCount();
        } else {
            // Sent by GET to getWorkOrderCount under /workorders/api/. Debug mode returns the
            // canned count.
            content = mServerAdapter.invokeServerGet("/workorders/api/", "getWorkOrderCount", params);
        }

        // WorkOrderCountEntity.parse takes only the JSON object, with no null-data rewrite
        // beforehand.
        WorkOrderCountEntity workOrderCountEntity = WorkOrderCountEntity.parse(
                new JSONObject(content));
        if (workOrderCountEntity instanceof WorkOrderCountEntity) {
            result.status = ConstantUtil.STATUS_SUCCESS;
            result.data = workOrderCountEntity;
        } else {
            result.status = ConstantUtil.STATUS_FAILD;
        }
        return result;
    }

    /**
     * 获取当前员工的工程项目列表
     */
    public NetResult getEmpProjectList() throws Exception {
        NetResult result = new NetResult();
        NetBackTestJsonController backTestJsonController = new NetBackTestJsonController(mContext);

        List<NameValuePair> params = new ArrayList<>();
        // Only the access token is sent. The server works out the employee from it.
        params.add(new BasicNameValuePair("access_token", LoginStoreUtil.getAccessToken(mContext)));
        String content;
        if (NetBackTestJsonController.isB_DEBUG()) {
            content = backTestJsonController.getEmpProjectList();
        } else {
            content = mServerAdapter.invokeServerGet("/projects/", "getEmpProjectList", params);
        }

        // parseUseData is a different LoginUserEntity parser from the one getUserInfo uses, and it
        // takes no context.
        LoginUserEntity currUserEntity = LoginUserEntity.parseUseData(
                new JSONObject(content));
        if (currUserEntity instanceof LoginUserEntity) {
            result.status = ConstantUtil.STATUS_SUCCESS;
            result.data = currUserEntity;
        } else {
            result.status = ConstantUtil.STATUS_FAILD;
        }
        return result;
    }

    /**
     * 获取该employeeID的组织及工程项目
     */
    public NetResult getOrgUnitsProjectsByEmployeeID() throws Exception {
        NetResult result = new NetResult();
        NetBackTestJsonController backTestJsonController = new NetBackTestJsonController(mContext);

        List<NameValuePair> params = new ArrayList<>();
        // No employee id is added despite the action name. Only the access token is sent.
        params.add(new BasicNameValuePair("access_token", LoginStoreUtil.getAccessToken(mContext)));
        String content;
        if (NetBackTestJsonController.isB_DEBUG()) {
            content = backTestJsonController.getOrgUnitsProjectsByEmployeeID();
        } else {
            content = mServerAdapter.invokeServerGet("/projects/", "getOrgUnitsProjectsByEmployeeID", params);
        }

        // OrgUnitListEntity.parse builds the organisation and project list, taking the JSON alone.
        OrgUnitListEntity currUserEntity = OrgUnitListEntity.parse(
                new JSONObject(content));
        if (currUserEntity instanceof OrgUnitListEntity) {
            result.status = ConstantUtil.STATUS_SUCCESS;
            result.data = currUserEntity;
        } else {
            result.status = ConstantUtil.STATUS_FAILD;
        }
        return result;
    }

    /**
     * 切换工程项目
     *
     * @param projectId 工程项目ID
     */
    public NetResult switchProject(String projectId) throws Exception {
        NetResult result = new NetResult();
        NetBackTestJsonController backTestJsonController = new NetBackTestJsonController(mContext);

        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("access_token", LoginStoreUtil.getAccessToken(mContext)));
        // The key is "projectID" with an upper-case "ID", while the list queries send the stored
        // project as "projectId".
        params.add(new BasicNameValuePair("projectID", projectId));
        String content;
        if (NetBackTestJsonController.isB_DEBUG()) {
            content = backTestJsonController.switchProject();
        } else {
            // Sent by POST, because this changes the user's current project on the server.
            content = mServerAdapter.invokeServerPost("/projects/", "switchProject", params);
        }
        // The parser also receives the context.
        SwitchProjectEntity switchProjectEntity = SwitchProjectEntity.parse(new JSONObject(content), mContext);
        if (switchProjectEntity instanceof SwitchProjectEntity) {
            result.status = ConstantUtil.STATUS_SUCCESS;
            result.data = switchProjectEntity;
        } else {
            result.status = ConstantUtil.STATUS_FAILD;
        }
        return result;
    }

    /**
     * 获取设备巡检类型
     */
    public NetResult getInspectionTypeList() throws Exception {
        NetResult netResult = new NetResult();
        NetBackTestJsonController backTestJsonController = new NetBackTestJsonController(mContext);

        List<NameValuePair> params = new ArrayList<>();
        // The first page with rowCount -1 asks for every type in one reply.
        params.add(new BasicNameValuePair("current", "1"));
        params.add(new BasicNameValuePair("rowCount", "-1"));
        params.add(new BasicNameValuePair("access_token", LoginStoreUtil.getAccessToken(mContext)));

        String content;
        if (NetBackTestJsonController.isB_DEBUG()) {
            content = backTestJsonController.getInspectionTypeList();
        } else {
            // Sent by GET to getEquipmentTypeList under /api/equipInspections/.
            content = mServerAdapter.invokeServerGet("/api/equipInspections/", "getEquipmentTypeList", params);
        }
        // 空 data 替换为空对象
        String repleaceContent = content.replace("\"data\": null", "\"data\":{}");
        repleaceContent = repleaceContent.replace("\"data\":null", "\"data\":{}");

        // The reply is parsed by the entity's own org.json parser, which also takes the context,
        // and not by fastjson.
        InspectionEquipmentTypeListEntity inspectionEquipmentTypeListEntity = InspectionEquipmentTypeListEntity.parse(
                new JSONObject(repleaceContent),mContext);
        if (inspectionEquipmentTypeListEntity instanceof InspectionEquipmentTypeListEntity) {
            netResult.status = ConstantUtil.STATUS_SUCCESS;
            netResult.data = inspectionEquipmentTypeListEntity;
        } else {
            netResult.status = ConstantUtil.STATUS_FAILD;
        }
        return netResult;
    }

    /**
     * 获取设备保养类型
     */
    public NetResult getMaintenanceTypeList() throws Exception {
        NetResult netResult = new NetResult();
        NetBackTestJsonController backTestJsonController = new NetBackTestJsonController(mContext);

        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("current", "1"));
        params.add(new BasicNameValuePair("rowCount", "-1"));
        params.add(new BasicNameValuePair("access_token", LoginStoreUtil.getAccessToken(mContext)));

        String content;
        if (NetBackTestJsonController.isB_DEBUG()) {
            content = backTestJsonController.getMaintenanceTypeList();
        } else {
            // The maintenance action is getEquipmentType, under /api/equMaintenance/. The
            // inspection variant uses getEquipmentTypeList instead.
            content = mServerAdapter.invokeServerGet("/api/equMaintenance/", "getEquipmentType", params);
        }
        // 空 data 替换为空对象
        String repleaceContent = content.replace("\"data\": null", "\"data\":{}");
        repleaceContent = repleaceContent.replace("\"data\":null", "\"data\":{}");

        // MaintenanceEquipmentTypeListEntity.parse takes only the JSON object, unlike the
        // inspection type parser, which also takes the context.
        MaintenanceEquipmentTypeListEntity maintenanceEquipmentTypeListEntity = MaintenanceEquipmentTypeListEntity.parse(new JSONObject(repleaceContent));
        if (maintenanceEquipmentTypeListEntity instanceof MaintenanceEquipmentTypeListEntity){
            netResult.status = ConstantUtil.STATUS_SUCCESS;
            netResult.data = maintenanceEquipmentTypeListEntity;
        }else{
            netResult.status = ConstantUtil.STATUS_FAILD;
        }
        return netResult;
    }

    /**
     * 获取设备巡检列表
     */
    public NetResult getInspectionEquipmentList(String type,String currTime,String status) throws Exception {
        NetResult netResult = new NetResult();
        NetBackTestJsonController backTestJsonController = new NetBackTestJsonController(mContext);
        InspectionEquipmentListResponse inspectionEquipmentListResponse;
        List<NameValuePair> params = new ArrayList<>();
        // The same bigSize 200 and smallSize 137 pair is sent by every equipment list call in this
        // class.
        params.add(new BasicNameValuePair("bigSize", "200"));
        params.add(new BasicNameValuePair("smallSize", "137"));
        params.add(new BasicNameValuePair("current", "1"));
        params.add(new BasicNameValuePair("rowCount", "-1"));
        // currTime and status are passed through unchanged from the caller. Nothing here checks or
        // formats them.
        params.add(new BasicNameValuePair("currTime", currTime));
        params.add(new BasicNameValuePair("status", status));
        // userId, projectId and ecId are read from the stored login each time this runs.
        params.add(new BasicNameValuePair("userId", LoginStoreUtil.getCustomerId(mContext)));
        params.add(new BasicNameValuePair("projectId",LoginStoreUtil.getProjectId(mContext)));
        params.add(new BasicNameValuePair("ecId", LoginStoreUtil.getEcId(mContext)));
        params.add(new BasicNameValuePair("access_token", LoginStoreUtil.getAccessToken(mContext)));
        // equTypeID limits the list to one equipment type, and the rows are later stamped with
        // this same value.
        params.add(new BasicNameValuePair("equTypeID", type));

        String content;
        if (NetBackTestJsonController.isB_DEBUG()) {
            content = backTestJsonController.getInspectionEquipmentList();
        } else {
            content = mServerAdapter.invokeServerGet("/api/equipInspections/", "equipInspectionListByEquType", params);
        }
        // 空 data 替换为空对象
        String repleaceContent = content.replace("\"data\": null", "\"data\":{}");
        String mergeContent = repleaceContent.replace("\"data\":null", "\"data\":{}");
        // Unlike the callers above, these responses go through fastjson into a typed response
        // class; the text must hold valid JSON or parseObject throws.
        inspectionEquipmentListResponse = JSON.parseObject(mergeContent, InspectionEquipmentListResponse.class);
        InspectionEquipmentListEntity data = inspectionEquipmentListResponse.getData();
        // A missing data field leaves getData null, and instanceof then routes to status 0. Rows
        // are iterated without a null check, so a data object with no rows field throws here.
        if (data instanceof InspectionEquipmentListEntity){
            netResult.status = ConstantUtil.STATUS_SUCCESS;
            //子项
            for (InspectionEquipmentListEntity.InspectionEquipmentEntity entity : data.rows){
                // fastjson may already have filled equTypeID from the reply. This loop overwrites
                // it with the requested type on every row, so each row carries the type it was
                // fetched for.
                entity.equTypeID = type;
            }
            // data holds the whole entity, not only its rows, so callers read rows and any other
            // fields from it.
            netResult.data = data;
        }else{
            netResult.status = ConstantUtil.STATUS_FAILD;
        }
        return netResult;
    }

    /**
     * 分页获取设备巡检及项目
     * @param type 设备类型ID
     * @param currTime 当前时间
     * @param status 状态
     * @param currPage 页码
     */
    public NetResult getInspectionEquipmentAndProjectList(String type, String currTime, String status, int
                                                          currPage) throws Exception {
        NetResult netResult = new NetResult();
        NetBackTestJsonController backTestJsonController = new NetBackTestJsonController(mContext);
        InspectionEquipmentListResponse inspectionEquipmentListResponse;
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("bigSize", "200"));
        params.add(new BasicNameValuePair("smallSize", "137"));
        // Unlike getInspectionEquipmentList, the caller's page number is sent as current with
        // rowCount "20". The server therefore returns one page of twenty rows per call; for
        // example, currPage 3 is sent as "3".
        params.add(new BasicNameValuePair("current", String.valueOf(currPage)));
        params.add(new BasicNameValuePair("rowCount", "20"));
        params.add(new BasicNameValuePair("currTime", currTime));
        params.add(new BasicNameValuePair("status", status));
        params.add(new BasicNameValuePair("userId", LoginStoreUtil.getCustomerId(mContext)));
        params.add(new BasicNameValuePair("projectId",LoginStoreUtil.getProjectId(mContext)));
        params.add(new BasicNameValuePair("ecId", LoginStoreUtil.getEcId(mContext)));
        params.add(new BasicNameValuePair("access_token", LoginStoreUtil.getAccessToken(mContext)));
        params.add(new BasicNameValuePair("equTypeID", type));

        String content;
        if (NetBackTestJsonController.isB_DEBUG()) {
            content = backTestJsonController.getInspectionEquipmentAndProjectList();
        } else {
            // Sent by GET to getInspectEquipmentAndProjectListByEquType, whose rows carry their
            // projects.
            content = mServerAdapter.invokeServerGet("/api/equipInspections/", "getInspectEquipmentAndProjectListByEquType", params);
        }

        // 空 data 替换为空对象
        String repleaceContent = content.replace("\"data\": null", "\"data\":{}");
        String mergeContent = repleaceContent.replace("\"data\":null", "\"data\":{}");
        inspectionEquipmentListResponse = JSON.parseObject(mergeContent, InspectionEquipmentListResponse.class);
        InspectionEquipmentListEntity data = inspectionEquipmentListResponse.getData();
        if (data instanceof InspectionEquipmentListEntity){
            netResult.status = ConstantUtil.STATUS_SUCCESS;
            // The rows are stamped with type in the same way as in getInspectionEquipmentList.
            for (InspectionEquipmentListEntity.InspectionEquipmentEntity entity : data.rows){
                entity.equTypeID = type;
            }
            netResult.data = data;
        }else{
            netResult.status = ConstantUtil.STATUS_FAILD;
        }
        return netResult;
    }

    /**
     * 获取设备保养列表
     */
    public NetResult getMaintenanceEquipmentList(String type,String planDate ,String status) throws Exception {
        NetResult netResult = new NetResult();
        NetBackTestJsonController backTestJsonController = new NetBackTestJsonController(mContext);
        MaintenanceEquipmentListResponse maintenanceEquipmentListResponse;
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("bigSize", "200"));
        params.add(new BasicNameValuePair("smallSize", "137"));
        params.add(new BasicNameValuePair("current", "1"));
        params.add(new BasicNameValuePair("rowCount", "-1"));
        // planDate is sent where the inspection lists send currTime.
        params.add(new BasicNameValuePair("planDate", planDate));
        params.add(new BasicNameValuePair("status", status));
        params.add(new BasicNameValuePair("userId", LoginStoreUtil.getCustomerId(mContext)));
        params.add(new BasicNameValuePair("projectId",LoginStoreUtil.getProjectId(mContext)));
        params.add(new BasicNameValuePair("ecId", LoginStoreUtil.getEcId(mContext)));
        params.add(new BasicNameValuePair("access_token", LoginStoreUtil.getAccessToken(mContext)));
        params.add(new BasicNameValuePair("equTypeID", type));


        String content;
        if (NetBackTestJsonController.isB_DEBUG()) {
            content = backTestJsonController.getMaintenanceEquipmentList();
        } else {
            // Sent by GET to getEquipmentListByEquType under /api/equMaintenance/.
            content = mServerAdapter.invokeServerGet("/api/equMaintenance/", "getEquipmentListByEquType", params);
        }
        // 空 data 替换为空对象
        String repleaceContent = content.replace("\"data\": null", "\"data\":{}");
        String mergeContent = repleaceContent.replace("\"data\":null", "\"data\":{}");
        maintenanceEquipmentListResponse = JSON.parseObject(mergeContent, MaintenanceEquipmentListResponse.class);
        MaintenanceEquipmentListEntity data = maintenanceEquipmentListResponse.getData();
        if (data instanceof MaintenanceEquipmentListEntity){
            netResult.status = ConstantUtil.STATUS_SUCCESS;
            // Rows are stamped with the requested type, as in the inspection lists.
            for (MaintenanceEquipmentListEntity.MaintenanceEquipmentEntity entity : data.rows){
                entity.equTypeID = type;
            }
            netResult.data = data;
        }else{
            netResult.status = ConstantUtil.STATUS_FAILD;
        }
        return netResult;
    }

    /**
     * 获取设备保养及保养项目列表
     */
    public NetResult getMaintenanceEquipmentAndProjectList(String type,String planDate ,String status, int currPage) throws Exception {
        NetResult netResult = new NetResult();
        NetBackTestJsonController backTestJsonController = new NetBackTestJsonController(mContext);
        MaintenanceEquipmentListResponse maintenanceEquipmentListResponse;
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("bigSize", "200"));
        params.add(new BasicNameValuePair("smallSize", "137"));
        // currPage and rowCount "20" page the result on the server, as in the inspection variant.
        params.add(new BasicNameValuePair("current", String.valueOf(currPage)));
        params.add(new BasicNameValuePair("rowCount", "20"));
        params.add(new BasicNameValuePair("planDate", planDate));
        params.add(new BasicNameValuePair("status", status));
        params.add(new BasicNameValuePair("userId", LoginStoreUtil.getCustomerId(mContext)));
        params.add(new BasicNameValuePair("projectId",LoginStoreUtil.getProjectId(mContext)));
        params.add(new BasicNameValuePair("ecId", LoginStoreUtil.getEcId(mContext)));
        params.add(new BasicNameValuePair("access_token", LoginStoreUtil.getAccessToken(mContext)));
        params.add(new BasicNameValuePair("equTypeID", type));


        String content;
        if (NetBackTestJsonController.isB_DEBUG()) {
            content = backTestJsonController.getMaintenanceEquipmentAndProjectList();
        } else {
            // getEquipmentAndEqupartListByEquType returns the equipment with its parts. The reply
            // is parsed into the same response class as the plain maintenance list.
            content = mServerAdapter.invokeServerGet("/api/equMaintenance/", "getEquipmentAndEqupartListByEquType", params);
        }

        // 空 data 替换为空对象
        String repleaceContent = content.replace("\"data\": null", "\"data\":{}");
        String mergeContent = repleaceContent.replace("\"data\":null", "\"data\":{}");
        maintenanceEquipmentListResponse = JSON.parseObject(mergeContent, MaintenanceEquipmentListResponse.class);
        MaintenanceEquipmentListEntity data = maintenanceEquipmentListResponse.getData();
        if (data instanceof MaintenanceEquipmentListEntity){
            netResult.status = ConstantUtil.STATUS_SUCCESS;
            // The rows are stamped with the requested type here as well, overwriting any parsed
            // value.
            for (MaintenanceEquipmentListEntity.MaintenanceEquipmentEntity entity : data.rows){
                entity.equTypeID = type;
            }
            netResult.data = data;
        }else{
            netResult.status = ConstantUtil.STATUS_FAILD;
        }
        return netResult;
    }


    /**
     * 设备巡检(或项目)保存
     */
    public NetResult editSavaProject(String id, String status, String isMai,
                                     String description, String urlList, String currTime,String equCheckResult) throws Exception {
        NetResult netResult = new NetResult();
        NetBackTestJsonController backTestJsonController = new NetBackTestJsonController(mContext);
        List<NameValuePair> params = new ArrayList<>();
        // id names the record being saved. status, isMai, description and urlList are sent exactly
        // as the caller gives them.
        params.add(new BasicNameValuePair("id", id));
        params.add(new BasicNameValuePair("status", status));
        params.add(new BasicNameValuePair("isMai", isMai));
        params.add(new BasicNameValuePair("description", description));
        // urlList is sent as one string, so any list of image addresses must already be joined
        // into a single text by the caller.
        params.add(new BasicNameValuePair("urlList", urlList));
        params.add(new BasicNameValuePair("currTime", currTime));
        // The stored user, project, enterprise and token values are added after the caller's own
        // fields.
        params.add(new BasicNameValuePair("userId", LoginStoreUtil.getCustomerId(mContext)));
        params.add(new BasicNameValuePair("projectId", LoginStoreUtil.getProjectId(mContext)));
        params.add(new BasicNameValuePair("ecId", LoginStoreUtil.getEcId(mContext)));
        params.add(new BasicNameValuePair("access_token", LoginStoreUtil.getAccessToken(mContext)));
        // equCheckResult is sent only when it is non-null and non-empty, so an empty value leaves
        // the server field unset rather than blank.
        if (!TextUtils.isEmpty(equCheckResult)){
            params.add(new BasicNameValuePair("equCheckResult", equCheckResult));
        }

        String content;
        if (NetBackTestJsonController.isB_DEBUG()) {
            // In debug mode a generic canned result is returned in place of the POST.
            content = backTestJsonController.getDefaultResult();
        } else {
            content = mServerAdapter.invokeServerPost("/api/equipInspections/", "editSavaProject", params);
        }
        // 空 data 替换为空对象
        String repleaceContent = content.replace("\"data\": null", "\"data\":{}");
        String mergeContent = repleaceContent.replace("\"data\":null", "\"data\":{}");

        // Only the result block is parsed, because the reply is read only for success or failure.
        BaseEntity.ResultEntity resultEntity = BaseEntity.ResultEntity.parse(new JSONObject(mergeContent));

        if (resultEntity instanceof BaseEntity.ResultEntity){
            netResult.status = ConstantUtil.STATUS_SUCCESS;
            netResult.data = resultEntity;
        }else{
            netResult.status = ConstantUtil.STATUS_FAILD;
        }
        return netResult;
    }

    /**
     * 增加保养记录
     */
    public NetResult addMaintenanceRecord(String emId, String maiPlanId, String equPartId
            , String equId, String equName,String description, String manHaur, String money
            , String isMai, String maiClass, String beforeImgUrl, String afterImgUrl
            , String maiType, String equipHitchTypeID, String createTime) throws Exception {
        NetResult netResult = new NetResult();
        NetBackTestJsonController backTestJsonController = new NetBackTestJsonController(mContext);
        List<NameValuePair> params = new ArrayList<>();
        // Every caller value is sent as given, including empty ones, except maiType. maiType must
        // not be null, because equals is called on it further down.
        params.add(new BasicNameValuePair("emId", emId));
        params.add(new BasicNameValuePair("maiPlanId", maiPlanId));
        params.add(new BasicNameValuePair("equPartId", equPartId));
        params.add(new BasicNameValuePair("equId", equId));
        params.add(new BasicNameValuePair("equName", equName));
        params.add(new BasicNameValuePair("description", description));
        // Sent under the key manHaur, spelled exactly as the parameter.
        params.add(new BasicNameValuePair("manHaur", manHaur));
        params.add(new BasicNameValuePair("money", money));
        // createTime is sent twice, once as performDate, so both dates always match.
        params.add(new BasicNameValuePair("createTime", createTime));
        params.add(new BasicNameValuePair("performDate", createTime));
        params.add(new BasicNameValuePair("isMai", isMai));
        params.add(new BasicNameValuePair("maiClass", maiClass));
        params.add(new BasicNameValuePair("beforeImgUrl", beforeImgUrl));
        params.add(new BasicNameValuePair("afterImgUrl", afterImgUrl));
        // A maiType of "0" leaves the parameter out of the request; any other value is sent as it
        // is.
        if(!maiType.equals("0")){
            params.add(new BasicNameValuePair("maiType",maiType));
        }
        params.add(new BasicNameValuePair("equipHitchTypeID", equipHitchTypeID));
        params.add(new BasicNameValuePair("userId", LoginStoreUtil.getCustomerId(mContext)));
        params.add(new BasicNameValuePair("projectId", LoginStoreUtil.getProjectId(mContext)));
        params.add(new BasicNameValuePair("ecId", LoginStoreUtil.getEcId(mContext)));
        params.add(new BasicNameValuePair("access_token", LoginStoreUtil.getAccessToken(mContext)));

        String content;
        if (NetBackTestJsonController.isB_DEBUG()) {
            content = backTestJsonController.getDefaultResult();
        } else {
            // Sent by POST to addMaintenanceRecord under /api/equMaintenance/. Debug mode returns
            // the shared default result.
            content = mServerAdapter.invokeServerPost("/api/equMaintenance/", "addMaintenanceRecord", params);
        }

        // 空 data 替换为空对象
        String repleaceContent = content.replace("\"data\": null", "\"data\":{}");
        String mergeContent = repleaceContent.replace("\"data\":null", "\"data\":{}");

        // As in editSavaProject, only the result block is parsed, and null gives status 0.
        BaseEntity.ResultEntity resultEntity = BaseEntity.ResultEntity.parse(new JSONObject(mergeContent));

        if (resultEntity instanceof BaseEntity.ResultEntity){
            netResult.status = ConstantUtil.STATUS_SUCCESS;
            netResult.data = resultEntity;
        }else{
            netResult.status = ConstantUtil.STATUS_FAILD;
        }
        return netResult;
    }

    /**
     * 抄表模块数据上传
     */
    public NetResult updateMeterReading(String buildingId, String buildingName,
                                        String unitId, String unitName, String roomId, String roomName,
                                        String thisReading, String lastReading, String isBack, String range,
                                        String ratio, String meterType, String setType, String meterName,
                                        String meterId, String meterDetailId, String headId) throws Exception {
        NetResult result = new NetResult();
        NetBackTestJsonController backTestController = new NetBackTestJsonController(mContext);
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        // The location fields go first, in building, unit and room order, each as an id and a
        // display name. The readings, meter settings and meter ids follow.
        params.add(new BasicNameValuePair("buildingId", buildingId));
        params.add(new BasicNameValuePair("buildingName", buildingName));
        params.add(new BasicNameValuePair("unitId", unitId));
        params.add(new BasicNameValuePair("unitName", unitName));
        params.add(new BasicNameValuePair("roomId", roomId));
        params.add(new BasicNameValuePair("roomName", roomName));
        params.add(new BasicNameValuePair("thisReading", thisReading));
        params.add(new BasicNameValuePair("lastReading", lastReading));
        params.add(new BasicNameValuePair("isBack", isBack));
        params.add(new BasicNameValuePair("range", range));
        params.add(new BasicNameValuePair("ratio", ratio));
        params.add(new BasicNameValuePair("meterType", meterType));
        params.add(new BasicNameValuePair("setType", setType));
        params.add(new BasicNameValuePair("meterName", meterName));
        params.add(new BasicNameValuePair("meterId", meterId));
        params.add(new BasicNameValuePair("meterDetailId", meterDetailId));
        params.add(new BasicNameValuePair("headId",headId));
        // User, project, enterprise and token values are read from the stored login on each call.
        // Calling this before login sends whatever LoginStoreUtil returns at that point.
        params.add(new BasicNameValuePair("userId", LoginStoreUtil.getCustomerId(mContext)));
        params.add(new BasicNameValuePair("projectId", LoginStoreUtil.getProjectId(mContext)));
        params.add(new BasicNameValuePair("ecId", LoginStoreUtil.getEcId(mContext)));
        params.add(new BasicNameValuePair("access_token", LoginStoreUtil.getAccessToken(mContext)));
        // When the debug flag is set, a canned local response replaces the server call. The
        // parameters are still built but are not used on that path.
        String entityString = NetBackTestJsonController.isB_DEBUG()
                ? backTestController.getDefaultResult()
                : mServerAdapter.invokeServerPost("/api/meterReading/", "updateMeterReading", params);
        // Both spacings of a null "data" field are rewritten to an empty object before parsing.
        // This lets the parser always see an object under "data". The first replace covers the
        // form with a space after the colon and the second covers the form without one.
        entityString = entityString.replace("\"data\": null", "\"data\":{}").replace("\"data\":null", "\"data\":{}");
        BaseEntity.ResultEntity entity = BaseEntity.ResultEntity.parse(new JSONObject(entityString));
        // status 2 marks a parsed result and 0 marks a failure. Parse and network exceptions are
        // not caught here; they propagate to the caller through the throws clause.
        if (entity instanceof BaseEntity.ResultEntity) {
            result.status = ConstantUtil.STATUS_SUCCESS;
            result.data = entity;
        } else {
            result.status = ConstantUtil.STATUS_FAILD;
        }
        return result;
    }

    /**
     * 获取楼栋列表
     */
    public NetResult getBuildingList(String meterType) throws Exception {
        NetResult result = new NetResult();
        NetBackTestJsonController backTestController = new NetBackTestJsonController(mContext);
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        // meterType selects which kind of meter the buildings are listed for, and it is passed
        // through unchanged.
        params.add(new BasicNameValuePair("meterType", meterType));
        // The request asks for page 1 with rowCount -1. The same pair is sent by every list query
        // in this class.
        params.add(new BasicNameValuePair("current", "1"));
        params.add(new BasicNameValuePair("rowCount", "-1"));
        params.add(new BasicNameValuePair("userId", LoginStoreUtil.getCustomerId(mContext)));
        params.add(new BasicNameValuePair("projectId", LoginStoreUtil.getProjectId(mContext)));
        params.add(new BasicNameValuePair("ecId", LoginStoreUtil.getEcId(mContext)));
        params.add(new BasicNameValuePair("access_token", LoginStoreUtil.getAccessToken(mContext)));
        // Sent by GET to getBuildingList under /api/meterReading/. Debug mode returns the canned
        // building list.
        String entityString = NetBackTestJsonController.isB_DEBUG()
                ? backTestController.getBuildingList()
                : mServerAdapter.invokeServerGet("/api/meterReading/", "getBuildingList", params);
        entityString = entityString.replace("\"data\": null", "\"data\":{}").replace("\"data\":null", "\"data\":{}");
        // BuildingListEntity.parse takes the context, as do the unit and room list parsers that
        // follow.
        BuildingListEntity entity = BuildingListEntity.parse(new JSONObject(entityString), mContext);
        if (entity instanceof BuildingListEntity) {
            result.status = ConstantUtil.STATUS_SUCCESS;
            result.data = entity;
        } else {
            result.status = ConstantUtil.STATUS_FAILD;
        }
        return result;
    }

    /**
     * 获取单元列表
     */
    public NetResult getUnitList(String meterType, String buildingId) throws Exception {
        NetResult result = new NetResult();
        NetBackTestJsonController backTestController = new NetBackTestJsonController(mContext);
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("meterType", meterType));
        // buildingId limits the units to one building. meterType is sent again, so this filter
        // matches the one used by getBuildingList.
        params.add(new BasicNameValuePair("buildingId", buildingId));
        params.add(new BasicNameValuePair("current", "1"));
        params.add(new BasicNameValuePair("rowCount", "-1"));
        params.add(new BasicNameValuePair("userId", LoginStoreUtil.getCustomerId(mContext)));
        params.add(new BasicNameValuePair("projectId", LoginStoreUtil.getProjectId(mContext)));
        params.add(new BasicNameValuePair("ecId", LoginStoreUtil.getEcId(mContext)));
        params.add(new BasicNameValuePair("access_token", LoginStoreUtil.getAccessToken(mContext)));
        String entityString = NetBackTestJsonController.isB_DEBUG()
                ? backTestController.getUnitList()
                : mServerAdapter.invokeServerGet("/api/meterReading/", "getUnitList", params);
        entityString = entityString.replace("\"data\": null", "\"data\":{}").replace("\"data\":null", "\"data\":{}");
        // UnitListEntity.parse receives the normalised text, so a null data reaches it as an empty
        // object.
        UnitListEntity entity = UnitListEntity.parse(new JSONObject(entityString), mContext);
        if (entity instanceof UnitListEntity) {
            result.status = ConstantUtil.STATUS_SUCCESS;
            result.data = entity;
        } else {
            result.status = ConstantUtil.STATUS_FAILD;
        }
        return result;
    }

    /**
     * 获取房间列表
     */
    public NetResult getRoomList(String meterType, String buildingId, String unitId, int setType) throws Exception {
        NetResult result = new NetResult();
        NetBackTestJsonController backTestController = new NetBackTestJsonController(mContext);
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("meterType", meterType));
        // setType arrives as an int and is sent as its decimal string.
        params.add(new BasicNameValuePair("setType", "" + setType));
        params.add(new BasicNameValuePair("buildingId", buildingId));
        // unitId limits the rooms to one unit inside the building chosen by buildingId.
        params.add(new BasicNameValuePair("unitId", unitId));
        params.add(new BasicNameValuePair("current", "1"));
        params.add(new BasicNameValuePair("rowCount", "-1"));
        params.add(new BasicNameValuePair("userId", LoginStoreUtil.getCustomerId(mContext)));
        params.add(new BasicNameValuePair("projectId", LoginStoreUtil.getProjectId(mContext)));
        params.add(new BasicNameValuePair("ecId", LoginStoreUtil.getEcId(mContext)));
        params.add(new BasicNameValuePair("access_token", LoginStoreUtil.getAccessToken(mContext)));
        String entityString = NetBackTestJsonController.isB_DEBUG()
                ? backTestController.getRoomList()
                : mServerAdapter.invokeServerGet("/api/meterReading/", "getRoomList", params);
        entityString = entityString.replace("\"data\": null", "\"data\":{}").replace("\"data\":null", "\"data\":{}");
        // RoomListEntity.parse is also used by getRoomInsListbyName, so browsing and searching
        // return the same entity shape.
        RoomListEntity entity = RoomListEntity.parse(new JSONObject(entityString), mContext);
        if (entity instanceof RoomListEntity) {
            result.status = ConstantUtil.STATUS_SUCCESS;
            result.data = entity;
        } else {
            result.status = ConstantUtil.STATUS_FAILD;
        }
        return result;
    }

    /**
     * 搜索房间列表
     */
    public NetResult getRoomInsListbyName(String meterType, String name) throws Exception {
        NetResult result = new NetResult();
        NetBackTestJsonController backTestController = new NetBackTestJsonController(mContext);
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("meterType", meterType));
        // The user's search text is sent as searchPhrase and is passed through unchanged.
        params.add(new BasicNameValuePair("searchPhrase", name));
        params.add(new BasicNameValuePair("current", "1"));
        params.add(new BasicNameValuePair("rowCount", "-1"));
        params.add(new BasicNameValuePair("access_token", LoginStoreUtil.getAccessToken(mContext)));
        // This search sends only the access token along with its query fields. userId, projectId
        // and ecId are not added here, unlike the other meter reading calls. In debug mode it
        // returns the same canned room list as getRoomList.
        String entityString = NetBackTestJsonController.isB_DEBUG()
                ? backTestController.getRoomList()
                : mServerAdapter.invokeServerGet("/api/meterReading/", "getRoomInsListbyName", params);
        entityString = entityString.replace("\"data\": null", "\"data\":{}").replace("\"data\":null", "\"data\":{}");
        RoomListEntity entity = RoomListEntity.parse(new JSONObject(entityString), mContext);
        if (entity instanceof RoomListEntity) {
            result.status = ConstantUtil.STATUS_SUCCESS;
            result.data = entity;
        } else {
            result.status = ConstantUtil.STATUS_FAILD;
        }
        return result;
    }
    /** ---------------------设备巡检模块---------------------*/

    /**
     * 获取巡检设备列表
     */
    public NetResult equipInsProjList(String id, String currTime, String status) throws Exception {
        NetResult result = new NetResult();
        NetBackTestJsonController backTestController = new NetBackTestJsonController(mContext);
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        // id names the equipment whose inspection projects are listed, and currTime and status are
        // sent as given.
        params.add(new BasicNameValuePair("id", id));
        params.add(new BasicNameValuePair("currTime", currTime));
        params.add(new BasicNameValuePair("status", status));
        params.add(new BasicNameValuePair("current", "1"));
        params.add(new BasicNameValuePair("rowCount", "-1"));
        // bigSize and smallSize are fixed values sent with every request to this endpoint.
        params.add(new BasicNameValuePair("bigSize", "200"));
        params.add(new BasicNameValuePair("smallSize", "137"));
        params.add(new BasicNameValuePair("userId", LoginStoreUtil.getCustomerId(mContext)));
        params.add(new BasicNameValuePair("projectId", LoginStoreUtil.getProjectId(mContext)));
        params.add(new BasicNameValuePair("ecId", LoginStoreUtil.getEcId(mContext)));
        params.add(new BasicNameValuePair("access_token", LoginStoreUtil.getAccessToken(mContext)));
        // Sent by GET to equipInsProjList under /api/equipInspections/. Debug mode returns the
        // canned project list.
        String entityString = NetBackTestJsonController.isB_DEBUG()
                ? backTestController.equipInsProjList()
                : mServerAdapter.invokeServerGet("/api/equipInspections/", "equipInsProjList", params);
        entityString = entityString.replace("\"data\": null", "\"data\":{}").replace("\"data\":null", "\"data\":{}");
        // This response is parsed with fastjson into a wrapper class rather than with org.json.
        // When the wrapper's data is null, the instanceof test fails and status stays 0.
        InspectionProjectListResponse responseEntity = JSON.parseObject(entityString, InspectionProjectListResponse.class);
        InspectionProjectListEntity entity = responseEntity.getData();
        if (entity instanceof InspectionProjectListEntity) {
            result.status = ConstantUtil.STATUS_SUCCESS;
            result.data = entity;
        } else {
            result.status = ConstantUtil.STATUS_FAILD;
        }
        return result;
    }

    /** ---------------------设备维保模块---------------------*/

    /**
     * 获取设备部件列表
     */
    public NetResult getEquipPartsList(String equId, String planDate) throws Exception {
        NetResult result = new NetResult();
        NetBackTestJsonController backTestController = new NetBackTestJsonController(mContext);
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        // equId and planDate pick the equipment and the plan day whose parts are listed.
        params.add(new BasicNameValuePair("equId", equId));
        params.add(new BasicNameValuePair("planDate", planDate));
        // status is always sent as "1" here, whatever the caller wants.
        params.add(new BasicNameValuePair("status", "1"));
        params.add(new BasicNameValuePair("current", "1"));
        params.add(new BasicNameValuePair("rowCount", "-1"));
        // These are the same fixed size values sent by equipInsProjList.
        params.add(new BasicNameValuePair("bigSize", "200"));
        params.add(new BasicNameValuePair("smallSize", "137"));
        params.add(new BasicNameValuePair("userId", LoginStoreUtil.getCustomerId(mContext)));
        params.add(new BasicNameValuePair("projectId", LoginStoreUtil.getProjectId(mContext)));
        params.add(new BasicNameValuePair("ecId", LoginStoreUtil.getEcId(mContext)));
        params.add(new BasicNameValuePair("access_token", LoginStoreUtil.getAccessToken(mContext)));
        // Sent by GET to getEquipPartsList under /api/equMaintenance/.
        String entityString = NetBackTestJsonController.isB_DEBUG()
                ? backTestController.getEquipPartsList()
                : mServerAdapter.invokeServerGet("/api/equMaintenance/", "getEquipPartsList", params);
        entityString = entityString.replace("\"data\": null", "\"data\":{}").replace("\"data\":null", "\"data\":{}");
        // This is the same fastjson path as the inspection list. A null data field in the wrapper
        // leads to status 0.
        MaintenanceProjectListResponse responseEntity = JSON.parseObject(entityString, MaintenanceProjectListResponse.class);
        MaintenanceProjectListEntity entity = responseEntity.getData();
        if (entity instanceof MaintenanceProjectListEntity) {
            result.status = ConstantUtil.STATUS_SUCCESS;
            result.data = entity;
        } else {
            result.status = ConstantUtil.STATUS_FAILD;
        }
        return result;
    }

    /**
     * 发起设备报修单据
     */
    public NetResult insertRepairOrder(String equId, String level, String equipHitchTypeID) throws Exception {
        NetResult result = new NetResult();
        NetBackTestJsonController backTestController = new NetBackTestJsonController(mContext);
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        // equId, level and equipHitchTypeID are sent as given, with no empty check.
        params.add(new BasicNameValuePair("equId", equId));
        params.add(new BasicNameValuePair("level", level));
        // currTime is taken from the device clock when the call is made, not from the caller.
        params.add(new BasicNameValuePair("currTime", CalendarTools.getCurrentDate()));
        params.add(new BasicNameValuePair("equipHitchTypeID", equipHitchTypeID));
        // Of the stored login values, only the access token is added here. userId, projectId and
        // ecId are not sent with this order.
        params.add(new BasicNameValuePair("access_token", LoginStoreUtil.getAccessToken(mContext)));
        // Sent by POST to insertRepairOrder. Debug mode returns the shared default result.
        String entityString = NetBackTestJsonController.isB_DEBUG()
                ? backTestController.getDefaultResult()
                : mServerAdapter.invokeServerPost("/api/equipInspections/", "insertRepairOrder", params);
        entityString = entityString.replace("\"data\": null", "\"data\":{}").replace("\"data\":null", "\"data\":{}");
        // Only the result block of the reply is parsed, because creating the order returns no
        // entity that is read here.
        BaseEntity.ResultEntity entity = BaseEntity.ResultEntity.parse(new JSONObject(entityString));
        if (entity instanceof BaseEntity.ResultEntity) {
            result.status = ConstantUtil.STATUS_SUCCESS;
            result.data = entity;
        } else {
            result.status = ConstantUtil.STATUS_FAILD;
        }
        return result;
    }

    /**
     * 本地分页，每页20条
     */
    public NetResult getInspectionEquipmentListByPageNo(String equTypeID, int pageNo, ArrayList<InspectionEquipmentListEntity.InspectionEquipmentEntity> results) throws Exception {
        // No request is made: the page is cut from results, which the caller fetched earlier.
        // pageNo must be at least 1. With pageNo 0 the start is -20 and the end is 0, so
        // results.get(-20) throws.
        NetResult result = new NetResult();

        // Pages are 1-based with 20 rows each. For pageNo 3 the slice starts at index 40 and ends
        // before 60, so a list of 45 rows returns 5 items. An empty list gives an empty slice, not
        // an error.
        int startIndex = (pageNo - 1) * Integer.valueOf("20");
        int endIndex = (pageNo - 1) * Integer.valueOf("20") + Integer.valueOf("20");
        // The end is clamped to the list size so the last page can be short. The start is not
        // clamped, so a page past the end leaves the loop with nothing to copy.
        if (endIndex > results.size())
            endIndex = results.size();
        ArrayList<InspectionEquipmentListEntity.InspectionEquipmentEntity> models = new ArrayList<>();
        for (int i = startIndex; i < endIndex; i++)
            models.add(results.get(i));

        // A fresh entity holds the page. Only its rows are set, and its other fields keep whatever
        // the constructor gives them.
        InspectionEquipmentListEntity entity = new InspectionEquipmentListEntity();
        entity.setRows(models);
        // rows was just set from a new list, so status becomes 2 for any page, even an empty one.
        if (entity.rows != null) {
            result.status = ConstantUtil.STATUS_SUCCESS;
            if (entity.rows.size() > 0) {
                Iterator<InspectionEquipmentListEntity.InspectionEquipmentEntity> iterator = entity.rows.iterator();
                while (iterator.hasNext()) {
                    // The page holds the same objects as the caller's list. Setting equTypeID here
                    // therefore also changes those entries in results, and the change stays after
                    // this call returns.
                    iterator.next().equTypeID = equTypeID;
                }
                result.data = entity.rows;
                // hasNextPage gets the one-based page number and the total page count. For 45 rows
                // that count is ceil(45 / 20) = 3. When more pages follow, totalSize is set to
                // Integer.MAX_VALUE as a marker. Otherwise it holds only the size of this last
                // page, not the size of the whole list.
                if (hasNextPage(pageNo, (int) Math.ceil(Double.valueOf(results.size()) / Double.valueOf("20")))) {
                    result.totalSize = Integer.MAX_VALUE;
                } else {
                    result.totalSize = entity.rows.size();
                }
            } else {
                // An empty page leaves data and totalSize unset and takes msg from the entity's
                // result instead.
                result.msg = entity.resultEntity.msg;
            }
        } else {
            result.status = ConstantUtil.STATUS_FAILD;
        }
        return result;
    }

    public NetResult getInspectionTaskListByPageNo(String equipID, int pageNo, ArrayList<InspectionProjectEntity> results) throws Exception {
        // No server call is made here. pageNo 0 would start at index -20 and make results.get
        // throw, just as in the equipment helper.
        NetResult result = new NetResult();
        // This uses the same 1-based, 20-row slicing as the equipment list. equipID is accepted
        // but is not used in the body.
        int startIndex = (pageNo - 1) * Integer.valueOf("20");
        int endIndex = (pageNo - 1) * Integer.valueOf("20") + Integer.valueOf("20");
        if (endIndex > results.size())
            endIndex = results.size();
        ArrayList<InspectionProjectEntity> models = new ArrayList<>();
        for (int i = startIndex; i < endIndex; i++)
            models.add(results.get(i));

        // The rows go into inspectionRows through setInspectionRows. That field is the one the
        // checks below read.
        InspectProjectListEntity entity = new InspectProjectListEntity();
        entity.setInspectionRows(models);
        if (entity.inspectionRows != null) {
            result.status = ConstantUtil.STATUS_SUCCESS;
            if (entity.inspectionRows.size() > 0) {
                result.data = entity.inspectionRows;
                // For 45 projects the page count is 3. pageNo 1 and 2 set totalSize to
                // Integer.MAX_VALUE, and pageNo 3 sets it to the 5 rows on that page.
                if (hasNextPage(pageNo, (int) Math.ceil(Double.valueOf(results.size()) / Double.valueOf("20")))) {
                    result.totalSize = Integer.MAX_VALUE;
                } else {
                    result.totalSize = entity.inspectionRows.size();
                }
            } else {
                // An empty page sets msg from the fresh entity's result block and leaves data
                // unset.
                result.msg = entity.resultEntity.msg;
            }
        } else {
            result.status = ConstantUtil.STATUS_FAILD;
        }
        return result;
    }

    /**
     * 不分页，整份列表一次返回
     */
    public NetResult getInspectionTaskListByPageNo1(String equipID, int pageNo, ArrayList<InspectionProjectEntity> results) throws Exception {
        // This variant neither slices nor makes a request. equipID is not used either.
        NetResult result = new NetResult();
        InspectProjectListEntity entity = new InspectProjectListEntity();
        // The caller's list is handed over as is, with no slicing, so the result refers to the
        // same list as results.
        entity.setInspectionRows(results);
        if (entity.inspectionRows != null) {
            result.status = ConstantUtil.STATUS_SUCCESS;
            if (entity.inspectionRows.size() > 0) {
                result.data = entity.inspectionRows;
                // Unlike the paged variants, this one passes pageNo itself rather than pageNo - 1.
                // The whole list is returned at once, so only totalSize depends on pageNo.
                if (hasNextPage(pageNo, (int) Math.ceil(Double.valueOf(results.size()) / Double.valueOf("20")))) {
                    result.totalSize = Integer.MAX_VALUE;
                } else {
                    // For 30 projects and pageNo 1, all 30 rows are returned but totalSize is
                    // Integer.MAX_VALUE, because the rounded-up page count is 2. With pageNo 2,
                    // totalSize becomes 30.
                    result.totalSize = entity.inspectionRows.size();
                }
            } else {
                result.msg = entity.resultEntity.msg;
            }
        } else {
            result.status = ConstantUtil.STATUS_FAILD;
        }
        return result;
    }

    public NetResult getMaintenanceEquipmentListByPageNo(String equTypeID, int pageNo, ArrayList<MaintenanceEquipmentListEntity.MaintenanceEquipmentEntity> results) throws Exception {
        NetResult result = new NetResult();

        // This uses the same slicing and paging rule as the inspection equipment list. For pageNo
        // 2 over 30 rows, it returns rows 20 to 29, and hasNextPage is given page 2 with 2 pages.
        int startIndex = (pageNo - 1) * Integer.valueOf("20");
        int endIndex = (pageNo - 1) * Integer.valueOf("20") + Integer.valueOf("20");
        if (endIndex > results.size())
            endIndex = results.size();
        ArrayList<MaintenanceEquipmentListEntity.MaintenanceEquipmentEntity> models = new ArrayList<>();
        for (int i = startIndex; i < endIndex; i++)
            models.add(results.get(i));

        // A new entity carries the page, built the same way as in the inspection helper.
        MaintenanceEquipmentListEntity entity = new MaintenanceEquipmentListEntity();
        entity.setRows(models);
        if (entity.rows != null) {
            result.status = ConstantUtil.STATUS_SUCCESS;
            if (entity.rows.size() > 0) {
                Iterator<MaintenanceEquipmentListEntity.MaintenanceEquipmentEntity> iterator = entity.rows.iterator();
                while (iterator.hasNext()) {
                    // As with inspection equipment, this writes equTypeID into the caller's own
                    // entries.
                    iterator.next().equTypeID = equTypeID;
                }
                result.data = entity.rows;
                if (hasNextPage(pageNo, (int) Math.ceil(Double.valueOf(results.size()) / Double.valueOf("20")))) {
                    result.totalSize = Integer.MAX_VALUE;
                } else {
                    // For 30 rows and pageNo 2, this branch runs and totalSize is 10, the rows on
                    // that last page.
                    result.totalSize = entity.rows.size();
                }
            } else {
                result.msg = entity.resultEntity.msg;
            }
        } else {
            result.status = ConstantUtil.STATUS_FAILD;
        }
        return result;
    }

    /**
     * 获取应用版本信息
     */
    public NetResult getAppVersion() throws Exception {
        NetResult result = new NetResult();
        NetBackTestJsonController backTestController = new NetBackTestJsonController(mContext);
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("access_token", LoginStoreUtil.getAccessToken(mContext)));
        // appType and equType are fixed values for this client.
        params.add(new BasicNameValuePair("appType", "2"));
        params.add(new BasicNameValuePair("equType", "android"));
        // Sent by GET to getAppVersion under /system/. Debug mode returns the canned version
        // reply.
        String entityString = NetBackTestJsonController.isB_DEBUG()
                ? backTestController.getAppVersion()
                : mServerAdapter.invokeServerGet("/system/", "getAppVersion", params);
        // There is no null-data rewrite before this parse, unlike the meter reading and equipment
        // calls. The response goes to AppVersionEntity.parse exactly as received.
        AppVersionEntity entity = AppVersionEntity.parse(new JSONObject(entityString), mContext);
        if (entity instanceof AppVersionEntity) {
            result.status = ConstantUtil.STATUS_SUCCESS;
            result.data = entity;
        } else {
            result.status = ConstantUtil.STATUS_FAILD;
        }
        return result;
    }

    /**
     * 获取用户门禁钥匙列表
     */
    public NetResult getUserKeyList(boolean flag) throws Exception {
        NetResult result = new NetResult();
        NetBackTestJsonController backTestController = new NetBackTestJsonController(mContext);
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        // Only the access token is sent. The key list is looked up for the signed-in user.
        params.add(new BasicNameValuePair("access_token", LoginStoreUtil.getAccessToken(mContext)));
        // The caller's flag is passed as the fourth argument of invokeServerGet. In debug mode the
        // canned reply is used, and the flag has no effect.
        String entityString = NetBackTestJsonController.isB_DEBUG()
                ? backTestController.getUserKeyList()
                : mServerAdapter.invokeServerGet("/api/miaodou/", "mydoor", params, flag);
        // This response is also parsed without the null-data rewrite.
        UserKeyListEntity entity = UserKeyListEntity.parse(new JSONObject(entityString));
        if (entity instanceof UserKeyListEntity) {
            result.status = ConstantUtil.STATUS_SUCCESS;
            // Here data holds the key list itself, not the wrapping entity. totalSize is that
            // list's size, so paging code sees everything as a single page.
            result.data = entity.dataList;
            // dataList must not be null at this point, because size() is called on it directly.
            result.totalSize = entity.dataList.size();
        } else {
            result.status = ConstantUtil.STATUS_FAILD;
        }
        return result;
    }

    /**
     * 开门
     */
    public NetResult openDoor(String id) throws Exception {
        NetResult netResult = new NetResult();

        // 返回测试数据
        NetBackTestJsonController netBackTestJsonController = new NetBackTestJsonController(mContext);
        String data;

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // The access token is read fresh from login storage on each call, so a token saved after
        // login takes effect on the next request.
        params.add(new BasicNameValuePair("access_token", LoginStoreUtil.getAccessToken(mContext)));
        // id names the door to open and is sent unchanged.
        params.add(new BasicNameValuePair("id", id));
        // The debug flag picks canned JSON instead of the server. The params are still built but
        // are not used on that path.
        if (NetBackTestJsonController.isB_DEBUG()) {
            data = netBackTestJsonController.getDefaultResult();
        } else {
            // This call is a POST, unlike the list queries in this class, which use GET.
            data = mServerAdapter.invokeServerPost("/api/miaodou/", "openDoor", params);
        }

        // Only the result block is parsed here; the body of "data" is not read. A reply that is
        // not a JSON object makes the JSONObject constructor throw, and the exception goes to the
        // caller.
        BaseEntity.ResultEntity resultEntity = BaseEntity.ResultEntity.parse(new JSONObject(data));
        // parse() is the only source of resultEntity, so status 2 depends on it returning
        // non-null.
        if (resultEntity instanceof BaseEntity.ResultEntity) {
            netResult.status = ConstantUtil.STATUS_SUCCESS;
            netResult.data = resultEntity;
        } else {
            netResult.status = ConstantUtil.STATUS_FAILD;
        }
        return netResult;
    }

    /**
     * 查房批次列表
     */
    public NetResult pageCheckBatchList(String type) throws Exception {
        NetResult netResult = new NetResult();

        // 返回测试数据
        NetBackTestJsonController netBackTestJsonController = new NetBackTestJsonController(mContext);
        String data;

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("access_token", LoginStoreUtil.getAccessToken(mContext)));
        // rowCount and current are fixed strings; callers cannot page through this method.
        params.add(new BasicNameValuePair("rowCount", "-1"));
        params.add(new BasicNameValuePair("current", "1"));
        // type is sent as given; a null value is passed to the pair unchanged.
        params.add(new BasicNameValuePair("type", type));
        if (NetBackTestJsonController.isB_DEBUG()) {
            data = netBackTestJsonController.pageCheckBatchList();
        } else {
            // Sent by GET to pageCheckBatchList under /api/checkBatch/.
            data = mServerAdapter.invokeServerGet("/api/checkBatch/", "pageCheckBatchList", params);
        }

        // 用于返回数据为null时赋默认值
        data = data.replace("\"data\": null", "\"data\":" + "{}");
        data = data.replace("\"data\":null", "\"data\":" + "{}");

        // Both spellings are rewritten because only "\"data\":null" and "\"data\": null" match;
        // any other spacing passes through and getData() may then return null. Objects get {} here
        // since the response holds one entity.
        CheckBatchListEntity checkBatchListEntity = JSON.parseObject(data, CheckBatchListResponse.class).getData();
        // instanceof is false only when getData() returned null, which then gives status 0. An
        // empty {} parses to an entity, so status is 2 with whatever rows the entity holds.
        if (checkBatchListEntity instanceof CheckBatchListEntity) {
            netResult.status = ConstantUtil.STATUS_SUCCESS;
            netResult.data = checkBatchListEntity.rows;
            // totalSize is the size of the returned rows, not a server-side total, because
            // rowCount -1 and current 1 are sent as fixed values.
            netResult.totalSize = checkBatchListEntity.rows.size();
        } else {
            netResult.status = ConstantUtil.STATUS_FAILD;
        }

        return netResult;
    }

    /**
     * 楼栋检查情况信息
     */
    public NetResult getCheckRoomCountByBuilding(String checkBatchId, String checkBuildingId) throws Exception {
        NetResult netResult = new NetResult();

        // 返回测试数据
        NetBackTestJsonController netBackTestJsonController = new NetBackTestJsonController(mContext);
        String data;

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("access_token", LoginStoreUtil.getAccessToken(mContext)));
        params.add(new BasicNameValuePair("checkBatchId", checkBatchId));
        params.add(new BasicNameValuePair("checkBuildingId", checkBuildingId));
        // Debug mode returns canned counts, so the ids sent above have no effect on that path.
        if (NetBackTestJsonController.isB_DEBUG()) {
            data = netBackTestJsonController.getCheckRoomCountByBuilding();
        } else {
            data = mServerAdapter.invokeServerGet("/api/checkBatch/", "getCheckRoomCountByBuilding", params);
        }

        // 用于返回数据为null时赋默认值
        data = data.replace("\"data\": null", "\"data\":" + "{}");
        data = data.replace("\"data\":null", "\"data\":" + "{}");

        // The building counts come back as a single entity, so a null "data" is replaced with {}
        // rather than [].
        CheckRoomCountEntity checkRoomCountEntity = JSON.parseObject(data, CheckRoomCountResponse.class).getData();
        if (checkRoomCountEntity instanceof CheckRoomCountEntity) {
            netResult.status = ConstantUtil.STATUS_SUCCESS;
            netResult.data = checkRoomCountEntity;
        } else {
            netResult.status = ConstantUtil.STATUS_FAILD;
        }

        return netResult;
    }

    /**
     * 单元信息
     */
    public NetResult pageCheckUnitListByBuilding(String status, String checkBatchId, String checkBuildingId) throws Exception {
        NetResult netResult = new NetResult();

        // 返回测试数据
        NetBackTestJsonController netBackTestJsonController = new NetBackTestJsonController(mContext);
        String data;

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("access_token", LoginStoreUtil.getAccessToken(mContext)));
        // The same fixed first-page values as the batch list are used here.
        params.add(new BasicNameValuePair("rowCount", "-1"));
        params.add(new BasicNameValuePair("current", "1"));
        // status, checkBatchId and checkBuildingId are sent as given and filter the units on the
        // server.
        params.add(new BasicNameValuePair("status", status));
        params.add(new BasicNameValuePair("checkBatchId", checkBatchId));
        params.add(new BasicNameValuePair("checkBuildingId", checkBuildingId));
        if (NetBackTestJsonController.isB_DEBUG()) {
            data = netBackTestJsonController.pageCheckUnitListByBuilding();
        } else {
            data = mServerAdapter.invokeServerGet("/api/checkBatch/", "pageCheckUnitListByBuilding", params);
        }

        // 用于返回数据为null时赋默认值
        data = data.replace("\"data\": null", "\"data\":" + "{}");
        data = data.replace("\"data\":null", "\"data\":" + "{}");

        // 获取单元信息集合
        CheckUnitListEntity checkUnitListEntity = JSON.parseObject(data, CheckUnitListResponse.class).getData();
        if (checkUnitListEntity instanceof CheckUnitListEntity) {
            netResult.status = ConstantUtil.STATUS_SUCCESS;
            // rows is read directly, so a data object whose rows field is null makes the size call
            // on the next line throw.
            netResult.data = checkUnitListEntity.rows;
            netResult.totalSize = checkUnitListEntity.rows.size();
        } else {
            netResult.status = ConstantUtil.STATUS_FAILD;
        }

        return netResult;
    }

    /**
     * 楼层信息
     */
    public NetResult getCheckFloorListByBuildUnit(String status, String checkBatchId, String checkBuildingId, String buildUnitId) throws Exception {
        NetResult netResult = new NetResult();

        // 返回测试数据
        NetBackTestJsonController netBackTestJsonController = new NetBackTestJsonController(mContext);
        String data;

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("access_token", LoginStoreUtil.getAccessToken(mContext)));
        // No paging pair is sent with the floor list, unlike the unit and batch lists.
        params.add(new BasicNameValuePair("status", status));
        params.add(new BasicNameValuePair("checkBatchId", checkBatchId));
        params.add(new BasicNameValuePair("checkBuildingId", checkBuildingId));
        params.add(new BasicNameValuePair("buildUnitId", buildUnitId));
        if (NetBackTestJsonController.isB_DEBUG()) {
            data = netBackTestJsonController.getCheckFloorListByBuildUnit();
        } else {
            data = mServerAdapter.invokeServerGet("/api/checkBatch/", "getCheckFloorListByBuildUnit", params);
        }

        // 用于返回数据为null时赋默认值
        data = data.replace("\"data\": null", "\"data\":" + "[]");
        // The second spelling also becomes [] rather than {}, because the floor list is read as an
        // array.
        data = data.replace("\"data\":null", "\"data\":" + "[]");

        // 获取楼层信息集合
        CheckFloorListResponse checkFloorListResponse = JSON.parseObject(data, CheckFloorListResponse.class);
        // The entity is built locally from the response's result block and list, so the check
        // below is always true and status is always 2. Empty rows come from the [] substitution.
        CheckFloorListEntity checkFloorListEntity = new CheckFloorListEntity();
        checkFloorListEntity.resultEntity = checkFloorListResponse.getResultEntity();
        checkFloorListEntity.rows = checkFloorListResponse.getData();
        // netResult.data is the whole entity (result plus rows), not just the rows; callers read
        // rows from it.
        if (checkFloorListEntity instanceof CheckFloorListEntity) {
            netResult.status = ConstantUtil.STATUS_SUCCESS;
            netResult.data = checkFloorListEntity;
        } else {
            netResult.status = ConstantUtil.STATUS_FAILD;
        }

        return netResult;
    }

    /**
     * 根据查房批次、楼栋模糊搜索房间（楼栋管家）
     *
     * @param checkBatchId    检查批次
     * @param checkBuildingId 楼栋id
     * @param searchWord      模糊搜索关键字
     */
    public NetResult getCheckRoomListForFuzzyQuery(String checkBatchId, String checkBuildingId, String searchWord) throws Exception {
        NetResult netResult = new NetResult();

        // 返回测试数据
        NetBackTestJsonController netBackTestJsonController = new NetBackTestJsonController(mContext);
        String data;

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("access_token", LoginStoreUtil.getAccessToken(mContext)));
        // The search word goes to the server as typed; matching is done there.
        params.add(new BasicNameValuePair("rowCount", "-1"));
        params.add(new BasicNameValuePair("current", "1"));
        params.add(new BasicNameValuePair("checkBatchId", checkBatchId));
        params.add(new BasicNameValuePair("checkBuildingId", checkBuildingId));
        params.add(new BasicNameValuePair("searchWord", searchWord));
        if (NetBackTestJsonController.isB_DEBUG()) {
            data = netBackTestJsonController.getCheckRoomListForFuzzyQuery();
        } else {
            // Sent by GET to getCheckRoomListForFuzzyQuery under /api/checkBatch/.
            data = mServerAdapter.invokeServerGet("/api/checkBatch/", "getCheckRoomListForFuzzyQuery", params);
        }

        // 用于返回数据为null时赋默认值
        data = data.replace("\"data\": null", "\"data\":" + "{}");
        data = data.replace("\"data\":null", "\"data\":" + "{}");

        // 获取房间信息集合
        CheckRoomListEntity checkRoomListEntity = JSON.parseObject(data, CheckRoomListResponse.class).getData();
        if (checkRoomListEntity instanceof CheckRoomListEntity) {
            netResult.status = ConstantUtil.STATUS_SUCCESS;
            netResult.data = checkRoomListEntity.rows;
            // As with the batch list, the size is counted on the client from the rows that were
            // returned.
            netResult.totalSize = checkRoomListEntity.rows.size();
        } else {
            netResult.status = ConstantUtil.STATUS_FAILD;
        }

        return netResult;
    }

    /**
     * 根据查房批次获取房间信息（查房）
     */
    public NetResult getCheckRoomModelByRoom(String checkBatchId, String roomId, String type) throws Exception {
        NetResult netResult = new NetResult();

        // 返回测试数据
        NetBackTestJsonController netBackTestJsonController = new NetBackTestJsonController(mContext);
        String data;

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("access_token", LoginStoreUtil.getAccessToken(mContext)));
        params.add(new BasicNameValuePair("checkBatchId", checkBatchId));
        params.add(new BasicNameValuePair("roomId", roomId));
        // The same three keys as getCheckPartListByRoom are sent, but to /api/checkRoom/.
        params.add(new BasicNameValuePair("type", type));
        if (NetBackTestJsonController.isB_DEBUG()) {
            data = netBackTestJsonController.getCheckRoomModelByRoom();
        } else {
            data = mServerAdapter.invokeServerGet("/api/checkRoom/", "getCheckRoomModelByRoom", params);
        }

        // 用于返回数据为null时赋默认值
        data = data.replace("\"data\": null", "\"data\":" + "{}");
        data = data.replace("\"data\":null", "\"data\":" + "{}");

        // The room model is returned whole; getCheckPartListByRoom parses the same response type
        // but passes on only its part list.
        CheckRoomModelEntity checkRoomModelEntity = JSON.parseObject(data, CheckRoomModelResponse.class).getData();
        if (checkRoomModelEntity instanceof CheckRoomModelEntity) {
            netResult.status = ConstantUtil.STATUS_SUCCESS;
            netResult.data = checkRoomModelEntity;
        } else {
            netResult.status = ConstantUtil.STATUS_FAILD;
        }

        return netResult;
    }

    /**
     * 根据查房批次、房间获取对应房间部件列表（楼栋管家）
     */
    public NetResult getCheckPartListByRoom(String checkBatchId, String roomId, String type) throws Exception {
        NetResult netResult = new NetResult();

        // 返回测试数据
        NetBackTestJsonController netBackTestJsonController = new NetBackTestJsonController(mContext);
        String data;

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("access_token", LoginStoreUtil.getAccessToken(mContext)));
        params.add(new BasicNameValuePair("checkBatchId", checkBatchId));
        params.add(new BasicNameValuePair("roomId", roomId));
        params.add(new BasicNameValuePair("type", type));
        if (NetBackTestJsonController.isB_DEBUG()) {
            data = netBackTestJsonController.getCheckPartListByRoom();
        } else {
            data = mServerAdapter.invokeServerGet("/api/checkBill/", "getCheckPartListByRoom", params);
        }

        // 用于返回数据为null时赋默认值
        data = data.replace("\"data\": null", "\"data\":" + "{}");
        data = data.replace("\"data\":null", "\"data\":" + "{}");

        // This uses the same response class as getCheckRoomModelByRoom even though the endpoint is
        // under /api/checkBill/.
        CheckRoomModelEntity checkRoomModelEntity = JSON.parseObject(data, CheckRoomModelResponse.class).getData();
        if (checkRoomModelEntity instanceof CheckRoomModelEntity) {
            netResult.status = ConstantUtil.STATUS_SUCCESS;
            netResult.data = checkRoomModelEntity.checkPartList;
            // totalSize comes from checkPartList, so that list must be present in the parsed
            // entity for this line to run.
            netResult.totalSize = checkRoomModelEntity.checkPartList.size();
        } else {
            netResult.status = ConstantUtil.STATUS_FAILD;
        }

        return netResult;
    }

    /**
     * 根据部件id获取对应房间项目列表（楼栋管家）
     */
    public NetResult getCheckItemListByPart(String checkBatchId, String roomId, String type, String checkPartId) throws Exception {
        NetResult netResult = new NetResult();

        // 返回测试数据
        NetBackTestJsonController netBackTestJsonController = new NetBackTestJsonController(mContext);
        String data;

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("access_token", LoginStoreUtil.getAccessToken(mContext)));
        params.add(new BasicNameValuePair("checkBatchId", checkBatchId));
        params.add(new BasicNameValuePair("roomId", roomId));
        // checkPartId narrows the item list to one part of the room.
        params.add(new BasicNameValuePair("type", type));
        params.add(new BasicNameValuePair("checkPartId", checkPartId));
        if (NetBackTestJsonController.isB_DEBUG()) {
            data = netBackTestJsonController.getCheckItemListByPart();
        } else {
            data = mServerAdapter.invokeServerGet("/api/checkBill/", "getCheckItemListByPart", params);
        }

        // 用于返回数据为null时赋默认值
        data = data.replace("\"data\": null", "\"data\":" + "[]");
        data = data.replace("\"data\":null", "\"data\":" + "[]");

        // 获取项目信息集合
        CheckItemListResponse checkItemListResponse = JSON.parseObject(data, CheckItemListResponse.class);
        // The array under data is copied, together with the result block, into a fresh
        // CheckItemListEntity, so the entity is never null. A failed call shows only in its
        // resultEntity.
        CheckItemListEntity checkItemListEntity = new CheckItemListEntity();
        checkItemListEntity.resultEntity = checkItemListResponse.getResultEntity();
        checkItemListEntity.rows = checkItemListResponse.getData();
        // The entity is built locally, so status is always 2 here; the result block carries the
        // server outcome.
        if (checkItemListEntity instanceof CheckItemListEntity) {
            netResult.status = ConstantUtil.STATUS_SUCCESS;
            // Unlike getCheckItemListForFuzzyQuery, the whole entity is returned and totalSize is
            // left unset.
            netResult.data = checkItemListEntity;

        } else {
            netResult.status = ConstantUtil.STATUS_FAILD;
        }

        return netResult;
    }

    /**
     * 模糊搜索查房项目（楼栋管家）
     */
    public NetResult getCheckItemListForFuzzyQuery(String checkBatchId, String roomId, String type, String searchWord) throws Exception {
        NetResult netResult = new NetResult();

        // 返回测试数据
        NetBackTestJsonController netBackTestJsonController = new NetBackTestJsonController(mContext);
        String data;

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("access_token", LoginStoreUtil.getAccessToken(mContext)));
        params.add(new BasicNameValuePair("checkBatchId", checkBatchId));
        params.add(new BasicNameValuePair("roomId", roomId));
        params.add(new BasicNameValuePair("type", type));
        // searchWord is sent as given, even when empty, unlike getCheckProblemListByRoom, which
        // leaves out empty filters.
        params.add(new BasicNameValuePair("searchWord", searchWord));
        if (NetBackTestJsonController.isB_DEBUG()) {
            data = netBackTestJsonController.getCheckItemListForFuzzyQuery();
        } else {
            data = mServerAdapter.invokeServerGet("/api/checkBill/", "getCheckItemListForFuzzyQuery", params);
        }

        // 用于返回数据为null时赋默认值
        data = data.replace("\"data\": null", "\"data\":" + "[]");
        data = data.replace("\"data\":null", "\"data\":" + "[]");

        // 获取项目信息集合
        CheckItemListResponse checkItemListResponse = JSON.parseObject(data, CheckItemListResponse.class);
        CheckItemListEntity checkItemListEntity = new CheckItemListEntity();
        checkItemListEntity.resultEntity = checkItemListResponse.getResultEntity();
        checkItemListEntity.rows = checkItemListResponse.getData();
        if (checkItemListEntity instanceof CheckItemListEntity) {
            netResult.status = ConstantUtil.STATUS_SUCCESS;
            // Only the rows are passed on here, and totalSize is set from their size, so the
            // caller loses the result block.
            netResult.data = checkItemListEntity.rows;
            netResult.totalSize = checkItemListEntity.rows.size();
        } else {
            netResult.status = ConstantUtil.STATUS_FAILD;
        }

        return netResult;
    }


    /**
     * 获取房间部件列表
     */
    public NetResult getCheckPartList(String status, String roomId) throws Exception {
        NetResult netResult = new NetResult();

        // 返回测试数据
        NetBackTestJsonController netBackTestJsonController = new NetBackTestJsonController(mContext);
        String data;

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("access_token", LoginStoreUtil.getAccessToken(mContext)));
        // The current time in milliseconds makes every request's parameters differ, for example
        // time=1700000000000.
        params.add(new BasicNameValuePair("time", String.valueOf(System.currentTimeMillis())));
        params.add(new BasicNameValuePair("current", "1"));
        params.add(new BasicNameValuePair("rowCount", "-1"));
        params.add(new BasicNameValuePair("status", status));
        params.add(new BasicNameValuePair("roomId", roomId));
        if (NetBackTestJsonController.isB_DEBUG()) {
            data = netBackTestJsonController.getCheckPartList();
        } else {
            // The endpoint name differs from the method name; the server action is
            // getCheckRoomPartListByRoomModel.
            data = mServerAdapter.invokeServerGet("/api/checkItem/", "getCheckRoomPartListByRoomModel", params);
        }

        // 用于返回数据为null时赋默认值
        data = data.replace("\"data\": null", "\"data\":" + "[]");
        data = data.replace("\"data\":null", "\"data\":" + "[]");

        // 获取部件信息集合
        CheckPartListResponse checkPartListResponse = JSON.parseObject(data, CheckPartListResponse.class);
        CheckPartListEntity checkPartListEntity = new CheckPartListEntity();
        checkPartListEntity.resultEntity = checkPartListResponse.getResultEntity();
        checkPartListEntity.rows = checkPartListResponse.getData();
        // The entity is built locally, so status is always 2; the whole entity, including the
        // result block, goes to the caller.
        if (checkPartListEntity instanceof CheckPartListEntity) {
            netResult.status = ConstantUtil.STATUS_SUCCESS;
            netResult.data = checkPartListEntity;
        } else {
            netResult.status = ConstantUtil.STATUS_FAILD;
        }

        return netResult;
    }

    /**
     * 获取项目列表
     */
    public NetResult getCheckItemList(String checkPartId, String keyword) throws Exception {
        NetResult netResult = new NetResult();

        // 返回测试数据
        NetBackTestJsonController netBackTestJsonController = new NetBackTestJsonController(mContext);
        String data;

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("access_token", LoginStoreUtil.getAccessToken(mContext)));
        // checkPartId picks the part whose items are listed.
        params.add(new BasicNameValuePair("checkPartId", checkPartId));
        // The keyword is sent even when empty; whether it filters is up to the server.
        params.add(new BasicNameValuePair("keyword", keyword));
        if (NetBackTestJsonController.isB_DEBUG()) {
            data = netBackTestJsonController.getCheckItemList();
        } else {
            data = mServerAdapter.invokeServerGet("/api/checkItem/", "getCheckItemList", params);
        }

        // 用于返回数据为null时赋默认值
        data = data.replace("\"data\": null", "\"data\":" + "[]");
        data = data.replace("\"data\":null", "\"data\":" + "[]");

        // 获取项目信息集合
        CheckItemListResponse checkItemListResponse = JSON.parseObject(data, CheckItemListResponse.class);
        CheckItemListEntity checkItemListEntity = new CheckItemListEntity();
        checkItemListEntity.resultEntity = checkItemListResponse.getResultEntity();
        checkItemListEntity.rows = checkItemListResponse.getData();
        // The entity is built locally, so status is always 2. totalSize is not set here.
        if (checkItemListEntity instanceof CheckItemListEntity) {
            netResult.status = ConstantUtil.STATUS_SUCCESS;
            netResult.data = checkItemListEntity;
        } else {
            netResult.status = ConstantUtil.STATUS_FAILD;
        }

        return netResult;
    }

    /**
     * 获取问题列表(楼栋管家)
     */
    public NetResult getCheckItemQuestionList(String woPartId) throws Exception {
        NetResult netResult = new NetResult();

        // 返回测试数据
        NetBackTestJsonController netBackTestJsonController = new NetBackTestJsonController(mContext);
        String data;

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("access_token", LoginStoreUtil.getAccessToken(mContext)));
        params.add(new BasicNameValuePair("woPartId", woPartId));
        if (NetBackTestJsonController.isB_DEBUG()) {
            data = netBackTestJsonController.getCheckItemQuestionList();
        } else {
            // The server action is getCheckItemDescriptionList; questions are looked up by
            // woPartId alone.
            data = mServerAdapter.invokeServerGet("/api/checkItem/", "getCheckItemDescriptionList", params);
        }

        // 用于返回数据为null时赋默认值
        data = data.replace("\"data\": null", "\"data\":" + "[]");
        data = data.replace("\"data\":null", "\"data\":" + "[]");

        // 获取问题信息集合
        CheckItemQuestionListResponse checkItemQuestionListResponse = JSON.parseObject(data, CheckItemQuestionListResponse.class);
        CheckItemQuestionListEntity checkItemQuestionListEntity = new CheckItemQuestionListEntity();
        checkItemQuestionListEntity.resultEntity = checkItemQuestionListResponse.getResultEntity();
        checkItemQuestionListEntity.rows = checkItemQuestionListResponse.getData();
        // The entity is built locally, so status is always 2, and the caller gets rows and the
        // result block together.
        if (checkItemQuestionListEntity instanceof CheckItemQuestionListEntity) {
            netResult.status = ConstantUtil.STATUS_SUCCESS;
            netResult.data = checkItemQuestionListEntity;
        } else {
            netResult.status = ConstantUtil.STATUS_FAILD;
        }

        return netResult;
    }

    /**
     * 新增问题(楼栋管家)
     *
     * @param roomId               房间id
     * @param checkPartId          部件id
     * @param checkItemDescription 为空时以"undefined"提交
     * @param description          问题描述
     * @param urgency              紧急程度
     * @param imgId                图片id
     * @param checkProblemType     问题类型
     * @param id                   不为空时一并提交
     */
    public NetResult addCheckProblem(String type, String checkBatchId, String roomId, String checkRoomPartId,
                                     String checkPartId, String woPartId, String checkItemDescription, String description,
                                     String urgency, String imgId, String checkProblemType, String createTimeStr, String id,
                                     String supplierId, String responsibilityUnitId) throws Exception {
        NetResult netResult = new NetResult();

        // 返回测试数据
        NetBackTestJsonController netBackTestJsonController = new NetBackTestJsonController(mContext);
        String data;

        List<NameValuePair> params = new ArrayList<NameValuePair>();

        // When id is given it goes first in the parameter list; when it is null or empty it is
        // left out entirely.
        if (!TextUtil.isNull(id)) {
            params.add(new BasicNameValuePair("id", id));
        }

        params.add(new BasicNameValuePair("access_token", LoginStoreUtil.getAccessToken(mContext)));
        // The timestamp makes each submission's parameters unique.
        params.add(new BasicNameValuePair("time", String.valueOf(System.currentTimeMillis())));
        params.add(new BasicNameValuePair("type", type));
        // Keys in this request end in "ID" (checkBatchID, roomID, and so on), while the query
        // methods use "Id". The server keys must keep this exact case.
        params.add(new BasicNameValuePair("checkBatchID", checkBatchId));
        params.add(new BasicNameValuePair("roomID", roomId));
        params.add(new BasicNameValuePair("checkRoomPartID", checkRoomPartId));
        params.add(new BasicNameValuePair("checkPartID", checkPartId));
        params.add(new BasicNameValuePair("woPartID", woPartId));
        // An empty or null description id is sent as the literal text "undefined", never left out
        // or sent empty.
        checkItemDescription = TextUtil.isNull(checkItemDescription) ? "undefined" : checkItemDescription;
        params.add(new BasicNameValuePair("checkItemDescriptionID", checkItemDescription));
        params.add(new BasicNameValuePair("description", description));
        params.add(new BasicNameValuePair("urgency", urgency));
        // imgId keeps the "Id" spelling, unlike its neighbouring keys.
        params.add(new BasicNameValuePair("imgId", imgId));
        // createTimeStr is the caller's creation time, sent as text and not taken from the device
        // clock.
        params.add(new BasicNameValuePair("createTimeStr", createTimeStr));
        params.add(new BasicNameValuePair("checkProblemType", checkProblemType));
        // supplierID and responsibilityUnitID are only sent when they are non-empty, so the server
        // sees them as absent rather than blank.
        if (!TextUtil.isNull(supplierId)) {
            params.add(new BasicNameValuePair("supplierID", supplierId));
        }
        if (!TextUtil.isNull(responsibilityUnitId)) {
            params.add(new BasicNameValuePair("responsibilityUnitID", responsibilityUnitId));
        }


        if (NetBackTestJsonController.isB_DEBUG()) {
            data = netBackTestJsonController.addCheckProblem();
        } else {
            // The problem is submitted by POST; only the result block of the reply is parsed
            // below.
            data = mServerAdapter.invokeServerPost("/api/checkProblem/", "addCheckProblem", params);
        }

        // A non-JSON reply throws here, so the caller must handle the exception rather than expect
        // status 0.
        BaseEntity.ResultEntity resultEntity = BaseEntity.ResultEntity.parse(new JSONObject(data));
        if (resultEntity instanceof BaseEntity.ResultEntity) {
            netResult.status = ConstantUtil.STATUS_SUCCESS;
            netResult.data = resultEntity;
        } else {
            netResult.status = ConstantUtil.STATUS_FAILD;
        }
        return netResult;
    }

	// 查询检查问题（按房间）
	public NetResult getCheckProblemListByRoom(String checkBatchId, String roomId, String type, String searchWord, String status) throws Exception {
		NetResult netResult = new NetResult();
		NetBackTestJsonController netBackTestJsonController = new NetBackTestJsonController(mContext);

		// The raw ArrayList accepts the pairs without generic type checking. It is passed to
		// invokeServerGet like the typed lists.
		ArrayList parameters = new ArrayList<>();
		parameters.add(new BasicNameValuePair("access_token", LoginStoreUtil.getAccessToken(mContext)));
		parameters.add(new BasicNameValuePair("checkBatchId", checkBatchId));
		parameters.add(new BasicNameValuePair("roomId", roomId));
		parameters.add(new BasicNameValuePair("type", type));
		// searchWord and status are added only when TextUtil.isNull reports them non-empty, so an
		// empty filter is left out of the query rather than sent blank.
		if (!TextUtil.isNull(searchWord)) {
			parameters.add(new BasicNameValuePair("searchWord", searchWord));
		}
		if (!TextUtil.isNull(status)) {
			parameters.add(new BasicNameValuePair("status", status));
		}

		String locResult = null;
		// When the debug flag is set, no request is made and a canned response from
		// NetBackTestJsonController is parsed instead.
		if (!NetBackTestJsonController.isB_DEBUG()) {
			locResult = mServerAdapter.invokeServerGet("/api/checkProblem/", "getCheckProblemListByRoom", parameters);
		} else {
			locResult = netBackTestJsonController.getCheckProblemListByRoom();
		}
		// A null "data" becomes an empty array before fastjson parses it, so rows is an empty list
		// rather than null. Both spellings, with and without a space after the colon, are
		// rewritten. Any other spacing reaches the parser unchanged.
		locResult = locResult.replace("\"data\": null", "\"data\":[]").replace("\"data\":null", "\"data\":[]");
		CheckProblemListResponse checkProblemListResponse = JSON.parseObject(locResult, CheckProblemListResponse.class);
		// mData is built here and never null, so the instanceof test below always holds and this
		// method always returns status 2. A failed call shows up only in resultEntity.
		CheckProblemListEntity mData = new CheckProblemListEntity();
		mData.resultEntity = checkProblemListResponse.getResultEntity();
		mData.rows = checkProblemListResponse.getData();

		if (mData instanceof CheckProblemListEntity) {
			netResult.status = ConstantUtil.STATUS_SUCCESS;
			netResult.data = mData;
		} else {
			netResult.status = ConstantUtil.STATUS_FAILD;
		}
		return netResult;
	}
	// 查询检查问题详情
	public NetResult getCheckProblemDetail(String checkProblemId) throws Exception {
		NetResult netResult = new NetResult();
		NetBackTestJsonController netBackTestJsonController = new NetBackTestJsonController(mContext);

		ArrayList parameters = new ArrayList<>();
		parameters.add(new BasicNameValuePair("access_token", LoginStoreUtil.getAccessToken(mContext)));
		// checkProblemId is the only filter. The detail of a single problem is requested.
		parameters.add(new BasicNameValuePair("checkProblemId", checkProblemId));

		String locResult = null;
		if (!NetBackTestJsonController.isB_DEBUG()) {
			locResult = mServerAdapter.invokeServerGet("/api/checkProblem/", "getCheckProblemDetail", parameters);
		} else {
			locResult = netBackTestJsonController.getCheckProblemDetail();
		}
		// A null "data" becomes an empty object, so getData returns an empty entity and the status
		// is 2. Only a response with no "data" key at all leaves mData null and gives status 0.
		locResult = locResult.replace("\"data\": null", "\"data\":{}").replace("\"data\":null", "\"data\":{}");
		// 解析
		CheckProblemDetailResponse checkProblemDetailResponse = JSON.parseObject(locResult, CheckProblemDetailResponse.class);

		CheckProblemDetailEntity mData = checkProblemDetailResponse.getData();

		if (mData instanceof CheckProblemDetailEntity) {
			netResult.status = ConstantUtil.STATUS_SUCCESS;
			netResult.data = mData;
		} else {
			netResult.status = ConstantUtil.STATUS_FAILD;
		}
		return netResult;
	}

	// 取消检查问题
	public NetResult cancelCheckProblem(String checkRoomId, String checkProblemId, String cancelReason, String description, String createTime) throws Exception {
		NetResult netResult = new NetResult();
		NetBackTestJsonController netBackTestJsonController = new NetBackTestJsonController(mContext);

		ArrayList parameters = new ArrayList<>();
		parameters.add(new BasicNameValuePair("access_token", LoginStoreUtil.getAccessToken(mContext)));
		// All five fields are sent as given, with no empty check, after the access token.
		parameters.add(new BasicNameValuePair("checkRoomId", checkRoomId));
		parameters.add(new BasicNameValuePair("checkProblemId", checkProblemId));
		parameters.add(new BasicNameValuePair("cancelReason", cancelReason));
		parameters.add(new BasicNameValuePair("description", description));
		parameters.add(new BasicNameValuePair("createTime", createTime));

		String locResult = null;
		if (!NetBackTestJsonController.isB_DEBUG()) {
			// The POST goes to the action newCancelCheckProblem.
			locResult = mServerAdapter.invokeServerPost("/api/checkProblem/", "newCancelCheckProblem", parameters);
		} else {
			locResult = netBackTestJsonController.cancelCheckProblem();
		}

		// new JSONObject throws if the body is not valid JSON. In that case no NetResult is
		// returned.
		ResultEntity mData = ResultEntity.parse(new JSONObject(locResult));

		// The instanceof test is false only when parse returns null, so status 0 depends on
		// ResultEntity.parse.
		if (mData instanceof ResultEntity) {
			netResult.status = ConstantUtil.STATUS_SUCCESS;
			netResult.data = mData;
		} else {
			netResult.status = ConstantUtil.STATUS_FAILD;
		}
		return netResult;
	}

	// 快修
	public NetResult quickServiceCheckProblem(String checkRoomId, String checkProblemId, String createTime) throws Exception {
		NetResult netResult = new NetResult();
		NetBackTestJsonController netBackTestJsonController = new NetBackTestJsonController(mContext);

		ArrayList parameters = new ArrayList<>();
		// checkRoomId is accepted but not sent. Only the token, the problem id and the time go
		// out.
		parameters.add(new BasicNameValuePair("access_token", LoginStoreUtil.getAccessToken(mContext)));
		parameters.add(new BasicNameValuePair("checkProblemId", checkProblemId));
		parameters.add(new BasicNameValuePair("createTime", createTime));

		String locResult = null;
		if (!NetBackTestJsonController.isB_DEBUG()) {
			// Sent by POST to newQuickServiceCheckProblem under /api/checkProblem/.
			locResult = mServerAdapter.invokeServerPost("/api/checkProblem/", "newQuickServiceCheckProblem", parameters);
		} else {
			// The debug path returns the canned cancel response, so in debug mode this behaves
			// like cancelCheckProblem.
			locResult = netBackTestJsonController.cancelCheckProblem();
		}

		ResultEntity mData = ResultEntity.parse(new JSONObject(locResult));

		if (mData instanceof ResultEntity) {
			netResult.status = ConstantUtil.STATUS_SUCCESS;
			netResult.data = mData;
		} else {
			netResult.status = ConstantUtil.STATUS_FAILD;
		}
		return netResult;
	}
	// 退单
	public NetResult returnCheckProblem(String checkRoomId, String checkProblemId, String returnReason, String description, String imgIds,
										String woPartId, String checkItemDescriptionId, String createTime, String data) throws Exception {
		NetResult netResult = new NetResult();
		NetBackTestJsonController netBackTestJsonController = new NetBackTestJsonController(mContext);

		ArrayList parameters = new ArrayList<>();
		parameters.add(new BasicNameValuePair("access_token", LoginStoreUtil.getAccessToken(mContext)));
		// When data is null or empty, the full per-problem form is sent. Otherwise the request
		// carries only the problem id, reason, time and data as "list", and checkRoomId,
		// description, imgIds, woPartId and the description id are dropped.
		if (TextUtil.isNull(data)){
			parameters.add(new BasicNameValuePair("checkRoomId", checkRoomId));
			parameters.add(new BasicNameValuePair("checkProblemId", checkProblemId));
			parameters.add(new BasicNameValuePair("returnReason", returnReason));
			parameters.add(new BasicNameValuePair("description", description));
			parameters.add(new BasicNameValuePair("imgIds", imgIds));
			parameters.add(new BasicNameValuePair("woPartId", woPartId));
			// The server key ends in upper-case "ID", unlike the parameter name.
			parameters.add(new BasicNameValuePair("checkItemDescriptionID", checkItemDescriptionId));
			parameters.add(new BasicNameValuePair("createTime", createTime));
		}else {
			parameters.add(new BasicNameValuePair("checkProblemId", checkProblemId));
			parameters.add(new BasicNameValuePair("returnReason", returnReason));
			parameters.add(new BasicNameValuePair("createTime", createTime));
			parameters.add(new BasicNameValuePair("list", data));
		}

		String locResult = null;
		if (!NetBackTestJsonController.isB_DEBUG()) {
			// The same test on data picks the action: newReturnCheckProblem for the full form and
			// returnCheckProblemForNew for the list form. The parameters and the action therefore
			// always match.
			locResult = mServerAdapter.invokeServerPost("/api/checkProblem/", TextUtil.isNull(data) ? "newReturnCheckProblem" : "returnCheckProblemForNew", parameters);
		} else {
			// Debug mode returns the canned returnCheckProblem reply for either form.
			locResult = netBackTestJsonController.returnCheckProblem();
		}

		ResultEntity mData = ResultEntity.parse(new JSONObject(locResult));

		if (mData instanceof ResultEntity) {
			netResult.status = ConstantUtil.STATUS_SUCCESS;
			netResult.data = mData;
		} else {
			netResult.status = ConstantUtil.STATUS_FAILD;
		}
		return netResult;
	}

	// 验收通过
	public NetResult passCheckProblem(String checkRoomId, String checkProblemId, String createTime) throws Exception {
		NetResult netResult = new NetResult();
		NetBackTestJsonController netBackTestJsonController = new NetBackTestJsonController(mContext);

		ArrayList parameters = new ArrayList<>();
		parameters.add(new BasicNameValuePair("access_token", LoginStoreUtil.getAccessToken(mContext)));
		// checkRoomId, checkProblemId and createTime are sent as given after the token.
		parameters.add(new BasicNameValuePair("checkRoomId", checkRoomId));
		parameters.add(new BasicNameValuePair("checkProblemId", checkProblemId));
		parameters.add(new BasicNameValuePair("createTime", createTime));

		String locResult = null;
		if (!NetBackTestJsonController.isB_DEBUG()) {
			// Sent by POST to newPassCheckProblem under /api/checkProblem/.
			locResult = mServerAdapter.invokeServerPost("/api/checkProblem/", "newPassCheckProblem", parameters);
		} else {
			locResult = netBackTestJsonController.passCheckProblem();
		}

		ResultEntity mData = ResultEntity.parse(new JSONObject(locResult));

		if (mData instanceof ResultEntity) {
			netResult.status = ConstantUtil.STATUS_SUCCESS;
			netResult.data = mData;
		} else {
			netResult.status = ConstantUtil.STATUS_FAILD;
		}
		return netResult;
	}

	// 不接房
	public NetResult notAcceptRoom(String possessionOrderRecordId, String checkBatchId, String roomId, String unDeliveryReason, String unDeliveryDescription) throws Exception {
		NetResult netResult = new NetResult();
		NetBackTestJsonController netBackTestJsonController = new NetBackTestJsonController(mContext);

		// possessionOrderRecordId is sent only when present, and it is added before the token.
		ArrayList parameters = new ArrayList<>();
		if (!TextUtil.isNull(possessionOrderRecordId)) {
			parameters.add(new BasicNameValuePair("possessionOrderRecordId", possessionOrderRecordId));
		}
		parameters.add(new BasicNameValuePair("access_token", LoginStoreUtil.getAccessToken(mContext)));
		// The current time in milliseconds is sent with each call, so repeated calls never carry
		// identical parameters.
		parameters.add(new BasicNameValuePair("time", String.valueOf(System.currentTimeMillis())));
		// This endpoint uses the "ID" suffix (checkBatchID, roomID), while
		// getPossessionOrderDetail sends checkBatchId and roomId. Keep each spelling as it is.
		parameters.add(new BasicNameValuePair("checkBatchID", checkBatchId));
		parameters.add(new BasicNameValuePair("roomID", roomId));
		parameters.add(new BasicNameValuePair("unDeliveryReason", unDeliveryReason));
		parameters.add(new BasicNameValuePair("unDeliveryDescription", unDeliveryDescription));

		String locResult = null;
		if (!NetBackTestJsonController.isB_DEBUG()) {
			// Sent by POST to notAcceptRoom under /api/roomAccept/.
			locResult = mServerAdapter.invokeServerPost("/api/roomAccept/", "notAcceptRoom", parameters);
		} else {
			// Debug mode returns the canned noAcceptRoom reply.
			locResult = netBackTestJsonController.noAcceptRoom();
		}

		ResultEntity mData = ResultEntity.parse(new JSONObject(locResult));

		if (mData instanceof ResultEntity) {
			netResult.status = ConstantUtil.STATUS_SUCCESS;
			netResult.data = mData;
		} else {
			netResult.status = ConstantUtil.STATUS_FAILD;
		}
		return netResult;
	}

	// 查询单个房产订单记录
	public NetResult getPossessionOrderDetail(String checkBatchId, String roomId, String type) throws Exception {
		NetResult netResult = new NetResult();
		NetBackTestJsonController netBackTestJsonController = new NetBackTestJsonController(mContext);

		ArrayList parameters = new ArrayList<>();
		parameters.add(new BasicNameValuePair("access_token", LoginStoreUtil.getAccessToken(mContext)));
		// The millisecond timestamp makes the query differ between calls for the same room.
		parameters.add(new BasicNameValuePair("time", String.valueOf(System.currentTimeMillis())));
		// This lookup uses "checkBatchId" and "roomId" with lower-case "d", while the accept and
		// not-accept posts use the "ID" form.
		parameters.add(new BasicNameValuePair("checkBatchId", checkBatchId));
		parameters.add(new BasicNameValuePair("roomId", roomId));
		parameters.add(new BasicNameValuePair("type", type));

		String locResult = null;
		if (!NetBackTestJsonController.isB_DEBUG()) {
			locResult = mServerAdapter.invokeServerGet("/api/roomAccept/", "getPossessionOrderDetail", parameters);
		} else {
			locResult = netBackTestJsonController.getPossessionOrderDetail();
		}
		// As in getCheckProblemDetail, a null "data" is turned into an empty object, so a missing
		// order record still gives status 2 with an empty entity.
		locResult = locResult.replace("\"data\": null", "\"data\":{}").replace("\"data\":null", "\"data\":{}");
		// 解析
		PossessionOrderDetailResponse possessionOrderDetailResponse = JSON.parseObject(locResult, PossessionOrderDetailResponse.class);
		PossessionOrderDetailEntity mData = possessionOrderDetailResponse.getData();

		if (mData instanceof PossessionOrderDetailEntity) {
			netResult.status = ConstantUtil.STATUS_SUCCESS;
			netResult.data = mData;
		} else {
			netResult.status = ConstantUtil.STATUS_FAILD;
		}
		return netResult;
	}

	// 接房
	public NetResult acceptRoom(String possessionOrderRecordId, String checkBatchId, String roomId, String customerId,
								String customerName, String customerPhone, String waterNumber, String electricNumber, String gasNumber,
								String waterDegree, String electricDegree, String gasDegree, String description, String keyNumber) throws Exception {

		NetResult netResult = new NetResult();
		NetBackTestJsonController netBackTestJsonController = new NetBackTestJsonController(mContext);

		ArrayList parameters = new ArrayList<>();
		// possessionOrderRecordId is added first, and only when it is non-empty, as in
		// notAcceptRoom.
		if (!TextUtil.isNull(possessionOrderRecordId)) {
			parameters.add(new BasicNameValuePair("possessionOrderRecordId", possessionOrderRecordId));
		}
		parameters.add(new BasicNameValuePair("access_token", LoginStoreUtil.getAccessToken(mContext)));
		parameters.add(new BasicNameValuePair("time", String.valueOf(System.currentTimeMillis())));
		// checkBatchID, roomID and customerID keep the upper-case "ID" suffix used by the room
		// handover posts.
		parameters.add(new BasicNameValuePair("checkBatchID", checkBatchId));
		parameters.add(new BasicNameValuePair("roomID", roomId));
		parameters.add(new BasicNameValuePair("customerID", customerId));
		parameters.add(new BasicNameValuePair("customerName", customerName));
		parameters.add(new BasicNameValuePair("customerPhone", customerPhone));
		// The water, electric and gas meter numbers and readings, the description and the key
		// count are all sent as given, with no empty check.
		parameters.add(new BasicNameValuePair("waterNumber", waterNumber));
		parameters.add(new BasicNameValuePair("electricNumber", electricNumber));
		parameters.add(new BasicNameValuePair("gasNumber", gasNumber));
		parameters.add(new BasicNameValuePair("waterDegree", waterDegree));
		parameters.add(new BasicNameValuePair("electricDegree", electricDegree));
		parameters.add(new BasicNameValuePair("gasDegree", gasDegree));
		parameters.add(new BasicNameValuePair("description", description));
		parameters.add(new BasicNameValuePair("keyNumber", keyNumber));

		String locResult = null;
		if (!NetBackTestJsonController.isB_DEBUG()) {
			locResult = mServerAdapter.invokeServerPost("/api/roomAccept/", "acceptRoom", parameters);
		} else {
			locResult = netBackTestJsonController.acceptRoom();
		}

		ResultEntity mData = ResultEntity.parse(new JSONObject(locResult));

		if (mData instanceof ResultEntity) {
			netResult.status = ConstantUtil.STATUS_SUCCESS;
			netResult.data = mData;
		} else {
			netResult.status = ConstantUtil.STATUS_FAILD;
		}
		return netResult;
	}

	// 更新接房
	public NetResult updatePossessionOrder(String id, String checkBatchId, String roomId, String customerId,
										   String customerName, String customerPhone, String waterNumber, String electricNumber, String gasNumber,
										   String waterDegree, String electricDegree, String gasDegree, String description, String keyNumber) throws Exception {

		NetResult netResult = new NetResult();
		NetBackTestJsonController netBackTestJsonController = new NetBackTestJsonController(mContext);

		ArrayList parameters = new ArrayList<>();
		// id names the order to update. It is always sent, even when empty.
		parameters.add(new BasicNameValuePair("id", id));
		parameters.add(new BasicNameValuePair("access_token", LoginStoreUtil.getAccessToken(mContext)));
		parameters.add(new BasicNameValuePair("time", String.valueOf(System.currentTimeMillis())));
		// Only the meter numbers, the readings and keyNumber are sent. checkBatchId, roomId, the
		// customer fields and description are accepted but not added.
		parameters.add(new BasicNameValuePair("waterNumber", waterNumber));
		parameters.add(new BasicNameValuePair("electricNumber", electricNumber));
		parameters.add(new BasicNameValuePair("gasNumber", gasNumber));
		parameters.add(new BasicNameValuePair("waterDegree", waterDegree));
		parameters.add(new BasicNameValuePair("electricDegree", electricDegree));
		parameters.add(new BasicNameValuePair("gasDegree", gasDegree));
		parameters.add(new BasicNameValuePair("keyNumber", keyNumber));

		String locResult = null;
		if (!NetBackTestJsonController.isB_DEBUG()) {
			locResult = mServerAdapter.invokeServerPost("/api/roomAccept/", "updatePossessionOrder", parameters);
		} else {
			// The debug path reuses the canned acceptRoom response.
			locResult = netBackTestJsonController.acceptRoom();
		}

		ResultEntity mData = ResultEntity.parse(new JSONObject(locResult));

		if (mData instanceof ResultEntity) {
			netResult.status = ConstantUtil.STATUS_SUCCESS;
			netResult.data = mData;
		} else {
			netResult.status = ConstantUtil.STATUS_FAILD;
		}
		return netResult;
	}

	// 不验房
	public NetResult adoptCheckRoom(String checkBatchId, String roomId, String type) throws Exception {

		NetResult netResult = new NetResult();
		NetBackTestJsonController netBackTestJsonController = new NetBackTestJsonController(mContext);

		ArrayList parameters = new ArrayList<>();
		parameters.add(new BasicNameValuePair("access_token", LoginStoreUtil.getAccessToken(mContext)));
		parameters.add(new BasicNameValuePair("time", String.valueOf(System.currentTimeMillis())));
		// checkBatchId, roomId and type use the lower-case "Id" keys, together with a millisecond
		// timestamp.
		parameters.add(new BasicNameValuePair("checkBatchId", checkBatchId));
		parameters.add(new BasicNameValuePair("roomId", roomId));
		parameters.add(new BasicNameValuePair("type", type));

		String locResult = null;
		if (!NetBackTestJsonController.isB_DEBUG()) {
			// Sent by POST to adoptCheckRoom under /api/checkRoom/.
			locResult = mServerAdapter.invokeServerPost("/api/checkRoom/", "adoptCheckRoom", parameters);
		} else {
			locResult = netBackTestJsonController.adoptCheckRoom();
		}

		ResultEntity mData = ResultEntity.parse(new JSONObject(locResult));

		if (mData instanceof ResultEntity) {
			netResult.status = ConstantUtil.STATUS_SUCCESS;
			netResult.data = mData;
		} else {
			netResult.status = ConstantUtil.STATUS_FAILD;
		}

		return netResult;
	}


	// 查询批次内楼栋等级以下的房间
	public NetResult getCheckRoomByBuilding(String checkBatchId, String checkBuildingId) throws Exception {
		NetResult netResult = new NetResult();
		NetBackTestJsonController netBackTestJsonController = new NetBackTestJsonController(mContext);

		ArrayList parameters = new ArrayList<>();
		parameters.add(new BasicNameValuePair("access_token", LoginStoreUtil.getAccessToken(mContext)));
		parameters.add(new BasicNameValuePair("checkBatchId", checkBatchId));
		parameters.add(new BasicNameValuePair("checkBuildingId", checkBuildingId));
		// Requests page 1 with rowCount "-1" in a single call. Compare getCheckProblemByBuilding,
		// which pages 20 rows at a time.
		parameters.add(new BasicNameValuePair("current", "1"));
		parameters.add(new BasicNameValuePair("rowCount", "-1"));

		String locResult = null;
		if (!NetBackTestJsonController.isB_DEBUG()) {
			locResult = mServerAdapter.invokeServerGet("/api/checkBatch/", "getCheckRoomByBuilding", parameters);
		} else {
			locResult = netBackTestJsonController.getCheckRoomByBuilding();
		}
		// As in getCheckProblemListByRoom, a null "data" becomes an empty list, and mData is
		// always non-null, so the status is always 2.
		locResult = locResult.replace("\"data\": null", "\"data\":[]").replace("\"data\":null", "\"data\":[]");
		// The tree response's result block and list are copied into a fresh CheckUnitListEntity,
		// the same entity type that pageCheckUnitListByBuilding works with.
		CheckUnitListForTreeResponse checkUnitListForTreeResponse = JSON.parseObject(locResult, CheckUnitListForTreeResponse.class);

		CheckUnitListEntity mData = new CheckUnitListEntity();
		mData.resultEntity = checkUnitListForTreeResponse.getResultEntity();
		mData.rows = checkUnitListForTreeResponse.getData();

		if (mData instanceof CheckUnitListEntity) {
			netResult.status = ConstantUtil.STATUS_SUCCESS;
			netResult.data = mData;
		} else {
			netResult.status = ConstantUtil.STATUS_FAILD;
		}
		return netResult;
	}

	// 分页查询批次内楼栋下的检查问题
	public NetResult getCheckProblemByBuilding(String checkBatchId, String checkBuildingId, String type, int current) throws Exception {
		NetResult netResult = new NetResult();
		NetBackTestJsonController netBackTestJsonController = new NetBackTestJsonController(mContext);

		ArrayList parameters = new ArrayList<>();
		parameters.add(new BasicNameValuePair("access_token", LoginStoreUtil.getAccessToken(mContext)));
		parameters.add(new BasicNameValuePair("checkBatchId", checkBatchId));
		parameters.add(new BasicNameValuePair("checkBuildingId", checkBuildingId));
		// current is the caller's page number, turned into text by string concatenation. With
		// rowCount "20", current 2 asks for the second page of twenty.
		parameters.add(new BasicNameValuePair("current", current + ""));
		parameters.add(new BasicNameValuePair("rowCount", "20"));
		parameters.add(new BasicNameValuePair("type", type));
		String locResult = null;
		if (!NetBackTestJsonController.isB_DEBUG()) {
			locResult = mServerAdapter.invokeServerGet("/api/checkProblem/", "getCheckProblemByBuilding", parameters);
		} else {
			locResult = netBackTestJsonController.getCheckProblemByBuilding();
		}
		// A null "data" becomes an empty object. Nested null "checkRoomDetail" becomes an empty
		// list and null "roomModelDetail" becomes an empty object, so the parsed entities have no
		// null children for these keys. replaceAll treats its first argument as a regex. These
		// patterns hold no special characters, so they match literally.
		locResult = locResult
				.replace("\"data\": null", "\"data\":{}")
				.replace("\"data\":null", "\"data\":{}")
				.replaceAll("\"checkRoomDetail\": null", "\"checkRoomDetail\":[]")
				.replaceAll("\"checkRoomDetail\":null", "\"checkRoomDetail\":[]")
				.replaceAll("\"roomModelDetail\": null","\"roomModelDetail\":{}")
				.replaceAll("\"roomModelDetail\":null","\"roomModelDetail\":{}");
		CheckRoomListResponse checkRoomListResponse = JSON.parseObject(locResult, CheckRoomListResponse.class);
		// A null mData is possible only when "data" is absent. That is the one case that gives
		// status 0.
		CheckRoomListEntity mData = checkRoomListResponse.getData();
		if (mData instanceof CheckRoomListEntity) {
			netResult.status = ConstantUtil.STATUS_SUCCESS;
			netResult.data = mData;
		} else {
			netResult.status = ConstantUtil.STATUS_FAILD;
		}
		return netResult;
	}

	// 获取基础信息
	public NetResult getCheckRoomPartListAndCheckItemByRoomModel() throws Exception {
		NetResult netResult = new NetResult();
		NetBackTestJsonController netBackTestJsonController = new NetBackTestJsonController(mContext);

		ArrayList parameters = new ArrayList<>();
		parameters.add(new BasicNameValuePair("access_token", LoginStoreUtil.getAccessToken(mContext)));
		// The first page with rowCount -1 asks for all base info in one reply.
		parameters.add(new BasicNameValuePair("current", "1"));
		parameters.add(new BasicNameValuePair("rowCount", "-1"));

		String locResult = null;
		if (!NetBackTestJsonController.isB_DEBUG()) {
			locResult = mServerAdapter.invokeServerGet("/api/checkItem/", "getCheckRoomPartListAndCheckItemByRoomModel", parameters);
		} else {
			locResult = netBackTestJsonController.getCheckRoomPartListAndCheckItemByRoomModel();
		}
		// A null "data" becomes an empty object, so a response without base info still yields a
		// non-null, empty CheckRoomBaseInfoEntity.
		locResult = locResult.replace("\"data\": null", "\"data\":{}").replace("\"data\":null", "\"data\":{}");
		// 解析
		CheckRoomBaseInfoResponse checkRoomBaseInfoResponse = JSON.parseObject(locResult, CheckRoomBaseInfoResponse.class);
		CheckRoomBaseInfoEntity mData = checkRoomBaseInfoResponse.getData();

		if (mData instanceof CheckRoomBaseInfoEntity) {
			netResult.status = ConstantUtil.STATUS_SUCCESS;
			netResult.data = mData;
		} else {
			netResult.status = ConstantUtil.STATUS_FAILD;
		}
		return netResult;
	}

    /**
     * 获取所有楼栋图信息
     *
     * @return
     * @throws Exception
     */
    public NetResult getCheckModelImageBaseInfo() throws Exception {
        NetResult result = new NetResult();
        NetBackTestJsonController jsonController = new NetBackTestJsonController(mContext);
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        nvps.add(new BasicNameValuePair("access_token", LoginStoreUtil.getAccessToken(mContext)));
        nvps.add(new BasicNameValuePair("current",String.valueOf(1)));
        nvps.add(new BasicNameValuePair("rowCount",String.valueOf(-1)));
        // When isB_DEBUG() is set, the reply is canned JSON from NetBackTestJsonController and no
        // request reaches the server. Every method in this class follows the same pattern.
        String responsestr = NetBackTestJsonController.isB_DEBUG() ? jsonController
                .getCheckModelImageBaseInfo() : mServerAdapter.invokeServerGet("/api/checkProblem/", "getCheckRoomModelImgByBuilding", nvps);
        // Both spellings of a null "data" are rewritten, with and without the space after the
        // colon. Here "data" is a list, so it becomes [] and getData() yields an empty list rather
        // than null.
        responsestr = responsestr.replace("\"data\": null", "\"data\":[]");
        responsestr = responsestr.replace("\"data\":null", "\"data\":[]");
        // The list under data is copied, together with the result block, into a new entity that is
        // never null. The status below is therefore always STATUS_SUCCESS, and a failed call shows
        // only in resultEntity.
        CheckModelImageUrlForTreeResponse response = JSON.parseObject(responsestr, CheckModelImageUrlForTreeResponse.class);
        CheckRoomModelImageUrlListEntity data = new CheckRoomModelImageUrlListEntity();
        data.resultEntity=response.getResultEntity();
        data.rows = response.getData();
        if (data instanceof CheckRoomModelImageUrlListEntity) {
            result.status = ConstantUtil.STATUS_SUCCESS;
            result.data = data;
        } else {
            result.status = ConstantUtil.STATUS_FAILD;
        }
        return result;
    }

    /**
     * 获取巡检设备分组及设备信息
     *
     * @param currTime
     * @param pageNo
     * @return
     * @throws Exception
     */
    public NetResult getInspectionEquGroupAndEquipmentList(String currTime, int pageNo)
            throws Exception {
        NetResult result = new NetResult();
        NetBackTestJsonController jsonController = new NetBackTestJsonController(mContext);
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        nvps.add(new BasicNameValuePair("currTime", currTime));
        // pageNo is sent as current with rowCount "20", so each call returns one page of groups.
        nvps.add(new BasicNameValuePair("current", String.valueOf(pageNo)));
        nvps.add(new BasicNameValuePair("rowCount", "20"));
        nvps.add(new BasicNameValuePair("access_token", LoginStoreUtil.getAccessToken(mContext)));
        // Sent by GET to getInspectEquipmentAndGroup under /api/equipInspections/.
        String responseStr = NetBackTestJsonController.isB_DEBUG() ? jsonController
                .getInspectionEquGroupAndEquipmentList() : mServerAdapter.invokeServerGet("/api/equipInspections/", "getInspectEquipmentAndGroup", nvps);
        // Here "data" is an object, so null becomes {}. The parser then builds an empty entity,
        // and the call reports status 2 with no rows instead of status 0.
        responseStr = responseStr.replace("\"data\": null", "\"data\":{}");
        responseStr = responseStr.replace("\"data\":null", "\"data\":{}");
        InspectionEquGroupListResponse response = JSON.parseObject(responseStr, InspectionEquGroupListResponse.class);
        InspectionEquGroupListEntity data = response.getData();
        // instanceof is false only when getData() returned null. That happens when the reply has
        // no "data" key at all, since a null value was already replaced above.
        if (data instanceof InspectionEquGroupListEntity) {
            result.status = ConstantUtil.STATUS_SUCCESS;
            result.data = data;
        } else {
            result.status = ConstantUtil.STATUS_FAILD;
        }
        return result;
    }

    /**
     * 根据设备分组获取当前分组下的所有设备
     *
     * @param groupId
     * @return
     * @throws Exception
     */
    public NetResult equipInspectionListByEquGroup(String groupId, String currTime) throws Exception {
        NetResult result = new NetResult();
        NetBackTestJsonController jsonController = new NetBackTestJsonController(mContext);
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        nvps.add(new BasicNameValuePair("current", String.valueOf(1)));
        // rowCount -1 is sent by the calls that take no page number, while the paged calls send
        // "20" together with their pageNo.
        nvps.add(new BasicNameValuePair("rowCount", String.valueOf(-1)));
        nvps.add(new BasicNameValuePair("currTime", currTime));
        nvps.add(new BasicNameValuePair("access_token", LoginStoreUtil.getAccessToken(mContext)));
        // equGroupID picks the group whose equipment is listed. currTime is sent as given.
        nvps.add(new BasicNameValuePair("equGroupID", groupId));
        // Debug mode returns the same canned text as getInspectionEquipmentList, parsed into the
        // same response class. Unlike that method, the rows here are not stamped with a type.
        String responseStr = NetBackTestJsonController.isB_DEBUG() ? jsonController
                .getInspectionEquipmentList() : mServerAdapter.invokeServerGet("/api/equipInspections/", "equipInspectionListByEquGroup", nvps);
        responseStr = responseStr.replace("\"data\": null", "\"data\":{}");
        responseStr = responseStr.replace("\"data\":null", "\"data\":{}");
        InspectionEquipmentListResponse response = JSON.parseObject(responseStr, InspectionEquipmentListResponse.class);
        InspectionEquipmentListEntity data = response.getData();
        if (data instanceof InspectionEquipmentListEntity) {
            result.status = ConstantUtil.STATUS_SUCCESS;
            result.data = data;
        } else {
            result.status = ConstantUtil.STATUS_FAILD;
        }
        return result;
    }

    /**
     * 获取巡检的设备类型
     *
     * @return
     * @throws Exception
     */
    public NetResult getInspectTypeList() throws Exception {
        NetResult result = new NetResult();
        NetBackTestJsonController jsonController = new NetBackTestJsonController(mContext);
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        nvps.add(new BasicNameValuePair("current", String.valueOf(1)));
        nvps.add(new BasicNameValuePair("rowCount", String.valueOf(-1)));
        nvps.add(new BasicNameValuePair("access_token", LoginStoreUtil.getAccessToken(mContext)));
        // Sent by GET to getEquipmentType under /api/equipInsPatrole/. Debug mode returns the
        // canned inspect type list.
        String responseStr = NetBackTestJsonController.isB_DEBUG() ? jsonController
                .getInspectTypeList() : mServerAdapter.invokeServerGet("/api/equipInsPatrole/", "getEquipmentType", nvps);
        responseStr = responseStr.replace("\"data\": null", "\"data\":{}");
        responseStr = responseStr.replace("\"data\":null", "\"data\":{}");
        JSONObject jsonObject = new JSONObject(responseStr);
        // This reply is parsed with org.json and the entity's own parse method rather than
        // fastjson, so the null-to-{} rewrite above only affects what that parser sees.
        InspectEquipmentTypeListEntity data = InspectEquipmentTypeListEntity.parse(jsonObject, mContext);
        if (data instanceof InspectEquipmentTypeListEntity) {
            result.status = ConstantUtil.STATUS_SUCCESS;
            result.data = data;
        } else {
            result.status = ConstantUtil.STATUS_FAILD;
        }
        return result;
    }

    /**
     * 根据设备类型获取当前设备类型下的所有设备，以及其中包含的所有项目
     *
     * @param equTypeId
     * @return
     * @throws Exception
     */
    public NetResult getInspectEquipmentAndProjectList(String equTypeId, String currTime, String status, int pageNo)
            throws Exception {
        NetResult result = new NetResult();
        NetBackTestJsonController jsonController = new NetBackTestJsonController(mContext);
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        // pageNo and rowCount "20" page the equipment on the server, twenty rows per call.
        nvps.add(new BasicNameValuePair("current", String.valueOf(pageNo)));
        nvps.add(new BasicNameValuePair("rowCount", "20"));
        nvps.add(new BasicNameValuePair("currTime", currTime));
        nvps.add(new BasicNameValuePair("status", status));
        nvps.add(new BasicNameValuePair("userId", LoginStoreUtil.getCustomerId(mContext)));
        nvps.add(new BasicNameValuePair("projectId", LoginStoreUtil.getProjectId(mContext)));
        nvps.add(new BasicNameValuePair("ecId", LoginStoreUtil.getEcId(mContext)));
        nvps.add(new BasicNameValuePair("access_token", LoginStoreUtil.getAccessToken(mContext)));
        // equTypeId is sent under "equTypeID" and is also written into each returned row below.
        nvps.add(new BasicNameValuePair("equTypeID", equTypeId));
        String responseStr = NetBackTestJsonController.isB_DEBUG() ? jsonController
                .getEquipmentAndEquInspectByType() : mServerAdapter.invokeServerGet("/api/equipInsPatrole/", "getEquipmentAndEquInspectByType", nvps);
        responseStr = responseStr.replace("\"data\": null", "\"data\":{}");
        responseStr = responseStr.replace("\"data\":null", "\"data\":{}");
        InspectEquipmentListResponse response = JSON.parseObject(responseStr, InspectEquipmentListResponse.class);
        InspectEquipmentListEntity data = response.getData();
        if (data instanceof InspectEquipmentListEntity) {
            result.status = ConstantUtil.STATUS_SUCCESS;
            // Every returned row is stamped with the equTypeId it was requested for, so callers
            // can group the rows by type.
            for (InspectEquipmentEntity temp : data.rows) {
                temp.equTypeID = equTypeId;
            }
            result.data = data;
        } else {
            result.status = ConstantUtil.STATUS_FAILD;
        }
        return result;
    }

    /**
     * 根据设备类型获取当前设备类型下的所有设备
     *
     * @param equTypeId
     * @return
     * @throws Exception
     */
    public NetResult getInspectEquipmentList(String equTypeId)
            throws Exception {
        NetResult result = new NetResult();
        NetBackTestJsonController jsonController = new NetBackTestJsonController(mContext);
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        nvps.add(new BasicNameValuePair("current", String.valueOf(1)));
        // The first page with rowCount -1 asks for every device of the type in one reply.
        nvps.add(new BasicNameValuePair("rowCount", String.valueOf(-1)));
        nvps.add(new BasicNameValuePair("access_token", LoginStoreUtil.getAccessToken(mContext)));
        nvps.add(new BasicNameValuePair("equTypeID", equTypeId));
        String responseStr = NetBackTestJsonController.isB_DEBUG() ? jsonController
                .getInspectEquipmentList() : mServerAdapter.invokeServerGet("/api/equipInsPatrole/", "getEquipmentByType", nvps);
        responseStr = responseStr.replace("\"data\": null", "\"data\":{}");
        responseStr = responseStr.replace("\"data\":null", "\"data\":{}");
        InspectEquipmentListResponse response = JSON.parseObject(responseStr, InspectEquipmentListResponse.class);
        InspectEquipmentListEntity data = response.getData();
        if (data instanceof InspectEquipmentListEntity) {
            result.status = ConstantUtil.STATUS_SUCCESS;
            // The rows are stamped with the requested equTypeId in the same way as in
            // getInspectEquipmentAndProjectList.
            for (InspectEquipmentEntity temp : data.rows) {
                temp.equTypeID = equTypeId;
            }
            result.data = data;
        } else {
            result.status = ConstantUtil.STATUS_FAILD;
        }
        return result;
    }

    /**
     * 获取巡检设备（分页）
     *
     * @param pageNo
     * @return
     * @throws Exception
     */
    public NetResult getInspectEquipmentListByPageNo(String equTypeId, int pageNo, ArrayList<InspectEquipmentEntity> data_all) throws Exception {
        // pageNo must be at least 1. With pageNo 0, pageStart is -20 and data_all.get throws.
        NetResult result = new NetResult();
        // pageNo is 1-based and pages hold 20 rows. For example, with pageNo 3 and 45 rows,
        // pageStart is 40 and pageEnd is 60, which is clamped to 45, so 5 rows are returned.
        int currPage = pageNo - 1;
        int pageStart = Integer.valueOf("20") * currPage;
        int pageEnd = Integer.valueOf("20") * currPage + Integer.valueOf("20");
        // Only the end index is clamped. A pageStart at or beyond the list size leaves the loop
        // empty.
        if (pageEnd > data_all.size()) {
            pageEnd = data_all.size();
        }
        ArrayList<InspectEquipmentEntity> data = new ArrayList<InspectEquipmentEntity>();
        // The page is sliced from data_all already held in memory, with no request to the server.
        for (int i = pageStart; i < pageEnd; i++) {
            data.add(data_all.get(i));
        }
        InspectEquipmentListEntity rows = new InspectEquipmentListEntity();
        rows.setRows(data);
        if (rows.rows != null) {
            result.status = ConstantUtil.STATUS_SUCCESS;
            if (rows.rows.size() > 0) {
                for (InspectEquipmentEntity temp : rows.rows) {
                    // Each row on the page is tagged with the equipment type it was listed under,
                    // overwriting any value it already had.
                    temp.equTypeID = equTypeId;
                }
                result.data = rows.rows;
                // The page count is rounded up, so 45 rows make 3 pages. totalSize is set to
                // Integer.MAX_VALUE while hasNextPage reports another page, and to this page's row
                // count on the last one.
                if (hasNextPage(
                        pageNo,
                        (int) Math.ceil(Double.valueOf(data_all.size())
                                / Double.valueOf("20"))))
                    result.totalSize = Integer.MAX_VALUE;
                else
                    result.totalSize = rows.rows.size();
            } else {
                // This branch runs when the requested page holds no rows, and it reads the message
                // from the resultEntity of the freshly built list entity.
                result.msg = rows.resultEntity.msg;
            }
        } else {
            result.status = ConstantUtil.STATUS_FAILD;
        }
        return result;
    }

    /**
     * 获取项目信息
     *
     * @param equId
     * @return
     * @throws Exception
     */
    public NetResult inspectProjListNotDelay(String equId, String currTime, String type)
            throws Exception {
        NetResult result = new NetResult();
        NetBackTestJsonController jsonController = new NetBackTestJsonController(mContext);
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        // The key is "equID" with an upper-case "ID". currTime is sent as given.
        nvps.add(new BasicNameValuePair("equID", equId));
        nvps.add(new BasicNameValuePair("currTime", currTime));
        nvps.add(new BasicNameValuePair("current", String.valueOf(1)));
        nvps.add(new BasicNameValuePair("rowCount", String.valueOf(-1)));
        // type is passed through unchanged to the getEquInspectByEquID action.
        nvps.add(new BasicNameValuePair("type", type));
        // isApp is always sent as "1" on this request.
        nvps.add(new BasicNameValuePair("isApp", "1"));
        nvps.add(new BasicNameValuePair("access_token", LoginStoreUtil.getAccessToken(mContext)));
        String responseStr = NetBackTestJsonController.isB_DEBUG() ? jsonController
                .getEquInspectByEquID() : mServerAdapter.invokeServerGet("/api/equipInsPatrole/", "getEquInspectByEquID", nvps);
        responseStr = responseStr.replace("\"data\": null", "\"data\":{}");
        responseStr = responseStr.replace("\"data\":null", "\"data\":{}");
        // The reply is parsed with fastjson into InspectProjectListResponse, and data is its
        // entity.
        InspectProjectListResponse response = JSON.parseObject(responseStr, InspectProjectListResponse.class);
        InspectProjectListEntity data = response.getData();
        if (data instanceof InspectProjectListEntity) {
            result.status = ConstantUtil.STATUS_SUCCESS;
            result.data = data;
        } else {
            result.status = ConstantUtil.STATUS_FAILD;
        }
        return result;
    }

    /**
     * 获取巡检项目（分页）
     *
     * @param pageNo
     * @return
     * @throws Exception
     */
    public NetResult getInspectProjectListByPageNo(int pageNo, ArrayList<InspectProjectEntity> data_all) throws Exception {
        NetResult result = new NetResult();
        int currPage = pageNo - 1;
        // The page arithmetic matches getInspectEquipmentListByPageNo: pageNo is 1-based with 20
        // rows per page. For example, pageNo 1 over 7 projects gives rows 0 to 6.
        int pageStart = Integer.valueOf("20") * currPage;
        int pageEnd = Integer.valueOf("20") * currPage + Integer.valueOf("20");
        if (pageEnd > data_all.size()) {
            pageEnd = data_all.size();
        }
        ArrayList<InspectProjectEntity> data = new ArrayList<InspectProjectEntity>();
        for (int i = pageStart; i < pageEnd; i++) {
            data.add(data_all.get(i));
        }
        InspectProjectListEntity rows = new InspectProjectListEntity();
        // The rows are set through setRows on InspectProjectListEntity, not setInspectionRows as
        // in getInspectionTaskListByPageNo. The checks below read rows.
        rows.setRows(data);
        if (rows.rows != null) {
            result.status = ConstantUtil.STATUS_SUCCESS;
            if (rows.rows.size() > 0) {
                result.data = rows.rows;
                // totalSize works as in getInspectEquipmentListByPageNo. Integer.MAX_VALUE means
                // another page follows, otherwise it is the size of this last page.
                if (hasNextPage(
                        pageNo,
                        (int) Math.ceil(Double.valueOf(data_all.size())
                                / Double.valueOf("20"))))
                    result.totalSize = Integer.MAX_VALUE;
                else
                    result.totalSize = rows.rows.size();
            } else {
                result.msg = rows.resultEntity.msg;
            }
        } else {
            result.status = ConstantUtil.STATUS_FAILD;
        }
        return result;
    }

    /**
     * 获取巡检设备巡检记录信息
     *
     * @param equId
     * @param pageNo
     * @return
     * @throws Exception
     */
    public NetResult getInspectEquipmentInfoAndRecordList(String equId, int pageNo, String month)
            throws Exception {
        NetResult result = new NetResult();
        NetBackTestJsonController jsonController = new NetBackTestJsonController(mContext);
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        // current and rowCount page the monthly records 20 at a time, with pageNo 1 for the first
        // page.
        nvps.add(new BasicNameValuePair("current", String.valueOf(pageNo)));
        nvps.add(new BasicNameValuePair("rowCount", "20"));
        // month is sent as given. equId is accepted but not added to the request.
        nvps.add(new BasicNameValuePair("month", month));
        nvps.add(new BasicNameValuePair("access_token", LoginStoreUtil.getAccessToken(mContext)));
        String responseStr = NetBackTestJsonController.isB_DEBUG() ? jsonController
                .getEquipmentInsAnsMaiByMonth() : mServerAdapter.invokeServerGet("/api/equipInsPatrole/", "getEquipmentInsAnsMaiByMonth", nvps);
        responseStr = responseStr.replace("\"data\": null", "\"data\":{}");
        responseStr = responseStr.replace("\"data\":null", "\"data\":{}");
        InspectEquipmentInfoListResponse response = JSON.parseObject(responseStr, InspectEquipmentInfoListResponse.class);
        InspectEquipmentInfoListEntity data = response.getData();
        if (data instanceof InspectEquipmentInfoListEntity) {
            result.status = ConstantUtil.STATUS_SUCCESS;
            result.data = data;
        } else {
            result.status = ConstantUtil.STATUS_FAILD;
        }
        return result;
    }

    /**
     * 更改项目的巡检状态(设备报修,send保存)
     *
     * @return
     * @throws Exception
     */
    public NetResult updateEquInspect(String id, String equipmentId, String status, String maiId, String description, String imgID, String currTime, String equipHitchTypeID, String maiEngineer)
            throws Exception {
        NetResult result = new NetResult();
        NetBackTestJsonController jsonController = new NetBackTestJsonController(mContext);
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        // A non-empty id updates an existing inspection record, and only then is the "id"
        // parameter sent. Without an id, equipmentId is sent and a new record is added, as the
        // endpoint choice below shows.
        if (!TextUtil.isNull(id)) {
            nvps.add(new BasicNameValuePair("id", id));
        } else {
            nvps.add(new BasicNameValuePair("equipmentId", equipmentId));
        }
        nvps.add(new BasicNameValuePair("status", status));
        // maiId is sent under the key "isMai". description is sent even when empty.
        nvps.add(new BasicNameValuePair("isMai", maiId));
        nvps.add(new BasicNameValuePair("description", description));
        // Optional fields are left out of the request entirely when empty, rather than being sent
        // as blank values.
        if(!TextUtils.isEmpty(imgID)){
            nvps.add(new BasicNameValuePair("imgId", imgID));
        }
        nvps.add(new BasicNameValuePair("currTime", currTime));
        if(!TextUtils.isEmpty(equipHitchTypeID)){
            nvps.add(new BasicNameValuePair("equipHitchTypeID", equipHitchTypeID));
        }if(!TextUtils.isEmpty(maiEngineer)){
            nvps.add(new BasicNameValuePair("maiEngineer", maiEngineer));
        }
        nvps.add(new BasicNameValuePair("access_token", LoginStoreUtil.getAccessToken(mContext)));
        // The endpoint name follows the same id test as the parameters above, so "id" always goes
        // to updateEquInspect and "equipmentId" always goes to addEquInspect.
        String responseStr = NetBackTestJsonController.isB_DEBUG() ? jsonController
                .getDefaultResult() : mServerAdapter.invokeServerPost("/api/equipInsPatrole/", !TextUtil.isNull(id) ?
                "updateEquInspect" : "addEquInspect", nvps);
        responseStr = responseStr.replace("\"data\": null", "\"data\":{}");
        responseStr = responseStr.replace("\"data\":null", "\"data\":{}");
        JSONObject jsonObject = new JSONObject(responseStr);
        // Only the result block is parsed for this call, and result.data carries it back to the
        // caller.
        BaseEntity.ResultEntity data = BaseEntity.ResultEntity.parse(jsonObject);
        if (data instanceof BaseEntity.ResultEntity) {
            result.status = ConstantUtil.STATUS_SUCCESS;
            result.data = data;
        } else {
            result.status = ConstantUtil.STATUS_FAILD;
        }
        return result;
    }

    /**
     * 获取延期未检设备和项目列表（设备面板）
     *
     * @param currTime
     * @param pageNo
     * @return
     * @throws Exception
     */
    public NetResult getDelayInspectEquipmentAndProjectList(String currTime, int pageNo)
            throws Exception {
        NetResult result = new NetResult();
        NetBackTestJsonController jsonController = new NetBackTestJsonController(mContext);
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        // pageNo and rowCount "20" page the delayed equipment on the server.
        nvps.add(new BasicNameValuePair("current", String.valueOf(pageNo)));
        nvps.add(new BasicNameValuePair("rowCount", "20"));
        nvps.add(new BasicNameValuePair("currTime", currTime));
        nvps.add(new BasicNameValuePair("access_token", LoginStoreUtil.getAccessToken(mContext)));
        // Sent by GET to getDelayInspectEquipmentAndProjectList under /api/equipInspections/.
        String responseStr = NetBackTestJsonController.isB_DEBUG() ? jsonController
                .getDelayInspectEquipmentAndProjectList() : mServerAdapter.invokeServerGet("/api/equipInspections/", "getDelayInspectEquipmentAndProjectList", nvps);
        responseStr = responseStr.replace("\"data\": null", "\"data\":{}");
        responseStr = responseStr.replace("\"data\":null", "\"data\":{}");
        // The reply is parsed with fastjson into the delayed-equipment response, and data is its
        // entity.
        DelayInspectionEquipmentListResponse response = JSON.parseObject(responseStr, DelayInspectionEquipmentListResponse.class);
        DelayInspectionEquipmentListEntity data = response.getData();
        if (data instanceof DelayInspectionEquipmentListEntity) {
            result.status = ConstantUtil.STATUS_SUCCESS;
            result.data = data;
        } else {
            result.status = ConstantUtil.STATUS_FAILD;
        }
        return result;
    }

    /**
     * 绑定手机号码
     *
     * @param customId
     * @param phone
     * @return
     * @throws Exception
     */
    public NetResult updatePhone(String customId, String phone, String vcode) throws Exception {
        NetResult result = new NetResult();
        NetBackTestJsonController jsonController = new NetBackTestJsonController(mContext);
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        // customId is accepted but not sent. Only the phone, the token and vcode go out.
        nvps.add(new BasicNameValuePair("phone", phone));
        nvps.add(new BasicNameValuePair("access_token", LoginStoreUtil.getAccessToken(mContext)));
        nvps.add(new BasicNameValuePair("vcode", vcode));
        // In debug mode this call reuses the canned reply of findPwd.
        String responseStr = NetBackTestJsonController.isB_DEBUG() ? jsonController
                .findPwd() : mServerAdapter.invokeServerPost("/users/", "updatePhone", nvps);
        // The reply is parsed as-is, with no null-to-{} rewrite, unlike the inspection calls.
        JSONObject jsonObject = new JSONObject(responseStr);
        BaseEntity.ResultEntity data = BaseEntity.ResultEntity.parse(jsonObject);
        if (data instanceof BaseEntity.ResultEntity) {
            result.status = ConstantUtil.STATUS_SUCCESS;
            result.data = data;
        } else {
            result.status = ConstantUtil.STATUS_FAILD;
        }
        return result;
    }


    /**
     * 提交房间验收图片（有交房记录ID时提交交房签字）
     */
    public NetResult acceptRoomImg(String uid, String batchId, String roomId, String imgId) throws Exception {
        NetResult result = new NetResult();
        NetBackTestJsonController jsonController = new NetBackTestJsonController(mContext);
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        // A non-empty uid is sent as possessionOrderRecordId and switches the endpoint to
        // possessionOrderSign. Without it, the images are sent to acceptRoomImg.
        if (!TextUtil.isNull(uid)) {
            nvps.add(new BasicNameValuePair("possessionOrderRecordId", uid));
        }
        nvps.add(new BasicNameValuePair("access_token", LoginStoreUtil.getAccessToken(mContext)));
        // The current time in epoch milliseconds is sent with every submission.
        nvps.add(new BasicNameValuePair("time", String.valueOf(System.currentTimeMillis())));
        // These keys use the "ID" form, including imgID, while most other calls send imgId.
        nvps.add(new BasicNameValuePair("checkBatchID", batchId));
        nvps.add(new BasicNameValuePair("roomID", roomId));
        nvps.add(new BasicNameValuePair("imgID", imgId));
        String responseStr = NetBackTestJsonController.isB_DEBUG() ? jsonController
                .acceptRoomImg() : mServerAdapter.invokeServerPost("/api/roomAccept/", TextUtil.isNull(uid) ? "acceptRoomImg" : "possessionOrderSign", nvps);
        JSONObject jsonObject = new JSONObject(responseStr);
        BaseEntity.ResultEntity data = BaseEntity.ResultEntity.parse(jsonObject);
        if (data instanceof BaseEntity.ResultEntity) {
            result.status = ConstantUtil.STATUS_SUCCESS;
            result.data = data;
        } else {
            result.status = ConstantUtil.STATUS_FAILD;
        }
        return result;
    }

    /************************ 开始 getCheckRoomModelImg **************/
    /**
     * 获取房间模型列表
     *
     */
    public NetResult getCheckRoomModelImg() throws Exception {
        String rsp;
        NetResult netResult = new NetResult();
        NetBackTestJsonController jsonController = new NetBackTestJsonController(mContext);

        // The query is page 1 with rowCount "-1". The same pair is sent by every list request here
        // that does not take a page number from the caller.
        List<NameValuePair> getParams = new ArrayList<NameValuePair>();
        getParams.add(new BasicNameValuePair("access_token", LoginStoreUtil.getAccessToken(mContext)));
        getParams.add(new BasicNameValuePair("current", "1"));
        getParams.add(new BasicNameValuePair("rowCount", "-1"));
        // In debug mode the response text comes from NetBackTestJsonController instead of the
        // server. The parameters built above are then never used.
        if (NetBackTestJsonController.isB_DEBUG()) {
            rsp = jsonController.getCheckRoomModelImg();
        } else {
            rsp = mServerAdapter.invokeServerGet("/api/checkRoom/", "getCheckRoomModelImg", getParams);
        }

        // A null "data" is rewritten to an empty object, both with and without a space after the
        // colon. fastjson then builds an empty entity instead of leaving getData() null. As a
        // result, a response with null data reports status 2 with an empty entity, not status 0.
        // Other spacing, such as a line break before null, is not matched. Any nested "data":null
        // anywhere in the text is rewritten as well.
        rsp = rsp.replace("\"data\": null", "\"data\":{}");
        rsp = rsp.replace("\"data\":null", "\"data\":{}");
        // If the text is not valid JSON, fastjson throws and the exception reaches the caller. It
        // is not turned into status 0.
        CheckRoomModelImgListEntity entity = JSON.parseObject(rsp, CheckRoomModelImgListResponse.class).getData();
        // instanceof is false only when getData() returned null. So status 0 means the response
        // carried no data object after the rewrite above.
        if (entity instanceof  CheckRoomModelImgListEntity) {
            netResult.status = ConstantUtil.STATUS_SUCCESS;
            netResult.data = entity;
        } else {
            netResult.status = ConstantUtil.STATUS_FAILD;
        }

        return netResult;
    }
    /************************ 结束 getCheckRoomModelImg **************/


    /************************ 开始 getCheckProblemImgByBuilding **************/
    /**
     * 获取楼栋的拍照图片
     * @throws Exception
     */
    public NetResult getCheckProblemImgByBuilding(String checkBatchId, String checkBuildingId, String type) throws Exception {
        String rsp;
        NetResult netResult = new NetResult();
        NetBackTestJsonController jsonController = new NetBackTestJsonController(mContext);

        List<NameValuePair> getParams = new ArrayList<NameValuePair>();
        getParams.add(new BasicNameValuePair("access_token", LoginStoreUtil.getAccessToken(mContext)));
        // checkBatchId, checkBuildingId and type are sent as given, with page 1 and rowCount -1.
        getParams.add(new BasicNameValuePair("checkBatchId", checkBatchId));
        getParams.add(new BasicNameValuePair("checkBuildingId", checkBuildingId));
        getParams.add(new BasicNameValuePair("type", type));
        getParams.add(new BasicNameValuePair("current", "1"));
        getParams.add(new BasicNameValuePair("rowCount", "-1"));
        if (NetBackTestJsonController.isB_DEBUG()) {
            rsp = jsonController.getCheckProblemImgByBuilding();
        } else {
            rsp = mServerAdapter.invokeServerGet("/api/checkProblem/", "getCheckProblemImgByBuilding", getParams);
        }

        // The null-to-empty rewrite here works as in getCheckRoomModelImg: a null data becomes
        // status 2 with an empty entity.
        rsp = rsp.replace("\"data\": null", "\"data\":{}");
        rsp = rsp.replace("\"data\":null", "\"data\":{}");
        CheckRoomModelImgListEntity entity = JSON.parseObject(rsp, CheckRoomModelImgListResponse.class).getData();
        if (entity instanceof  CheckRoomModelImgListEntity) {
            netResult.status = ConstantUtil.STATUS_SUCCESS;
            netResult.data = entity;
        } else {
            netResult.status = ConstantUtil.STATUS_FAILD;
        }

        return netResult;
    }
    /************************ 结束 getCheckProblemImgByBuilding **************/

    /************************ 开始 getCheckProblemImgByBuildingLocal **************/
    public NetResult getCheckProblemImgByBuildingLocal(String checkBatchId, String checkBuildingId, String type,
                                                        String checkItemId, String checkLevel, String checkRoomId) throws Exception {
        NetResult netResult = new NetResult();
        // No request is made and there is no debug branch. The rows come from the local
        // CheckRoomImgByBuildingDao.
        CheckRoomImgByBuildingDao dao = new CheckRoomImgByBuildingDao();
        // The literal "userName" is passed as the fifth argument. The caller's values fill the
        // others in a different order from the method's parameters: checkItemId and checkLevel
        // come third and fourth, and type comes last.
        ArrayList<CheckRoomImgByBuildingEntity> datas = dao.findAllByBuildingId(checkBatchId, checkBuildingId,
                checkItemId, checkLevel, "userName", checkRoomId, type);
        // The status is set to STATUS_SUCCESS whatever the DAO returns, including an empty list.
        netResult.status = ConstantUtil.STATUS_SUCCESS;
        netResult.data = datas;

        return netResult;
    }
    /************************ 结束 getCheckProblemImgByBuildingLocal **************/


    /************************ 开始 getCheckRoomPartListAndCheckItemByRoomModel **************/
    /**
     * 获取检查批次的公区模型列表 遍历
     *
     */
    public NetResult getCheckRoomPartListAndCheckItemByRoomModelV1(int current) throws Exception {
        String rsp;
        NetResult netResult = new NetResult();
        NetBackTestJsonController jsonController = new NetBackTestJsonController(mContext);

        List<NameValuePair> getParams = new ArrayList<NameValuePair>();
        getParams.add(new BasicNameValuePair("access_token", LoginStoreUtil.getAccessToken(mContext)));

        // current is the caller's value and rowCount is "1", so each call asks for a single entry.
        // The next entry needs the next current value.
        getParams.add(new BasicNameValuePair("current", String.valueOf(current)));
        getParams.add(new BasicNameValuePair("rowCount", "1"));
        if (NetBackTestJsonController.isB_DEBUG()) {
            rsp = jsonController.getCheckRoomPartListAndCheckItemByRoomModelV1();
        } else {
            // The request goes to the /api/checkItem/v1/ path, unlike the unversioned base-info
            // call above.
            rsp = mServerAdapter.invokeServerGet("/api/checkItem/v1/", "getCheckRoomPartListAndCheckItemByRoomModel", getParams);
        }

        rsp = rsp.replace("\"data\": null", "\"data\":{}");
        rsp = rsp.replace("\"data\":null", "\"data\":{}");
        // The reply is parsed with fastjson into the base info list response, after the null-data
        // rewrite.
        CheckRoomBaseInfoListEntity entity = JSON.parseObject(rsp, CheckRoomBaseInfoListResponse.class).getData();
        if (entity instanceof  CheckRoomBaseInfoListEntity) {
            netResult.status = ConstantUtil.STATUS_SUCCESS;
            netResult.data = entity;
        } else {
            netResult.status = ConstantUtil.STATUS_FAILD;
        }

        return netResult;
    }

    /************************ 结束 getCheckRoomPartListAndCheckItemByRoomModel **************/


    /************************ 开始 getCheckBuildingTimeByBatchAndBuilding **************/
    public NetResult getCheckBuildingTimeByBatchAndBuilding(String checkBatchId, String checkBuildingId) throws Exception {
        String rsp;
        NetResult netResult = new NetResult();
        NetBackTestJsonController jsonController = new NetBackTestJsonController(mContext);

        List<NameValuePair> getParams = new ArrayList<NameValuePair>();
        getParams.add(new BasicNameValuePair("checkBatchId", checkBatchId));
        // The building is sent under "buildingId", not "checkBuildingId" as in the other batch
        // calls.
        getParams.add(new BasicNameValuePair("buildingId", checkBuildingId));
        getParams.add(new BasicNameValuePair("access_token", LoginStoreUtil.getAccessToken(mContext)));
        if (NetBackTestJsonController.isB_DEBUG()) {
            // Debug mode reuses the canned sendCode reply, which is read only for its result
            // block.
            rsp = jsonController.sendCode();
        } else {
            rsp = mServerAdapter.invokeServerGet("/api/checkBatch/", "getCheckBuildingTimeByBatchAndBuilding", getParams);
        }

        // org.json's JSONObject throws JSONException when the text is not a JSON object, so
        // malformed input leaves this method by exception. No null-data rewrite is done before
        // this parse.
        JSONObject jsonObject1 = new JSONObject(rsp);
        BaseEntity.ResultEntity entity = BaseEntity.ResultEntity.parse(jsonObject1);
        // Status 0 is reached only if ResultEntity.parse returns null. Its own fields are passed
        // through unchanged in netResult.data.
        if (entity instanceof  BaseEntity.ResultEntity) {
            netResult.status = ConstantUtil.STATUS_SUCCESS;
            netResult.data = entity;
        } else {
            netResult.status = ConstantUtil.STATUS_FAILD;
        }
        return netResult;
    }

    /************************ 结束 getCheckBuildingTimeByBatchAndBuilding **************/

    /**
     * 获取检查批次的图片时间戳
     *
     */
    public NetResult getCheckImgTime() throws Exception {
        String rsp;
        NetResult netResult = new NetResult();
        NetBackTestJsonController jsonController = new NetBackTestJsonController(mContext);

        List<NameValuePair> getParams = new ArrayList<NameValuePair>();
        // Only the access token is sent. The reply is read for its result block alone.
        getParams.add(new BasicNameValuePair("access_token", LoginStoreUtil.getAccessToken(mContext)));
        if (NetBackTestJsonController.isB_DEBUG()) {
            rsp = jsonController.sendCode();
        } else {
            // Sent by GET to getCheckImgTime under /api/checkProblem/. Debug mode reuses the
            // canned sendCode reply.
            rsp = mServerAdapter.invokeServerGet("/api/checkProblem/", "getCheckImgTime", getParams);
        }

        JSONObject jsonObject = new JSONObject(rsp);
        BaseEntity.ResultEntity entity = BaseEntity.ResultEntity.parse(jsonObject);
        if (entity instanceof  BaseEntity.ResultEntity) {
            netResult.status = ConstantUtil.STATUS_SUCCESS;
            netResult.data = entity;
        } else {
            netResult.status = ConstantUtil.STATUS_FAILD;
        }

        return netResult;
    }

    /**
     * 获取检查项时间戳
     *
     */
    public NetResult getCheckItemTime() throws Exception {
        String rsp;
        NetResult netResult = new NetResult();
        NetBackTestJsonController jsonController = new NetBackTestJsonController(mContext);

        List<NameValuePair> getParams = new ArrayList<NameValuePair>();
        // Only the access token is sent, as in getCheckImgTime.
        getParams.add(new BasicNameValuePair("access_token", LoginStoreUtil.getAccessToken(mContext)));
        if (NetBackTestJsonController.isB_DEBUG()) {
            rsp = jsonController.sendCode();
        } else {
            // Sent by GET to getCheckItemTime under /api/checkItem/.
            rsp = mServerAdapter.invokeServerGet("/api/checkItem/", "getCheckItemTime", getParams);
        }

        JSONObject jsonObject = new JSONObject(rsp);
        BaseEntity.ResultEntity entity = BaseEntity.ResultEntity.parse(jsonObject);
        if (entity instanceof  BaseEntity.ResultEntity) {
            netResult.status = ConstantUtil.STATUS_SUCCESS;
            netResult.data = entity;
        } else {
            netResult.status = ConstantUtil.STATUS_FAILD;
        }

        return netResult;
    }

    /**
     * 按项目获取检查项时间戳
     *
     */
    public NetResult getCheckItemTimeByProject() throws Exception {
        String rsp;
        NetResult netResult = new NetResult();
        NetBackTestJsonController jsonController = new NetBackTestJsonController(mContext);

        List<NameValuePair> getParams = new ArrayList<NameValuePair>();
        getParams.add(new BasicNameValuePair("access_token", LoginStoreUtil.getAccessToken(mContext)));
        if (NetBackTestJsonController.isB_DEBUG()) {
            rsp = jsonController.sendCode();
        } else {
            // Sent by GET to getCheckItemTimeByProject under /api/checkItem/, with the token as
            // its only parameter.
            rsp = mServerAdapter.invokeServerGet("/api/checkItem/", "getCheckItemTimeByProject", getParams);
        }

        JSONObject jsonObject = new JSONObject(rsp);
        BaseEntity.ResultEntity entity = BaseEntity.ResultEntity.parse(jsonObject);
        if (entity instanceof  BaseEntity.ResultEntity) {
            netResult.status = ConstantUtil.STATUS_SUCCESS;
            netResult.data = entity;
        } else {
            netResult.status = ConstantUtil.STATUS_FAILD;
        }

        return netResult;
    }

    /**
     * 获取检查批次的供应商时间
     *
     */
    public NetResult getSupplierTime() throws Exception {
        String rsp;
        NetResult netResult = new NetResult();
        NetBackTestJsonController jsonController = new NetBackTestJsonController(mContext);

        List<NameValuePair> getParams = new ArrayList<NameValuePair>();
        getParams.add(new BasicNameValuePair("access_token", LoginStoreUtil.getAccessToken(mContext)));
        if (NetBackTestJsonController.isB_DEBUG()) {
            rsp = jsonController.sendCode();
        } else {
            // Sent by GET to getSupplierTime under /api/checkProblem/. Debug mode reuses the
            // canned sendCode reply.
            rsp = mServerAdapter.invokeServerGet("/api/checkProblem/", "getSupplierTime", getParams);
        }

        JSONObject jsonObject = new JSONObject(rsp);
        BaseEntity.ResultEntity entity = BaseEntity.ResultEntity.parse(jsonObject);
        if (entity instanceof  BaseEntity.ResultEntity) {
            netResult.status = ConstantUtil.STATUS_SUCCESS;
            netResult.data = entity;
        } else {
            netResult.status = ConstantUtil.STATUS_FAILD;
        }

        return netResult;
    }

    /************************ 开始 getSupplierList **************/
    /**
     * 获取供应商列表
     *
     */
    public NetResult getSupplierList() throws Exception {
        String rsp;
        NetResult netResult = new NetResult();
        NetBackTestJsonController jsonController = new NetBackTestJsonController(mContext);

        List<NameValuePair> getParams = new ArrayList<NameValuePair>();
        getParams.add(new BasicNameValuePair("access_token", LoginStoreUtil.getAccessToken(mContext)));
        getParams.add(new BasicNameValuePair("current", "1"));
        getParams.add(new BasicNameValuePair("rowCount", "-1"));
        if (NetBackTestJsonController.isB_DEBUG()) {
            // Debug mode reuses the canned reply of getCheckRoomPartListAndCheckItemByRoomModelV1,
            // parsed here as a supplier list.
            rsp = jsonController.getCheckRoomPartListAndCheckItemByRoomModelV1();
        } else {
            // The supplier list is fetched from the /api/checkProblem/v1/ path.
            rsp = mServerAdapter.invokeServerGet("/api/checkProblem/v1/", "getSupplierList", getParams);
        }

        // A null supplierList is also rewritten to an empty array. This lets fastjson produce an
        // empty list instead of null, so callers can iterate without a null check. The rewrite
        // matches only the form with no space after the colon.
        rsp = rsp.replace("\"data\": null", "\"data\":{}");
        rsp = rsp.replace("\"data\":null", "\"data\":{}");
        rsp = rsp.replace("\"supplierList\":null", "\"supplierList\":[]");
        SupplierListEntity entity = JSON.parseObject(rsp, SupplierListResponse.class).getData();
        if (entity instanceof  SupplierListEntity) {
            netResult.status = ConstantUtil.STATUS_SUCCESS;
            netResult.data = entity;
        } else {
            netResult.status = ConstantUtil.STATUS_FAILD;
        }

        return netResult;
    }
    /************************ 结束 getSupplierList **************/

    /************************ 开始 getSupplierRelationTime **************/
    public NetResult getSupplierRelationTime(String checkBatchId, String checkBuildingId) throws Exception {
        String rsp;
        NetResult netResult = new NetResult();
        NetBackTestJsonController jsonController = new NetBackTestJsonController(mContext);

        List<NameValuePair> getParams = new ArrayList<NameValuePair>();
        // checkBatchId and checkBuildingId are sent as given, together with the token.
        getParams.add(new BasicNameValuePair("checkBatchId", checkBatchId));
        getParams.add(new BasicNameValuePair("checkBuildingId", checkBuildingId));
        getParams.add(new BasicNameValuePair("access_token", LoginStoreUtil.getAccessToken(mContext)));
        if (NetBackTestJsonController.isB_DEBUG()) {
            rsp = jsonController.sendCode();
        } else {
            // Sent by GET to getSupplierRelationTime under /api/checkItem/.
            rsp = mServerAdapter.invokeServerGet("/api/checkItem/", "getSupplierRelationTime", getParams);
        }

        JSONObject jsonObject1 = new JSONObject(rsp);
        BaseEntity.ResultEntity entity = BaseEntity.ResultEntity.parse(jsonObject1);
        if (entity instanceof  BaseEntity.ResultEntity) {
            netResult.status = ConstantUtil.STATUS_SUCCESS;
            netResult.data = entity;
        } else {
            netResult.status = ConstantUtil.STATUS_FAILD;
        }

        return netResult;
    }
    /************************ 结束 getSupplierRelationTime **************/


    /************************ 开始 getSupplierBatchBuildingRelation **************/
    /**
     * 获取检查批次的楼栋下面的单元，房间和公区的供应商关系的信息
     * 返回一个供应商数组和可选项的关系 （可以是多个供应商）
     *
     */
    public NetResult getSupplierBatchBuildingRelation(String checkBatchId, String checkBuildingId, String type) throws Exception {
        String rsp;
        NetResult netResult = new NetResult();
        NetBackTestJsonController jsonController = new NetBackTestJsonController(mContext);

        List<NameValuePair> getParams = new ArrayList<NameValuePair>();
        getParams.add(new BasicNameValuePair("access_token", LoginStoreUtil.getAccessToken(mContext)));
        getParams.add(new BasicNameValuePair("checkBatchId", checkBatchId));
        getParams.add(new BasicNameValuePair("checkBuildingId", checkBuildingId));
        getParams.add(new BasicNameValuePair("current", "1"));
        getParams.add(new BasicNameValuePair("rowCount", "-1"));
        getParams.add(new BasicNameValuePair("type", type));
        if (NetBackTestJsonController.isB_DEBUG()) {
            // Debug mode reuses the canned getCheckRoomByBuilding text, parsed here as a supplier
            // relation list.
            rsp = jsonController.getCheckRoomByBuilding();
        } else {
            rsp = mServerAdapter.invokeServerGet("/api/checkItem/", "getSupplierBatchBuildingRelation", getParams);
        }

        rsp = rsp.replace("\"data\": null", "\"data\":{}");
        rsp = rsp.replace("\"data\":null", "\"data\":{}");
        // The reply is parsed with fastjson into SupplierRelationListResponse, and data is its
        // entity.
        SupplierRelationListEntity entity = JSON.parseObject(rsp, SupplierRelationListResponse.class).getData();
        if (entity instanceof  SupplierRelationListEntity) {
            netResult.status = ConstantUtil.STATUS_SUCCESS;
            netResult.data = entity;
        } else {
            netResult.status = ConstantUtil.STATUS_FAILD;
        }
        return netResult;
    }

    /**
     * Same parameters and response parsing as getSupplierBatchBuildingRelation. The only
     * difference is the request path, /api/checkItem/v1/. Both share the same debug response.
     */
    public NetResult getSupplierBatchBuildingRelationV2(String checkBatchId, String checkBuildingId, String type) throws Exception {
        String rsp;
        NetResult netResult = new NetResult();
        NetBackTestJsonController jsonController = new NetBackTestJsonController(mContext);

        List<NameValuePair> getParams = new ArrayList<NameValuePair>();
        getParams.add(new BasicNameValuePair("access_token", LoginStoreUtil.getAccessToken(mContext)));
        getParams.add(new BasicNameValuePair("checkBatchId", checkBatchId));
        getParams.add(new BasicNameValuePair("checkBuildingId", checkBuildingId));
        getParams.add(new BasicNameValuePair("current", "1"));
        getParams.add(new BasicNameValuePair("rowCount", "-1"));
        getParams.add(new BasicNameValuePair("type", type));
        if (NetBackTestJsonController.isB_DEBUG()) {
            rsp = jsonController.getCheckRoomByBuilding();
        } else {
            rsp = mServerAdapter.invokeServerGet("/api/checkItem/v1/", "getSupplierBatchBuildingRelation", getParams);
        }

        rsp = rsp.replace("\"data\": null", "\"data\":{}");
        rsp = rsp.replace("\"data\":null", "\"data\":{}");
        SupplierRelationListEntity entity = JSON.parseObject(rsp, SupplierRelationListResponse.class).getData();
        if (entity instanceof  SupplierRelationListEntity) {
            netResult.status = ConstantUtil.STATUS_SUCCESS;
            netResult.data = entity;
        } else {
            netResult.status = ConstantUtil.STATUS_FAILD;
        }
        return netResult;
    }

    /************************ 结束 getSupplierBatchBuildingRelation **************/

    /************************ 开始 getPublicKey **************/
    public NetResult getPublicKey() throws Exception {
        String rsp;
        NetResult netResult = new NetResult();
        NetBackTestJsonController jsonController = new NetBackTestJsonController(mContext);

        // The list stays empty, with no access token, so the key can be fetched before login.
        List<NameValuePair> getParams = new ArrayList<NameValuePair>();
        if (NetBackTestJsonController.isB_DEBUG()) {
            rsp = jsonController.getDefaultResult();
        } else {
            // The four-argument invokeServerGet passes false as the final argument, as
            // getModuleDetail does.
            rsp = mServerAdapter.invokeServerGet("/users/", "getPublicKey", getParams, false);
        }

        // A null data becomes an empty object before PublicKeyEntity.parse reads it. Whether
        // status 0 is reachable depends on when that parse returns null.
        rsp = rsp.replace("\"data\": null", "\"data\":{}");
        rsp = rsp.replace("\"data\":null", "\"data\":{}");
        JSONObject jsonObject1 = new JSONObject(rsp);
        // PublicKeyEntity.parse reads the normalised object, and a null return gives STATUS_FAILD.
        PublicKeyEntity entity = PublicKeyEntity.parse(jsonObject1);
        if (entity instanceof  PublicKeyEntity) {
            netResult.status = ConstantUtil.STATUS_SUCCESS;
            netResult.data = entity;
        } else {
            netResult.status = ConstantUtil.STATUS_FAILD;
        }

        return netResult;
    }
    /************************ 结束 getPublicKey **************/

    public NetResult getModulesTypeList(String type) throws Exception {
        String rsp;
        NetResult netResult = new NetResult();
        NetBackTestJsonController jsonController = new NetBackTestJsonController(mContext);

        List<NameValuePair> getParams = new ArrayList<NameValuePair>();
        // Only type is sent, with no access token.
        getParams.add(new BasicNameValuePair("type", type));

        if (NetBackTestJsonController.isB_DEBUG()) {
            rsp = jsonController.getModulesTypeList();
        } else {
            // This overload takes a host first, then the path and action, so the request goes to
            // the help content host rather than the app's server.
            rsp = mServerAdapter.invokeServerGet("https://api.helpcenter.example", "/app/help/", "modules", getParams);
        }
        JSONObject jsonObject = new JSONObject(rsp);
        // ModuleTypeListEntity.parse reads the reply without any null-data rewrite.
        ModuleTypeListEntity entity = ModuleTypeListEntity.parse(jsonObject);
        if (entity instanceof  ModuleTypeListEntity) {
            netResult.status = ConstantUtil.STATUS_SUCCESS;
            // data holds the bare list rather than the entity, so callers get no result block from
            // this call.
            netResult.data = entity.dataList;
            // This dereferences dataList directly, so a parsed entity must always carry a non-null
            // list.
            netResult.totalSize = entity.dataList.size();
        } else {
            netResult.status = ConstantUtil.STATUS_FAILD;
        }
        return netResult;
    }

    /**
     * Lists the help entries for one module of one type. Like getModulesTypeList, it returns the
     * bare list in data and its size in totalSize.
     */
    public NetResult getModuleDetailList(String type, String module) throws Exception {
        String rsp;
        NetResult netResult = new NetResult();
        NetBackTestJsonController jsonController = new NetBackTestJsonController(mContext);

        List<NameValuePair> getParams = new ArrayList<NameValuePair>();
        getParams.add(new BasicNameValuePair("type", type));
        getParams.add(new BasicNameValuePair("module", module));

        if (NetBackTestJsonController.isB_DEBUG()) {
            rsp = jsonController.getModuleDetailList();
        } else {
            rsp = mServerAdapter.invokeServerGet("https://api.helpcenter.example", "/app/help/", "list", getParams);
        }
        JSONObject jsonObject = new JSONObject(rsp);
        ModuleDetailListEntity entity = ModuleDetailListEntity.parse(jsonObject);
        if (entity instanceof  ModuleDetailListEntity) {
            netResult.status = ConstantUtil.STATUS_SUCCESS;
            netResult.data = entity.dataList;
            netResult.totalSize = entity.dataList.size();
        } else {
            netResult.status = ConstantUtil.STATUS_FAILD;
        }
        return netResult;
    }

    /**
     * Fetches one help entry by id, using the help-centre overload with the trailing false
     * argument. A null data is rewritten to an empty object before parsing.
     */
    public NetResult getModuleDetail(String id) throws Exception {
        String rsp;
        NetResult netResult = new NetResult();
        NetBackTestJsonController jsonController = new NetBackTestJsonController(mContext);

        List<NameValuePair> getParams = new ArrayList<NameValuePair>();
        // Only id is sent, with no access token.
        getParams.add(new BasicNameValuePair("id", id));
        if (NetBackTestJsonController.isB_DEBUG()) {
            rsp = jsonController.getModuleDetail();
        } else {
            // The help content host is used with the detail action, and the final false argument
            // is passed as in getPublicKey.
            rsp = mServerAdapter.invokeServerGet("https://api.helpcenter.example", "/app/help/", "detail", getParams, false);
        }

        rsp = rsp.replace("\"data\": null", "\"data\":{}");
        rsp = rsp.replace("\"data\":null", "\"data\":{}");
        JSONObject jsonObject1 = new JSONObject(rsp);
        // The nested ModuleDetailEntity parser reads the normalised object as one entry.
        ModuleDetailListEntity.ModuleDetailEntity entity = ModuleDetailListEntity.ModuleDetailEntity.parse(jsonObject1);
        if (entity instanceof  ModuleDetailListEntity.ModuleDetailEntity) {
            netResult.status = ConstantUtil.STATUS_SUCCESS;
            netResult.data = entity;
        } else {
            netResult.status = ConstantUtil.STATUS_FAILD;
        }

        return netResult;
    }

    /************************ 开始 getInsEquTypeEquipmentEquProject **************/
    /**
     * 获取设备检查记录，待处理的记录项
     *
     */
    public NetResult getInsEquTypeEquipmentEquProject(String currTime, int current, boolean isSafeEquipment)
            throws Exception {
        String rsp;
        NetResult netResult = new NetResult();
        NetBackTestJsonController jsonController = new NetBackTestJsonController(mContext);

        List<NameValuePair> getParams = new ArrayList<NameValuePair>();
        // current comes from the caller, but rowCount stays -1, so each request asks for all rows
        // from that page on.
        getParams.add(new BasicNameValuePair("current", String.valueOf(current)));
        getParams.add(new BasicNameValuePair("rowCount", "-1"));
        getParams.add(new BasicNameValuePair("currTime", currTime));
        // version is always sent as "1".
        getParams.add(new BasicNameValuePair("version", "1"));
        // isSafeEqu is added only when true. The non-safe case omits the parameter entirely rather
        // than sending "0".
        if (isSafeEquipment) {
            getParams.add(new BasicNameValuePair("isSafeEqu", "1"));
        }

        // The access token is appended last here. NameValuePair order affects only the query
        // string order, not the meaning.
        getParams.add(new BasicNameValuePair("access_token", LoginStoreUtil.getAccessToken(mContext)));
        if (NetBackTestJsonController.isB_DEBUG()) {
            rsp = jsonController.getInsEquTypeEquipmentEquProject();
        } else {
            rsp = mServerAdapter.invokeServerGet("/api/equipInspections/", "getInsEquTypeEquipmentEquProject", getParams);
        }

        rsp = rsp.replace("\"data\": null", "\"data\":{}");
        rsp = rsp.replace("\"data\":null", "\"data\":{}");
        // The reply is parsed with fastjson into the inspection type list response, the same
        // entity type that getInspectionTypeList builds with org.json.
        InspectionEquipmentTypeListEntity entity = JSON.parseObject(rsp, InspectionEquipmentTypeListResponse.class).getData();
        if (entity instanceof  InspectionEquipmentTypeListEntity) {
            netResult.status = ConstantUtil.STATUS_SUCCESS;
            netResult.data = entity;
        } else {
            netResult.status = ConstantUtil.STATUS_FAILD;
        }

        return netResult;
    }

    /************************ 开始 getMaintenanceUntreatedRecord **************/
    /**
     * 获取保养检查记录，待处理的记录项
     *
     */
    public NetResult getMaintenanceUntreatedRecord(String currTime, int current)
            throws Exception {
        String rsp;
        NetResult netResult = new NetResult();
        NetBackTestJsonController jsonController = new NetBackTestJsonController(mContext);

        List<NameValuePair> getParams = new ArrayList<NameValuePair>();
        // current comes from the caller, while rowCount is fixed at -1.
        getParams.add(new BasicNameValuePair("current", String.valueOf(current)));
        getParams.add(new BasicNameValuePair("rowCount", "-1"));
        getParams.add(new BasicNameValuePair("currTime", currTime));

        getParams.add(new BasicNameValuePair("access_token", LoginStoreUtil.getAccessToken(mContext)));
        if (NetBackTestJsonController.isB_DEBUG()) {
            rsp = jsonController.getMaintenanceUntreatedRecord();
        } else {
            // Sent by GET to getMaintenanceUntreatedRecord under /api/equMaintenance/.
            rsp = mServerAdapter.invokeServerGet("/api/equMaintenance/", "getMaintenanceUntreatedRecord", getParams);
        }

        // Null data becomes an empty entity, so an empty result is reported as status 2, not 0.
        rsp = rsp.replace("\"data\": null", "\"data\":{}");
        rsp = rsp.replace("\"data\":null", "\"data\":{}");
        // The reply is parsed into the maintenance type list entity, the same type that
        // getMaintenanceTypeList returns.
        MaintenanceEquipmentTypeListEntity entity = JSON.parseObject(rsp, MaintenanceEquipmentTypeListResponse.class).getData();
        if (entity instanceof  MaintenanceEquipmentTypeListEntity) {
            netResult.status = ConstantUtil.STATUS_SUCCESS;
            netResult.data = entity;
        } else {
            netResult.status = ConstantUtil.STATUS_FAILD;
        }

        return netResult;
    }
	
	/**
	 * 获取加载页图片信息
	 */
	public NetResult getLoadingInfo() throws Exception {
		NetResult result = new NetResult();
		NetBackTestJsonController jsonController = new NetBackTestJsonController(
				mContext);
		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		// equType "android" is the only parameter; no access token is sent.
		nameValuePairs.add(new BasicNameValuePair("equType", "android"));
		// In debug mode canned JSON from NetBackTestJsonController replaces the server call, so
		// nameValuePairs is built but not sent.
		String netResponse = NetBackTestJsonController.isB_DEBUG() ? jsonController.getLoadingInfo()
				: mServerAdapter.invokeServerGet("/system/",
						"getGJLaunchImageInfo", nameValuePairs);
		// new JSONObject throws on an empty or non-JSON response, so the status 0 branch is
		// reached only when parse itself returns null.
		LoadingInfoEntity loadingInfo = LoadingInfoEntity.parse(new JSONObject(
				netResponse));
		// instanceof is false only for null here, so this is a null check on the parsed entity.
		if (loadingInfo instanceof LoadingInfoEntity) {
			result.status = ConstantUtil.STATUS_SUCCESS;
			result.data = loadingInfo;
		} else {
			result.status = ConstantUtil.STATUS_FAILD;
		}
		return result;
	}

	/**
	 * 获取燃气工单接单状态信息
	 */
	public NetResult getReceivingStatus() throws Exception {
		NetResult result = new NetResult();
		NetBackTestJsonController jsonController = new NetBackTestJsonController(
				mContext);
		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		// The stored access token is sent with every server call except the launch image request
		// above.
		nameValuePairs.add(new BasicNameValuePair("access_token",
				LoginStoreUtil.getAccessToken(mContext)));
		String netResponse = NetBackTestJsonController.isB_DEBUG() ? jsonController.getReceivingStatus()
				: mServerAdapter.invokeServerGet(
						"/api/receiveRecord/",
						"getReceivingStatus", nameValuePairs);
		// ReceivingStatusEntity.parse reads the reply without any null-data rewrite.
		ReceivingStatusEntity receiveRecord = ReceivingStatusEntity
				.parse(new JSONObject(netResponse));
		if (receiveRecord instanceof ReceivingStatusEntity) {
			result.status = ConstantUtil.STATUS_SUCCESS;
			result.data = receiveRecord;
		} else {
			result.status = ConstantUtil.STATUS_FAILD;
		}
		return result;
	}
	
	/**
	 * 获取动态信息
	 */
	public NetResult getFirstCircle() throws Exception {
		NetResult result = new NetResult();
		NetBackTestJsonController jsonController = new NetBackTestJsonController(
				mContext);
		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		// This asks for page 1 with one row, so at most the newest timeline entry comes back.
		nameValuePairs.add(new BasicNameValuePair("current", "1"));
		nameValuePairs.add(new BasicNameValuePair("rowCount", "1"));
		nameValuePairs.add(new BasicNameValuePair("access_token",
				LoginStoreUtil.getAccessToken(mContext)));
		// The timeline response is parsed as a ReceivingStatusEntity rather than its own type, and
		// debug mode returns the shared default result.
		String netResponse = NetBackTestJsonController.isB_DEBUG() ? jsonController
				.getDefaultResult() : mServerAdapter.invokeServerGet(
				"/timeline/", "getTimeLineList",
				nameValuePairs);
		ReceivingStatusEntity receiveRecord = ReceivingStatusEntity
				.parse(new JSONObject(netResponse));
		if (receiveRecord instanceof ReceivingStatusEntity) {
			result.status = ConstantUtil.STATUS_SUCCESS;
			result.data = receiveRecord;
		} else {
			result.status = ConstantUtil.STATUS_FAILD;
		}
		return result;
	}

	/**
	 * 移动支付
	 */
	public NetResult payBarCode(String code) throws Exception {
		NetResult result = new NetResult();
		NetBackTestJsonController jsonController = new NetBackTestJsonController(
				mContext);
		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("access_token",
				LoginStoreUtil.getAccessToken(mContext)));
		// The scanned code is passed through unchanged, and the request is sent by POST.
		nameValuePairs.add(new BasicNameValuePair("code", code));
		String netResponse = NetBackTestJsonController.isB_DEBUG() ? jsonController
				.getDefaultResult() : mServerAdapter.invokeServerPost(
						"/receiptBills/",
				"payBarCode", nameValuePairs);		
		BaseEntity.ResultEntity resultEntity = BaseEntity.ResultEntity
				.parse(new JSONObject(netResponse));
		// Only the result block is read, and it is returned in data.
		if (resultEntity instanceof BaseEntity.ResultEntity) {
			result.status = ConstantUtil.STATUS_SUCCESS;
			result.data = resultEntity;
		} else {
			result.status = ConstantUtil.STATUS_FAILD;
		}
		return result;
	}

	/**
	 * POS支付回调函数
	 */
	public NetResult posPayCallback(String receiptBillId,
			String thirdPaymentEntryId, String correctStatus,
			String correctRefNo) throws Exception {
		NetResult result = new NetResult();
		NetBackTestJsonController jsonController = new NetBackTestJsonController(
				mContext);
		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("access_token",
				LoginStoreUtil.getAccessToken(mContext)));
		// receiptBillId is accepted but not added to the request; only the payment entry id,
		// status and reference number are sent.
		nameValuePairs.add(new BasicNameValuePair("thirdPayEntryID",
				thirdPaymentEntryId));
		// correctStatus is sent as payStatus and correctRefNo as refNo, after thirdPayEntryID.
		nameValuePairs
				.add(new BasicNameValuePair("payStatus", correctStatus));
		nameValuePairs.add(new BasicNameValuePair(
				"refNo", correctRefNo));
		String netResponse = NetBackTestJsonController.isB_DEBUG() ? jsonController
				.getDefaultResult() : mServerAdapter.invokeServerPost(
				"/receiptBills/",
				"posPayCallback", nameValuePairs);
		BaseEntity.ResultEntity resultEntity = BaseEntity.ResultEntity
				.parse(new JSONObject(netResponse));
		if (resultEntity instanceof BaseEntity.ResultEntity) {
			result.status = ConstantUtil.STATUS_SUCCESS;
			result.data = resultEntity;
		} else {
			result.status = ConstantUtil.STATUS_FAILD;
		}
		return result;

	}
	/**
	 * 巡检打卡
	 */
	public NetResult updatePatrolTaskPoint(String id, String pointSVG,
			String recordTime, String pointImgIds, String recordCount,
			String isRecord, String consumeTime) throws Exception {
		NetResult result = new NetResult();
		NetBackTestJsonController jsonController = new NetBackTestJsonController(
				mContext);
		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("access_token",
				LoginStoreUtil.getAccessToken(mContext)));
		// id is sent as pointId. pointSVG must not be null, because contains is called on it
		// before the pointSvg key is added.
		nameValuePairs.add(new BasicNameValuePair("pointId", id));
		// Double.MIN_VALUE marks a missing position
		if (!pointSVG.contains("4.9E-324")) {
			nameValuePairs.add(new BasicNameValuePair("pointSvg", pointSVG));
		}
		// recordTime is sent as signTime exactly as the caller gives it.
		nameValuePairs.add(new BasicNameValuePair("signTime", recordTime));
		// Optional fields are omitted entirely, rather than sent empty, when TextUtil.isNull
		// reports them as empty.
		if (!TextUtil.isNull(pointImgIds)) {
			nameValuePairs.add(new BasicNameValuePair("signImgs", pointImgIds));
		}
		// recordCount is sent as signStatus and isRecord as status; the server names differ from
		// the parameter names.
		nameValuePairs.add(new BasicNameValuePair("signStatus", recordCount));
		nameValuePairs.add(new BasicNameValuePair("status", isRecord));
		if (!TextUtil.isNull(consumeTime)) {
			nameValuePairs
					.add(new BasicNameValuePair("useTime", consumeTime));
		}
		// Sent by POST to updatePatrolTaskPoint under /api/patrolTask/. Debug mode returns the
		// shared default result.
		String netResponse = NetBackTestJsonController.isB_DEBUG() ? jsonController
				.getDefaultResult() : mServerAdapter.invokeServerPost(
				"/api/patrolTask/",
				"updatePatrolTaskPoint", nameValuePairs);
		BaseEntity.ResultEntity resultEntity = BaseEntity.ResultEntity
				.parse(new JSONObject(netResponse));
		if (resultEntity instanceof BaseEntity.ResultEntity) {
			result.status = ConstantUtil.STATUS_SUCCESS;
			result.data = resultEntity;
		} else {
			result.status = ConstantUtil.STATUS_FAILD;
		}
		return result;
		
	}

	/**
	 * 获取主页抄表、巡检任务及故障上报数量
	 */
	public NetResult getHomePageCountInfo() throws Exception {
		NetResult result = new NetResult();
		NetBackTestJsonController jsonController = new NetBackTestJsonController(
				mContext);
		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("access_token",
				LoginStoreUtil.getAccessToken(mContext)));
		// The server receives the device's current date, so the counts follow the device clock.
		nameValuePairs.add(new BasicNameValuePair(
				"currTime", CalendarTools.getCurrentDate()));
		// scope "4" is the same fixed value that getGroupPermissionList sends.
		nameValuePairs.add(new BasicNameValuePair("scope", "4"));
		String netResponse = NetBackTestJsonController.isB_DEBUG() ? jsonController
				.getHomePageCountInfo() : mServerAdapter.invokeServerGet(
				"/api/homepage/", "getHomePageCountInfo",
				nameValuePairs);
		// HomePageCountInfoEntity.parse takes the context as well as the JSON.
		HomePageCountInfoEntity homePageCountInfo = HomePageCountInfoEntity
				.parse(new JSONObject(netResponse), mContext);
		if (homePageCountInfo instanceof HomePageCountInfoEntity) {
			result.status = ConstantUtil.STATUS_SUCCESS;
			result.data = homePageCountInfo;
		} else {
			result.status = ConstantUtil.STATUS_FAILD;
		}
		return result;
	}

	/**
	 * 按状态获取工单数量
	 */
	public NetResult getCountByStatus() throws Exception {
		NetResult result = new NetResult();
		NetBackTestJsonController jsonController = new NetBackTestJsonController(
				mContext);
		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("access_token",
				LoginStoreUtil.getAccessToken(mContext)));
		String netResponse = NetBackTestJsonController.isB_DEBUG() ? jsonController
				.getCountByStatus() : mServerAdapter.invokeServerGet(
				"/api/workorder/",
				"getCountByStatus", nameValuePairs);
		// CountByStatusEntity.parse takes the context and reads the reply without any null-data
		// rewrite.
		CountByStatusEntity countByStatus = CountByStatusEntity
				.parse(new JSONObject(netResponse), mContext);
		if (countByStatus instanceof CountByStatusEntity) {
			result.status = ConstantUtil.STATUS_SUCCESS;
			result.data = countByStatus;
		} else {
			result.status = ConstantUtil.STATUS_FAILD;
		}
		return result;
	}

	/**
	 * 抄表接单状态获取
	 */
	public NetResult getReceiveStatus() throws Exception {
		NetResult result = new NetResult();
		NetBackTestJsonController jsonController = new NetBackTestJsonController(
				mContext);
		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("access_token",
				LoginStoreUtil.getAccessToken(mContext)));
		String netResponse = NetBackTestJsonController.isB_DEBUG() ? jsonController
				.getDefaultResult() : mServerAdapter.invokeServerGet(
				"/api/meterReading/",
				"getReceiveStatus", nameValuePairs);
		// The receive status is parsed into the same entity type that getChargeButStatus uses.
		AppMeterChargeButEntity meterBut = AppMeterChargeButEntity
				.parse(new JSONObject(netResponse));
		if (meterBut instanceof AppMeterChargeButEntity) {
			result.status = ConstantUtil.STATUS_SUCCESS;
			result.data = meterBut;
		} else {
			result.status = ConstantUtil.STATUS_FAILD;
		}
		return result;
	}

	/**
	 * 生成抄表单
	 */
	public NetResult generateMeterCharge(String charges) throws Exception {
		NetResult result = new NetResult();
		NetBackTestJsonController jsonController = new NetBackTestJsonController(
				mContext);
		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("access_token",
				LoginStoreUtil.getAccessToken(mContext)));
		// charges is sent whole as reqParam, so it must already be in the form the server expects.
		nameValuePairs.add(new BasicNameValuePair("reqParam", charges));
		// The POST goes to the generateMeterChargeV2 action. Debug mode returns the shared default
		// result.
		String netResponse = NetBackTestJsonController.isB_DEBUG() ? jsonController
				.getDefaultResult() : mServerAdapter.invokeServerPost(
				"/api/meterReading/",
				"generateMeterChargeV2", nameValuePairs);
		BaseEntity.ResultEntity resultEntity = BaseEntity.ResultEntity
				.parse(new JSONObject(netResponse));
		if (resultEntity instanceof BaseEntity.ResultEntity) {
			result.status = ConstantUtil.STATUS_SUCCESS;
			result.data = resultEntity;
		} else {
			result.status = ConstantUtil.STATUS_FAILD;
		}
		return result;
	}
	
	/**
	 * 获取抄表收费按钮状态
	 */
	public NetResult getChargeButStatus() throws Exception {
		NetResult result = new NetResult();
		NetBackTestJsonController jsonController = new NetBackTestJsonController(
				mContext);
		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("access_token",
				LoginStoreUtil.getAccessToken(mContext)));
		String netResponse = NetBackTestJsonController.isB_DEBUG() ? jsonController
				.getChargeButStatus() : mServerAdapter.invokeServerGet(
				"/api/meterReading/",
				"getChargeButStatus", nameValuePairs);
		// AppMeterChargeButEntity.parse reads the button state, the same parser that
		// getReceiveStatus uses.
		AppMeterChargeButEntity chargeBut = AppMeterChargeButEntity
				.parse(new JSONObject(netResponse));
		if (chargeBut instanceof AppMeterChargeButEntity) {
			result.status = ConstantUtil.STATUS_SUCCESS;
			result.data = chargeBut;
		} else {
			result.status = ConstantUtil.STATUS_FAILD;
		}
		return result;
	}

	/**
	 * 获取巡检点打卡列表
	 */
	public NetResult getPatrolTaskRecord(String taskID) throws Exception {
		NetResult result = new NetResult();
		NetBackTestJsonController jsonController = new NetBackTestJsonController(
				mContext);
		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("access_token",
				LoginStoreUtil.getAccessToken(mContext)));
		// The millisecond timestamp makes each query string differ between calls.
		nameValuePairs.add(new BasicNameValuePair("time", System
				.currentTimeMillis() + ""));
		// taskId picks the patrol task whose point records are listed.
		nameValuePairs
				.add(new BasicNameValuePair("taskId", taskID));
		String netResponse = NetBackTestJsonController.isB_DEBUG() ? jsonController
				.getPatrolTaskRecord() : mServerAdapter.invokeServerGet(
				"/api/patrolTask/",
				"getPatrolTaskRecord", nameValuePairs);
		PatrolTaskRecordListEntity patrolTaskRecordList = PatrolTaskRecordListEntity
				.parse(new JSONObject(netResponse));
		if (patrolTaskRecordList instanceof PatrolTaskRecordListEntity) {
			result.status = ConstantUtil.STATUS_SUCCESS;
			result.data = patrolTaskRecordList;
		} else {
			result.status = ConstantUtil.STATUS_FAILD;
		}
		return result;
	}

	/**
	 * 获取任务巡检点附图
	 */
	public NetResult getPatrolTaskImage(String taskID) throws Exception {
		NetResult result = new NetResult();
		NetBackTestJsonController jsonController = new NetBackTestJsonController(
				mContext);
		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("access_token",
				LoginStoreUtil.getAccessToken(mContext)));
		// Like getPatrolTaskRecord, this sends the token, a millisecond timestamp and taskId.
		nameValuePairs.add(new BasicNameValuePair("time", System
				.currentTimeMillis() + ""));
		nameValuePairs
				.add(new BasicNameValuePair("taskId", taskID));
		String netResponse = NetBackTestJsonController.isB_DEBUG() ? jsonController
				.getPatrolTaskImage() : mServerAdapter.invokeServerGet(
				"/api/patrolTask/",
				"getPatrolTaskImage", nameValuePairs);
		PatrolTaskImageListEntity patrolTaskImageList = PatrolTaskImageListEntity
				.parse(new JSONObject(netResponse));
		if (patrolTaskImageList instanceof PatrolTaskImageListEntity) {
			result.status = ConstantUtil.STATUS_SUCCESS;
			result.data = patrolTaskImageList;
		} else {
			result.status = ConstantUtil.STATUS_FAILD;
		}
		return result;
	}
	/**
	 * 获取任务巡检点详情
	 */
	public NetResult getPatrolTaskLine(String taskId, String position)
			throws Exception {
		NetResult result = new NetResult();
		NetBackTestJsonController jsonController = new NetBackTestJsonController(
				mContext);
		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("access_token",
				LoginStoreUtil.getAccessToken(mContext)));
		nameValuePairs.add(new BasicNameValuePair("time", System
				.currentTimeMillis() + ""));
		// taskId is the only filter sent, and position is kept for parsing.
		nameValuePairs
				.add(new BasicNameValuePair("taskId", taskId));
		String netResponse = NetBackTestJsonController.isB_DEBUG() ? jsonController
				.getPatrolTaskLine() : mServerAdapter.invokeServerGet(
				"/api/patrolTask/",
				"getPatrolTaskLine", nameValuePairs);
		// position is not sent to the server; parseData uses it when reading the response.
		PatrolTaskLineEntity patrolTaskLine = PatrolTaskLineEntity
				.parseData(new JSONObject(netResponse), position);
		if (patrolTaskLine instanceof PatrolTaskLineEntity) {
			result.status = ConstantUtil.STATUS_SUCCESS;
			result.data = patrolTaskLine;
		} else {
			result.status = ConstantUtil.STATUS_FAILD;
		}
		return result;
	}
	/**
	 * 初始化巡检点列表
	 */
	public NetResult initPatrolTaskLine(String date) throws Exception {
		NetResult result = new NetResult();
		NetBackTestJsonController jsonController = new NetBackTestJsonController(
				mContext);
		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("access_token",
				LoginStoreUtil.getAccessToken(mContext)));
		nameValuePairs.add(new BasicNameValuePair("time", System
				.currentTimeMillis() + ""));
		// date is sent as given, and it is also handed to the list parser below.
		nameValuePairs.add(new BasicNameValuePair("date", date));
		String netResponse = NetBackTestJsonController.isB_DEBUG() ? jsonController
				.initPatrolTaskLine() : mServerAdapter.invokeServerGet(
				"/api/patrolTask/",
				"initPatrolTaskLine", nameValuePairs);
		// A null data field is rewritten to an empty array, with or without a space after the
		// colon, so the list parser sees a list. Any other spacing is left as it is.
		netResponse = netResponse.replace(
				"\"data\": null", "\"data\":[]"
		).replace("\"data\":null", "\"data\":[]");
		// PatrolTaskLineListEntity.parse receives the date as well as the JSON object.
		PatrolTaskLineListEntity patrolTaskData = PatrolTaskLineListEntity
				.parse(new JSONObject(netResponse), date);

		if (patrolTaskData instanceof PatrolTaskLineListEntity) {
			result.status = ConstantUtil.STATUS_SUCCESS;
			result.data = patrolTaskData;
		} else {
			result.status = ConstantUtil.STATUS_FAILD;
		}
		return result;
	}
	/**
	 * 获取巡检反馈
	 *
	 * @param taskId
	 *                巡检任务id
	 */
	public NetResult patrolFeedBack(String taskId) throws Exception {
		NetResult result = new NetResult();
		NetBackTestJsonController jsonController = new NetBackTestJsonController(
				mContext);
		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("access_token",
				LoginStoreUtil.getAccessToken(mContext)));
		nameValuePairs.add(new BasicNameValuePair("time", System
				.currentTimeMillis() + ""));
		nameValuePairs
				.add(new BasicNameValuePair("taskId", taskId));
		String netResponse = NetBackTestJsonController.isB_DEBUG() ? jsonController
				.patrolFeedback() : mServerAdapter.invokeServerGet(
				"/api/patrolTask/",
				"patrolFeedBack", nameValuePairs);
		// PatrolFeedbackEntity.parse reads the reply without any null-data rewrite.
		PatrolFeedbackEntity patrolFeedBack = PatrolFeedbackEntity
				.parse(new JSONObject(netResponse));
		if (patrolFeedBack instanceof PatrolFeedbackEntity) {
			result.status = ConstantUtil.STATUS_SUCCESS;
			result.data = patrolFeedBack;
		} else {
			result.status = ConstantUtil.STATUS_FAILD;
		}
		return result;
	}

	/**
	 * 提交巡检反馈
	 *
	 * @param taskId
	 *                巡检任务id
	 * @param content
	 *                反馈内容
	 */
	public NetResult addPatrolFeedback(String taskId, String content)
			throws Exception {
		NetResult result = new NetResult();
		NetBackTestJsonController jsonController = new NetBackTestJsonController(
				mContext);
		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("access_token",
				LoginStoreUtil.getAccessToken(mContext)));
		nameValuePairs.add(new BasicNameValuePair("time", System
				.currentTimeMillis() + ""));
		nameValuePairs
				.add(new BasicNameValuePair("taskId", taskId));
		// content is sent as given; an empty or null value is not filtered out here.
		nameValuePairs.add(new BasicNameValuePair("content", content));
		// The action is spelled addPatrolFeedBack with a capital B, unlike the method name.
		String netResponse = NetBackTestJsonController.isB_DEBUG() ? jsonController
				.addPatrolFeedback() : mServerAdapter.invokeServerPost(
				"/api/patrolTask/",
				"addPatrolFeedBack", nameValuePairs);
		BaseEntity.ResultEntity patrolFeedBack = BaseEntity.ResultEntity
				.parse(new JSONObject(netResponse));
		if (patrolFeedBack instanceof BaseEntity.ResultEntity) {
			result.status = ConstantUtil.STATUS_SUCCESS;
			result.data = patrolFeedBack;
		} else {
			result.status = ConstantUtil.STATUS_FAILD;
		}
		return result;
	}

	/**
	 * 提交巡检记录
	 */
	public NetResult addPatrolRecord(String taskId, String position,
			String time, String content, String recordResult, String imageId)
			throws Exception {
		NetResult result = new NetResult();
		NetBackTestJsonController jsonController = new NetBackTestJsonController(
				mContext);
		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("access_token",
				LoginStoreUtil.getAccessToken(mContext)));
		// Here time is the caller's record time, not the current clock as in the other patrol
		// requests.
		nameValuePairs.add(new BasicNameValuePair("time", time));
		// source is always sent as the fixed value "0".
		nameValuePairs.add(new BasicNameValuePair("source", "0"));
		nameValuePairs
				.add(new BasicNameValuePair("taskId", taskId));
		// position is sent under the key "possition", spelled with a double s.
		nameValuePairs.add(new BasicNameValuePair("possition", position));
		nameValuePairs.add(new BasicNameValuePair("content", content));
		// recordResult is sent under the key "result".
		nameValuePairs.add(new BasicNameValuePair("result", recordResult));
		// imageId is sent only when one exists, so records without a picture post no imageId
		// field.
		if (!TextUtil.isNull(imageId)) {
			nameValuePairs.add(new BasicNameValuePair("imageId", imageId));
		}
		String netResponse = NetBackTestJsonController.isB_DEBUG() ? jsonController
				.addPatrolRecord() : mServerAdapter.invokeServerPost(
				"/api/patrolTask/",
				"addPatrolRecord", nameValuePairs);
		BaseEntity.ResultEntity resultEntity = BaseEntity.ResultEntity
				.parse(new JSONObject(netResponse));
		if (resultEntity instanceof BaseEntity.ResultEntity) {
			result.status = ConstantUtil.STATUS_SUCCESS;
			result.data = resultEntity;
		} else {
			result.status = ConstantUtil.STATUS_FAILD;
		}
		return result;
	}
	/**
	 * @return 未处理设备报修数量
	 */
	public NetResult getUntreatedEquCount(String currTime) throws Exception {
		NetResult result = new NetResult();
		NetBackTestJsonController jsonController = new NetBackTestJsonController(
				mContext);
		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("access_token",
				LoginStoreUtil.getAccessToken(mContext)));
		// currTime comes from the caller here, not from CalendarTools.
		nameValuePairs.add(new BasicNameValuePair("currTime",
				currTime));
		String netResponse = NetBackTestJsonController.isB_DEBUG() ? jsonController
				.getUntreatedEquCount() : mServerAdapter.invokeServerGet(
				"/api/equRepair/",
				"getUntreatedEquCount", nameValuePairs);
		// RepairCountListEntity.parse reads the counts without any null-data rewrite.
		RepairCountListEntity repairCountList = RepairCountListEntity
				.parse(new JSONObject(netResponse));
		if (repairCountList instanceof RepairCountListEntity) {
			result.status = ConstantUtil.STATUS_SUCCESS;
			result.data = repairCountList;
		} else {
			result.status = ConstantUtil.STATUS_FAILD;
		}
		return result;
	}
	/**
	 * @return 查询国际区号
	 */
	public NetResult getIDD_Dialling_Code(String language) throws Exception {
		NetResult result = new NetResult();
		NetBackTestJsonController jsonController = new NetBackTestJsonController(
				mContext);
		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		// The token pair is built but never sent, because this method makes no server call.
		nameValuePairs.add(new BasicNameValuePair("access_token",
				LoginStoreUtil.getAccessToken(mContext)));
		// The dialling code list always comes from the local data
		String netResponse = jsonController.IDD_Dialling_CodeList();
		// The same null-to-empty-array rewrite as in initPatrolTaskLine is applied, so dataList
		// parses as a list.
		netResponse = netResponse.replace(
				"\"data\": null", "\"data\":[]").replace(
						"\"data\":null", "\"data\":[]");
		// The parser receives the caller's language and the context along with the JSON.
		IDD_Dialling_CodeListEntity diallingCodeList = IDD_Dialling_CodeListEntity
				.parse(new JSONObject(netResponse), mContext, language);
		// A non-null list gives status 2 even when it is empty. In that case data and totalSize
		// stay unset and the server message is passed on in msg.
		if (diallingCodeList.dataList != null) {
			result.status = ConstantUtil.STATUS_SUCCESS;
			if (diallingCodeList.dataList.size() > 0) {
				result.data = diallingCodeList.dataList;
				// totalSize equals the number of codes returned; for example, 3 codes give
				// totalSize 3.
				result.totalSize = diallingCodeList.dataList.size();
			} else {
				result.msg = diallingCodeList.resultEntity.msg;
			}
		} else {
			result.status = ConstantUtil.STATUS_FAILD;
		}
		return result;
	}
	/**
	 * @return 是否还有下一页，总页数为-1时没有
	 */
	private boolean hasNextPage(int curPage, int totalPage) {
		// A totalPage of -1 returns false at once. The paging helpers never pass -1, because a
		// rounded-up page count is never negative.
		boolean hasNextPage = false;
		if (totalPage == -1) {
			return hasNextPage;
		}
		// For 45 rows, or 3 pages, curPage 2 gives true and curPage 3 gives false, so the last
		// page reports its own size as totalSize.
		if (curPage < totalPage) {
			hasNextPage = true;
		} else {
			hasNextPage = false;
		}
		return hasNextPage;
	}

}
