/*
 * Downloads one building's inspection data into the local database, runs at most two such jobs at
 * once and queues the rest. onStart either starts a job through initWindow or queues it. Each job
 * then runs through chained stages, and each stage is a background request whose result is handled
 * on a Handler: supplier relations (only when downloadType is blank or "0"), then units, floors
 * and rooms, then paged room problems, then the stored image list, which startDownloads fetches
 * one by one with a single retry pass for failures. Every stage reports by writing the entity
 * through updateBookZipState and sending a progress broadcast, and ending paths free the job's
 * slot, start the next waiting job or call doStop. Stop and clear-database flags, set by broadcast
 * receivers, are checked between steps, and myServiceCounter decides when the service stops
 * itself.
 */
package com.dornemex.re.housekeeper.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.widget.Toast;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.ctr.NetController;
import com.dornemex.re.housekeeper.db.CheckBuildingDao;
import com.dornemex.re.housekeeper.db.CheckFloorDao;
import com.dornemex.re.housekeeper.db.CheckPartDao;
import com.dornemex.re.housekeeper.db.CheckProblemDetailDao;
import com.dornemex.re.housekeeper.db.CheckProblemNumberDao;
import com.dornemex.re.housekeeper.db.CheckProblemRecordDao;
import com.dornemex.re.housekeeper.db.CheckRoomDao;
import com.dornemex.re.housekeeper.db.CheckRoomImgByBuildingDao;
import com.dornemex.re.housekeeper.db.CheckRoomModelDao;
import com.dornemex.re.housekeeper.db.CheckUnitDao;
import com.dornemex.re.housekeeper.db.PossessionOrderDao;
import com.dornemex.re.housekeeper.db.RoomModelImageDao;
import com.dornemex.re.housekeeper.db.SupplierBuildUnitRelationDao;
import com.dornemex.re.housekeeper.db.SupplierRoomRelationDao;
import com.dornemex.re.housekeeper.db.helper.DatabaseHelper;
import com.dornemex.re.housekeeper.model.CheckBuildingEntity;
import com.dornemex.re.housekeeper.model.CheckFloorEntity;
import com.dornemex.re.housekeeper.model.CheckImgUrlEntity;
import com.dornemex.re.housekeeper.model.CheckPartEntity;
import com.dornemex.re.housekeeper.model.CheckProblemDetailEntity;
import com.dornemex.re.housekeeper.model.CheckProblemNumberEntity;
import com.dornemex.re.housekeeper.model.CheckProblemRecordEntity;
import com.dornemex.re.housekeeper.model.CheckRoomEntity;
import com.dornemex.re.housekeeper.model.CheckRoomImgByBuildingEntity;
import com.dornemex.re.housekeeper.model.CheckRoomListEntity;
import com.dornemex.re.housekeeper.model.CheckRoomModelEntity;
import com.dornemex.re.housekeeper.model.CheckUnitEntity;
import com.dornemex.re.housekeeper.model.CheckUnitListEntity;
import com.dornemex.re.housekeeper.model.PossessionOrderEntity;
import com.dornemex.re.housekeeper.model.RoomModelImageEntity;
import com.dornemex.re.housekeeper.model.SupplierBuildUnitRelationEntity;
import com.dornemex.re.housekeeper.model.SupplierRelationListEntity;
import com.dornemex.re.housekeeper.model.SupplierRoomRelationEntity;
import com.dornemex.re.housekeeper.service.connection.CheckRoomProjectInsertDbServiceInterface;
import com.dornemex.re.housekeeper.utils.AsyncImageLoader;
import com.dornemex.re.housekeeper.utils.CheckFloorAndUnitUtil;
import com.dornemex.re.housekeeper.utils.CheckRoomUpdateTimeUtil;
import com.dornemex.re.housekeeper.utils.ConstantUtil;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.dornemex.re.housekeeper.utils.NetResult;
import com.dornemex.re.housekeeper.utils.NotificationUtil;
import com.dornemex.re.housekeeper.utils.TextUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class CheckRoomProjectInsertDbServiceV4 extends Service {


    /**
     * Running jobs, each held as a placeholder entity carrying only the job's _id. Its size is
     * compared with mCanDownloadingCount to decide whether a new job starts or waits. It is
     * synchronized because the stub returned by onBind reads its size from binder threads.
     */
    private Set<CheckBuildingEntity> mDownloadingUrls;
    /**
     * Jobs that arrived while both slots were busy, kept in arrival order.
     * addDownloadFromWaitingUrls takes from the front when a running job ends.
     */
    private List<CheckBuildingEntity> mWaitingUrls;
    /**
     * Limit on concurrent jobs. With 2, a third onStart that arrives while two jobs are running is
     * queued instead of started.
     */
    private int mCanDownloadingCount = 2;
    /**
     * Gates the diagnostic toasts in the image stage. Nothing in this class sets it to true, so
     * those toasts stay hidden.
     */
    private boolean showToast = false;
    /**
     * Receiver for cmd.stop.service broadcasts. It is registered in onStart rather than onCreate,
     * which is why onDestroy wraps its unregister in a try.
     */
    CommandReceiver cmdReceiver;
    /**
     * Set by cmd 36 from its clear_db_service extra. When a stop is also requested,
     * dealmStopServiceFlag wipes the downloaded tables. It is volatile because receivers write it
     * and job callbacks read it later.
     */
    volatile boolean mClearDbFlag;
    /**
     * Raised by either stop receiver and lowered only in onCreate. Running jobs see it only at
     * their checkpoints through dealmStopServiceFlag, so work already under way continues until
     * the next check.
     */
    volatile boolean mStopServiceFlag;

    /**
     * Listens for action_shutdown_task_all. It is registered once in onCreate.
     */
    private BroadcastReceiver mStopServiceReceiver;

    /**
     * Exposes the number of running jobs to bound clients through the AIDL stub. Queued jobs in
     * mWaitingUrls are not counted.
     */
    @Override
    public IBinder onBind(Intent intent) {

        return new CheckRoomProjectInsertDbServiceInterface.Stub() {

            @Override
            public boolean hasDownloadingUrl() throws RemoteException {
                // True while at least one job holds a slot.
                if (mDownloadingUrls.size() > 0) {

                    return true;
                }
                return false;
            }

            @Override
            public int downloadingCount() throws RemoteException {

                return mDownloadingUrls.size();
            }

        };
    }

    /**
     * Handles broadcasts sent to cmd.stop.service. Only cmd 36 is acted on; any other value is
     * ignored, including the -1 default used when the extra is missing.
     */
    private class CommandReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            int cmd = intent.getIntExtra("cmd", -1);
            switch (cmd) {
                case 36:

                    // A missing clear_db_service extra counts as false, so a plain stop leaves
                    // downloaded data in place.
                    mClearDbFlag = intent.getBooleanExtra("clear_db_service", false);
                    mStopServiceFlag = true;
                    // Cancels every ongoing loading notification at once. The jobs themselves end
                    // only when they next reach a stop check, which then posts their finish
                    // notification.
                    for (int nNoticficationId : myOngoingNotifications) {
                        NotificationManager manager = (NotificationManager) getSystemService(CheckRoomProjectInsertDbServiceV4.this.NOTIFICATION_SERVICE);
                        manager.cancel(nNoticficationId);
                    }

                    break;
            }

        }

    }

    /**
     * Ids of loading notifications currently shown. showLoadingNotification adds to it,
     * showFinishNotification removes from it, and cmd 36 cancels whatever remains.
     */
    private Set<Integer> myOngoingNotifications = new HashSet<Integer>();
    /**
     * Count of outstanding start requests. doStart raises it on each onStart. doStop lowers it
     * when a job ends, is queued or the intent is null, and stops the service when it reaches
     * zero.
     */
    private volatile int myServiceCounter;

    /**
     * Synchronized with doStop so the increment cannot interleave with the decrement and zero
     * test.
     */
    private synchronized void doStart() {
        ++myServiceCounter;
    }

    /**
     * Example: starting jobs A and B and queueing C gives 1+1+1-1 = 2. When A ends, C takes over
     * A's unit without a doStop. The count drops to 1 when B ends and to 0 when C ends, which is
     * when stopSelf runs.
     */
    private synchronized void doStop() {
        --myServiceCounter;
        if (myServiceCounter == 0) {
            stopSelf();
        }
    }

    @Override
    public void onCreate() {
        cmdReceiver = new CommandReceiver();

        // Both collections are created here, before any onStart can add to them.
        mDownloadingUrls = Collections.synchronizedSet(new HashSet<CheckBuildingEntity>());
        mWaitingUrls = Collections.synchronizedList(new ArrayList<CheckBuildingEntity>());

        // Flags start lowered for each new service instance.
        mClearDbFlag = false;

        mStopServiceFlag = false;
        super.onCreate();

        // A broadcast of "action_shutdown_task_all" stops the service directly, without going
        // through the counter; it raises the stop flag, so running jobs end at their next check.
        mStopServiceReceiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                mStopServiceFlag = true;
                stopSelf();
            }
        };
        // Registered once per instance and unregistered in onDestroy.
        registerAppReceiver(mStopServiceReceiver, new IntentFilter(
                "action_shutdown_task_all"));
    }

    /**
     * Wraps registerReceiver. From Android 13 (TIRAMISU) on, a receiver must state whether it is
     * exported, and RECEIVER_NOT_EXPORTED keeps out broadcasts from other apps. Older versions use
     * the plain call.
     */
    private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    @Override
    public void onDestroy() {
        // cmdReceiver is registered only in onStart, so unregistering it throws if the service was
        // created but never started. The empty catch absorbs that.
        try {
            unregisterReceiver(cmdReceiver);
            unregisterReceiver(mStopServiceReceiver);
        } catch (Exception e) {

        }
        super.onDestroy();
        // Clearing these only drops in-memory tracking. Each job's row in the building table keeps
        // whatever state was last written to it.
        mDownloadingUrls.clear();
        // 清除用户等待列表
        mWaitingUrls.clear();
    }

    /**
     * Called on every onStart, so cmdReceiver is registered again for each start request.
     */
    private void registerStopReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("cmd.stop.service");
        registerAppReceiver(cmdReceiver, filter);
    }

    /**
     * 处理是否停止线程的标志
     */
    private boolean dealmStopServiceFlag(int notificationId, CheckBuildingEntity urlentity) {
        // Returns true when a stop was requested, after ending the job. With the clear flag set,
        // it first empties the downloaded project tables and their timestamps. In both cases it
        // then posts the clear-hint notification, marks the entity failed and calls doStop.
        // Callers must return at once on true. This path starts no waiting job.
        if (mStopServiceFlag && mClearDbFlag) {
            DatabaseHelper.getInstance().clearCheckRoomProjectTable(getApplicationContext());
            DatabaseHelper.getInstance().clearCheckRoomProjectTable_Time(getApplicationContext());
            showClearFlag(notificationId, urlentity);
            doStop();
            return true;
        } else if (mStopServiceFlag && !mClearDbFlag) {
            showClearFlag(notificationId, urlentity);
            doStop();
            return true;
        }
        return false;
    }

    /**
     * Posts the finish notification with the clear-table hint and records the job as failed with
     * empty progress text. It sends no broadcast.
     */
    private void showClearFlag(int notificationId, CheckBuildingEntity urlentity) {
        showFinishNotification(notificationId, urlentity.checkBatchName, urlentity.buildingName, urlentity.type,
                getApplicationContext().getString(R.string.user_safe_center_clear_table_hint));
        updateBookZipState(urlentity, "book.zip.state.download.fail", "");
    }

    /**
     * Every start request raises the counter first, so each path below must either pair it with a
     * doStop or hand it to a running job.
     */
    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        doStart();

        registerStopReceiver();

        // A null intent carries no job, so the counter is lowered again at once.
        if (intent == null) {
            doStop();
            return;
        }

        // The extra must hold the job's entity; a null here would fail at the first
        // updateBookZipState call.
        CheckBuildingEntity bookInfoItem = (CheckBuildingEntity) intent.getSerializableExtra("CheckBuildingEntity");
        // If fewer than two jobs are running, this job starts now. The entity is written as
        // downloading and a broadcast is sent before any network call.
        if (mDownloadingUrls.size() < mCanDownloadingCount) {

            updateBookZipState(bookInfoItem, "book.zip.state.download.ing");
            sendDownloadedProgressBroadcast(bookInfoItem._id, bookInfoItem.type, true);

            initWindow(bookInfoItem);
        } else {

            // A queued job is stored in the database as waiting, and the counter unit from this
            // onStart is returned at once. The job later runs on the unit of whichever running job
            // hands over its slot.
            mWaitingUrls.add(bookInfoItem);
            updateBookZipState(bookInfoItem, "book.zip.state.download.waiting");
            sendDownloadedProgressBroadcast(bookInfoItem._id, bookInfoItem.type, true);

            doStop();
        }

    }

    /**
     * Claims a slot, shows the job's loading notification and picks the first stage: a blank or
     * "0" downloadType starts with supplier relations, and any other value goes straight to the
     * room stage. The notification id returned here is passed through every later stage, so all of
     * them update the same notification.
     */
    private void initWindow(CheckBuildingEntity bookInfo) {
        // The slot is claimed before any network call, so an onStart arriving meanwhile already
        // sees it taken.
        add(bookInfo._id);
        int notificationId = showLoadingNotification(bookInfo.checkBatchName, bookInfo.buildingName, bookInfo.type);
        if (TextUtil.isNull(bookInfo.downloadType) || bookInfo.downloadType.equals("0")) {
            getSupplierBatchBuildingRelation(notificationId, bookInfo);
        } else {
            getCheckRoomByBuilding(notificationId, bookInfo);
        }
    }

    /**
     * Pages hold 20 rows. There is a next page when the total is -1 or exceeds pageIndex × 20.
     * Example: total "45" gives true for page 2 (45 > 40) and false for page 3 (45 > 60 fails). A
     * non-numeric total makes Integer.valueOf throw NumberFormatException.
     */
    private boolean hasNextPage(String pageTotal, int pageIndex) {
        if (Integer.valueOf(pageTotal).intValue() == -1
                || (Integer.valueOf(pageTotal).intValue() > pageIndex * Integer.valueOf("20").intValue()
                )) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * 取消下载并通知进度刷新
     */
    @Deprecated
    private void clearDownloadingURLs() {
        // Marks each tracked job failed, broadcasts it and drops it from the set. It stops early
        // at the first null entry.
        Iterator<CheckBuildingEntity> iterator = mDownloadingUrls.iterator();
        while (iterator.hasNext()) {
            CheckBuildingEntity entity = iterator.next();
            if (entity == null) {
                return;
            }
            updateBookZipState(entity, "book.zip.state.download.fail");
            sendDownloadedProgressBroadcast(entity._id, entity.type, true);

            remove(entity._id);

        }
    }

    /**
     * Tracks a running job with a new placeholder that carries only the _id; every other field
     * keeps its default.
     */
    private void add(String url) {
        CheckBuildingEntity entity = new CheckBuildingEntity();
        entity._id = url;
        mDownloadingUrls.add(entity);
    }

    /**
     * Matches on _id rather than on set equality, so every placeholder with that id is removed. An
     * id that is not present leaves the set unchanged.
     */
    private void remove(String url) {
        Iterator<CheckBuildingEntity> iterator = mDownloadingUrls.iterator();
        while (iterator.hasNext()) {
            CheckBuildingEntity entity = iterator.next();
            if (entity._id.equals(url)) {
                iterator.remove();
            }
        }
    }

    /**
     * Passes empty progress text, so a state written through this form also clears any earlier
     * progress message.
     */
    private void updateBookZipState(CheckBuildingEntity bookInfoItem, final String bookZipState) {
        updateBookZipState(bookInfoItem, bookZipState, "");
    }

    /**
     * 更新下载进度到数据库
     */
    private void updateBookZipState(CheckBuildingEntity bookInfoItem, final String bookZipState, final String processInfo) {
        // Changes the caller's entity in place. The new state, the current login's ec, customer
        // and project ids, and the progress text are set on it before insertOrUpdate. The image
        // stage later reads ecId, userId and projectId back from this same entity, so a state
        // write must happen before that stage.
        CheckBuildingDao dao = new CheckBuildingDao();
        bookInfoItem.bookZipState = bookZipState;
        bookInfoItem.ecId = LoginStoreUtil.getEcId(getApplicationContext());
        bookInfoItem.userId = LoginStoreUtil.getCustomerId(getApplicationContext());
        bookInfoItem.projectId = LoginStoreUtil.getProjectId(getApplicationContext());
        bookInfoItem.processInfo = processInfo;
        dao.insertOrUpdate(bookInfoItem);

    }

    /**
     * 广播下载进度
     */
    private void sendDownloadedProgressBroadcast(String url, String type, boolean bIsFinish) {

        // Listeners receive the job's _id and type plus a flag. The flag is true at start, at
        // queueing, and at the network-error and done endings; it is false for progress updates
        // between stages and pages.
        Intent downloadProgressIntent = new Intent();
        downloadProgressIntent.setAction("cn.dns.intent.action.bookshelf.download.update");
        downloadProgressIntent.putExtra("download_url", url);
        downloadProgressIntent.putExtra("download_type", type);
        downloadProgressIntent.putExtra("switch.download.state", bIsFinish);
        sendBroadcast(downloadProgressIntent);
    }

    /**
     * First stage, used when downloadType is blank or "0". It fetches the building's supplier
     * relations on a worker thread and handles the result on handler, which then chains to
     * getCheckRoomByBuilding or ends the job.
     */
    public void getSupplierBatchBuildingRelation(final int notificationId, final CheckBuildingEntity buildingEntity) {

        // Created on the calling thread, so handleMessage runs on that thread's looper. The
        // database writes and the chaining to the next stage happen there, not on the worker.
        final Handler handler = new Handler() {
            /**
             * @see Handler#handleMessage(android.os.Message)
             */
            @Override
            public void handleMessage(Message msg) {
                NetResult netResult = new NetResult();
                // Case 2 receives the successful NetResult in obj. Case 0 covers a non-success
                // status and, because a new Message has what 0, an exception thrown by the request
                // as well.
                switch (msg.what) {
                    case 2:
                        SupplierRelationListEntity entity = (SupplierRelationListEntity) ((NetResult) msg.obj).data;

                        // Old relation rows for this check building are deleted before the time
                        // check, so a response with an empty time still leaves the building
                        // without stored relations.
                        dealDelete(buildingEntity);
                        // A non-empty time marks a usable relation payload. After units and rooms
                        // are stored, the time is saved under checkBatchId_buildingId, for example
                        // "B1_7".
                        if (!TextUtil.isNull(entity.time)) {
                            insertBuildUnitRelationToDb(buildingEntity, entity.buildUnit);
                            insertRoomRelationToDb(buildingEntity, entity.room);
                            CheckRoomUpdateTimeUtil.setSupplierRelationByBuilding_Time(CheckRoomProjectInsertDbServiceV4.this.getApplicationContext(), buildingEntity.checkBatchId + "_"
                                    + buildingEntity.buildingId, entity.time);
                            // Stop is checked after the data is written, so relations fetched by
                            // this request stay saved even when the job stops here.
                            if (dealmStopServiceFlag(notificationId, buildingEntity)) {
                                return;
                            }
                            //继续下载
                            updateBookZipState(buildingEntity, "book.zip.state.download.ing");
                            // The false flag tells listeners the job is still running.
                            sendDownloadedProgressBroadcast(buildingEntity._id, buildingEntity.type, false);
                            // Continues to the room stage with the same notification id and
                            // entity.
                            getCheckRoomByBuilding(notificationId, buildingEntity);
                        } else {
                            // An empty time ends the whole job as done and shows the server's
                            // message; the later stages do not run.
                            showFinishNotification(notificationId, buildingEntity.checkBatchName,
                                    buildingEntity.buildingName, buildingEntity.type, entity.resultEntity.msg);
                            updateBookZipState(buildingEntity, "book.zip.state.download.done");
                            sendDownloadedProgressBroadcast(buildingEntity._id, buildingEntity.type, true);
                            remove(buildingEntity._id);
                            // If a waiting job took over the freed slot, the counter unit passes
                            // to it and doStop is skipped.
                            if (!addDownloadFromWaitingUrls()) {
                                doStop();
                            }
                        }
                        break;

                    case 0:
                        // A failed request ends the job as failed. As on the done path, the slot
                        // is freed and handed to a waiting job if there is one.
                        showFinishNotification(notificationId, buildingEntity.checkBatchName,
                                buildingEntity.buildingName, buildingEntity.type,
                                getApplicationContext().getString(R.string.net_error_hint));
                        updateBookZipState(buildingEntity, "book.zip.state.download.fail");
                        sendDownloadedProgressBroadcast(buildingEntity._id, buildingEntity.type, true);
                        remove(buildingEntity._id);
                        if (!addDownloadFromWaitingUrls()) {
                            doStop();
                        }
                        break;
                    default:
                        break;
                }
            }

            private void dealDelete(CheckBuildingEntity buildingEntity) {
                deleteAllByType(buildingEntity);
            }

            // Deletes from both relation tables by the check building's id (buildingEntity.id),
            // scoped to the current customer, project and type.
            private void deleteAllByType(CheckBuildingEntity buildingEntity) {
                SupplierBuildUnitRelationDao buildUnitRelationDao = new SupplierBuildUnitRelationDao();
                buildUnitRelationDao.deleteAllByType(buildingEntity.checkBatchId, buildingEntity.id, LoginStoreUtil.getCustomerId(getApplicationContext()),
                        LoginStoreUtil.getProjectId(getApplicationContext()), buildingEntity.type);
                SupplierRoomRelationDao roomRelationDao = new SupplierRoomRelationDao();
                roomRelationDao.deleteAllByType(buildingEntity.checkBatchId, buildingEntity.id, LoginStoreUtil.getCustomerId(getApplicationContext()),
                        LoginStoreUtil.getProjectId(getApplicationContext()), buildingEntity.type);
            }

            // Stamps each relation with the login ids and the job's batch, check building and
            // type. The whole list is then written in one insertOrUpdateList call.
            private void insertBuildUnitRelationToDb(CheckBuildingEntity buildingEntity, ArrayList<SupplierBuildUnitRelationEntity> buildUnit) {
                ArrayList<SupplierBuildUnitRelationEntity> buildUnitRelationEntities = new ArrayList<SupplierBuildUnitRelationEntity>();
                for (SupplierBuildUnitRelationEntity buildUnitRelationEntity : buildUnit) {
                    buildUnitRelationEntity.userId = LoginStoreUtil.getCustomerId(getApplicationContext());
                    buildUnitRelationEntity.ecId = LoginStoreUtil.getEcId(getApplicationContext());
                    buildUnitRelationEntity.projectId = LoginStoreUtil.getProjectId(getApplicationContext());
                    buildUnitRelationEntity.checkBatchID = buildingEntity.checkBatchId;
                    buildUnitRelationEntity.checkBuildingID = buildingEntity.id;
                    buildUnitRelationEntity.type = buildingEntity.type;
                    // The key joins batch, building, check building, part, unit, supplier and
                    // type. For example, "B1", "7", "c9", "p2", "u3", "s4", "1" give
                    // "B1_7_c9_p2_u3_s4_1".
                    buildUnitRelationEntity._id = buildingEntity.checkBatchId + "_" + buildingEntity.buildingId + "_" + buildUnitRelationEntity.checkBuildingID + "_" + buildUnitRelationEntity.partID + "_" +
                            buildUnitRelationEntity.buildUnitID + "_" + buildUnitRelationEntity.supplierID + "_" + buildingEntity.type;
                    buildUnitRelationEntities.add(buildUnitRelationEntity);
                }
                SupplierBuildUnitRelationDao buildUnitRelationDao = new SupplierBuildUnitRelationDao();
                buildUnitRelationDao.insertOrUpdateList(buildUnitRelationEntities);
            }

            // Stamps room relations the same way as unit relations and writes them in one batch.
            private void insertRoomRelationToDb(CheckBuildingEntity buildingEntity, ArrayList<SupplierRoomRelationEntity> room) {
                ArrayList<SupplierRoomRelationEntity> buildRoomRelationEntities = new ArrayList<SupplierRoomRelationEntity>();
                for (SupplierRoomRelationEntity buildRoomRelationEntity : room) {
                    buildRoomRelationEntity.userId = LoginStoreUtil.getCustomerId(getApplicationContext());
                    buildRoomRelationEntity.ecId = LoginStoreUtil.getEcId(getApplicationContext());
                    buildRoomRelationEntity.projectId = LoginStoreUtil.getProjectId(getApplicationContext());
                    buildRoomRelationEntity.checkBatchID = buildingEntity.checkBatchId;
                    buildRoomRelationEntity.checkBuildingID = buildingEntity.id;
                    buildRoomRelationEntity.type = buildingEntity.type;
                    // This key adds the room id between unit and supplier, for example
                    // "B1_7_c9_p2_u3_r5_s4_1".
                    buildRoomRelationEntity._id = buildingEntity.checkBatchId + "_" + buildingEntity.buildingId + "_" + buildRoomRelationEntity.checkBuildingID + "_" + buildRoomRelationEntity.partID + "_" +
                            buildRoomRelationEntity.buildUnitID + "_" + buildRoomRelationEntity.roomID + "_" + buildRoomRelationEntity.supplierID + "_" + buildingEntity.type;
                    buildRoomRelationEntities.add(buildRoomRelationEntity);
                }
                SupplierRoomRelationDao buildRoomRelationDao = new SupplierRoomRelationDao();
                buildRoomRelationDao.insertOrUpdateList(buildRoomRelationEntities);
            }
        };
        // The request runs off the calling thread. The handler receives exactly one message,
        // whatever the outcome.
        new Thread() {
            public void run() {
                Message msg = new Message();
                try {
                    // The request is keyed by batch, the check building's id and type.
                    NetResult cUnitRequestResult = new NetController(getApplicationContext()).getSupplierBatchBuildingRelationV2(buildingEntity.checkBatchId, buildingEntity.id,
                            buildingEntity.type);
                    if (cUnitRequestResult.status == ConstantUtil.STATUS_SUCCESS) {
                        msg.what = cUnitRequestResult.status;
                        msg.obj = cUnitRequestResult;
                    } else {
                        msg.what = 0;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                handler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * Second stage. It fetches the building's units with their nested floors and rooms, replaces
     * the stored ones and chains to page 1 of getCheckProblemByBuilding. An empty unit list ends
     * the job as done.
     */
    public void getCheckRoomByBuilding(final int notificationId, final CheckBuildingEntity buildingEntity) {
        final Handler handler = new Handler() {
            /**
             * @see Handler#handleMessage(android.os.Message)
             */
            @Override
            public void handleMessage(Message msg) {
                NetResult netResult = new NetResult();
                switch (msg.what) {
                    case 2:
                        CheckUnitListEntity entity = (CheckUnitListEntity) ((NetResult) msg.obj).data;

                        // Units, floors and rooms are deleted before the emptiness check, so an
                        // empty response clears the stored layout.
                        dealDelete(buildingEntity);
                        if (entity.rows.size() != 0) {
                            insertToDb(buildingEntity, entity.rows);
                            // The stop check comes after insertion and before moving to the
                            // problem pages.
                            if (dealmStopServiceFlag(notificationId, buildingEntity)) {
                                return;
                            }
                            //继续下载
                            updateBookZipState(buildingEntity, "book.zip.state.download.ing");
                            sendDownloadedProgressBroadcast(buildingEntity._id, buildingEntity.type, false);
                            // Paging starts at 1, and page 1 is the only page that triggers the
                            // problem tables' cleanup.
                            getCheckProblemByBuilding(notificationId, buildingEntity, 1);
                        } else {
                            showFinishNotification(notificationId, buildingEntity.checkBatchName,
                                    buildingEntity.buildingName, buildingEntity.type, entity.resultEntity.msg);
                            updateBookZipState(buildingEntity, "book.zip.state.download.done");
                            sendDownloadedProgressBroadcast(buildingEntity._id, buildingEntity.type, true);
                            remove(buildingEntity._id);
                            if (!addDownloadFromWaitingUrls()) {
                                doStop();
                            }
                        }
                        break;

                    case 0:
                        showFinishNotification(notificationId, buildingEntity.checkBatchName,
                                buildingEntity.buildingName, buildingEntity.type,
                                getApplicationContext().getString(R.string.net_error_hint));
                        updateBookZipState(buildingEntity, "book.zip.state.download.fail");
                        sendDownloadedProgressBroadcast(buildingEntity._id, buildingEntity.type, true);
                        remove(buildingEntity._id);
                        if (!addDownloadFromWaitingUrls()) {
                            doStop();
                        }
                        break;
                    default:
                        break;
                }
            }

            private void dealDelete(CheckBuildingEntity buildingEntity) {
                deleteAllByCheckBuildingID(buildingEntity);
            }

            // These deletes key on buildingId, unlike the relation cleanup, which uses the check
            // building's id.
            private void deleteAllByCheckBuildingID(CheckBuildingEntity buildingEntity) {
                CheckUnitDao unitDao = new CheckUnitDao();
                unitDao.deleteAllByType(buildingEntity.checkBatchId, buildingEntity.buildingId, LoginStoreUtil.getCustomerId(getApplicationContext()),
                        LoginStoreUtil.getProjectId(getApplicationContext()), buildingEntity.type);
                CheckFloorDao floorDao = new CheckFloorDao();
                floorDao.deleteAllByType(buildingEntity.checkBatchId, buildingEntity.buildingId, LoginStoreUtil.getCustomerId(getApplicationContext()),
                        LoginStoreUtil.getProjectId(getApplicationContext()), buildingEntity.type);
                CheckRoomDao roomDao = new CheckRoomDao();
                roomDao.deleteAllByType(buildingEntity.checkBatchId, buildingEntity.buildingId, LoginStoreUtil.getCustomerId(getApplicationContext()),
                        LoginStoreUtil.getProjectId(getApplicationContext()), buildingEntity.type);
            }

            // Walks unit, then floor, then room, copying parent values (unit id, unit name, floor,
            // status) down onto each child. Rooms are written per floor and floors per unit as
            // soon as each list is built. Units are written in one batch after the loop.
            private void insertToDb(CheckBuildingEntity buildingEntity, ArrayList<CheckUnitEntity> rows) {
                ArrayList<CheckUnitEntity> cUnitEntityList = new ArrayList<CheckUnitEntity>();
                for (CheckUnitEntity cUnitEntity : rows) {
                    cUnitEntity.userId = LoginStoreUtil.getCustomerId(getApplicationContext());
                    cUnitEntity.ecId = LoginStoreUtil.getEcId(getApplicationContext());
                    cUnitEntity.projectId = LoginStoreUtil.getProjectId(getApplicationContext());
                    cUnitEntity.checkBatchID = buildingEntity.checkBatchId;
                    cUnitEntity.checkBuildingId = buildingEntity.id;
                    cUnitEntity.buildingId = buildingEntity.buildingId;
                    cUnitEntity.type = buildingEntity.type;
                    // The unit key joins status, batch, building, unit and type. For example,
                    // status "1", batch "B1", building "7", unit "u3" and type "1" give
                    // "1_B1_7_u3_1", so the same unit is stored once per status.
                    cUnitEntity._id = cUnitEntity.status + "_" + buildingEntity.checkBatchId + "_" + buildingEntity.buildingId + "_" + cUnitEntity.buildUnitID + "_" + buildingEntity.type;
                    cUnitEntityList.add(cUnitEntity);

                    //楼层
                    if (cUnitEntity.checkFloorList.size() > 0) {
                        ArrayList<CheckFloorEntity> cFloorEntityList = new ArrayList<CheckFloorEntity>();
                        for (int i = 0; i < cUnitEntity.checkFloorList.size(); i++) {
                            CheckFloorEntity cFloorEntity = cUnitEntity.checkFloorList.get(i);
                            cFloorEntity.ecId = LoginStoreUtil.getEcId(getApplicationContext());
                            cFloorEntity.userId = LoginStoreUtil.getCustomerId(getApplicationContext());
                            cFloorEntity.projectId = LoginStoreUtil.getProjectId(getApplicationContext());
                            cFloorEntity.checkBatchId = buildingEntity.checkBatchId;
                            cFloorEntity.checkBuildingId = buildingEntity.id;
                            cFloorEntity.buildingId = buildingEntity.buildingId;
                            cFloorEntity.buildUnitId = cUnitEntity.buildUnitID;
                            // Floors and rooms take the unit's status rather than their own, so
                            // their keys start with the same status prefix as the unit.
                            cFloorEntity.status = cUnitEntity.status;
                            cFloorEntity.type = buildingEntity.type;
                            cFloorEntity._id = cUnitEntity.status + "_" + buildingEntity.checkBatchId + "_" + buildingEntity.buildingId + "_" + cUnitEntity.buildUnitID + "_" + cFloorEntity.floor + "_" + buildingEntity.type;
                            cFloorEntityList.add(cFloorEntity);

                            if (cFloorEntity.checkRoomList.size() > 0) {
                                ArrayList<CheckRoomEntity> cRoomEntityList = new ArrayList<CheckRoomEntity>();
                                for (CheckRoomEntity cRoomEntity : cFloorEntity.checkRoomList) {
                                    cRoomEntity.ecId = LoginStoreUtil.getEcId(getApplicationContext());
                                    cRoomEntity.userId = LoginStoreUtil.getCustomerId(getApplicationContext());
                                    cRoomEntity.projectId = LoginStoreUtil.getProjectId(getApplicationContext());
                                    cRoomEntity.checkBatchID = buildingEntity.checkBatchId;
                                    cRoomEntity.checkBuildingId = buildingEntity.id;
                                    cRoomEntity.buildingId = buildingEntity.buildingId;
                                    cRoomEntity.buildUnitID = cUnitEntity.buildUnitID;
                                    cRoomEntity.buildUnit = cUnitEntity.buildUnit;
                                    cRoomEntity.floor = cFloorEntity.floor;
                                    cRoomEntity.status = cUnitEntity.status;
                                    cRoomEntity.type = buildingEntity.type;
                                    // The room key extends the floor key with the room id, for
                                    // example "1_B1_7_u3_12_r5_1" for floor 12 and room r5.
                                    cRoomEntity._id = cUnitEntity.status + "_" + buildingEntity.checkBatchId + "_" + buildingEntity.buildingId + "_" + cUnitEntity.buildUnitID + "_" + cFloorEntity.floor + "_" + cRoomEntity.id + "_" + buildingEntity.type;
                                    cRoomEntityList.add(cRoomEntity);
                                }
                                CheckRoomDao roomDao = new CheckRoomDao();
                                roomDao.insertOrUpdateList(cRoomEntityList);
                            }
                        }
                        CheckFloorDao floorDao = new CheckFloorDao();
                        floorDao.insertOrUpdateList(cFloorEntityList);
                    }
                }

                CheckUnitDao cUnitDao = new CheckUnitDao();
                cUnitDao.insertOrUpdateList(cUnitEntityList);
            }
        };
        new Thread() {
            public void run() {
                Message msg = new Message();
                try {
                    // This request passes only batch and check building id, without the type.
                    NetResult cUnitRequestResult = new NetController(getApplicationContext()).getCheckRoomByBuilding(buildingEntity.checkBatchId, buildingEntity.id);
                    if (cUnitRequestResult.status == ConstantUtil.STATUS_SUCCESS) {
                        msg.what = cUnitRequestResult.status;
                        msg.obj = cUnitRequestResult;
                    } else {
                        msg.what = 0;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                handler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * Third stage, paged by current starting at 1. Each page of rooms, with their problems,
     * records, models and possession orders, is stored, and then the next page is requested. After
     * the last page the image stage starts. Each page uses its own worker thread and handler.
     */
    public void getCheckProblemByBuilding(final int notificationId, final CheckBuildingEntity buildingEntity, final int current) {
        final Handler handler = new Handler() {
            /**
             * @see Handler#handleMessage(android.os.Message)
             */
            @Override
            public void handleMessage(Message msg) {
                NetResult netResult = new NetResult();
                switch (msg.what) {
                    case 2:
                        CheckRoomListEntity entity = (CheckRoomListEntity) ((NetResult) msg.obj).data;

                        // Only page 1 clears the problem-related tables, so later pages add to
                        // what earlier pages stored.
                        if (current == 1) {
                            dealDelete(buildingEntity);
                        }
                        // An empty page 1 ends the whole job as done, and the image stage is
                        // skipped. An empty later page ends paging like the last page.
                        if (entity.rows.size() != 0) {
                            insertToDb(buildingEntity, entity.rows);
                            // On the last page, the server's time is saved under
                            // checkBatchId_buildingId and the image stage begins. No stop check is
                            // made on this path.
                            if (!hasNextPage(entity.total, current)) {
                                CheckRoomUpdateTimeUtil.setCheckProblemByBuilding_Time(CheckRoomProjectInsertDbServiceV4.this.getApplicationContext(), buildingEntity.checkBatchId + "_"
                                        + buildingEntity.buildingId, entity.time);
                                getCheckProblemImgByBuilding(notificationId, buildingEntity);
                            } else {
                                // Between pages, a stop request ends the job before the next page
                                // is requested.
                                if (dealmStopServiceFlag(notificationId, buildingEntity)) {
                                    return;
                                }
                                // The next page is requested before this page's progress is
                                // written; its reply arrives through a new handler.
                                getCheckProblemByBuilding(notificationId, buildingEntity, current + 1);
                                // Percent of rows fetched so far is current × 20 × 100 / total.
                                // For example, page 1 of total "45" gives 2000 / 45 ≈ 44.4.
                                float process = (Float.valueOf(current) * Float.valueOf("20") * 100) / Float.valueOf(entity.total);
                                String processInfo = String.format(getResources().getString(R.string.downloading_size_hint),
                                        TextUtil.Decimal(String.valueOf(process)));
                                // The progress text is stored with the downloading state, so it is
                                // readable from the building row as well as announced by the
                                // broadcast.
                                updateBookZipState(buildingEntity, "book.zip.state.download.ing", processInfo);
                                sendDownloadedProgressBroadcast(buildingEntity._id, buildingEntity.type, false);
                            }
                        } else if (current > 1) {
                            CheckRoomUpdateTimeUtil.setCheckProblemByBuilding_Time(CheckRoomProjectInsertDbServiceV4.this.getApplicationContext(), buildingEntity.checkBatchId + "_"
                                    + buildingEntity.buildingId, entity.time);
                            getCheckProblemImgByBuilding(notificationId, buildingEntity);
                        } else {
                            showFinishNotification(notificationId, buildingEntity.checkBatchName,
                                    buildingEntity.buildingName, buildingEntity.type, entity.resultEntity.msg);
                            updateBookZipState(buildingEntity, "book.zip.state.download.done");
                            sendDownloadedProgressBroadcast(buildingEntity._id, buildingEntity.type, true);
                            remove(buildingEntity._id);
                            if (!addDownloadFromWaitingUrls()) {
                                doStop();
                            }
                        }
                        break;

                    case 0:
                        showFinishNotification(notificationId, buildingEntity.checkBatchName,
                                buildingEntity.buildingName, buildingEntity.type,
                                getApplicationContext().getString(R.string.net_error_hint));
                        updateBookZipState(buildingEntity, "book.zip.state.download.fail");
                        sendDownloadedProgressBroadcast(buildingEntity._id, buildingEntity.type, true);
                        remove(buildingEntity._id);
                        if (!addDownloadFromWaitingUrls()) {
                            doStop();
                        }
                        break;
                    default:
                        break;
                }
            }

            private void dealDelete(CheckBuildingEntity buildingEntity) {
                deleteAllByType(buildingEntity);
            }

            // Clears eight tables by buildingId, customer, project and type. They include the
            // image-URL table, so URLs from an earlier run do not reach this run's image stage.
            private void deleteAllByType(CheckBuildingEntity buildingEntity) {
                CheckProblemDetailDao cProblemDao = new CheckProblemDetailDao();
                cProblemDao.deleteAllByType(buildingEntity.checkBatchId, buildingEntity.buildingId, LoginStoreUtil.getCustomerId(getApplicationContext()),
                        LoginStoreUtil.getProjectId(getApplicationContext()), buildingEntity.type);
                CheckProblemNumberDao cProblemNumberDao = new CheckProblemNumberDao();
                cProblemNumberDao.deleteAllByType(buildingEntity.checkBatchId, buildingEntity.buildingId, LoginStoreUtil.getCustomerId(getApplicationContext()),
                        LoginStoreUtil.getProjectId(getApplicationContext()), buildingEntity.type);
                CheckProblemRecordDao cProblemRecordDao = new CheckProblemRecordDao();
                cProblemRecordDao.deleteAllByType(buildingEntity.checkBatchId, buildingEntity.buildingId, LoginStoreUtil.getCustomerId(getApplicationContext()),
                        LoginStoreUtil.getProjectId(getApplicationContext()), buildingEntity.type);
                CheckRoomModelDao cRoomModelDao = new CheckRoomModelDao();
                cRoomModelDao.deleteAllByType(buildingEntity.checkBatchId, buildingEntity.buildingId, LoginStoreUtil.getCustomerId(getApplicationContext()),
                        LoginStoreUtil.getProjectId(getApplicationContext()), buildingEntity.type);
                RoomModelImageDao roomModelImageDao = new RoomModelImageDao();
                roomModelImageDao.deleteAllByType(buildingEntity.checkBatchId, buildingEntity.buildingId, LoginStoreUtil.getCustomerId(getApplicationContext()),
                        LoginStoreUtil.getProjectId(getApplicationContext()), buildingEntity.type);
                CheckPartDao checkPartDao = new CheckPartDao();
                checkPartDao.deleteAllByType(buildingEntity.checkBatchId, buildingEntity.buildingId, LoginStoreUtil.getCustomerId(getApplicationContext()),
                        LoginStoreUtil.getProjectId(getApplicationContext()), buildingEntity.type);
                PossessionOrderDao possessionOrderDao = new PossessionOrderDao();
                possessionOrderDao.deleteAllByType(buildingEntity.checkBatchId, buildingEntity.buildingId, LoginStoreUtil.getCustomerId(getApplicationContext()),
                        LoginStoreUtil.getProjectId(getApplicationContext()), buildingEntity.type);
                CheckRoomImgByBuildingDao checkRoomImgByBuildingDao = new CheckRoomImgByBuildingDao();
                checkRoomImgByBuildingDao.deleteAllByType(buildingEntity.checkBatchId, buildingEntity.buildingId, LoginStoreUtil.getCustomerId(getApplicationContext()),
                        LoginStoreUtil.getProjectId(getApplicationContext()), buildingEntity.type);
            }

            // For each room, stamps and keys it and stores its problem details with their records
            // and numbers. It collects every image URL it meets into the image table and stores a
            // room model and any possession order. All rooms of the page are written together at
            // the end.
            private void insertToDb(CheckBuildingEntity buildingEntity, ArrayList<CheckRoomEntity> rows) {
                ArrayList<CheckRoomEntity> cRoomEntityList = new ArrayList<CheckRoomEntity>();
                for (CheckRoomEntity cRoomEntity : rows) {
                    cRoomEntity.ecId = LoginStoreUtil.getEcId(getApplicationContext());
                    cRoomEntity.userId = LoginStoreUtil.getCustomerId(getApplicationContext());
                    cRoomEntity.projectId = LoginStoreUtil.getProjectId(getApplicationContext());
                    cRoomEntity.checkBatchID = buildingEntity.checkBatchId;
                    cRoomEntity.checkBuildingId = buildingEntity.id;
                    cRoomEntity.buildingId = buildingEntity.buildingId;
                    cRoomEntity.type = buildingEntity.type;
                    // The room key has the same format as the layout stage's room key, with
                    // status, unit and floor taken from this row. When those values agree, a
                    // problem page overwrites the room row stored by getCheckRoomByBuilding.
                    cRoomEntity._id = cRoomEntity.status + "_" + buildingEntity.checkBatchId + "_" + buildingEntity.buildingId
                            + "_" + cRoomEntity.buildUnitID + "_" + cRoomEntity.floor + "_" + cRoomEntity.id + "_" + buildingEntity.type;
                    cRoomEntityList.add(cRoomEntity);

                    if (cRoomEntity.checkRoomDetail.size() > 0) {
                        for (CheckProblemDetailEntity cProblemEntity : cRoomEntity.checkRoomDetail) {
                            cProblemEntity.ecId = LoginStoreUtil.getEcId(getApplicationContext());
                            cProblemEntity.userId = LoginStoreUtil.getCustomerId(getApplicationContext());
                            cProblemEntity.projectId = LoginStoreUtil.getProjectId(getApplicationContext());
                            cProblemEntity.checkBatchID = buildingEntity.checkBatchId;
                            cProblemEntity.checkBuildingId = buildingEntity.id;
                            cProblemEntity.buildingId = buildingEntity.buildingId;
                            cProblemEntity.roomId = cRoomEntity.id;
                            cProblemEntity.type = buildingEntity.type;
                            // The detail key joins batch, building, room, problem id and type, for
                            // example "B1_7_r5_d8_1".
                            cProblemEntity._id = cProblemEntity.checkBatchID + "_" + cProblemEntity.buildingId + "_" + cProblemEntity.roomId
                                    + "_" + cProblemEntity.id + "_" + cProblemEntity.type;
                            // URLs from the detail, from each of its records and from each of its
                            // numbers all go into the image table for the later download pass.
                            addRoomImgByBuilding(cProblemEntity.getImgUrlList(), buildingEntity.checkBatchId, buildingEntity.buildingId, buildingEntity.type,
                                    LoginStoreUtil.getEcId(getApplicationContext()), LoginStoreUtil.getCustomerId(getApplicationContext()),
                                    LoginStoreUtil.getProjectId(getApplicationContext()));
                            if (cProblemEntity.checkProblemRecordList.size() > 0) {
                                for (int i = 0; i < cProblemEntity.checkProblemRecordList.size(); i++) {
                                    CheckProblemRecordEntity recordEntity = cProblemEntity.checkProblemRecordList.get(i);
                                    recordEntity.ecId = LoginStoreUtil.getEcId(getApplicationContext());
                                    recordEntity.userId = LoginStoreUtil.getCustomerId(getApplicationContext());
                                    recordEntity.projectId = LoginStoreUtil.getProjectId(getApplicationContext());
                                    recordEntity.checkProblemId = cProblemEntity.id;
                                    recordEntity.checkBatchID = buildingEntity.checkBatchId;
                                    recordEntity.checkBuildingId = buildingEntity.id;
                                    recordEntity.buildingId = buildingEntity.buildingId;
                                    recordEntity.roomId = cRoomEntity.id;
                                    recordEntity.type = buildingEntity.type;
                                    // Records and numbers point back to their problem through
                                    // checkProblemId, which is also part of their keys.
                                    recordEntity._id = recordEntity.checkBatchID + "_" + recordEntity.buildingId + "_" + recordEntity.roomId + "_"
                                            + recordEntity.checkProblemId + "_" + recordEntity.id + "_" + recordEntity.type;
                                    addRoomImgByBuilding(recordEntity.getImgUrlList(), buildingEntity.checkBatchId, buildingEntity.buildingId, buildingEntity.type,
                                            LoginStoreUtil.getEcId(getApplicationContext()), LoginStoreUtil.getCustomerId(getApplicationContext()),
                                            LoginStoreUtil.getProjectId(getApplicationContext()));
                                }
                                CheckProblemRecordDao problemRecordDao = new CheckProblemRecordDao();
                                problemRecordDao.insertOrUpdateList(cProblemEntity.checkProblemRecordList);
                            }
                            if (cProblemEntity.checkProblemList.size() > 0) {
                                for (int i = 0; i < cProblemEntity.checkProblemList.size(); i++) {
                                    CheckProblemNumberEntity numberEntity = cProblemEntity.checkProblemList.get(i);
                                    numberEntity.ecId = LoginStoreUtil.getEcId(getApplicationContext());
                                    numberEntity.userId = LoginStoreUtil.getCustomerId(getApplicationContext());
                                    numberEntity.projectId = LoginStoreUtil.getProjectId(getApplicationContext());
                                    numberEntity.checkProblemId = cProblemEntity.id;
                                    numberEntity.checkBatchID = buildingEntity.checkBatchId;
                                    numberEntity.checkBuildingId = buildingEntity.id;
                                    numberEntity.buildingId = buildingEntity.buildingId;
                                    numberEntity.roomId = cRoomEntity.id;
                                    numberEntity.type = buildingEntity.type;
                                    numberEntity._id = numberEntity.checkBatchID + "_" + numberEntity.buildingId + "_" + numberEntity.roomId + "_"
                                            + numberEntity.checkProblemId + "_" + numberEntity.id + "_" + numberEntity.type;
                                    addRoomImgByBuilding(numberEntity.getImgUrlList(), buildingEntity.checkBatchId, buildingEntity.buildingId, buildingEntity.type,
                                            LoginStoreUtil.getEcId(getApplicationContext()), LoginStoreUtil.getCustomerId(getApplicationContext()),
                                            LoginStoreUtil.getProjectId(getApplicationContext()));
                                }
                                CheckProblemNumberDao problemNumberDao = new CheckProblemNumberDao();
                                problemNumberDao.insertOrUpdateList(cProblemEntity.checkProblemList);
                            }
                        }
                        // Details are written once per room, after their records and numbers.
                        CheckProblemDetailDao problemDao = new CheckProblemDetailDao();
                        problemDao.insertOrUpdateList(cRoomEntity.checkRoomDetail);
                    }

                    // The server's model is kept only when it has a status. A missing model, or
                    // one with a blank status, is replaced by a new one whose status is "0" when
                    // the room status is "1" and blank otherwise. One of the three branches always
                    // matches, so modelEntity is set for the steps below.
                    CheckRoomModelEntity modelEntity = null;
                    if (cRoomEntity.roomModelDetail != null && !TextUtil.isNull(cRoomEntity.roomModelDetail.status)) {
                        modelEntity = cRoomEntity.roomModelDetail;
                    } else if (cRoomEntity.roomModelDetail == null) {
                        modelEntity = new CheckRoomModelEntity();
                        if (cRoomEntity.status.equals("1")) {
                            modelEntity.status = "0";
                        } else {
                            modelEntity.status = "";
                        }
                    } else if (cRoomEntity.roomModelDetail != null && TextUtil.isNull(cRoomEntity.roomModelDetail.status)) {
                        modelEntity = new CheckRoomModelEntity();
                        if (cRoomEntity.status.equals("1")) {
                            modelEntity.status = "0";
                        } else {
                            modelEntity.status = "";
                        }
                    }
                    /**
                     * 交付储存模型的状态
                     */
                    if (cRoomEntity.possessionOrder != null) {
                        // The order's deliveryStatus is copied to both the model and the room row
                        // before either is written.
                        modelEntity.isPos = cRoomEntity.possessionOrder.deliveryStatus;
                        cRoomEntity.isPos = cRoomEntity.possessionOrder.deliveryStatus;
                        // Status "2" also has CheckFloorAndUnitUtil add floor and unit entities
                        // for this room.
                        if (cRoomEntity.isPos.equals("2")) {
                            CheckFloorAndUnitUtil util = new CheckFloorAndUnitUtil();
                            util.addFloorEntityForIsPos2(cRoomEntity);
                            util.addUnitEntityForIsPos2(cRoomEntity);
                        }
                    }

                    modelEntity.ecId = LoginStoreUtil.getEcId(getApplicationContext());
                    modelEntity.userId = LoginStoreUtil.getCustomerId(getApplicationContext());
                    modelEntity.projectId = LoginStoreUtil.getProjectId(getApplicationContext());
                    modelEntity.checkBatchID = buildingEntity.checkBatchId;
                    modelEntity.checkBuildingId = buildingEntity.id;
                    modelEntity.buildingId = buildingEntity.buildingId;
                    modelEntity.roomId = cRoomEntity.id;
                    modelEntity.type = buildingEntity.type;
                    // The model key is batch, building and room, then an empty segment, then type,
                    // for example "B1_7_r5__1". This gives one model per room and type.
                    modelEntity._id = modelEntity.checkBatchID + "_" + modelEntity.buildingId + "_" + modelEntity.roomId + "_" + "_" + modelEntity.type;
                    if (modelEntity.roomModelImage.size() > 0) {
                        for (int i = 0; i < modelEntity.roomModelImage.size(); i++) {
                            RoomModelImageEntity imageEntity = modelEntity.roomModelImage.get(i);
                            imageEntity.ecId = LoginStoreUtil.getEcId(getApplicationContext());
                            imageEntity.userId = LoginStoreUtil.getCustomerId(getApplicationContext());
                            imageEntity.projectId = LoginStoreUtil.getProjectId(getApplicationContext());
                            imageEntity.checkBatchID = buildingEntity.checkBatchId;
                            imageEntity.checkBuildingId = buildingEntity.id;
                            imageEntity.buildingId = buildingEntity.buildingId;
                            imageEntity.roomId = cRoomEntity.id;
                            imageEntity.type = buildingEntity.type;
                            // The index is the current time in milliseconds, so images stamped in
                            // the same millisecond share a value.
                            imageEntity._index = System.currentTimeMillis();
                            // The image key joins batch, building, room, image id and type.
                            imageEntity._id = imageEntity.checkBatchID + "_" + imageEntity.buildingId + "_" + imageEntity.roomId + "_" + imageEntity.id + "_" + imageEntity.type;
                            if (imageEntity.roomPartList.size() > 0) {
                                for (CheckPartEntity partEntity : imageEntity.roomPartList) {
                                    partEntity.ecId = LoginStoreUtil.getEcId(getApplicationContext());
                                    partEntity.userId = LoginStoreUtil.getCustomerId(getApplicationContext());
                                    partEntity.projectId = LoginStoreUtil.getProjectId(getApplicationContext());
                                    partEntity.checkBatchID = buildingEntity.checkBatchId;
                                    partEntity.checkBuildingId = buildingEntity.id;
                                    partEntity.buildingId = buildingEntity.buildingId;
                                    partEntity.roomId = cRoomEntity.id;
                                    partEntity.roomModelImageID = imageEntity.id;
                                    partEntity.type = buildingEntity.type;
                                    // The part key joins batch, building, room, image, check part,
                                    // part id and type. Parts are written per image, before the
                                    // image list itself.
                                    partEntity._id = partEntity.checkBatchID + "_" + partEntity.buildingId + "_" + partEntity.roomId + "_"
                                            + partEntity.roomModelImageID + "_" + partEntity.checkPartID + "_" + partEntity.id + "_" + partEntity.type;
                                }
                                CheckPartDao checkParDao = new CheckPartDao();
                                checkParDao.insertOrUpdateList(imageEntity.roomPartList);
                            }
                        }
                        RoomModelImageDao checkRoomModelDao = new RoomModelImageDao();
                        checkRoomModelDao.insertOrUpdateList(modelEntity.roomModelImage);
                    }
                    // The model row is written for every room, whether it came from the server or
                    // was built above.
                    CheckRoomModelDao checkRoomModelDao = new CheckRoomModelDao();
                    checkRoomModelDao.insertOrUpdate(modelEntity);

                    /**
                     * 交付工单和图片
                     */
                    if (cRoomEntity.possessionOrder != null) {
                        // The order is keyed like the model, for example "B1_7_r5__1", but stored
                        // in its own table. Its single imgUrl joins the image list, where a blank
                        // URL is skipped.
                        PossessionOrderEntity pose = cRoomEntity.possessionOrder;
                        pose.ecId = LoginStoreUtil.getEcId(getApplicationContext());
                        pose.userId = LoginStoreUtil.getCustomerId(getApplicationContext());
                        pose.projectId = LoginStoreUtil.getProjectId(getApplicationContext());
                        pose.checkBatchID = buildingEntity.checkBatchId;
                        pose.checkBuildingId = buildingEntity.id;
                        pose.buildingId = buildingEntity.buildingId;
                        pose.roomID = cRoomEntity.id;
                        pose.type = buildingEntity.type;
                        pose._id = pose.checkBatchID + "_" + pose.buildingId + "_" + pose.roomID + "_" + "_" + pose.type;

                        ArrayList<CheckImgUrlEntity> imgUrlEntities = new ArrayList<CheckImgUrlEntity>();
                        CheckImgUrlEntity imgUrlEntity = new CheckImgUrlEntity();
                        imgUrlEntity.url = pose.imgUrl;
                        imgUrlEntities.add(imgUrlEntity);
                        addRoomImgByBuilding(imgUrlEntities, buildingEntity.checkBatchId, buildingEntity.buildingId, buildingEntity.type,
                                LoginStoreUtil.getEcId(getApplicationContext()), LoginStoreUtil.getCustomerId(getApplicationContext()),
                                LoginStoreUtil.getProjectId(getApplicationContext()));

                        PossessionOrderDao possessionOrderDao = new PossessionOrderDao();
                        possessionOrderDao.insertOrUpdate(pose);
                    }
                }
                // All rooms of the page are written last, after their children.
                CheckRoomDao roomDao = new CheckRoomDao();
                roomDao.insertOrUpdateList(cRoomEntityList);
            }
        };
        new Thread() {
            public void run() {
                Message msg = new Message();
                try {
                    // The page number is sent to the server, and pages are requested one at a
                    // time.
                    NetResult cUnitRequestResult = new NetController(getApplicationContext()).getCheckProblemByBuilding(buildingEntity.checkBatchId, buildingEntity.id,
                            buildingEntity.type, current);
                    if (cUnitRequestResult.status == ConstantUtil.STATUS_SUCCESS) {
                        msg.what = cUnitRequestResult.status;
                        msg.obj = cUnitRequestResult;
                    } else {
                        msg.what = 0;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                handler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * Starts at most one waiting job, the oldest, when a slot is free. Returns true if it started
     * one, which tells the caller to leave its counter unit to that job instead of calling doStop.
     * Returns false when no slot is free or nothing is waiting.
     */
    private boolean addDownloadFromWaitingUrls() {
        if (mDownloadingUrls.size() < mCanDownloadingCount && mWaitingUrls.size() > 0) {
            Iterator<CheckBuildingEntity> iterator = mWaitingUrls.iterator();
            if (iterator.hasNext()) {
                CheckBuildingEntity bookInfoItem = iterator.next();
                iterator.remove();
                initWindow(bookInfoItem);
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Builds an ongoing notification titled with the start hint. Its text is batch:building
     * followed by a footer chosen by type "1" or "2", or by nothing for other types. type must be
     * non-null because equals is called on it.
     */
    private Notification createLoadingNotification(String checkBatchName,
                                                   String buildingName, String type) {
        String titie = getApplicationContext().getString(R.string.deal_cache_start_hint);
        String text = "";
        if (type.equals("1")) {
            text = getApplicationContext().getString(R.string.check_download_type_1_footer_hint);
        } else if (type.equals("2")) {
            text = getApplicationContext().getString(R.string.check_download_type_2_footer_hint);
        }
        // The content intent wraps an empty Intent with flags 0.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                new Intent(), 0);

        Notification.Builder builder = NotificationUtil.downloadBuilder(this)
                .setContentTitle(titie)
                .setContentText(checkBatchName + ":" + buildingName + text)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setOngoing(true).setContentIntent(pendingIntent);
        // Jelly Bean and later use build(); earlier versions fall back to getNotification().
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            return builder.build();
        }
        return builder.getNotification();
    }

    /**
     * Builds the finish notification. Its title is batch:building plus the type footer, its body
     * is the status text, and it clears when tapped.
     */
    private Notification createFinishNotification(String checkBatchName, String buildingName,
                                                  String type, String status) {
        String text = "";
        if (type.equals("1")) {
            text = getApplicationContext().getString(R.string.check_download_type_1_footer_hint);
        } else if (type.equals("2")) {
            text = getApplicationContext().getString(R.string.check_download_type_2_footer_hint);
        }
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                new Intent(), 0);
        Notification.Builder builder = NotificationUtil.downloadBuilder(this)
                .setContentTitle(checkBatchName + ":" + buildingName + text).setContentText(status)
                .setSmallIcon(android.R.drawable.stat_sys_download).setAutoCancel(true)
                .setContentIntent(pendingIntent);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

            return builder.build();
        }
        return builder.getNotification();
    }

    // 在通知栏显示下载信息
    private int showLoadingNotification(String checkBatchName, String buildingName, String type) {
        // Each job gets a fresh id from NotificationUtil. The id is recorded in
        // myOngoingNotifications so that cmd 36 can cancel it.
        int notificationId = NotificationUtil.getInstance().getBookDownloadingId();
        Notification notification = createLoadingNotification(checkBatchName, buildingName, type);
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        myOngoingNotifications.add(notificationId);
        manager.notify(notificationId, notification);
        return notificationId;
    }

    /**
     * Replaces the loading notification under the same id: cancel it, drop it from the ongoing
     * set, then post the finish version. After that, cmd 36 no longer cancels it.
     */
    private void showFinishNotification(int notificationId, String checkBatchName, String buildingName, String type, String status) {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        manager.cancel(notificationId);
        myOngoingNotifications.remove(notificationId);
        manager.notify(notificationId, createFinishNotification(checkBatchName, buildingName, type, status));
    }

    /**
     * Downloads rows one at a time by recursion. Each callback counts its result, records failures
     * on the entity, writes progress and calls this method with current + 1. Once current passes
     * the end, a run with no failures finishes the job, a first run with failures retries once
     * over the failed list, and any other case finishes the job anyway with the last counts as
     * progress text.
     */
    private void startDownloads(int notificationId, final CheckBuildingEntity baseEntity, final List<CheckRoomImgByBuildingEntity> rows, final int current,
                                final int iSuccessCount, final int iFailedCount, final String processInfo, final boolean bRetry) {
        if (current >= rows.size()) {
            if (showToast) {
                Toast.makeText(getApplicationContext(), "current >= rows.size()",
                        Toast.LENGTH_SHORT).show();
            }
            if (showToast) {
                Toast.makeText(getApplicationContext(), "firstDown = " + baseEntity.bFirstDownloadImg,
                        Toast.LENGTH_SHORT).show();
            }
            // Example: 10 images with 3 failures leave 3 entries in getmFirstFailedUrls. If
            // bFirstDownloadImg is true, the flag is cleared and those 3 are tried again from
            // index 0 with fresh counts.
            if (baseEntity.getmFirstFailedUrls().size() == 0) {
                if (showToast) {
                    Toast.makeText(getApplicationContext(), "mFirstFailedUrls.size() == 0",
                            Toast.LENGTH_SHORT).show();
                }
                toastDownloadFinish(notificationId, baseEntity, processInfo);
            } else if (baseEntity.getmFirstFailedUrls().size() > 0 && baseEntity.bFirstDownloadImg) {
                // Cleared before the retry so that the retry pass cannot start another one.
                baseEntity.bFirstDownloadImg = false;
                if (showToast) {
                    Toast.makeText(getApplicationContext(), "mFirstFailedUrls.size() > 0 && ",
                            Toast.LENGTH_SHORT).show();
                }
                // The retry pass walks the failed list itself. Failed entries are already in the
                // list and are not added again, so its size stays fixed while it is walked.
                // Successful entries stay in it too, so the end of the retry always reaches the
                // final branch.
                startDownloads(notificationId, baseEntity, baseEntity.getmFirstFailedUrls(),
                        0, 0, 0, "", true);
            } else {
                if (showToast) {
                    Toast.makeText(getApplicationContext(), "else ",
                            Toast.LENGTH_SHORT).show();
                }
                toastDownloadFinish(notificationId, baseEntity, processInfo);
            }
        } else {
            AsyncImageLoader imageLoader = new AsyncImageLoader();
            // Only the current row's URL is loaded. loadNext receives the result and drives the
            // next step.
            imageLoader.loadImageUrl(rows.get(current).url, getApplicationContext(),
                    new AsyncImageLoader.ImageUrlCallback() {

                        @Override
                        public void loadNext(boolean bSuccess) {
                            // A stop request is checked after each image, so a long download pass
                            // can end between images.
                            if (dealmStopServiceFlag(notificationId, baseEntity)) {
                                return;
                            }
                            if (showToast) {
                                Toast.makeText(getApplicationContext(), "bSuccess" + bSuccess,
                                        Toast.LENGTH_SHORT).show();
                            }
                            int successCount = iSuccessCount;
                            int failedCount = iFailedCount;
                            if (bSuccess) {
                                ++successCount;
                            } else {
                                ++failedCount;
                                //第二次去下载第一次失败的list，第二次也失败了就不要加进来了
                                if (!baseEntity.getmFirstFailedUrls().contains(rows.get(current)))
                                    baseEntity.getmFirstFailedUrls().add(rows.get(current));
                            }
                            // The progress text uses the retry format on the second pass. For
                            // example, after the 4th of 10 images with 3 successes, it is filled
                            // with "3", "1" and "10".
                            String processInfo = String.format(bRetry ? getResources().getString(R.string.img_retry_downloading_size_hint)
                                            : getResources().getString(R.string.img_downloading_size_hint),
                                    String.valueOf(successCount), String.valueOf(failedCount), String.valueOf(rows.size()));
                            if (showToast) {
                                Toast.makeText(getApplicationContext(), processInfo + bSuccess,
                                        Toast.LENGTH_SHORT).show();
                            }
                            updateBookZipState(baseEntity, "book.zip.state.download.ing", processInfo);
                            sendDownloadedProgressBroadcast(baseEntity._id, baseEntity.type, false);
                            startDownloads(notificationId, baseEntity, rows, current + 1,
                                    successCount, failedCount, processInfo, bRetry);
                        }
                    });
        }

    }

    /**
     * Fourth stage. It reads the image list stored by the problem pages through
     * getCheckProblemImgByBuildingLocal and hands it to startDownloads. An empty list finishes the
     * job at once.
     */
    private void getCheckProblemImgByBuilding(final int notificationId, final CheckBuildingEntity baseEntity) {
        final Handler handler = new Handler() {
            /**
             * @see Handler#handleMessage(android.os.Message)
             */
            @Override
            public void handleMessage(Message msg) {
                NetResult netResult = new NetResult();
                switch (msg.what) {
                    case 2:
                        // The NetResult data is cast to a list of image rows, and startDownloads
                        // walks this same list object.
                        ArrayList<CheckRoomImgByBuildingEntity> entityList = (ArrayList<CheckRoomImgByBuildingEntity>) ((NetResult) msg.obj).data;

                        if (entityList.size() != 0) {
                            if (showToast) {
                                Toast.makeText(getApplicationContext(), "entity.rows.size() != 0",
                                        Toast.LENGTH_SHORT).show();
                            }
                            // The image pass starts at index 0 with zero counts and the first-pass
                            // format.
                            startDownloads(notificationId, baseEntity, entityList, 0,
                                    0, 0, "", false);

                        } else {
                            if (showToast) {
                                Toast.makeText(getApplicationContext(), "entity.rows.size() == 0",
                                        Toast.LENGTH_SHORT).show();
                            }
                            toastDownloadFinish(notificationId, baseEntity, "");
                        }
                        break;

                    case 0:
                        if (showToast) {
                            Toast.makeText(getApplicationContext(), "STATUS_FAILD",
                                    Toast.LENGTH_SHORT).show();
                        }
                        showFinishNotification(notificationId, baseEntity.checkBatchName,
                                baseEntity.buildingName, baseEntity.type,
                                getApplicationContext().getString(R.string.net_error_hint));
                        // A failed image-list read ends the job as failed, like the request
                        // failures of earlier stages.
                        updateBookZipState(baseEntity, "book.zip.state.download.fail");
                        sendDownloadedProgressBroadcast(baseEntity._id, baseEntity.type, true);
                        remove(baseEntity._id);
                        if (!addDownloadFromWaitingUrls()) {
                            doStop();
                        }

                        break;
                    default:
                        break;
                }

            }
        };
        new Thread() {
            public void run() {
                Message msg = new Message();
                try {
                    // Uses the ids stamped on the entity earlier by updateBookZipState, not fresh
                    // login values.
                    NetResult cUnitRequestResult = new NetController(getApplicationContext()).getCheckProblemImgByBuildingLocal(baseEntity.checkBatchId, baseEntity.buildingId
                            , baseEntity.type, baseEntity.ecId, baseEntity.userId, baseEntity.projectId);
                    if (cUnitRequestResult.status == ConstantUtil.STATUS_SUCCESS) {
                        msg.what = cUnitRequestResult.status;
                        msg.obj = cUnitRequestResult;
                    } else {
                        msg.what = 0;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                handler.sendMessage(msg);
            }
        }.start();

    }

    /**
     * Common done ending for the image stage. It posts the finish hint and stores done with the
     * given progress text, either the last counts or empty. It then broadcasts and frees the slot
     * for a waiting job, or lowers the counter if none is waiting.
     */
    private void toastDownloadFinish(int notificationId, final CheckBuildingEntity baseEntity, String processInfo) {
        showFinishNotification(notificationId, baseEntity.checkBatchName,
                baseEntity.buildingName, baseEntity.type,
                getApplicationContext().getString(R.string.deal_cache_finish_hint));
        updateBookZipState(baseEntity, "book.zip.state.download.done", processInfo);
        sendDownloadedProgressBroadcast(baseEntity._id, baseEntity.type, true);
        remove(baseEntity._id);
        if (!addDownloadFromWaitingUrls()) {
            doStop();
        }
    }

    /**
     * Writes each non-blank URL as an image row for the batch, building and type. A null list
     * writes nothing.
     */
    private void addRoomImgByBuilding(ArrayList<CheckImgUrlEntity> entityList, String checkBatchID, String buildingId, String type
            , String ecId, String userId, String projectId) {
        CheckRoomImgByBuildingDao checkImgByBuildingDao = new CheckRoomImgByBuildingDao();
        // One entity object is reused for every URL, with only url changed before each
        // insertOrUpdate. No _id is set here, so the row key is left to the DAO.
        CheckRoomImgByBuildingEntity checkImgByBuildingEntity = new CheckRoomImgByBuildingEntity();

        if (entityList != null) {
            for (CheckImgUrlEntity entity : entityList) {
                if (!TextUtil.isNull(entity.url)) {
                    checkImgByBuildingEntity.checkBatchID = checkBatchID;
                    checkImgByBuildingEntity.buildingId = buildingId;
                    checkImgByBuildingEntity.type = type;
                    checkImgByBuildingEntity.ecId = ecId;
                    checkImgByBuildingEntity.userId = userId;
                    checkImgByBuildingEntity.projectId = projectId;
                    checkImgByBuildingEntity.url = entity.url;
                    checkImgByBuildingDao.insertOrUpdate(checkImgByBuildingEntity);
                }
            }
        }
    }

}
