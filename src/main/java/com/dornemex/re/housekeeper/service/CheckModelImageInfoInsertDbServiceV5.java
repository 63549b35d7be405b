/*
 * Runs a background chain that refreshes locally cached inspection data: a supplier list, paged
 * check parts, items and item questions, and a list of model images loaded one at a time. Each
 * request made through NetController runs on a new thread and posts its result to a Handler
 * created by the calling method, whose handleMessage starts the next step, so the steps form a
 * chain rather than a loop; the downloadType extra picks where the chain begins. Server times are
 * compared with times stored through CheckRoomUpdateTimeUtil to skip steps whose data has not
 * changed. Progress and the final done or failed state go into one CheckRoomBaseInfoEntity row and
 * out by broadcast, while a notification with a fixed id follows the run. A start counter and the
 * volatile stop and clear flags, set by two broadcast receivers, decide when the service stops
 * itself.
 */
package com.dornemex.re.housekeeper.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.Toast;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.ctr.NetController;
import com.dornemex.re.housekeeper.db.CheckItemDao;
import com.dornemex.re.housekeeper.db.CheckItemQuestionDao;
import com.dornemex.re.housekeeper.db.CheckPartDao;
import com.dornemex.re.housekeeper.db.CheckRoomBaseInfoDao;
import com.dornemex.re.housekeeper.db.SupplierDao;
import com.dornemex.re.housekeeper.db.helper.DatabaseHelper;
import com.dornemex.re.housekeeper.model.BaseEntity;
import com.dornemex.re.housekeeper.model.CheckItemEntity;
import com.dornemex.re.housekeeper.model.CheckItemQuestionEntity;
import com.dornemex.re.housekeeper.model.CheckPartEntity;
import com.dornemex.re.housekeeper.model.CheckRoomBaseInfoEntity;
import com.dornemex.re.housekeeper.model.CheckRoomBaseInfoListEntity;
import com.dornemex.re.housekeeper.model.CheckRoomModelImgListEntity;
import com.dornemex.re.housekeeper.model.SupplierEntity;
import com.dornemex.re.housekeeper.model.SupplierListEntity;
import com.dornemex.re.housekeeper.utils.AssistUtil;
import com.dornemex.re.housekeeper.utils.AsyncImageLoader;
import com.dornemex.re.housekeeper.utils.CheckRoomUpdateTimeUtil;
import com.dornemex.re.housekeeper.utils.ConstantUtil;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.dornemex.re.housekeeper.utils.NetResult;
import com.dornemex.re.housekeeper.utils.NotificationUtil;
import com.dornemex.re.housekeeper.utils.TextUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class CheckModelImageInfoInsertDbServiceV5 extends Service{
	private BroadcastReceiver mStopServiceReceiver;
	/**
	 * Set by either receiver and read between steps of the chain; volatile so a write made on one
	 * thread is seen by a check made on another.
	 */
	volatile boolean mStopServiceFlag;
	/**
	 * Number of onStart calls not yet matched by doStop. Every early return in onStart and every
	 * end of a chain calls doStop once, so the service stops only after the last outstanding start
	 * has finished.
	 */
	private volatile int myServiceCounter;
	/**
	 * Created in onCreate but registered on each onStart through registerStopReceiver.
	 */
	CommandReceiver cmdReceiver;
	/**
	 * Set from the "clear_db_service" extra of the stop command; with the stop flag it makes the
	 * next stop check wipe the cached model image time and table as well.
	 */
	volatile boolean mClearDbFlag;

	/**
	 * When true, steps show short debug toasts with their state; it starts false and nothing in
	 * this class sets it.
	 */
	private boolean showToast = false;
	
	private void doStart() {
		++myServiceCounter;
	}

	/**
	 * Decrements before comparing, so with two starts outstanding the first doStop leaves 1 and
	 * only the second one reaches stopSelf.
	 */
	private void doStop() {
		if (--myServiceCounter == 0) {
			stopSelf();
		}
	}
	    
	@Override
	public void onCreate() {
		cmdReceiver = new CommandReceiver();
		mClearDbFlag = false;
		mStopServiceFlag = false;
		super.onCreate();
		mStopServiceReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				mStopServiceFlag = true;
				stopSelf();
			}
		};
		// Broadcasting "action_shutdown_task_all" stops the service at once and raises the stop
		// flag, so the running chain ends at its next check, without the table clearing that
		// CommandReceiver does.
		registerAppReceiver(mStopServiceReceiver, new IntentFilter(
				"action_shutdown_task_all"));
	}

	/**
	 * From API 33 the receiver is registered as not exported, so broadcasts sent by other apps are
	 * not delivered to it; earlier releases have no such flag and use the plain overload.
	 */
	private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter);
		}
	}

	@Override
	public void onDestroy() {
		// unregisterReceiver throws when the receiver is not registered; catching here keeps
		// super.onDestroy reachable.
		try {
			unregisterReceiver(cmdReceiver);
			unregisterReceiver(mStopServiceReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}
	
	/**
	 * Runs on every onStart and listens only for the "cmd.stop.service" action that
	 * CommandReceiver handles.
	 */
	private void registerStopReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("cmd.stop.service");
		registerAppReceiver(cmdReceiver, filter);
	}
	
	// Returns true when a stop was requested; clears the cached tables first if asked to.
    private boolean dealmStopServiceFlag(final int mNotificationId, CheckRoomBaseInfoEntity entity){
    	// Both branches show the clear-table hint, mark the row failed and call doStop; they
    	// differ only in wiping the cached model image time and table first. Callers must return
    	// as soon as this yields true, because doStop has already run for this chain.
    	if (mStopServiceFlag && mClearDbFlag) {
    		DatabaseHelper.getInstance().clearCheckModelImage_Time(getApplicationContext());
			DatabaseHelper.getInstance().clearCheckModelImageTable(getApplicationContext());
			showClearFlag(mNotificationId, entity);
			doStop();
			return true;
		} else if (mStopServiceFlag && !mClearDbFlag) {
			showClearFlag(mNotificationId, entity);
			doStop();
			return true;
		}
		return false;
    }

	/**
	 * Replaces the loading notification with the clear-table hint and writes the failed state with
	 * empty progress text.
	 */
	private void showClearFlag(final int mNotificationId,
			CheckRoomBaseInfoEntity entity) {
		showFinishNotification(mNotificationId, getApplicationContext().getString(R.string.user_safe_center_clear_table_hint));
		updateBookZipState(getApplicationContext(), entity, "book.zip.state.download.fail", "");
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// Counted before any early return so that each doStop below balances exactly this start.
		doStart();
		registerStopReceiver();
		// With no intent there is no entity to work on, so the start is balanced and dropped.
		if(intent == null){
			doStop();
			return;
		}
		// bOnServiceTerminate lets a caller take over a row still marked as downloading: the
		// stored image time is cleared and the row is marked failed before this run rewrites it.
		final boolean bOnServiceTerminate = intent.getBooleanExtra("bOnServiceTerminate", false);
		final boolean downloading = filterDownloading();
		// Without that extra, a row already in the downloading state makes this start end at once,
		// so a second chain is not started on top of one the row reports as running.
		if(downloading && !bOnServiceTerminate){
			doStop();
			return;
		}else if(downloading && bOnServiceTerminate){
			DatabaseHelper.getInstance().clearCheckModelImage_Time(getApplicationContext());
			initDownload();
		}
		// Callers must supply this extra; the row it describes is the one every later step
		// rewrites through updateBookZipState.
		CheckRoomBaseInfoEntity baseEntity = (CheckRoomBaseInfoEntity)intent.getSerializableExtra("CheckRoomBaseInfoEntity");
        baseEntity.processInfo = "";
        updateBookZipState(getApplicationContext(), baseEntity, "book.zip.state.download.ing","");
        // The flag is true here and on every final state, false for in-progress updates within the
        // chain.
        sendDownloadedProgressBroadcast(baseEntity._id, true);
        initWindow(baseEntity,intent);
	}
	
	/**
	 * True only when the row found for the current ec id, customer id, the literal "userName" and
	 * project id is in the downloading state.
	 */
	private boolean filterDownloading(){
		CheckRoomBaseInfoEntity baseEntity = new CheckRoomBaseInfoDao().find(
				LoginStoreUtil.getEcId(getApplicationContext()), LoginStoreUtil.getCustomerId(getApplicationContext()),
				"userName", LoginStoreUtil.getProjectId(getApplicationContext()));
		if(baseEntity.bookZipState.equals("book.zip.state.download.ing")){
			return true;
		}
		return false;
	}
	
	/**
	 * Sets the loaded row to failed and writes it back.
	 */
	private void initDownload(){ 
		// Same lookup as filterDownloading, so it rewrites the row that check found.
		CheckRoomBaseInfoEntity baseEntity = new CheckRoomBaseInfoDao().find(
				LoginStoreUtil.getEcId(getApplicationContext()), LoginStoreUtil.getCustomerId(getApplicationContext()),
				"userName", LoginStoreUtil.getProjectId(getApplicationContext()));
		baseEntity.bookZipState = "book.zip.state.download.fail";
		baseEntity.processInfo = "";
		new CheckRoomBaseInfoDao().insertOrUpdate(baseEntity);
	}
	
	/**
	 * One id for both the loading and the finish notification, so the finish notice replaces the
	 * ongoing one and CommandReceiver can cancel the run's notice by this id.
	 */
	private final int mNotificationId = 1007;
	/**
	 * Holds the id while its loading notification is showing; showFinishNotification removes it.
	 */
	private Set<Integer> myOngoingNotifications = new HashSet<Integer>();
	/**
	 * Ongoing, so the notice cannot be swiped away while the chain runs; its content intent wraps
	 * an empty Intent.
	 */
	private Notification createLoadingNotification(){
		String text = getApplicationContext().getString(R.string.check_model_image_info_hint);
        String tickerText = getApplicationContext().getString(R.string.deal_cache_start_hint);
        
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, new Intent(), 0);
		
		Notification.Builder builder = NotificationUtil.downloadBuilder(this).setContentTitle(tickerText).
		        setContentText(text).
		        setSmallIcon(android.R.drawable.stat_sys_download).
		        setOngoing(true).
		        setContentIntent(pendingIntent);
		
		Notification notification = null; 
		// Builder.build exists from API 16; older releases only offer getNotification.
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN){
			notification = builder.build();
		}else{
			notification = builder.getNotification();
		}
		return notification;
	}
	
	/**
	 * Unlike the loading notice this one auto-cancels, so tapping it dismisses it.
	 */
	private Notification createFinishNotification(String text){
		String title = getApplicationContext().getString(R.string.check_model_image_info_hint);
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, new Intent(), 0);
		Notification.Builder builder = NotificationUtil.downloadBuilder(this).setContentTitle(title).
                        setContentText(text).
                        setSmallIcon(android.R.drawable.stat_sys_download).
                        setAutoCancel(true).
                        setContentIntent(pendingIntent);
		 Notification notification = null; 
		 if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN){
				notification = builder.build();
			}else{
				notification = builder.getNotification();
			}
		return notification;
	}
	
	/**
	 * Returns the fixed id, which initWindow hands down the whole chain as myNotificationId.
	 */
	private int showLoadingNotification(){
		Notification notification = createLoadingNotification();
		NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		myOngoingNotifications.add(mNotificationId);
		nm.notify(mNotificationId, notification);
		return mNotificationId;
	}
	
	/**
	 * Cancels first so the ongoing notice is gone, then posts the finish notice under the same id.
	 */
	private void showFinishNotification(int myNotificationId, String text){
		NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancel(myNotificationId);
		myOngoingNotifications.remove(myNotificationId);
		nm.notify(myNotificationId, createFinishNotification(text));
	}
	
	/**
	 * A missing or "0" downloadType runs the full chain from the supplier list, "1" starts at the
	 * first page of parts and items, and any other value fetches only the model images.
	 */
	private void initWindow(final CheckRoomBaseInfoEntity baseEntity,Intent intent){
		final int myNotificationId = showLoadingNotification();
		String downloadType = intent.getStringExtra("downloadType");
		if(TextUtil.isNull(downloadType) || downloadType.equals("0")){
			getSupplierList(myNotificationId,baseEntity);
		}else if(downloadType.equals("1")){
			getCheckRoomPartListAndCheckItemByRoomModel(myNotificationId,baseEntity,1);
		}else{
			dealGetCheckRoomModelImg(myNotificationId,baseEntity);
		}
	}
	
	/**
	 * Loads mUris one at a time: each completion callback calls this method again with idx + 1 and
	 * the updated counts, so only one load is started at a time. checkRoomModeModImg_Time is
	 * carried unchanged to the end, where toastDownloadFinish stores it as the new image time.
	 */
	private void startDownloads(final int myNotificationId,
			final CheckRoomBaseInfoEntity baseEntity,
			final ArrayList<String> mUris, final int idx, final int iSuccessCount,
			final int iFailedCount, final String info, final String checkRoomModeModImg_Time) {

		// Past the last URL the run finishes as done, keeping the last progress text as its info.
		if (idx >= mUris.size()) {
			if (showToast)
				Toast.makeText(getApplicationContext(), "current >= rows.size()", Toast.LENGTH_SHORT).show();
			toastDownloadFinish(myNotificationId, baseEntity, info, checkRoomModeModImg_Time);
		} else {
			
			AsyncImageLoader imageLoader = new AsyncImageLoader();
			imageLoader.loadImageUrl(mUris.get(idx), getApplicationContext(),
					new AsyncImageLoader.ImageUrlCallback() {
						@Override
						public void loadNext(boolean bSuccess) {
							// Checked before counting, so a stop during a load ends the chain
							// without writing more progress.
							if(dealmStopServiceFlag(myNotificationId, baseEntity))
								return;
							if (showToast)
								Toast.makeText(getApplicationContext(),"bSuccess" + bSuccess,Toast.LENGTH_SHORT).show();
							// The captured parameters are final, so the counts are copied into
							// locals before one of them is raised.
							int iSuccessCount_ = iSuccessCount;
							int iFailedCount_ = iFailedCount;
							String info_ = info;
							if (bSuccess) {
								iSuccessCount_++;
							} else {
								iFailedCount_++;
							}
							// With three URLs where the first loaded and the second failed, the
							// text after the second callback is built from "1", "1" and "3".
							info_ = String.format(getResources().getString(R.string.img_downloading_size_hint), String.valueOf(iSuccessCount_),String.valueOf(iFailedCount_),String.valueOf(mUris.size()));
							if (showToast)
								Toast.makeText(getApplicationContext(), info_ + bSuccess,Toast.LENGTH_SHORT).show();
							updateBookZipState(getApplicationContext(),
									baseEntity, "book.zip.state.download.ing",info_);
							sendDownloadedProgressBroadcast(baseEntity._id, false);
							startDownloads(myNotificationId, baseEntity, mUris,
									idx + 1, iSuccessCount_, iFailedCount_, info_,checkRoomModeModImg_Time);
						}

					});

		}
	}
	
	/**
	 * Marks the row as downloading before the image list request so the progress broadcast goes
	 * out first.
	 */
	private void dealGetCheckRoomModelImg(final int myNotificationId,final CheckRoomBaseInfoEntity baseEntity){
		updateBookZipState(getApplicationContext(), baseEntity, "book.zip.state.download.ing","");
        sendDownloadedProgressBroadcast(baseEntity._id, false);
        getCheckRoomModelImg(myNotificationId, baseEntity);
	}
	
	/**
	 * First step of the full chain; a failed request ends the run as failed, a successful one
	 * replaces the cached suppliers and moves on to the check item time step.
	 */
	@SuppressLint("HandlerLeak")
	public void getSupplierList(final int myNotificationId,final CheckRoomBaseInfoEntity baseEntity) {
		final Handler mHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) 
			{
				NetResult<SupplierListEntity> entity = new NetResult<SupplierListEntity>();
				switch (msg.what) 
				{
				// Failure status or an exception in the request thread: notify, mark failed,
				// broadcast and balance the start.
				case 0:
					showFinishNotification(myNotificationId,getApplicationContext().getString(R.string.net_error_hint));
					updateBookZipState(getApplicationContext(),baseEntity, "book.zip.state.download.fail","");
					sendDownloadedProgressBroadcast(baseEntity._id, true);
					doStop();
					break;
				case 2:
					entity = (NetResult<SupplierListEntity>)msg.obj;
					SupplierListEntity supplierListEntity = entity.data;
					// Deletes all suppliers for this ec and customer before inserting, so rows
					// gone from the server do not remain; it runs even when the new list is empty.
					dealDelete(baseEntity);
					// Both branches go on to loadCheckItemTime; only a non-empty list is written.
					if(supplierListEntity.supplierList.size() != 0){
						insertToDb(supplierListEntity.supplierList);
						loadCheckItemTime(myNotificationId,baseEntity,supplierListEntity);
					}else{
						loadCheckItemTime(myNotificationId,baseEntity,supplierListEntity);
					}
					break;
				}
				
			}
			
			private void loadCheckItemTime(final int myNotificationId,final CheckRoomBaseInfoEntity baseEntity,SupplierListEntity supplierListEntity){
				// The supplier time is stored before the stop check, so it is kept even when the
				// chain is stopped here.
				CheckRoomUpdateTimeUtil.setSupplierList_Time(getApplicationContext(), supplierListEntity.time);
				if(dealmStopServiceFlag(myNotificationId, baseEntity))
					return;
				updateBookZipState(getApplicationContext(), baseEntity, "book.zip.state.download.ing","");
		        sendDownloadedProgressBroadcast(baseEntity._id, false);
				getCheckItemTime(myNotificationId, baseEntity);
			}
			
			private void dealDelete(CheckRoomBaseInfoEntity baseEntity){
				SupplierDao dao = new SupplierDao();
				dao.deleteAll(LoginStoreUtil.getEcId(getApplicationContext()), LoginStoreUtil.getCustomerId(getApplicationContext()));
			}
			
			// Each supplier is stamped with the current ec, user and project before the batch
			// write.
			private void insertToDb(ArrayList<SupplierEntity> list){
				if(list.size() != 0){
					for(SupplierEntity entity: list){
						entity.ecId = LoginStoreUtil.getEcId(getApplicationContext());
						entity.userId = LoginStoreUtil.getCustomerId(getApplicationContext());
						entity.projectId = LoginStoreUtil.getProjectId(getApplicationContext());
					}
					SupplierDao supplierDao = new SupplierDao();
					supplierDao.insertOrUpdateList(list);
				}
			}
		};
	            
		Thread getThread = new Thread()
		{
			public void run()
			{
				NetResult<SupplierListEntity> entity = new NetResult<SupplierListEntity>();
				// A new Message has what 0, so when the request throws, the handler takes the same
				// failure branch as an unsuccessful status.
				Message msg = new Message();
				try 
				{
					entity = new NetController(getApplicationContext()).getSupplierList();

					if (entity.status == ConstantUtil.STATUS_SUCCESS) {
						msg.what = entity.status;
						msg.obj = entity;
					} else {
						msg.what = 0;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				mHandler.sendMessage(msg);
			}
		};

		getThread.start();
	}
	
	/**
	 * Decides whether parts and items need a refetch. An empty server time with an empty stored
	 * time, or a non-empty server time with an empty stored time, fetches from page 1; an empty
	 * server time with a stored time skips to the project time check; with both present,
	 * compareDate 1 (server later) fetches, while 0 or -1 skips.
	 */
	private void getCheckItemTime(final int myNotificationId,final CheckRoomBaseInfoEntity baseEntity){
		final Handler mHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) 
			{
				NetResult<BaseEntity.ResultEntity> entity = new NetResult<BaseEntity.ResultEntity>();
				switch (msg.what) 
				{
				// A failed time request does not end the run; it falls through to the project time
				// check.
				case 0:
					getCheckItemTimeByProject(myNotificationId,baseEntity);
					break;
				case 2:
					entity = (NetResult<BaseEntity.ResultEntity>)msg.obj;
					BaseEntity.ResultEntity resultEntity = entity.data;
					String lastTime = CheckRoomUpdateTimeUtil.getCheckRoomPartListAndCheckItemByRoomModel_Time(getApplicationContext());
					if(TextUtil.isNull(resultEntity.data) && TextUtil.isNull(lastTime)){
						getCheckRoomPartListAndCheckItemByRoomModel(myNotificationId,baseEntity,1);
					}else if(TextUtil.isNull(resultEntity.data) && !TextUtil.isNull(lastTime)){
						getCheckItemTimeByProject(myNotificationId,baseEntity);
					}else if(!TextUtil.isNull(resultEntity.data) && TextUtil.isNull(lastTime)){
						getCheckRoomPartListAndCheckItemByRoomModel(myNotificationId,baseEntity,1);	
					}else if(!TextUtil.isNull(resultEntity.data) && !TextUtil.isNull(lastTime)){
						// Both times are parsed with the "yyyy-MM-dd HH:mm:ss" pattern before
						// comparing.
						Date currentQueryTime = AssistUtil.toChangeStringToDate(resultEntity.data, "yyyy-MM-dd HH:mm:ss");
						Date sendCheckRoomModeListTime =  AssistUtil.toChangeStringToDate(lastTime, "yyyy-MM-dd HH:mm:ss");
						if(AssistUtil.compareDate(currentQueryTime, sendCheckRoomModeListTime) == 1){
							getCheckRoomPartListAndCheckItemByRoomModel(myNotificationId,baseEntity,1);	
						}else if(AssistUtil.compareDate(currentQueryTime, sendCheckRoomModeListTime) == 0){
							getCheckItemTimeByProject(myNotificationId,baseEntity);
						}else if(AssistUtil.compareDate(currentQueryTime, sendCheckRoomModeListTime) == -1){
							getCheckItemTimeByProject(myNotificationId,baseEntity);
						}
					}
					break;
				}
			}
		};
	            
		Thread getThread = new Thread()
		{
			public void run()
			{
				NetResult<BaseEntity.ResultEntity> entity = new NetResult<BaseEntity.ResultEntity>();
				Message msg = new Message();
				try 
				{
					entity = new NetController(getApplicationContext()).getCheckItemTime();

					if (entity.status == ConstantUtil.STATUS_SUCCESS) {
						msg.what = entity.status;
						msg.obj = entity;
					} else {
						msg.what = 0;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				mHandler.sendMessage(msg);
			}
		};

		getThread.start();
	}
	
	/**
	 * Same decision as getCheckItemTime but against the stored project time, and its skip target
	 * is the image time check instead of this one.
	 */
	private void getCheckItemTimeByProject(final int myNotificationId,final CheckRoomBaseInfoEntity baseEntity){
		final Handler mHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) 
			{
				NetResult<BaseEntity.ResultEntity> entity = new NetResult<BaseEntity.ResultEntity>();
				switch (msg.what) 
				{
				// A failed request here skips ahead to the image time check.
				case 0:
					getCheckImgTime(myNotificationId,baseEntity);
					break;
				case 2:
					entity = (NetResult<BaseEntity.ResultEntity>)msg.obj;
					BaseEntity.ResultEntity resultEntity = entity.data;
					String lastTime = CheckRoomUpdateTimeUtil.getCheckRoomPartListAndCheckItemByRoomModel_ProjectTime(getApplicationContext());
					if(TextUtil.isNull(resultEntity.data) && TextUtil.isNull(lastTime)){
						getCheckRoomPartListAndCheckItemByRoomModel(myNotificationId,baseEntity,1);
					}else if(TextUtil.isNull(resultEntity.data) && !TextUtil.isNull(lastTime)){
						getCheckImgTime(myNotificationId,baseEntity);
					}else if(!TextUtil.isNull(resultEntity.data) && TextUtil.isNull(lastTime)){
						getCheckRoomPartListAndCheckItemByRoomModel(myNotificationId,baseEntity,1);	
					}else if(!TextUtil.isNull(resultEntity.data) && !TextUtil.isNull(lastTime)){
						Date currentQueryTime = AssistUtil.toChangeStringToDate(resultEntity.data, "yyyy-MM-dd HH:mm:ss");
						Date sendCheckRoomModeListTime =  AssistUtil.toChangeStringToDate(lastTime, "yyyy-MM-dd HH:mm:ss");
						if(AssistUtil.compareDate(currentQueryTime, sendCheckRoomModeListTime) == 1){
							getCheckRoomPartListAndCheckItemByRoomModel(myNotificationId,baseEntity,1);	
						}else if(AssistUtil.compareDate(currentQueryTime, sendCheckRoomModeListTime) == 0){
							getCheckImgTime(myNotificationId,baseEntity);
						}else if(AssistUtil.compareDate(currentQueryTime, sendCheckRoomModeListTime) == -1){
							getCheckImgTime(myNotificationId,baseEntity);
						}
					}
					break;
				}
				
			}
			
		};
	            
		Thread getThread = new Thread()
		{
			public void run()
			{
				NetResult<BaseEntity.ResultEntity> entity = new NetResult<BaseEntity.ResultEntity>();
				Message msg = new Message();
				try 
				{
					entity = new NetController(getApplicationContext()).getCheckItemTimeByProject();

					if (entity.status == ConstantUtil.STATUS_SUCCESS) {
						msg.what = entity.status;
						msg.obj = entity;
					} else {
						msg.what = 0;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				mHandler.sendMessage(msg);
			}
		};

		getThread.start();
	}
	
	/**
	 * Last decision of the chain: a refetch goes to the model image step, any skip or failed
	 * request ends the run as done without changing the stored image time.
	 */
	private void getCheckImgTime(final int myNotificationId,final CheckRoomBaseInfoEntity baseEntity){
		final Handler mHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) 
			{
				NetResult<BaseEntity.ResultEntity> entity = new NetResult<BaseEntity.ResultEntity>();
				switch (msg.what) 
				{
				case 0:
					toastDownloadFinish(myNotificationId,baseEntity,"");
					break;
				case 2:
					entity = (NetResult<BaseEntity.ResultEntity>)msg.obj;
					BaseEntity.ResultEntity resultEntity = entity.data;
					String lastTime = CheckRoomUpdateTimeUtil.getCheckRoomModelImg_Time(getApplicationContext());
					// Same table as the other time checks: both empty or only the stored time
					// empty fetches, only the server time empty finishes, and with both present
					// only a later server time fetches.
					if(TextUtil.isNull(resultEntity.data) && TextUtil.isNull(lastTime)){
						dealGetCheckRoomModelImg(myNotificationId,baseEntity);
					}else if(TextUtil.isNull(resultEntity.data) && !TextUtil.isNull(lastTime)){
						toastDownloadFinish(myNotificationId,baseEntity,"");
					}else if(!TextUtil.isNull(resultEntity.data) && TextUtil.isNull(lastTime)){
						dealGetCheckRoomModelImg(myNotificationId,baseEntity);
					}else if(!TextUtil.isNull(resultEntity.data) && !TextUtil.isNull(lastTime)){
						Date currentQueryTime = AssistUtil.toChangeStringToDate(resultEntity.data, "yyyy-MM-dd HH:mm:ss");
						Date sendCheckRoomModeListTime =  AssistUtil.toChangeStringToDate(lastTime, "yyyy-MM-dd HH:mm:ss");
						if(AssistUtil.compareDate(currentQueryTime, sendCheckRoomModeListTime) == 1){
							dealGetCheckRoomModelImg(myNotificationId,baseEntity);
						}else if(AssistUtil.compareDate(currentQueryTime, sendCheckRoomModeListTime) == 0){
							toastDownloadFinish(myNotificationId,baseEntity,"");
						}else if(AssistUtil.compareDate(currentQueryTime, sendCheckRoomModeListTime) == -1){
							toastDownloadFinish(myNotificationId,baseEntity,"");
						}
					}
					break;
				}	
			}
			
		};
	            
		Thread getThread = new Thread()
		{
			public void run()
			{
				NetResult<BaseEntity.ResultEntity> entity = new NetResult<BaseEntity.ResultEntity>();
				Message msg = new Message();
				try 
				{
					entity = new NetController(getApplicationContext()).getCheckImgTime();

					if (entity.status == ConstantUtil.STATUS_SUCCESS) {
						msg.what = entity.status;
						msg.obj = entity;
					} else {
						msg.what = 0;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				mHandler.sendMessage(msg);
			}
		};

		getThread.start();
	}
	
	/**
	 * Fetches page current of parts, items and questions and, while more pages remain, calls
	 * itself with current + 1. After the last page it stores the time and project time and
	 * continues to the image time check.
	 */
	private void getCheckRoomPartListAndCheckItemByRoomModel(final int myNotificationId,final CheckRoomBaseInfoEntity baseEntity,final int current){
		final Handler mHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) 
			{
				NetResult<CheckRoomBaseInfoListEntity> entity = new NetResult<CheckRoomBaseInfoListEntity>();
				switch (msg.what) 
				{
				case 0:
					showFinishNotification(myNotificationId,getApplicationContext().getString(R.string.net_error_hint));
					updateBookZipState(getApplicationContext(),baseEntity, "book.zip.state.download.fail","");
					sendDownloadedProgressBroadcast(baseEntity._id, true);
					doStop();
					break;
				case 2:
					entity = (NetResult<CheckRoomBaseInfoListEntity>)msg.obj;
					CheckRoomBaseInfoListEntity roomInfoEntity = entity.data;
					// Old parts, items and questions are removed only before the first page, so
					// later pages add to what page 1 wrote.
					if(current == 1){
						dealDelete();
					}
					// A null body or a total that is empty or "-1" skips to the image time check
					// without storing new times.
					if(roomInfoEntity == null || TextUtil.isNull(roomInfoEntity.total) || roomInfoEntity.total.equals("-1")){
						getCheckImgTime(myNotificationId, baseEntity);
					}else{
						insertToDb(roomInfoEntity.rows);
						// Only after the last page are both times stored, so a run stopped mid-way
						// leaves the old times and the next run refetches.
						if(!hasNextPage(roomInfoEntity.total, current)){
							CheckRoomUpdateTimeUtil.setCheckRoomPartListAndCheckItemByRoomModel_Time(getApplicationContext(), roomInfoEntity.rows.time);
							CheckRoomUpdateTimeUtil.setCheckRoomPartListAndCheckItemByRoomModel_ProjectTime(getApplicationContext(), roomInfoEntity.rows.projectTime);
							getCheckImgTime(myNotificationId,baseEntity);
						}else{
							// The stop flag is checked only between pages, before the next request
							// is started.
							if(dealmStopServiceFlag(myNotificationId, baseEntity))
								return;
							getCheckRoomPartListAndCheckItemByRoomModel(myNotificationId,baseEntity,current + 1);
							// Progress counts finished pages: after page 1 of a total of 4 the
							// value is 1 * 1 * 100 / 4 = 25.
							float f = (Float.valueOf(current) * Float.valueOf("1") * 100f)/Float.valueOf(roomInfoEntity.total);
							String tip = String.format(getResources().getString(R.string.downloading_size_hint), TextUtil.Decimal(String.valueOf(f)));
							updateBookZipState(getApplicationContext(),
									baseEntity, "book.zip.state.download.ing",
									tip);
							sendDownloadedProgressBroadcast(baseEntity._id, false);
						}
					}
					break;
				}
				
			}
			
			
			// Removes the customer's parts, items and questions whose type is null, the rows this
			// step rewrites.
			private void dealDelete(){
				CheckPartDao partDao = new CheckPartDao();
				partDao.deleteAllWhenTypeNull(LoginStoreUtil.getCustomerId(getApplicationContext()));
				CheckItemDao itemDao = new CheckItemDao();
				itemDao.deleteAllWhenTypeNull(LoginStoreUtil.getCustomerId(getApplicationContext()));
				CheckItemQuestionDao questionDao = new CheckItemQuestionDao();
				questionDao.deleteAllWhenTypeNull(LoginStoreUtil.getCustomerId(getApplicationContext()));
			}
			
			// Stamps each row with the current ec, user and project and builds its _id before the
			// batch write; a list that is empty is skipped.
			private void insertToDb(CheckRoomBaseInfoEntity entity){
				if(entity.checkPart.size() != 0){
					for(CheckPartEntity checkPartEntity : entity.checkPart){
						checkPartEntity.ecId = LoginStoreUtil.getEcId(getApplicationContext());
						checkPartEntity.userId = LoginStoreUtil.getCustomerId(getApplicationContext());
						checkPartEntity.projectId = LoginStoreUtil.getProjectId(getApplicationContext());
						checkPartEntity.checkPartID = checkPartEntity.id;
						// id is cleared before _id is built, so a part whose server id was "P9"
						// gets checkPartID "P9" and _id "P9_".
						checkPartEntity.id = "";
						checkPartEntity._id = checkPartEntity.checkPartID + "_" + checkPartEntity.id;
					}
					CheckPartDao partDao = new CheckPartDao();
					partDao.insertOrUpdateList(entity.checkPart);
				}
				
				if(entity.checkItem.size() != 0){
					for(CheckItemEntity checkItemEntity : entity.checkItem){
						checkItemEntity.ecId = LoginStoreUtil.getEcId(getApplicationContext());
						checkItemEntity.userId = LoginStoreUtil.getCustomerId(getApplicationContext());
						checkItemEntity.projectId = LoginStoreUtil.getProjectId(getApplicationContext());
						// An item's _id joins its part id and its own id with "_", so the same
						// item id under two parts gives two rows.
						checkItemEntity._id = checkItemEntity.checkPartID + "_" + checkItemEntity.id;
					}
					CheckItemDao itemDao = new CheckItemDao();
					itemDao.insertOrUpdateList(entity.checkItem);
				}
				
				if(entity.checkItemDescription.size() != 0){
					for(CheckItemQuestionEntity checkItemQuestionEntity : entity.checkItemDescription){
						checkItemQuestionEntity.ecId = LoginStoreUtil.getEcId(getApplicationContext());
						checkItemQuestionEntity.userId = LoginStoreUtil.getCustomerId(getApplicationContext());
						checkItemQuestionEntity.projectId = LoginStoreUtil.getProjectId(getApplicationContext());
						// Questions are keyed by their server id alone.
						checkItemQuestionEntity._id = checkItemQuestionEntity.id;
					}
					CheckItemQuestionDao questionDao = new CheckItemQuestionDao();
					questionDao.insertOrUpdateList(entity.checkItemDescription);
				}
			}
			
		};
	            
		Thread getThread = new Thread()
		{
			public void run()
			{
				NetResult<CheckRoomBaseInfoListEntity> entity = new NetResult<CheckRoomBaseInfoListEntity>();
				Message msg = new Message();
				try 
				{
					// The page number is passed straight to the request; page 1 is the first.
					entity = new NetController(getApplicationContext()).getCheckRoomPartListAndCheckItemByRoomModelV1(current);

					if (entity.status == ConstantUtil.STATUS_SUCCESS) {
						msg.what = entity.status;
						msg.obj = entity;
					} else {
						msg.what = 0;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				mHandler.sendMessage(msg);
			}
		};

		getThread.start();
	}
	
	/**
	 * Requests the image URL list; a failure ends the run as failed, an empty list finishes at
	 * once, and a non-empty list starts startDownloads at index 0 with zero counts.
	 */
	private void getCheckRoomModelImg(final int myNotificationId,final CheckRoomBaseInfoEntity baseEntity){
		final Handler mHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) 
			{
				NetResult<CheckRoomModelImgListEntity> entity = new NetResult<CheckRoomModelImgListEntity>();
				switch (msg.what) 
				{
				case 0:
					if (showToast)
						Toast.makeText(getApplicationContext(), "STATUS_FAILD",Toast.LENGTH_SHORT).show();
					showFinishNotification(myNotificationId,getApplicationContext().getString(R.string.net_error_hint));
					updateBookZipState(getApplicationContext(),baseEntity, "book.zip.state.download.fail","");
					sendDownloadedProgressBroadcast(baseEntity._id, true);
					doStop();
					break;
				case 2:
					entity = (NetResult<CheckRoomModelImgListEntity>)msg.obj;
					CheckRoomModelImgListEntity listEntity = entity.data;
					// Both branches store listEntity.time when they finish, so the next image time
					// check compares against it.
					if(listEntity.img.size() != 0){
						if (showToast)
							Toast.makeText(getApplicationContext(), "entity.rows.size() != 0",Toast.LENGTH_SHORT).show();
						startDownloads(myNotificationId, baseEntity,
								listEntity.img, 0, 0, 0, "",listEntity.time);
					}else{
						if (showToast)
							Toast.makeText(getApplicationContext(), "entity.rows.size() == 0",Toast.LENGTH_SHORT).show();
						toastDownloadFinish(myNotificationId, baseEntity, "",listEntity.time);
					}
					break;
				}	
			}
			
		};
	            
		Thread getThread = new Thread()
		{
			public void run()
			{
				NetResult<CheckRoomModelImgListEntity> entity = new NetResult<CheckRoomModelImgListEntity>();
				Message msg = new Message();
				try 
				{
					entity = new NetController(getApplicationContext()).getCheckRoomModelImg();

					if (entity.status == ConstantUtil.STATUS_SUCCESS) {
						msg.what = entity.status;
						msg.obj = entity;
					} else {
						msg.what = 0;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				mHandler.sendMessage(msg);
			}
		};

		getThread.start();
	}
	
	/**
	 * Finishes as done without touching the stored image time; used when the image step is skipped
	 * or its time request fails.
	 */
	private void toastDownloadFinish(int myNotificationId,CheckRoomBaseInfoEntity baseEntity,String info) {
		showFinishNotification(myNotificationId, getApplicationContext().getString(R.string.deal_cache_finish_hint));
		updateBookZipState(getApplicationContext(), baseEntity, "book.zip.state.download.done",info);
        sendDownloadedProgressBroadcast(baseEntity._id, true);
        doStop();
    }
	
	/**
	 * Stores the image time first so that it is saved before the row reports done.
	 */
	private void toastDownloadFinish(int myNotificationId,CheckRoomBaseInfoEntity baseEntity,String info,String checkRoomModeModImg_Time) {
		CheckRoomUpdateTimeUtil.setCheckRoomModelImg_Time(getApplicationContext(), checkRoomModeModImg_Time);
		showFinishNotification(myNotificationId, getApplicationContext().getString(R.string.deal_cache_finish_hint));
		updateBookZipState(getApplicationContext(), baseEntity, "book.zip.state.download.done",info);
        sendDownloadedProgressBroadcast(baseEntity._id, true);
        doStop();
    }
	
	/**
	 * The extras carry the row id under "download_url" and the flag under "switch.download.state".
	 */
	private void sendDownloadedProgressBroadcast(String checkRoomBaseInfo_id,boolean enableFlag) {
        Intent intent = new Intent();
        intent.setAction("cn.dns.intent.action.check.model.image.info.download.update");
        intent.putExtra("download_url", checkRoomBaseInfo_id);
        intent.putExtra("switch.download.state",enableFlag);
        sendBroadcast(intent);
    }
	
    /**
     * Each page counts as one unit of total: with total "3", page 1 and page 2 report more pages,
     * page 3 does not.
     */
    private boolean hasNextPage(String total,int current){
    	return (Integer.valueOf(total) == -1 || (Integer.valueOf(total) > current * Integer.valueOf("1")))?true:false;
    }

    
    /**
     * Mutates the given entity: sets state, progress text and the identity fields from
     * LoginStoreUtil, then keys it as userId_projectId, so each user and project pair has one row
     * that every call overwrites.
     */
    public static void updateBookZipState(Context context,CheckRoomBaseInfoEntity baseEntity, String bookZipState, String info) {
		CheckRoomBaseInfoDao dao = new CheckRoomBaseInfoDao();
		baseEntity.bookZipState = bookZipState;
		baseEntity.ecId = LoginStoreUtil.getEcId(context);
		baseEntity.userId = LoginStoreUtil.getCustomerId(context);
		baseEntity.userName = LoginStoreUtil.getUserName(context);
		baseEntity.projectId = LoginStoreUtil.getProjectId(context);
		baseEntity.processInfo = info;
		baseEntity._id = baseEntity.userId + "_" + baseEntity.projectId;
		dao.insertOrUpdate(baseEntity);
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	/**
	 * Handles "cmd.stop.service"; it does not stop the service itself but raises the flags that
	 * the chain reads at its next stop check, which then calls doStop.
	 */
	private class CommandReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing extra reads as -1 and is ignored.
			int cmd = intent.getIntExtra("cmd", -1);
			// 36 is the stop command
			if (cmd == 36) {
				// A row still marked as downloading is set to failed and its image time cleared at
				// once, before the chain reaches its own stop check.
				if (filterDownloading()) {
					DatabaseHelper.getInstance().clearCheckModelImage_Time(context);
					initDownload();
				}
				// The clear request wipes the image time and table now, and the stored flag makes
				// the chain's stop check wipe them again.
				mClearDbFlag = intent.getBooleanExtra("clear_db_service", false);
				if (mClearDbFlag) {
					DatabaseHelper.getInstance().clearCheckModelImage_Time(context);
					DatabaseHelper.getInstance().clearCheckModelImageTable(context);
				}
				mStopServiceFlag = true;
				// Cancels the loading notice right away; the finish notice from the stop check
				// takes its place later.
				NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
				nm.cancel(mNotificationId);
			}
		}
	}
}
