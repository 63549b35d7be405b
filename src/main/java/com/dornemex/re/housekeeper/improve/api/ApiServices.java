/*
 * Declares the app's HTTP endpoints for Retrofit, which builds the implementation. Each method
 * maps to one request and returns an RxJava Observable, so nothing is sent until something
 * subscribes. Most replies are parsed into HttpResponse wrapping the expected bean, but
 * checkAccount and getEquipmentCheckParams hand back the raw ResponseBody for the caller to read.
 * Paths starting with a slash resolve from the host root of the base URL, while getTodoList's path
 * has no leading slash and resolves against the base URL's own path. Methods with a bare @GET or
 * @POST take their whole target through an @Url argument.
 */
package com.dornemex.re.housekeeper.improve.api;

import com.dornemex.re.housekeeper.improve.common.bean.HandlerUserListBean;
import com.dornemex.re.housekeeper.improve.common.bean.LaunchImageListBean;
import com.dornemex.re.housekeeper.improve.common.bean.PageListBean;
import com.dornemex.re.housekeeper.improve.common.bean.SaveFileBean;
import com.dornemex.re.housekeeper.improve.common.bean.WorkOrderNotifyStatusBean;
import com.dornemex.re.housekeeper.improve.common.retrofit.HttpResponse;
import com.dornemex.re.housekeeper.improve.epu_inspect.bean.BaseCheckParamsBean;
import com.dornemex.re.housekeeper.improve.epu_inspect.bean.InspectAndHitchTypeBean;
import com.dornemex.re.housekeeper.improve.login.bean.PublicKeyBean;
import com.dornemex.re.housekeeper.improve.main.bean.LoginBean;
import com.dornemex.re.housekeeper.improve.main.bean.UserInfoBean;
import com.dornemex.re.housekeeper.improve.meter.bean.BtnStatusBean;
import com.dornemex.re.housekeeper.improve.mine.bean.ProjectListBean;
import com.dornemex.re.housekeeper.improve.patrol.bean.BaseReportProjectBean;
import com.dornemex.re.housekeeper.improve.patrol.bean.ElePatrolMapStatusBean;
import com.dornemex.re.housekeeper.improve.patrol.bean.LeakSignBean;
import com.dornemex.re.housekeeper.improve.patrol.bean.LeakageSignInfoBean;
import com.dornemex.re.housekeeper.improve.patrol.bean.PatrolAbnormalBean;
import com.dornemex.re.housekeeper.improve.patrol.bean.PatrolMemberInfoBean;
import com.dornemex.re.housekeeper.improve.patrol.bean.PatrolPointBean;
import com.dornemex.re.housekeeper.improve.patrol.bean.PatrolUploadBean;
import com.dornemex.re.housekeeper.improve.patrol.bean.PatrolWayBean;
import com.dornemex.re.housekeeper.improve.patrol.bean.PhotoConfigBean;
import com.dornemex.re.housekeeper.improve.patrol.bean.RecentSignatureInfoBean;
import com.dornemex.re.housekeeper.improve.patrol.bean.SignatureInfoBean;
import com.dornemex.re.housekeeper.improve.patrol.bean.SignatureMemberInfoBean;
import com.dornemex.re.housekeeper.improve.patrol.bean.TaskInfoBean;
import com.dornemex.re.housekeeper.improve.patrol.bean.TractBean;
import com.dornemex.re.housekeeper.improve.todo.bean.TodoTaskBean;
import com.dornemex.re.housekeeper.improve.work.bean.OrderReceiveStatusBean;
import com.dornemex.re.housekeeper.improve.work.bean.WorkMenuBean;
import com.dornemex.re.housekeeper.improve.work.bean.WorkOrderCountBean;
import com.dornemex.re.housekeeper.model.BuildingEntity;
import com.dornemex.re.housekeeper.model.InspectEquipmentEntity;
import com.dornemex.re.housekeeper.model.LoginUserEntity;
import com.dornemex.re.housekeeper.model.RoomEntity;
import com.dornemex.re.housekeeper.model.SwitchProjectEntity;
import com.dornemex.re.housekeeper.model.UnitEntity;
import com.dornemex.re.housekeeper.wojia.bean.BaseNoticeBean;
import com.dornemex.re.housekeeper.wojia.bean.UnReadMessageBean;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * 服务接口
 */
public interface ApiServices {

    /**
     * 用户登录
     *
     * @param account  账号
     * @param password 密码
     * @param channel  登录渠道
     * @param source   渠道标识
     * @return
     */
    @FormUrlEncoded
    @POST("/users/userLogin")
    Observable<HttpResponse<String>> login(@Field("number") String account,
                                           @Field("auth") String password,
                                           @Field("type") String channel,
                                           @Field("source") String source);


