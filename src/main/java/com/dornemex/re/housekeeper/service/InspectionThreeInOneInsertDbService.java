/*
 * Downloads three-in-one inspection data for the current customer and project into the local
 * database, as a started Android service. onStart marks the record passed in the intent as
 * downloading, then pages through the equipment-type list from NetController on an RxJava io
 * thread. It wipes the old rows on the first page and writes each page's hitch types, equipment
 * types, equipment and projects. After the last page it fetches check parameters for the equipment
 * ids collected along the way. Progress and final state are kept on a ProjectTypeEntity row
 * through updateBookZipState and announced by broadcast, while a start counter and a volatile stop
 * flag decide when the service ends.
 */
package com.dornemex.re.housekeeper.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.text.TextUtils;

import com.dornemex.re.housekeeper.utils.ConstantUtil;
import com.google.gson.reflect.TypeToken;
import com.dornemex.lib.httplib.rxUtils.SwitchSchedulers;
import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.ctr.NetController;
import com.dornemex.re.housekeeper.db.EquHitchTypeDao;
import com.dornemex.re.housekeeper.db.InsCheckParamsDao;
import com.dornemex.re.housekeeper.db.InspectionEquipmentDao;
import com.dornemex.re.housekeeper.db.InspectionEquipmentTypeDao;
import com.dornemex.re.housekeeper.db.InspectionProjectDao;
import com.dornemex.re.housekeeper.db.ProjectTypeDao;
import com.dornemex.re.housekeeper.improve.common.bean.CheckParamsBean;
import com.dornemex.re.housekeeper.improve.common.retrofit.RetrofitManager;
import com.dornemex.re.housekeeper.improve.common.retrofit.SimpleObserver;
import com.dornemex.re.housekeeper.improve.todo.bean.TaskType;
import com.dornemex.re.housekeeper.improve.utils.GsonUtils;
import com.dornemex.re.housekeeper.improve.utils.ListUtils;
import com.dornemex.re.housekeeper.model.InsCheckParamsEntity;
import com.dornemex.re.housekeeper.model.InspectionEquipmentListEntity;
import com.dornemex.re.housekeeper.model.InspectionEquipmentTypeListEntity;
import com.dornemex.re.housekeeper.model.InspectionProjectEntity;
import com.dornemex.re.housekeeper.model.ProjectTypeEntity;
import com.dornemex.re.housekeeper.ui.PendingDealActivity;
import com.dornemex.re.housekeeper.utils.CalendarTools;
import com.dornemex.re.housekeeper.utils.LogUtils;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.dornemex.re.housekeeper.utils.NetResult;
import com.dornemex.re.housekeeper.utils.TextUtil;
import com.dornemex.re.housekeeper.utils.UploadSubmitBarUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Started-only service: each onStart runs one download chain, and each finishing path of that
 * chain calls doStop, so starts and stops must stay paired for stopSelf to fire.
 */
public class InspectionThreeInOneInsertDbService extends Service {

    /**
     * Equals the fully qualified name of this class.
     */
    public static final String SERVICE_NAME = "com.dornemex.re.housekeeper.service.InspectionThreeInOneInsertDbService";

    private static final int MSG_TOAST_EMPTY = 1001;
    /**
     * The at any moment active notifications of this service.
     */
    private Set<Integer> myOngoingNotifications = new HashSet<>();

