/*
 * Marks today's overdue in-progress patrol tasks as not executed, then stops itself once no run is
 * pending. Each start reads today's date and queries the task table on a new background thread,
 * filtered by the logged-in customer, user and project. The list goes through a Handler back to
 * the thread that called onStart, where matching rows are rewritten. A start counter shared by
 * doStart and doStop keeps the service alive until every started run has finished, while the
 * shutdown broadcast ends it at once.
 */
package com.dornemex.re.housekeeper.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.dornemex.re.housekeeper.db.PatrolTaskDao;
import com.dornemex.re.housekeeper.model.PatrolTaskEntity;
import com.dornemex.re.housekeeper.utils.CalendarTools;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;

import java.util.ArrayList;

//
//读取当日任务 时间已过且状态为执行中(1)的 改为未执行(3)
//
public class PatrolTaskCalibrationService extends Service {

    private BroadcastReceiver mStopServiceReceiver;
    /**
     * Count of runs started but not yet finished; it is changed only inside the synchronized
     * doStart and doStop.
     */
    private volatile int myServiceCounter;
    private synchronized void doStart() {
        ++myServiceCounter;
    }
    /**
     * Stops the service only when the last pending run ends: with two starts in flight the counter
     * goes from 2 to 1 on the first finish, and from 1 to 0, which calls stopSelf, on the second.
     */
    private synchronized void doStop() {
        if (--myServiceCounter == 0) {
            stopSelf();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mStopServiceReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                stopSelf();
            }
        };
        registerReceiver(mStopServiceReceiver,new IntentFilter("action_shutdown_task_all"));
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        doStart();
        // The counter is raised before the asynchronous query begins, so the matching doStop in
        // the Handler always follows its increment.
        initWindow();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mStopServiceReceiver);
    }

    /**
     * 以下是读取当日记录 与本地库进行对比
     */



    private void initWindow(){
        String   selectDate= CalendarTools.getCurrentDate();
        renderWindowUseDbData(selectDate);
    }


    private void renderWindowUseDbData(final String selectPlanDate){
        final PatrolTaskDao patrolTaskDao=new PatrolTaskDao();
        // Created inside onStart, so the no-argument constructor binds it to the calling thread's
        // Looper and handleMessage runs there, not on the worker thread below.
        final Handler handler=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                // If the query threw, msg.obj holds an empty list here, so the for loop below does
                // nothing and doStop is still reached.
                ArrayList<PatrolTaskEntity> taskList= (ArrayList<PatrolTaskEntity>) msg.obj;

                for (PatrolTaskEntity taskEntity: taskList) {
                    // Rows are changed in place and saved one at a time; rows failing either test
                    // are left untouched.
                    if(CalendarTools.isOver(taskEntity.time)&&"1".equals(taskEntity.status)) {
                        taskEntity.status = "3";
                        patrolTaskDao.insertOrUpdate(taskEntity);
                    }
                }
                doStop();
            }
        };
         new Thread(){
             @Override
             public void run() {
                 Message msg=new Message();
                 // The message is sent in every outcome, including a null query result, which
                 // keeps each doStart paired with exactly one doStop.
                 try {
                     String customerId = LoginStoreUtil.getCustomerId(getApplicationContext());
                     String userName=LoginStoreUtil.getUserName(getApplicationContext());
                     String projectId=LoginStoreUtil.getProjectId(getApplicationContext());
                     ArrayList<PatrolTaskEntity> patrolTaskEntityArrayList = patrolTaskDao.findCurrentDate_StuAll(customerId, userName, projectId, selectPlanDate);
                     if (patrolTaskEntityArrayList == null) {
                         patrolTaskEntityArrayList = new ArrayList<>();
                     }
                     msg.obj=patrolTaskEntityArrayList;
                 }catch (Exception ex){
                     ex.printStackTrace();
                     msg.obj=new ArrayList<PatrolTaskEntity>();
                 }
                 handler.sendMessage(msg);
             }
         }.start();
    }

}
