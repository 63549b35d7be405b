/*
 * Uploads locally saved inspection results for the logged-in user to the server one at a time.
 * onStart reads the pending records, starts the first and queues the rest. Each record's photos
 * are uploaded first if there are any, then its form is posted. A record with a fault level also
 * needs a repair request to succeed before it counts as done. Every success or failure pulls the
 * next record from the queue, and a start counter stops the service once the last chain ends; a
 * bound client can read the uploading, waiting and failed lists through ServiceBinder.
 */
package com.dornemex.re.housekeeper.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dornemex.lib.httplib.rxUtils.SwitchSchedulers;
import com.dornemex.lib.utils.FileUtils;
import com.dornemex.re.housekeeper.db.InsCheckValuesDao;
import com.dornemex.re.housekeeper.db.InspectionEquipmentDao;
import com.dornemex.re.housekeeper.db.InspectionProjectDao;
import com.dornemex.re.housekeeper.db.InspectionProjectSubmitDao;
import com.dornemex.re.housekeeper.improve.common.bean.CheckValueBean;
import com.dornemex.re.housekeeper.improve.common.retrofit.HttpCallback;
import com.dornemex.re.housekeeper.improve.common.retrofit.HttpResponse;
import com.dornemex.re.housekeeper.improve.common.retrofit.RetrofitManager;
import com.dornemex.re.housekeeper.improve.common.retrofit.SimpleObserver;
import com.dornemex.re.housekeeper.improve.event.DeviceTaskUploadEvent;
import com.dornemex.re.housekeeper.improve.todo.bean.TaskType;
import com.dornemex.re.housekeeper.improve.utils.DevicesTaskUtils;
import com.dornemex.re.housekeeper.improve.utils.GsonUtils;
import com.dornemex.re.housekeeper.improve.utils.KDUploadUtils;
import com.dornemex.re.housekeeper.improve.utils.ListUtils;
import com.dornemex.re.housekeeper.model.InsCheckValuesEntity;
import com.dornemex.re.housekeeper.model.InspectionEquipmentListEntity;
import com.dornemex.re.housekeeper.model.InspectionProjectEntity;
import com.dornemex.re.housekeeper.model.InspectionProjectSubmitEntity;
import com.dornemex.re.housekeeper.model.UploadFailedBean;
import com.dornemex.re.housekeeper.utils.CalendarTools;
import com.dornemex.re.housekeeper.utils.LogUtils;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.dornemex.re.housekeeper.utils.SdcardBitmapUtil;
import com.dornemex.re.housekeeper.utils.UploadSubmitBarUtil;
import com.dornemex.re.housekeeper.utils.WaterMarkUtils;

import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import okhttp3.FormBody;

import org.greenrobot.eventbus.EventBus;

/**
 * Runs as a started service for the upload work and as a bound service so screens can read its
 * queues; the upload callbacks run on background threads, which is why the collections and counter
 * methods are synchronized.
 */
public class InspectionProjectSubmitServiceV2 extends Service {
    private BroadcastReceiver mStopServiceReceiver;
    /**
     * Holds the record currently being uploaded; the code keeps at most one entry here, since new
     * uploads start only when it is empty.
     */
    private Set<InspectionProjectSubmitEntity> mUploadingUrls = Collections.synchronizedSet(new HashSet<>());
    /**
     * Records waiting their turn, started in insertion order by addUploadFromWaitingUrls.
     */
    private List<InspectionProjectSubmitEntity> mWaitingUrls = Collections.synchronizedList(new ArrayList<>());
    private List<UploadFailedBean> failedList= new ArrayList<>();//从外部入口全部上传的上传失败列表
    /**
     * Passed back in the finish broadcast from onDestroy; it keeps the value from the most recent
     * start intent.
     */
    private String mFromUrl;
    private boolean mIsSafeInspection;
    /**
     * Counts onStart calls whose work has not yet ended; doStop calls stopSelf only when it
     * reaches zero.
     */
    private volatile int myServiceCounter = 0;
    private static final int CODE_ALREADY_INSPECTED=606008;//设备任务已巡检
    private ServiceBinder mServiceBinder=new ServiceBinder();

    /**
     * Called once per onStart; each call is balanced by exactly one doStop, either at an early
     * return or when the upload chain runs out of waiting records.
     */
    private synchronized void doStart() {
        myServiceCounter++;
    }

