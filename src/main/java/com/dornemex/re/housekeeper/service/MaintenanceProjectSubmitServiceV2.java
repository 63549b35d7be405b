/*
 * Uploads the current user's locally saved maintenance submissions one at a time, each through a
 * chain of "before" image upload, "after" image upload and a form post. Each onStart loads the
 * user's submit rows from MaintenanceProjectSubmitDao, starts one immediately and queues the rest
 * in mWaitingUrls. Every success or failure frees the slot through addUploadFromWaitingUrls, which
 * starts the next queued entity or calls doStop. Progress goes out as broadcasts keyed by
 * equPartIdAddPlanDate, and bound clients read the live queues through ServiceBinder. On success
 * the submit row is turned into a project row and the local images are deleted.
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
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.dornemex.lib.utils.FileUtils;
import com.dornemex.re.housekeeper.db.MaintenanceEquipmentDao;
import com.dornemex.re.housekeeper.db.MaintenanceProjectDao;
import com.dornemex.re.housekeeper.db.MaintenanceProjectSubmitDao;
import com.dornemex.re.housekeeper.improve.common.retrofit.HttpCallback;
import com.dornemex.re.housekeeper.improve.common.retrofit.HttpResponse;
import com.dornemex.re.housekeeper.improve.common.retrofit.RetrofitManager;
import com.dornemex.re.housekeeper.improve.common.retrofit.SimpleObserver;
import com.dornemex.re.housekeeper.improve.event.DeviceTaskUploadEvent;
import com.dornemex.re.housekeeper.improve.todo.bean.TaskType;
import com.dornemex.re.housekeeper.improve.utils.DevicesTaskUtils;
import com.dornemex.re.housekeeper.improve.utils.KDUploadUtils;
import com.dornemex.re.housekeeper.improve.utils.ListUtils;
import com.dornemex.re.housekeeper.model.MaintenanceEquipmentListEntity;
import com.dornemex.re.housekeeper.model.MaintenanceProjectEntity;
import com.dornemex.re.housekeeper.model.MaintenanceProjectSubmitEntity;
import com.dornemex.re.housekeeper.model.UploadFailedBean;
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
 * 维保上传，已使用retrofit
 */
public class MaintenanceProjectSubmitServiceV2 extends Service {

    /**
     * Debug switch for the Toasts below; it starts false and no shown code sets it.
     */
    private boolean showToast = false;
    /**
     * Entities whose upload chain is running; onStart and addUploadFromWaitingUrls start one only
     * when this set is empty, so those paths keep at most one entry.
     */
    private Set<MaintenanceProjectSubmitEntity> mUploadingUrls = Collections.synchronizedSet(new HashSet<>());
    /**
     * First-in, first-out queue of entities waiting for the single upload slot.
     */
    private List<MaintenanceProjectSubmitEntity> mWaitingUrls = Collections.synchronizedList(new ArrayList<>());
    /**
     * Failures of the current batch, reset at the start of each onStart batch; unlike the two
     * queues it is not wrapped as synchronized.
     */
    private List<UploadFailedBean> failedList = new ArrayList<>();
    /**
     * Caller tag from the latest start intent, echoed in the finish broadcast sent from onDestroy.
     */
    private String mFromUrl;

    private ServiceBinder mServiceBinder = new ServiceBinder();

    private BroadcastReceiver mStopServiceReceiver;
    /**
     * Balance of onStart calls against doStop calls; the service stops itself when it falls back
     * to 0.
     */
    private volatile int myServiceCounter;

