/*
 * Serves fixed JSON text bundled as Android raw resources, one public method per response. Each
 * public method passes one hard-wired R.raw id to getJsonString, which reads the whole resource as
 * UTF-8 and returns it as a String. The class has no fields, so nothing is cached or shared
 * between calls, and the methods can be called in any order and from separate instances. A read
 * failure is logged, not thrown, so callers get the text read so far, often "", instead of an
 * exception.
 */
package com.dornemex.re.housekeeper.ctr;

import android.content.Context;

import com.dornemex.re.housekeeper.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

/*
*获取模拟数据工具类
*/
public class NetBackTestJsonRawUtil {


    /**
     * This and the six methods after it cover patrol tasks. Each call reopens and rereads its
     * resource, so two calls return equal text but separate String objects, and a changed resource
     * file is seen by the next call.
     */
    public String getPatrolTaskRecord(Context context) {
        return getJsonString(context, R.raw.get_patrol_task_record);
    }

    public String patrolFeedback(Context context) {
        return getJsonString(context, R.raw.patrol_feed_back);
    }

    public String addPatrolFeedback(Context context) {
        return getJsonString(context, R.raw.add_patrol_feedback);
    }

    public String addPatrolRecord(Context context) {
        return getJsonString(context, R.raw.add_patrol_record);
    }

    public String getPatrolTaskLine(Context context) {
        return getJsonString(context, R.raw.get_patrol_task_line);
    }

    public String getPatrolTaskImage(Context context) {
        return getJsonString(context, R.raw.get_patrol_task_image);
    }

    public String initPatrolTaskLine(Context context) {
        return getJsonString(context, R.raw.init_patrol_task_line);
    }

    public String acceptRoomImg(Context context) {
        return getJsonString(context, R.raw.accept_room_img);
    }

    /**
     * This group, through getInspectionEquGroupAndEquipmentList, covers inspection types and
     * equipment. Method names and resource names match here, so the R.raw constant alone picks the
     * file.
     */
    public String getInspectTypeList(Context context) {
        return getJsonString(context, R.raw.get_inspect_type_list);
    }

    public String getEquipmentAndEquInspectByType(Context context) {
        return getJsonString(context, R.raw.get_equipment_and_equ_inspect_by_type);
    }

    public String getCheckProblemImgByBuilding(Context context) {
        return getJsonString(context, R.raw.get_check_problem_img_by_building);
    }

    public String getCheckRoomModelImg(Context context) {
        return getJsonString(context, R.raw.get_check_room_model_img);
    }

    /**
     * Reads get_check_room_model_img_by_building, whose name differs from this method's. Renaming
     * the method does not change which file is read; only the R.raw constant does.
     */
    public String getCheckModelImageBaseInfo(Context context) {
        return getJsonString(context, R.raw.get_check_room_model_img_by_building);
    }

    public String getEquipmentInsAnsMaiByMonth(Context context) {
        return getJsonString(context, R.raw.get_equipment_ins_ans_mai_by_month);
    }

    public String getInspectEquipmentList(Context context) {
        return getJsonString(context, R.raw.get_inspect_equipment_list);
    }

    public String getEquInspectByEquID(Context context) {
        return getJsonString(context, R.raw.get_equ_inspect_by_equ_id);
    }

    public String getDelayInspectEquipmentAndProjectList(Context context) {
        return getJsonString(context, R.raw.get_delay_inspect_equipment_and_project_list);
    }

    public String getInspectionEquGroupAndEquipmentList(Context context) {
        return getJsonString(context, R.raw.get_inspect_equ_group_and_equipment_list);
    }

    /**
     * The V1 and plain variants read two separate resources, so editing one file leaves the other
     * method's output unchanged.
     */
    public String getCheckRoomPartListAndCheckItemByRoomModelV1(Context context) {
        return getJsonString(context, R.raw.get_check_room_part_list_and_check_item_by_room_model_v1);
    }

    public String getCheckRoomPartListAndCheckItemByRoomModel(Context context) {
        return getJsonString(context, R.raw.get_check_room_part_list_and_check_item_by_room_model);
    }


