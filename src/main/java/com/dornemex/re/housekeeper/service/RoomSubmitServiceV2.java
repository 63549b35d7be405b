/*
 * Uploads the current user's saved meter readings one at a time in a background Service. Each
 * start reads all pending rows from the local store and skips any whose roomIdAddMeterType key is
 * already uploading or waiting. It starts the first row when nothing is in flight and queues the
 * rest. Each upload runs the network call on a new thread and posts the outcome to a Handler,
 * which deletes the row on success, broadcasts a state for that key, and then pulls the next
 * waiting entry. A broadcast with the shutdown action stops the service, which clears both queues.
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
import android.widget.Toast;

import com.dornemex.re.housekeeper.ctr.NetController;
import com.dornemex.re.housekeeper.db.RoomSubmitDao;
import com.dornemex.re.housekeeper.model.BaseEntity;
import com.dornemex.re.housekeeper.model.RoomSubmitEntity;
import com.dornemex.re.housekeeper.utils.ConstantUtil;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.dornemex.re.housekeeper.utils.NetResult;
import com.dornemex.re.housekeeper.utils.UploadSubmitBarUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class RoomSubmitServiceV2 extends Service {
    /**
     * Registered in onCreate and unregistered in onDestroy; it only calls stopSelf, so all
     * teardown goes through onDestroy.
     */
    private BroadcastReceiver mStopServiceReceiver;

    //测试用
    private boolean showToast = false;

    /**
     * 进行中的任务
     */
    private Set<RoomSubmitEntity> mUploadingUrls = Collections.synchronizedSet(new HashSet<>());

    /**
     * 等待中的任务
     */
    private List<RoomSubmitEntity> mWaitingUrls = Collections.synchronizedList(new ArrayList<>());

    @Override

    public IBinder onBind(Intent arg0) {

        return null;

    }

    @Override

    public void onCreate() {
        super.onCreate();
        mStopServiceReceiver =
                new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        stopSelf();
                    }
                };
        // Any component sending this action ends all queued work, because stopping the service
        // triggers onDestroy.
        registerReceiver(mStopServiceReceiver, new IntentFilter("action_shutdown_task_all"));


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mStopServiceReceiver);
        // Queued rows are dropped only from memory; they stay in the store, so a later start finds
        // them again.
        mUploadingUrls.clear();
        mWaitingUrls.clear();
        UploadSubmitBarUtil.sendDownloadedProgressBroadcast(getApplicationContext(), "", "book.zip.state.download.done", true);
    }


    @Override

    public void onStart(Intent intent, int startId) {

        super.onStart(intent, startId);

        // Every start re-reads the whole store, so repeated starts are how new rows get picked up;
        // rows already tracked are skipped by key below.
        RoomSubmitDao dao = new RoomSubmitDao();
        List<RoomSubmitEntity> roomSubmitEntities = dao.findAllByUserId(LoginStoreUtil.getCustomerId(getApplicationContext()));
        //测试用
        if (showToast) {
            Toast.makeText(getApplicationContext(), "Room\n" + "size" + roomSubmitEntities.size(), Toast.LENGTH_SHORT).show();
        }

        for (RoomSubmitEntity roomSubmitEntity : roomSubmitEntities) {
            // Entries are added to one of the two collections inside this loop, so a key repeated
            // in the list is also skipped after its first occurrence.
            if (contains(roomSubmitEntity)) {
                continue;
            }
            // Only one upload runs at a time: with new rows A, B, C and nothing in flight, A
            // starts, and B and C are queued with a waiting broadcast.
            if (mUploadingUrls.size() < 1) {
                startUpload(roomSubmitEntity);
            } else {
                mWaitingUrls.add(roomSubmitEntity);
                UploadSubmitBarUtil.sendDownloadedProgressBroadcast(getApplicationContext(), roomSubmitEntity.roomIdAddMeterType, "book.zip.state.download.waiting");
            }
        }
    }

    public void startUpload(RoomSubmitEntity roomEntity) {
        // Added before the network call starts, so a start arriving during the upload sees the key
        // and skips the row.
        mUploadingUrls.add(roomEntity);
        UploadSubmitBarUtil.sendDownloadedProgressBroadcast(getApplicationContext(), roomEntity.roomIdAddMeterType, "book.zip.state.download.ing");
        //测试用
        if (showToast) {
            Toast.makeText(getApplicationContext(), "Room\n" + "startUpload", Toast.LENGTH_SHORT).show();
        }
        sumbitData(roomEntity);
    }

    public void sumbitData(RoomSubmitEntity roomEntity) {
        // Created on the calling thread, so handleMessage runs on that thread's Looper; from
        // onStart, and from the handler itself, this is the main thread.
        Handler handler = new Handler() {

            @Override
            public void handleMessage(android.os.Message msg) {

                NetResult result = new NetResult();
                switch (msg.what) {
                    // A fresh Message has what 0, so this case also covers an exception in the
                    // worker, where the catch block leaves the message unset.
                    case 0:
                        uploadFailed();
                        break;
                    case 2:
                        result = (NetResult) msg.obj;
                        BaseEntity.ResultEntity baseEntity = (BaseEntity.ResultEntity) result.data;
                        // A delivered result is not enough: only a result whose code is the string
                        // "1" deletes the stored row, and any other code keeps it for a later
                        // start.
                        if ("1".equals(baseEntity.code)) {
                            //测试用
                            if (showToast) {
                                Toast.makeText(getApplicationContext(), "Room\n" + "submitData\n" + "success", Toast.LENGTH_SHORT).show();
                            }
                            RoomSubmitDao dao = new RoomSubmitDao();
                            dao.delete(roomEntity);
                            uploadSuccess();
                        } else {
                            uploadFailed();
                        }
                        break;
                }
            }

            private void uploadSuccess() {
                UploadSubmitBarUtil.sendDownloadedProgressBroadcast(RoomSubmitServiceV2.this.getApplicationContext(), roomEntity.roomIdAddMeterType, "book.zip.state.download.done");
                addUploadFromWaitingUrls(roomEntity);
            }

            // A failed row is not requeued here; it stays in the store and is picked up on the
            // next start.
            private void uploadFailed() {
                UploadSubmitBarUtil.sendDownloadedProgressBroadcast(RoomSubmitServiceV2.this.getApplicationContext(), roomEntity.roomIdAddMeterType, "book.zip.state.download.fail");
                addUploadFromWaitingUrls(roomEntity);
            }
        };


        new Thread() {

            @Override

            public void run() {

                // 联网访问需要在新线程中进行，不然阻塞UI线程

                Message msg = new Message();

                try {

                    // Runs off the main thread; the result is handed back only through the handler
                    // message.
                    NetController netController = new NetController(getApplicationContext());
                    NetResult result = netController.updateMeterReading(roomEntity.buildingId, roomEntity.buildingName,
                            roomEntity.unitId, roomEntity.unitName, roomEntity.roomId,
                            roomEntity.roomName, roomEntity.thisReading, roomEntity.lastReading,
                            roomEntity.isBack, roomEntity.range, roomEntity.ratio,
                            roomEntity.meterType, roomEntity.meterLocType, roomEntity.meterName,
                            roomEntity.meterId, roomEntity.meterDetailId,roomEntity.headId);

                    // A success status is passed through as msg.what with the result attached;
                    // handleMessage acts only on what 0 and 2.
                    if (result.status == ConstantUtil.STATUS_SUCCESS) {

                        msg.what = result.status;

                        msg.obj = result;

                    } else {

                        msg.what = 0;

                    }

                } catch (Exception e) {

                    e.printStackTrace();

                }

                // Sent on every path, including after an exception, so the handler gets one
                // message per row.
                handler.sendMessage(msg); // 发送消息


            }

        }.start();

    }

    /**
     * Entries match by roomIdAddMeterType, so two objects for the same room and meter type count
     * as one.
     */
    private boolean contains(RoomSubmitEntity roomEntity) {
        return uploadingUrlsContains(roomEntity) || waitingUrlsContains(roomEntity);
    }

    private boolean uploadingUrlsContains(RoomSubmitEntity roomEntity) {
        for (RoomSubmitEntity entity : mUploadingUrls) {
            if (entity.roomIdAddMeterType.equals(roomEntity.roomIdAddMeterType)) {
                return true;
            }
        }
        return false;
    }

    private boolean waitingUrlsContains(RoomSubmitEntity roomEntity) {
        for (RoomSubmitEntity entity : mWaitingUrls) {
            if (entity.roomIdAddMeterType.equals(roomEntity.roomIdAddMeterType)) {
                return true;
            }
        }
        return false;
    }

    private void remove(RoomSubmitEntity roomEntity) {
        // Removes every in-flight entry with the same key, not only the given object.
        Iterator iterator = mUploadingUrls.iterator();
        while (iterator.hasNext()) {
            RoomSubmitEntity roomSubmitEntity = (RoomSubmitEntity) iterator.next();
            if (roomSubmitEntity.roomIdAddMeterType.equals(roomEntity.roomIdAddMeterType)) {
                iterator.remove();
            }
        }
    }

    /**
     * Called after each finished upload, success or failure. It returns true when a waiting entry
     * was started: with A uploading and waiting [B, C], finishing A removes it, takes B out of the
     * queue and starts it, leaving [C].
     */
    private boolean addUploadFromWaitingUrls(RoomSubmitEntity roomEntity) {
        remove(roomEntity);
        //测试用
        if (showToast) {
            Toast.makeText(getApplicationContext(), "Room\n" + "addUploadFromWaitingUrls", Toast.LENGTH_SHORT).show();
        }

        // If another upload is still in flight, nothing starts and the queue is left unchanged.
        if (mUploadingUrls.size() < 1 && mWaitingUrls.size() > 0) {
            Iterator iterator = mWaitingUrls.iterator();
            while (iterator.hasNext()) {
                RoomSubmitEntity room = (RoomSubmitEntity) iterator.next();
                iterator.remove();
                startUpload(room);
                break;
            }
            return true;
        }
        return false;
    }
}
