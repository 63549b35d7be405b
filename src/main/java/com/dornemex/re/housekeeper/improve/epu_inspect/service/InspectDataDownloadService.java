/*
 * Downloads inspection data month by month and equipment type by equipment type, saving each page
 * to the local database. Callers start the service with a list of InspectDownloadBean items; these
 * go into waitingList, which is worked through one bean at a time. download requests one page of
 * 20 rows. handleSuccess stores the page and either asks for the next page or moves to the next
 * queued bean, while handleFail drops the bean and moves on. Each status change is posted on
 * EventBus as an InspectDownloadEvent, and the service stops itself once the queue has been worked
 * through.
 */
package com.dornemex.re.housekeeper.improve.epu_inspect.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.dornemex.re.housekeeper.db.InspectEquipmentDao;
import com.dornemex.re.housekeeper.db.InspectProjectDao;
import com.dornemex.re.housekeeper.db.InspectionRecordDao;
import com.dornemex.re.housekeeper.db.MaintenanceRecordDao;
import com.dornemex.re.housekeeper.improve.common.bean.PageListBean;
import com.dornemex.re.housekeeper.improve.common.bean.SaveFileBean;
import com.dornemex.re.housekeeper.improve.common.retrofit.BaseObserver;
import com.dornemex.re.housekeeper.improve.common.retrofit.RetrofitManager;
import com.dornemex.re.housekeeper.improve.epu_inspect.bean.InspectDownloadBean;
import com.dornemex.re.housekeeper.improve.event.InspectDownloadEvent;
import com.dornemex.re.housekeeper.improve.utils.ListUtils;
import com.dornemex.re.housekeeper.model.CheckImgUrlEntity;
import com.dornemex.re.housekeeper.model.InspectEquipmentEntity;
import com.dornemex.re.housekeeper.model.InspectProjectEntity;
import com.dornemex.re.housekeeper.model.InspectionRecordEntity;
import com.dornemex.re.housekeeper.model.MaintenanceRecordEntity;
import com.dornemex.re.housekeeper.model.PhotoEntity;
import com.dornemex.re.housekeeper.utils.CalendarTools;
import com.dornemex.re.housekeeper.utils.LogUtils;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 *@描述 巡检数据下载
 */


public class InspectDataDownloadService extends Service {

