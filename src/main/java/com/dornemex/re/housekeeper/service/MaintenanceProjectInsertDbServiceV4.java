/*
 * Downloads maintenance equipment and their project items for one equipment type at a time, page
 * by page, and stores them in the local database as a started service. Each start delivers a type
 * entity. Up to three types run at once, and the rest wait in a first-in-first-out list until a
 * running one ends. For each running type, a background thread fetches one page and posts the
 * result to a Handler, which clears old rows on page 1, saves the rows, and then either requests
 * the next page or finishes the task. State and progress are written to the type's own database
 * row, broadcast to listeners and shown as a notification, while a start counter decides when the
 * service stops itself and ends its process.
 */
package com.dornemex.re.housekeeper.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.Toast;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.ctr.NetController;
import com.dornemex.re.housekeeper.db.MaintenanceEquipmentDao;
import com.dornemex.re.housekeeper.db.MaintenanceEquipmentTypeDao;
import com.dornemex.re.housekeeper.db.MaintenanceProjectDao;
import com.dornemex.re.housekeeper.model.MaintenanceEquipmentListEntity;
import com.dornemex.re.housekeeper.model.MaintenanceEquipmentTypeListEntity;
import com.dornemex.re.housekeeper.model.MaintenanceProjectEntity;
import com.dornemex.re.housekeeper.ui.PendingDealActivity;
import com.dornemex.re.housekeeper.utils.CalendarTools;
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

public class MaintenanceProjectInsertDbServiceV4 extends Service {
    /**
     * Action name that getIntent puts into an implicit Intent for starting this service.
     */
    public static final String SERVICE_NAME = "com.dornemex.re.housekeeper.service.MaintenanceProjectInsertDbService";
    /**
     * Shows a Toast next to each loading and finish notification; nothing here sets it to true, so
     * toasts stay off.
     */
    private boolean showToast = false;
    /**
     * Number of onStart calls not yet balanced by doStop; when it drops to zero the service stops
     * and kills its process.
     */
    private volatile int myServiceCounter;
    /**
     * Ids of loading notifications currently shown; added in showLoadingNotification and removed
     * when showFinishNotification replaces them.
     */
    private Set<Integer> myOngoingNotifications = new HashSet<Integer>();
    /**
     * Running tasks, capped at three by onStart and addDownloadFromWaitingUrls; entries are
     * placeholders built by add that carry only equTypeID, and they are removed by id.
     */
    private Set<MaintenanceEquipmentTypeListEntity.MaintenanceEquipmentTypeEntity> mDownloadingUrls = Collections
            .synchronizedSet(new HashSet<MaintenanceEquipmentTypeListEntity.MaintenanceEquipmentTypeEntity>());

    /**
     * Starts that arrived while three tasks were running; onStart appends and
     * addDownloadFromWaitingUrls takes from the front.
     */
    private List<MaintenanceEquipmentTypeListEntity.MaintenanceEquipmentTypeEntity> mWaitingUrls = Collections
            .synchronizedList(new ArrayList<MaintenanceEquipmentTypeListEntity.MaintenanceEquipmentTypeEntity>());

    private void doStart() {
        ++myServiceCounter;

    }