    /**
     * 获取用户信息
     *
     * @param token access token
     * @return
     */
    @GET("/users/getUserInfo")
    Observable<HttpResponse<String>> getYCUserInfo(@Query("access_token") String token);

    /**
     * 注册
     *
     * @param phone         手机号码
     * @param loginPassword 登录密码
     * @param vcode         验证码
     * @return
     */
    @FormUrlEncoded
    @POST("/users/v1/registerPhoneAndChkLogin")
    Observable<HttpResponse<String>> register(@Field("number") String phone,
                                              @Field("auth") String loginPassword,
                                              @Field("code") String vcode);

    /**
     * 忘记密码
     *
     * @param phone         手机号码
     * @param loginPassword 登录密码
     * @param vcode         验证码
     * @return
     */
    @FormUrlEncoded
    @POST("/users/v1/api/forgetKDPwd")
    Observable<HttpResponse> findPsw(@Field("number") String phone,
                                     @Field("auth") String loginPassword,
                                     @Field("code") String vcode);


    /**
     * 发送验证码
     *
     * @param phone 手机号码
     * @param type  类型
     * @return
     */
    @FormUrlEncoded
    @POST("/users/sendPhoneVcode")
    Observable<HttpResponse> sendVerifyCode(@Field("number") String phone,
                                            @Field("type") String type);

    /**
     * 获取公钥
     *
     * @return
     */
    @GET("/users/getPublicKey")
    Observable<HttpResponse<PublicKeyBean>> getPublicKey();


    /**
     * 检测云平台是否存在此账号
     *
     * @param phoneNum
     * @return
     */
    @GET("/users/chkAccountInOwnerCloud")
    Observable<ResponseBody> checkAccount(@Query("number") String phoneNum);

    /**
     * 切换项目
     */
    @FormUrlEncoded
    @POST("/projects/switchProject")
    Observable<HttpResponse<SwitchProjectEntity>> switchProject(@Field("projectID") String id);

    /**
     * 获取项目信息
     */
    @GET("/projects/getOrgUnitsProjectsByEmployeeID")
    Observable<HttpResponse<ProjectListBean>> getProjectInfo();

    /**
     * 获取头像
     */
    @GET("/users/getAvatar")
    Observable<HttpResponse<String>> uploadPortraitID(@Query("avatarId") String avatarId);

    /*****************************         巡检      ****************************************************/

    /**
     * 获取发送工单的处理人
     *
     * @param rowCount
     * @param current
     * @return
     */
    @GET("/api/employees/getProjectEmployeesV2")
    Observable<HttpResponse<HandlerUserListBean>> getHandlerUserList(@Query("rowCount") int rowCount,
                                                                     @Query("current") int current);

    /**
     * 获取所有的设备巡检点
     *
     * @return
     */
    @Headers("Cache-Control: no-cache")
    @GET("/api/equipInsPatrole/getEquipmentByMonth")
    Observable<HttpResponse<PageListBean<InspectEquipmentEntity>>> getInspectDataByMonth(@QueryMap Map<String, String> queryMap);

    /**
     * 根据设备ID获取设备对应的巡检项目
     */
    @GET("/api/equipInsPatrole/getEquProjectByEquTypeID")
    Observable<HttpResponse<PageListBean<BaseCheckParamsBean>>> getInsCheckParamsByID(@QueryMap Map<String, String> map);

    /**
     * 获取设备巡检检查参数
     *
     * @param equipmentIds
     * @return
     */
    @FormUrlEncoded
    @POST("/api/equipInspections/getCheckParameterByEquID")
    Observable<ResponseBody> getEquipmentCheckParams(@Field("equIds") String equipmentIds);

    /**
     * 提交设备巡检检查参数
     *
     * @return
     */
    @FormUrlEncoded
    @POST("/api/equipInsPatrole/addEquInspect")
    Observable<HttpResponse<String>> addInspectRecord(@FieldMap Map<String, String> param);

    /**
     * 更新设备巡检已录入检查参数
     *
     * @return
     */
    @FormUrlEncoded
    @POST("/api/equipInsPatrole/updateEquInspect")
    Observable<HttpResponse<Object>> updateInspectRecord(@FieldMap Map<String, String> param);


    /**
     * 设备巡检类型列表
     *
     * @return
     */
    @GET("/api/equipInsPatrole/getEquipmentType")
    Observable<HttpResponse<InspectAndHitchTypeBean>> getInspectTypeList(@Query("current") int current,
                                                                         @Query("rowCount") int size);

