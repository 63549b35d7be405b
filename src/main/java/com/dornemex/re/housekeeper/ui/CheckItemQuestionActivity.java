/*
 * Shows the questions that belong to one check item so the user can pick one. initWindow reads the
 * item and any preselected question from the intent and calls getCheckItemQuestionList. That
 * method shows a loading panel, then lets a worker thread post to a UI-thread handler, which
 * renders either network rows (code 2) or rows from CheckItemQuestionDao (code 0). Each render
 * replaces the adapter held in mAdapter, and an empty local result also shows a toast.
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
import android.widget.Toast;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.db.CheckItemQuestionDao;
import com.dornemex.re.housekeeper.model.CheckItemEntity;
import com.dornemex.re.housekeeper.model.CheckItemQuestionEntity;
import com.dornemex.re.housekeeper.model.CheckItemQuestionListEntity;
import com.dornemex.re.housekeeper.ui.adapter.CheckItemQuestionLstAdapter;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.dornemex.re.housekeeper.utils.NetResult;
import com.dornemex.re.housekeeper.widget.PullToRefreshListView;

import java.util.ArrayList;

//正常检查项对应问题选择界面
public class CheckItemQuestionActivity extends Activity {

	/**
	 * Holds the adapter from the latest render; each call to renderWindow replaces it.
	 */
	private CheckItemQuestionLstAdapter mAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_check_item_question);
		initTitleButtonBar();
		initWindow();
	}

	private void initTitleButtonBar() {
		View backV = findViewById(R.id.btn_back);
		backV.setVisibility(View.VISIBLE);
		backV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CheckItemQuestionActivity.this.finish();
			}
		});
		((TextView)findViewById(R.id.tv_title)).setText(getString(R.string.check_item_question_title));
	}
	
	private void initWindow() {
		// The item extra must be present because its id keys the question query. The question
		// extra may be passed on as the current selection.
		CheckItemEntity checkItemEntity = (CheckItemEntity)getIntent().getSerializableExtra("CheckItemEntity");
		CheckItemQuestionEntity checkItemQuestionEntity = (CheckItemQuestionEntity)getIntent().getSerializableExtra("CheckItemQuestionEntity");
		getCheckItemQuestionList(checkItemEntity.id, checkItemQuestionEntity);
	}
	
	/**
	 * Public, so it can be called again to reload. The list stays hidden behind the loading panel
	 * until the handler runs.
	 */
	public void getCheckItemQuestionList(final String checkItemId, final CheckItemQuestionEntity checkItemQuestionEntity) {
		final View loadAndReloadV = findViewById(R.id.lyt_default_load_and_reload);
		final LinearLayout loadLyt = (LinearLayout)findViewById(R.id.lyt_default_load);
		final LinearLayout reloadLyt = (LinearLayout)findViewById(R.id.lyt_default_reload);
		Button reloadBtn = (Button)findViewById(R.id.btn_default_reload);
		final PullToRefreshListView dataLv = (PullToRefreshListView)findViewById(R.id.lst_default_list);
		// Created on the UI thread. It hides the loading panels and shows the list in every branch
		// before rendering.
		final Handler handler = new Handler() {
			@Override  
            public void handleMessage(Message msg) {
				loadAndReloadV.setVisibility(View.GONE);
				loadLyt.setVisibility(View.GONE);
				reloadLyt.setVisibility(View.GONE);
				dataLv.setVisibility(View.VISIBLE);
				NetResult netResult = new NetResult();
				switch (msg.what) {
				case 2:
					netResult = (NetResult)msg.obj;
					CheckItemQuestionListEntity checkItemQuestionListEntity = (CheckItemQuestionListEntity)netResult.data;
					renderWindow(dataLv, checkItemQuestionListEntity.rows, checkItemQuestionEntity);
					break;
				case 0:
					renderWindowUseDbData(dataLv, getString(R.string.check_item_question_empty_hint), checkItemId, checkItemQuestionEntity);
					break;
				}
            }  
        };
        loadAndReloadV.setVisibility(View.VISIBLE);		
		loadLyt.setVisibility(View.VISIBLE);
		reloadLyt.setVisibility(View.GONE);
		dataLv.setVisibility(View.GONE);
		
		// The posted message always has code 0, so the question rows come from the local database.
		new Thread() {
			@Override
			public void run() {
				Message msg = new Message();
				try {
					msg.what = 0;
				} catch (Exception e) {
					e.printStackTrace();
				}
				handler.sendMessage(msg);
			}
		}.start();
	}
	
	private void renderWindow(PullToRefreshListView dataLv, ArrayList<CheckItemQuestionEntity> rows, CheckItemQuestionEntity checkItemQuestionEntity) {
		mAdapter = new CheckItemQuestionLstAdapter(dataLv, this, rows, checkItemQuestionEntity);	
	}
	
	private void renderWindowUseDbData(PullToRefreshListView dataLv, String noDataHint, String checkItemId, CheckItemQuestionEntity checkItemQuestionEntity) {
		String ecId = LoginStoreUtil.getEcId(CheckItemQuestionActivity.this);
		String customerId = LoginStoreUtil.getCustomerId(CheckItemQuestionActivity.this);
		String userName = LoginStoreUtil.getUserName(CheckItemQuestionActivity.this);
		String projectId = LoginStoreUtil.getProjectId(CheckItemQuestionActivity.this);
		CheckItemQuestionDao dao = new CheckItemQuestionDao();
		// Questions are looked up by check item id plus the login's ecId, customer id and user
		// name.
		ArrayList<CheckItemQuestionEntity> checkItemQuestionEntitys = dao.findAll(checkItemId, ecId, customerId, userName);
		if (checkItemQuestionEntitys == null) {
			checkItemQuestionEntitys = new ArrayList<CheckItemQuestionEntity>();
		}		
		// The toast explains an empty list, but the empty list is still rendered, so any old rows
		// are replaced.
		if (checkItemQuestionEntitys.size() == 0) {
			Toast.makeText(CheckItemQuestionActivity.this, noDataHint, Toast.LENGTH_SHORT).show();
		}
		renderWindow(dataLv, checkItemQuestionEntitys, checkItemQuestionEntity);
	}
	
}
