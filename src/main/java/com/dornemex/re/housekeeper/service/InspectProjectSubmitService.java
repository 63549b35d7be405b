/*
 * Uploads the logged-in customer's stored inspection-project submissions one at a time, running as
 * a started Android service. Each start reads the stored records, starts the first new one if
 * nothing is uploading and queues the rest, skipping any record whose idAddPlanDate is already
 * uploading or queued. A record with image paths has its images uploaded first; its data is then
 * submitted on a worker thread, and the result comes back through a Handler. Every finished
 * attempt, success or failure, calls addUploadFromWaitingUrls, which frees the slot and starts the
 * next waiting record, while each state change is broadcast through UploadSubmitBarUtil.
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
import com.dornemex.re.housekeeper.db.InspectProjectSubmitDao;
import com.dornemex.re.housekeeper.improve.utils.KDUploadUtils;
import com.dornemex.re.housekeeper.model.BaseEntity;
import com.dornemex.re.housekeeper.model.InspectProjectSubmitEntity;
import com.dornemex.re.housekeeper.utils.ConstantUtil;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.dornemex.re.housekeeper.utils.NetResult;
import com.dornemex.re.housekeeper.utils.SdcardBitmapUtil;
import com.dornemex.re.housekeeper.utils.TextUtil;
import com.dornemex.re.housekeeper.utils.UploadSubmitBarUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class InspectProjectSubmitService extends Service {

    public static final String SERVICE_NAME="com.dornemex.re.housekeeper.service.InspectProjectSubmitService";

    private BroadcastReceiver mStopServiceReceiver;
    private boolean showToast=false;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Any broadcast with the shutdown action stops the service, which then runs onDestroy and
        // reports the queue as done.
        mStopServiceReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                stopSelf();

            }
        };
        registerReceiver(mStopServiceReceiver, new IntentFilter("action_shutdown_task_all"));

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing both collections drops queued records from memory only; their stored rows stay
        // in the DAO, so a later start loads them again.
        mUploadingUrls.clear();
        mWaitingUrls.clear();
        //终止服务时广播通知界面上传已结束
        UploadSubmitBarUtil.sendDownloadedProgressBroadcast(getApplicationContext(),"", "book.zip.state.download.done",true);
        unregisterReceiver(mStopServiceReceiver);

    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        InspectProjectSubmitDao dao=new InspectProjectSubmitDao();
       // All stored records for the current customer are reloaded on every start, including ones
       // already in progress, so contains() is what keeps them from being queued twice.
       List<InspectProjectSubmitEntity> mDataList=  dao.findAllByUserId(LoginStoreUtil.getCustomerId(getApplicationContext()));

        if(showToast) {
            Toast.makeText(getApplicationContext(), "Proj\nsize" + mDataList.size() , Toast.LENGTH_SHORT).show();
        }
        for(InspectProjectSubmitEntity data: mDataList) {
            if(showToast) {
                Toast.makeText(getApplicationContext(), "mUploadingUrls.size()\n" + mUploadingUrls.size(), Toast.LENGTH_SHORT).show();
                Toast.makeText(getApplicationContext(), "mWaitingUrls.size()\n" + mWaitingUrls.size(), Toast.LENGTH_SHORT).show();
            }
            // Example: if a second start arrives while record A is uploading and B is waiting,
            // both are found by idAddPlanDate and skipped, while a new record C is appended to the
            // waiting list.
            if (! contains(data)) {
                    // The uploading set holds at most one record here, so a new record starts at
                    // once only when that slot is empty.
                    if(mUploadingUrls.size()<1) {
                            startUpload(data);
                    } else {
                            mWaitingUrls.add(data);
                            UploadSubmitBarUtil.sendDownloadedProgressBroadcast(getApplicationContext(),data.idAddPlanDate,"book.zip.state.download.waiting");
                    }
            }
       }
    }

    /**
     * 上传数据
     */
    public void startUpload(InspectProjectSubmitEntity entity){
        // The entity enters the uploading set before any asynchronous work, so contains() and
        // addUploadFromWaitingUrls already see the slot as taken.
        mUploadingUrls.add(entity);
        if(showToast) {
            Toast.makeText(getApplicationContext(), "Proj\nstartUpload", Toast.LENGTH_SHORT).show();
        }
        UploadSubmitBarUtil.sendDownloadedProgressBroadcast(getApplicationContext(),entity.idAddPlanDate,"book.zip.state.download.ing");
        String imgPathList = entity.imgPathList;
        // A null or empty path string skips the image step and submits the record's data directly.
        if (imgPathList != null && !imgPathList.equals("")) {
            createFiles(entity,imgPathList);

        }else {
            sumbitData(entity);
        }
    }


    private void createFiles(final InspectProjectSubmitEntity entity, String paths) {
        if(TextUtil.isNull(paths)){
            sumbitData(entity);
            return;
        }

        // One File is built per path parsed from the stored string, in the same order, and all of
        // them go up in a single upload call.
        List<String> pathList = SdcardBitmapUtil.getPathList(paths);
        File[] files = new File[pathList.size()];
        for (int i = 0; i < pathList.size(); i++) {
            files[i] = new File(pathList.get(i));
        }
        // Only the success callback goes on to submit; a failed image upload marks the record as
        // failed and keeps it stored for a later start.
        KDUploadUtils.uploadImageFiles((urls, filePath) -> {
            //获取上传多张图片的路径
            entity.imgDataList= SdcardBitmapUtil.getPathList((List<String>) filePath);
            // imgDataList, replaced with the paths returned by the upload, is what sumbitData
            // sends to the server instead of the local imgPathList.
            sumbitData(entity);
        }, error -> {
            UploadSubmitBarUtil.sendDownloadedProgressBroadcast(getApplicationContext(),entity.idAddPlanDate,"book.zip.state.download.fail");
            addUploadFromWaitingUrls(entity);
        }, files);

    }

    /**
     * 提交数据
     */
    public void sumbitData(final InspectProjectSubmitEntity submitEntity){

       // The Handler is bound to the thread that calls sumbitData and receives the worker's single
       // result message, so the broadcasts and queue changes run on that thread.
       final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                NetResult netResult = new NetResult();
                switch (msg.what) {
                    // Case 0 covers both a non-success status and an exception in the worker,
                    // because a new Message keeps what at 0 when nothing sets it.
                    case 0:
                        UploadSubmitBarUtil.sendDownloadedProgressBroadcast(getApplicationContext(),submitEntity.idAddPlanDate,"book.zip.state.download.fail");
                        addUploadFromWaitingUrls(submitEntity);
                        break;
                    // The success branch reads the NetResult that the worker put in msg.obj; its
                    // data is cast to a ResultEntity carrying the server's code.
                    case 2:
                        netResult = (NetResult) msg.obj;
                        BaseEntity.ResultEntity resultEntity = (BaseEntity.ResultEntity) netResult.data;
                        String code = resultEntity.code;

                        // Only code "1" deletes the stored record, so later starts no longer
                        // reload it; any other code leaves it stored for another attempt.
                        if ("1".equals(code)) {
                            if(showToast) {
                                Toast.makeText(getApplicationContext(), "Room\nsubmitData\nsuccess", Toast.LENGTH_SHORT).show();
                            }
                            new InspectProjectSubmitDao().delete(submitEntity);
                            UploadSubmitBarUtil.sendDownloadedProgressBroadcast(getApplicationContext(),submitEntity.idAddPlanDate,"book.zip.state.download.done");
                            addUploadFromWaitingUrls(submitEntity);
                        } else {
                            UploadSubmitBarUtil.sendDownloadedProgressBroadcast(getApplicationContext(),submitEntity.idAddPlanDate,"book.zip.state.download.fail");
                            addUploadFromWaitingUrls(submitEntity);
                        }



                        break;

                    default:
                        break;
                }
            }
        };

        new Thread() {
            @Override
            public void run() {
                Message message = new Message();
                try {
                    NetController netController = new NetController(getApplicationContext());

                    NetResult netResult = netController.updateEquInspect(submitEntity.id,submitEntity.equipmentId,submitEntity.status,submitEntity.isMai,submitEntity.description,submitEntity.imgDataList,submitEntity.inspectDate,submitEntity.equipHitchTypeID,submitEntity.handlerID);
                    // On success the status value itself becomes what, so that value selects the
                    // handleMessage branch.
                    if (netResult.status == ConstantUtil.STATUS_SUCCESS) {
                        message.what = netResult.status;
                        message.obj = netResult;
                    } else {
                        message.what = 0;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The message is sent even after a caught Exception, so the handler gets a result
                // and the queue can move on.
                handler.sendMessage(message);
            }

        }.start();




    }


    /**
     * Records are matched by idAddPlanDate rather than by object, since each start builds new
     * entity objects from the DAO.
     */
    private boolean contains(InspectProjectSubmitEntity data) {
        return uploadingUrlsContains(data) || waitingUrlsContains(data);
    }
   private Set<InspectProjectSubmitEntity> mUploadingUrls = Collections.synchronizedSet(new HashSet<InspectProjectSubmitEntity>());
    private boolean uploadingUrlsContains(InspectProjectSubmitEntity data) {
        for (InspectProjectSubmitEntity c : mUploadingUrls) {
            if (c.idAddPlanDate.equals(data.idAddPlanDate))
                return true;
        }
        return false;
    }
    /**
     * Records waiting for the upload slot, in arrival order; onStart appends to it and
     * addUploadFromWaitingUrls takes from the front.
     */
    private List<InspectProjectSubmitEntity> mWaitingUrls = Collections.synchronizedList(new ArrayList<InspectProjectSubmitEntity>());
    private boolean waitingUrlsContains(InspectProjectSubmitEntity data) {
        for (InspectProjectSubmitEntity c : mWaitingUrls) {
            if (c.idAddPlanDate.equals(data.idAddPlanDate))
                return true;
        }
        return false;
    }
    /**
     * The iterator's own remove is used so entries can be dropped while iterating; every entry
     * with a matching idAddPlanDate is removed.
     */
    private void remove(InspectProjectSubmitEntity data) {
        for (Iterator<InspectProjectSubmitEntity> iterator = mUploadingUrls.iterator(); iterator.hasNext();) {
            InspectProjectSubmitEntity c = iterator.next();
            if (c.idAddPlanDate.equals(data.idAddPlanDate))
                iterator.remove();
        }
    }
    /**
     * Returns true only when a waiting record was started; the callers in this class ignore the
     * result.
     */
    private boolean addUploadFromWaitingUrls(InspectProjectSubmitEntity data) {
        remove(data);
        if(showToast) {
            Toast.makeText(getApplicationContext(), "Proj\naddUploadFromWaitingUrls", Toast.LENGTH_SHORT).show();
        }
        // Example: when A finishes and the waiting list is [B, C], the uploading set becomes
        // empty, so B is taken from the front and started, leaving [C].
        if (mUploadingUrls.size() < 1
                && mWaitingUrls.size() > 0) {
            // 取出第一个等待项开始上传
            Iterator<InspectProjectSubmitEntity> iterator = mWaitingUrls.iterator();
            if (iterator.hasNext()) {
                InspectProjectSubmitEntity c = iterator.next();
                iterator.remove();
                startUpload(c);
            }
            return true;
        }
        return false;
    }
}