    /******************************    设备设备巡检     *****************************************************/
    /**
     * 设备巡检提交任务
     *
     * @return
     */
    @POST("/api/equipInspections/editSavaProject")
    Observable<HttpResponse> uploadInspectionTask(@Body FormBody map);

    /**
     * 设备巡检返修
     *
     * @return
     */
    @POST("/api/equipInspections/insertRepairOrder")
    Observable<HttpResponse> inspectionRepair(@Body FormBody map);


    /*****************************      巡检上报      ****************************************************/

    /**
     * 根据事件 ID 获取上报图片
     */
    @GET("/personnelCoordinate/getPhotoImages")
    Observable<HttpResponse<List<String>>> getFeedBackImage(@Query("id") String id);


    /**
     * 行径轨迹
     *
     * @return
     */
    @GET("/personnelCoordinate/getWatchTrack")
    Observable<HttpResponse<TractBean>> getMemberTract(@Query("projectId") String projectId,
                                                       @Query("patrolTaskID") String patrolTaskID,
                                                       @Query("userId") String userId);

    /**
     * 巡更员电子地图是否展示轨迹
     */
    @GET("/system/getCommonParams?opts=isShowPatrolEMap")
    Observable<HttpResponse<ElePatrolMapStatusBean>> getElePatrolMapStatus();


    /**
     * 是否拍照上传
     */
    @GET("/system/getCommonParams?opts=needTakePhoto")
    Observable<HttpResponse<PhotoConfigBean>> getIsPatrolNeedTakePhoto();

    /**
     * 获取全部的巡更异常
     *
     * @return
     */
    @GET("/api/patrolTask/getPatrolAbnType")
    Observable<HttpResponse<List<PatrolAbnormalBean>>> getPatrolAbnormalType();

    /**
     * 基于项目下的任务
     *
     * @return
     */
    @GET("api/homepage/getHomePageCountInfoV2")
    Observable<HttpResponse<TodoTaskBean>> getTodoList(@Query("currTime") String currTime, @Query("scope") String scope);


    /**
     * 获取打卡详情表
     *
     * @return
     */
    @GET("/personnelCoordinate/getAppLeakageDetailList")
    Observable<HttpResponse<LeakSignBean>> getAppLeakageDetailList(@Query("current") String current,
                                                                   @Query("rowCount") String rowCount,
                                                                   @Query("startDate") String startDate,
                                                                   @Query("endDate") String endDate,
                                                                   @Query("projectId") String projectId);

    /**
     * 获取漏签统计
     *
     * @return
     */
    @GET("/personnelCoordinate/getLeakageSignStatistics")
    Observable<HttpResponse<LeakageSignInfoBean>> getLeakageInfo(@Query("projectId") String projectId);

    /**
     * 当前人员打卡点
     */
    @GET("/personnelCoordinate/getPatrolPointPagingList")
    Observable<HttpResponse<List<PatrolPointBean>>> getPatrolPointPagingList(@Query("projectId") String projectId,
                                                                             @Query("rowCount") String rowCount,
                                                                             @Query("current") String current);

    /**
     * 当前人员打卡点走位
     */
    @GET("/personnelCoordinate/getPatrolPointSignRecord")
    Observable<HttpResponse<PatrolWayBean>> getPatrolPointSignRecord(@Query("projectId") String projectId,
                                                                     @Query("pointId") String pointId,
                                                                     @Query("startDate") String startDate,
                                                                     @Query("endDate") String endDate);

    /**
     * 获取巡检人员信息
     */
    @GET("/personnelCoordinate/getProjectStaffInfo")
    Observable<HttpResponse<List<PatrolMemberInfoBean>>> getPatrolMemberInfo(@Query("projectId") String projectId);

    /**
     * 获取巡逻项目列表
     */
    @GET("/personnelCoordinate/getProjectsByEmployeeID")
    Observable<HttpResponse<BaseReportProjectBean>> getProjectList();


    /**
     * 获取最新的签到
     */
    @GET("/personnelCoordinate/getAppPatrolSignLatest")
    Observable<HttpResponse<RecentSignatureInfoBean>> getRecentSignature(@Query("num") int num,
                                                                         @Query("projectId") String projectId);

    /**
     * 获取巡更员当天签到情况
     */
    @GET("/personnelCoordinate/getAppSignInfo")
    Observable<HttpResponse<SignatureInfoBean>> getSigntureInfo(@Query("type") int type,
                                                                @Query("projectId") String projectId);

