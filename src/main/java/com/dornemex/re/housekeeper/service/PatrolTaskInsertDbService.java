/*
 * Downloads the patrol routes for a plan date and stores each route and its tasks locally,
 * tracking progress in a stored project-type record and broadcasting each change. onStart refuses
 * to begin while that record shows a download in progress, unless the intent asks to take over. It
 * then marks the record as downloading, fetches the photo-required setting, and only after that
 * fetches the route list. Routes are downloaded one at a time, each request started from the
 * previous one's success callback. Success, failure or a stop request each end in
 * updateBookZipState, a broadcast and doStop.
 */
package com.dornemex.re.housekeeper.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.text.TextUtils;

import com.dornemex.lib.httplib.rxUtils.SwitchSchedulers;
import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.ctr.NetController;
import com.dornemex.re.housekeeper.db.PatrolTaskDao;
import com.dornemex.re.housekeeper.db.PatrolTaskLineDao;
import com.dornemex.re.housekeeper.db.ProjectTypeDao;
import com.dornemex.re.housekeeper.improve.common.retrofit.BaseObserver;
import com.dornemex.re.housekeeper.improve.common.retrofit.RetrofitManager;
import com.dornemex.re.housekeeper.improve.common.retrofit.SimpleObserver;
import com.dornemex.re.housekeeper.improve.patrol.bean.PhotoConfigBean;
import com.dornemex.re.housekeeper.improve.utils.ConfigSpUtils;
import com.dornemex.re.housekeeper.model.PatrolTaskEntity;
import com.dornemex.re.housekeeper.model.PatrolTaskLineEntity;
import com.dornemex.re.housekeeper.model.PatrolTaskLineListEntity;
import com.dornemex.re.housekeeper.model.ProjectTypeEntity;
import com.dornemex.re.housekeeper.ui.PendingDealActivity;
import com.dornemex.re.housekeeper.utils.ConstantUtil;
import com.dornemex.re.housekeeper.utils.LogUtils;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.dornemex.re.housekeeper.utils.NetResult;
import com.dornemex.re.housekeeper.utils.TextUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.schedulers.Schedulers;

import java.util.HashSet;
import java.util.Set;

import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;

public class PatrolTaskInsertDbService extends Service {
    /**
     * Notification id that is cancelled when the stop command arrives.
     */
    private final int mNotificationId=1010;
    private Set<Integer> myOngoingNotifications=new HashSet<Integer>();
    public static final String SERVICE_NAME = "com.dornemex.re.housekeeper.service.PatrolTaskInsertDbService";
    CommandReceiver cmdReceiver;
    /**
     * Set by either stop receiver and checked before each route is stored, so a running download
     * halts at the next route boundary rather than immediately.
     */
    volatile boolean mStopServiceFlag;
    private BroadcastReceiver mStopServiceReceiver;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * The exits of a start (null intent, busy check, finish, failure and stop flag) each call
     * doStop once, balancing the doStart made in onStart.
     */
    private volatile int myServiceCounter;
    private synchronized void doStart() {
        ++myServiceCounter;
    }
    private synchronized void doStop() {
        if (--myServiceCounter == 0) {
            stopSelf();
        }
    }