    private void doStop() {
        // At zero, stopSelf is followed by killing the whole process, so anything else running in
        // the same process ends with it.
        if (--myServiceCounter == 0) {
            stopSelf();
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Start-only service: binding is not supported.
        return null;
    }

    public static Intent getIntent() {
        return new Intent(SERVICE_NAME);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        // Every start counts once here and must be matched by exactly one doStop: at once for a
        // null or queued intent, or when the task it started ends without handing its count to a
        // waiting entry.
        doStart();
        if (intent == null) {
            doStop();
            return;
        }
        MaintenanceEquipmentTypeListEntity.MaintenanceEquipmentTypeEntity bookShelf = (MaintenanceEquipmentTypeListEntity.MaintenanceEquipmentTypeEntity) intent
                .getSerializableExtra("MaintenanceEquipmentTypeEntity");
        // Three is the parallel limit, also checked in addDownloadFromWaitingUrls; with two
        // running tasks a new start runs at once, with three it is queued.
        if (mDownloadingUrls.size() < 3) { // 未达到最大并行下载数，直接下载
            updateBookZipState(bookShelf, "book.zip.state.download.ing");
            sendDownloadedProgressBroadcast(bookShelf.equTypeID, true);
            initWindow(bookShelf);
        } else {
            // 将数据加入到队列中等待下载
            mWaitingUrls.add(bookShelf);
            updateBookZipState(bookShelf, "book.zip.state.download.waiting");
            sendDownloadedProgressBroadcast(bookShelf.equTypeID, true);
            // Releases this start's count, because a queued task later runs under the count of the
            // task that hands over to it.
            doStop();
        }

    }

    /**
     * 由头传的总数，值-1表示全部;否则按总条数判断有没有下一页
     */
    private boolean hasNextPage(String totalResult, int currentPage) {
        // A total of -1 always asks for another page, so paging then ends only on an empty page or
        // a failure. Otherwise pages hold 20 rows: with total 45, page 2 gives 45 > 40, true, and
        // page 3 gives 45 > 60, false. A non-numeric total throws NumberFormatException.
        return Integer.valueOf(totalResult) == -1
                || Integer.valueOf(totalResult) > (currentPage * Integer.valueOf("20"));
    }

    /**
     * 清空正在下载的URL任务<BR>
     * 将正在下载任务标识为失败
     */
    @Deprecated
    private void clearDownloadingURLs() {
        for (MaintenanceEquipmentTypeListEntity.MaintenanceEquipmentTypeEntity bookShelfItem : mDownloadingUrls) {
            if (bookShelfItem == null) {
                // A null entry ends the whole method, leaving every later entry in its current
                // state.
                return;
            }

            // Each running task is stored as failed and announced as a state change before its id
            // leaves the running set.
            updateBookZipState(bookShelfItem, "book.zip.state.download.fail");

            sendDownloadedProgressBroadcast(bookShelfItem.equTypeID, true);
            remove(bookShelfItem.equTypeID);
        }

    }

    private void add(String url) {
        // Stores a fresh entity, not the caller's object, so remove has to match by equTypeID
        // rather than by identity.
        MaintenanceEquipmentTypeListEntity.MaintenanceEquipmentTypeEntity bookShelfItem = new MaintenanceEquipmentTypeListEntity.MaintenanceEquipmentTypeEntity();
        bookShelfItem.equTypeID = url;
        mDownloadingUrls.add(bookShelfItem);
    }

    private void remove(String url) {
        Iterator<MaintenanceEquipmentTypeListEntity.MaintenanceEquipmentTypeEntity> i = mDownloadingUrls.iterator();
        while (i.hasNext()) {
            MaintenanceEquipmentTypeListEntity.MaintenanceEquipmentTypeEntity item = i.next();
            // Removes every entry with this id, so duplicates are cleared together.
            if (item.equTypeID.equals(url)) {
                i.remove();
            }
        }

    }

    private void updateBookZipState(MaintenanceEquipmentTypeListEntity.MaintenanceEquipmentTypeEntity info,
                                    String status, String progressInfo) {
        MaintenanceEquipmentTypeDao bookShelfDao = new MaintenanceEquipmentTypeDao();
        ArrayList<MaintenanceEquipmentTypeListEntity.MaintenanceEquipmentTypeEntity> books = new ArrayList<>();

        // Mutates the caller's entity: the state, the owner fields read from LoginStoreUtil and
        // the progress text are set on it, and then it is written as a one-item list.
        info.bookZipState = status;
        info.ecId = LoginStoreUtil.getEcId(getApplicationContext());
        info.userId = LoginStoreUtil.getCustomerId(getApplicationContext());
        info.userName = LoginStoreUtil.getUserName(getApplicationContext());
        info.projectId = LoginStoreUtil.getProjectId(getApplicationContext());
        info.processInfo = progressInfo;
        books.add(info);
        bookShelfDao.insertOrUpdateList(books);
    }

    private void updateBookZipState(MaintenanceEquipmentTypeListEntity.MaintenanceEquipmentTypeEntity info, String status) {
        // Stores empty progress text, which replaces any earlier percentage kept on the entity.
        updateBookZipState(info, status, "");
    }

    private void sendDownloadedProgressBroadcast(String url, boolean tag) {
        Intent intent = new Intent();
        // The equTypeID travels as download_url and the tag as switch.download.state: true for
        // state changes (start, wait, done, fail) and false for progress-only updates between
        // pages.
        intent.setAction("cn.dns.intent.action.bookshelf.download.update");
        intent.putExtra("download_url", url);
        intent.putExtra("switch.download.state", tag);
        intent.putExtra("DownloadType", PendingDealActivity.DownloadType.MAINTENANCE);
        sendBroadcast(intent);

    }

    private void initWindow(final MaintenanceEquipmentTypeListEntity.MaintenanceEquipmentTypeEntity equipmentTypeEntity) {
        // Status is fixed at "7" and the plan date is captured once; both pass unchanged to every
        // later page, so dealDelete always clears by equipment type.
        final String status = "7";
        int pageIndex = 1;
        final String planDate = CalendarTools.getCurrentDate();
        // Registered before the request so that the running count includes this task while its
        // pages load.
        add(equipmentTypeEntity.equTypeID);
        final int notificationId = this
                .showLoadingNotification(equipmentTypeEntity.name);
        // 可以执行下载任务
        getMaintenanceEquipmentAndProjectList(notificationId, equipmentTypeEntity, planDate, status, pageIndex);
    }

    private boolean addDownloadFromWaitingUrls() {

        // Starts only the first queued entry even if more slots are free; true tells the caller
        // that a queued task took over its start count, so the caller must not call doStop.
        if (mDownloadingUrls.size() < 3 && mWaitingUrls.size() > 0) {
            Iterator<MaintenanceEquipmentTypeListEntity.MaintenanceEquipmentTypeEntity> i = mWaitingUrls.iterator();
            if (i.hasNext()) {
                MaintenanceEquipmentTypeListEntity.MaintenanceEquipmentTypeEntity item = i.next();
                i.remove();
                initWindow(item);
            }
            return true;
        }

        return false;

    }

    private Notification createLoadingNotification(String bookName) {
        // Title comes from a string resource, and the text is the part-list hint followed by the
        // type name.
        String title = getApplicationContext().getString(
                R.string.deal_cache_start_hint);
        String equipmentPartHint = getApplicationContext().getString(R.string.deal_cache_equpart_list_content_header_hint);

        if (showToast) {
            Toast.makeText(getApplicationContext(), title + "\n" + bookName,
                    Toast.LENGTH_SHORT).show();
        }

        Intent intent1 = new Intent();
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                intent1, 0);

        Notification.Builder builder1 = new Notification.Builder(this);
        builder1.setContentTitle(title);
        builder1.setContentText(equipmentPartHint + bookName);
        builder1.setSmallIcon(android.R.drawable.stat_sys_download);
        builder1.setContentIntent(contentIntent);
        Notification notification1 = builder1.build();
        // FLAG_ONGOING_EVENT keeps the loading notification from being swiped away until
        // showFinishNotification replaces it.
        notification1.flags |= Notification.FLAG_ONGOING_EVENT;

        return notification1;
    }