    /**
     * Example: a second onStart arrives while an upload runs, so the count goes 1 to 2; that call
     * returns early and drops it to 1, and the chain's final doStop brings it to 0 and stops the
     * service.
     */
    private synchronized void doStop() {
        myServiceCounter--;
        if (myServiceCounter == 0) {
            stopSelf();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.d("巡检上传onDestroy");
        // Empties both queues so a bound client reading them after shutdown sees no stale entries.
        mUploadingUrls.clear();
        mWaitingUrls.clear();
        UploadSubmitBarUtil.sendFinishBroadcast(this, mFromUrl, TaskType.INSPECTION_UPLOAD);
        unregisterReceiver(mStopServiceReceiver);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mServiceBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The shutdown broadcast calls stopSelf directly, ignoring myServiceCounter, so it ends
        // the service even while an upload is running.
        mStopServiceReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                stopSelf();
            }
        };
        registerReceiver(mStopServiceReceiver, new IntentFilter("action_shutdown_task_all"));
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        LogUtils.d("Inspection upload onStart");
        // A restarted service may get a null intent; then the previous from_url and
        // safe-inspection flag are kept.
        if (intent != null) {
            mFromUrl = intent.getStringExtra("from_url");
            mIsSafeInspection = intent.getBooleanExtra("KEY_SAFE_INSPECTION", false);
        }

        doStart();

        InspectionProjectSubmitDao inspectionProjectSubmitDao = new InspectionProjectSubmitDao();
        // Pending records are filtered by the stored customer id and by whether this is a safe
        // inspection run.
        List<InspectionProjectSubmitEntity> entities = inspectionProjectSubmitDao.findAllByUserId(LoginStoreUtil.getCustomerId(getApplicationContext()),mIsSafeInspection);
        LogUtils.d("Inspection upload count :" + entities.size());
        if (entities.size() == 0) {
            doStop();
            return;
        }

        // 已有任务正在上传时不再重复处理
        if (filterDownloading()) {
            doStop();
            return;
        }

