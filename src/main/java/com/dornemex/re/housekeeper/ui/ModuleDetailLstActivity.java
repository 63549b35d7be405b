/*
 * Shows a pull-to-refresh list for one module picked earlier. The launching Intent supplies a type
 * string and a serialized ModuleTypeEntity: the entity's name becomes the title, and its module
 * value, together with the type, configures a ModuleDetailListHandler. A ModuleDetailLstAdapter
 * built over the same root layout, with the loading and reloading layouts, drives the list.
 */
package com.dornemex.re.housekeeper.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.model.ModuleTypeListEntity;
import com.dornemex.re.housekeeper.ui.adapter.ModuleDetailLstAdapter;
import com.dornemex.re.housekeeper.ui.handler.ModuleDetailListHandler;
import com.dornemex.re.housekeeper.widget.PullToRefreshListView;

public class ModuleDetailLstActivity extends Activity  {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reuses the help-centre layout, which supplies the title bar, lyt_parent and
		// lst_default_list used below.
		setContentView(R.layout.activity_help_center);

		//[1]获取跳转参数
		Intent intent= getIntent();
		String type= intent.getStringExtra("type");
		// The "ModuleTypeEntity" extra must be present, because both the title and the handler
		// read fields from it.
		ModuleTypeListEntity.ModuleTypeEntity existedEntity=(ModuleTypeListEntity.ModuleTypeEntity) intent.getSerializableExtra("ModuleTypeEntity");
		initTitleButtonBar(existedEntity);
		initWindow(type, existedEntity);
	}
	
	private void initTitleButtonBar(ModuleTypeListEntity.ModuleTypeEntity entity) {
		// [1]初始化标题
		TextView titleTv = (TextView)findViewById(R.id.tv_title);
		titleTv.setText(entity.name);
		
		// [2]初始化按钮
		// 设置返回按钮可用
        View btnBack = findViewById(R.id.btn_back);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	private void initWindow(String type, ModuleTypeListEntity.ModuleTypeEntity entity){			
		View layout=this.findViewById(R.id.lyt_parent);
		PullToRefreshListView lst=(PullToRefreshListView) layout.findViewById(R.id.lst_default_list);
		
		ModuleDetailListHandler handler=new ModuleDetailListHandler(this,layout, // 根节点布局
																	type, 
																	entity.module);
		// The adapter is built only for its constructor's effects; this activity keeps no
		// reference to it or to the handler.
		new ModuleDetailLstAdapter(lst, 
								   this, 
								   layout, 
								   R.layout.layout_loading, 
								   R.layout.layout_reloading, 
								   handler,
								   type);
	}
}
