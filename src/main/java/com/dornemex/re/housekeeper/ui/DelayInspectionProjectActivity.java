/*
 * Shows the inspection items of one deferred-inspection equipment record, passed in the intent,
 * split into a pending tab and a done tab, or only the done tab when bJustShowAlreadyTab is set.
 * Loading starts in initDataList, whose worker thread posts one message. The main-thread handler
 * then reads the rows from the local database, swaps in locally saved submissions and sorts the
 * rows by status into the two lists. Tab layouts, tab texts and ViewFlow pages share index
 * positions, so their lists must be filled in the same order. On finish, an equipment record with
 * every item handled is written back locally.
 */
package com.dornemex.re.housekeeper.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.db.DelayInspectionEquipmentDao;
import com.dornemex.re.housekeeper.db.DelayInspectionProjectDao;
import com.dornemex.re.housekeeper.db.InspectionEquipmentDao;
import com.dornemex.re.housekeeper.db.InspectionProjectSubmitDao;
import com.dornemex.re.housekeeper.model.DelayInspectionEquipmentListEntity;
import com.dornemex.re.housekeeper.model.InspectionProjectEntity;
import com.dornemex.re.housekeeper.ui.adapter.SwitchCategoryAdapter;
import com.dornemex.re.housekeeper.utils.CalendarTools;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.dornemex.re.housekeeper.utils.TextUtil;
import com.dornemex.re.housekeeper.widget.InspectionProjectAlreadyTabView;
import com.dornemex.re.housekeeper.widget.InspectionProjectNoTabView;
import com.dornemex.re.housekeeper.widget.view_flow.ViewFlow;

import java.util.ArrayList;
import java.util.List;

public class DelayInspectionProjectActivity extends Activity {
	
