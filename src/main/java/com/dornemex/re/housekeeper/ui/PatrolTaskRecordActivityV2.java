/*
 * Shows a read-only list of patrol submission records passed in through the intent. The screen
 * first shows the loading layout. A background thread then posts one empty message to a Handler
 * made on the main thread. Its handleMessage swaps the loading views for the list, adds the empty
 * hint when there are no records, and hands the records to PatrolTaskRecordLstAdapter.
 */
package com.dornemex.re.housekeeper.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.model.DealPatrolSubmitEntity;
import com.dornemex.re.housekeeper.ui.adapter.PatrolTaskRecordLstAdapter;
import com.dornemex.re.housekeeper.widget.PullToRefreshListView;

import java.util.ArrayList;

public class PatrolTaskRecordActivityV2 extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_db_upload);
		initTitleButtonBar();

		//接收数据
		String planDate = getIntent().getStringExtra("planDate");
		String taskName = getIntent().getStringExtra("time");
		// The caller must supply this extra. handleMessage calls size() on it without a null
		// check.
		ArrayList<DealPatrolSubmitEntity> arrayList = (ArrayList<DealPatrolSubmitEntity>)getIntent().getSerializableExtra("ArrayRecordList");

		initWindowUseDb(planDate,taskName,arrayList);
	}
	
	//初始化标题栏
	private void initTitleButtonBar(){
		//设置返回上一层
		View btn_back = findViewById(R.id.btn_back);
		btn_back.setVisibility(View.VISIBLE);
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		//设置标题
		TextView tv_title = (TextView)findViewById(R.id.tv_title);

		tv_title.setText(getString(R.string.patrol_record_hint));
	}

	private void initWindowUseDb(String planDate,String taskName,ArrayList<DealPatrolSubmitEntity> arrayList) {
		final String TASK_TIME = planDate;
		final String TASK_NAME = taskName;
		final ArrayList<DealPatrolSubmitEntity> allDbList = arrayList;
		renderWindowUseDbData(TASK_TIME,TASK_NAME,allDbList);
	}

	//根据加载的数据进行呈现
	private void renderWindowUseDbData(final String TASK_TIME, final String TASK_NAME, final ArrayList<DealPatrolSubmitEntity> ALL_DBLIST){

		final View lyt_default_load_and_reload = findViewById(R.id.lyt_default_load_and_reload);
		final LinearLayout lyt_default_load = (LinearLayout) findViewById(R.id.lyt_default_load);
		final LinearLayout lyt_default_reload = (LinearLayout) findViewById(R.id.lyt_default_reload);
		final Button btn_default_reload = (Button)findViewById(R.id.btn_default_reload);
		final PullToRefreshListView lst_default_list = (PullToRefreshListView)findViewById(R.id.lst_default_list);
		final LinearLayout lyt_default_empty = (LinearLayout)findViewById(R.id.lyt_default_empty);
		final TextView tv_default_empty = (TextView)findViewById(R.id.tv_default_empty);

		// The no-argument Handler binds to the Looper of the thread that creates it, which is the
		// main thread here. That is why handleMessage may touch the views.
		final Handler mHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				lyt_default_load.setVisibility(View.GONE);
				lyt_default_reload.setVisibility(View.GONE);
				lst_default_list.setVisibility(View.VISIBLE);

				// With records, the whole load/reload wrapper is hidden. With none, the wrapper
				// stays visible so the empty hint inside it can show, while its spinner and reload
				// parts are already gone.
				if (ALL_DBLIST.size() > 0) {
					lyt_default_load_and_reload.setVisibility(View.GONE);
					lyt_default_empty.setVisibility(View.GONE);
				}else {
					tv_default_empty.setText(getString(R.string.db_upload_empty_hint));
					lyt_default_empty.setVisibility(View.VISIBLE);
					lyt_default_load_and_reload.setVisibility(View.VISIBLE);
				}
				// The adapter is built in both cases, so an empty list still gets an adapter with
				// zero rows.
				renderWindow(lst_default_list,ALL_DBLIST);
			}

			private void renderWindow(PullToRefreshListView lst_default_list, ArrayList<DealPatrolSubmitEntity> allDbList){
				// The new adapter is not stored; the list view and the activity are passed to its
				// constructor for it to use.
				new PatrolTaskRecordLstAdapter(lst_default_list,PatrolTaskRecordActivityV2.this,allDbList);
			}
		};

		// This is the loading state: only the spinner inside the wrapper is visible until the
		// handler's message arrives.
		lyt_default_load_and_reload.setVisibility(View.VISIBLE);
		lyt_default_load.setVisibility(View.VISIBLE);
		lyt_default_reload.setVisibility(View.GONE);
		lst_default_list.setVisibility(View.GONE);
		lyt_default_empty.setVisibility(View.GONE);

		// The thread does no work but post the message. The view swap therefore runs on a later
		// pass of the main loop, after this loading state has been set.
		new Thread(){
			@SuppressWarnings("deprecation")
			@Override
			public void run() {
				Message msg = new Message();
				mHandler.sendMessage(msg);
			}
		}.start();
	}


}
