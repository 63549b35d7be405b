/*
 * Downloads the pending maintenance records for the current customer and project page by page and
 * stores them in four local tables, while one ProjectTypeDao record holds the download state that
 * other screens read. Each start bumps a counter and, unless a download is already marked in
 * progress, marks the record as downloading, posts an ongoing notification and fetches page one on
 * a worker thread. Each page is written to the database, and the next page is requested on a fresh
 * thread until the total is reached, the result is empty, a request fails or the volatile stop
 * flag is raised. Each way the worker ends a download updates the state record, replaces the
 * notification and decrements the counter, and the service stops itself when the counter reaches
 * zero.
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
import android.os.Looper;
import android.os.Message;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.ctr.NetController;
import com.dornemex.re.housekeeper.db.EquHitchTypeDao;
import com.dornemex.re.housekeeper.db.MaintenanceEquipmentDao;
import com.dornemex.re.housekeeper.db.MaintenanceEquipmentTypeDao;
import com.dornemex.re.housekeeper.db.MaintenanceProjectDao;
import com.dornemex.re.housekeeper.db.ProjectTypeDao;
import com.dornemex.re.housekeeper.improve.todo.bean.TaskType;
import com.dornemex.re.housekeeper.model.InspectionEquipmentTypeListEntity;
import com.dornemex.re.housekeeper.model.MaintenanceEquipmentListEntity;
import com.dornemex.re.housekeeper.model.MaintenanceEquipmentTypeListEntity;
import com.dornemex.re.housekeeper.model.MaintenanceProjectEntity;
import com.dornemex.re.housekeeper.model.ProjectTypeEntity;
import com.dornemex.re.housekeeper.ui.PendingDealActivity;
import com.dornemex.re.housekeeper.utils.CalendarTools;
import com.dornemex.re.housekeeper.utils.ConstantUtil;
import com.dornemex.re.housekeeper.utils.LogUtils;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.dornemex.re.housekeeper.utils.NetResult;
import com.dornemex.re.housekeeper.utils.NotificationUtil;
import com.dornemex.re.housekeeper.utils.TextUtil;
import com.dornemex.re.housekeeper.utils.UploadSubmitBarUtil;

import java.util.HashSet;
import java.util.Set;

/**
 * A started service, not a bound one: onBind returns null and work arrives through onStart, whose
 * intent must carry a serializable ProjectTypeEntity under "ProjectTypeEntity" and may carry
 * "from_url" and "bOnServiceTerminate".
 */
public class MaintenanceThreeInOneInsertDbService extends Service {
    /**
     * Created in onCreate and registered for CommandReceiver.CMD from onStart through
     * registerStopReceiver.
     */
    CommandReceiver cmdReceiver;
    /**
     * flag to stop the service
     */
    volatile boolean mStopServiceFlag;
    /**
     * Handler code that ends the download as done, apart from 0, which the handler treats as an
     * error.
     */
    private static final int MSG_TOAST_EMPTY = 1001;
    /**
     * Number of starts not yet released; it is changed only inside the synchronized doStart and
     * doStop.
     */
    private volatile int myServiceCounter;
    /**
     * Id of notification
     */
    private final int mNotificationId = 1009;
    /**
     * all active notification ids
     */
    private Set<Integer> myOngoingNotifications = new HashSet<Integer>();

    private boolean showToast = false;
    /**
     * 任务来源链接
     */
    private String mFromUrl;

    /**
     * Called once per onStart, so every path through that start must later reach doStop, or the
     * counter never returns to zero and stopSelf is never called.
     */
    private synchronized void doStart() {
        ++myServiceCounter;
    }

    private synchronized void doStop() {
        // stopSelf() without a start id stops the service whatever other starts are pending, so it
        // runs only when the last outstanding start has released its count.
        if (--myServiceCounter == 0) {
            stopSelf();
        }
    }

    /**
     * 注册停止service的广播接收器
     */
    private BroadcastReceiver mStopServiceReceiver;

