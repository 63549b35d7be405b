/*
 * Keeps, for each source link, the list of child task types still running, and broadcasts
 * action_task_finish with that link once its list is used up. Lists arrive through start commands
 * carrying from_url and key_child_task_list, or through action_task_start broadcasts, and each
 * action_child_task_finish broadcast removes one entry. Bound clients reach the service through
 * TaskBinder to ask whether a link or a task type is still running. An action_shutdown_task_all
 * broadcast stops the service, and onDestroy then clears the map and unregisters its three
 * receivers.
 */
package com.dornemex.re.housekeeper.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.dornemex.re.housekeeper.improve.todo.bean.TaskType;
import com.dornemex.re.housekeeper.improve.utils.ListUtils;
import com.dornemex.re.housekeeper.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * 服务器同步任务service
 */
public class OfflineTaskService extends Service {

    private TaskBinder mTaskBinder = new TaskBinder();

    /**
     * Keyed by from_url; an entry exists from a task start until the last of its child tasks
     * finishes.
     */
    private Map<String,List<TaskType>> statusMap = new HashMap<>();

    //停止服务后的广播接收器
    private BroadcastReceiver mStopServiceReceiver;

    private BroadcastReceiver startReceiver;

    private BroadcastReceiver endReceiver;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return mTaskBinder;
    }

    /**
     * True while the key is present, even if its list is null.
     */
    public boolean isTaskRunning(String fromUrl) {
        return statusMap.containsKey(fromUrl);
    }

    public boolean isChildTaskRunning(TaskType type) {

        // Looks through every link's list. A list put in by the start receiver can be null, and
        // is then skipped.
        for (String key : statusMap.keySet()) {
            List<TaskType> taskTypes = statusMap.get(key);
            if(taskTypes != null && taskTypes.contains(type)){
               return true;
            }
        }
        return false;

    }

    @Override
    public void onCreate() {
        super.onCreate();

        // 将子任务开始的广播接收器注册到容器中,更新数据
        startReceiver = new ChildTaskStartReceiver();
        IntentFilter startFilter = new IntentFilter("action_task_start");
        registerAppReceiver(startReceiver,startFilter);

        //  将子任务终止的广播接收器注册到容器中,更新数据,并且判断是否存在 剩余的任务
        endReceiver = new ChildTaskFinishReceiver();
        IntentFilter endFilter = new IntentFilter("action_child_task_finish");
        registerAppReceiver(endReceiver,endFilter);

        //注册退出service的广播
        mStopServiceReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                stopSelf();
            }
        };
        registerAppReceiver(mStopServiceReceiver,new IntentFilter("action_shutdown_task_all"));
    }

    private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    /**
     * Stores a list only when both the link and the list are non-empty, and a second start for the
     * same link replaces its list. START_STICKY lets the system restart the service with a null
     * intent, which is ignored here.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if(intent != null){
            String fromUrl = intent.getStringExtra("from_url");
            ArrayList<TaskType> taskTypeList = (ArrayList<TaskType>) intent.getSerializableExtra("key_child_task_list");
            if(!TextUtils.isEmpty(fromUrl) && !ListUtils.isEmpty(taskTypeList)){
                //如果当前同步的服务器链接正常有效,并且拉取的子任务列表也是有效的话,则保存到容器中
                statusMap.put(fromUrl,taskTypeList);
                LogUtils.d("任务开始:" + ListUtils.toString(taskTypeList));

            } else {
                LogUtils.d("链接不正确,或者taskList没有配置:" + fromUrl);
            }
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        statusMap.clear();
        unregisterReceiver(mStopServiceReceiver);
        unregisterReceiver(startReceiver);
        unregisterReceiver(endReceiver);
    }

    /**
     * A link with no list is reported finished at once. Otherwise List.remove drops only the first
     * matching entry, so a type listed twice needs two finish broadcasts. For example, [A, B]
     * becomes [B] after A, then empty after B, which removes the key and sends the notification. A
     * type not in the list changes nothing.
     */
    private void handleIsTaskFinish(String fromUrl, TaskType taskType) {
        List<TaskType> taskTypes = statusMap.get(fromUrl);
        if(taskTypes == null){
            notifyTaskFinish(fromUrl);
        } else {
            //从容器中移除已完成的任务
            taskTypes.remove(taskType);
            LogUtils.d("剩余任务:" + ListUtils.toString(taskTypes));
            //是否存在剩余的任务,
            if(taskTypes.isEmpty()){
                //如果没有剩余的任务则移除容器,并且通知主界面,同步是否完成
                statusMap.remove(fromUrl);
                notifyTaskFinish(fromUrl);
            }
        }
    }

    private void notifyTaskFinish(String fromUrl) {
        Intent intent = new Intent();
        intent.setAction("action_task_finish");
        intent.putExtra("from_url",fromUrl);
        sendBroadcast(intent);
        LogUtils.d("notify finish Url:" + fromUrl);
    }

    /**
     * Unlike onStartCommand, it stores whatever it receives, including a null link or a null list,
     * and replaces any list already held for the same link.
     */
    class ChildTaskStartReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            String fromUrl = intent.getStringExtra("from_url");
            ArrayList<TaskType> taskTypeList = (ArrayList<TaskType>) intent.getSerializableExtra("key_child_task_list");
            statusMap.put(fromUrl,taskTypeList);
            LogUtils.d("任务开始:" + ListUtils.toString(taskTypeList));
        }
    }

    class ChildTaskFinishReceiver extends BroadcastReceiver{


        @Override
        public void onReceive(Context context, Intent intent) {
            String fromUrl = intent.getStringExtra("from_url");
            TaskType taskType = (TaskType) intent.getSerializableExtra("key_task_type");
            LogUtils.d("任务完成:" + taskType + "," + fromUrl);
            //处理同步完成以后的逻辑,同时判断是否还有剩余的任务
            handleIsTaskFinish(fromUrl,taskType);
        }
    }

    /**
     * Lets a client bound within the same process call the service's public methods directly.
     */
    public class TaskBinder extends Binder {
        public OfflineTaskService getService() {
            return OfflineTaskService.this;
        }
    }

}