    /**
     * Each onStart calls this once, and each start is later matched by exactly one doStop on its
     * path.
     */
    private synchronized void doStart() {
        myServiceCounter++;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // A global "action_shutdown_task_all" broadcast stops the service at once, regardless of
        // the counter or of running uploads.
        mStopServiceReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                stopSelf();
            }
        };
        IntentFilter in = new IntentFilter("action_shutdown_task_all");
        registerReceiver(mStopServiceReceiver, in);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.d("维保上传onDestroy");
        // Queues are dropped on destroy, so any queued entities stay in the database and are
        // picked up by a later start.
        mUploadingUrls.clear();
        mWaitingUrls.clear();
        UploadSubmitBarUtil.sendFinishBroadcast(this, mFromUrl, TaskType.MAINTENANCE_UPLOAD);
        unregisterReceiver(mStopServiceReceiver);
    }

    /**
     * Decrements the start counter and calls stopSelf only when it reaches 0, so a start that ends
     * early (nothing to do) does not stop an upload chain begun by an earlier start.
     */
    private synchronized void doStop() {
        if (showToast) {
            Toast.makeText(getApplicationContext(), "myServiceCounter == " + myServiceCounter, Toast.LENGTH_SHORT).show();
        }
        myServiceCounter -= 1;
        if (myServiceCounter == 0) {
            if (showToast) {
                Toast.makeText(getApplicationContext(), "stop == 0", Toast.LENGTH_SHORT).show();
            }
            stopSelf();
        }

    }

    @Override
    public IBinder onBind(Intent intent) {
        return mServiceBinder;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);

        doStart();

        // A null intent keeps the previous mFromUrl.
        if (intent != null) {
            mFromUrl = intent.getStringExtra("from_url");
        }

        // Rows are read for the logged-in customer id only.
        MaintenanceProjectSubmitDao dao = new MaintenanceProjectSubmitDao();
        List<MaintenanceProjectSubmitEntity> submitList =
                dao.findAllByUserId(LoginStoreUtil.getCustomerId(getApplicationContext()));

        if (showToast) {
            Toast.makeText(getApplicationContext(), "Main\n" + "size" + submitList.size(), Toast.LENGTH_SHORT).show();
        }

        // Nothing to upload: balance this start's doStart right away.
        if (submitList.size() == 0) {
            doStop();
            return;
        }

        /*如果已在下载，则不再次去启动*/
        boolean filter = filterDownloading();
        // A chain is already running, so this start adds nothing; the running chain keeps draining
        // the waiting queue and calls doStop itself.
        if (filter) {
            doStop();
            return;
        }

        // A new batch begins, so failures from the previous batch are discarded.
        failedList.clear();
        for (MaintenanceProjectSubmitEntity entity : submitList) {
            // Entities are matched by equPartIdAddPlanDate, not by object, so a row read again
            // from the database is not queued twice.
            if (contains(entity)) {
                continue;
            }

            // Only the first untracked entity starts; startUpload adds it to mUploadingUrls
            // synchronously, so every later entity in this loop goes to the waiting queue.
            if (mUploadingUrls.size() < 1) {/*小于某个值就添加到正在下载的集合中*/
                startUpload(entity);
                continue;
            }

            mWaitingUrls.add(entity);

            // 发个广播是为了 fragment 改变状态
            UploadSubmitBarUtil.sendDownloadedProgressBroadcast(getApplicationContext(), entity.equPartIdAddPlanDate,
                    "book.zip.state.download.waiting", false);
        }

    }

    /**
     * 如果已在下载，则不再次去启动
     *
     * @return true 表示正在下载
     */
    private boolean filterDownloading() {
        return mUploadingUrls.size() > 0;
    }

    /**
     * Marks the entity as uploading and broadcasts the "ing" state, then builds the image lists
     * and starts the first step of the upload chain.
     */
    public void startUpload(final MaintenanceProjectSubmitEntity submitEntity) {
        mUploadingUrls.add(submitEntity);

        if (showToast) {
            Toast.makeText(getApplicationContext(), "Main\n" + "startUpload", Toast.LENGTH_SHORT).show();
        }

        UploadSubmitBarUtil.sendDownloadedProgressBroadcast(getApplicationContext(), submitEntity.equPartIdAddPlanDate,
                "book.zip.state.download.ing", false);

        String beforeImgPathList = submitEntity.beforeImgPathList;

        String afterImgPathList = submitEntity.afterImgPathList;

        // The stored path strings are turned into lists of local file paths.
        List<String> beforeList = SdcardBitmapUtil.getPathList(beforeImgPathList);
        List<String> afterList = SdcardBitmapUtil.getPathList(afterImgPathList);

        List<String> wmBeforeUrls = WaterMarkUtils.getWaterMarkUrls(beforeList);
        List<String> wmAfterUrls = WaterMarkUtils.getWaterMarkUrls(afterList);

        // When watermarked copies exist they replace the raw list as a whole, not per image.
        if (!ListUtils.isEmpty(wmBeforeUrls)) {
            beforeList = wmBeforeUrls;
        }

        if (!ListUtils.isEmpty(wmAfterUrls)) {
            afterList = wmAfterUrls;
        }
        // If the scan-success image exists it is uploaded first with the "before" images, e.g.
        // ["a.jpg"] becomes [scan, "a.jpg"]; a null scanSucImgPath throws inside this try and is
        // only printed.
        try {
            File file = new File(submitEntity.scanSucImgPath);
            if (beforeList != null && file.exists()) {
                beforeList.add(0, submitEntity.scanSucImgPath);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The steps always run in this order: "before" images, then "after" images, then the form.
        // Each successful upload callback starts the next step, so only the step that runs last
        // calls submitData. A failed image upload ends the entity through uploadFailed.
        if (!ListUtils.isEmpty(beforeList)) {
            createFilesBefore(submitEntity, beforeList, afterList);
            return;
        }

        if (!ListUtils.isEmpty(afterList)) {
            createFilesAfter(submitEntity, afterList);
            return;
        }

        submitData(submitEntity);
    }

    /**
     * Uploads every "before" image in one KDUploadUtils call, in list order.
     */
    private void createFilesBefore(final MaintenanceProjectSubmitEntity entity, List<String> beforeList, List<String> afterList) {
        File[] files = new File[beforeList.size()];
        for (int i = 0; i < beforeList.size(); i++) {
            files[i] = new File(beforeList.get(i));
        }

        if (showToast) {
            Toast.makeText(getApplicationContext(), "Main\n" + "entity.getBeforeImgPathList()\n" + entity.beforeImgPathList, Toast.LENGTH_SHORT).show();
        }
        KDUploadUtils.uploadImageFiles((aVoid, s) -> {
                    // The server's returned paths are converted by getPathList into
                    // beforeImgDataList, which handleParams sends as "beforeImgUrl".
                    entity.beforeImgDataList = SdcardBitmapUtil.getPathList((List<String>) s);

                    if (!ListUtils.isEmpty(afterList)) {
                        createFilesAfter(entity, afterList);
                    } else {
                        submitData(entity);
                    }

                },
                (message) -> {
                    LogUtils.d("维保前图片上传失败," + message);
                    LogUtils.e(message);
                    uploadFailed(message, entity);
                }, files);
    }

    /**
     * Same as createFilesBefore for the "after" images; its success always leads to submitData,
     * because this is the last image step.
     */
    private void createFilesAfter(final MaintenanceProjectSubmitEntity entity, List<String> afterList) {
        File[] files = new File[afterList.size()];
        for (int i = 0; i < afterList.size(); i++) {
            files[i] = new File(afterList.get(i));
        }

        KDUploadUtils.uploadImageFiles((aVoid, s) -> {
                    // Stored in afterImgDataList and sent as "afterImgUrl".
                    entity.afterImgDataList = SdcardBitmapUtil.getPathList((List<String>) s);
                    submitData(entity);
                },
                (message) -> {
                    LogUtils.e("维保后图片上传失败," + message);
                    uploadFailed(message, entity);
                }, files);
    }

    /**
     * Posts the form and settles the entity; both callbacks run on an io thread, so the next
     * queued entity also starts from that thread.
     */
    public void submitData(final MaintenanceProjectSubmitEntity submitEntity) {
        FormBody haoFormBody = handleParams(submitEntity);
        RetrofitManager.getService()
                .uploadMaintenanceTask(haoFormBody)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new SimpleObserver<HttpResponse>() {
                    @Override
                    public void onNext(HttpResponse response) {
                        // Code 1 is the only success; any other code is handled as a failure using
                        // the server's message.
                        if (response.getCode() == 1) {
                            submitEntity.maiNo = (String) response.getResult();
                            LogUtils.d(submitEntity.maiNo);
                            //维保上传成功,删除MaintenanceEquipment中状态为5的设备
                            synchronousDeletionEquipmentDb(submitEntity);
                            MaintenanceProjectSubmitDao maintenanceProjectSubmitDao = new MaintenanceProjectSubmitDao();
                            maintenanceProjectSubmitDao.delete(submitEntity);
                            uploadSuccess(maintenanceProjectSubmitDao, submitEntity);
                            //上传成功后发送事件，通知fragment
                            EventBus.getDefault().post(new DeviceTaskUploadEvent());
                        } else {
                            uploadFailed(response.getMsg(), submitEntity);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network or parsing errors are turned into a message and handled the same
                        // way as a rejected response.
                        String message = HttpCallback.getErrorInfo(e);
                        uploadFailed(message, submitEntity);
                    }
                });
    }

    @NonNull
    private FormBody handleParams(MaintenanceProjectSubmitEntity submitEntity) {
        // Entity fields and login values go into the form body; "createTime" and "performDate"
        // both carry performDate.
        FormBody.Builder builder = new FormBody.Builder()
                .add("emId", submitEntity.emId)
                .add("maiPlanId", submitEntity.maiPlanId)
                .add("equPartId", submitEntity.equPartId)//维保设备部位ID
                .add("equId", submitEntity.equId)
                .add("equName", submitEntity.equName)//设备名称
                .add("description", submitEntity.description)
                .add("manHaur", submitEntity.manHaur)//工时数
                .add("money", submitEntity.money)//维保金额
                .add("createTime", submitEntity.performDate)
                .add("performDate", submitEntity.performDate)//维保执行日期
                .add("isMai", submitEntity.isMai)//是否执行维保
                .add("maiClass", submitEntity.maiClass)//计划维保分类
                .add("beforeImgUrl", submitEntity.beforeImgDataList)
                .add("afterImgUrl", submitEntity.afterImgDataList)
                .add("equipHitchTypeID", submitEntity.equipHitchTypeID)
                .add("userId", LoginStoreUtil.getCustomerId(this))
                .add("projectId", LoginStoreUtil.getProjectId(this))
                .add("ecId", LoginStoreUtil.getEcId(this));
        // A maiType of "0" leaves the field out of the form entirely.
        if (!"0".equals(submitEntity.maiType)) {
            //维保类型，为0时不传
            builder.add("maiType", submitEntity.maiType);
        }
        // Empty or null values leave the optional fields out of the form.
        if (!TextUtils.isEmpty(submitEntity.planDateTime)) {
            //计划日期
            builder.add("planDate", submitEntity.planDateTime);
        }

        if (!TextUtils.isEmpty(submitEntity.delayMaiDay)) {
            //计划维修延期天数
            builder.add("delayMaiDay", submitEntity.delayMaiDay);
        }
        return builder.build();
    }

    /**
     * Copies the uploaded row into the project table, deletes the local image files and broadcasts
     * "done", then frees the upload slot.
     */
    private void uploadSuccess(MaintenanceProjectSubmitDao dao, MaintenanceProjectSubmitEntity submitEntity) {
        ArrayList<MaintenanceProjectEntity> projectList = new ArrayList<>();

        projectList.add(dao.toProjectEntity(submitEntity));
        MaintenanceProjectDao projectDao = new MaintenanceProjectDao();

        projectDao.insertOrUpdateList(projectList);

        // The raw stored paths are deleted, not the watermarked copies that were uploaded.
        DevicesTaskUtils.deleteUploadedImg(submitEntity.beforeImgPathList);
        DevicesTaskUtils.deleteUploadedImg(submitEntity.afterImgPathList);
        FileUtils.deleteFile(submitEntity.scanSucImgPath);

        //上传成功发送广播
        UploadSubmitBarUtil.sendDownloadedProgressBroadcast(getApplicationContext(), submitEntity.equPartIdAddPlanDate,
                "book.zip.state.download.done", true);

        /*从等待中的队列中取出一个并执行*/
        boolean b = addUploadFromWaitingUrls(submitEntity);
        // With the waiting queue empty, this ends the chain begun by an onStart and balances its
        // doStart.
        if (!b) {
            /*没有等待中的需要上传的了*/
            doStop();
        }
    }

    /**
     * Broadcasts the failure with its message and records it; the submit row stays in the database
     * for a later start.
     */
    private void uploadFailed(String message, MaintenanceProjectSubmitEntity submitEntity) {
        UploadSubmitBarUtil.sendDownloadedProgressBroadcast(getApplicationContext(), submitEntity.equPartIdAddPlanDate,
                "book.zip.state.download.fail", true, message);

        // Failures are recorded by key and message only, for clients reading getFailedList.
        failedList.add(new UploadFailedBean(submitEntity.equPartIdAddPlanDate, message));

        /*从等待中的队列中取出一个并执行*/
        boolean b = addUploadFromWaitingUrls(submitEntity);
        if (!b) {
            /*没有等待中的需要上传的了*/
            doStop();
        }
    }

    /**
     * True when an entity with the same equPartIdAddPlanDate is either uploading or waiting.
     */
    private boolean contains(MaintenanceProjectSubmitEntity submitEntity) {
        return uploadingUrlsContains(submitEntity) || waitingUrlsContains(submitEntity);
    }

    private boolean uploadingUrlsContains(MaintenanceProjectSubmitEntity submitEntity) {
        Iterator<MaintenanceProjectSubmitEntity> iterator = mUploadingUrls.iterator();
        while (iterator.hasNext()) {
            MaintenanceProjectSubmitEntity next = iterator.next();
            if (next.equPartIdAddPlanDate.equals(submitEntity.equPartIdAddPlanDate)) {
                return true;
            }
        }

        return false;
    }

    private boolean waitingUrlsContains(MaintenanceProjectSubmitEntity submitEntity) {
        Iterator<MaintenanceProjectSubmitEntity> iterator = mWaitingUrls.iterator();
        while (iterator.hasNext()) {
            MaintenanceProjectSubmitEntity next = iterator.next();
            if (next.equPartIdAddPlanDate.equals(submitEntity.equPartIdAddPlanDate)) {
                return true;
            }
        }

        return false;
    }


    /**
     * Removes every uploading entry with the same key, since the finished entity and the queued
     * one can be different objects.
     */
    private void remove(MaintenanceProjectSubmitEntity submitEntity) {

        Iterator<MaintenanceProjectSubmitEntity> iterator = mUploadingUrls.iterator();
        while (iterator.hasNext()) {
            /*因为有可能传入的 MaintenanceProjectSubmitEntity 不是同一个对象*/
            MaintenanceProjectSubmitEntity next = iterator.next();
            if (next.equPartIdAddPlanDate.equals(submitEntity.equPartIdAddPlanDate)) {
                iterator.remove();
            }
        }

    }

    /**
     * 如果mUploadingUrls.size() < 1 表示此时可以添加一个正在下载的了，由于添加的操作交给了等待队列，
     * 所以判断等待队列里面是否还有数据
     *
     * @return true 表示已从等待队列中取出一个开始上传
     */
    private boolean addUploadFromWaitingUrls(MaintenanceProjectSubmitEntity submitEntity) {
        // The finished entity must leave the set first, otherwise the size check below would never
        // see a free slot.
        remove(submitEntity);

        if (showToast) {
            Toast.makeText(getApplicationContext(), "Main\n" + "addUploadFromWaitingUrls", Toast.LENGTH_SHORT).show();
        }

        if (showToast) {
            Toast.makeText(getApplicationContext(), "Main\n"
                    + "mUploadingUrls.size()\n" + mUploadingUrls.size() + "\n"
                    + "mWaitingUrls.size()" + mWaitingUrls.size(), Toast.LENGTH_SHORT).show();
        }

        // Example: A uploading, B and C waiting; when A finishes, the set empties, B starts and
        // the method returns true; when C finishes, both are empty, so it returns false and the
        // caller calls doStop.
        if (mUploadingUrls.size() < 1 && mWaitingUrls.size() > 0) {

            /*取出第一个*/
            Iterator<MaintenanceProjectSubmitEntity> iterator = mWaitingUrls.iterator();
            if (iterator.hasNext()) {
                MaintenanceProjectSubmitEntity next = iterator.next();
                iterator.remove();
                startUpload(next);
            }

            return true;
        }

        return false;
    }


    /**
     * Looks up the equipment row by user, the literal "userName", project, equipment and plan
     * date, and deletes it only when its status is "5".
     */
    private void synchronousDeletionEquipmentDb(MaintenanceProjectSubmitEntity submitEntity) {
        MaintenanceEquipmentDao equipmentDao = new MaintenanceEquipmentDao();
        //维保完成后删除MaintenanceEquipment中status为5的设备
        MaintenanceEquipmentListEntity.MaintenanceEquipmentEntity mEntity = equipmentDao.findNameByIdAndPlanDate(submitEntity.userId, "userName", submitEntity.projectId,
                submitEntity.equId, submitEntity.planDate);
        // A missing equipment row or a null status is skipped, so the submit row is still
        // deleted afterwards.
        if (mEntity != null && "5".equals(mEntity.status)) {
            equipmentDao.deleteByEquIDAndPlanDate(mEntity.equId, mEntity.userId, mEntity.projectId, mEntity.planDate);
        }
    }

    /**
     * Bound clients use this to reach the running service instance and its queues.
     */
    public class ServiceBinder extends Binder {
        public MaintenanceProjectSubmitServiceV2 getService() {
            return MaintenanceProjectSubmitServiceV2.this;
        }
    }

    /**
     * The live synchronized collections are returned, so callers see changes while uploads run.
     */
    public Set<MaintenanceProjectSubmitEntity> getUploadingUrls() {
        return mUploadingUrls;
    }

    public List<MaintenanceProjectSubmitEntity> getWaitingUrls() {
        return mWaitingUrls;
    }

    /**
     * The live failure list of the current batch, cleared again at the next onStart batch.
     */
    public List<UploadFailedBean> getFailedList() {
        return failedList;
    }
}