    @Override
    public void onCreate() {
        cmdReceiver = new CommandReceiver();
        mStopServiceFlag = false;
        super.onCreate();
        mStopServiceReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The flag is set before stopSelf so a route callback still running on an io
                // thread abandons the chain at its next check.
                mStopServiceFlag = true;
                stopSelf();
            }
        };
        registerReceiver(mStopServiceReceiver,new IntentFilter("action_shutdown_task_all"));
    }

    @Override
    public void onDestroy() {
        try {
            unregisterReceiver(cmdReceiver);
            unregisterReceiver(mStopServiceReceiver);
        }catch (Exception ex){

            ex.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * 注册广播接收者
     */
    private void registerStopReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("cmd.stop.service");
        registerReceiver(cmdReceiver, filter);
    }



    private class CommandReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only command 36 is acted on; a missing extra yields -1 and is ignored.
            int cmd = intent.getIntExtra("cmd", -1);
            //如果是结束的广播
            if (cmd == 36) {
                // If the stored record still reads downloading, it is reset to failed so that a
                // later start is not refused by filterDownloading.
                if( filterDownloading()==true)
                    initDownload();

                mStopServiceFlag = true;
                ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(mNotificationId);
            }
        }
    }

    /**
     * Returns true after marking the download failed and releasing this start, which tells the
     * caller to drop the remaining routes.
     */
    private boolean dealmStopServiceFlag(ProjectTypeEntity baseEntity){
        if (mStopServiceFlag){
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
        doStart();
        registerStopReceiver();
        // A restarted service can receive a null intent; the counter raised just above is released
        // before returning.
        if( intent==null) {
            doStop();
            return;
        }
        // This extra lets a caller take over a busy record. If the record reads downloading and
        // the extra is false, the start ends at once. If it is true, initDownload sets the record
        // to failed and this run proceeds.
        boolean bOnServiceTerminate=intent.getBooleanExtra("bOnServiceTerminate", false);
        boolean bProcess=                  filterDownloading();
        if (bProcess&&!bOnServiceTerminate ){
             doStop();
             return;
        }else{
             if (bProcess)
             initDownload();
        }
        ProjectTypeEntity baseEntity = (ProjectTypeEntity) intent.getSerializableExtra("ProjectTypeEntity");

        baseEntity.processInfo = "";
        // updateBookZipState also rebuilds baseEntity._id from login data and the name, so it must
        // run before the broadcast that sends that id.
        updateBookZipState(getApplicationContext(), baseEntity, "book.zip.state.download.ing", "");
        sendDownloadedProgressBroadcast(baseEntity._id, true);

        String  selectDate= intent.getStringExtra("planDate");
        initWindow(baseEntity, selectDate);
    }
    /**
     * Reads the record named by the three-in-one hint string for the current login and reports
     * whether its state equals the downloading value.
     */
    private boolean filterDownloading(){
        ProjectTypeDao projectTypeDao = new ProjectTypeDao();
        ProjectTypeEntity bookParser = projectTypeDao.find(LoginStoreUtil.getEcId(getApplicationContext()),LoginStoreUtil.getCustomerId(getApplicationContext()),"userName",
                LoginStoreUtil.getProjectId(getApplicationContext()),getString(R.string.patrol_three_in_one_info_hint));
        if (bookParser.bookZipState.equals("book.zip.state.download.ing")){
            return true;
        }else{
            return false;
        }
    }
    private void initDownload() {
        ProjectTypeDao projectTypeDao = new ProjectTypeDao();
        ProjectTypeEntity bookParser = projectTypeDao.find(LoginStoreUtil.getEcId(getApplicationContext()),LoginStoreUtil.getCustomerId(getApplicationContext()),"userName",
                LoginStoreUtil.getProjectId(getApplicationContext()),getString(R.string.patrol_three_in_one_info_hint));
        // These fields change on the loaded object, which is then written back under its name.
        bookParser.bookZipState = "book.zip.state.download.fail";
       bookParser.processInfo="";
        bookParser.name = getString(R.string.patrol_three_in_one_info_hint);
        projectTypeDao.insertOrUpdate(bookParser);
    }

    /**
     * 先获取是否需要拍照的配置 结束后开始下载巡更数据
     */
    private void initWindow(final ProjectTypeEntity baseEntity,final String selectPlanDate){

        // doFinally runs after the request succeeds, fails or is disposed, so the route download
        // starts whatever happens to the photo setting.
        RetrofitManager.getService().getIsPatrolNeedTakePhoto()
                .compose(SwitchSchedulers.applySchedulers())
                .doFinally(()->initPatrolTaskLine(baseEntity, selectPlanDate))
                .subscribe(new BaseObserver<PhotoConfigBean>() {
                    @Override
                    protected void onSuccess(PhotoConfigBean entity) {
                        if (entity != null) {
                            // Stored under this key for later reads; when the call fails nothing
                            // is written, so any earlier value stays.
                            ConfigSpUtils.putString("isNeedPatrolPhoto", entity.needTakePhoto);
                        } else {
                            LogUtils.e("巡更,是否需要拍照,请求接口出错");
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        super.onFailure(errorCode, errorMsg);
                        LogUtils.e("巡更,是否需要拍照,请求接口出错"+errorMsg);
                    }
                });
    }


    private  void getPatrolTaskLine(final ProjectTypeEntity baseEntity,final String selectPlanDate, final PatrolTaskLineListEntity patrolTaskLineListEntity, final int position){
               // End of the recursion: once position passes the last index, the download is
               // reported finished. An empty list never reaches here, because initPatrolTaskLine
               // handles size 0 itself.
               if(position>=patrolTaskLineListEntity.dataList.size()) {
                    toastDownloadFinish(baseEntity, "");
                    return;
               }
              final String lineId = patrolTaskLineListEntity.dataList.get(position).id;
              final String taskLineName=patrolTaskLineListEntity.dataList.get(position).name;
              // Each route is a blocking request wrapped in an Observable on the io scheduler.
              // With no observeOn, onNext, the database writes and the next recursive call all run
              // on an io thread.
              Observable.create(
                      (ObservableEmitter<NetResult> observable) -> {
                          NetController netController = new NetController(getApplicationContext());
                          NetResult netResult = netController.getPatrolTaskLine(lineId,selectPlanDate);
                          observable.onNext(netResult);
                          observable.onComplete();
                      }
              ).subscribeOn(Schedulers.io()).subscribe(new SimpleObserver<NetResult>(){
                    @Override
                    public void onNext(NetResult result) {
                          if(result.status == ConstantUtil.STATUS_SUCCESS) {
                              // The flag is checked only after a successful reply, so a stop
                              // requested during a request takes effect when that reply arrives; a
                              // failed request ends through toastDownloadFail instead.
                              if(dealmStopServiceFlag(baseEntity)) return;
                              final  PatrolTaskLineEntity taskLineEntity = (PatrolTaskLineEntity) result.data;
                              insertToDb(taskLineEntity,patrolTaskLineListEntity.dataList.get(position),selectPlanDate,taskLineName);
                              int pos=position+1;
                              // Percent uses the index of the route just stored, not pos. With 4
                              // routes it reports 0, 25, 50 and 75, and the done state is written
                              // when position reaches 4.
                              float percent = (position * 100f) / patrolTaskLineListEntity.dataList.size();
                              String process = String.format(getResources().getString(R.string.downloading_size_hint), TextUtil.Decimal(String.valueOf(percent)));
                              updateBookZipState(getApplicationContext(), baseEntity, "book.zip.state.download.ing", process);
                              sendDownloadedProgressBroadcast(baseEntity._id, false);
                              // Recursing only from the success branch keeps routes strictly in
                              // order, and any failure ends the chain with nothing more requested.
                              getPatrolTaskLine(baseEntity,selectPlanDate,patrolTaskLineListEntity,pos);
                          }else {
                              toastDownloadFail(baseEntity,  getApplicationContext().getString(R.string.net_error_hint));
                          }
                    }

                    @Override
                    public void onError(Throwable e) {
                        toastDownloadFail(baseEntity,getApplicationContext().getString(R.string.net_error_hint));
                    }
              });

    }

    /**
     * 获取巡更路线列表 再逐条下载巡更信息
     * @param baseEntity
     * @param selectPlanDate
     */
    private void initPatrolTaskLine(final ProjectTypeEntity baseEntity ,final String selectPlanDate){
        Observable.create(
                (ObservableEmitter<NetResult> observable)->{

                    NetController netController = new NetController(getApplicationContext());
                    NetResult netResult = netController.initPatrolTaskLine(selectPlanDate);
                    observable.onNext(netResult);
                    observable.onComplete();
                }
        ).subscribeOn(Schedulers.io()).subscribe(new SimpleObserver<NetResult>(){

            @Override
            public void onNext(NetResult result) {
                if(result.status == ConstantUtil.STATUS_SUCCESS) {
                    final PatrolTaskLineListEntity patrolTaskLineListEntity = (PatrolTaskLineListEntity) result.data;
                    // An empty route list goes straight to the done state; otherwise the chain
                    // starts at index 0.
                    if(patrolTaskLineListEntity.dataList.size()!=0){
                        getPatrolTaskLine(baseEntity,selectPlanDate,patrolTaskLineListEntity,0);
                    }else{
                        toastDownloadFinish(baseEntity, "");
                    }

                }else{
                    toastDownloadFail(baseEntity, getApplicationContext().getString(R.string.net_error_hint));
                }
            }
            @Override
            public void onError(Throwable e) {
                LogUtils.e("巡更数据下载",e);
                toastDownloadFail(baseEntity, getApplicationContext().getString(R.string.net_error_hint));
            }
        });
    }

    private void insertToDb(PatrolTaskLineEntity patrolTaskLineEntity,PatrolTaskLineEntity tmp,String planDate,String name){

            // Login fields are applied to the route and to each of its tasks so the stored rows
            // belong to the current customer and project.
            patrolTaskLineEntity.userId=LoginStoreUtil.getCustomerId(getApplicationContext());
            patrolTaskLineEntity.projectId=LoginStoreUtil.getProjectId(getApplicationContext());

            // The route's daySpan falls back to the list entry's value when the detail reply
            // leaves it empty.
            if(TextUtils.isEmpty(patrolTaskLineEntity.daySpan))
               patrolTaskLineEntity.daySpan=tmp.daySpan;


            // date is read as yyyyMMdd and rewritten as yyyy-MM-dd; a value in any other shape
            // makes LocalDate.parse throw.
            LocalDate localDate= LocalDate.parse( patrolTaskLineEntity.date, DateTimeFormatter.BASIC_ISO_DATE);
            patrolTaskLineEntity.planDate = localDate.format( DateTimeFormatter.ISO_LOCAL_DATE );
            if("1".equals(patrolTaskLineEntity.daySpan))//daySpan为1时 截止日期设置为第二天
                patrolTaskLineEntity.endDate = localDate.plusDays(1).format(DateTimeFormatter.ISO_LOCAL_DATE);


            // Joins id and plan date, so the same route downloaded for two plan dates gets two
            // different values.
            patrolTaskLineEntity.idAddPlanDate = patrolTaskLineEntity.id + "_" + patrolTaskLineEntity.planDate;
            patrolTaskLineEntity.name=name;

            // These settings are taken from the route list entry, not from the detail reply.
            patrolTaskLineEntity.isPictureUpload=tmp.isPictureUpload;
            patrolTaskLineEntity.limitTime=tmp.limitTime;
            patrolTaskLineEntity.isUploadedFeedback=tmp.isUploadedFeedback;
           patrolTaskLineEntity.signInOrder=tmp.signInOrder;
            if(patrolTaskLineEntity.dataList.size()!=0) {
                for (PatrolTaskEntity patrolTaskEntity : patrolTaskLineEntity.dataList) {
                    patrolTaskEntity.userId = LoginStoreUtil.getCustomerId(getApplicationContext());
                    patrolTaskEntity.projectId = LoginStoreUtil.getProjectId(getApplicationContext());
                    // Tasks inherit time, dates and daySpan from their route, so the calibration
                    // service's overdue test on task time follows the route's time.
                    patrolTaskEntity.time = patrolTaskLineEntity.time;
                    patrolTaskEntity.planDate = patrolTaskLineEntity.planDate;
                    patrolTaskEntity.endDate = patrolTaskLineEntity.endDate;
                    patrolTaskEntity.daySpan = patrolTaskLineEntity.daySpan;
                    patrolTaskEntity.idAddPlanDate = patrolTaskEntity.id + "_" + patrolTaskEntity.planDate;
                }
                PatrolTaskDao patrolTaskDao = new PatrolTaskDao();
                patrolTaskDao.insertOrUpdateList(patrolTaskLineEntity.dataList);
            }

            PatrolTaskLineDao patrolTaskLineDao = new PatrolTaskLineDao();
            patrolTaskLineDao.insertOrUpdate(patrolTaskLineEntity);

    }

  private void dealDelete(String selectPlanDate){
      PatrolTaskLineDao patrolTaskLineDao = new PatrolTaskLineDao();
      patrolTaskLineDao.deleteAllByPlanDate(LoginStoreUtil.getCustomerId(getApplicationContext()), LoginStoreUtil.getProjectId(getApplicationContext()),selectPlanDate);

      PatrolTaskDao patrolTaskDao = new PatrolTaskDao();
      patrolTaskDao.deleteAllByPlanDate(LoginStoreUtil.getCustomerId(getApplicationContext()),LoginStoreUtil.getProjectId(getApplicationContext()),selectPlanDate);
  }

    /**
     * Both end paths write the state, broadcast with the list-refresh flag set, and release this
     * start; the message argument is not used on the failure path.
     */
    private void toastDownloadFail(ProjectTypeEntity baseEntity, String message) {
        updateBookZipState(getApplicationContext(), baseEntity, "book.zip.state.download.fail", "");
        sendDownloadedProgressBroadcast(baseEntity._id, true);
        doStop();
    }
    private void toastDownloadFinish(ProjectTypeEntity baseEntity, String message) {
        updateBookZipState(getApplicationContext(), baseEntity, "book.zip.state.download.done", message);
        sendDownloadedProgressBroadcast(baseEntity._id,true);

        doStop();
    }

    /**
     * download_url carries the record's _id, not a URL. switch.download.state is true at the start
     * and end of a download and false for progress steps.
     */
    private void sendDownloadedProgressBroadcast(String download_url, boolean isUpdateList) {
        Intent intent = new Intent();
        intent.setAction("cn.dns.intent.action.bookshelf.download.update");
        intent.putExtra("download_url", download_url);
        intent.putExtra("switch.download.state", isUpdateList);
        intent.putExtra("DownloadType", PendingDealActivity.DownloadType.INSPECTION);
        sendBroadcast(intent);
    }

    /**
     * Overwrites state, login fields, progress text and _id on the passed object before saving, so
     * callers see those new values afterwards.
     */
    public static void updateBookZipState(Context context, ProjectTypeEntity baseEntity, String downloadState, String percent){
        ProjectTypeDao projectTypeDao = new ProjectTypeDao();
        baseEntity.bookZipState = downloadState;
        baseEntity.ecId=LoginStoreUtil.getEcId(context);
        baseEntity.userId=LoginStoreUtil.getCustomerId(context);
        baseEntity.userName=LoginStoreUtil.getUserName(context);
        baseEntity.projectId=LoginStoreUtil.getProjectId(context);
        baseEntity.processInfo = percent;
        // _id is userId_projectId_name, so calls for the same name under one customer and project
        // always target the same id.
        baseEntity._id= baseEntity.userId+"_"+baseEntity.projectId+"_"+baseEntity.name;
        projectTypeDao.insertOrUpdate(baseEntity);
    }

}