	private ViewFlow mViewFlow;
	/**
	 * Filled by renderWindow and null until the first load, which finish checks before reading the
	 * lists.
	 */
	private ArrayList<InspectionProjectEntity> noList;
	private ArrayList<InspectionProjectEntity> alreadyList;
	private InspectionProjectAlreadyTabView mAlreadyTabView;
	private InspectionProjectNoTabView mNoTabView;
	/**
	 * Tab layouts and texts are indexed by ViewFlow page position: with both tabs, 0 is pending
	 * and 1 is done; in done-only mode the single entry 0 is the done tab.
	 */
	private List<LinearLayout> mTabLayouts = new ArrayList<LinearLayout>();
	private List<TextView> mTabTextViews = new ArrayList<TextView>();
	//当前显示的tab下标，0为默认值
	private int mCurrentIndex = 0;
	/**
	 * Equipment record from the intent: its name titles the screen, its id selects the rows, and
	 * finish may write it back with new status fields.
	 */
	private DelayInspectionEquipmentListEntity.DelayInspectionEquipmentEntity mEquipmentEntity;
	/**
	 * When true, the pending page and its list entries are not built, and the tab bar is hidden.
	 */
	private boolean bJustShowAlreadyTab;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_inspection_project);
		
		Intent data = getIntent();
		mEquipmentEntity = (DelayInspectionEquipmentListEntity.DelayInspectionEquipmentEntity) data.getSerializableExtra("DelayInspectionEquipmentEntity");
		bJustShowAlreadyTab = data.getBooleanExtra("bJustShowAlreadyTab", false);
		
		// The title reads mEquipmentEntity, so the extras must be read before this call.
		initTitleButtonBar();
		initWindow();
	}
	
	private void initTitleButtonBar(){
		View btnBack = findViewById(R.id.btn_back);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText(mEquipmentEntity.name);
	}
	
	private void initWindow() {
		initDataList();
	}
    
    private void initViewFlow(ArrayList<InspectionProjectEntity> noList,
    		ArrayList<InspectionProjectEntity> alreadyList) {
        mViewFlow = (ViewFlow) findViewById(R.id.viewflow);
        List<View> listData = new ArrayList<View>();
        // Pages are added in the same order as mTabLayouts and mTabTextViews, so one page position
        // indexes all three.
        if (!bJustShowAlreadyTab) {
            mNoTabView = new InspectionProjectNoTabView(this, mViewFlow, noList);
            listData.add(mNoTabView);
		}
        
        mAlreadyTabView = new InspectionProjectAlreadyTabView(this, mViewFlow, alreadyList);
        listData.add(mAlreadyTabView);
        SwitchCategoryAdapter adapter = new SwitchCategoryAdapter(this, listData);
        mViewFlow.setAdapter(adapter);
        mViewFlow.setOnViewSwitchListener(new ViewFlow.ViewSwitchListener() {
            @Override
            public void onSwitched(View v, int position) {
            	// Restores the previous tab's unselected look before highlighting the new one;
            	// when the position has not changed, only the highlight is reapplied.
            	if (mCurrentIndex != position) {
    				mTabLayouts.get(mCurrentIndex).setBackgroundResource(R.drawable.tab_lyt_click);
    				mTabTextViews.get(mCurrentIndex).setTextColor(Color.GRAY);
				}
            	
            	mCurrentIndex = position;
            	mTabLayouts.get(mCurrentIndex).setBackgroundResource(R.drawable.tab_selected_pressed);
        		mTabTextViews.get(mCurrentIndex).setTextColor(getResources().getColor(
			        		R.color.k_green));
            }
        });
    }
    
    //初始化tab上的文字
    private void initTabTextView(){
    	TextView txtNo = (TextView) findViewById(R.id.tv_submit_user_info_tab_1);
    	TextView txtAlready = (TextView) findViewById(R.id.tv_submit_user_info_tab_2);
    	if (!bJustShowAlreadyTab) {
            mTabTextViews.add(txtNo);
		}
    	mTabTextViews.add(txtAlready);
    	// The first tab starts highlighted because the ViewFlow opens on position 0; txtNo is
    	// coloured whether or not it was added to the list.
    	txtNo.setTextColor(getResources().getColor(
			        		R.color.k_green));
    }
    
    //初始化tab按钮
    private void initTabLayout(){
    	LinearLayout lytNo = (LinearLayout) findViewById(R.id.lyt_submit_user_info_tab_1);
    	LinearLayout lytAlready = (LinearLayout) findViewById(R.id.lyt_submit_user_info_tab_2);
    	if (!bJustShowAlreadyTab) {
            mTabLayouts.add(lytNo);
		}else {
			findViewById(R.id.lyt_tab_bg).setVisibility(View.GONE);
			findViewById(R.id.iv_tab_cutline).setVisibility(View.GONE);
			findViewById(R.id.lyt_abnormal_top).setVisibility(View.GONE);
		}
    	
    	mTabLayouts.add(lytAlready);
    	
    	// The listeners only move the ViewFlow to page 0 or 1; the page switch then restyles the
    	// tabs through onSwitched.
    	lytNo.setOnClickListener(new OnTabSwitchClickListener(0));
        lytAlready.setOnClickListener(new OnTabSwitchClickListener(1));
        lytNo.setBackgroundResource(R.drawable.tab_selected_pressed);
    }
    
    public class OnTabSwitchClickListener implements View.OnClickListener{
		private int index = 0 ;
		
		public OnTabSwitchClickListener(int i){
			index = i ;
		}
		
		@Override
		public void onClick(View v) {
			mViewFlow.setSelection(index);
		}
	}
    
    @Override  
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mViewFlow.onConfigurationChanged(newConfig);
    }
	
	private void initDataList() {
		
		final View loadAndReloadV = findViewById(R.id.lyt_default_load_and_reload);
        final LinearLayout loadLyt = (LinearLayout)findViewById(R.id.lyt_default_load);
        final LinearLayout reloadLyt = (LinearLayout)findViewById(R.id.lyt_default_reload);
        final Button reloadBtn = (Button)findViewById(R.id.btn_default_reload);
        final View dataV = findViewById(R.id.lyt_data);
        
		// Created on the calling UI thread, so handleMessage runs there and can touch the views
		// and load the data.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
                loadAndReloadV.setVisibility(View.GONE);
                loadLyt.setVisibility(View.GONE);
                reloadLyt.setVisibility(View.GONE);
                dataV.setVisibility(View.VISIBLE);
				switch (msg.what) {
				// The posted message keeps the default what of 0, so this branch always runs and
				// shows local database data.
				case 0:
				case 2:
					renderWindowUseDbData(getString(R.string.net_error_hint));
					break;
				default:
					break;
				}
			};
		};
		
		// The loading panel is shown and the data area hidden until the handler swaps them back.
		loadAndReloadV.setVisibility(View.VISIBLE);
        loadLyt.setVisibility(View.VISIBLE);
        reloadLyt.setVisibility(View.GONE);
        dataV.setVisibility(View.GONE);
        new Thread(){
        	@Override
        	public void run() {
				Message msg = new Message();
				handler.sendMessage(msg);
        	};
        }.start();
	}
	
	private void renderWindow(ArrayList<InspectionProjectEntity> datalst) {
		// Replaces a row with its locally saved submission when both share the same non-empty
		// idAddPlanDate; the swap is done in place at index i, so list order and size stay the
		// same.
		for (int i = 0; i < datalst.size(); i++) {
			InspectionProjectEntity infoEntity = datalst.get(i);
			InspectionProjectSubmitDao subDao = new InspectionProjectSubmitDao();
            InspectionProjectEntity entity = subDao.getSubmitEntityFromDb(infoEntity, this);
            if (entity.idAddPlanDate.equals(infoEntity.idAddPlanDate) && 
            		!infoEntity.idAddPlanDate.equals("")) {
            	datalst.remove(i);
            	datalst.add(i, entity);
			}
		}
		
		// New lists on every load, so a reload never keeps entries or counts from an earlier pass.
		noList = new ArrayList<InspectionProjectEntity>();
	    alreadyList = new ArrayList<InspectionProjectEntity>();
        //区分数据
        distinguishData(datalst, noList, alreadyList);
        //更新tab的文字
        renderTabTv(noList, alreadyList);
        
        // The first load builds tabs and pages, and later loads, such as the one from
        // onActivityResult, only refresh the existing pages. initTabLayout and initTabTextView
        // must run before initViewFlow, because the switch listener indexes their lists.
        if (mViewFlow == null) {
	        initTabLayout();
	        initTabTextView();
	        initViewFlow(noList, alreadyList);
		}else {
	        if (!bJustShowAlreadyTab) {
	        	mNoTabView.renderDataLst(noList);
			}
	        mAlreadyTabView.renderDataLst(alreadyList);
		}
        
	}
	
	//区分数据
	private void distinguishData(List<InspectionProjectEntity> dataList, 
			List<InspectionProjectEntity> noGetData, 
			List<InspectionProjectEntity> alreadyGetData){
		if (dataList == null || dataList.size() <= 0) {
			return;
		}
		//根据status字段区分数据
		for (int i = 0; i < dataList.size(); i++) {
			InspectionProjectEntity entity = dataList.get(i);
			if (entity == null) {
				continue;
			}
			String status = entity.status;
			if (TextUtil.isNull(status)) {
				continue;
			}else if ("2".equals(status)) {
				noGetData.add(entity);
			}else {
				alreadyGetData.add(entity);
			}
		}
	}
	
	//更新tab上的文字
	private void renderTabTv(List<InspectionProjectEntity> noList,
			List<InspectionProjectEntity> alreadyList){
		
		// The tab labels are format strings that receive the list sizes as text.
		String noTxt = String.format(
				getResources().getString(R.string.inspection_project_info_tab_1),
				String.valueOf(noList.size()));
		String alreadyTxt = String.format(
				getResources().getString(R.string.inspection_project_info_tab_2),
				String.valueOf(alreadyList.size()));
		
		TextView noTableSizeTv = (TextView) findViewById(R.id.tv_submit_user_info_tab_1);
		TextView alreadyTableSizeTv = (TextView) findViewById(R.id.tv_submit_user_info_tab_2);
		noTableSizeTv.setText(noTxt);
		alreadyTableSizeTv.setText(alreadyTxt);
	}
	
	private void renderWindowUseDbData(String emptyHint) {
		String ecId = LoginStoreUtil.getCustomerId(this);
		String stuNo = LoginStoreUtil.getUserName(this);
		String pid = LoginStoreUtil.getProjectId(this);
		String idNo = mEquipmentEntity.id;
		// Rows are filtered by the equipment id, the stored login values and the current date from
		// CalendarTools.
		ArrayList<InspectionProjectEntity> datalst = new DelayInspectionProjectDao().findAll(idNo, ecId, stuNo, pid, CalendarTools.getCurrentDate());
		if(datalst==null) {
			datalst = new ArrayList<InspectionProjectEntity>();
		}
		// An empty result still goes through renderWindow, so both tabs show a count of zero.
		if(datalst.size()==0)
			Toast.makeText(this, emptyHint, Toast.LENGTH_SHORT).show();
		renderWindow(datalst);
	}
	
	@Override
	public void finish() {
		// Writes back only when no item is pending, at least one is done and the pending tab was
		// shown; this runs before super.finish so that the result set there reaches the caller.
		if (noList != null && noList.size() == 0
				&& alreadyList.size() > 0) {
			if (!bJustShowAlreadyTab) {
				updateInspectionEquipmentEntity();
			}
		}
		super.finish();
	}
	
	//保存状态等信息到本地
	private void updateInspectionEquipmentEntity(){
		// The stu field is set to "6", and the status becomes "0" if any done item has status "0",
		// otherwise "1"; for example, statuses "1", "0", "1" give "0".
		mEquipmentEntity.stu = "6";
		String status = "1";
		for (InspectionProjectEntity projectEntity : alreadyList) {
			if ("0".equals(projectEntity.status)) {
				status = "0";
			}
		}
		mEquipmentEntity.status = status;
		// The same record is saved in the deferred table and, after conversion by toPlanEntity, in
		// the regular equipment table.
		DelayInspectionEquipmentDao equipmentDao = new DelayInspectionEquipmentDao();
		//更新
		equipmentDao.insertOrUpdate(mEquipmentEntity);
		//转换成普通巡检设备对象并更新
		new InspectionEquipmentDao().insertOrUpdate(equipmentDao.toPlanEntity(mEquipmentEntity));
		
		Intent intent = new Intent();
		intent.putExtra("cn.dns.intent.action.inspection_equipment.download.update.error_msg", getString(R.string.net_error_hint));
		setResult(RESULT_OK, intent);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode != RESULT_OK)
			return;
		// After a child screen returns RESULT_OK with request code 24, the rows are reloaded from
		// the database and the existing pages refreshed.
		if (requestCode == 24) {
			renderWindowUseDbData(getString(R.string.net_error_hint));
		}
	}

}
