/*
 * Lets the user pick a check item for a check part, with a text box that narrows the list as they
 * type. The first load and every text change call getCheckItemList, which shows the loading panel
 * and starts a worker thread. The worker posts to a UI-thread handler, which hides the panel and
 * renders rows either from a network result (code 2) or from the local CheckItemDao (code 0). The
 * CheckItemEntity passed in the intent goes to the list adapter unchanged.
 */
package com.dornemex.re.housekeeper.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.db.CheckItemDao;
import com.dornemex.re.housekeeper.model.CheckItemEntity;
import com.dornemex.re.housekeeper.model.CheckItemListEntity;
import com.dornemex.re.housekeeper.model.CheckPartEntity;
import com.dornemex.re.housekeeper.ui.adapter.CheckItemLstAdapter;
import com.dornemex.re.housekeeper.utils.KeyboardUtil;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.dornemex.re.housekeeper.utils.NetResult;
import com.dornemex.re.housekeeper.utils.TextUtil;
import com.dornemex.re.housekeeper.widget.PullToRefreshListView;

import java.util.ArrayList;

//正常检查项选择界面
public class CheckItemActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_check_item);
		initTitleButtonBarV2();
		// checkPartEntity must be present because initWindow reads its checkPartID.
		// checkItemEntity is only forwarded to the adapter.
		CheckPartEntity checkPartEntity = (CheckPartEntity)getIntent().getSerializableExtra("CheckPartEntity");
		CheckItemEntity checkItemEntity = (CheckItemEntity)getIntent().getSerializableExtra("CheckItemEntity");
		initWindow(checkPartEntity, checkItemEntity);
	}
	
	@Deprecated
	private void initTitleButtonBar() {
		View backV = findViewById(R.id.btn_back);
		backV.setVisibility(View.VISIBLE);
		backV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CheckItemActivity.this.finish();
			}
		});
		((TextView)findViewById(R.id.tv_title)).setText(getString(R.string.check_item_title));
	}
	
	/**
	 * Hides the soft keyboard before closing, since the filter box may still hold focus.
	 */
	private void initTitleButtonBarV2() {
		View cancelTv = findViewById(R.id.tv_cancel);
		cancelTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				KeyboardUtil.hideSoftKeyboard(v);
				CheckItemActivity.this.finish();
			}
		});
	}
	
	private void initWindow(final CheckPartEntity checkPartEntity, final CheckItemEntity checkItemEntity) {
		EditText checkRoomTextEt = (EditText)findViewById(R.id.et_check_room_fuzzy);
		// Each edit reruns the whole query with the current text and starts a new thread, so a
		// fast typist triggers one load per keystroke.
		checkRoomTextEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				TextUtil.isNull(s.toString());
				getCheckItemList(checkPartEntity.checkPartID, checkItemEntity, s.toString());
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
		});
		// Initial load with an empty filter string.
		getCheckItemList(checkPartEntity.checkPartID, checkItemEntity, "");
	}
	
	/**
	 * Swaps the list for the loading panel, then lets the handler restore the list and fill it.
	 * checkRoomFuzzy is the filter text passed through to the database query.
	 */
	public void getCheckItemList(final String checkPartId, final CheckItemEntity checkItemEntity, final String checkRoomFuzzy) {
		final View loadAndReloadV = findViewById(R.id.lyt_default_load_and_reload);
		final LinearLayout loadLyt = (LinearLayout)findViewById(R.id.lyt_default_load);
		final LinearLayout reloadLyt = (LinearLayout)findViewById(R.id.lyt_default_reload);
		Button reloadBtn = (Button)findViewById(R.id.btn_default_reload);
		final PullToRefreshListView dataLv = (PullToRefreshListView)findViewById(R.id.lst_default_list);
		// Runs on the UI thread. It hides both loading layouts and shows the list before
		// rendering, whichever branch is taken.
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
					CheckItemListEntity checkItemListEntity = (CheckItemListEntity)netResult.data;
					renderWindow(dataLv, checkItemListEntity.rows, checkItemEntity);
					break;
				case 0:
					renderWindowUseDbData(dataLv, getString(R.string.net_error_hint), checkPartId, checkItemEntity, checkRoomFuzzy);
					break;
				}
            }  
        };
        loadAndReloadV.setVisibility(View.VISIBLE);		
		loadLyt.setVisibility(View.VISIBLE);
		reloadLyt.setVisibility(View.GONE);
		dataLv.setVisibility(View.GONE);
		
		// The worker only sets the code to 0 and posts it, so rows come from the local database.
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
	
	/**
	 * Builds a CheckItemLstAdapter from the list view, this activity, the rows and the preselected
	 * item.
	 */
	private void renderWindow(PullToRefreshListView dataLv, ArrayList<CheckItemEntity> rows, CheckItemEntity checkItemEntity) {
		CheckItemLstAdapter adapter = new CheckItemLstAdapter(dataLv, this, rows, checkItemEntity);
	}
	
	private void renderWindowUseDbData(PullToRefreshListView dataLv, String noDataHint, String checkPartId, CheckItemEntity checkItemEntity, String checkRoomFuzzy) {
		String ecId = LoginStoreUtil.getEcId(CheckItemActivity.this);
		String customerId = LoginStoreUtil.getCustomerId(CheckItemActivity.this);
		String userName = LoginStoreUtil.getUserName(CheckItemActivity.this);
		String projectId = LoginStoreUtil.getProjectId(CheckItemActivity.this);
		CheckItemDao dao = new CheckItemDao();
		// Rows are filtered by check part, the typed text and the login's ecId, customer id and
		// user name.
		ArrayList<CheckItemEntity> checkItemEntitys = dao.findAll(checkPartId, checkRoomFuzzy, ecId, customerId, userName);
		// A null result becomes an empty list, so the adapter always receives a list.
		if (checkItemEntitys == null) {
			checkItemEntitys = new ArrayList<CheckItemEntity>();
		}		
		renderWindow(dataLv, checkItemEntitys, checkItemEntity);
	}
	
}
