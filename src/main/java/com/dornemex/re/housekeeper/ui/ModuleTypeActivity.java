/*
 * Lists module types for a section named by a type string from the launching Intent. It uses the
 * help-centre layout, whose pull-to-refresh list is driven by a ModuleTypeLstAdapter working with
 * a ModuleTypeListHandler. Callers start it through show(), which sets that extra.
 */
package com.dornemex.re.housekeeper.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.ui.adapter.ModuleTypeLstAdapter;
import com.dornemex.re.housekeeper.ui.handler.ModuleTypeListHandler;
import com.dornemex.re.housekeeper.widget.PullToRefreshListView;

public class ModuleTypeActivity extends Activity {
	/**
	 * Starts the activity from any Context, storing the type under the key "type" that onCreate
	 * reads back.
	 */
	public static void show(Context context, String type) {
		Intent intent = new Intent(context, ModuleTypeActivity.class);
		intent.putExtra("type", type);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help_center);

		Intent intent = getIntent();
		String type = intent.getStringExtra("type");
		
		//[1]初始化窗口控件
		initTitleButtonBar(type);
		initWindow(type);
	}
	
	private void initTitleButtonBar(String type) {
		//[1]初始化标题
		TextView titleTv = (TextView)findViewById(R.id.tv_title);
		// Types "a", "b" and "c" select the strings user_help_center, user_normal_questions and
		// user_tips; any other value leaves the title as the layout sets it.
		if(type.equals("a"))
			titleTv.setText(R.string.user_help_center);
		else if(type.equals("b"))
			titleTv.setText(R.string.user_normal_questions);
		else if(type.equals("c"))
			titleTv.setText(R.string.user_tips);
		
		//[2]初始化按钮
		View btnBack = findViewById(R.id.btn_back);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}	
        });
	}
	
	private void initWindow(String type) {
		View layout = this.findViewById(R.id.lyt_parent);
		PullToRefreshListView lst = (PullToRefreshListView) layout.findViewById(R.id.lst_default_list);
		
		ModuleTypeListHandler handler = new ModuleTypeListHandler(this,layout,type);
		// The same type goes to both the handler and the adapter; the activity keeps neither
		// object.
		new ModuleTypeLstAdapter(lst,this,layout,R.layout.layout_loading,R.layout.layout_reloading,handler,type);
	}

}
