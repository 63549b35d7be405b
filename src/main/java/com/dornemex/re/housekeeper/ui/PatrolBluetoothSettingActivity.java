/*
 * A one-checkbox settings screen for patrol Bluetooth. The box starts in the state of the stored
 * patrol auto-Bluetooth flag. Each click hands the new checked state back to the calling activity
 * as the boolean extra "GESTURE_BLUETOOTH" with RESULT_OK.
 */
package com.dornemex.re.housekeeper.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;

public class PatrolBluetoothSettingActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_patrol_bluetooth_setting);
		initTitleButtonBar();
		initWindow();
	}
	
	//初始化标题栏
	private void initTitleButtonBar(){
		TextView tv_title = (TextView)findViewById(R.id.tv_title);
		tv_title.setText(R.string.patrol_task_bluetooth_setting_title_hint);
		
		//设置返回上一层
		View btn_back = findViewById(R.id.btn_back);
		btn_back.setVisibility(View.VISIBLE);
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	private void initWindow(){
		final CheckBox cb_gesture = (CheckBox)findViewById(R.id.cb_gesture);
		cb_gesture.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(cb_gesture.isChecked()){
				}else{
				}
				
				// The result is replaced on every click, so when the screen finishes the caller
				// receives only the state after the last click.
				Intent intent = new Intent();
				intent.putExtra("GESTURE_BLUETOOTH", cb_gesture.isChecked());
				setResult(RESULT_OK,intent);
			}
		});
		
		// setChecked does not fire the OnClickListener, so restoring the stored state sets no
		// result. If the user leaves without clicking, the caller gets Android's default
		// RESULT_CANCELED.
		if(LoginStoreUtil.getPatrolAutoBluetooth(this)){
			cb_gesture.setChecked(true);
		}else{
			cb_gesture.setChecked(false);
		}
	}
}