    /**
     * Handles the cmd.stop.service broadcast registered in registerStopReceiver. Only cmd 36 acts:
     * a download still marked in progress in the database is reset to failed, and the stop flag is
     * raised so paging ends at the next page boundary.
     */
    private class CommandReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // -1 is the default when the extra is missing, so such intents match no command and
            // are ignored.
            int cmd = intent.getIntExtra("cmd", -1);
            if (cmd == 36) {
                if (filterDownloading()) {
                    initDownload();
                }
                mStopServiceFlag = true;
            }
        }
    }

    CommandReceiver cmdReceiver;


    /**
     * 设置一个flag,若为true,则下载停止并把这条记录的状态设为fail
     */
    volatile boolean mStopServiceFlag;

    /**
     * Number of onStart calls not yet matched by doStop; it is volatile, but it only changes
     * inside the synchronized doStart and doStop.
     */
    private volatile int myServiceCounter;
    private String mFromUrl;
    private boolean mIsSafeInspection;

    private synchronized void doStart() {
        myServiceCounter++;
    }

    /**
     * Called once on each finishing path of a start; when the count returns to zero, e.g. two
     * starts followed by two stops, the service stops itself. A path that skips this call leaves
     * the service running, and one that calls it twice stops it early.
     */
    private synchronized void doStop() {
        --myServiceCounter;
        if (myServiceCounter == 0) {
            stopSelf();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null because the service is only started, never bound.
        return null;
    }

    private boolean showToast = false;

    @Override
    public void onCreate() {
        // The command receiver is created here but only registered in onStart, which is why
        // onDestroy tolerates unregister failures.
        cmdReceiver = new CommandReceiver();
        mStopServiceFlag = false;
        super.onCreate();
        // Sets the flag first so a chain still paging on the io thread stops at its next page,
        // then stops the service at once, whatever the start counter says.
        mStopServiceReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                mStopServiceFlag = true;
                stopSelf();
            }

        };
        registerReceiver(mStopServiceReceiver, new IntentFilter("action_shutdown_task_all"));
    }

    private BroadcastReceiver mStopServiceReceiver;

    @Override
    public void onDestroy() {
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that was never
            // registered, e.g. when onStart never ran; the catch lets destruction go on so the
            // finish broadcast below is still sent.
            unregisterReceiver(cmdReceiver);
            unregisterReceiver(mStopServiceReceiver);
        } catch (Exception ex) {
            // ignore
        }
        super.onDestroy();
        LogUtils.d("巡检下载onDestroy");
        // Tells listeners that the inspection download task identified by the from_url read at
        // start has ended.
        UploadSubmitBarUtil.sendFinishBroadcast(this,mFromUrl, TaskType.INSPECTION_DOWNLOAD);
    }

    private void registerStopReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("cmd.stop.service");
        // Runs on every onStart with the same receiver instance.
        registerReceiver(cmdReceiver, filter);
    }

    /**
     * Checked only before another page is requested. When the flag is set it marks the record
     * failed, releases this start through doStop and returns true so the caller stops paging.
     */
    private boolean dealmStopServiceFlag(ProjectTypeEntity baseEntity) {
        if (mStopServiceFlag) {
            showClearFlag(baseEntity);
            doStop();
            return true;
        }
        return false;
    }

    private void showClearFlag(ProjectTypeEntity baseEntity) {
        updateBookZipState(getApplicationContext(), baseEntity, "book.zip.state.download.fail", "");
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        // Counted before the null check so that the early return's doStop balances it.
        doStart();

        if (intent != null) {
            this.mFromUrl = intent.getStringExtra("from_url");
            this.mIsSafeInspection = intent.getBooleanExtra("KEY_SAFE_INSPECTION", false);
        }
        registerStopReceiver();
        // A null intent ends this start at once.
        if (null == intent) {
            doStop();
            return;
        }
        boolean bOnServiceTerminate = intent.getBooleanExtra("bOnServiceTerminate", false);

        boolean isDownloading = filterDownloading();

        // Another download already marked in progress wins: without bOnServiceTerminate, this
        // start only releases itself.
        if (isDownloading&&!bOnServiceTerminate)
        {
            doStop();
            return;
        }


        // With bOnServiceTerminate, the stale in-progress mark is rewritten as failed and this
        // start takes over the download.
        if (isDownloading&&bOnServiceTerminate)
        {
            initDownload();
        }

        ProjectTypeEntity baseEntity = (ProjectTypeEntity) intent.getSerializableExtra("ProjectTypeEntity");
        // Cleared so the record shows no progress text until the first page arrives.
        baseEntity.processInfo = "";
        //开始
        updateBookZipState(getApplicationContext(), baseEntity, "book.zip.state.download.ing", "");
        // Sent with switch.download.state true; the per-page progress updates below send false.
        sendDownloadedProgressBroadcast(baseEntity._id, true);

        // Always starts at page 1, which triggers the wipe of previous data; the plan date is
        // today.
        getInsEquTypeEquipmentEquProject(baseEntity, CalendarTools.getCurrentDate(), 1);
    }

    /**
     * Reads the stored record for the current ec id, customer id and project id, named by the
     * inspection_three_in_one_info_hint string, and reports whether its bookZipState is the
     * in-progress value.
     */
    private boolean filterDownloading() {
        //是否正在下载
        ProjectTypeEntity typeEntity = new ProjectTypeDao().find(LoginStoreUtil.getEcId(getApplicationContext()), LoginStoreUtil.getCustomerId(getApplicationContext()), "userName", LoginStoreUtil.getProjectId(getApplicationContext()), getString(R.string.inspection_three_in_one_info_hint));
        String status = typeEntity.bookZipState;
        return status.equals("book.zip.state.download.ing");
    }

    /**
     * Forces that same stored record to failed with empty progress text, discarding an in-progress
     * mark.
     */
    private void initDownload() {

        ProjectTypeEntity typeEntity = new ProjectTypeDao().find(LoginStoreUtil.getEcId(getApplicationContext()), LoginStoreUtil.getCustomerId(getApplicationContext()), "userName", LoginStoreUtil.getProjectId(getApplicationContext()), getString(R.string.inspection_three_in_one_info_hint));
        // The loaded entity is changed and written back to the database under its name.
        typeEntity.bookZipState ="book.zip.state.download.fail";
        typeEntity.processInfo = "";
        typeEntity.name = getString(R.string.inspection_three_in_one_info_hint);
        new ProjectTypeDao().insertOrUpdate(typeEntity);

    }

    //先获取全部专业信息
    private void getInsEquTypeEquipmentEquProject(final ProjectTypeEntity baseEntity, final String planDate, final int currentPageIndex) {
        // Runs the blocking network call on an io thread. With no observeOn, both consumers and
        // all database writes below also run on that thread.
        Observable.create(new ObservableOnSubscribe<NetResult>() {
            @Override
            public void subscribe(ObservableEmitter<NetResult> e) throws Exception {
                NetController controller = new NetController(getApplicationContext());
                // Safe-inspection mode comes from the entity id suffix, not from the
                // KEY_SAFE_INSPECTION extra.
                boolean isSafe = baseEntity._id.contains("_safe_inspection");
                NetResult result = controller.getInsEquTypeEquipmentEquProject(planDate, currentPageIndex, isSafe);
                e.onNext(result);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .subscribe(new Consumer<NetResult>() {

                    @Override
                    public void accept(final NetResult netResult) {
                        if (netResult.status == ConstantUtil.STATUS_SUCCESS) {
                            boolean isSafe = baseEntity._id.contains("_safe_inspection");
                            final InspectionEquipmentTypeListEntity listEntity = (InspectionEquipmentTypeListEntity) netResult.data;
                            // Page 1 wipes the old rows for this customer and project before
                            // anything is written, so later pages only add; the batch flag is
                            // saved only for non-safe downloads.
                            if (currentPageIndex == 1) {
                                dealDelete(isSafe);
                                if (!isSafe && listEntity != null) {
                                    //保存是否允许线检分批
                                    if ("1".equals(listEntity.isAllowBranch)) {
                                        LoginStoreUtil.saveIsAllowInsBatch(true);
                                    } else {
                                        LoginStoreUtil.saveIsAllowInsBatch(false);
                                    }
                                }
                            }
                            // A null list, an empty total or a total of -1 skips writing and goes
                            // straight to the check-parameter step.
                            if (listEntity != null && !TextUtil.isNull(listEntity.total) && !listEntity.total.equals("-1")) {
                                insertToDb(listEntity, isSafe);

                                // With 20 rows per page and e.g. total 45, page 2 still has more
                                // (45 > 40) and page 3 does not (45 > 60 is false).
                                if (!hasNextPage(listEntity.total, currentPageIndex)) {
                                    getCheckParams(baseEntity);
                                } else {
                                    // The stop flag is honoured only here, between pages, so a
                                    // stop during the last page still lets the download finish.
                                    if (dealmStopServiceFlag(baseEntity)) {
                                        return;
                                    }
                                    //剩下请求
                                    getInsEquTypeEquipmentEquProject(baseEntity, planDate, currentPageIndex + 1);

                                    //更新下载进度
                                    Float total = Float.valueOf("100");
                                    Float preNum = Float.valueOf("20");
                                    // Percent of rows fetched so far is page × 20 × 100 / total;
                                    // e.g. page 2 of total 250 gives 2 × 20 × 100 / 250 = 16.0,
                                    // which TextUtil.Decimal formats into the
                                    // downloading_size_hint text.
                                    float info = Float.valueOf(currentPageIndex) * preNum * total / Float.valueOf(listEntity.total);
                                    String processInfo = String.format(getResources().getString(R.string.downloading_size_hint), TextUtil.Decimal(String.valueOf(info)));
                                    updateBookZipState(getApplicationContext(), baseEntity, "book.zip.state.download.ing", processInfo);
                                    sendDownloadedProgressBroadcast(baseEntity._id, false);
                                }
                            } else {
                                getCheckParams(baseEntity);
                            }
                        } else {
                            // A non-success status ends the chain as failed, with no further
                            // pages.
                            handleNetFailed(baseEntity, "book.zip.state.download.fail", "");
                        }
                    }

                }, new Consumer<Throwable>() {
                    // Errors are logged, the record is marked failed and the service counter is
                    // released for this start.
                    @Override
                    public void accept(Throwable throwable) {
                        LogUtils.e("巡检数据下载", throwable);
                        handleNetFailed(baseEntity, "book.zip.state.download.fail", "");
                    }
                });
    }

    /**
     * Common ending for every outcome, success included: it writes the final state, broadcasts it
     * with switch.download.state true and releases the start via doStop.
     */
    private void handleNetFailed(ProjectTypeEntity baseEntity, String status, String processInfo) {
        updateBookZipState(getApplicationContext(), baseEntity, status, processInfo);
        sendDownloadedProgressBroadcast(baseEntity._id, true);
        doStop();
    }


    /**
     * Equipment ids gathered by insertToDb across all pages, without duplicates. It belongs to the
     * service instance and nothing here clears it, so ids from earlier starts of the same instance
     * are requested too.
     */
    private List<String> equIdList = new ArrayList<>();

    //再获取各设备检查参数
    private void getCheckParams(final ProjectTypeEntity baseEntity) {
        // No equipment means nothing to fetch, so the download is marked done at once.
        if (ListUtils.isEmpty(equIdList)) {
            //下载完成
            toastDownloadFinish(baseEntity, "");
            return;
        }

        // Joins the ids with commas and drops the trailing one, e.g. E1 and E2 become E1,E2.
        StringBuffer equIds = new StringBuffer();
        for (String id : equIdList) {
            equIds.append(id + ",");
        }
        if (equIds.length() > 0) {
            equIds.deleteCharAt(equIds.length() - 1);
        }
        RetrofitManager.getService()
                .getEquipmentCheckParams(equIds.toString())
                .compose(SwitchSchedulers.<ResponseBody>applyNewThreadSchedulers())
                .doFinally(new Action() {
                    @Override
                    public void run() {
                        //下载结束
                        toastDownloadFinish(baseEntity, "");
                    }
                })
                .subscribe(new SimpleObserver<ResponseBody>() {
                    @Override
                    public void onNext(ResponseBody responseBody) {
                        String body = "";
                        try {
                            body = responseBody.string();
                            // Expects a data array whose elements carry equID plus a key named by
                            // that id that holds the parameter list, e.g. {equID: E1, E1: [...]};
                            // getString turns that array back into JSON text for Gson.
                            JSONObject jsonObj = new JSONObject(body);
                            JSONArray jsonArray = jsonObj.getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject obj = (JSONObject) jsonArray.get(i);
                               String equID=obj.optString("equID");
                                if(TextUtils.isEmpty(equID)){
                                    continue;
                                }
                                List<CheckParamsBean> equCheckParamsBeans = GsonUtils.fromJson(obj.getString(equID), new TypeToken<List<CheckParamsBean>>() {
                                }.getType());
                                if(ListUtils.isEmpty(equCheckParamsBeans)){
                                    continue;
                                }
                                InsCheckParamsDao dao = new InsCheckParamsDao();
                                // Existing parameters for the equipment are deleted only after a
                                // non-empty list was parsed, so an empty or missing list leaves
                                // the old ones in place.
                                dao.deleteByEquID(equID);
                                for (CheckParamsBean checkParamsBean : equCheckParamsBeans) {
                                    InsCheckParamsEntity checkParamsEntity = new InsCheckParamsEntity();
                                    // The composite key keeps the same parameter distinct across
                                    // equipment, e.g. parameter P3 on E1 becomes P3_E1.
                                    checkParamsEntity.id = checkParamsBean.id + "_" + equID;
                                    checkParamsEntity.paramsID = checkParamsBean.id;
                                    checkParamsEntity.equipID = equID;
                                    checkParamsEntity.content = checkParamsBean.name;
                                    checkParamsEntity.checkStand = checkParamsBean.inspectionStandard;
                                    checkParamsEntity.checkStandValue = checkParamsBean.standardValue;
                                    checkParamsEntity.checkRules = checkParamsBean.inspectionRules;
                                    checkParamsEntity.checkGuide = checkParamsBean.troubleshootingGuidelines;
                                    checkParamsEntity.lowerLimitSign = checkParamsBean.lowerLimitSign;
                                    checkParamsEntity.upperLimitSign = checkParamsBean.upperLimitSign;
                                    checkParamsEntity.lowerLimitValue = checkParamsBean.lowerLimitValue;
                                    checkParamsEntity.upperLimitValue = checkParamsBean.upperLimitValue;
                                    checkParamsEntity.type = checkParamsBean.type;
                                    dao.add(checkParamsEntity);
                                }
                            }
                        } catch (Exception e) {
                            LogUtils.e(e);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only logged; doFinally still marks the download done.
                        LogUtils.e(e);
                    }
                });
    }


    /**
     * Hitch types are deleted for the customer and project whatever the mode, while equipment
     * types, equipment and projects are deleted only for the given safe or normal mode.
     */
    private void dealDelete(boolean isSafe) {
        new EquHitchTypeDao().delete(LoginStoreUtil.getCustomerId(getApplicationContext()), LoginStoreUtil.getProjectId(getApplicationContext()));
        new InspectionEquipmentTypeDao().delete(LoginStoreUtil.getCustomerId(getApplicationContext()), LoginStoreUtil.getProjectId(getApplicationContext()), isSafe);
        new InspectionEquipmentDao().delete(LoginStoreUtil.getCustomerId(getApplicationContext()), LoginStoreUtil.getProjectId(getApplicationContext()), isSafe);
        new InspectionProjectDao().delete(LoginStoreUtil.getCustomerId(getApplicationContext()), LoginStoreUtil.getProjectId(getApplicationContext()), isSafe);
    }

    /**
     * Stamps each row with the current ec, customer and project ids and copies parent values into
     * children. It writes bottom-up: projects for each equipment, then each type's equipment, then
     * all types of the page.
     */
    private void insertToDb(InspectionEquipmentTypeListEntity insTypeListEntity, boolean isSafe) {
        if (insTypeListEntity.equHitchTypeList.size() != 0) {
            for (InspectionEquipmentTypeListEntity.EquHitchTypeEntity planBean : insTypeListEntity.equHitchTypeList) {
                planBean.ecId = LoginStoreUtil.getEcId(getApplicationContext());
                planBean.userId = LoginStoreUtil.getCustomerId(getApplicationContext());
                planBean.projectId = LoginStoreUtil.getProjectId(getApplicationContext());
            }
            EquHitchTypeDao equHitchTypeDao = new EquHitchTypeDao();
            equHitchTypeDao.insertOrUpdateList(insTypeListEntity.equHitchTypeList);

        }
        if (insTypeListEntity.rows.size() != 0) {
            for (InspectionEquipmentTypeListEntity.InspectionEquipmentTypeEntity planBean : insTypeListEntity.rows) {
                // Photo and submit-together settings arrive once per page and are copied onto
                // every type row.
                planBean.insNormalIsPhoto = insTypeListEntity.insNormalIsPhoto;
                planBean.insAbNormalIsPhoto = insTypeListEntity.insAbNormalIsPhoto;
                planBean.insIsPhotographOnly = insTypeListEntity.insIsPhotographOnly;
                planBean.isSubmitEquInsPlanEntryTogether = insTypeListEntity.isSubmitEquInsPlanEntryTogether;

                planBean.ecId = LoginStoreUtil.getEcId(getApplicationContext());
                planBean.userId = LoginStoreUtil.getCustomerId(getApplicationContext());
                planBean.projectId = LoginStoreUtil.getProjectId(getApplicationContext());
                planBean.isSafeEqu = isSafe ? "1" : null;
                if (planBean.equipList.size() != 0) {
                    for (InspectionEquipmentListEntity.InspectionEquipmentEntity equipmentEntity : planBean.equipList) {


                        // Collected for the later check-parameter request; the contains check
                        // keeps each id once, even when it appears on several pages.
                        if (!equIdList.contains(equipmentEntity.id)) {
                            equIdList.add(equipmentEntity.id);
                        }
                        equipmentEntity.userId = LoginStoreUtil.getCustomerId(getApplicationContext());
                        equipmentEntity.projectId = LoginStoreUtil.getProjectId(getApplicationContext());
                        equipmentEntity.equTypeID = planBean.equTypeID;
                        equipmentEntity.equTypeName = planBean.equTypeName;
                        equipmentEntity.planDelayDate = CalendarTools.getCurrentDate();
                        // Joins equipment id and plan date with an underscore, e.g. id E7 with
                        // plan date P gives E7_P, one key per equipment and plan date.
                        equipmentEntity.idAddPlanDate = equipmentEntity.id + "_" + equipmentEntity.planDate;
                        equipmentEntity.isSafeEqu = isSafe ? "1" : null;
                        if (equipmentEntity.equProList.size() != 0) {

                            for (InspectionProjectEntity questionBean : equipmentEntity.equProList) {
                                questionBean.ecId = LoginStoreUtil.getEcId(getApplicationContext());
                                questionBean.userId = LoginStoreUtil.getCustomerId(getApplicationContext());
                                questionBean.projectId = LoginStoreUtil.getProjectId(getApplicationContext());
                                questionBean.planDelayDate = CalendarTools.getCurrentDate();
                                questionBean.idAddPlanDate = questionBean.id + "_" + questionBean.planDate;
                                // Each project whose status is not 2 is flagged isSubmitSuc 1;
                                // status 2 keeps whatever value it arrived with.
                                if (!"2".equals(questionBean.status)) {
                                    questionBean.isSubmitSuc = "1";
                                }
                                questionBean.isSafeEqu = isSafe ? "1" : null;
                            }
                            InspectionProjectDao equProListDao = new InspectionProjectDao();
                            equProListDao.insertOrUpdateList(equipmentEntity.equProList);
                        }

                    }
                    InspectionEquipmentDao equipmentListDao = new InspectionEquipmentDao();
                    equipmentListDao.insertOrUpdateList(planBean.equipList);

                }
            }
            InspectionEquipmentTypeDao insListDao = new InspectionEquipmentTypeDao();
            insListDao.insertOrUpdateList(insTypeListEntity.rows);

        }

    }


    /**
     * Success ending: it reuses handleNetFailed with the done state, so it also broadcasts and
     * calls doStop.
     */
    private void toastDownloadFinish(ProjectTypeEntity baseEntity, String processInfo) {
        handleNetFailed(baseEntity, "book.zip.state.download.done", processInfo);
    }


    //下载进度广播
    private void sendDownloadedProgressBroadcast(String downloadUrl, boolean switchDownloadState) {
        // Receivers get the record's _id as download_url, together with DownloadType INSPECTION.
        Intent intent = new Intent();
        intent.setAction("cn.dns.intent.action.bookshelf.download.update");
        intent.putExtra("download_url", downloadUrl);
        intent.putExtra("switch.download.state", switchDownloadState);
        intent.putExtra("DownloadType", PendingDealActivity.DownloadType.INSPECTION);
        sendBroadcast(intent);
    }

    //是否有下一页
    private boolean hasNextPage(String totalCount, int currentPage) {
        // Page size is fixed at 20, and a total of -1 counts as having more pages.
        return Integer.valueOf(totalCount) == -1 || Integer.valueOf(totalCount) > currentPage * Integer.valueOf("20");
    }


    //更新数据状态
    public static void updateBookZipState(Context inst, ProjectTypeEntity baseEntity, String zipState, String processInfo) {
        ProjectTypeDao projectListDao = new ProjectTypeDao();
        baseEntity.bookZipState = zipState;
        baseEntity.ecId = LoginStoreUtil.getEcId(inst);
        baseEntity.userId = LoginStoreUtil.getCustomerId(inst);
        baseEntity.userName = LoginStoreUtil.getUserName(inst);
        baseEntity.projectId = LoginStoreUtil.getProjectId(inst);
        baseEntity.processInfo = processInfo;
        if (TextUtils.isEmpty(baseEntity._id)) {
            baseEntity._id = "" + baseEntity.userId + "_" + baseEntity.projectId + "_" + baseEntity.name;
        }
        projectListDao.insertOrUpdate(baseEntity);
    }
}
