/*
 * Uploads the locally saved patrol records of the signed-in user one at a time, using a single
 * upload slot and a first-in-first-out waiting list. Each start rebuilds the candidate list from
 * the database and skips anything already uploading or waiting, matched by idAddSubmitType; every
 * other entry is either started or queued. Feedback entries go through an image upload and then a
 * Retrofit call. Other records go through a blocking NetController call on a worker thread. Both
 * paths end in uploadSuccess or uploadFailed, which call next to free the slot, start the
 * following entry, or stop the service when nothing is left.
 */
package com.dornemex.re.housekeeper.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.dornemex.lib.httplib.rxUtils.SwitchSchedulers;
import com.dornemex.re.housekeeper.ctr.NetController;
import com.dornemex.re.housekeeper.db.DealPatrolSubmitDao;
import com.dornemex.re.housekeeper.db.PatrolFeedbackDao;
import com.dornemex.re.housekeeper.improve.common.retrofit.HttpCallback;
import com.dornemex.re.housekeeper.improve.common.retrofit.HttpResponse;
import com.dornemex.re.housekeeper.improve.common.retrofit.RetrofitManager;
import com.dornemex.re.housekeeper.improve.common.retrofit.SimpleObserver;
import com.dornemex.re.housekeeper.improve.utils.KDUploadUtils;
import com.dornemex.re.housekeeper.model.BaseEntity;
import com.dornemex.re.housekeeper.model.DealPatrolSubmitEntity;
import com.dornemex.re.housekeeper.model.PatrolFeedbackEntity;
import com.dornemex.re.housekeeper.utils.ConstantUtil;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.dornemex.re.housekeeper.utils.NetResult;
import com.dornemex.re.housekeeper.utils.SdcardBitmapUtil;
import com.dornemex.re.housekeeper.utils.UploadSubmitBarUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 上传当前用户保存在本地的巡更记录（打卡点位 PatrolTaskEntity_*、巡更记录 PatrolRecordEntity_*）
 * 和巡更异常反馈（PatrolFeedbackDao，先传照片），一次一条。
 * 上传成功的记录写入 submitStatus，不再被 findAllByUserId 查出，反馈置为已上传；失败的记录留待下次启动重传。
 * 每条记录的状态以 idAddSubmitType 为键广播，上传进度以 "feedbackCount" 广播。
 */
public class DealPatrolSubmitServiceV2 extends Service {

    /** 上传成功后写入的 submitStatus */
    private static final String SUBMIT_STATUS_DONE = "1";

    /** 巡更异常反馈在上传队列中的 submitType */
    private static final String SUBMIT_TYPE_FEEDBACK = "PatrolFeedbackEntity";

    /**
     * Stops the service when the shutdown broadcast arrives. It is registered in onCreate and
     * unregistered in onDestroy, so it lives exactly as long as the service.
     */
    private BroadcastReceiver mStopServiceReceiver;

    /**
     * Bound clients get the service instance through this binder, which lets them read the public
     * counters directly.
     */
    private final ServiceBinder mBinder = new ServiceBinder();

    /**
     * 本次需要上传的记录总数
     */
    public int feedbackSum = 0;

    /**
     * 本次已上传成功的记录数
     */
    public int feedbackUploadedCount = 0;

    /**
     * 进行中的任务
     */
    private Set<DealPatrolSubmitEntity> mUploadingUrls = Collections.synchronizedSet(new HashSet<>());

    /**
     * 等待中的任务
     */
    private List<DealPatrolSubmitEntity> mWaitingUrls = Collections.synchronizedList(new ArrayList<>());

