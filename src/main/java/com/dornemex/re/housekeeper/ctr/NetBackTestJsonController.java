/*
 * Maps each of many named server calls to a String produced by NetBackTestJsonRawUtil, with one
 * public method per call name. The single constructor stores an Android Context. Every public
 * instance method creates a fresh NetBackTestJsonRawUtil, calls its method of the same name with
 * that stored Context, and returns the resulting String unchanged. Apart from that Context,
 * nothing is shared between calls, and no method takes arguments, so a given method cannot vary
 * its answer per request. A static flag, read through isB_DEBUG, sits beside these methods and is
 * not consulted by any of them.
 */
package com.dornemex.re.housekeeper.ctr;

import android.content.Context;

//接口返回本地测试数据
public class NetBackTestJsonController {
    /**
     * Keeps the given Context for every later delegating call. It is not checked for null here, so
     * a null Context would simply be handed to the helper on each call.
     */
    public NetBackTestJsonController(Context aContext) {
        mContext = aContext;
    }
    /**
     * Although this field is declared after the constructor, its null initializer runs before the
     * constructor body, so the value assigned in the constructor is the one that stays. Nothing
     * else in the class reassigns it.
     */
    private Context mContext = null;
    /**
     * This field is private and is assigned only by its initializer, so it stays false for the
     * life of the process. Because it is static, it is one value shared by every instance rather
     * than one per controller.
     */
    private static boolean B_DEBUG = false;

    /**
     * Being static, this can be checked without a controller instance, for example to decide
     * whether to build one at all. With the field as shown, it returns false every time.
     */
    public static boolean isB_DEBUG() {
        return NetBackTestJsonController.B_DEBUG;
    }

    /**
     * Every delegating method below follows this same pattern. A new NetBackTestJsonRawUtil is
     * built per call, so nothing is cached between calls, and whatever String the helper returns
     * comes back unmodified.
     */
    public String getPatrolTaskRecord() {
        return new NetBackTestJsonRawUtil().getPatrolTaskRecord(mContext);
    }

    /**
     * This method and addPatrolFeedback reach two separately named helper methods, so each returns
     * its own helper's result rather than a shared one.
     */
    public String patrolFeedback() {
        return new NetBackTestJsonRawUtil().patrolFeedback(mContext);
    }

    public String addPatrolFeedback() {
        return new NetBackTestJsonRawUtil().addPatrolFeedback(mContext);
    }

    public String addPatrolRecord() {
        return new NetBackTestJsonRawUtil().addPatrolRecord(mContext);
    }

    public String getPatrolTaskLine() {
        return new NetBackTestJsonRawUtil().getPatrolTaskLine(mContext);
    }

    public String getPatrolTaskImage() {
        return new NetBackTestJsonRawUtil().getPatrolTaskImage(mContext);
    }

    public String initPatrolTaskLine() {
        return new NetBackTestJsonRawUtil().initPatrolTaskLine(mContext);
    }

    public String acceptRoomImg() {
        return new NetBackTestJsonRawUtil().acceptRoomImg(mContext);
    }

    public String getEquipmentAndEquInspectByType() {
        return new NetBackTestJsonRawUtil().getEquipmentAndEquInspectByType(mContext);
    }

    public String getCheckRoomModelImg() {
        return new NetBackTestJsonRawUtil().getCheckRoomModelImg(mContext);
    }

    public String getCheckModelImageBaseInfo() {
        return new NetBackTestJsonRawUtil().getCheckModelImageBaseInfo(mContext);
    }

    public String getCheckProblemImgByBuilding() {
        return new NetBackTestJsonRawUtil().getCheckProblemImgByBuilding(mContext);
    }

    public String getEquipmentInsAnsMaiByMonth() {
        return new NetBackTestJsonRawUtil().getEquipmentInsAnsMaiByMonth(mContext);
    }

    public String getInspectEquipmentList() {
        return new NetBackTestJsonRawUtil().getInspectEquipmentList(mContext);
    }

    /**
     * With no parameters, the result cannot depend on an equipment ID. Whatever the helper returns
     * for this name is what every caller receives, whichever equipment it asked about.
     */
    public String getEquInspectByEquID() {
        return new NetBackTestJsonRawUtil().getEquInspectByEquID(mContext);
    }