        // Failures are reset only here, so the failed list covers the single batch started by this
        // call.
        failedList.clear();
        for (InspectionProjectSubmitEntity e : entities) {
            if (!contains(e)) {
                // startUpload adds its record to mUploadingUrls at once, so after the first record
                // in this loop starts, every later one goes to the waiting list.
                if (mUploadingUrls.size() < 1) {
                    startUpload(e);
                } else {
                    mWaitingUrls.add(e);
                    UploadSubmitBarUtil.sendDownloadedProgressBroadcast(getApplicationContext(), e.idAddPlanDate, "book.zip.state.download.waiting", false);
                }
            }
        }
    }

    //是否有正在上传的任务
    private boolean filterDownloading() {
        if (mUploadingUrls.size() > 0) {
            return true;
        }
        return false;
    }



    /**
     * Marks the record as uploading, converts its saved check values to JSON, collects its photos
     * and then either uploads the photos or posts the form straight away.
     */
    public void startUpload(InspectionProjectSubmitEntity entity) {
        mUploadingUrls.add(entity);
        UploadSubmitBarUtil.sendDownloadedProgressBroadcast(getApplicationContext(), entity.idAddPlanDate,
                "book.zip.state.download.ing", false);
        //提交参数
        InsCheckValuesDao insCheckValuesDao = new InsCheckValuesDao();
        // Check values are keyed by the record id; if none exist, equCheckResult keeps whatever
        // the entity already held.
        List<InsCheckValuesEntity> insValueList = insCheckValuesDao.queryByTaskID(entity.id);
        if (!ListUtils.isEmpty(insValueList)) {
            List<CheckValueBean> checkValueBeanList = new ArrayList<>();
            for (InsCheckValuesEntity valuesEntity : insValueList) {
                CheckValueBean checkValueBean = new CheckValueBean();
                // The server-side id of each check item is taken from paramID, not from the row's
                // own id.
                checkValueBean.id = valuesEntity.paramID;
                checkValueBean.name = valuesEntity.name;
                checkValueBean.inspectionStandard = valuesEntity.inspectionStandard;
                checkValueBean.score = valuesEntity.score;
                checkValueBean.status = valuesEntity.status;
                checkValueBeanList.add(checkValueBean);
            }
            entity.equCheckResult = GsonUtils.toJson(checkValueBeanList);
            LogUtils.d("提交巡检参数:" + entity.equCheckResult);
        }
        //提交文件
        //goodList的size 即为成功获取的水印的数量
        final List<String> pathList = SdcardBitmapUtil.getPathList(entity.imgPathList);
        List<String> goodList = WaterMarkUtils.getWaterMarkUrls(pathList);
        // Watermarked copies are used when any were produced; otherwise the raw photo paths are
        // sent.
        List<String> filePathList = ListUtils.isEmpty(goodList) ? pathList : goodList;
        // new File throws on a null scanSucImgPath, and the catch turns that into skipping the
        // scan photo.
        try {
            File scanImg = new File(entity.scanSucImgPath);
            if (filePathList != null && scanImg.exists()) {
                // The scan photo goes to the front of the list, so it is the first file uploaded.
                filePathList.add(0, entity.scanSucImgPath);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!ListUtils.isEmpty(filePathList)) {
            createFiles(entity, filePathList);
        } else {
            submitData(entity);
        }
    }

    /**
     * Builds one File per path, keeping the list order, and hands them to the image uploader; a
     * success callback continues to submitData and an error callback fails the record.
     */
    private void createFiles(InspectionProjectSubmitEntity entity, List<String> filePathList) {
        File[] files = new File[filePathList.size()];
        for (int i = 0; i < filePathList.size(); i++) {
            files[i] = new File(filePathList.get(i));
        }
        KDUploadUtils.uploadImageFiles((responseCode, imageUrls) -> {
            // The uploader's returned URLs are stored on the entity so handleParams can send them
            // as urlList.
            entity.imgDataList = SdcardBitmapUtil.getPathList(imageUrls);
            submitData(entity);
        }, errorMsg -> {
            LogUtils.d(errorMsg);
            onSubmitFailed(errorMsg, entity);
        }, files);
    }



    /**
     * Posts the inspection form and routes the reply to uploadSuccess, getRepairSubmit or
     * onSubmitFailed; these run on an io thread, not the main thread.
     */
    public void submitData(final InspectionProjectSubmitEntity submitEntity) {
        FormBody formBody = handleParams(submitEntity);
        RetrofitManager.getService().uploadInspectionTask(formBody)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new SimpleObserver<HttpResponse>() {
                    @Override
                    public void onNext(HttpResponse s) {
                        // Code 1 is success; a task the server reports as already inspected is
                        // also treated as uploaded (still sending its repair request when a level
                        // is set), so it is not retried forever.
                        if (s.getCode() == 1) {
                            if (TextUtils.isEmpty(submitEntity.level)) {
                                uploadSuccess(submitEntity);
                            } else {//重新提交巡检并生成新的维保任务
                                getRepairSubmit(submitEntity);
                            }
                            // Only code 1 posts the refresh event, and it is posted right after
                            // the repair request is sent, before that request finishes.
                            EventBus.getDefault().post(new DeviceTaskUploadEvent());
                        } else if (s.getCode() == CODE_ALREADY_INSPECTED) {
                            if (TextUtils.isEmpty(submitEntity.level)) {
                                uploadSuccess(submitEntity);
                            } else {
                                getRepairSubmit(submitEntity);
                            }
                        } else {
                            onSubmitFailed(s.getMsg(), submitEntity);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Network and parse errors become a readable message and take the same
                        // failure path as a rejected reply.
                        final String message = HttpCallback.getErrorInfo(t);
                        onSubmitFailed(message, submitEntity);
                    }
                });
    }

    /**
     * Fixed fields are always sent; currTime is the stored perform date, and the user, project and
     * ec ids come from the login store, not from the record.
     */
    @NonNull
    private FormBody handleParams(InspectionProjectSubmitEntity submitEntity) {
        FormBody.Builder builder = new FormBody.Builder()
                .add("id", submitEntity.id)
                .add("status", submitEntity.status)
                .add("isMai", submitEntity.isMai)
                .add("description", submitEntity.description)
                .add("currTime", submitEntity.performDate)
                .add("userId", LoginStoreUtil.getCustomerId(this))
                .add("projectId", LoginStoreUtil.getProjectId(this))
                .add("ecId", LoginStoreUtil.getEcId(this));

        // Check results and image URLs are sent only when non-empty, so a record without photos or
        // check values posts only the fixed fields.
        if (!TextUtils.isEmpty(submitEntity.equCheckResult)) {
            builder.add("equCheckResult", submitEntity.equCheckResult);
        }
        if (!TextUtils.isEmpty(submitEntity.imgDataList)) {
            builder.add("urlList", submitEntity.imgDataList);
        }
        return builder.build();
    }

    /**
     * Broadcasts the failure for this record, remembers it and moves on to the next waiting
     * record; the local record is kept, so a later start retries it.
     */
    private void onSubmitFailed(String errorMessage, InspectionProjectSubmitEntity entity) {
        LogUtils.e("巡检上传失败:", errorMessage);
        UploadSubmitBarUtil.sendDownloadedProgressBroadcast(getApplicationContext(), entity.idAddPlanDate,
                "book.zip.state.download.fail", true, errorMessage);
        failedList.add(new UploadFailedBean(entity.idAddPlanDate,errorMessage));
        // doStop runs only when no waiting record was started, so the counter drops once per chain
        // and not once per record.
        if (!addUploadFromWaitingUrls(entity)) {
            doStop();
        }
    }

    /**
     * Cleans up local files and rows for a record the server accepted, writes it back as a project
     * entity, broadcasts completion and starts the next waiting record.
     */
    private void uploadSuccess(InspectionProjectSubmitEntity entity) {
        InspectionProjectSubmitDao dao = new InspectionProjectSubmitDao();
        DevicesTaskUtils.deleteUploadedImg(entity.imgPathList);
        // 扫码拍照的图在上传成功后删除，排队任务仍在使用同一张图时保留
        boolean shouldDeleteScanImg = true;
        // Several waiting records can share one scan photo; example: records A and B both point to
        // the same scan image, so finishing A keeps the file for B, and finishing B deletes it.
        if (!ListUtils.isEmpty(getWaitingUrls()) && !TextUtils.isEmpty(entity.scanSucImgPath)) {
            for (InspectionProjectSubmitEntity projectSubmitEntity : getWaitingUrls()) {
                if (entity.scanSucImgPath.equals(projectSubmitEntity.scanSucImgPath)) {
                    shouldDeleteScanImg = false;
                }
            }
        }
        if (shouldDeleteScanImg) {
            FileUtils.deleteFile(entity.scanSucImgPath);
        }
        // The submit row and its check values are removed before the project entity is written, so
        // a finished record is not picked up again by the next onStart.
        dao.delete(entity);
        InsCheckValuesDao insCheckValuesDao = new InsCheckValuesDao();
        insCheckValuesDao.deleteByTaskID(entity.id);

        InspectionProjectDao inspectionProjectDao = new InspectionProjectDao();
        List<InspectionProjectEntity> insList = new ArrayList<>();
        // The project entity is built from the submit entity after maiNumber may have been set by
        // the repair reply.
        insList.add(dao.toProjectEntity(entity));
        inspectionProjectDao.insertOrUpdateList(insList);//删除成功再更新数据库
        UploadSubmitBarUtil.sendDownloadedProgressBroadcast(getApplicationContext(), entity.idAddPlanDate, "book.zip.state.download.done", true);
        // Same chain rule as in onSubmitFailed: the next waiting record starts, or the counter
        // drops when none is left.
        if (!addUploadFromWaitingUrls(entity)) {
            doStop();
        }
    }

    /**
     * Sends the repair request for a record with a fault level; only its success finishes the
     * record, so a repair failure leaves the inspection row stored.
     */
    private void getRepairSubmit(InspectionProjectSubmitEntity submitEntity) {

        RetrofitManager.getService().inspectionRepair(handleRepairParams(submitEntity))
                .compose(SwitchSchedulers.applyNewThreadSchedulers())
                .subscribe(new SimpleObserver<HttpResponse>() {

                    @Override
                    public void onNext(HttpResponse s) {
                        if (s.getCode() == 1) {
                            // The repair reply's result is cast to String and stored as maiNumber.
                            submitEntity.maiNumber = (String) s.getResult();
                            uploadSuccess(submitEntity);
                        } else {
                            onSubmitFailed(s.getMsg(), submitEntity);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        final String message = HttpCallback.getErrorInfo(t);
                        onSubmitFailed(message, submitEntity);
                    }
                });
    }

    /**
     * Optional fields are added only when non-empty, so the server gets just the values the record
     * has.
     */
    private FormBody handleRepairParams(InspectionProjectSubmitEntity inspectionProjectSubmitEntity) {
        FormBody.Builder builder = new FormBody.Builder();
        if (!TextUtils.isEmpty(inspectionProjectSubmitEntity.equId)) {
            builder.add("equId", inspectionProjectSubmitEntity.equId);
        }
        if (!TextUtils.isEmpty(inspectionProjectSubmitEntity.level)) {
            builder.add("level", inspectionProjectSubmitEntity.level);
        }
        // Unlike the inspection form, the repair time is the current date at send time, not the
        // stored perform date.
        builder.add("currTime", CalendarTools.getCurrentDate());

        if (!TextUtils.isEmpty(inspectionProjectSubmitEntity.equipHitchTypeID)) {
            builder.add("equipHitchTypeID", inspectionProjectSubmitEntity.equipHitchTypeID);
        }
        if (!TextUtils.isEmpty(inspectionProjectSubmitEntity.handlerID)) {
            builder.add("handlerID", inspectionProjectSubmitEntity.handlerID);
        }
        // The safe-equipment flag is sent only when the record holds exactly "1"; other values
        // omit it.
        if ("1".equals(inspectionProjectSubmitEntity.isSafeEqu)){
            builder.add("isSafeEqu","1");
        }
        return builder.build();
    }

    /**
     * Records are matched by idAddPlanDate, so a record already uploading or queued is not added a
     * second time in onStart.
     */
    private boolean contains(InspectionProjectSubmitEntity entity) {
        return uploadingUrlsContains(entity) || waitingUrlsContains(entity);
    }

    private boolean uploadingUrlsContains(InspectionProjectSubmitEntity entity) {
        Iterator<InspectionProjectSubmitEntity> iter = mUploadingUrls.iterator();
        while (iter.hasNext()) {
            InspectionProjectSubmitEntity compareEntity = iter.next();
            if (compareEntity.idAddPlanDate.equals(entity.idAddPlanDate)) {
                return true;
            }
        }
        return false;
    }

    private boolean waitingUrlsContains(InspectionProjectSubmitEntity entity) {
        Iterator<InspectionProjectSubmitEntity> iter = mWaitingUrls.iterator();
        while (iter.hasNext()) {
            InspectionProjectSubmitEntity compareEntity = iter.next();
            if (compareEntity.idAddPlanDate.equals(entity.idAddPlanDate)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes every uploading entry with the same idAddPlanDate, matching by that field rather
     * than by object equality.
     */
    private void remove(InspectionProjectSubmitEntity entity) {
        Iterator<InspectionProjectSubmitEntity> iter = mUploadingUrls.iterator();
        while (iter.hasNext()) {
            InspectionProjectSubmitEntity compareEntity = iter.next();
            if (compareEntity.idAddPlanDate.equals(entity.idAddPlanDate)) {
                iter.remove();
            }
        }
    }

    /**
     * Returns true when it started a waiting record, so the caller knows the chain is still
     * running.
     */
    private boolean addUploadFromWaitingUrls(InspectionProjectSubmitEntity entity) {
        remove(entity);
        // A waiting record is started only when nothing else is uploading, which keeps the
        // one-at-a-time rule.
        if (mUploadingUrls.size() < 1 && mWaitingUrls.size() > 0) {
            Iterator<InspectionProjectSubmitEntity> iter = mWaitingUrls.iterator();
            if (iter.hasNext()) {
                InspectionProjectSubmitEntity currEntity = iter.next();
                iter.remove();
                startUpload(currEntity);
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * 设备状态为 "6" 时，同步删除本地数据库中对应的设备记录。
     *
     * @param entity
     */
    private void synchronousDeletionEquipmentDb(InspectionProjectSubmitEntity entity) {
        InspectionEquipmentDao mEquipmentDao = new InspectionEquipmentDao();
        InspectionEquipmentListEntity.InspectionEquipmentEntity equipmentEntity
                = mEquipmentDao.findNameByIdAndPlanDate(entity.userId, "userName", entity.projectId, entity.equId, entity.planDate);
        if ("6".equals(equipmentEntity.stu)) {
            mEquipmentDao.deleteByEquIDAndPlanDate(equipmentEntity.id, equipmentEntity.userId, equipmentEntity.projectId, equipmentEntity.planDate);
        }
    }

    /**
     * These getters return the live fields themselves, so a bound client sees the queues change as
     * uploads progress.
     */
    public Set<InspectionProjectSubmitEntity> getUploadingUrls() {
        return mUploadingUrls;
    }

    public List<InspectionProjectSubmitEntity> getWaitingUrls() {
        return mWaitingUrls;
    }

    /**
     * Holds one entry per failure since the last onStart that passed the early returns, each
     * tagged with the record's idAddPlanDate.
     */
    public List<UploadFailedBean> getFailedList() {
        return failedList;
    }
    /**
     * Returned from onBind so a bound component can call the service's public getters and upload
     * methods directly.
     */
    public class ServiceBinder extends Binder {
        public InspectionProjectSubmitServiceV2 getService(){
            return InspectionProjectSubmitServiceV2.this;
        }
    }
}