    public class ServiceBinder extends Binder {
        public DealPatrolSubmitServiceV2 getService() {
            return DealPatrolSubmitServiceV2.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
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
        registerReceiver(mStopServiceReceiver, new IntentFilter("action_shutdown_task_all"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mStopServiceReceiver);
        // Clearing the queues drops records that were never uploaded. Their submitStatus was never
        // written, so they stay in the database for a later start.
        mUploadingUrls.clear();
        mWaitingUrls.clear();
        // A final done broadcast with an empty key is sent every time the service is destroyed,
        // whether or not anything was uploaded.
        UploadSubmitBarUtil.sendDownloadedProgressBroadcast(getApplicationContext(), "", "book.zip.state.download.done", true);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        // The counters reset only when the service is idle. A start that arrives mid-run adds to
        // the running totals: with 3 records queued, a restart that finds those 3 plus 1 new one
        // leaves feedbackSum at 4.
        if (mUploadingUrls.isEmpty() && mWaitingUrls.isEmpty()) {
            // 新的一轮上传，进度从0开始
            feedbackSum = 0;
            feedbackUploadedCount = 0;
        }
        DealPatrolSubmitDao dao = new DealPatrolSubmitDao();
        // Feedback entries are appended to this list below, so the DAO's result has to accept add.
        List<DealPatrolSubmitEntity> entities = dao.findAllByUserId(LoginStoreUtil.getCustomerId(getApplicationContext()));
        for (PatrolFeedbackEntity feedback : new PatrolFeedbackDao().queryAll()) {
            DealPatrolSubmitEntity entity = new DealPatrolSubmitEntity();
            entity.taskId = feedback.taskID;
            entity.submitType = SUBMIT_TYPE_FEEDBACK;
            // The key joins the task id and the type, for example task "T7" gives
            // "T7PatrolFeedbackEntity". This key is what dedup, progress broadcasts and slot
            // release all match on.
            entity.idAddSubmitType = feedback.taskID + SUBMIT_TYPE_FEEDBACK;
            entities.add(entity);
        }
        for (DealPatrolSubmitEntity entity : entities) {
            // An entry already uploading or waiting is neither counted nor queued again, so
            // repeated starts do not duplicate work.
            if (contains(entity)) {
                continue;
            }
            feedbackSum++;
            // The slot holds at most one entry, so uploads run strictly one after another.
            if (mUploadingUrls.size() < 1) {
                startUpload(entity);
            } else {
                mWaitingUrls.add(entity);
                // Queued rows are told they are waiting, so the list can show them before their
                // turn comes.
                UploadSubmitBarUtil.sendDownloadedProgressBroadcast(getApplicationContext(), entity.idAddSubmitType, "book.zip.state.download.waiting");
            }
        }
    }

    public void startUpload(DealPatrolSubmitEntity entity) {
        // The entry takes the slot before its request begins, so contains and next see it
        // immediately.
        mUploadingUrls.add(entity);
        UploadSubmitBarUtil.sendDownloadedProgressBroadcast(getApplicationContext(), entity.idAddSubmitType, "book.zip.state.download.ing");
        if (SUBMIT_TYPE_FEEDBACK.equals(entity.submitType)) {
            submitFeedback(entity);
        } else {
            submitData(entity);
        }
    }

    /**
     * 先上传反馈照片，再以照片id提交反馈
     */
    private void submitFeedback(DealPatrolSubmitEntity entity) {
        // The feedback is read again by its task id. Its imgPath is split into file paths, and all
        // of those images are uploaded first.
        PatrolFeedbackEntity feedback = new PatrolFeedbackDao().queryByID(entity.taskId);
        List<String> paths = SdcardBitmapUtil.getPathList(feedback.imgPath);
        File[] files = new File[paths.size()];
        for (int i = 0; i < paths.size(); i++) {
            files[i] = new File(paths.get(i));
        }
        // Once the images are up, their returned ids are sent as a list together with the text,
        // task id and abnormal type. The feedback is marked uploaded only after the server reports
        // success. Every failure path (image upload error, rejected response, network error) goes
        // to uploadFailed, so the queue always moves on.
        KDUploadUtils.uploadImageFiles((urls, ids) -> RetrofitManager.getService()
                .uploadPatrolFeedback(feedback.content, feedback.taskID, feedback.abnormalTypeID, SdcardBitmapUtil.getPathList(ids))
                .compose(SwitchSchedulers.applySchedulers())
                .subscribe(new SimpleObserver<HttpResponse>() {
                    @Override
                    public void onNext(HttpResponse response) {
                        if (response.isSuccess()) {
                            new PatrolFeedbackDao().setFeedbackUploaded(feedback);
                            uploadSuccess(entity);
                        } else {
                            uploadFailed(entity, response.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        uploadFailed(entity, HttpCallback.getErrorInfo(e));
                    }
                }), error -> uploadFailed(entity, error), files);
    }

    private void submitData(DealPatrolSubmitEntity entity) {
        // The Handler is created on the thread that called submitData, so handleMessage runs there
        // and not on the worker. Any message whose what is not 2 counts as a failure with an empty
        // message.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 2) {
                    BaseEntity.ResultEntity resultEntity = (BaseEntity.ResultEntity) ((NetResult) msg.obj).data;
                    if ("true".equals(resultEntity.success)) {
                        uploadSuccess(entity);
                    } else {
                        uploadFailed(entity, resultEntity.msg);
                    }
                } else {
                    uploadFailed(entity, "");
                }
            }
        };

        new Thread() {
            @Override
            public void run() {
                // 联网访问需要在新线程中进行，不然阻塞UI线程
                Message msg = new Message();
                try {
                    NetController netController = new NetController(getApplicationContext());
                    NetResult result;
                    // Types starting with PatrolRecordEntity are sent as patrol records. Every
                    // other non-feedback type is sent as a task point update.
                    if (entity.submitType.startsWith("PatrolRecordEntity")) {
                        result = netController.addPatrolRecord(entity.taskId, entity.possition, entity.time,
                                entity.content, entity.result, entity.imageId);
                    } else {
                        result = netController.updatePatrolTaskPoint(entity.pointId, entity.pointSvg, entity.time,
                                entity.imageId, entity.status, entity.status, entity.useTime);
                    }
                    if (result.status == ConstantUtil.STATUS_SUCCESS) {
                        msg.what = result.status;
                        msg.obj = result;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                handler.sendMessage(msg);
            }
        }.start();
    }

    private void uploadSuccess(DealPatrolSubmitEntity entity) {
        // Feedback entries are not stored in DealPatrolSubmitDao. Only patrol records get
        // submitStatus written, which keeps them out of the next findAllByUserId.
        if (!SUBMIT_TYPE_FEEDBACK.equals(entity.submitType)) {
            entity.submitStatus = SUBMIT_STATUS_DONE;
            new DealPatrolSubmitDao().insertOrUpdate(entity);
        }
        // Only successes are counted, so feedbackUploadedCount can end below feedbackSum when some
        // uploads fail.
        feedbackUploadedCount++;
        UploadSubmitBarUtil.sendDownloadedProgressBroadcast(getApplicationContext(), entity.idAddSubmitType, "book.zip.state.download.done");
        Intent intent = new Intent("cn.dns.intent.action.bookshelf.upload.update");
        intent.putExtra("feedbackCount", feedbackUploadedCount);
        sendBroadcast(intent);
        next(entity);
    }

    /**
     * A failure only reports its message and moves on. The record keeps its old status and is sent
     * again on a later start.
     */
    private void uploadFailed(DealPatrolSubmitEntity entity, String msg) {
        UploadSubmitBarUtil.sendDownloadedProgressBroadcast(getApplicationContext(), entity.idAddSubmitType, "book.zip.state.download.fail", msg);
        next(entity);
    }

    /**
     * This is a linear scan of both collections by idAddSubmitType. Object identity cannot be used
     * because each start builds fresh entity objects.
     */
    private boolean contains(DealPatrolSubmitEntity entity) {
        for (DealPatrolSubmitEntity item : mUploadingUrls) {
            if (item.idAddSubmitType.equals(entity.idAddSubmitType)) {
                return true;
            }
        }
        for (DealPatrolSubmitEntity item : mWaitingUrls) {
            if (item.idAddSubmitType.equals(entity.idAddSubmitType)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 释放当前记录，开始下一条等待中的记录；没有等待的记录时停止服务
     */
    private void next(DealPatrolSubmitEntity entity) {
        // Every slot entry with the same key is removed through the iterator, so the set is not
        // changed behind the loop.
        Iterator<DealPatrolSubmitEntity> uploading = mUploadingUrls.iterator();
        while (uploading.hasNext()) {
            if (uploading.next().idAddSubmitType.equals(entity.idAddSubmitType)) {
                uploading.remove();
            }
        }
        // The next waiting entry starts only when the slot is empty. It is taken from the head, so
        // uploads follow queuing order; with nothing waiting, the service stops.
        if (mUploadingUrls.isEmpty()) {
            if (mWaitingUrls.isEmpty()) {
                stopSelf();
            } else {
                startUpload(mWaitingUrls.remove(0));
            }
        }
    }
}
