package com.dornemex.re.housekeeper.improve.todo.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.dornemex.lib.httplib.rxUtils.SwitchSchedulers;
import com.dornemex.re.housekeeper.ServiceManager;
import com.dornemex.re.housekeeper.improve.common.retrofit.BaseObserver;
import com.dornemex.re.housekeeper.improve.common.retrofit.RetrofitManager;
import com.dornemex.re.housekeeper.improve.epu_inspect.view.activity.DeviceInspectActivity;
import com.dornemex.re.housekeeper.improve.patrol.view.activity.PatrolActivity;
import com.dornemex.re.housekeeper.improve.todo.bean.TaskType;
import com.dornemex.re.housekeeper.improve.todo.bean.TodoTaskBean;
import com.dornemex.re.housekeeper.improve.todo.view.TodoActivity;
import com.dornemex.re.housekeeper.improve.utils.ConfigSpUtils;
import com.dornemex.re.housekeeper.module.zxing.com.hctforgreen.greenservice.CaptureActivity;
import com.dornemex.re.housekeeper.service.OfflineTaskService;
import com.dornemex.re.housekeeper.ui.CheckBatchActivityV3;
import com.dornemex.re.housekeeper.ui.InspectionThreeInOneActivity;
import com.dornemex.re.housekeeper.ui.MaintenanceThreeInOneActivity;
import com.dornemex.re.housekeeper.ui.MeterBuildingActivityV2;
import com.dornemex.re.housekeeper.utils.CalendarTools;
import com.dornemex.re.housekeeper.utils.ConstantUtil;
import com.dornemex.re.housekeeper.utils.LogUtils;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.dornemex.re.housekeeper.utils.TargetDetailUtil;

import java.util.ArrayList;

/**
 * 待办事项管理器类, 用于获取待办数，待办跳转
 */
public class TodoManager {
    /**
     * Last count from a successful fetch with a non-null body; cached-count paths and failures
     * leave it unchanged, so it stays 0 until the first such fetch in this process.
     */
    public static int todoCount;

    /**
     * Uses native routing; the same as show(context, url, false).
     */
    public static void show(Context context, String url) {
        show(context, url, false);
    }

    public static void show(Context context, String url, boolean useH5) {
        LogUtils.d("跳转Url:" + url);
        // Null or empty URLs stop here, so the ActionType constants whose URL is "" can never be
        // reached through show.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (useH5) {
            // The action URL goes into the fragment after "#": url "/meter/1" yields base + header
            // + "?" + params + "#/meter/1". No ActionType lookup is done on this path.
            String h5Url = ConstantUtil.getNET_URL() + ConstantUtil.getH5_PATH_HEADER() + "?"
                    + TargetDetailUtil.getH5_PARAMS(context) + "#" + url;
            TargetDetailUtil.start(context, h5Url);
        } else {
            try {
                // Exact, case-sensitive string match; the first matching constant in declaration
                // order wins, and a URL that matches none does nothing beyond the log at the top.
                ActionType[] types = ActionType.values();
                for (ActionType type : types) {
                    if (type.getActionUrl().equals(url)) {
                        invoke(context, type);
                        return;
                    }
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                LogUtils.e("待办页跳转", e);
            }
        }
    }

    /**
     * Overload with no extras.
     */
    public static void invoke(Context context, ActionType actionType) {
        invoke(context, actionType, null);
    }