    public String getInspectTypeList() {
        return new NetBackTestJsonRawUtil().getInspectTypeList(mContext);
    }

    public String getDelayInspectEquipmentAndProjectList() {
        return new NetBackTestJsonRawUtil().getDelayInspectEquipmentAndProjectList(mContext);
    }

    /**
     * The V1 variant and the unversioned method below call distinct helper methods. Switching a
     * caller from one to the other therefore changes which helper result it receives.
     */
    public String getCheckRoomPartListAndCheckItemByRoomModelV1() {
        return new NetBackTestJsonRawUtil().getCheckRoomPartListAndCheckItemByRoomModelV1(mContext);
    }

    public String getCheckRoomPartListAndCheckItemByRoomModel() {
        return new NetBackTestJsonRawUtil().getCheckRoomPartListAndCheckItemByRoomModel(mContext);
    }

    public String getCheckProblemByBuilding() {
        return new NetBackTestJsonRawUtil().getCheckProblemByBuilding(mContext);
    }

    public String getCheckRoomByBuilding() {
        return new NetBackTestJsonRawUtil().getCheckRoomByBuilding(mContext);
    }

    public String getInspectionEquGroupAndEquipmentList() {
        return new NetBackTestJsonRawUtil().getInspectionEquGroupAndEquipmentList(mContext);
    }

    public String acceptRoom() {
        return new NetBackTestJsonRawUtil().acceptRoom(mContext);
    }

    public String addCheckProblem() {
        return new NetBackTestJsonRawUtil().addCheckProblem(mContext);
    }

    public String adoptCheckRoom() {
        return new NetBackTestJsonRawUtil().adoptCheckRoom(mContext);
    }

    public String cancelCheckProblem() {
        return new NetBackTestJsonRawUtil().cancelCheckProblem(mContext);
    }

    public String getCheckFloorListByBuildUnit() {
        return new NetBackTestJsonRawUtil().getCheckFloorListByBuildUnit(mContext);
    }

    public String getCheckItemListByPart() {
        return new NetBackTestJsonRawUtil().getCheckItemListByPart(mContext);
    }

    /**
     * No search text is passed in, so the returned String is the same for every query a caller
     * might type. This also holds for getCheckRoomListForFuzzyQuery.
     */
    public String getCheckItemListForFuzzyQuery() {
        return new NetBackTestJsonRawUtil().getCheckItemListForFuzzyQuery(mContext);
    }

    public String getCheckItemList() {
        return new NetBackTestJsonRawUtil().getCheckItemList(mContext);
    }

    public String getCheckItemQuestionList() {
        return new NetBackTestJsonRawUtil().getCheckItemQuestionList(mContext);
    }

    public String getCheckPartListByRoom() {
        return new NetBackTestJsonRawUtil().getCheckPartListByRoom(mContext);
    }

    public String getCheckPartList() {
        return new NetBackTestJsonRawUtil().getCheckPartList(mContext);
    }

    /**
     * No problem identifier reaches the helper, so every detail request made through this method
     * yields the same String.
     */
    public String getCheckProblemDetail() {
        return new NetBackTestJsonRawUtil().getCheckProblemDetail(mContext);
    }

    public String getCheckProblemListByRoom() {
        return new NetBackTestJsonRawUtil().getCheckProblemListByRoom(mContext);
    }

    public String getCheckRoomCountByBuilding() {
        return new NetBackTestJsonRawUtil().getCheckRoomCountByBuilding(mContext);
    }

    public String getCheckRoomListForFuzzyQuery() {
        return new NetBackTestJsonRawUtil().getCheckRoomListForFuzzyQuery(mContext);
    }

    public String getCheckRoomModelByRoom() {
        return new NetBackTestJsonRawUtil().getCheckRoomModelByRoom(mContext);
    }

    /**
     * As with the other detail lookups, no order identifier is passed, so the result is
     * independent of which order was selected.
     */
    public String getPossessionOrderDetail() {
        return new NetBackTestJsonRawUtil().getPossessionOrderDetail(mContext);
    }

    public String noAcceptRoom() {
        return new NetBackTestJsonRawUtil().noAcceptRoom(mContext);
    }

