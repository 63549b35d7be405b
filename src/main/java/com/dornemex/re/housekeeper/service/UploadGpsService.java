/*
 * Runs the location client for GPS tracking and fetches today's tasks to decide which task the
 * fixes are uploaded under. onCreate starts location updates, then requests the task list for
 * today's date. An empty list stops the service; otherwise the tasks are kept and matched against
 * the current time to set taskId. The listener reads taskId on each fix and re-runs matching
 * through parseTaskId, so the id follows the clock as task windows open.
 */
package com.dornemex.re.housekeeper.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.dornemex.lib.httplib.rxUtils.SwitchSchedulers;
import com.dornemex.re.housekeeper.improve.common.retrofit.BaseObserver;
import com.dornemex.re.housekeeper.improve.common.retrofit.RetrofitManager;
import com.dornemex.re.housekeeper.improve.patrol.bean.TaskInfoBean;
import com.dornemex.re.housekeeper.improve.utils.ListUtils;
import com.dornemex.re.housekeeper.utils.LogUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UploadGpsService extends Service {
    protected LocationClient mLocClient;
    /**
     * Empty until a task window matches; the listener uploads only while this is non-empty.
     */
    String taskId = "";
    /**
     * Filled once from the task request and reused by the listener when it re-matches.
     */
    List<TaskInfoBean> list = new ArrayList<>();
    private BDAbstractLocationListener mBDAbstractLocationListener = new UploadGpsLocationListener(this);

    /**
     * 当一个组件通过startService()启动此服务时会调用Service的onCreate()方法，在此方法中实现初始化的操作，这个方法对于一个服务的生命周期来说只会被调用一次
     */
    @Override
    public void onCreate() {
        super.onCreate();
        initLocClient();
        // The location client starts before tasks arrive, so early fixes only update the stored
        // coordinates until taskId is set.
        getTask();
        LogUtils.e("上传GPS的服务启动");
    }

    private void getTask() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        RetrofitManager.getService().getTaskid(sdf.format(new Date())).compose(SwitchSchedulers.applySchedulers())
                .subscribe(new BaseObserver<List<TaskInfoBean>>() {

                    @Override
                    protected void onSuccess(List<TaskInfoBean> resultData) {
                        if (ListUtils.isEmpty(resultData)) {
                            // With no tasks for today the service stops itself, which stops
                            // location updates in onDestroy.
                            stopSelf();
                        } else {
                            list.addAll(resultData);
                            parseTaskId(resultData);

                        }

                    }

                });
    }

    private void initLocClient() {

        mLocClient = new LocationClient(getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        // 设置定位模式为高精度
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // 设置返回定位结果是百度经纬度
        option.setCoorType("bd09ll");
        // Needed together with the GPS-first priority below, since the listener drops fixes not
        // sourced from GPS.
        option.setOpenGps(true);

        option.setIsNeedAddress(true);
        // 定位请求的间隔为40秒
        option.setScanSpan(40000);
        // 需要位置描述信息
        option.setIsNeedLocationDescribe(true);

        option.setServiceName("com.baidu.location.service_v2.9");
        // 需要全部地址信息
        option.setAddrType("all");
        option.setPriority(LocationClientOption.GpsFirst);
        // 设置locationClientOption
        mLocClient.setLocOption(option);
        // 注册LocationListener监听器
        mLocClient.registerLocationListener(mBDAbstractLocationListener);
        // 开启定位
        mLocClient.start();
    }

    /**
     * 服务销毁时的调用
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.e("上传GPS的服务销毁");
        if (null != mLocClient) {
            mLocClient.stop();
            mLocClient = null;
            // Clearing the client field makes a second call skip this block.
            mBDAbstractLocationListener = null;
        }
    }


    /**
     * Takes an "HH:mm" value and builds a full timestamp for today: "08:30" becomes today's date
     * followed by "08:30:00", parsed in the device time zone and returned in epoch milliseconds.
     */
    public static long getTaskTime(String taskTime) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.parse(getTimeString() + " " + taskTime + ":00").getTime();
    }

    public static String getTimeString() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(new Date());
    }

    /**
     * Each task time looks like "08:30-17:00" and is split on '-' into a start and an end. The loop
     * sets taskId to the first task whose start and end both parse and whose window contains the
     * current time. A task whose times fail to parse is logged and skipped.
     */
    final void parseTaskId(List<TaskInfoBean> taskList) {
        for (int i = 0; i < taskList.size(); i++) {
            TaskInfoBean taskInfoBean = taskList.get(i);
            String timeString = taskInfoBean.getTime();
            String[] taskTime = timeString.split("-");
            try {
                long startTime = getTaskTime(taskTime[0]);
                long endTime = getTaskTime(taskTime[1]);
                long currentTime = System.currentTimeMillis();

                // Both ends are inclusive, so a time equal to the start or end counts as inside.
                // If no task matches, taskId keeps its previous value rather than being cleared.
                if (currentTime < startTime || currentTime > endTime) {
                    continue;
                } else {
                    taskId = taskInfoBean.getId();
                    break;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 当组件调用了Context的bindService()方法后，Service的onBind()方法将被调用。
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
