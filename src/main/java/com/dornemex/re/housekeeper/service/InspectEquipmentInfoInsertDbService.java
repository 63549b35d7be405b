/*
 * Downloads equipment information, with each item's inspection and maintenance records, one page
 * at a time and caches it in the local database for the logged-in customer and project. Each start
 * reads an equipment type entity and a month section from the intent, marks the type as
 * downloading, and shows an ongoing notification. It then fetches page 1 on a worker thread. A
 * Handler on the starting thread receives each page: on page 1 it clears the cached rows, inserts
 * the page, then either requests the next page or finishes. A start counter stops the service when
 * it returns to zero, and the shutdown broadcast stops it at once.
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

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.ctr.NetController;
import com.dornemex.re.housekeeper.db.InspectEquipmentInfoDao;
import com.dornemex.re.housekeeper.db.InspectEquipmentTypeDao;
import com.dornemex.re.housekeeper.db.InspectionRecordDao;
import com.dornemex.re.housekeeper.db.MaintenanceRecordDao;
import com.dornemex.re.housekeeper.model.InspectEquipmentInfoEntity;
import com.dornemex.re.housekeeper.model.InspectEquipmentInfoListEntity;
import com.dornemex.re.housekeeper.model.InspectEquipmentTypeEntity;
import com.dornemex.re.housekeeper.model.InspectionRecordEntity;
import com.dornemex.re.housekeeper.model.MaintenanceRecordEntity;
import com.dornemex.re.housekeeper.utils.CalendarTools;
import com.dornemex.re.housekeeper.utils.ConstantUtil;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.dornemex.re.housekeeper.utils.NetResult;
import com.dornemex.re.housekeeper.utils.NotificationUtil;
import com.dornemex.re.housekeeper.utils.TextUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * 本地数据库操作服务
 */
public class InspectEquipmentInfoInsertDbService extends Service {

    /**
     * Registered in onCreate and unregistered in onDestroy; it calls stopSelf without looking at
     * the start counter.
     */
    private BroadcastReceiver mStopServiceReceiver;

    /**
     * Ids of notifications still shown as ongoing, so onDestroy can cancel any that a stop left
     * behind.
     */
    private Set<Integer> myOngoingNotifications = new HashSet<Integer>();
    /**
     * Set in onDestroy and read by each page handler, so a network result that arrives after the
     * service stopped writes nothing and shows no notification.
     */
    private volatile boolean mDestroyed = false;

    /**
     * Each onStart increments once; the terminal branches of the page handler decrement through
     * doStop.
     */
    private synchronized void doStart() {
        ++myServiceCounter;
    }

    /**
     * stopSelf runs only when the count drops to zero. Example: two downloads started give 2; the
     * first finishing leaves 1 and the service keeps running; the second gives 0 and stops it.
     */
    private synchronized void doStop() {
        if (--myServiceCounter == 0) {
            stopSelf();
        }
    }

    /**
     * Changed only inside the synchronized doStart and doStop.
     */
    private volatile int myServiceCounter;