    /**
     * 获取项目下签到排名
     */
    @GET("/personnelCoordinate/getSignInRanking")
    Observable<HttpResponse<List<SignatureMemberInfoBean>>> getSignRank(@Query("projectId") String projectId);

    /**
     * 获取指定时间的签到排名
     */
    @GET("/personnelCoordinate/getSignInRanking")
    Observable<HttpResponse<List<SignatureMemberInfoBean>>> getSignRank(@Query("projectId") String projectId,
                                                                        @Query("time") String time);

    /**
     * 获取巡更任务
     *
     * @return
     */
    @GET("/h5/api/patrolTask/initPatrolTaskLine")
    Observable<HttpResponse<List<TaskInfoBean>>> getTaskid(@Query("date") String date);


    /**
     * 上报提交巡更任务
     *
     * @return
     */
    @FormUrlEncoded
    @POST("/api/patrolTask/addPatrolFeedBack")
    Observable<HttpResponse> uploadPatrolFeedback(@Field("content") String content, @Field("taskId") String taskId,
                                                  @Field("patrolAbnTypeID") String patrolAbnTypeID, @Field("imgIds") String images);

    /**
     * 提交打卡记录
     *
     * @return
     */
    @FormUrlEncoded
    @POST("/personnelCoordinate/addPersonnelCoordinate")
    Observable<HttpResponse> uploadGPS(@Field("taskId") String taskId, @Field("longitude") double longitude, @Field("latitude") double latitude);

    /**
     * 保存图片信息
     *
     * @return
     */
    @POST("/api/file/saveFiles")
    Observable<HttpResponse<List<SaveFileBean>>> saveFileInfo(@Body RequestBody body);

    @POST("/api/file/uploadFiles")
    Observable<HttpResponse<List<SaveFileBean>>> uploadImage(@Body MultipartBody map);

    /**
     * 更新patrolphotoID
     */
    @FormUrlEncoded
    @POST("/api/patrolTask/updateFile")
    Observable<HttpResponse> updatePatrolPhotoID(@Field("updatePointList") String updatePointList, @Field("imgList") String imgList);

    /**
     * 修改当前巡更点完成状态和异常巡更上传/api/patrolTask/updatePatrolTaskPoint
     *
     * @return
     */
    @FormUrlEncoded
    @POST("/api/patrolTask/updatePatrolTaskPoint")
    Observable<HttpResponse<PatrolUploadBean>> updatePatrolPoint(@FieldMap Map<String, String> map);


    /*****************************      水电抄表      ****************************************************/
    @POST("/app/aldemexAppLogin")
    Observable<HttpResponse<LoginBean>> getYCToken(@Query("code") String code, @Query("openid") String openid);

    /**
     * app登录
     */
    @POST
    Observable<HttpResponse<LoginBean>> appLogin(@Url String type, @Query("code") String code, @Query("openid") String openid, @Query("parkId") String parkId);

    /**
     * 获取用户信息
     */
    @GET("/users/getUserInfo")
    Observable<HttpResponse<LoginUserEntity>> getUserInfo();

    /**
     * 获取楼栋列表
     *
     * @param queryMap
     * @return
     */
    @GET("/api/meterReading/getBuildingList")
    Observable<HttpResponse<PageListBean<BuildingEntity>>> getBuildingList(@QueryMap Map<String, String> queryMap);

    /**
     * 获取单元列表
     *
     * @param queryMap
     * @return
     */
    @GET("/api/meterReading/getUnitList")
    Observable<HttpResponse<PageListBean<UnitEntity>>> getUnitList(@QueryMap Map<String, String> queryMap);

    /**
     * 获取房号列表
     *
     * @param queryMap
     * @return
     */
    @GET("/api/meterReading/getRoomList")
    Observable<HttpResponse<PageListBean<RoomEntity>>> getRoomList(@QueryMap Map<String, String> queryMap);

    /**
     * 抄表
     *
     * @param queryMap
     * @return
     */
    @FormUrlEncoded
    @POST("/api/meterReading/updateMeterReading")
    Observable<HttpResponse> updateMeterReading(@FieldMap Map<String, String> queryMap);

    /**
     * 房号搜索
     *
     * @param meterType
     * @param pageType
     * @param searchPhrase
     * @param current
     * @param rowCount
     * @return
     */
    @Headers("Cache-Control: no-cache")
    @GET("/api/meterReading/getRoomInsListbyName")
    Observable<HttpResponse<PageListBean<RoomEntity>>> searchRoom(@Query("meterType") String meterType,
                                                                  @Query("setType") int pageType,
                                                                  @Query("searchPhrase") String searchPhrase,
                                                                  @Query("current") int current,
                                                                  @Query("rowCount") int rowCount);

