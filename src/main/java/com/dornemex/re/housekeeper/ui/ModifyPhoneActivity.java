/*
 * Lets a logged-in user replace their account phone number. The new number is the selected
 * international dialling code joined to the typed digits; a verification code is requested for it,
 * then the code and number are submitted for the stored customer id. Each network call runs on its
 * own background thread and reports back through a Handler created on the UI thread. That Handler
 * re-enables the pressed button and hides its progress bar before reading the result. A successful
 * change returns RESULT_OK, broadcasts a close request to the main tab screen, clears the stored
 * login data and opens the login screen.
 */
package com.dornemex.re.housekeeper.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.ctr.NetController;
import com.dornemex.re.housekeeper.improve.login.view.LoginActivity;
import com.dornemex.re.housekeeper.model.BaseEntity;
import com.dornemex.re.housekeeper.utils.IDD_DiallingCodeUtil;
import com.dornemex.re.housekeeper.utils.KeyboardUtil;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.dornemex.re.housekeeper.utils.NetResult;
import com.dornemex.re.housekeeper.utils.TimeCount;

public class ModifyPhoneActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_phone);

		initTitleButtonBar();
		initWindow();
		
		// 国际电话区号
		TextView mobileTv = (TextView)findViewById(R.id.tv_idd_dialling_code);
		// Both click handlers read this dialling-code label back, so it is initialised before any
		// click can happen; onActivityResult rewrites it when a new code is chosen.
		IDD_DiallingCodeUtil iDD_DiallingCodeUtil = new IDD_DiallingCodeUtil();
		iDD_DiallingCodeUtil.initIDD_DiallingCodeTv(this, mobileTv);
	}
	
	private void initTitleButtonBar(){
		//设置标题栏颜色
		LinearLayout lytTitleBarBg=(LinearLayout)findViewById(R.id.lyt_title_bar_bg);
		lytTitleBarBg.setBackgroundColor(Color.TRANSPARENT);
		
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
		final EditText mobileEt = (EditText)findViewById(R.id.et_mobile);
		final EditText regesterCodeEt = (EditText)findViewById(R.id.et_register_code);
		//获取验证码
		View btnGetRegesterCode = findViewById(R.id.btn_get_regester_code);
		btnGetRegesterCode.setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View v) { 
				// 发送获取验证码
				String email = IDD_DiallingCodeUtil.getIDD_DiallingCode(ModifyPhoneActivity.this, (TextView)findViewById(R.id.tv_idd_dialling_code))
								+mobileEt.getText().toString().trim();
				// An empty result needs both parts empty, and a trailing "-" appears when the
				// digit field ends with "-" or is empty after a code part ending in "-"; either
				// way the user sees a "cannot be empty" toast for the new number and nothing is
				// sent.
				if(email.equals("") || email.endsWith("-")){
					Toast.makeText(ModifyPhoneActivity.this,  getString(R.string.can_not_null_header)+getString(R.string.user_safe_center_modify_phone_new_hint), Toast.LENGTH_SHORT).show();
				}else{
					KeyboardUtil.hideSoftKeyboard(v);
					// 添加计时器
					new TimeCount(60000, 1000, (Button)v, ModifyPhoneActivity.this, getString(R.string.get_register_code)).start();
					// A countdown was just started on the pressed button with 60000 ms in total
					// and a 1000 ms step, along with the button label string; sendCode then also
					// makes that button unclickable until its Handler answers.
					sendCode(v, email);
				}
			}
		});
		//完成提交
		View btnDoRegist = findViewById(R.id.btn_do_find_pwd); 
		btnDoRegist.setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View v) { 
				String registerCode = regesterCodeEt.getText().toString().trim();
				String userName = IDD_DiallingCodeUtil.getIDD_DiallingCode(ModifyPhoneActivity.this, (TextView)findViewById(R.id.tv_idd_dialling_code)) 
									+mobileEt.getText().toString().trim();
				// Same check as when requesting a code, done before the verification code is
				// checked, so an empty number is reported first.
				if(userName.equals("") || userName.endsWith("-")){
					Toast.makeText(ModifyPhoneActivity.this,  getString(R.string.can_not_null_header)+getString(R.string.user_safe_center_modify_phone_new_hint), Toast.LENGTH_SHORT).show();
				}else{ 
					if(registerCode.equals("")){
						Toast.makeText(ModifyPhoneActivity.this, getString(R.string.can_not_null_header)+getString(R.string.register_code), Toast.LENGTH_SHORT).show(); 
						return;
					}
					KeyboardUtil.hideSoftKeyboard(v);
					// The customer id is read from the stored login data rather than entered on
					// this screen.
					String customerId=LoginStoreUtil.getCustomerId(ModifyPhoneActivity.this);
					updatePhone(v, customerId, userName, registerCode); 
				}
			}
		});
	}
	
	/**
	 * Disables the submit button and shows its spinner, calls NetController.updatePhone off the UI
	 * thread, and handles the outcome in the Handler below: what 0 means failure and what 2
	 * carries the NetResult.
	 */
	private void updatePhone(final View submitBtn,final String customerID, final String mobile,final String code){
		final ProgressBar loadPb =(ProgressBar) findViewById(R.id.pb_do_find_pwd) ;
		submitBtn.setClickable(false);
		loadPb.setVisibility(View.VISIBLE);
		
		// Created here during a click, on the UI thread, so handleMessage runs on that thread and
		// may touch views, show toasts and start activities.
		@SuppressLint("HandlerLeak")
		final Handler handler = new Handler(){
			@SuppressLint("HandlerLeak")
			@Override
			public void handleMessage(Message msg) {
				// Restored first on every outcome so the user can retry after a failure.
				submitBtn.setClickable(true);
				loadPb.setVisibility(View.GONE);
				
				NetResult netResult=new NetResult();
				switch(msg.what){
					case 0://网络链接失败
						Toast.makeText(ModifyPhoneActivity.this, getString(R.string.net_error_hint), Toast.LENGTH_SHORT).show();
						break;
					case 1:
						break;
					case 2:
						netResult=(NetResult)msg.obj;
						BaseEntity.ResultEntity resultEntity = (BaseEntity.ResultEntity)netResult.data;
						// Success means the string field success is exactly "true"; otherwise the
						// server's msg is shown and the user stays on this screen.
						if(resultEntity.success.equals("true")){
							Toast.makeText(ModifyPhoneActivity.this, getString(R.string.user_safe_center_modify_phone_reset_success), Toast.LENGTH_SHORT).show();
							// ModifyPhoneTipsActivity starts this screen for a result and finishes
							// itself on RESULT_OK, so both screens close together.
							setResult(RESULT_OK);
							//向主Tab页发送广播，关闭MainTabActivity
							Intent intent = new Intent("target.for.main.tab.activity.finish.key");
							sendBroadcast(intent);
							clearLocal();
						}else{
							Toast.makeText(ModifyPhoneActivity.this, resultEntity.msg, Toast.LENGTH_SHORT).show();
						}
						break;
				}
			}
		
			// 修改注册电话后清除数据
			private void clearLocal() {
				// 继续登陆新电话
				Intent sIntent = new Intent();
				// The login screen is started before the stored login is cleared and this activity
				// finishes; the gesture password and XG token are also overwritten with empty
				// strings.
				sIntent.setClass(ModifyPhoneActivity.this, LoginActivity.class);
				startActivity(sIntent);
				LoginStoreUtil.clear(ModifyPhoneActivity.this);
				LoginStoreUtil.saveGesturePassword(ModifyPhoneActivity.this, "");
				LoginStoreUtil.saveXGToken(ModifyPhoneActivity.this, "");
				finish();
			}
		};
		new Thread(){
			public void run() {
				// A new Message has what 0, so if the request throws, the Handler still receives
				// what 0 and shows the network error.
				Message msg = new Message();
				try { 
					NetController nc = new NetController(ModifyPhoneActivity.this);
					NetResult netResult=nc.updatePhone(customerID, mobile, code);
					// Only status 2 is passed on with its NetResult; any other status is reported
					// as what 0.
					switch (netResult.status) {
					case 2://请求成功
						msg.what=netResult.status;
						msg.obj=netResult;
						break; 
					default://网络链接失败
						msg.what=0;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				handler.sendMessage(msg);
			}
		}.start();
	}
	
	//发送验证码
	private void sendCode(final View btnGetRegesterCode,final String userName) {
		// Uses its own progress bar and its own Handler, separate from updatePhone, so the two
		// requests share no view or message state.
		final ProgressBar loadPb =(ProgressBar) findViewById(R.id.pb_get_regester_code) ;
		btnGetRegesterCode.setClickable(false);
		loadPb.setVisibility(View.VISIBLE);
		
		@SuppressLint("HandlerLeak")
		final Handler handler = new Handler(){
			@SuppressLint("HandlerLeak")
			@Override
			public void handleMessage(Message msg) {
				btnGetRegesterCode.setClickable(true);
				loadPb.setVisibility(View.GONE);
				
				NetResult netResult=new NetResult();
				switch(msg.what){
					case 0://网络链接失败
						Toast.makeText(ModifyPhoneActivity.this, getString(R.string.net_error_hint), Toast.LENGTH_SHORT).show();
						break;
					case 1:
						break;
					case 2:
						netResult=(NetResult)msg.obj;
						// Here success is judged by code equal to "1", whereas the submit path
						// checks success equal to "true".
						BaseEntity.ResultEntity resultEntity = (BaseEntity.ResultEntity)netResult.data;
						// 成功
						if(resultEntity.code.equals("1")){
							Toast.makeText(ModifyPhoneActivity.this, getString(R.string.send_success_hint), Toast.LENGTH_SHORT).show();
						}else{
							Toast.makeText(ModifyPhoneActivity.this, resultEntity.msg, Toast.LENGTH_SHORT).show();
						}
						break;
				}
			}
		};
		
		new Thread(){
			public void run() {
				Message msg = new Message();
				try { 
					NetController nc = new NetController(ModifyPhoneActivity.this);
					NetResult netResult=nc.sendPhoneVcode(userName,"3"); 
					switch (netResult.status) {
					case 2:
						msg.what=netResult.status;
						msg.obj=netResult;
						break; 
					default://网络链接失败
						msg.what=0;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				handler.sendMessage(msg);
			}
		}.start();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// A cancelled or failed result is ignored before the request code is examined.
		if(resultCode!=RESULT_OK){
			return;
		}
		
		switch(requestCode){
			case 24:// 国际电话区号
				TextView mobileTv = (TextView)findViewById(R.id.tv_idd_dialling_code);
				IDD_DiallingCodeUtil iDD_DiallingCodeUtil = new IDD_DiallingCodeUtil();
				iDD_DiallingCodeUtil.dealIDD_DiallingCode(data, mobileTv);
				break;
		}
	}
}
