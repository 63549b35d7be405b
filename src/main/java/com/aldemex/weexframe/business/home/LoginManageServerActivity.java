/*
 * Confirmation screen for a scanned QR code that asks the user to approve a login on a management
 * platform. newInstance passes the scanned text, a prompt and an icon URL. onCreate shows the
 * prompt or a default string, loads the icon with Glide or a default image, and reads cityName
 * from the scanned text to fill a second notice. Tapping OK calls submit, which posts the scanned
 * uuid value as sign and shows the result, while cancel or back just closes the screen.
 */
package com.aldemex.weexframe.business.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bellelia.base.BaseActivity;
import com.bellelia.dialog.YCCustomDialogType;
import com.bellelia.dialog.YCCustomDialogUtils;
import com.bellelia.net.HttpManager;
import com.bellelia.net.ResponseModel;
import com.aldemex.weexframe.R;

import java.util.HashMap;
import java.util.Map;

public class LoginManageServerActivity extends BaseActivity implements View.OnClickListener {

	private static final String KEY_SCAN_CONTENT = "key_scan_content";
	private static final String KEY_TEXT = "key_text";
	private static final String KEY_ICON_URL = "key_imageurl";

	private ImageView headLeftIv;
	private TextView headTitleTv;
	private RelativeLayout contentRly;
	private ImageView loginManageServerIv;
	private TextView tip1Tv;
	private TextView tip2Tv;
	private TextView emptyTv;
	private TextView okTv;
	private TextView cancelTv;

	private LinearLayout emptyLly;

	/**
	 * Set once from the intent in onCreate; getValueByKey reads it afterwards, so it must be
	 * filled before any lookup.
	 */
	private String mScanContent;
	private String mText;
	private String mIconUrl;

	/**
	 * 启动调用
	 * @param context
	 * @param scanContent 扫码内容
	 * @param text    提示信息
	 * @param imageurl   应用图标的url
	 */
	public static void newInstance(Context context, String scanContent,String text,String imageurl) {
		Intent intent = new Intent(context,LoginManageServerActivity.class);
		intent.putExtra(KEY_SCAN_CONTENT,scanContent);
		intent.putExtra(KEY_TEXT,text);
		intent.putExtra(KEY_ICON_URL,imageurl);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_manage_server);

		Intent intent = getIntent();
		if (intent !=  null) {
			mScanContent = intent.getStringExtra(KEY_SCAN_CONTENT);
			mText = intent.getStringExtra(KEY_TEXT);
			mIconUrl = intent.getStringExtra(KEY_ICON_URL);
		}

		headLeftIv = findViewById(R.id.head_left_iv);
		headTitleTv = findViewById(R.id.header_title_tv);
		contentRly = findViewById(R.id.content_rly);
		loginManageServerIv = findViewById(R.id.login_manage_server_iv);
		tip1Tv = findViewById(R.id.tip1_tv);
		if (!TextUtils.isEmpty(mText)) {
			tip1Tv.setText(mText);
		} else {
			tip1Tv.setText(R.string.login_confirmation_of_management_platform);
		}


		if (!TextUtils.isEmpty(mIconUrl)) {
			Glide.with(this).load(mIconUrl).into(loginManageServerIv); //加载应用图标
		} else {
			loginManageServerIv.setImageResource(R.drawable.ic_login_manage_server_pc); //设置默认图标
		}
		tip2Tv = findViewById(R.id.tip2_tv);
		emptyTv = findViewById(R.id.empty_tv);
		emptyLly  = findViewById(R.id.empty_lly);
		okTv = findViewById(R.id.ok_tv);
		cancelTv = findViewById(R.id.cancel_tv);
		headTitleTv.setText("");
		headLeftIv.setOnClickListener(this);
		okTv.setOnClickListener(this);
		cancelTv.setOnClickListener(this);

		String cityName = getValueByKey("cityName");
		if (!TextUtils.isEmpty(cityName)) {

			String stringFormat = String.format(getString(R.string.login_platform_notice), cityName);
			tip2Tv.setText(stringFormat);
			tip2Tv.setVisibility(View.VISIBLE);
		} else {
			tip2Tv.setVisibility(View.GONE);
		}

		// The screen closes when there is no scanned text. The lookups above then return an empty
		// string, because the null text makes them throw inside their catch.
		if (TextUtils.isEmpty(mScanContent)) {
			finish();
		}
	}

	/**
	 * 获取二维码内容中的参数
	 *
	 * <p>
	 * 根据key值获取value值
	 *
	 * @param key url后面的键，比如key=cityName获取城市名
	 * @return 返回key的值
	 */
	private String getValueByKey(String key) {
		try {
			String result = "";
			//取？号之后的部分
			String url = mScanContent.substring(mScanContent.indexOf("?") + 1);
			String[] arr1 = url.split("&");
			for (int i = 0; i < arr1.length; i++) {
				//第一个元素为key，第二个为value
				String[] arr2 = arr1[i].split("=");
				String keyi = arr2[0];
				if (keyi.equals(key)) {
					//如果key相同
					result = arr2[1];
					return result;
				}
			}
			return result;
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			//取消
			case R.id.cancel_tv:
			//返回
			case R.id.head_left_iv:
				finish();
				break;

			//确定
			case R.id.ok_tv:
				submit();
				break;
		}
	}

	/**
	 * 提交扫码确认服务端登录
	 */
	private void submit() {
		// The scanned uuid value is sent under the name sign; it is an empty string when the code
		// has no uuid.
		String sign = getValueByKey("uuid");
		Map<String,String> params = new HashMap<>();
		params.put("sign",sign);
		String url="https://api.example/platformservice/login/checkLoginByQRCode";
		HttpManager.RequestAsyncManager.requestPostMap(this,url, params, null, new HttpManager.HttpCallback() {
			@Override
			public void onSuccess(ResponseModel response) {
				// On success a toast is shown and the screen closes.
				if (response.isSuccess()) {
					YCCustomDialogUtils.showCustomToast(LoginManageServerActivity.this, LoginManageServerActivity.this.getString(R.string.scan_login_success), YCCustomDialogType.CUSTOM_DIALOG_TYPE_ALERT);
					finish();
				} else {
					if (TextUtils.isEmpty(response.getRes().getErrorCode())) {
						YCCustomDialogUtils.showCustomToast(LoginManageServerActivity.this, response.getResMessage(),YCCustomDialogType.CUSTOM_DIALOG_TYPE_ALERT);
					} else {
						// Error code 117010 swaps the confirmation area for the message panel
						// showing the server text. Any other failure shows that text as a toast
						// and keeps the screen open.
						if (response.getRes().getErrorCode().equals("117010")) {
							contentRly.setVisibility(View.GONE);
							emptyLly.setVisibility(View.VISIBLE);
							emptyTv.setText(response.getResMessage());
						} else {
							YCCustomDialogUtils.showCustomToast(LoginManageServerActivity.this, response.getResMessage(),YCCustomDialogType.CUSTOM_DIALOG_TYPE_ALERT);
						}
					}
				}
			}

			@Override
			public void onError(ResponseModel response) {
				// A network failure shows a fixed error string and leaves the screen open, so OK
				// can be tapped again.
				String errorMessage = LoginManageServerActivity.this.getString(R.string.str_networkerror);
				Toast.makeText(LoginManageServerActivity.this,errorMessage,Toast.LENGTH_LONG).show();
			}
		});

	}
}