    /**
     * Queue of pending downloads. The bean being fetched stays at position 0 until it finishes or
     * fails, and is removed at that point. It is public so that clients bound through
     * DownloadBinder can read it.
     */
    public List<InspectDownloadBean> waitingList = new ArrayList<>();

    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
     */
    private BroadcastReceiver mStopServiceReceiver;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Hands out the one binder instance held by this service.
        return mDownloadBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Lets any component stop the service, and so the download chain, by sending the broadcast
        // below.
        mStopServiceReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                stopSelf();
            }
        };
        registerReceiver(mStopServiceReceiver, new IntentFilter("action_shutdown_task_all"));
    }

    /**
     * Because the service is sticky, the system may restart it with a null intent; that case and
     * an empty extra just return without touching the queue.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) return Service.START_STICKY;
        List<InspectDownloadBean> beans = intent.getParcelableArrayListExtra("DownloadBeans");
        if (ListUtils.isEmpty(beans)) return Service.START_STICKY;
        // Only an idle queue starts a request here. Beans that arrive while a chain is running are
        // appended or replaced, and are reached later through downloadNext without a new request
        // being started.
        if (waitingList.isEmpty()) {
            for (InspectDownloadBean bean : beans) {
                bean.status = 1;
                waitingList.add(bean);
                // Posts each newly queued bean so that listeners see it with status 1 before any
                // request is made.
                EventBus.getDefault().post(new InspectDownloadEvent(bean));
            }
            download(waitingList.get(0));
        } else {
            for (InspectDownloadBean bean : beans) {
                bean.status = 1;
                // A queued bean with the same ID is replaced in place rather than queued twice.
                int index = filterExists(waitingList, bean);
                if (index == -1) {
                    waitingList.add(bean);
                } else {
                    //replace
                    waitingList.set(index, bean);
                }
            }
        }
        return Service.START_STICKY;
    }

    /**
     * Gives bound clients direct access to this service instance.
     */
    public class DownloadBinder extends Binder {
        public InspectDataDownloadService getService() {
            return InspectDataDownloadService.this;
        }
    }

    public DownloadBinder mDownloadBinder = new DownloadBinder();

    /**
     * Requests one page for the bean: "current" is the bean's page index and "rowCount" is fixed
     * at 20. The request runs on the io scheduler and its callbacks run on the main thread, so
     * waitingList is changed from the main thread.
     */
    private void download(InspectDownloadBean downloadBean) {
        Map<String, String> maps = new HashMap<>();
        maps.put("current", downloadBean.index + "");
        maps.put("rowCount", 20 + "");
        maps.put("currTime", CalendarTools.getCurrentDate());
        maps.put("equTypeID", downloadBean.ID);
        maps.put("month", downloadBean.month + "");
        RetrofitManager.getService().getInspectDataByMonth(maps)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> {
                    // Keeps the Disposable on the bean, where code that holds the bean can reach
                    // it. Status 5 is posted as soon as the request is subscribed.
                    downloadBean.disposiable = disposable;
                    downloadBean.status = 5;
                    EventBus.getDefault().post(new InspectDownloadEvent(downloadBean));
                })
                .subscribe(new BaseObserver<PageListBean<InspectEquipmentEntity>>() {
            @Override
            protected void onSuccess(PageListBean<InspectEquipmentEntity> inspectEquipmentEntityPageListBean) {
                // A null page body is treated the same way as a network failure.
                if (inspectEquipmentEntityPageListBean != null) {
                    handleSuccess(inspectEquipmentEntityPageListBean, downloadBean);
                } else {
                    handleFail(downloadBean);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                handleFail(downloadBean);
            }
        });
    }

    /**
     * Callers have already removed the bean, so indexOf usually returns -1. With two beans left,
     * -1 < 1 holds and get(0), the new head, is fetched. With an empty queue, -1 < -1 is false and
     * the service stops.
     */
    private void downloadNext(InspectDownloadBean downloadBean) {
        int index = waitingList.indexOf(downloadBean);
        if (index < waitingList.size() - 1) {
            download(waitingList.get(index + 1));
        } else {
            stopSelf();
        }
    }

    private void handleSuccess(PageListBean<InspectEquipmentEntity> pageListBean, InspectDownloadBean downloadBean) {
        insertInspectData(pageListBean.rows, downloadBean);
        // Rows fetched so far come from the page number times the page size. For example, current
        // 2, rowCount 20 and total 45 give 40 < 45, so index is bumped and page 3 is requested. On
        // page 3, 60 ≥ 45 completes the bean.
        int progressCount = pageListBean.current * pageListBean.rowCount;
        if (progressCount < pageListBean.total) {
            downloadBean.index += 1;
            downloadBean.progressCount = progressCount;
            downloadBean.total = pageListBean.total;
            downloadBean.status = 3;
            // Fetches the next page for the same bean, so it stays at the head of the queue.
            download(downloadBean);
        } else {
            downloadBean.status = 4;
            waitingList.remove(downloadBean);
            downloadNext(downloadBean);
        }
        // Posted once per page, after the branch above has updated the bean's fields.
        EventBus.getDefault().post(new InspectDownloadEvent(downloadBean));
    }

    /**
     * Removes the failed bean before calling downloadNext, which relies on that removal to pick
     * the new head.
     */
    private void handleFail(InspectDownloadBean downloadBean) {
        waitingList.remove(downloadBean);
        downloadBean.status = 2;
        EventBus.getDefault().post(new InspectDownloadEvent(downloadBean));
        downloadNext(downloadBean);
    }

    /**
     * Fills each equipment row with the logged-in user ID, the project ID and the bean's type ID.
     * Photo URLs are joined with commas, so ["a","b"] becomes "a,b". The inspect items of each
     * equipment row are saved as they are processed, while all equipment rows of the page are
     * saved in one batch after the loop.
     */
    private void insertInspectData(List<InspectEquipmentEntity> list, InspectDownloadBean downloadBean) {
        List<InspectEquipmentEntity> inspectEquipmentEntities = new ArrayList<>();
        String userId = LoginStoreUtil.getCustomerId(getApplicationContext());//用户ID
        String projectId = LoginStoreUtil.getProjectId(getApplicationContext());//项目ID
        for (InspectEquipmentEntity entity : list) {
            entity.userId = userId;
            entity.projectID = projectId;
            entity.equTypeID = downloadBean.ID; //设备类型ID
            List<PhotoEntity> lists = entity.equPhotoList;
            if (!ListUtils.isEmpty(lists)) {
                StringBuilder urls = new StringBuilder();
                for (int i = 0; i < lists.size(); i++) {
                    String url = lists.get(i).url;
                    if (i != lists.size() - 1) {
                        urls.append(url).append(",");//分割每个URL
                    } else {
                        urls.append(url);
                    }
                }
                entity.devicePicUrls = urls.toString();
            }
            inspectEquipmentEntities.add(entity);
            // A null list is replaced with an empty one. The entity was added above by reference,
            // so it is saved with the empty list.
            if (entity.equInspectList == null) {
                entity.equInspectList = new ArrayList<>();
            }
            if (entity.equInspectList.size() > 0) {
                List<InspectProjectEntity> con = new ArrayList<>();
                for (int j = 0; j < entity.equInspectList.size(); j++) {
                    InspectProjectEntity inspectProjectEntity = entity.equInspectList.get(j);
                    inspectProjectEntity.equName = entity.equName;
                    inspectProjectEntity.equipmentId = entity.equID;
                    inspectProjectEntity.userId = userId;
                    inspectProjectEntity.projectID = projectId;
                    // Local key built from the item ID and its inspect date, e.g. "12_2020-01-01"
                    // for ID 12.
                    inspectProjectEntity.idAddPlanDate = inspectProjectEntity.id + "_" + inspectProjectEntity.inspectDate;
                    if (!ListUtils.isEmpty(inspectProjectEntity.imgUrl)) {
                        StringBuilder thumbUrl = new StringBuilder();
                        StringBuilder url = new StringBuilder();
                        // Thumbnails fall back to the full URL when thumbUrl is empty, and entries
                        // with neither are skipped. The full-URL list adds every entry. For
                        // example, {t1,u1} and {"",u2} give thumbs "t1,u2" and urls "u1,u2".
                        for (CheckImgUrlEntity urlEntity : inspectProjectEntity.imgUrl) {
                            if (!TextUtils.isEmpty(urlEntity.thumbUrl)) {//缩略图
                                thumbUrl.append(urlEntity.thumbUrl).append(",");
                            } else if (!TextUtils.isEmpty(urlEntity.url)) {
                                thumbUrl.append(urlEntity.url).append(",");
                            }
                            url.append(urlEntity.url).append(",");
                        }
                        // Drops the comma left after the last URL appended to each builder.
                        thumbUrl.deleteCharAt(thumbUrl.length() - 1);
                        url.deleteCharAt(url.length() - 1);
                        inspectProjectEntity.thumbUrls = thumbUrl.toString();
                        inspectProjectEntity.urlList = url.toString();
                    }
                    con.add(inspectProjectEntity);
                }
                if (con.size() > 0) {
                    new InspectProjectDao().insertOrUpdateList(con);
                }
            }
            // Saves the inspection and maintenance plan records nested under this equipment row.
            insertInsAndMainToDb(entity);
        }
        new InspectEquipmentDao().insertOrUpdateList(inspectEquipmentEntities);
    }


    /**
     * 巡检和保养的数据插入到数据库
     */
    private void insertInsAndMainToDb(InspectEquipmentEntity item) {
        List<InspectionRecordEntity> inspectionRecordEntities = new ArrayList<>();
        // Inspection plan records get the equipment name and ID plus the user and project IDs, and
        // their check name is copied into equProName.
        if (!ListUtils.isEmpty(item.equInsPlanEntryVoList)) {
            for (int j = 0; j < item.equInsPlanEntryVoList.size(); j++) {
                InspectionRecordEntity record = item.equInsPlanEntryVoList.get(j);
                record.equName = item.equName;
                record.equProName = record.checkName;
                record.equID = item.equID;
                String userId = LoginStoreUtil.getCustomerId(getApplicationContext());//用户ID
                String projectId = LoginStoreUtil.getProjectId(getApplicationContext());//项目ID
                record.userId = userId;
                record.projectID = projectId;
                // Photos are joined in the same way as the inspect items: the thumbnail falls back
                // to the URL, and the trailing comma is trimmed.
                if (!ListUtils.isEmpty(record.insPhotoList)) {
                    StringBuilder thumbUrl = new StringBuilder();
                    StringBuilder bigUrl = new StringBuilder();
                    for (SaveFileBean saveFileBean : record.insPhotoList) {
                        if (!TextUtils.isEmpty(saveFileBean.thumbUrl)) {
                            thumbUrl.append(saveFileBean.thumbUrl).append(",");
                        } else if (!TextUtils.isEmpty(saveFileBean.url)) {
                            thumbUrl.append(saveFileBean.url).append(",");
                        }
                        bigUrl.append(saveFileBean.url).append(",");
                    }
                    thumbUrl.deleteCharAt(thumbUrl.length() - 1);
                    bigUrl.deleteCharAt(bigUrl.length() - 1);
                    record.thumbUrls = thumbUrl.toString();
                    record.bigUrls = bigUrl.toString();
                }
                // When equProID is empty, insProID is used instead, so the key below always uses
                // one of the two.
                if (TextUtils.isEmpty(record.equProID)) {
                    record.equProID = record.insProID;
                }
                // The key combines the equipment, the item and the plan date, e.g.
                // "E1_P2_2020-01-01".
                record.idAddPlanDate = item.equID + "_" + record.equProID + "_" + record.planDate;
                inspectionRecordEntities.add(record);
            }
            if (inspectionRecordEntities.size() > 0) {
                new InspectionRecordDao().insertOrUpdateList(inspectionRecordEntities);
            }
        }

        if (!ListUtils.isEmpty(item.equMaiPlanEntryVoList)) {
            List<MaintenanceRecordEntity> maintenanceRecordEntities = new ArrayList<>();
            for (int j = 0; j < item.equMaiPlanEntryVoList.size(); j++) {
                MaintenanceRecordEntity record = item.equMaiPlanEntryVoList.get(j);
                record.equName = item.equName;
                // When equPartID is empty, equPartsId is used instead before the key is built.
                if (TextUtils.isEmpty(record.equPartID)) {
                    record.equPartID = record.equPartsId;
                }
                record.equID = item.equID;
                String userId = LoginStoreUtil.getCustomerId(getApplicationContext());//用户ID
                String projectId = LoginStoreUtil.getProjectId(getApplicationContext());//项目ID
                record.userId = userId;
                record.projectID = projectId;
                // The key combines the equipment, the part and the plan date, in the same way as
                // inspection records.
                record.idAddPlanDate = item.equID + "_" + record.equPartID + "_" + record.planDate;
                // The local status is "0" when maiID is empty and "3" otherwise.
                record.status = TextUtils.isEmpty(record.maiID) ? "0" : "3";
                // After-maintenance photos are joined with the same thumbnail-to-URL fallback and
                // trailing-comma trim.
                if (!ListUtils.isEmpty(record.afterPhotoImages)) {
                    StringBuilder thumbUrl = new StringBuilder();
                    StringBuilder bigUrl = new StringBuilder();
                    for (SaveFileBean saveFileBean : record.afterPhotoImages) {
                        if (!TextUtils.isEmpty(saveFileBean.thumbUrl)) {//缩略图
                            thumbUrl.append(saveFileBean.thumbUrl).append(",");
                        } else if (!TextUtils.isEmpty(saveFileBean.url)) {
                            thumbUrl.append(saveFileBean.url).append(",");
                        }
                        bigUrl.append(saveFileBean.url).append(",");
                    }
                    thumbUrl.deleteCharAt(thumbUrl.length() - 1);
                    bigUrl.deleteCharAt(bigUrl.length() - 1);
                    record.afterThumbUrls = thumbUrl.toString();
                    record.afterBigUrls = bigUrl.toString();
                }
                maintenanceRecordEntities.add(record);
            }
            if (maintenanceRecordEntities.size() > 0) {
                new MaintenanceRecordDao().insertOrUpdateList(maintenanceRecordEntities);
            }
        }
    }

    /**
     * 判断下载的数据中有没有存在于等待队列的数据
     */
    private synchronized int filterExists(List<InspectDownloadBean> lists, InspectDownloadBean downloadBean) {
        // Matches on ID only, and returns the position of the first match or -1. Each queued bean
        // needs a non-null ID, because equals is called on it.
        for (int i = 0; i < lists.size(); i++) {
            if (lists.get(i).ID.equals(downloadBean.ID)) {
                lists.remove(downloadBean);
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the queue so that a later start of the service begins with an empty queue and
        // starts a new download chain.
        waitingList.clear();
        // Pairs with the registration in onCreate.
        unregisterReceiver(mStopServiceReceiver);
        LogUtils.d("巡查下载完成");
    }

}
