/*
 * Uploads locally stored submission records in the background, one at a time. On each start it
 * loads the logged-in customer's pending records, starts one of them and queues the rest. A record
 * with image paths has its images uploaded first. It is then sent by a NetController call chosen
 * by its submitType string; the call runs on a new thread and its outcome is posted back to a
 * Handler. A success, or one of a few listed server codes, moves the record to history and deletes
 * it from the pending store, while any other failure leaves it stored; either way the next waiting
 * record is started, and progress is broadcast keyed by idAddSubmitType.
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

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.ctr.NetController;
import com.dornemex.re.housekeeper.db.DealRoomSubmitDao;
import com.dornemex.re.housekeeper.db.DealRoomSubmitHistoryDao;
import com.dornemex.re.housekeeper.improve.utils.KDUploadUtils;
import com.dornemex.re.housekeeper.model.BaseEntity;
import com.dornemex.re.housekeeper.model.DealRoomSubmitEntity;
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

/**
 * 提交业务服务
 */
public class DealRoomSubmitServiceV2 extends Service {

    /**
     * Passed as the code when a record succeeds outright, so addUploadFromWaitingUrls sees no
     * special server code and starts the next waiting record normally.
     */
    private String EMPTY_CODE = "";
    /**
     * test
     */
    private boolean showToast = false;

