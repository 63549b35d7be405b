/*
 * Shows the currently stored phone number and, from the submit button, opens ModifyPhoneActivity
 * for a result. When that screen reports RESULT_OK after a successful change, this screen also
 * sets RESULT_OK and finishes, so both close together.
 */
package com.dornemex.re.housekeeper.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.utils.ConstantUtil;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;

public class ModifyPhoneTipsActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_phone_tips);

		initTitleButtonBar();
		initWindow();
	}
	
	private void initTitleButtonBar(){
		TextView titleTv=(TextView)findViewById(R.id.tv_title);
		titleTv.setText(R.string.user_safe_center_modify_phone_hint);
		
		// 设置返回按钮可用
		View btnBack=findViewById(R.id.btn_back);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});
	}
	
	private void initWindow(){ 
		TextView modifyPhoneTv = (TextView)findViewById(R.id.tv_modify_phone);
		// The number shown is the one saved in the login store.
		modifyPhoneTv.setText(LoginStoreUtil.getPhone(this));
		
		View btnSubmit = findViewById(R.id.btn_submit);
		btnSubmit.setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View v) { 
				// 跳转到修改手机号界面
				Intent intent = new Intent();
				intent.setClass(ModifyPhoneTipsActivity.this, ModifyPhoneActivity.class);
				startActivityForResult(intent, ConstantUtil.ON_ACTIVITY_RESULT_TARGET_FOR_MODIFY_PHONE_ACTIVITY);
			}
		}); 
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The back button in ModifyPhoneActivity finishes without setting a result, so the result
		// is not RESULT_OK and this screen stays open.
		if(resultCode!=RESULT_OK){
			return;
		}
		
		if(requestCode==ConstantUtil.ON_ACTIVITY_RESULT_TARGET_FOR_MODIFY_PHONE_ACTIVITY){
			setResult(RESULT_OK); 
			finish();
		}
	}
}
