/*
 * Launches the barcode scanner activity after asking for camera and fine location permissions, and
 * looks up records matching scanned text in the local database. There are lookups for inspection
 * groups, inspection equipment, maintenance equipment and delayed inspection equipment. Each
 * lookup reads the logged-in customer and project ids (and the user name, except for inspection
 * equipment) from LoginStoreUtil and builds a new DAO. It then queries either by the scanned text
 * alone or by the text plus today's date from CalendarTools. The scan result comes back through
 * the calling activity's onActivityResult with request code 23.
 */
package com.dornemex.re.housekeeper.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.dornemex.re.housekeeper.db.DelayInspectionEquipmentDao;
import com.dornemex.re.housekeeper.db.InspectionEquGroupDao;
import com.dornemex.re.housekeeper.db.InspectionEquipmentDao;
import com.dornemex.re.housekeeper.db.MaintenanceEquipmentDao;
import com.dornemex.re.housekeeper.improve.utils.ListUtils;
import com.dornemex.re.housekeeper.model.DelayInspectionEquipmentListEntity;
import com.dornemex.re.housekeeper.model.InspectionEquGroupListEntity;
import com.dornemex.re.housekeeper.model.InspectionEquipmentListEntity;
import com.dornemex.re.housekeeper.model.MaintenanceEquipmentListEntity;
import com.dornemex.re.housekeeper.module.zxing.com.hctforgreen.greenservice.CaptureActivity;
import com.dornemex.re.housekeeper.permission.RxPermissions;

import java.util.ArrayList;

public class BarcodeUtil {