    /**
     * 用于原生app内部调用，进行页面跳转的静态工具方法
     */
    public static void invoke(Context context, ActionType actionType, Bundle bundle) {
        // The intent and any bundle extras are used only by the COMMON_SCAN branch; other branches
        // ignore the bundle.
        Intent intent = new Intent();
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Created for every action, though only the sync branches use it.
        ServiceManager serviceManager = new ServiceManager(context);
        switch (actionType) {
            case TODO_PAGE:// 待办事项
                TodoActivity.show(context);
                break;
            case COMMON_SCAN: // 扫一扫
                intent.setClass(context, CaptureActivity.class);
                // 处理全面屏问题
                intent.putExtra("dealCutScreen", true);
                intent.putExtra("isHandleBySelf", true);
                context.startActivity(intent);
                break;
            case SYNC_ALL_TASK: // 同步任务
                // Starts OfflineTaskService with this URL's child task types (inspection,
                // maintenance and patrol uploads), then starts the submit service with the same
                // URL.
                startFinishReceiver(context, actionType.getActionUrl());
                serviceManager.startAllSubmitService(actionType.getActionUrl());
                break;
            case INSPECTION_PAGE: // 巡检跳转至巡检任务页面
                InspectionThreeInOneActivity.show(context);
                break;
            case INSPECTION_SCAN:  // 扫一扫巡检二维码
                InspectionThreeInOneActivity.showScan(context);
                break;
            case INSPECTION_SYNC: // 同步巡检任务
                // Same pattern: the service is given INSPECTION_UPLOAD and INSPECTION_DOWNLOAD,
                // then the inspection sync starts.
                startFinishReceiver(context, actionType.getActionUrl());
                serviceManager.startInspectionSync(actionType.getActionUrl());
                break;
            case MAINTENANCE_PAGE: // 维保进入维保页面
                MaintenanceThreeInOneActivity.show(context);
                break;
            case MAINTENANCE_SCAN: // 扫一扫维保二维码
                MaintenanceThreeInOneActivity.showScan(context);
                break;
            case MAINTENANCE_SYNC: // 同步维保数据
                startFinishReceiver(context, actionType.getActionUrl());
                serviceManager.startMaintenanceSync(actionType.getActionUrl());
                break;
            case INSPECTION_MAINTENANCE_UPLOAD: // 同步巡检维保任务
                // One URL starts two submit services; OfflineTaskService is given
                // INSPECTION_UPLOAD and MAINTENANCE_UPLOAD.
                startFinishReceiver(context, actionType.getActionUrl());
                serviceManager.startInspectionProjectSubmitService(actionType.getActionUrl());
                serviceManager.startMaintenanceProjectSubmitService(actionType.getActionUrl());
                break;
            // This case and the next three only break, so invoking them does nothing.
            case REPAIR_CHECK_IN: // 维修扫二维码接单
                break;
            case DEVICES_PATROL_SCAN: // 扫一扫巡更二维码
                break;
            case DEVICES_PATROL_DOWNLOAD:
                break;
            case DEVICES_PATROL_UPLOAD:
                break;
            case OFFLINE_PATROL_PAGE:
                PatrolActivity.show(context);
                break;
            case ACCEPTANCE_HOUSE_PAGE:
                CheckBatchActivityV3.show(context);
                break;
            case METER_WATER_PAGE:
                // The string passed equals the number at the end of the constant's URL, "/meter/1"
                // through "/meter/6".
                MeterBuildingActivityV2.show(context, "1");
                break;
            case METER_ELE_PAGE:
                MeterBuildingActivityV2.show(context, "2");
                break;
            case METER_GAS_PAGE:
                MeterBuildingActivityV2.show(context, "3");
                break;
            case METER_HOT_WATER_PAGE:
                MeterBuildingActivityV2.show(context, "4");
                break;
            case METER_HEAT_PAGE:
                MeterBuildingActivityV2.show(context, "5");
                break;
            case METER_AIR_CONDITIONER_PAGE:
                MeterBuildingActivityV2.show(context, "6");
                break;
            case DEVICES_PATROL_PAGE: // 我的巡更
                DeviceInspectActivity.show(context);
                break;
            // Every current constant has its own case, so this only logs for a constant without
            // one; a null actionType throws before reaching the switch.
            default:
                LogUtils.e("找不到跳转的页面");
                break;

        }
    }

    /**
     * 启动离线任务服务
     */
    private static void startFinishReceiver(Context context, String fromUrl) {
        // The child task list goes under "key_child_task_list" and the URL under "from_url"; for a
        // URL that matches no constant the list is null.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        ArrayList<TaskType> list = getTaskTypeByActionUrl(fromUrl);
        bundle.putSerializable("key_child_task_list", list);
        intent.putExtra("from_url", fromUrl);
        intent.putExtras(bundle);
        intent.setClass(context, OfflineTaskService.class);
        context.startService(intent);
    }