    /**
     * No page index or page size is taken, so requesting any page through this method returns the
     * same String. This also holds for pageCheckUnitListByBuilding.
     */
    public String pageCheckBatchList() {
        return new NetBackTestJsonRawUtil().pageCheckBatchList(mContext);
    }

    public String pageCheckUnitListByBuilding() {
        return new NetBackTestJsonRawUtil().pageCheckUnitListByBuilding(mContext);
    }

    public String passCheckProblem() {
        return new NetBackTestJsonRawUtil().passCheckProblem(mContext);
    }

    public String returnCheckProblem() {
        return new NetBackTestJsonRawUtil().returnCheckProblem(mContext);
    }

    public String getGroupPermissionList() {
        return new NetBackTestJsonRawUtil().getGroupPermissionList(mContext);
    }

    public String getPermissionList() {
        return new NetBackTestJsonRawUtil().getPermissionList(mContext);
    }

    /**
     * The version String comes from the helper, not from the installed package, so any version
     * comparison driven by this value sees only what the helper supplies.
     */
    public String getAppVersion() {
        return new NetBackTestJsonRawUtil().getAppVersion(mContext);
    }

    public String getEquipPartsList() {
        return new NetBackTestJsonRawUtil().getEquipPartsList(mContext);
    }

    public String equipInsProjList() {
        return new NetBackTestJsonRawUtil().equipInsProjList(mContext);
    }

    public String getBuildingList() {
        return new NetBackTestJsonRawUtil().getBuildingList(mContext);
    }

    public String getUnitList() {
        return new NetBackTestJsonRawUtil().getUnitList(mContext);
    }

    public String getRoomList() {
        return new NetBackTestJsonRawUtil().getRoomList(mContext);
    }

    public String getInspectionEquipmentList() {
        return new NetBackTestJsonRawUtil().getInspectionEquipmentList(mContext);
    }

    public String getUntreatedEquCount() {
        return new NetBackTestJsonRawUtil().getUntreatedEquCount(mContext);
    }

    public String getMaintenanceUntreatedRecord() {
        return new NetBackTestJsonRawUtil().getMaintenanceUntreatedRecord(mContext);
    }

    public String getInsEquTypeEquipmentEquProject() {
        return new NetBackTestJsonRawUtil().getInsEquTypeEquipmentEquProject(mContext);
    }

    public String getInspectionEquipmentAndProjectList() {
        return new NetBackTestJsonRawUtil().getInspectionEquipmentAndProjectList(mContext);
    }

    public String getMaintenanceEquipmentList() {
        return new NetBackTestJsonRawUtil().getMaintenanceEquipmentList(mContext);
    }

    public String getMaintenanceEquipmentAndProjectList() {
        return new NetBackTestJsonRawUtil().getMaintenanceEquipmentAndProjectList(mContext);
    }

    public String getInspectionTypeList() {
        return new NetBackTestJsonRawUtil().getInspectionTypeList(mContext);
    }

    public String getMaintenanceTypeList() {
        return new NetBackTestJsonRawUtil().getMaintenanceTypeList(mContext);
    }

    public String switchProject() {
        return new NetBackTestJsonRawUtil().switchProject(mContext);
    }

    public String getUserKeyList() {
        return new NetBackTestJsonRawUtil().getUserKeyList(mContext);
    }

    public String getModulesTypeList() {
        return new NetBackTestJsonRawUtil().getModulesTypeList(mContext);
    }

    public String getModuleDetailList() {
        return new NetBackTestJsonRawUtil().getModuleDetailList(mContext);
    }

    public String getModuleDetail() {
        return new NetBackTestJsonRawUtil().getModuleDetail(mContext);
    }

    /**
     * This method and getDefaultResult call two distinct helper methods. Neither takes a flag, so
     * a caller chooses between the two replies by which method it calls.
     */
    public String getDefaultErrorResult() {
        return new NetBackTestJsonRawUtil().getDefaultErrorResult(mContext);
    }

    public String getDefaultResult() {
        return new NetBackTestJsonRawUtil().getDefaultResult(mContext);
    }

    public String getCountByStatus() {
        return new NetBackTestJsonRawUtil().getCountByStatus(mContext);
    }

