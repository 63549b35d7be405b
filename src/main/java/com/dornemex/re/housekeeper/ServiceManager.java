/*
 * Starts and stops the app's background submit and sync services through explicit Intents on the
 * Context given to the constructor, which every method here uses. Several starters come in pairs,
 * the String overload adding its argument as the "from_url" extra. The composite methods
 * (deviceTasksUpload, both startAllSubmitService overloads and the two sync methods) call the
 * single starters in a fixed order. Stopping works two ways: stopService calls Context.stopService
 * for four service classes, while stopAllCheckRoomService sends a broadcast that only receivers
 * listening for its action pick up.
 */
package com.dornemex.re.housekeeper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dornemex.re.housekeeper.model.ProjectTypeEntity;
import com.dornemex.re.housekeeper.service.DealPatrolSubmitServiceV2;
import com.dornemex.re.housekeeper.service.DealRoomSubmitServiceV2;
import com.dornemex.re.housekeeper.service.InspectProjectSubmitService;
import com.dornemex.re.housekeeper.service.InspectionProjectSubmitServiceV2;
import com.dornemex.re.housekeeper.service.InspectionThreeInOneInsertDbService;
import com.dornemex.re.housekeeper.service.MaintenanceProjectSubmitServiceV2;
import com.dornemex.re.housekeeper.service.MaintenanceThreeInOneInsertDbService;
import com.dornemex.re.housekeeper.service.RoomSubmitServiceV2;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;

/**
 * 管理Service启动
 */
public final class ServiceManager {

    /**
     * Held for the object's lifetime and used for every Intent, start, stop and broadcast; if an
     * Activity is passed, this object keeps a reference to it.
     */
    private Context context;

    public ServiceManager(Context context) {
        this.context = context;
        if (context instanceof Activity) {
        }
    }

    /**
     * Starts the inspection submit service first, then the maintenance one, both without a
     * from_url extra.
     */
    public void deviceTasksUpload() {
        startInspectionProjectSubmitService();
        startMaintenanceProjectSubmitService();
    }

    public void startRoomSubmitService() {
        Intent i = new Intent(context, RoomSubmitServiceV2.class);
        context.startService(i);
    }

    public void startMaintenanceProjectSubmitService() {
        Intent i = new Intent(context, MaintenanceProjectSubmitServiceV2.class);
        context.startService(i);
    }

    /**
     * Same target as the no-argument overload; fromUrl goes along as the "from_url" string extra,
     * and it is put even when null.
     */
    public void startMaintenanceProjectSubmitService(String fromUrl){
        Intent i = new Intent(context, MaintenanceProjectSubmitServiceV2.class);
        i.putExtra("from_url",fromUrl);
        context.startService(i);
    }

    public void startInspectionProjectSubmitService() {
        Intent i = new Intent(context, InspectionProjectSubmitServiceV2.class);
        context.startService(i);
    }

    public void startInspectionProjectSubmitService(String fromUrl){
        Intent i = new Intent(context, InspectionProjectSubmitServiceV2.class);
        i.putExtra("from_url",fromUrl);
        context.startService(i);
    }
    public void startInspectProjectSubmitService() {
        Intent i = new Intent(context, InspectProjectSubmitService.class);
        context.startService(i);
    }

    public void startDealRoomSubmitService() {
        Intent i = new Intent(context, DealRoomSubmitServiceV2.class);
        context.startService(i);
    }

    public void startPatrolSubmitService() {
        Intent i = new Intent(context, DealPatrolSubmitServiceV2.class);
        context.startService(i);
    }

    public void startPatrolSubmitService(String fromUrl){
        Intent i = new Intent(context, DealPatrolSubmitServiceV2.class);
        i.putExtra("from_url",fromUrl);
        context.startService(i);
    }

    /**
     * Starts only the patrol submit service; the String overload further down starts inspection,
     * maintenance and patrol in that order.
     */
    public void startAllSubmitService(){
        startPatrolSubmitService();
    }

    /**
     * Stops the room, inspection, maintenance and deal-room services by class;
     * InspectProjectSubmitService and DealPatrolSubmitServiceV2, which this class also starts, are
     * not among them.
     */
    public void stopService() {
        context.stopService(new Intent(context, RoomSubmitServiceV2.class));

        context.stopService(new Intent(context, InspectionProjectSubmitServiceV2.class));

        context.stopService(new Intent(context, MaintenanceProjectSubmitServiceV2.class));

        context.stopService(new Intent(context, DealRoomSubmitServiceV2.class));
    }

    /**
     * 停止所有线程
     * @param isClear 是否清除数据库
     */
    public void stopAllCheckRoomService(boolean isClear){
        // A broadcast with no component set: it reaches only receivers registered for the
        // "cmd.stop.service" action, which can read "cmd" and "clear_db_service" from its extras.
        Intent stopService = new Intent();
        stopService.setAction("cmd.stop.service");
        stopService.putExtra("cmd", 36);
        stopService.putExtra("clear_db_service",isClear);
        context.sendBroadcast(stopService);
    }


    public void startAllSubmitService(String type){
        startInspectionProjectSubmitService(type);
        startMaintenanceProjectSubmitService(type);
        startPatrolSubmitService(type);
    }

    //巡检同步
    public void startInspectionSync(String type){
        // The submit service is started before the three-in-one DB service, and both receive the
        // same from_url value.
        startInspectionProjectSubmitService(type);

        ProjectTypeEntity projectTypeEntity = new ProjectTypeEntity();
        projectTypeEntity.projectId = LoginStoreUtil.getProjectId(context);
        projectTypeEntity.name= context.getResources().getString(R.string.inspection_three_in_one_info_hint);
        // The id joins customer id, project id and name with underscores, e.g. customer "c1" and
        // project "p9" give "c1_p9_" followed by the name; the name comes from a string resource,
        // so the id carries the current locale's text.
        projectTypeEntity._id = LoginStoreUtil.getCustomerId(context)+"_"+LoginStoreUtil.getProjectId(context)+"_"+projectTypeEntity.name;
        Intent intent = new Intent(context, InspectionThreeInOneInsertDbService.class);
        intent.putExtra("ProjectTypeEntity", projectTypeEntity);
        intent.putExtra("from_url",type);
        context.startService(intent);
    }

    //维修同步
    public void startMaintenanceSync(String type){
        // Mirrors startInspectionSync, using the maintenance submit service, the maintenance hint
        // string and MaintenanceThreeInOneInsertDbService.
        startMaintenanceProjectSubmitService(type);

        ProjectTypeEntity projectTypeEntitym = new ProjectTypeEntity();
        projectTypeEntitym.projectId = LoginStoreUtil.getProjectId(context);
        projectTypeEntitym.name= context.getResources().getString(R.string.maintenance_three_in_one_info_hint);
        projectTypeEntitym._id = LoginStoreUtil.getCustomerId(context)+"_"+LoginStoreUtil.getProjectId(context)+"_"+projectTypeEntitym.name;
        Intent intent = new Intent(context, MaintenanceThreeInOneInsertDbService.class);
        intent.putExtra("ProjectTypeEntity", projectTypeEntitym);
        intent.putExtra("from_url",type);
        context.startService(intent);
    }
}