    /**
     * From here through returnCheckProblem the methods cover room acceptance and check problems:
     * listing, detail, counts and the add, cancel, pass and return outcomes.
     */
    public String getCheckProblemByBuilding(Context context) {
        return getJsonString(context, R.raw.get_check_problem_by_building);
    }

    public String getCheckRoomByBuilding(Context context) {
        return getJsonString(context, R.raw.get_check_room_by_building);
    }

    public String acceptRoom(Context context) {
        return getJsonString(context, R.raw.accept_room);
    }

    public String addCheckProblem(Context context) {
        return getJsonString(context, R.raw.add_check_problem);
    }

    public String adoptCheckRoom(Context context) {
        return getJsonString(context, R.raw.adopt_check_room);
    }

    public String cancelCheckProblem(Context context) {
        return getJsonString(context, R.raw.cancel_check_problem);
    }

    public String getCheckFloorListByBuildUnit(Context context) {
        return getJsonString(context, R.raw.get_check_floor_list_by_build_unit);
    }

    public String getCheckItemListByPart(Context context) {
        return getJsonString(context, R.raw.get_check_item_list_by_part);
    }

    public String getCheckItemListForFuzzyQuery(Context context) {
        return getJsonString(context, R.raw.get_check_item_list_for_fuzzy_query);
    }

    public String getCheckItemList(Context context) {
        return getJsonString(context, R.raw.get_check_item_list);
    }

    public String getCheckItemQuestionList(Context context) {
        return getJsonString(context, R.raw.get_check_item_question_list);
    }

    public String getCheckPartListByRoom(Context context) {
        return getJsonString(context, R.raw.get_check_part_list_by_room);
    }

    public String getCheckPartList(Context context) {
        return getJsonString(context, R.raw.get_check_part_list);
    }

    public String getCheckProblemDetail(Context context) {
        return getJsonString(context, R.raw.get_check_problem_detail);
    }

    public String getCheckProblemListByRoom(Context context) {
        return getJsonString(context, R.raw.get_check_problem_list_by_room);
    }

    public String getCheckRoomCountByBuilding(Context context) {
        return getJsonString(context, R.raw.get_check_room_count_by_building);
    }

    public String getCheckRoomListForFuzzyQuery(Context context) {
        return getJsonString(context, R.raw.get_check_room_list_for_fuzzy_query);
    }

    public String getCheckRoomModelByRoom(Context context) {
        return getJsonString(context, R.raw.get_check_room_model_by_room);
    }

    public String getPossessionOrderDetail(Context context) {
        return getJsonString(context, R.raw.get_possession_order_detail);
    }

    /**
     * Reads not_accept_room, spelled differently from the method name.
     */
    public String noAcceptRoom(Context context) {
        return getJsonString(context, R.raw.not_accept_room);
    }

    public String pageCheckBatchList(Context context) {
        return getJsonString(context, R.raw.page_check_batch_list);
    }

    public String pageCheckUnitListByBuilding(Context context) {
        return getJsonString(context, R.raw.page_check_unit_list_by_building);
    }

    public String passCheckProblem(Context context) {
        return getJsonString(context, R.raw.pass_check_problem);
    }

    public String returnCheckProblem(Context context) {
        return getJsonString(context, R.raw.return_check_problem);
    }


    /**
     * Reads get_permission_list_by_category, not a file named after this method.
     */
    public String getGroupPermissionList(Context context) {
        return getJsonString(context, R.raw.get_permission_list_by_category);
    }

    /**
     * Reads the _v2 often-used-application file. getOftenUsedApplication further down reads a
     * separate file without the suffix, so the two methods can return different text.
     */
    public String getPermissionList(Context context) {
        return getJsonString(context, R.raw.get_often_used_application_v2);
    }

    public String getAppVersion(Context context) {
        return getJsonString(context, R.raw.get_app_version);
    }

    public String getEquipPartsList(Context context) {
        return getJsonString(context, R.raw.get_equip_parts_list);
    }

    public String equipInsProjList(Context context) {
        return getJsonString(context, R.raw.equip_ins_proj_list);
    }