    public String getHomePageCountInfo() {
        return new NetBackTestJsonRawUtil().getHomePageCountInfo(mContext);
    }

    public String getChargeButStatus() {
        return new NetBackTestJsonRawUtil().getChargeButStatus(mContext);
    }

    /**
     * Like getWechatOauth2 below, this takes no code or token, so the String it returns does not
     * depend on any authorization step the caller performed.
     */
    public String getWechatUserInfo() {
        return new NetBackTestJsonRawUtil().getWechatUserInfo(mContext);
    }

    public String getWechatOauth2() {
        return new NetBackTestJsonRawUtil().getWechatOauth2(mContext);
    }

    public String getOrgUnitsProjectsByEmployeeID() {
        return new NetBackTestJsonRawUtil().getOrgUnitsProjectsByEmployeeID(mContext);
    }

    public String getEmpProjectList() {
        return new NetBackTestJsonRawUtil().getEmpProjectList(mContext);
    }

    public String uploadAvatarId() {
        return new NetBackTestJsonRawUtil().uploadAvatarId(mContext);
    }

    public String getMerchantList() {
        return new NetBackTestJsonRawUtil().getMerchantList(mContext);
    }

    public String getServiceMenuList() {
        return new NetBackTestJsonRawUtil().getServiceMenuList(mContext);
    }

    public String getUserInfo() {
        return new NetBackTestJsonRawUtil().getUserInfo(mContext);
    }

    public String getVoucherList() {
        return new NetBackTestJsonRawUtil().getVoucherList(mContext);
    }

    /**
     * No credentials are taken, so the reply is the same whatever account or password is entered.
     * The same holds for chkAccount, sendCode, submitUser and findPwd.
     */
    public String login() {
        return new NetBackTestJsonRawUtil().login(mContext);
    }

    public String chkAccount() {
        return new NetBackTestJsonRawUtil().chkAccount(mContext);
    }

    public String sendCode() {
        return new NetBackTestJsonRawUtil().sendCode(mContext);
    }

    public String submitUser() {
        return new NetBackTestJsonRawUtil().submitUser(mContext);
    }

    /**
     * No location or date is passed, so every caller gets the same helper String regardless of
     * where or when it asks.
     */
    public String getWeather() {
        return new NetBackTestJsonRawUtil().getWeather(mContext);
    }

    /**
     * The image itself is never passed in, so the result is independent of any file the caller
     * meant to submit.
     */
    public String submitImage() {
        return new NetBackTestJsonRawUtil().submitImage(mContext);
    }

    public String getThirdAccountList() {
        return new NetBackTestJsonRawUtil().getThirdAccountList(mContext);
    }

    public String getUserByThirdID() {
        return new NetBackTestJsonRawUtil().getUserByThirdID(mContext);
    }

    public String getAdvertList() {
        return new NetBackTestJsonRawUtil().getAdvertList(mContext);
    }

    public String getWorkOrderCount() {
        return new NetBackTestJsonRawUtil().getWorkOrderCount(mContext);
    }

    public String getOftenUsedApplication() {
        return new NetBackTestJsonRawUtil().getOftenUsedApplication(mContext);
    }

    public String getTopActivityList() {
        return new NetBackTestJsonRawUtil().getTopActivityList(mContext);
    }

    public String getNoticeList() {
        return new NetBackTestJsonRawUtil().getNoticeList(mContext);
    }

    public String findPwd() {
        return new NetBackTestJsonRawUtil().findPwd(mContext);
    }

    /**
     * The underscores and capitals match the helper method this calls. Renaming either side
     * requires updating this call to match.
     */
    public String IDD_Dialling_CodeList() {
        return new NetBackTestJsonRawUtil().IDD_Dialling_CodeList(mContext);
    }

    public String getLoadingInfo() {
        return new NetBackTestJsonRawUtil().getLoadingInfo(mContext);
    }

    /**
     * Like every delegating method here, this calls the helper directly and so runs synchronously
     * on the calling thread, returning only once the helper has produced its String.
     */
    public String getReceivingStatus() {
        return new NetBackTestJsonRawUtil().getReceivingStatus(mContext);
    }
}