    public void onCreate() {
        super.onCreate();
        mStopServiceReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                stopSelf();
            }
        };
        // Any component sending "action_shutdown_task_all" stops every running download; onDestroy
        // then sets mDestroyed so pending results are dropped.
        registerReceiver(mStopServiceReceiver, new IntentFilter("action_shutdown_task_all"));
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Used only as a started service; binding returns no interface.
        return null;
    }

    @Override
    public void onStart(final Intent intent, int startId) {
        super.onStart(intent, startId);
        // Counted before the null check so the early doStop below is balanced.
        doStart();
        if (intent == null) {
            doStop();
            return;
        }

        // The intent must carry this extra, because updateBookZipState dereferences it. The same
        // object is mutated and saved again at every stage of this download.
        InspectEquipmentTypeEntity inspectEquipmentTypeEntity = (InspectEquipmentTypeEntity) intent.getSerializableExtra("InspectEquipmentTypeEntity");
        String monthSection =  intent.getStringExtra("monthSection");

        // The empty progress text overwrites any processInfo left from an earlier run.
        updateBookZipState(inspectEquipmentTypeEntity, "book.zip.state.download.ing");
        sendDownloadedProgressBroadcast(inspectEquipmentTypeEntity, true);

        initWindow(inspectEquipmentTypeEntity, monthSection);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mDestroyed = true;
        // Only ongoing ids remain in the set; finish notifications were removed from it, so they
        // stay visible after the service stops.
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        for (Integer id : myOngoingNotifications) {
            manager.cancel(id);
        }
        myOngoingNotifications.clear();
        unregisterReceiver(mStopServiceReceiver);
    }

    @SuppressWarnings("deprecation")
    private Notification createLoadingNotification() {
        String contentText = getApplicationContext().getString(R.string.inspection_with_maintenace_record_info_hint);
        String task_title = getApplicationContext().getString(R.string.deal_cache_start_hint);
        final PendingIntent contentIntent = PendingIntent.getActivity(this, 0, new Intent(), 0);
        final Notification.Builder builder = NotificationUtil.downloadBuilder(this).setContentTitle(task_title).setContentText(contentText).setSmallIcon(android.R.drawable.stat_sys_download).setOngoing(true).setContentIntent(contentIntent);

        Notification notification = null;
        // Builder.build exists from API 16; older platforms use the deprecated getNotification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            notification = builder.build();
        } else {
            notification = builder.getNotification();
        }

        return notification;
    }

    @SuppressWarnings("deprecation")
    private Notification createFinishNotification(String contentText) {
        final String task_title = getApplicationContext().getString(R.string.inspection_with_maintenace_record_info_hint);
        final PendingIntent contentIntent = PendingIntent.getActivity(this, 0, new Intent(), 0);

        final Notification.Builder builder = NotificationUtil.downloadBuilder(this).setContentTitle(task_title).setContentText(contentText).setSmallIcon(android.R.drawable.stat_sys_download).setAutoCancel(true).setContentIntent(contentIntent);
        Notification notification = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            notification = builder.build();
        } else {
            notification = builder.getNotification();
        }
        return notification;
    }

    private int showLoadingNotification() {
        // The id is recorded before notify so onDestroy can cancel it even if no result ever
        // arrives.
        final int id = NotificationUtil.getInstance().getBookDownloadingId();
        final Notification notification = createLoadingNotification();
        final NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        myOngoingNotifications.add(id);
        manager.notify(id, notification);
        return id;
    }

    /**
     * Reuses the loading notification's id, and removes it from the ongoing set so onDestroy does
     * not erase the final message.
     */
    private void showFinishNotification(int id, String contentText) {
        final NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(id);
        myOngoingNotifications.remove(id);
        manager.notify(id, createFinishNotification(contentText));
    }

    private void initWindow(InspectEquipmentTypeEntity inspectEquipmentTypeEntity, String monthSection) {
        int id = showLoadingNotification();
        // Paging is 1-based and the plan date is always today's date from CalendarTools.
        getInspectEquipmentInfoAndRecordList(id, inspectEquipmentTypeEntity, CalendarTools.getCurrentDate(), 1, monthSection);
    }

    /**
     * Fetches one page. The next page is requested only from this page's handler after its rows
     * are inserted, so pages load strictly in sequence, each with its own Handler and thread.
     */
    private void getInspectEquipmentInfoAndRecordList(final int notifyId, final InspectEquipmentTypeEntity equipmentTypeEntity, final String planDate, final int current, final String monthSection) {

        // Created without a Looper argument, so it binds to the calling thread's looper. That is
        // the thread running onStart for page 1, and the same thread again for later pages,
        // because they are requested from inside handleMessage.
        final Handler mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (mDestroyed) {
                    return;
                }
                NetResult netResult = new NetResult();
                InspectEquipmentInfoListEntity equipmentInfoListEntity;
                switch (msg.what) {
                    // Reached for a non-success status and also when the request threw, since what
                    // then keeps its default 0.
                    case 0:
                        showFinishNotification(notifyId, getApplicationContext().getString(R.string.net_error_hint));
                        updateBookZipState(equipmentTypeEntity, "book.zip.state.download.fail");
                        sendDownloadedProgressBroadcast(equipmentTypeEntity, true);
                        doStop();

                        break;
                    case 2:// 有数据返回
                        netResult = (NetResult) msg.obj;
                        equipmentInfoListEntity = (InspectEquipmentInfoListEntity) netResult.data;
                        // 当第一页时，删除本地数据库数据
                        if (current == 1) {
                            // Reached only after page 1 arrives successfully, so a failed first
                            // request leaves the old cache intact.
                            dealDelete();
                        }

                        // An empty page on any request ends the download as done, with the
                        // server's result message as the notification text.
                        if (equipmentInfoListEntity.rows.size() != 0) {
                            insertToDb(equipmentInfoListEntity.rows);
                            // hasNextPage decides from the server total; see the worked example
                            // there.
                            if (!hasNextPage(equipmentInfoListEntity.total, current)) {
                                final String task_msg = getApplicationContext().getString(R.string.deal_cache_finish_hint);
                                showFinishNotification(notifyId, task_msg);
                                updateBookZipState(equipmentTypeEntity, "book.zip.state.download.done");
                                sendDownloadedProgressBroadcast(equipmentTypeEntity, true);
                                doStop();
                            } else {
                                // Starts the next request before the progress update below. Its
                                // result is queued on this same looper, so the progress write
                                // always finishes first.
                                getInspectEquipmentInfoAndRecordList(notifyId, equipmentTypeEntity, planDate, current + 1, monthSection);
                                // 计算总进度
                                float percent;
                                // 20为每页返回的数量
                                percent = Float.valueOf(current) * Float.valueOf("20") * 100 / Float.valueOf(equipmentInfoListEntity.total);
                                String content = String.format(getResources().getString(R.string.downloading_size_hint),TextUtil.Decimal(String.valueOf(percent)));
                                updateBookZipState(equipmentTypeEntity, "book.zip.state.download.ing",content);
                                // false marks an intermediate update; every terminal branch sends
                                // true.
                                sendDownloadedProgressBroadcast(equipmentTypeEntity, false);
                            }
                        } else {
                            showFinishNotification(notifyId, equipmentInfoListEntity.resultEntity.msg);
                            updateBookZipState(equipmentTypeEntity, "book.zip.state.download.done");
                            sendDownloadedProgressBroadcast(equipmentTypeEntity, true);
                            doStop();
                        }
                        break;
                }
            }

            /**
             * 方法描述：处理删除数据的方法
             */
            private void dealDelete() {
                deleteAllInspectEquipmentInfo();
                deleteAllInspectionRecord();
                deleteAllMaintenanceRecord();
            }

            /**
             * 方法描述：调用DAO方法删除
             */
            private void deleteAllInspectEquipmentInfo() {
                InspectEquipmentInfoDao inspectEquipmentInfoDao = new InspectEquipmentInfoDao();
                String userId = LoginStoreUtil.getCustomerId(getApplicationContext());
                String projectId = LoginStoreUtil.getProjectId(getApplicationContext());
                inspectEquipmentInfoDao.deleteAll(userId, projectId);
            }

            /**
             * 方法描述：调用DAO方法删除
             */
            private void deleteAllInspectionRecord() {
                InspectionRecordDao inspectionRecordDao = new InspectionRecordDao();
                String userId = LoginStoreUtil.getCustomerId(getApplicationContext());
                String projectId = LoginStoreUtil.getProjectId(getApplicationContext());
                inspectionRecordDao.deleteAll(userId, projectId);
            }

            /**
             * 方法描述：调用DAO方法删除
             */
            private void deleteAllMaintenanceRecord() {
                MaintenanceRecordDao maintenanceRecordDao = new MaintenanceRecordDao();
                String userId = LoginStoreUtil.getCustomerId(getApplicationContext());
                String projectId = LoginStoreUtil.getProjectId(getApplicationContext());
                maintenanceRecordDao.deleteAll(userId, projectId);
            }

            /**
             * 方法描述：将返回的设备信息插入本地数据库，同时将其巡检记录和保养记录插入数据库
             */
            private void insertToDb(ArrayList<InspectEquipmentInfoEntity> rows) {
                ArrayList<InspectEquipmentInfoEntity> equipmentInfoEntitiesObj = new ArrayList<InspectEquipmentInfoEntity>();
                for (InspectEquipmentInfoEntity equipmentInfo : rows) {
                    equipmentInfo.userId = LoginStoreUtil.getCustomerId(getApplicationContext());
                    equipmentInfo.projectID = LoginStoreUtil.getProjectId(getApplicationContext());
                    // Key example: equID "7" and planDate "d" give "7_d".
                    equipmentInfo.idAddPlanDate = equipmentInfo.equID + "_" + equipmentInfo.planDate;
                    equipmentInfoEntitiesObj.add(equipmentInfo);
                    // insList and maiList must be non-null here, since size() dereferences them.
                    int insSize = equipmentInfo.insList.size();
                    if (insSize > 0) {
                        ArrayList<InspectionRecordEntity> inspectionRecordEntities = new ArrayList<InspectionRecordEntity>();
                        for (int i = 0; i < equipmentInfo.insList.size(); i++) {
                            InspectionRecordEntity inspectionRecordEntity = equipmentInfo.insList.get(i);
                            // Each child gets its parent's name and id copied in, so a record can
                            // be shown without looking up its equipment.
                            inspectionRecordEntity.equName = equipmentInfo.equName;
                            inspectionRecordEntity.equID = equipmentInfo.equID;
                            inspectionRecordEntity.userId = LoginStoreUtil.getCustomerId(getApplicationContext());
                            inspectionRecordEntity.projectID = LoginStoreUtil.getProjectId(getApplicationContext());
                            // Key example: equID "7", equProID "3", planDate "d" give "7_3_d";
                            // maintenance keys use equPartID in the same position.
                            inspectionRecordEntity.idAddPlanDate = equipmentInfo.equID + "_" + inspectionRecordEntity.equProID + "_" + inspectionRecordEntity.planDate;
                            inspectionRecordEntities.add(inspectionRecordEntity);
                        }
                        if (inspectionRecordEntities.size() > 0) {
                            InspectionRecordDao inspectionRecordDao = new InspectionRecordDao();
                            inspectionRecordDao.insertOrUpdateList(inspectionRecordEntities);
                        }
                    }
                    int maiSize = equipmentInfo.maiList.size();
                    if (maiSize > 0) {
                        ArrayList<MaintenanceRecordEntity> maintenanceRecordEntities = new ArrayList<MaintenanceRecordEntity>();
                        for (int i = 0; i < equipmentInfo.maiList.size(); i++) {
                            MaintenanceRecordEntity maintenanceRecordEntity = equipmentInfo.maiList.get(i);
                            maintenanceRecordEntity.equName = equipmentInfo.equName;
                            maintenanceRecordEntity.equID = equipmentInfo.equID;
                            maintenanceRecordEntity.userId = LoginStoreUtil.getCustomerId(getApplicationContext());
                            maintenanceRecordEntity.projectID = LoginStoreUtil.getProjectId(getApplicationContext());
                            maintenanceRecordEntity.idAddPlanDate = equipmentInfo.equID + "_" + maintenanceRecordEntity.equPartID + "_" + maintenanceRecordEntity.planDate;
                            maintenanceRecordEntities.add(maintenanceRecordEntity);
                        }
                        if (maintenanceRecordEntities.size() > 0) {
                            MaintenanceRecordDao maintenanceRecordDao = new MaintenanceRecordDao();
                            maintenanceRecordDao.insertOrUpdateList(maintenanceRecordEntities);
                        }
                    }
                }
                InspectEquipmentInfoDao inspectEquipmentInfoDao = new InspectEquipmentInfoDao();
                inspectEquipmentInfoDao.insertOrUpdateList(equipmentInfoEntitiesObj);
            }
        };
        Thread thread = new Thread() {
            @Override
            public void run() {
                NetController netController;
                // Created before the try so a Message is sent even when the request throws. Its
                // what stays 0, which routes to the error branch.
                Message myMessage = new Message();
                NetResult reusltBooks;
                try {
                    netController = new NetController(getApplicationContext());
                    reusltBooks = netController.getInspectEquipmentInfoAndRecordList(planDate, current, monthSection);
                    // Only a success status attaches the result object; any other status becomes
                    // what 0.
                    if (reusltBooks.status == ConstantUtil.STATUS_SUCCESS) {
                        myMessage.what = reusltBooks.status;
                        myMessage.obj = reusltBooks;
                    } else {
                        myMessage.what = 0;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Posts to the handler's looper, so all database work and notifications for this
                // page run on the thread that created the handler, not on this worker.
                mHandler.sendMessage(myMessage);
            }
        };
        thread.start();
    }

    /**
     * Stamps the entity with the login's ec id, customer id, user name and project id and saves it
     * through insertOrUpdateList as a one-element list. The caller's entity keeps these field
     * changes afterwards.
     */
    private void updateBookZipState(InspectEquipmentTypeEntity equipmentTypeEntity,String state,String processInfo) {
        InspectEquipmentTypeDao inspectEquipmentTypeDao = new InspectEquipmentTypeDao();
        ArrayList<InspectEquipmentTypeEntity> inspectEquipmentTypeEntities = new ArrayList<InspectEquipmentTypeEntity>();
        equipmentTypeEntity.bookZipState = state;
        equipmentTypeEntity.ecId = LoginStoreUtil.getEcId(getApplicationContext());
        equipmentTypeEntity.userId = LoginStoreUtil.getCustomerId(getApplicationContext());
        equipmentTypeEntity.userName = LoginStoreUtil.getUserName(getApplicationContext());
        equipmentTypeEntity.projectID = LoginStoreUtil.getProjectId(getApplicationContext());
        equipmentTypeEntity.processInfo = processInfo;
        inspectEquipmentTypeEntities.add(equipmentTypeEntity);
        inspectEquipmentTypeDao.insertOrUpdateList(inspectEquipmentTypeEntities);
    }

    private void updateBookZipState(InspectEquipmentTypeEntity equipmentTypeEntity,String state) {
        // Passing "" clears any percentage text stored by an earlier progress update.
        updateBookZipState(equipmentTypeEntity, state,"");
    }

    private void sendDownloadedProgressBroadcast( InspectEquipmentTypeEntity equipmentTypeEntity, boolean finish) {
        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction("cn.dns.intent.action.bookshelf.download.update");
        // The "download_url" extra carries the equipment type id, which listeners use to tell
        // which type changed.
        broadcastIntent.putExtra("download_url", equipmentTypeEntity.equTypeID);
        broadcastIntent.putExtra("switch.download.state", finish);
        sendBroadcast(broadcastIntent);
    }

    /**
     * total must be a decimal integer string, since Integer.valueOf throws NumberFormatException
     * otherwise. A total of -1 always reports another page. Example: total "45" returns true at
     * page 2 (45 > 40) and false at page 3 (45 ≤ 60).
     */
    private boolean hasNextPage(String total, int current) {
        if (Integer.valueOf(total) == -1 || Integer.valueOf(total) > current* Integer.valueOf("20")) {
            return true;
        }
        return false;
    }
}
