/*
 * Shows the logged-in customer's pending patrol submissions, read from the local database, and
 * tracks the progress of the submit service that uploads them. onCreate sets up the title bar,
 * starts a worker thread that loads the records, and registers a broadcast receiver. The thread
 * hands the list to a main-thread Handler, which switches the loading views to the list or to the
 * empty hint and builds the adapter. Only then does it start and bind the service. The binding
 * callback sets the progress bar's maximum and current value once, and later broadcasts either
 * move the bar or pass per-item status to the adapter.
 */
package com.dornemex.re.housekeeper.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.db.DealPatrolSubmitDao;
import com.dornemex.re.housekeeper.model.DealPatrolSubmitEntity;
import com.dornemex.re.housekeeper.service.DealPatrolSubmitServiceV2;
import com.dornemex.re.housekeeper.ui.adapter.DealPatrolUploadLstAdapter;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.dornemex.re.housekeeper.widget.PullToRefreshListView;

import java.util.ArrayList;

/**
 * 巡检上传页面
 */
public class DealPatrolUploadActivity extends Activity {
	/**
	 * Stays null until the load handler runs, so status broadcasts that arrive earlier are
	 * dropped.
	 */
	private DealPatrolUploadLstAdapter mAdapter;
	private ProgressBar mPbUpload;
	private UploadUpdateReceiver mUpdateReceiver;
	/**
	 * True only if bindService in the load handler returned true; onDestroy uses it so it never
	 * unbinds a connection that was not made.
	 */
	private boolean mServiceBound;

	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_db_upload);
		mPbUpload = (ProgressBar) findViewById(R.id.pb_upload);
		
		initTitleButtonBar();
		initWindowUseDb();
		initDownloadUpdateReceiver();
	}

	private void initTitleButtonBar() {
		View backBtnView = findViewById(R.id.btn_back);
		backBtnView.setVisibility(View.VISIBLE);
		backBtnView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}

		});

		((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.db_upload_title));
	}
	
	/**
	 * Registered for one action and paired with unregisterReceiver in onDestroy.
	 */
	private void initDownloadUpdateReceiver() {
		mUpdateReceiver = new UploadUpdateReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("cn.dns.intent.action.bookshelf.upload.update");
		registerReceiver(mUpdateReceiver, filter);
	}

	public class UploadUpdateReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			// -1 marks a broadcast without a count. Any other value only moves the bar:
			// feedbackCount 3 sets progress 3 against the maximum taken from the service.
			int feedbackUploadCount = intent.getIntExtra("feedbackCount" , -1);
			if(feedbackUploadCount != -1){
				if (mPbUpload != null) {
					mPbUpload.setProgress(feedbackUploadCount);
				}
			}else{
				String downloadGuid = intent.getStringExtra("download_url");
				String downloadStatus = intent.getStringExtra("upload.book.zip.state.key");
				String downloadMsg = intent.getStringExtra("upload.book.zip.state.error.msg");
				// Uses the generic "message" extra when the state-specific error text is null or
				// empty.
				if(TextUtils.isEmpty(downloadMsg)){
					downloadMsg = intent.getStringExtra("message");
				}
				
				if(mAdapter == null){
					return;
				}
				
				mAdapter.updateBooksLayout(downloadGuid, downloadStatus, downloadMsg);
			}
		}
	};
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// unbindService is called only once the bind in the load handler has run, since the
		// activity may be closed before the list finishes loading.
		unregisterReceiver(mUpdateReceiver);
		if (mServiceBound) {
			mServiceBound = false;
			unbindService(conn);
		}
	}

	/**
	 * 从本地数据库加载待上传的记录
	 */
	private void initWindowUseDb() {
		renderWindowUseDbData();
	}

	private void renderWindowUseDbData() {
		final View defaultLayoutView = findViewById(R.id.lyt_default_load_and_reload);
		final LinearLayout defaultLoadLayout = (LinearLayout)findViewById(R.id.lyt_default_load);
		final LinearLayout defaultReloadLayout = (LinearLayout)findViewById(R.id.lyt_default_reload);
		Button defaultBtnReload = (Button)findViewById(R.id.btn_default_reload);
		final PullToRefreshListView bookshelfLst = (PullToRefreshListView)findViewById(R.id.lst_default_list);
		
		final LinearLayout emptyLayout = (LinearLayout)findViewById(R.id.lyt_default_empty);
		final TextView emptyTv = (TextView)findViewById(R.id.tv_default_empty);
		
		// Created on the main thread during onCreate, so handleMessage runs there and may change
		// views; the worker thread only posts to it.
		final Handler handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				ArrayList<DealPatrolSubmitEntity> datas = (ArrayList<DealPatrolSubmitEntity>) msg.obj;
				defaultLoadLayout.setVisibility(View.GONE);
				defaultReloadLayout.setVisibility(View.GONE);
				bookshelfLst.setVisibility(View.VISIBLE);
				
				// With an empty list the empty hint overlay is shown, but the list view is still
				// made visible behind it.
				if(datas.size() > 0){
					defaultLayoutView.setVisibility(View.GONE);
					emptyLayout.setVisibility(View.GONE);
				}else{
					emptyTv.setText(getString(R.string.db_upload_empty_hint));
					emptyLayout.setVisibility(View.VISIBLE);
					defaultLayoutView.setVisibility(View.VISIBLE);
				}
				renderWindow(bookshelfLst, datas);
				
				// The service is started as well as bound, so under Android's started-service
				// rules it keeps running after this activity unbinds.
				Intent intent = new Intent(DealPatrolUploadActivity.this ,DealPatrolSubmitServiceV2.class);
				startService(intent);
				// Binding happens only after the load, so the bar keeps its layout defaults until
				// onServiceConnected runs.
				mServiceBound = bindService(intent, conn, BIND_AUTO_CREATE);
			};

			private void renderWindow(PullToRefreshListView bookshelfLst , ArrayList<DealPatrolSubmitEntity> datas) {

				mAdapter = new DealPatrolUploadLstAdapter(bookshelfLst , DealPatrolUploadActivity.this , datas);
				
			}

		};

		// Loading state shown before the worker starts; the handler replaces it.
		defaultLayoutView.setVisibility(View.VISIBLE);
		defaultLoadLayout.setVisibility(View.VISIBLE);
		defaultReloadLayout.setVisibility(View.GONE);
		bookshelfLst.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.GONE);

		new Thread() {

			@Override
			public void run() {
				Message msg = new Message();
				try {
					DealPatrolSubmitDao dao = new DealPatrolSubmitDao();
					// A null result and a thrown exception both become an empty list, so the
					// handler always receives a non-null list.
					ArrayList<DealPatrolSubmitEntity> books = dao.findAllByUserId(LoginStoreUtil.getCustomerId(DealPatrolUploadActivity.this));
					if (books == null) {
						msg.obj = new ArrayList<DealPatrolSubmitEntity>();
					} else {
						msg.obj = books;
					}
				} catch (Exception e) {
					e.printStackTrace();
					msg.obj = new ArrayList<DealPatrolSubmitEntity>();
				}

				handler.sendMessage(msg);
			}
		}.start();
	}
	
	/**
	 * The connection reads the service's sum and uploaded count only once. Updates after that come
	 * through UploadUpdateReceiver.
	 */
	private ServiceConnection conn = new ServiceConnection() {
		
		@Override
		public void onServiceDisconnected(ComponentName name) {
			
		}
		
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			DealPatrolSubmitServiceV2.ServiceBinder binder = (DealPatrolSubmitServiceV2.ServiceBinder) service;
			DealPatrolSubmitServiceV2 downloadService = binder.getService();
			
			if(mPbUpload != null){
				mPbUpload.setMax(downloadService.feedbackSum);
				mPbUpload.setProgress(downloadService.feedbackUploadedCount);
			}
		}
	};
}
