/*
 * Lists fault types read from the local database for the stored login ids, user name and project
 * id. It hands that list and the entry from the intent to EquHitchTypeLstAdapter. A worker thread
 * only posts a message whose what is 0. The main-thread handler then hides the loading panel,
 * shows the list and runs the database read.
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
import com.dornemex.re.housekeeper.db.EquHitchTypeDao;
import com.dornemex.re.housekeeper.model.InspectionEquipmentTypeListEntity;
import com.dornemex.re.housekeeper.ui.adapter.EquHitchTypeLstAdapter;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.dornemex.re.housekeeper.utils.NetResult;
import com.dornemex.re.housekeeper.widget.PullToRefreshListView;

import java.util.ArrayList;

public class EquHitchTypeActivity  extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_equp_hitch_type);
		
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
		tvTitle.setText(getString(R.string.equ_hitch_type_title));
	}
	
	private void initWindow() {
		// Null if the extra is absent; it is passed unchanged through to the adapter.
		InspectionEquipmentTypeListEntity.EquHitchTypeEntity currentEntity = 
				(InspectionEquipmentTypeListEntity.EquHitchTypeEntity) getIntent().getSerializableExtra("EquHitchTypeEntity");
		//获取故障类型列表
		getEqupHitchTypeList(currentEntity);
	}
	
	
	public void getEqupHitchTypeList(final InspectionEquipmentTypeListEntity.EquHitchTypeEntity equHitchTypeEntity) {
		
		final View loadAndReloadV = findViewById(R.id.lyt_default_load_and_reload);
        final LinearLayout loadLyt = (LinearLayout)findViewById(R.id.lyt_default_load);
        final LinearLayout reloadLyt = (LinearLayout)findViewById(R.id.lyt_default_reload);
        final Button reloadBtn = (Button)findViewById(R.id.btn_default_reload);
        final PullToRefreshListView dataLv = (PullToRefreshListView)findViewById(R.id.lst_default_list);
        
		// Bound to the calling UI thread; handleMessage swaps the loading panel for the list
		// before it reads data.
		final Handler handler = new Handler() {
			@Override
			@SuppressWarnings("unused")
			public void handleMessage(Message msg) {
                loadAndReloadV.setVisibility(View.GONE);
                loadLyt.setVisibility(View.GONE);
                reloadLyt.setVisibility(View.GONE);
                dataLv.setVisibility(View.VISIBLE);
                NetResult result = new NetResult();
				switch (msg.what) {
				// Every message posted below has what set to 0, so the database load always runs.
				case 0:
					renderWindowUseDbData(dataLv, getString(R.string.equ_hitch_type_empty_hint), equHitchTypeEntity);
					break;
				default:
					break;
				}
			};
		};

		// The loading panel is shown and the list hidden until the handler runs.
		loadAndReloadV.setVisibility(View.VISIBLE);
        loadLyt.setVisibility(View.VISIBLE);
        reloadLyt.setVisibility(View.GONE);
        dataLv.setVisibility(View.GONE);
        new Thread(){
        	@Override
        	public void run() {
				Message msg = new Message();
				try {
					msg.what = 0;
				}catch (Exception e) {
					e.printStackTrace();
				}
				handler.sendMessage(msg);
        	};
        }.start();
	}
	
	private void renderWindow(PullToRefreshListView lv, ArrayList<InspectionEquipmentTypeListEntity.EquHitchTypeEntity> datalst, InspectionEquipmentTypeListEntity.EquHitchTypeEntity currentEntity) {
		// No reference to the adapter is kept here; the list view, rows and current entry are
		// passed to its constructor.
		new EquHitchTypeLstAdapter(lv, this, datalst, currentEntity);
	}
	
	private void renderWindowUseDbData(PullToRefreshListView lv, String emptyHint, InspectionEquipmentTypeListEntity.EquHitchTypeEntity currentEntity) {
		// Both the ec id and the customer id are used as filters, together with the user name and
		// project id.
		String ecId = LoginStoreUtil.getEcId(this);
		String ecNo = LoginStoreUtil.getCustomerId(this);
		String stuNo = LoginStoreUtil.getUserName(this);
		String pid = LoginStoreUtil.getProjectId(this);
		ArrayList<InspectionEquipmentTypeListEntity.EquHitchTypeEntity> datalst = new EquHitchTypeDao().findAll(ecId, ecNo, stuNo, pid);
		if(datalst==null)
			datalst = new ArrayList<InspectionEquipmentTypeListEntity.EquHitchTypeEntity>();
		// An empty list is still rendered after the hint is shown.
		if(datalst.size()==0)
			Toast.makeText(this, emptyHint, Toast.LENGTH_SHORT).show();
		renderWindow(lv, datalst, currentEntity);
	}
}