    @Override
    public void onCreate() {

        // Created before any start so that registerStopReceiver can register it from onStart.
        cmdReceiver = new CommandReceiver();
        mStopServiceFlag = false;
        super.onCreate();
        mStopServiceReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // The worker thread reads this flag between pages, which is why the field is
                // volatile.
                mStopServiceFlag = true;
                stopSelf();
            }

        };
        // A broadcast that ends every task service at once; this stops the service regardless of
        // the counter, and the raised stop flag ends the running download at its next check.
        registerAppReceiver(mStopServiceReceiver, new IntentFilter("action_shutdown_task_all"));
    }

    /**
     * From Android 13 (TIRAMISU) a receiver must declare whether other apps may reach it; here it
     * is registered as not exported, and older versions use the plain overload.
     */
    private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {

        // Unregistering a receiver that is not registered throws IllegalArgumentException, which
        // is caught and logged here.
        try {
            unregisterReceiver(cmdReceiver);
            unregisterReceiver(mStopServiceReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();

        LogUtils.d("维保下载onDestroy");

        // Announces the end of this service under the link from the most recent start, tagged with
        // the maintenance download task type.
        UploadSubmitBarUtil.sendFinishBroadcast(this, mFromUrl, TaskType.MAINTENANCE_DOWNLOAD);

    }

    private void registerStopReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(CommandReceiver.CMD);
        registerAppReceiver(cmdReceiver, filter);
    }

    private class CommandReceiver extends BroadcastReceiver {
        public static final String CMD = "cmd.stop.service";

        @Override
        public void onReceive(Context context, Intent i) {
            // Acts only on an int extra "cmd" equal to 36; any other value, or a missing extra
            // read as -1, is ignored.
            if (i.getIntExtra("cmd", -1) == 36) {
                // If the stored record still says downloading, it is reset to failed, so that a
                // later start is not dropped as a duplicate.
                if (filterDownloading()) {
                    initDownload();
                }

                // The worker checks this flag only before requesting a further page, so a page
                // already in flight is still stored.
                mStopServiceFlag = true;
                ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(
                        MaintenanceThreeInOneInsertDbService.this.mNotificationId);
            }
        }
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        LogUtils.e("维保启动");
        // The link is read before the null check because onDestroy also uses mFromUrl; a null
        // intent keeps the previous value.
        if (intent != null) {
            mFromUrl = intent.getStringExtra("from_url");
        }

        // Counted before any early return, so each return below must be paired with doStop.
        doStart();
        registerStopReceiver();

        // A null intent carries no entity to download, so the start is undone at once.
        if (intent == null) {
            doStop();
            return;
        }

        boolean bOnServiceTerminate = false;

        bOnServiceTerminate = intent.getBooleanExtra("bOnServiceTerminate", false);

        // Three cases: a download already marked in progress without bOnServiceTerminate drops
        // this start; with that flag, the stale record is reset to failed and a new download
        // begins; with nothing in progress, the download begins directly.
        boolean bNetContentDown = filterDownloading();
        if (bNetContentDown && !bOnServiceTerminate) {
            doStop();
            return;
        } else if (bNetContentDown && bOnServiceTerminate) {


            initDownload();

        }

        // Precondition: the intent must carry this extra, because it is dereferenced without a
        // check.
        ProjectTypeEntity bookShelfElementInsert = (ProjectTypeEntity) intent.getSerializableExtra("ProjectTypeEntity");
        bookShelfElementInsert.processInfo = "";
        // updateBookZipState also rebuilds _id, so the broadcast below must come after it to carry
        // the new id.
        updateBookZipState(getApplicationContext(), bookShelfElementInsert, "book.zip.state.download.ing", "");
        sendDownloadedProgressBroadcast(bookShelfElementInsert._id, true);
        initWindow(bookShelfElementInsert, intent);
    }

    /**
     * Looks up the state record by ecId, customer id, the literal "userName", project id and the
     * download's display name, and reports whether its bookZipState is the downloading value.
     */
    private boolean filterDownloading() {
        ProjectTypeEntity bookShelfElement = new ProjectTypeDao().find(LoginStoreUtil.getEcId(getApplicationContext()),
                LoginStoreUtil.getCustomerId(getApplicationContext()), "userName", LoginStoreUtil.getProjectId(getApplicationContext()), getString(R.string.maintenance_three_in_one_info_hint));
        if (bookShelfElement.bookZipState.equals("book.zip.state.download.ing")) {
            return true;
        }
        return false;
    }

    /**
     * Used when a download marked in progress is abandoned, so that filterDownloading returns
     * false afterwards.
     */
    private void initDownload() {
        ProjectTypeDao bookShelfHelper = new ProjectTypeDao();
        // Sets the found entity to failed and writes it back under its name.
        ProjectTypeEntity bookShelfElement = bookShelfHelper.find(LoginStoreUtil.getEcId(getApplicationContext()),
                LoginStoreUtil.getCustomerId(getApplicationContext()), "userName", LoginStoreUtil.getProjectId(getApplicationContext()), getString(R.string.maintenance_three_in_one_info_hint));
        // 重置为下载失败状态
        bookShelfElement.bookZipState = "book.zip.state.download.fail";
        bookShelfElement.processInfo = "";
        bookShelfElement.name = getString(R.string.maintenance_three_in_one_info_hint);
        bookShelfHelper.insertOrUpdate(bookShelfElement);
    }

    /**
     * Ongoing, so the user cannot swipe it away while pages load; build() exists from API 16
     * (JELLY_BEAN), and older versions fall back to getNotification().
     */
    private Notification createLoadingNotification() {
        String sTitle = getApplicationContext().getString(R.string.maintenance_three_in_one_info_hint);
        String sStartDown = getApplicationContext().getString(R.string.deal_cache_start_hint);
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, new Intent(), 0);

        Notification.Builder notificationBuilder = NotificationUtil.downloadBuilder(this).setContentTitle(sStartDown).setContentText(sTitle).setSmallIcon(android.R.drawable.stat_sys_download).setOngoing(true).setContentIntent(contentIntent);

        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN){
            return notificationBuilder.build();
        }else {
            return notificationBuilder.getNotification();
        }
    }

    /**
     * Unlike the loading notification, this one is not ongoing and cancels itself when tapped;
     * result becomes its content text.
     */
    private Notification createFinishNotification(String result) {
        String sTitle = getApplicationContext().getString(R.string.maintenance_three_in_one_info_hint);
        String sInfo = result;
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, new Intent(), 0);

        Notification.Builder notificationBuilder = NotificationUtil.downloadBuilder(this).setContentTitle(sTitle).setContentText(sInfo).setSmallIcon(android.R.drawable.stat_sys_download).setAutoCancel(true).setContentIntent(contentIntent);

        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN){
            return notificationBuilder.build();
        }else {
            return notificationBuilder.getNotification();
        }
    }

    /**
     * Uses the one fixed id every time, so a second download's loading notification replaces the
     * first, and the finish notification later takes the same slot.
     */
    private int showLoadingNotification() {
        Notification loadingNotification = createLoadingNotification();

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        this.myOngoingNotifications.add(Integer.valueOf(this.mNotificationId));
        notificationManager.notify(this.mNotificationId, loadingNotification);

        return this.mNotificationId;
    }

    private void showFinishNotification(int nId, String result) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancelling before notifying removes the ongoing loading notification, so the finish
        // notification is posted fresh under the same id.
        notificationManager.cancel(nId);
        this.myOngoingNotifications.remove(Integer.valueOf(nId));

        notificationManager.notify(nId, createFinishNotification(result));
    }

    /**
     * Posts the loading notification, then starts at page 1 with today's date as the plan date.
     */
    private void initWindow(final ProjectTypeEntity baseEntity, final Intent intent) {
        final int nId = showLoadingNotification();

        int current = 1;
        String maintenancePlanDate = CalendarTools.getCurrentDate();

        getMaintenanceUntreatedRecord(nId, baseEntity, maintenancePlanDate, current);

    }

    /**
     * Fetches one page on a new thread and, if more pages remain, calls itself for current + 1, so
     * each page gets its own thread and Handler. The handler ends the download on 0 (error) and on
     * MSG_TOAST_EMPTY (finished); the other codes change no state here.
     */
    private void getMaintenanceUntreatedRecord(final int notificationId, final ProjectTypeEntity baseEntity, final String planDate, final int current) {
        // Tied to the main Looper, so later pages, requested from the worker thread, can create it
        // too.
        final Handler handler = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) {
                NetResult netResult = new NetResult();
                MaintenanceEquipmentTypeListEntity maintenanceEquipmentTypeListEntity;

                switch (msg.what) {
                    // Covers any failure, whether a non-success status or an exception in the
                    // worker; it marks the record failed, shows the error and releases this start.
                    case 0: // 网络处理过程中出错
                        showFinishNotification(notificationId, getApplicationContext().getString(R.string.net_error_hint));
                        updateBookZipState(getApplicationContext(), baseEntity, "book.zip.state.download.fail", "");
                        sendDownloadedProgressBroadcast(baseEntity._id, true);
                        doStop();

                        break;
                    case 2: // 获取数据成功
                        netResult = (NetResult) msg.obj;
                        maintenanceEquipmentTypeListEntity = (MaintenanceEquipmentTypeListEntity) netResult.data;
                        break;
                    // Used both for an empty result and for the last page, so both end as done
                    // with empty processInfo.
                    case MSG_TOAST_EMPTY: {
                        toastDownloadFinish(notificationId, baseEntity, "");
                    }
                    break;
                    default:
                        break;
                }
            }

            ;
        };

        Thread thread = new Thread() {
            public void run() {
                Message msg = new Message();
                try {
                    NetController controller = new NetController(getApplicationContext());
                    NetResult netResult = controller.getMaintenanceUntreatedRecord(planDate, current);

                    if (netResult.status == ConstantUtil.STATUS_SUCCESS) {
                        msg.what = netResult.status;
                        msg.obj = netResult;

                        MaintenanceEquipmentTypeListEntity maintenanceEquipmentTypeListEntity = (MaintenanceEquipmentTypeListEntity) netResult.data;
                        // Only the first page clears the stored maintenance tables, so later pages
                        // add to what earlier pages wrote; the clearing happens even when the
                        // result then turns out to be empty.
                        if (current == 1) {
                            dealDelete();
                        }
                        // Null data, a blank total or a total of "-1" all count as nothing to
                        // download and end the download as done.
                        if (maintenanceEquipmentTypeListEntity == null || TextUtil.isNull(maintenanceEquipmentTypeListEntity.total) || maintenanceEquipmentTypeListEntity.total.equals("-1")) {
                            handler.sendEmptyMessage(MSG_TOAST_EMPTY);
                        } else {
                            insertToDb(maintenanceEquipmentTypeListEntity);

                            //判断是否有下一页
                            if (!hasNextPage(maintenanceEquipmentTypeListEntity.total, current)) {
                                handler.sendEmptyMessage(MSG_TOAST_EMPTY);
                            } else {
                                // The stop flag is checked only here, between pages; when it is
                                // raised, the download ends as cleared and the thread returns
                                // without sending its message.
                                if (dealmStopServiceFlag(notificationId, baseEntity))
                                    return;
                                // Starts the next page's thread before this one records progress,
                                // so the two can run at the same time.
                                getMaintenanceUntreatedRecord(notificationId, baseEntity, planDate, current + 1);

                                //修改下载进度，发出广播
                                float pro = Float.valueOf(current) * Float.valueOf(20) * 100 / Float.valueOf(maintenanceEquipmentTypeListEntity.total);
                                // Progress is current × 20 × 100 / total, which assumes 20 rows
                                // per page as hasNextPage does; for example, page 1 of a total of
                                // 50 gives 40 before formatting. It counts pages already stored,
                                // not the one just requested.
                                String processInfo = String.format(MaintenanceThreeInOneInsertDbService.this.getResources().getString(R.string.downloading_size_hint), TextUtil.Decimal(String.valueOf(pro)));
                                updateBookZipState(getApplicationContext(), baseEntity, "book.zip.state.download.ing", processInfo);
                                // False here, whereas the start, the error path and the finish
                                // send true.
                                sendDownloadedProgressBroadcast(baseEntity._id, false);

                            }
                        }

                    } else {
                        // Any non-success status is reported as error 0, whatever its value.
                        msg.what = 0;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    msg.what = 0;
                }
                // Still sent after a success with more pages, or after an exception, where what
                // is 0 and the handler reports an error.
                handler.sendMessage(msg);
            }
        };
        thread.start();
    }

    /**
     * Removes the rows of the four maintenance tables for the current customer id and project id.
     */
    private void dealDelete() {
        EquHitchTypeDao equHitchTypeDao = new EquHitchTypeDao();
        equHitchTypeDao.delete(LoginStoreUtil.getCustomerId(getApplicationContext()), LoginStoreUtil.getProjectId(getApplicationContext()));

        MaintenanceEquipmentTypeDao maintenanceEquipmentTypeDao = new MaintenanceEquipmentTypeDao();
        maintenanceEquipmentTypeDao.delete(LoginStoreUtil.getCustomerId(getApplicationContext()), LoginStoreUtil.getProjectId(getApplicationContext()));

        MaintenanceEquipmentDao maintenanceEquipmentDao = new MaintenanceEquipmentDao();
        maintenanceEquipmentDao.delete(LoginStoreUtil.getCustomerId(getApplicationContext()), LoginStoreUtil.getProjectId(getApplicationContext()));

        MaintenanceProjectDao maintenanceProjectDao = new MaintenanceProjectDao();
        maintenanceProjectDao.delete(LoginStoreUtil.getCustomerId(getApplicationContext()), LoginStoreUtil.getProjectId(getApplicationContext()));

    }

    /**
     * Stamps each level with the current login identity and its parent's keys, then upserts from
     * the bottom up: each equipment's projects first, then each type's equipment, then all types.
     * Empty lists are skipped at every level.
     */
    private void insertToDb(MaintenanceEquipmentTypeListEntity maintenanceEquipmentTypeListEntity) {

        //检修损坏类型
        if (maintenanceEquipmentTypeListEntity.equHitchTypeList.size() != 0) {
            for (InspectionEquipmentTypeListEntity.EquHitchTypeEntity maintenanceEquipmentProjectTypeItem1 : maintenanceEquipmentTypeListEntity.equHitchTypeList) {
                maintenanceEquipmentProjectTypeItem1.ecId = LoginStoreUtil.getEcId(getApplicationContext());
                maintenanceEquipmentProjectTypeItem1.userId = LoginStoreUtil.getCustomerId(getApplicationContext());
                maintenanceEquipmentProjectTypeItem1.projectId = LoginStoreUtil.getProjectId(getApplicationContext());
            }
            EquHitchTypeDao equHitchTypeDao = new EquHitchTypeDao();
            equHitchTypeDao.insertOrUpdateList(maintenanceEquipmentTypeListEntity.equHitchTypeList);
        }

        //设备类型
        if (maintenanceEquipmentTypeListEntity.rows.size() != 0) {
            for (MaintenanceEquipmentTypeListEntity.MaintenanceEquipmentTypeEntity maintenanceEquipmentTypeEntity : maintenanceEquipmentTypeListEntity.rows) {
                // maiIsPhotographOnly is set once on the list and copied to every type.
                maintenanceEquipmentTypeEntity.maiIsPhotographOnly = maintenanceEquipmentTypeListEntity.maiIsPhotographOnly;
                maintenanceEquipmentTypeEntity.ecId = LoginStoreUtil.getEcId(getApplicationContext());
                maintenanceEquipmentTypeEntity.userId = LoginStoreUtil.getCustomerId(getApplicationContext());
                maintenanceEquipmentTypeEntity.projectId = LoginStoreUtil.getProjectId(getApplicationContext());

                //设备
                if (maintenanceEquipmentTypeEntity.equpmentList.size() != 0) {
                    for (MaintenanceEquipmentListEntity.MaintenanceEquipmentEntity maintenanceEquipmentItem1 : maintenanceEquipmentTypeEntity.equpmentList) {
                        maintenanceEquipmentItem1.userId = LoginStoreUtil.getCustomerId(getApplicationContext());
                        maintenanceEquipmentItem1.projectId = LoginStoreUtil.getProjectId(getApplicationContext());
                        // Set inside the equipment loop, so a type with no equipment keeps its
                        // equTypeID and name as received.
                        maintenanceEquipmentTypeEntity.equTypeID = maintenanceEquipmentTypeEntity.typeID;
                        maintenanceEquipmentTypeEntity.name = maintenanceEquipmentTypeEntity.typeName;
                        maintenanceEquipmentItem1.equTypeID = maintenanceEquipmentTypeEntity.typeID;
                        maintenanceEquipmentItem1.equTypeName = maintenanceEquipmentTypeEntity.typeName;

                        // planDelayDate is set to today for every equipment and every project.
                        maintenanceEquipmentItem1.planDelayDate = CalendarTools.getCurrentDate();
                        maintenanceEquipmentItem1.equIdAddPlanDate = maintenanceEquipmentItem1.equId + "_" + maintenanceEquipmentItem1.planDate;

                        //项目
                        if (maintenanceEquipmentItem1.mainList.size() != 0) {
                            for (MaintenanceProjectEntity maintenanceProjectEntity1 : maintenanceEquipmentItem1.mainList) {
                                maintenanceProjectEntity1.userId = LoginStoreUtil.getCustomerId(getApplicationContext());
                                maintenanceProjectEntity1.projectId = LoginStoreUtil.getProjectId(getApplicationContext());
                                maintenanceProjectEntity1.planDelayDate = CalendarTools.getCurrentDate();
                                // Each project takes its parent equipment's equId and an
                                // equPartId_planDateTime value, matching the equipment's
                                // equId_planDate.
                                maintenanceProjectEntity1.equId = maintenanceEquipmentItem1.equId;

                                maintenanceProjectEntity1.equPartIdAddPlanDate = maintenanceProjectEntity1.equPartId + "_" + maintenanceProjectEntity1.planDateTime;

                            }
                            MaintenanceProjectDao maintenanceProjectDao = new MaintenanceProjectDao();
                            maintenanceProjectDao.insertOrUpdateList(maintenanceEquipmentItem1.mainList);
                        }


                    }
                    MaintenanceEquipmentDao maintenanceEquipmentDao = new MaintenanceEquipmentDao();
                    maintenanceEquipmentDao.insertOrUpdateList(maintenanceEquipmentTypeEntity.equpmentList);
                }



            }
            MaintenanceEquipmentTypeDao maintenanceEquipmentTypeDao = new MaintenanceEquipmentTypeDao();
            maintenanceEquipmentTypeDao.insertOrUpdateList(maintenanceEquipmentTypeListEntity.rows);
        }
    }

    /**
     * Returns true after ending the download as cleared and releasing this start, so the caller
     * must stop at once because doStop has already run.
     */
    private boolean dealmStopServiceFlag(int nId, ProjectTypeEntity baseEntity) {
        if (this.mStopServiceFlag) {
            showClearFlag(nId, baseEntity);
            doStop();
            return true;
        }
        return false;
    }

    private void showClearFlag(int nId, ProjectTypeEntity baseEntity) {
        // Unlike toastDownloadFinish, this sends no progress broadcast.
        showFinishNotification(nId, getApplicationContext().getString(R.string.user_safe_center_clear_table_hint));
        updateBookZipState(getApplicationContext(), baseEntity, "book.zip.state.download.fail", "");
    }

    /**
     * fileSize is stored as processInfo; the only caller passes an empty string.
     */
    private void toastDownloadFinish(int nId, ProjectTypeEntity baseEntity, String fileSize) {
        showFinishNotification(nId, getApplicationContext().getString(R.string.deal_cache_finish_hint));

        updateBookZipState(getApplicationContext(), baseEntity, "book.zip.state.download.done", fileSize);
        sendDownloadedProgressBroadcast(baseEntity._id, true);
        doStop();
    }

    /**
     * 发送进度的广播
     */
    private void sendDownloadedProgressBroadcast(String download_file_url, boolean state) {
        // download_file_url receives the state record's _id at every call site; state is true at
        // the start, on error and on finish, and false for page progress.
        Intent intent = new Intent();
        intent.setAction("cn.dns.intent.action.bookshelf.download.update");

        intent.putExtra("download_url", download_file_url);
        intent.putExtra("switch.download.state", state);
        intent.putExtra("DownloadType", PendingDealActivity.DownloadType.MAINTENANCE);
        sendBroadcast(intent);
    }

    /**
     * True while total is greater than the rows covered so far at 20 per page, or when total is
     * -1. For example, a total of 45 gives true for pages 1 and 2 and false for page 3, so three
     * pages are fetched. A non-numeric total throws NumberFormatException, which the worker's
     * catch reports as an error.
     */
    private boolean hasNextPage(String total, int currentPage) {
        if (Integer.valueOf(total) == -1 || (Integer.valueOf(total) > currentPage * Integer.valueOf("20")))
            return true;
        else
            return false;
    }

    /**
     * Public and static, needing only a Context. It overwrites the identity fields from the stored
     * login, rebuilds _id as userId_projectId_name (u1, p2 and N give u1_p2_N) and upserts, so the
     * record's key follows the current login.
     */
    public static void updateBookZipState(Context context, ProjectTypeEntity baseEntity, String bookZipState, String processInfo) {
        ProjectTypeDao bookShelfHelper = new ProjectTypeDao();
        baseEntity.bookZipState = bookZipState;
        baseEntity.ecId = LoginStoreUtil.getEcId(context);
        baseEntity.userId = LoginStoreUtil.getCustomerId(context);
        baseEntity.userName = LoginStoreUtil.getUserName(context);
        baseEntity.projectId = LoginStoreUtil.getProjectId(context);
        baseEntity.processInfo = processInfo;
        baseEntity._id = baseEntity.userId + "_" + baseEntity.projectId + "_" + baseEntity.name;

        bookShelfHelper.insertOrUpdate(baseEntity);
    }
}