    public String getBuildingList(Context context) {
        return getJsonString(context, R.raw.get_building_list);
    }

    public String getUnitList(Context context) {
        return getJsonString(context, R.raw.get_unit_list);
    }

    public String getRoomList(Context context) {
        return getJsonString(context, R.raw.get_room_list);
    }

    /**
     * Reads equip_inspection_list. getInspectEquipmentList above reads get_inspect_equipment_list,
     * so these two similar names are backed by different files.
     */
    public String getInspectionEquipmentList(Context context) {
        return getJsonString(context, R.raw.equip_inspection_list);
    }

    public String getUntreatedEquCount(Context context) {
        return getJsonString(context, R.raw.get_untreated_equ_count);
    }

    public String getMaintenanceUntreatedRecord(Context context) {
        return getJsonString(context, R.raw.get_maintenance_untreated_record);
    }

    public String getInsEquTypeEquipmentEquProject(Context context) {
        return getJsonString(context, R.raw.get_ins_equ_type_equipment_equ_project);
    }

    public String getInspectionEquipmentAndProjectList(Context context) {
        return getJsonString(context, R.raw.get_inspect_equipment_and_project_list);
    }

    /**
     * The maintenance methods here read get_equipment_list and get_equipment_and_equpart_list,
     * files whose names do not contain the word maintenance.
     */
    public String getMaintenanceEquipmentList(Context context) {
        return getJsonString(context, R.raw.get_equipment_list);
    }

    public String getMaintenanceEquipmentAndProjectList(Context context) {
        return getJsonString(context, R.raw.get_equipment_and_equpart_list);
    }

    public String getInspectionTypeList(Context context) {
        return getJsonString(context, R.raw.get_inspection_type_list);
    }

    public String getMaintenanceTypeList(Context context) {
        return getJsonString(context, R.raw.get_maintenance_type_list);
    }


    public String switchProject(Context context) {
        return getJsonString(context, R.raw.switch_project);
    }


    public String getUserKeyList(Context context) {
        return getJsonString(context, R.raw.get_user_key_list);
    }


    /**
     * Reads modules_type_c. The next method reads modules_c_csc, a separate file.
     */
    public String getModulesTypeList(Context context) {
        return getJsonString(context, R.raw.modules_type_c);
    }


    public String getModuleDetailList(Context context) {
        return getJsonString(context, R.raw.modules_c_csc);
    }


    public String getModuleDetail(Context context) {
        return getJsonString(context, R.raw.module_detail);
    }


    /**
     * Reads default_error_result. Like getDefaultResult below, its file is named for a kind of
     * result, not for one operation.
     */
    public String getDefaultErrorResult(Context context) {
        return getJsonString(context, R.raw.default_error_result);
    }


    public String getHomePageCountInfo(Context context) {
        return getJsonString(context, R.raw.get_home_page_count_info);
    }

    public String getChargeButStatus(Context context) {
        return getJsonString(context, R.raw.get_charge_but_status);
    }

    public String getCountByStatus(Context context) {
        return getJsonString(context, R.raw.get_count_by_status);
    }

    public String getDefaultResult(Context context) {
        return getJsonString(context, R.raw.default_result);
    }

    /**
     * Reads wechat_pay_voucher. This and the next two methods read the files named with the wechat
     * prefix.
     */
    public String getPayVoucher(Context context) {
        return getJsonString(context, R.raw.wechat_pay_voucher);
    }

    public String getWechatUserInfo(Context context) {
        return getJsonString(context, R.raw.wechat_userinfo);
    }

    public String getWechatOauth2(Context context) {
        return getJsonString(context, R.raw.wechat_oauth2);
    }

    public String getOrgUnitsProjectsByEmployeeID(Context context) {
        return getJsonString(context, R.raw.get_org_units_projects_by_employee_id);
    }

    public String getEmpProjectList(Context context) {
        return getJsonString(context, R.raw.get_emp_project_list);
    }

    public String uploadAvatarId(Context context) {
        return getJsonString(context, R.raw.upload_avatar_id);
    }


    public String getMerchantList(Context context) {
        return getJsonString(context, R.raw.get_merchant_list);
    }