    /**
     * Holds the record now being uploaded; the helper methods below find and remove entries by
     * matching idAddSubmitType.
     */
    private Set<DealRoomSubmitEntity> mUploadingUrls = Collections.synchronizedSet(new HashSet<DealRoomSubmitEntity>());
    /**
     * Queue of records found while another was uploading; addUploadFromWaitingUrls always takes
     * the front entry, so records start in the order they were queued.
     */
    private List<DealRoomSubmitEntity> mWaitingUrls = Collections.synchronizedList(new ArrayList<DealRoomSubmitEntity>());

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // A shutdown broadcast stops the service, which leads to onDestroy clearing both queues.
        mStopServiceReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                DealRoomSubmitServiceV2.this.stopSelf();
            }
        };

        // 注册广播
        IntentFilter shutdownFilter = new IntentFilter("action_shutdown_task_all");
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the service.
        this.registerReceiver(mStopServiceReceiver, shutdownFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.unregisterReceiver(mStopServiceReceiver);
        // Clearing only drops the in-memory queues; unfinished records remain in DealRoomSubmitDao
        // and are read again on the next start.
        this.mUploadingUrls.clear();
        this.mWaitingUrls.clear();
        // Sends a done broadcast with an empty id and the trailing true flag after the queues are
        // emptied.
        UploadSubmitBarUtil.sendDownloadedProgressBroadcast(DealRoomSubmitServiceV2.this.getApplicationContext(), "", "book.zip.state.download.done", true);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);

        DealRoomSubmitDao dao = new DealRoomSubmitDao();
        // Every start re-reads all pending records for the current customer, so repeated starts
        // are expected. Example: with A uploading and B waiting, a start that reads A, B and C
        // skips A and B through contains and only handles C.
        List<DealRoomSubmitEntity> list = dao.findAllByUserId(LoginStoreUtil.getCustomerId(getApplicationContext()));
        if (showToast) {
            Toast.makeText(getApplicationContext(), "Proj" + "\n" + "size" + list.size(), Toast.LENGTH_SHORT).show();
        }
        for(DealRoomSubmitEntity bean: list){
            if (showToast) {
                Toast.makeText(getApplicationContext(), "mUploadingUrls.size()" + "\n" + mUploadingUrls.size(), Toast.LENGTH_SHORT).show();
                Toast.makeText(getApplicationContext(), "mWaitingUrls.size()" + "\n" + mWaitingUrls.size(), Toast.LENGTH_SHORT).show();
            }
            if (!contains(bean)) {
                // A record starts at once only when nothing is uploading; otherwise it is queued
                // and a waiting broadcast is sent for it.
                if (mUploadingUrls.size() < 1) {
                    startUpload(bean);
                } else {
                    mWaitingUrls.add(bean);
                    UploadSubmitBarUtil.sendDownloadedProgressBroadcast(DealRoomSubmitServiceV2.this.getApplicationContext(), bean.idAddSubmitType, "book.zip.state.download.waiting");
                }
            }
        }
    }

    /**
     * Assigned in onCreate and used in onDestroy to unregister.
     */
    private BroadcastReceiver mStopServiceReceiver;

    /**
     * Marks the record as uploading before any work, so contains and the single-upload check see
     * it during the asynchronous steps that follow.
     */
    public void startUpload(final DealRoomSubmitEntity entity) {
        // 添加到正在下载的队列
        this.mUploadingUrls.add(entity);

        if (showToast) {
            Toast.makeText(getApplicationContext(), "Proj" + "\n" + "startUpload", Toast.LENGTH_SHORT).show();
        }
        UploadSubmitBarUtil.sendDownloadedProgressBroadcast(DealRoomSubmitServiceV2.this.getApplicationContext(), entity.idAddSubmitType, "book.zip.state.download.ing");
        // submitType must not be null, since equals is called on it here. A
        // ReturnCheckProblemSubmitEntity with children uploads each child's images before
        // submitting.
        if (entity.submitType.equals("ReturnCheckProblemSubmitEntity")
                && !TextUtil.isNull(entity.childJsonList)) {
            JSONArray array = JSONArray.parseArray(entity.childJsonList);
            startUploads(entity, array, 0);
        } else if (entity.imgPathList == null || entity.imgPathList.equals("")) {
            sumbitData(entity);
        } else {
            createFiles(entity, entity.imgPathList);
        }
    }

    /**
     * 循环上传服务
     */
    private void startUploads(final DealRoomSubmitEntity entity, JSONArray jsonArray, final int current){
        // Walks the children recursively, and the index only advances inside the success callback,
        // so each child's images upload strictly one after another. Example: with 2 children,
        // current goes 0, 1, then 2 ≥ 2, and the array carrying the added imgIds is written back
        // to childJsonList and submitted. An empty array submits at once.
        if (current >= jsonArray.size()){
            entity.childJsonList = jsonArray.toString();
            sumbitData(entity);
            return;
        }
        JSONObject object = jsonArray.getJSONObject(current);
        // On the first failed child the remaining children are not tried. childJsonList is not
        // written back on failure, and the record stays in the pending store for a later start.
        createFiles(entity, object.getString("imgPathList"), (isSuccess, imgData) -> {
            if (isSuccess) {
                object.put("imgIds", imgData);
                startUploads(entity, jsonArray, current + 1);
            } else {
                UploadSubmitBarUtil.sendDownloadedProgressBroadcast(DealRoomSubmitServiceV2.this.getApplicationContext(), entity.idAddSubmitType, "book.zip.state.download.fail");
                addUploadFromWaitingUrls(entity);
            }
        });
    }

    /**
     * 上传图片回调
     */
    public interface ImageUploadCallback{
        /**
         * isSuccess false means the image upload failed; imgData is the uploaded image data as one
         * string, or "" when there was nothing to upload or the upload failed.
         */
        void uploadNext(boolean isSuccess, String imgData);
    }

    /**
     * 上传多张图片，完成后通过回调继续
     */
    private void createFiles(final DealRoomSubmitEntity entity, String imgPathList, ImageUploadCallback callback) {
        // A child with no image paths counts as a success with empty data, so the chain in
        // startUploads moves on.
        if (TextUtil.isNull(imgPathList)) {
            callback.uploadNext(true,"");
            return;
        }
        // The stored path string is split into one path per image, and each path becomes one File
        // for the upload.
        ArrayList<String> list = SdcardBitmapUtil.getPathList(imgPathList);
        File[] files = new File[list.size()];
        for (int i = 0; i < list.size(); i++) {
            files[i] = new File(list.get(i));
        }
        KDUploadUtils.uploadImageFiles(
                (files1, imgData) -> {
                    // The uploaded results are joined back into one string on entity.imgDataList
                    // and passed to the callback. Across several children this field is
                    // overwritten each time, so afterwards it holds the last child's value.
                    entity.imgDataList = SdcardBitmapUtil.getPathList((List<String>) imgData);
                    callback.uploadNext(true, entity.imgDataList);
                }
                , error -> callback.uploadNext(false,""), files);
    }

    private void createFiles(final DealRoomSubmitEntity entity, String imgPathList) {
        // Same image upload as the callback version, but it submits directly on success and
        // handles failure itself.
        if (TextUtil.isNull(imgPathList)) {
            sumbitData(entity);
            return;
        }
        ArrayList<String> list = SdcardBitmapUtil.getPathList(imgPathList);
        File[] files = new File[list.size()];
        for (int i = 0; i < list.size(); i++) {
            files[i] = new File(list.get(i));
        }
        KDUploadUtils.uploadImageFiles(
                (files1, imgData) -> {
                    // imgDataList is what the image-taking submit calls send, so it must be set
                    // before sumbitData runs.
                    entity.imgDataList = SdcardBitmapUtil.getPathList((List<String>) imgData);
                    sumbitData(entity);
                }
                , error -> {
                    // If the image upload fails, the entity fails and stays stored for a later
                    // start, as a failed submit does.
                    UploadSubmitBarUtil.sendDownloadedProgressBroadcast(DealRoomSubmitServiceV2.this.getApplicationContext(), entity.idAddSubmitType, "book.zip.state.download.fail");
                    addUploadFromWaitingUrls(entity);
                }, files);
    }

    /**
     * 提交业务数据
     */
    public void sumbitData(final DealRoomSubmitEntity submitEntity) {
        // Handler() with no arguments binds to the Looper of the thread that calls sumbitData, so
        // that thread needs a Looper. Worker threads post exactly one message, and only what
        // values 0 and 2 are handled.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                NetResult netResult = new NetResult();
                switch (msg.what) {
                    case 0:
                        // Failure path: the record stays in the pending store, leaves the
                        // uploading set and the next waiting record starts.
                        UploadSubmitBarUtil.sendDownloadedProgressBroadcast(DealRoomSubmitServiceV2.this.getApplicationContext(), submitEntity.idAddSubmitType, "book.zip.state.download.fail");
                        addUploadFromWaitingUrls(submitEntity);
                        break;
                    case 2:
                        netResult = (NetResult) msg.obj;
                        BaseEntity.ResultEntity resultEntity = (BaseEntity.ResultEntity)netResult.data;
                        // success is compared as the string "true", not as a boolean.
                        if (resultEntity.success.equals("true")) { // 成功
                            if (showToast) {
                                Toast.makeText(getApplicationContext(), "Room" + "\n" + "submitData" + "\n" + "success", Toast.LENGTH_SHORT).show();
                            }
                            renderSuccessTrue(submitEntity, "", EMPTY_CODE);
                        } else { // 失败
                            String code = resultEntity.code;
                            // These server codes are handled like a success, so the record is
                            // archived with the server's msg and code. The code is passed on so
                            // that 210024 can affect the next waiting record.
                            if (code.equals("210016") ||
                                    code.equals("210020") ||
                                    code.equals("210021") ||
                                    code.equals("210023") ||
                                    code.equals("210024")) {
                                renderSuccessTrue(submitEntity, resultEntity.msg, resultEntity.code);
                            } else {
                                // Any other code counts as a failure, and the record is retried on
                                // a later start because it is still stored.
                                UploadSubmitBarUtil.sendDownloadedProgressBroadcast(DealRoomSubmitServiceV2.this.getApplicationContext(), submitEntity.idAddSubmitType, "book.zip.state.download.fail");
                                addUploadFromWaitingUrls(submitEntity);
                            }
                        }
                        break;
                }
            }
        };
        // Selects the network call by submitType; each branch runs its call on a new thread. A
        // type that matches no branch starts no thread, so no message is posted. The
        // CheckProblemSubmitEntity branch uses startsWith, so any type with that prefix goes
        // there.
        if (submitEntity.submitType.equals("AcceptRoomSubmitEntity")) {
            new Thread() {
                public void run() {
                    // A new Message has what 0, so if the call throws, the exception is printed
                    // and the handler still receives what 0 and treats it as a failure.
                    Message message = new Message();
                    try {
                        NetController controller = new NetController(getApplicationContext());
                        NetResult result = controller.acceptRoom(submitEntity.possessionOrderRecordId,
                                submitEntity.checkBatchID, submitEntity.roomId,
                                submitEntity.customerID, submitEntity.customerName, submitEntity.customerPhone,
                                submitEntity.waterNumber, submitEntity.electricNumber, submitEntity.gasNumber,
                                submitEntity.waterDegree, submitEntity.electricDegree, submitEntity.gasDegree,
                                submitEntity.description, submitEntity.keyNumber);
                        // Only a success status forwards the NetResult, and that status becomes
                        // what, so the handler reads the result in case 2; any other status is
                        // sent as what 0.
                        if (result.status == ConstantUtil.STATUS_SUCCESS) {
                            message.what = result.status;
                            message.obj = result;
                        } else {
                            message.what = 0;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    handler.sendMessage(message);
                }
            }.start();
        } else if (submitEntity.submitType.equals("UpdateAcceptRoomSubmitEntity")) { // 修改验房收楼单

            new Thread() {
                public void run() {
                    Message message = new Message();
                    try {
                        NetController controller = new NetController(getApplicationContext());
                        NetResult result = controller.updatePossessionOrder(submitEntity.id,
                                submitEntity.checkBatchID, submitEntity.roomId, submitEntity.customerID,
                                submitEntity.customerName, submitEntity.customerPhone, submitEntity.waterNumber,
                                submitEntity.electricNumber, submitEntity.gasNumber, submitEntity.waterDegree,
                                submitEntity.electricDegree, submitEntity.gasDegree, submitEntity.description, submitEntity.keyNumber);
                        if (result.status == ConstantUtil.STATUS_SUCCESS) {
                            message.what = result.status;
                            message.obj = result;
                        } else {
                            message.what = 0;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    handler.sendMessage(message);
                }
            }.start();
        } else if (submitEntity.submitType.equals("AdoptCheckRoomSubmitEntity")) { // 认可验房收楼

            new Thread() {
                public void run() {
                    Message message = new Message();
                    try {
                        NetController controller = new NetController(getApplicationContext());
                        NetResult result = controller.adoptCheckRoom(submitEntity.checkBatchID,
                                submitEntity.roomId, submitEntity.type);
                        if (result.status == ConstantUtil.STATUS_SUCCESS) {
                            message.what = result.status;
                            message.obj = result;
                        } else {
                            message.what = 0;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    handler.sendMessage(message);
                }
            }.start();
        } else if (submitEntity.submitType.equals("CancelCheckProblemSubmitEntity")) { // 取消整改

            new Thread() {
                public void run() {
                    Message message = new Message();
                    try {
                        NetController controller = new NetController(getApplicationContext());
                        NetResult result = controller.cancelCheckProblem(submitEntity.checkRoomId,
                                submitEntity.checkProblemId, submitEntity.cancelReason, submitEntity.description,
                                submitEntity.createTime);
                        if (result.status == ConstantUtil.STATUS_SUCCESS) {
                            message.what = result.status;
                            message.obj = result;
                        } else {
                            message.what = 0;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    handler.sendMessage(message);
                }
            }.start();
        } else if (submitEntity.submitType.startsWith("CheckProblemSubmitEntity")) { // 下发整改通知

            new Thread() {
                public void run() {
                    Message message = new Message();
                    try {
                        NetController controller = new NetController(getApplicationContext());
                        NetResult result = controller.addCheckProblem(submitEntity.type,
                                submitEntity.checkBatchID, submitEntity.roomId,
                                submitEntity.checkRoomPartID, submitEntity.checkPartId,
                                submitEntity.checkItemId, submitEntity.checkItemDescriptionID,
                                submitEntity.description, submitEntity.urgency, submitEntity.imgDataList,
                                submitEntity.checkProblemType, submitEntity.createTime, submitEntity.checkProblemId,
                                submitEntity.supplierID, submitEntity.responsibilityUnitID);
                        if (result.status == ConstantUtil.STATUS_SUCCESS) {
                            message.what = result.status;
                            message.obj = result;
                        } else {
                            message.what = 0;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    handler.sendMessage(message);
                }
            }.start();
        } else if (submitEntity.submitType.equals("NotAcceptRoomSubmitEntity")) { // 验房收楼
            new Thread() {
                public void run() {
                    Message message = new Message();
                    try {
                        NetController controller = new NetController(getApplicationContext());
                        NetResult result = controller.notAcceptRoom(submitEntity.possessionOrderRecordId,
                                submitEntity.checkBatchID, submitEntity.roomId,
                                submitEntity.unDeliveryReason, submitEntity.unDeliveryDescription);
                        if (result.status == ConstantUtil.STATUS_SUCCESS) {
                            message.what = result.status;
                            message.obj = result;
                        } else {
                            message.what = 0;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    handler.sendMessage(message);
                }
            }.start();
        } else if (submitEntity.submitType.equals("PassProblemSubmitEntity")) { // 同意整改

            new Thread() {
                public void run() {
                    Message message = new Message();
                    try {
                        NetController controller = new NetController(getApplicationContext());
                        NetResult result = controller.passCheckProblem(submitEntity.checkRoomId, submitEntity.checkProblemId, submitEntity.createTime);
                        if (result.status == ConstantUtil.STATUS_SUCCESS) {
                            message.what = result.status;
                            message.obj = result;
                        } else {
                            message.what = 0;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    handler.sendMessage(message);
                }
            }.start();
        } else if (submitEntity.submitType.equals("ReturnCheckProblemSubmitEntity")) { // 驳回整改

            new Thread() {
                public void run() {
                    Message message = new Message();
                    try {
                        NetController controller = new NetController(getApplicationContext());
                        // For records that went through startUploads, childJsonList here already
                        // carries each child's imgIds.
                        NetResult result = controller.returnCheckProblem(submitEntity.checkRoomId,
                                submitEntity.checkProblemId, submitEntity.returnReason, submitEntity.description,
                                submitEntity.imgDataList, submitEntity.checkItemId, submitEntity.checkItemDescriptionID,
                                submitEntity.createTime, submitEntity.childJsonList);
                        if (result.status == ConstantUtil.STATUS_SUCCESS) {
                            message.what = result.status;
                            message.obj = result;
                        } else {
                            message.what = 0;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    handler.sendMessage(message);
                }
            }.start();
        } else if (submitEntity.submitType.equals("QuickServiceCheckProblemDetailEntity")) { // 完成整改

            new Thread() {
                public void run() {
                    Message message = new Message();
                    try {
                        NetController controller = new NetController(getApplicationContext());
                        NetResult result = controller.quickServiceCheckProblem(submitEntity.checkRoomId, submitEntity.checkProblemId, submitEntity.createTime);
                        if (result.status == ConstantUtil.STATUS_SUCCESS) {
                            message.what = result.status;
                            message.obj = result;
                        } else {
                            message.what = 0;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    handler.sendMessage(message);
                }
            }.start();
        } else if (submitEntity.submitType.equals("AcceptRoomImgSubmitEntity")) { // 交付影像

            new Thread() {
                public void run() {
                    Message message = new Message();
                    try {
                        NetController controller = new NetController(getApplicationContext());
                        NetResult result = controller.acceptRoomImg(submitEntity.possessionOrderRecordId,
                                submitEntity.checkBatchID, submitEntity.roomId, submitEntity.imgDataList);
                        if (result.status == ConstantUtil.STATUS_SUCCESS) {
                            message.what = result.status;
                            message.obj = result;
                        } else {
                            message.what = 0;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    handler.sendMessage(message);
                }
            }.start();
        }
    }

    private void renderSuccessTrue(DealRoomSubmitEntity submitEntity, String result, String code) {
        // processInfo keeps the server message, which is "" for a plain success, and the state is
        // set to done before the history copy is made.
        submitEntity.processInfo = result;
        submitEntity.bookZipState = "book.zip.state.download.done";
        // Writes the history copy before deleting the pending record, so the record leaves the
        // pending store and the next start will not reload it.
        new DealRoomSubmitHistoryDao().insertOrUpdate(new DealRoomSubmitHistoryDao().toHistoryEntity(submitEntity));
        new DealRoomSubmitDao().delete(submitEntity);
        // 发送下载完成的广播
        UploadSubmitBarUtil.sendDownloadedProgressBroadcast(DealRoomSubmitServiceV2.this.getApplicationContext(), submitEntity.idAddSubmitType, "book.zip.state.download.done", result);
        // Advances the queue with the code so a 210024 result can affect the next waiting record.
        addUploadFromWaitingUrls(submitEntity, code);
    }

    /**
     * 上传队列或等待队列中已有该提交数据时返回true
     */
    private boolean contains(DealRoomSubmitEntity entity) {
        // Records are the same when their idAddSubmitType strings are equal; this stops a repeated
        // onStart from queuing a record twice.
        return uploadingUrlsContains(entity)
                || waitingUrlsContains(entity);
    }

    private boolean uploadingUrlsContains(DealRoomSubmitEntity entity) {
        for (DealRoomSubmitEntity submitEntity : mUploadingUrls) {
            if (submitEntity.idAddSubmitType.equals(entity.idAddSubmitType)) {
                return true;
            }
        }
        return false;
    }

    private boolean waitingUrlsContains(DealRoomSubmitEntity entity) {
        for (DealRoomSubmitEntity submitEntity : mWaitingUrls) {
            if (submitEntity.idAddSubmitType.equals(entity.idAddSubmitType)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes every uploading entry with the same idAddSubmitType through the iterator, which
     * allows removal while looping.
     */
    private void remove(DealRoomSubmitEntity entity) {
        Iterator<DealRoomSubmitEntity> iterator = this.mUploadingUrls.iterator();
        while (iterator.hasNext()) {
            DealRoomSubmitEntity submitEntity = iterator.next();
            if (submitEntity.idAddSubmitType.equals(entity.idAddSubmitType)) {
                iterator.remove();
            }
        }
    }

    /**
     * 从等待队列向下载队列添加
     */
    private boolean addUploadFromWaitingUrls(DealRoomSubmitEntity entity, String code) {
        // The finished record is removed first, so the size check below can find the uploading set
        // empty.
        remove(entity);
        if (showToast) {
            Toast.makeText(getApplicationContext(), "Proj" + "\n" + "addUploadFromWaitingUrls", Toast.LENGTH_SHORT).show();
        }
        // 如果list集合中还有或存在时
        if (mUploadingUrls.size() < 1 && mWaitingUrls.size() > 0) {
            Iterator<DealRoomSubmitEntity> iterator = this.mWaitingUrls.iterator();

            if (iterator.hasNext()) {
                DealRoomSubmitEntity next = iterator.next();
                iterator.remove();
                if (showToast) {
                    Toast.makeText(getApplicationContext(), "" + code + "\n" + next.submitType, Toast.LENGTH_SHORT).show();
                }
                // After a 210024 result, a waiting AcceptRoomImgSubmitEntity is archived with a
                // hint text instead of being uploaded. Because that archive passes EMPTY_CODE on,
                // the record after it starts normally. Example: A finishes with 210024 and the
                // queue holds ImgB and ImgC, so ImgB is archived and ImgC is uploaded.
                if (code.equals("210024")
                        && next.submitType.equals("AcceptRoomImgSubmitEntity")) {
                    renderSuccessTrue(next, getString(R.string.check_room_code_210024_hint), EMPTY_CODE);
                } else {
                    startUpload(next);
                }
            }
            // Returns true when a waiting record was taken and false otherwise; the callers in
            // this class do not use the value.
            return true;
        }
        return false;
    }

    /**
     * 从等待队列向上传队列添加
     */
    private boolean addUploadFromWaitingUrls(DealRoomSubmitEntity entity) {
        // Used on failure paths; it takes the next waiting record without any check on server
        // codes.
        remove(entity);
        if (showToast) {
            Toast.makeText(getApplicationContext(), "Proj" + "\n" + "addUploadFromWaitingUrls", Toast.LENGTH_SHORT).show();
        }
        // 如果list集合中还有或存在时
        if (mUploadingUrls.size() < 1 && mWaitingUrls.size() > 0) {
            Iterator<DealRoomSubmitEntity> iterator = this.mWaitingUrls.iterator();

            if (iterator.hasNext()) {
                DealRoomSubmitEntity next = iterator.next();
                iterator.remove();
                startUpload(next);
            }
            return true;
        }
        return false;
    }

}