    /**
     * 生成收费单(同步)
     *
     * @param taskOrderDetail
     * @return
     */
    @FormUrlEncoded
    @POST("/api/meterReading/generateMeterChargeV2")
    Observable<HttpResponse> meterChargeGenerate(@Field("reqParam") String taskOrderDetail);


    /**
     * 获取抄表按钮状态
     *
     * @return
     */
    @GET("/api/meterReading/getChargeButStatus")
    Observable<HttpResponse<BtnStatusBean>> getMeterBtnStatus();


    /*******************************************       通知公告     ***************************************************/
    @GET
    Observable<HttpResponse<UnReadMessageBean>> getUnReadMessage(@Url String url);

    @GET
    Observable<HttpResponse<BaseNoticeBean>> getAllNotices(@Url String url);


    /******************************************      启动图      *************************************************/
    /**
     * 获取启动图
     *
     * @return
     */
    @GET("/system/getGJLaunchImageInfo?equType=android")
    Observable<HttpResponse<LaunchImageListBean>> getWelcomeImage();

    /***************************************   主页权限   *************************************************/
    /**
     * 获取菜单
     *
     * @return
     */
    @GET("/system/getGroupPermissionList")
    Observable<HttpResponse<WorkMenuBean>> getWorkMenu(@Query("scope") int scope);

    /**********************************   好友服务   **********************************************/
    /**
     * 发送评论
     *
     * @param id             id
     * @param commentContent 评论内容
     * @param otherUserId    用户id
     */
    @FormUrlEncoded
    @POST("/timeline/comment")
    Observable<HttpResponse<Object>> addComment(@Field("id") String id, @Field("commentContent") String commentContent,
                                                @Field("otherUserId") String otherUserId);

    /**
     * 删除朋友圈
     *
     * @param id id
     */
    @DELETE("/timeline/delete")
    Observable<HttpResponse<Object>> deleteCircle(@Query("id") String id, @Query("access_token") String token);

    /**
     * 新建朋友圈
     *
     * @param timelineJson 手机服务新建朋友圈Map的json串
     */
    @FormUrlEncoded
    @POST("/timeline/publish")
    Observable<HttpResponse<Object>> sendCircle(@Field("timeLineJson") String timelineJson);


    /**
     * 点赞
     *
     * @return
     */
    @FormUrlEncoded
    @POST("/timeline/thumbUp")
    Observable<HttpResponse<Object>> thumbUp(@Field("id") String id);

    /**************************     工单   ****************************************************/
    /**
     * 获取工单统计
     */
    @GET("/workorders/api/getWorkOrderCount")
    Observable<HttpResponse<WorkOrderCountBean>> getWorkOrderCount();

    /**
     * 获取工单接单状态
     */
    @GET("/api/receiveRecord/getReceivingStatus")
    Observable<HttpResponse<OrderReceiveStatusBean>> getReceivingStatus();


    /**
     * 获取工单通知状态
     */
    @GET("/api/homepage/getWorkOrderSoundStatus")
    Observable<HttpResponse<WorkOrderNotifyStatusBean>> getWorkOrderNotifyStatus();

    /**
     * 更新工单通知状态
     */
    @FormUrlEncoded
    @POST("/api/homepage/updateWorkOrderSoundStatus")
    Observable<HttpResponse> setWorkOrderNotifyStatus(@Field("workOrderADDStatus") int workOrderADDStatus, @Field("workOrderSendStatus") int workOrderSendStatus);

    /**************************      专业巡检        *****************************************************/

    /**
     * 添加巡更记录
     */
    @FormUrlEncoded
    @POST("/api/patrolTask/addPatrolRecord")
    Observable<HttpResponse> addPatrolRecord(@FieldMap Map<String, String> queryMap);

    /**
     * Posts a form with the message under the field msg and the key argument under the field name
     * event. It uses the raw HttpResponse type, so any data in the reply is not typed here.
     */
    @FormUrlEncoded
    @POST("/system/saveLog")
    Observable<HttpResponse> saveLog(@Field("msg") String msg, @Field("event") String key);


    /*****************************   个人信息    *************************************/
    @GET
    Observable<HttpResponse<UserInfoBean>> getAldemexUserInfo(@Url String url);

    /***********************************   维修   ***********************************************/
    /**
     * 维修接口提交
     *
     * @return
     */
    @POST("/api/equMaintenance/addMaintenanceRecord")
    Observable<HttpResponse> uploadMaintenanceTask(@Body FormBody body);
}