    private static void sendStartBroadcast(Context context, String fromUrl) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        intent.setAction("action_task_start");
        intent.putExtra("from_url", fromUrl);
        ArrayList<TaskType> list = getTaskTypeByActionUrl(fromUrl);
        bundle.putSerializable("key_child_task_list", list);
        context.sendBroadcast(intent);
    }

    /**
     * 根据url判断，返回对应的任务类型列表
     */
    public static ArrayList<TaskType> getTaskTypeByActionUrl(String url) {
        TodoManager.ActionType[] types = TodoManager.ActionType.values();
        ArrayList<TaskType> taskTypeList = new ArrayList<>();
        for (TodoManager.ActionType type : types) {
            if (type.getActionUrl().equals(url)) {
                switch (type) {
                    // Example: "/devices/inspection_sync" yields [INSPECTION_UPLOAD,
                    // INSPECTION_DOWNLOAD], in insertion order.
                    case INSPECTION_SYNC: {
                        taskTypeList.add(TaskType.INSPECTION_UPLOAD);
                        taskTypeList.add(TaskType.INSPECTION_DOWNLOAD);
                        break;
                    }
                    case MAINTENANCE_SYNC: {
                        taskTypeList.add(TaskType.MAINTENANCE_UPLOAD);
                        taskTypeList.add(TaskType.MAINTENANCE_DOWNLOAD);
                        break;
                    }
                    case SYNC_ALL_TASK: {
                        taskTypeList.add(TaskType.INSPECTION_UPLOAD);
                        taskTypeList.add(TaskType.MAINTENANCE_UPLOAD);
                        taskTypeList.add(TaskType.PATROL_UPLOAD);
                        break;
                    }
                    case INSPECTION_MAINTENANCE_UPLOAD: {
                        taskTypeList.add(TaskType.INSPECTION_UPLOAD);
                        taskTypeList.add(TaskType.MAINTENANCE_UPLOAD);
                        break;
                    }
                    default:
                        break;
                }
                // Returning inside the loop means only the first matching constant counts.
                return taskTypeList;
            }
        }
        return null;
    }

    /**
     * Environment, network type and token are saved before the cache check, so they change even
     * when no request is made.
     */
    public static void fetchTodoCount(Context context, String packageEnv, String accessToken, OnTodoCountChangeListener listener) {
        LoginStoreUtil.savePackageEnv(packageEnv);
        ConstantUtil.setCurrentNetType(packageEnv);
        LoginStoreUtil.saveAccessToken(context, accessToken);
        long lastFetchTime = ConfigSpUtils.getLong("fetchTodoTime", 0);
        // Requests only when more than 60,000 ms have passed since the stored fetch time; a call
        // 30 s after a successful fetch takes the else branch. The time is stored only on a
        // non-null success, so after a failure the next call requests again at once.
        if (System.currentTimeMillis() - lastFetchTime > 60 * 1000) {
            RetrofitManager.getService()
                    .getTodoList(CalendarTools.getCurrentDate(), "4")
                    .compose(SwitchSchedulers.applySchedulers())
                    .subscribe(new BaseObserver<TodoTaskBean>() {
                        @Override
                        protected void onSuccess(TodoTaskBean todoTaskBean) {
                            // The local -1 marks a missing body; it shadows the static field,
                            // which is set explicitly below.
                            int todoCount = -1;
                            if (todoTaskBean != null) {
                                todoCount = todoTaskBean.todoCount;
                                ConfigSpUtils.putLong("fetchTodoTime", System.currentTimeMillis());
                                ConfigSpUtils.putInt("todoCount", todoCount);
                                TodoManager.todoCount = todoCount;
                            }
                            if (listener != null) {
                                if (todoCount != -1) {
                                    listener.onCountChange(todoCount);
                                } else {
                                    // A null body falls back to the cached count, or 0 if none was
                                    // ever stored.
                                    listener.onCountChange(ConfigSpUtils.getInt("todoCount", 0));
                                }
                            }
                        }

                        @Override
                        public void onFailure(int errorCode, String msg) {
                            super.onFailure(errorCode, msg);
                            if (listener != null) {
                                // Failures report the last cached count, not an error.
                                listener.onCountChange(ConfigSpUtils.getInt("todoCount", 0));
                            }
                        }
                    });
        } else {
            // Within the one-minute window the listener is still called, directly in this call,
            // with the cached value.
            if (listener != null) {
                listener.onCountChange(ConfigSpUtils.getInt("todoCount", 0));
            }
        }
    }

    /**
     * Each constant pairs an action with the URL that show matches exactly; constants with "" are
     * reachable only through invoke.
     */
    public enum ActionType {
        TODO_PAGE("common/todo/page"),
        COMMON_SCAN("common/scan0"),
        SYNC_ALL_TASK("repairJob/syn_all_task"),
        INSPECTION_PAGE("/inspection/type"),
        INSPECTION_SCAN("/devices/inspection_scan"),
        INSPECTION_SYNC("/devices/inspection_sync"),
        MAINTENANCE_PAGE("/service/type"),
        MAINTENANCE_SCAN("/devices/maintenance_scan"),
        MAINTENANCE_SYNC("/devices/maintenance_sync"),
        INSPECTION_MAINTENANCE_UPLOAD("/devices/inspection_maintenance_upload"),
        REPAIR_CHECK_IN(""), // 维修扫二维码接单
        DEVICES_PATROL_PAGE("/patrol"),
        DEVICES_PATROL_SCAN(""),
        DEVICES_PATROL_DOWNLOAD(""),
        OFFLINE_PATROL_PAGE("/patrolOffline"),
        DEVICES_PATROL_UPLOAD(""),
        ACCEPTANCE_HOUSE_PAGE("/house/1"),
        METER_WATER_PAGE("/meter/1"),
        METER_ELE_PAGE("/meter/2"),
        METER_GAS_PAGE("/meter/3"),
        METER_HOT_WATER_PAGE("/meter/4"),
        METER_HEAT_PAGE("/meter/5"),
        METER_AIR_CONDITIONER_PAGE("/meter/6");

        private String mUrl;

        ActionType(String url) {
            mUrl = url;
        }

        public String getActionUrl() {
            return mUrl;
        }
    }

    /**
     * Receives either a freshly fetched count or the cached one (0 if none is stored).
     */
    public interface OnTodoCountChangeListener {
        void onCountChange(int todoCount);
    }
}