    private Notification createFinishNotification(String bookName,
                                                  String title) {
        // The title argument only reaches the toast; the notification itself uses the type name as
        // its title and the hint plus the name as its text.
        String equipmentPartHint = getApplicationContext().getString(R.string.deal_cache_equpart_list_content_header_hint);
        if (showToast) {
            Toast.makeText(getApplicationContext(),
                    bookName + "\n" + title, Toast.LENGTH_SHORT)
                    .show();
        }

        Intent intent1 = new Intent();

        PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                intent1, 0);
        Notification.Builder builder1 = new Notification.Builder(this);
        builder1.setSmallIcon(android.R.drawable.stat_sys_download_done);
        builder1.setContentTitle(bookName);
        builder1.setContentText(equipmentPartHint + bookName);
        builder1.setWhen(System.currentTimeMillis());
        builder1.setContentIntent(contentIntent);
        Notification notification1 = builder1.build();
        // FLAG_AUTO_CANCEL removes the finished notification when it is tapped.
        notification1.flags |= Notification.FLAG_AUTO_CANCEL;

        return notification1;
    }

    /**
     * 显示通知
     */
    private int showLoadingNotification(String bookName) {
        // Each task keeps this id so that its finish notification can later replace the loading
        // one in place.
        int notificationId = NotificationUtil.getInstance()
                .getBookDownloadingId();

        Notification notification1 = createLoadingNotification(bookName);
        NotificationManager mNM = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        myOngoingNotifications.add(notificationId);
        mNM.notify(notificationId, notification1);
        return notificationId;
    }

    private void showFinishNotification(int notificationId, String bookName,
                                        String title) {

        NotificationManager mNM = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Cancelling and then notifying under the same id swaps the ongoing loading notification
        // for the auto-cancel finished one.
        mNM.cancel(notificationId);

        myOngoingNotifications.remove(notificationId);
        // 完成
        Notification notification1 = createFinishNotification(bookName, title);
        mNM.notify(notificationId, notification1);
    }

    /**
     * 获取维保设备和项目
     *
     * @param planDate            时间
     * @param status              状态
     */
    private void getMaintenanceEquipmentAndProjectList(final int notificationId,
                                                       final MaintenanceEquipmentTypeListEntity.MaintenanceEquipmentTypeEntity equipmentTypeEntity,
                                                       final String planDate, final String status, final int currentPage) {
        // Used only for the progress percentage; it matches the 20 rows per page assumed by
        // hasNextPage.
        final int pagesize = 20;
        @SuppressLint("HandlerLeak")
        final Handler handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                new NetResult();
                switch (msg.what) {
                    case 2:// 请求成功，将上请求获得的数据插入本地数据库
                        // Holds the page just received, which serves as the number of pages done
                        // in the progress formula.
                        final int totalPages = currentPage;
                        MaintenanceEquipmentListEntity data = (MaintenanceEquipmentListEntity) ((NetResult) msg.obj).data;
                        // Old rows are deleted only when the first page arrives, so later pages
                        // add to the fresh data instead of wiping it.
                        if (currentPage == 1) {
                            dealDelete(status, equipmentTypeEntity);
                        }
                        if (data.rows.size() != 0) {
                            insertToDb(data.rows);
                            if (hasNextPage(data.total, currentPage)) {
                                // 获取下一页数据
                                getMaintenanceEquipmentAndProjectList(notificationId, equipmentTypeEntity, planDate, status, (currentPage + 1));
                                // 需要获取下一页数据，请求进度条
                                float temp = Float.valueOf(totalPages) * Float.valueOf(pagesize) * 100 / Float.valueOf(data.total); // 计算进度
                                String text = String.format(
                                        MaintenanceProjectInsertDbServiceV4.this.getResources().getString(R.string.downloading_size_hint),
                                        TextUtil.Decimal(String.valueOf(temp)));
                                updateBookZipState(equipmentTypeEntity, "book.zip.state.download.ing", text);
                                // 更新进度
                                sendDownloadedProgressBroadcast(equipmentTypeEntity.equTypeID, false);
                            } else { // 已是最后一页，下载完成
                                String text = getApplicationContext()
                                        .getString(R.string.deal_cache_finish_hint);
                                // Last page: the loading notification becomes a finished one, and
                                // the stored state becomes done.
                                showFinishNotification(notificationId, equipmentTypeEntity.name, text);
                                updateBookZipState(equipmentTypeEntity, "book.zip.state.download.done");
                                sendDownloadedProgressBroadcast(equipmentTypeEntity.equTypeID, true);
                                // The id leaves the running set before addDownloadFromWaitingUrls
                                // runs, so the queued entry finds a free slot.
                                remove(equipmentTypeEntity.equTypeID);
                                // 继续添加任务
                                if (!addDownloadFromWaitingUrls()) {
                                    doStop();
                                }
                            }
                        } else {
                            // An empty page also ends the task as done, with the server's message
                            // in the notification; with a total of -1 this is the only way paging
                            // finishes successfully.
                            showFinishNotification(notificationId, equipmentTypeEntity.name, data.resultEntity.msg);
                            updateBookZipState(equipmentTypeEntity, "book.zip.state.download.done");
                            sendDownloadedProgressBroadcast(equipmentTypeEntity.equTypeID, true);
                            remove(equipmentTypeEntity.equTypeID);
                            // 继续添加任务
                            if (!addDownloadFromWaitingUrls()) {
                                doStop();
                            }
                        }
                        break;
                    // Reached for a non-success status and also after an exception, since a new
                    // Message keeps what at 0.
                    case 0:// 请求失败
                        String text = getApplicationContext()
                                .getString(R.string.net_error_hint);

                        showFinishNotification(notificationId,
                                equipmentTypeEntity.name, text);
                        updateBookZipState(equipmentTypeEntity, "book.zip.state.download.fail");
                        sendDownloadedProgressBroadcast(equipmentTypeEntity.equTypeID, true);
                        remove(equipmentTypeEntity.equTypeID);
                        // 继续添加任务
                        if (!addDownloadFromWaitingUrls()) {
                            doStop();
                        }
                        break;
                    default:
                        break;
                }
            }

            /**
             * 处理数据前是否要先删除数据库中数据
             */
            private void dealDelete(String status, MaintenanceEquipmentTypeListEntity.MaintenanceEquipmentTypeEntity equipmentTypeEntity) {
                // Only "7" and "1" delete; any other status keeps the existing rows. Both branches
                // pass the current customer and project ids from LoginStoreUtil.
                if (status.equals("7")) {
                    deleteAllByEquTypeID(equipmentTypeEntity);
                } else if (status.equals("1")) {
                    // Deletes by type and by the plan date captured when the task started.
                    deleteAllByEquTypeIDAndPlanDate(planDate, equipmentTypeEntity);
                }
            }

            /**
             * 按设备类别id删除
             */
            private void deleteAllByEquTypeID(MaintenanceEquipmentTypeListEntity.MaintenanceEquipmentTypeEntity equipmentTypeEntity) {
                MaintenanceEquipmentDao dao = new MaintenanceEquipmentDao();
                dao.deleteAllByEquTypeID(equipmentTypeEntity.equTypeID,
                        LoginStoreUtil.getCustomerId(MaintenanceProjectInsertDbServiceV4.this.getApplicationContext()),
                        LoginStoreUtil.getProjectId(MaintenanceProjectInsertDbServiceV4.this.getApplicationContext()));
            }

            /**
             * 按设备类别id和时间删除
             */
            private void deleteAllByEquTypeIDAndPlanDate(String planDate, MaintenanceEquipmentTypeListEntity.MaintenanceEquipmentTypeEntity equipmentTypeEntity) {
                MaintenanceEquipmentDao dao = new MaintenanceEquipmentDao();
                dao.deleteAllByEquTypeIDAndPlanDate(equipmentTypeEntity.equTypeID,
                        LoginStoreUtil.getCustomerId(MaintenanceProjectInsertDbServiceV4.this.getApplicationContext()),
                        LoginStoreUtil.getProjectId(MaintenanceProjectInsertDbServiceV4.this.getApplicationContext()), planDate);
            }

            private void insertToDb(ArrayList<MaintenanceEquipmentListEntity.MaintenanceEquipmentEntity> equList) {
                ArrayList<MaintenanceEquipmentListEntity.MaintenanceEquipmentEntity> insertEquList = new ArrayList<>();
                for (MaintenanceEquipmentListEntity.MaintenanceEquipmentEntity equItem : equList) {
                    // Each equipment row is stamped with the current user and project before
                    // saving.
                    equItem.userId = LoginStoreUtil
                            .getCustomerId(MaintenanceProjectInsertDbServiceV4.this.getApplicationContext());
                    equItem.userName = LoginStoreUtil
                            .getUserName(MaintenanceProjectInsertDbServiceV4.this.getApplicationContext());
                    equItem.projectId = LoginStoreUtil
                            .getProjectId(MaintenanceProjectInsertDbServiceV4.this.getApplicationContext());
                    // Builds a composite key from the equipment id and its plan date: equId "A7"
                    // with planDate "P" gives "A7_P".
                    equItem.equIdAddPlanDate = equItem.equId + "_" + equItem.planDate;
                    insertEquList.add(equItem);

                    // Each equipment's project items get the same owner fields and an
                    // equPartId-plus-planDate key, and are saved before the equipment rows
                    // themselves.
                    if (equItem.equpartList.size() > 0) {
                        ArrayList<MaintenanceProjectEntity> insertProjectList = new ArrayList<>();
                        for (int j = 0; j < equItem.equpartList.size(); j++) {
                            MaintenanceProjectEntity projectItem = equItem.equpartList.get(j);
                            projectItem.userId = LoginStoreUtil
                                    .getCustomerId(MaintenanceProjectInsertDbServiceV4.this.getApplicationContext());
                            projectItem.userName = LoginStoreUtil
                                    .getUserName(MaintenanceProjectInsertDbServiceV4.this.getApplicationContext());
                            projectItem.projectId = LoginStoreUtil
                                    .getProjectId(MaintenanceProjectInsertDbServiceV4.this.getApplicationContext());
                            projectItem.equPartIdAddPlanDate = projectItem.equPartId + "_" + projectItem.planDate;
                            insertProjectList.add(projectItem);
                        }
                        if (insertProjectList.size() > 0) {
                            // 存入到数据库
                            MaintenanceProjectDao projectDao = new MaintenanceProjectDao();
                            projectDao.insertOrUpdateList(insertProjectList);
                        }
                    }
                }
                // 存入到数据库
                MaintenanceEquipmentDao dao = new MaintenanceEquipmentDao();
                // All equipment rows of the page are saved in one call after the loop.
                dao.insertOrUpdateList(insertEquList);
            }

        };

        // One thread per page keeps the network call off the main thread; only the Message crosses
        // back to the Handler.
        new Thread() {
            @Override
            public void run() {
                Message msg = new Message();
                try {
                    NetController mNetController = new NetController(getApplicationContext());
                    NetResult result = mNetController.getMaintenanceEquipmentAndProjectList(equipmentTypeEntity.equTypeID, planDate, status, currentPage);
                    // msg.what takes result.status, so the handler's case 2 runs only if
                    // STATUS_SUCCESS equals 2.
                    if (result.status == ConstantUtil.STATUS_SUCCESS) {// 请求成功
                        msg.what = result.status;
                        msg.obj = result;
                    } else {// 请求失败
                        msg.what = 0;
                    }
                } catch (Exception e) {// 异常，请求失败
                    // The exception is only printed; msg is still sent with what 0, so the task
                    // ends as failed instead of never finishing.
                    e.printStackTrace();
                }
                handler.sendMessage(msg);
            }
        }.start();
    }

}