    /**
     * The Disposable returned by subscribe is dropped, so the lint warning about the unused result
     * is suppressed.
     */
    @SuppressLint("CheckResult")
    public static void startBarcodeScanner(RxPermissions rxPermissions, Activity activity, boolean dealCutScreen) {
        // requestEach emits one result per permission. Only the camera result decides whether the
        // scanner opens; a location denial just shows a warning.
        rxPermissions.requestEach(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA)
                .subscribe(permission->{
                    if(permission.name.equals(Manifest.permission.CAMERA)){
                        if (permission.granted) {
                            // Opens the scanner as soon as the camera is granted, even if location
                            // is later denied.
                            startBarcodeScanner(activity, dealCutScreen);
                        } else {
                            Toast.makeText(activity, "扫码功能需要拍照权限,请授予拍照权限!", Toast.LENGTH_SHORT).show();
                        }
                    }else if(permission.name.equals(Manifest.permission.ACCESS_FINE_LOCATION)){
                        // Location is optional here: a denial only shows a warning toast.
                        if (!permission.granted) {
                            Toast.makeText(activity, "部分扫码任务需要位置权限,请授予位置权限!", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    public static void startBarcodeScanner(Activity activity, boolean dealCutScreen){
        Intent intent = new Intent(activity, CaptureActivity.class);
        // The flag is passed to CaptureActivity under the key "dealCutScreen"; the equipment
        // lookups below take a flag of the same name.
        intent.putExtra("dealCutScreen", dealCutScreen);
        // Request code 23 is what the calling activity must match in onActivityResult to read the
        // scan.
        activity.startActivityForResult(intent, 23);
    }

    /**
     * An instance method, unlike the static overloads, which always passes false for
     * dealCutScreen.
     */
    public void startBarcodeScanner(Activity activity){
        startBarcodeScanner(activity, false);
    }

    //按二维码信息查询正常分组
    public InspectionEquGroupListEntity.InspectionEquGroupEntity getVagueInspectionEquGroupEntity(Activity activity, String info){
        // Customer, user and project come from the stored login, so results are limited to the
        // current session's scope.
        String customerId = LoginStoreUtil.getCustomerId(activity);
        String userName = LoginStoreUtil.getUserName(activity);
        String projectId = LoginStoreUtil.getProjectId(activity);
        InspectionEquGroupDao itemDao = new InspectionEquGroupDao();
        // Matches on the scanned text with no date filter, unlike
        // getTodayInspectionEquGroupEntity.
        InspectionEquGroupListEntity.InspectionEquGroupEntity savedInspectionItem = itemDao.findVagueNameById(customerId, userName,
                projectId,  info);
        return savedInspectionItem;
    }

    //按二维码信息 查询当日分组
    public InspectionEquGroupListEntity.InspectionEquGroupEntity getTodayInspectionEquGroupEntity(Activity activity, String info){
        String customerId = LoginStoreUtil.getCustomerId(activity);
        String userName = LoginStoreUtil.getUserName(activity);
        String projectId = LoginStoreUtil.getProjectId(activity);
        InspectionEquGroupDao itemDao = new InspectionEquGroupDao();
        // Adds today's date from CalendarTools, so only groups planned for today match.
        InspectionEquGroupListEntity.InspectionEquGroupEntity savedInspectionItem = itemDao.findNameByIdAndPlanDate(customerId, userName,
                projectId,  info, CalendarTools.getCurrentDate());
        return savedInspectionItem;
    }

    /**
     * Defaults dealCutScreen to false.
     */
    public InspectionEquipmentListEntity.InspectionEquipmentEntity getVagueInspectionEquipmentEntity(Activity activity, String info) {
        return getVagueInspectionEquipmentEntity(activity, info, false);
    }

    //按二维码信息查询正常设备
    public InspectionEquipmentListEntity.InspectionEquipmentEntity getVagueInspectionEquipmentEntity(Activity activity, String info, boolean dealCutScreen){
        // Equipment lookups use no user name, only customer and project.
        String customerId = LoginStoreUtil.getCustomerId(activity);
        String projectId = LoginStoreUtil.getProjectId(activity);
        InspectionEquipmentDao equipmentDao = new InspectionEquipmentDao();
        InspectionEquipmentListEntity.InspectionEquipmentEntity equipmentEntity = equipmentDao.findVagueNameById(customerId, projectId
                , info, dealCutScreen);
        return equipmentEntity;
    }


    public InspectionEquipmentListEntity.InspectionEquipmentEntity getTodayInspectionEquipmentEntity(Activity activity, String info) {
        return getTodayInspectionEquipmentEntity(activity, info, false);
    }

    //按二维码信息 查询当日设备
    public InspectionEquipmentListEntity.InspectionEquipmentEntity getTodayInspectionEquipmentEntity(Activity activity, String info, boolean dealCutScreen){
        String customerId = LoginStoreUtil.getCustomerId(activity);
        String projectId = LoginStoreUtil.getProjectId(activity);
        InspectionEquipmentDao equipmentDao = new InspectionEquipmentDao();
        // Passes today's date and the dealCutScreen flag to the DAO's plan-date query.
        InspectionEquipmentListEntity.InspectionEquipmentEntity equipmentEntity = equipmentDao.findNameByIdAndPlanDelayDate(customerId, projectId
                , info, CalendarTools.getCurrentDate(), dealCutScreen);
        return equipmentEntity;
    }

    //按二维码信息查询正常维保设备
    public MaintenanceEquipmentListEntity.MaintenanceEquipmentEntity getVagueMaintenanceEquipmentEntity(Activity activity, String info){
        String customerId = LoginStoreUtil.getCustomerId(activity);
        String userName = LoginStoreUtil.getUserName(activity);
        String projectId = LoginStoreUtil.getProjectId(activity);
        MaintenanceEquipmentDao maintenanceEquipmentDao = new MaintenanceEquipmentDao();
        MaintenanceEquipmentListEntity.MaintenanceEquipmentEntity maintenanceEquipmentEntity = maintenanceEquipmentDao.findVagueNameById(customerId, userName
                , projectId, info);
        return maintenanceEquipmentEntity;
    }

    //按二维码信息 查询当日维保设备
    public MaintenanceEquipmentListEntity.MaintenanceEquipmentEntity getTodayMaintenanceEquipmentEntity(Activity activity, String info){
        String customerId = LoginStoreUtil.getCustomerId(activity);
        String userName = LoginStoreUtil.getUserName(activity);
        String projectId = LoginStoreUtil.getProjectId(activity);
        MaintenanceEquipmentDao maintenanceEquipmentDao = new MaintenanceEquipmentDao();
        // Same as the vague maintenance lookup, but limited to today's date.
        MaintenanceEquipmentListEntity.MaintenanceEquipmentEntity maintenanceEquipmentEntity = maintenanceEquipmentDao.findNameByIdAndPlanDelayDate(customerId, userName
                , projectId, info, CalendarTools.getCurrentDate());
        return maintenanceEquipmentEntity;
    }

    //按二维码信息 查询当日延迟巡检设备
    public DelayInspectionEquipmentListEntity.DelayInspectionEquipmentEntity getDelayInspectionEquipmentEntity(Activity activity, String info){
        String customerId = LoginStoreUtil.getCustomerId(activity);
        String userName = LoginStoreUtil.getUserName(activity);
        String projectId = LoginStoreUtil.getProjectId(activity);
        DelayInspectionEquipmentDao delayInspectionEquipmentDao = new DelayInspectionEquipmentDao();
        // Delayed inspection items for the scanned text, limited to today's date.
        DelayInspectionEquipmentListEntity.DelayInspectionEquipmentEntity delayInspectionEquipmentEntity = delayInspectionEquipmentDao.findNameByIdAndPlanDate(customerId, userName
                , projectId, info, CalendarTools.getCurrentDate());
        return delayInspectionEquipmentEntity;
    }

    //按二维码信息 查询正常延迟巡检设备
    public DelayInspectionEquipmentListEntity.DelayInspectionEquipmentEntity getVagueDelayInspectionEquipmentEntity(Activity activity, String info){
        String customerId = LoginStoreUtil.getCustomerId(activity);
        String userName = LoginStoreUtil.getUserName(activity);
        String projectId = LoginStoreUtil.getProjectId(activity);
        DelayInspectionEquipmentDao delayInspectionEquipmentDao = new DelayInspectionEquipmentDao();
        // Delayed inspection lookup by scanned text only, with no date filter.
        DelayInspectionEquipmentListEntity.DelayInspectionEquipmentEntity delayInspectionEquipmentEntity = delayInspectionEquipmentDao.findVagueNameById(customerId, userName
                , projectId, info);
        return delayInspectionEquipmentEntity;
    }

    //按二维码信息 查询当日分组巡检数据集合
    public ArrayList<InspectionEquipmentListEntity.InspectionEquipmentEntity> getTodayInspectionEquipmentListEntity(Activity activity, String info){
        String customerId = LoginStoreUtil.getCustomerId(activity);
        String userName = LoginStoreUtil.getUserName(activity);
        String projectId = LoginStoreUtil.getProjectId(activity);
        InspectionEquipmentDao equipmentDao = new InspectionEquipmentDao();
        // Returns every inspection item for today that matches the scanned text, rather than a
        // single entity.
        ArrayList<InspectionEquipmentListEntity.InspectionEquipmentEntity> list = equipmentDao.findCurrentDate_StuAll(customerId,userName,projectId,info,CalendarTools.getCurrentDate());
        // Logs the whole result list at debug level through ListUtils.toString.
        LogUtils.d("分组巡检数据查询" + ListUtils.toString(list));
        return list;
    }

    /**
     * The maintenance counterpart of the method above: all of today's maintenance items for the
     * scanned text.
     */
    public ArrayList<MaintenanceEquipmentListEntity.MaintenanceEquipmentEntity> getTodayMaintenanceEquipmentListEntity(Activity activity, String info){
        String customerId = LoginStoreUtil.getCustomerId(activity);
        String userName = LoginStoreUtil.getUserName(activity);
        String projectId = LoginStoreUtil.getProjectId(activity);
        MaintenanceEquipmentDao equipmentDao = new MaintenanceEquipmentDao();
        ArrayList<MaintenanceEquipmentListEntity.MaintenanceEquipmentEntity> list = equipmentDao.findCurrentDate_StuAll(customerId,userName,projectId,info,
                CalendarTools.getCurrentDate());
        LogUtils.d("分组维保数据查询" + ListUtils.toString(list));
        return list;
    }
}