    public String getServiceMenuList(Context context) {
        return getJsonString(context, R.raw.get_service_menu_list);
    }

    public String getUserInfo(Context context) {
        return getJsonString(context, R.raw.get_user_info);
    }

    public String getVoucherList(Context context) {
        return getJsonString(context, R.raw.get_voucher_list);
    }

    /**
     * From here through submitUser the methods cover account operations: login, account check,
     * verification code and user submission.
     */
    public String login(Context context) {
        return getJsonString(context, R.raw.login);
    }

    public String chkAccount(Context context) {
        return getJsonString(context, R.raw.chk_account);
    }

    public String sendCode(Context context) {
        return getJsonString(context, R.raw.send_code);
    }

    public String submitUser(Context context) {
        return getJsonString(context, R.raw.submit_user);
    }

    public String getWeather(Context context) {
        return getJsonString(context, R.raw.get_weather);
    }

    public String submitImage(Context context) {
        return getJsonString(context, R.raw.submit_image);
    }


    public String getThirdAccountList(Context context) {
        return getJsonString(context, R.raw.get_third_account_list);
    }

    public String getUserByThirdID(Context context) {
        return getJsonString(context, R.raw.get_user_by_third_id);
    }


    public String getAdvertList(Context context) {
        return getJsonString(context, R.raw.get_advert_list);
    }

    public String getWorkOrderCount(Context context) {
        return getJsonString(context, R.raw.get_work_order_count);
    }

    public String getOftenUsedApplication(Context context) {
        return getJsonString(context, R.raw.get_often_used_application);
    }

    public String getTopActivityList(Context context) {
        return getJsonString(context, R.raw.get_top_activity_list);
    }


    public String getNoticeList(Context context) {
        return getJsonString(context, R.raw.get_notice_list);
    }


    public String findPwd(Context context) {
        return getJsonString(context, R.raw.find_pwd);
    }

    /**
     * Keeps its uppercase, underscored name as written and reads idd_dialling_code_country.
     */
    public String IDD_Dialling_CodeList(Context context) {
        return getJsonString(context, R.raw.idd_dialling_code_country);
    }

    public String getLoadingInfo(Context context) {
        return getJsonString(context, R.raw.get_loading_info);
    }

    /**
     * Last of the public methods. Like every one above, it only forwards a fixed resource id to
     * getJsonString.
     */
    public String getReceivingStatus(Context context) {
        return getJsonString(context, R.raw.get_receiving_status);
    }


    //获取读原始文件里的json
    private String getJsonString(Context context, int resouse) {
        // Collects the text chunk by chunk. It is returned even when an exception stops the read
        // partway, so a caller can get partial text or "" and cannot tell a failure from an empty
        // resource.
        StringBuffer sb = new StringBuffer();
        try {
            // An id with no matching raw resource makes openRawResource throw
            // Resources.NotFoundException, which the catch below handles, so the method returns
            // "".
            InputStream is = context.getResources().openRawResource(resouse);
            InputStreamReader isr = null;
            // Naming UTF-8 keeps decoding independent of the device's default charset. This
            // constructor declares UnsupportedEncodingException, which the catch also covers.
            isr = new InputStreamReader(is, "UTF-8");
            BufferedReader br = new BufferedReader(isr);
            // The reader fills at most 1024 chars per read. For example, a 2500-char resource
            // comes back as 1024, 1024 and 452 chars, then -1 ends the loop.
            char[] bs = new char[1024];
            int off = -1;
            while ((off = br.read(bs)) != -1) {
                // Only the first off chars are used because the last read usually fills the buffer
                // partly. Using the whole array would append chars left over from the previous
                // chunk.
                String content = new String(bs, 0, off);
                sb.append(content);
            }
            is.close();
            isr.close();
            br.close();
        } catch (Exception e) {
            // Catching Exception means no checked or runtime exception leaves this method. The
            // stack trace is the only sign of a failure.
            e.printStackTrace();
        }
        // Returns the whole resource on success, or whatever was appended before a failure.
        return sb.toString();
    }
}
