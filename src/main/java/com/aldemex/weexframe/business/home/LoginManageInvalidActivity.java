/*
 * Shows a message passed in at start and closes when the header's back icon is tapped. newInstance
 * puts the message into the intent under the key that onCreate reads. An empty or missing message
 * leaves the layout's own text in place.
 */
package com.aldemex.weexframe.business.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bellelia.base.BaseActivity;
import com.aldemex.weexframe.R;

public class LoginManageInvalidActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Same key string that LoginManageServerActivity uses for its scanned content.
	 */
	private static final String KEY_MSG = "key_scan_content";

	private ImageView headLeftIv;
	private TextView headTitleTv;

	private TextView emptyTv;

	/**
	 * 启动调用
	 * @param context
	 * @param msg
	 */
	public static void newInstance(Context context,String msg) {
		Intent intent = new Intent(context, LoginManageInvalidActivity.class);
		intent.putExtra(KEY_MSG,msg);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_mange_invalid);

		headLeftIv = findViewById(R.id.head_left_iv);
		headTitleTv = findViewById(R.id.header_title_tv);
		emptyTv = findViewById(R.id.empty_tv);

		Intent intent = getIntent();
		if (intent !=  null) {
			String msg = intent.getStringExtra(KEY_MSG);
			if (!TextUtils.isEmpty(msg)) {
				emptyTv.setText(msg);
			}
		}


		headLeftIv.setOnClickListener(this);
		// The header title is blanked so only the message text is shown.
		headTitleTv.setText("");
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.head_left_iv) {
			finish();
		}
	}
}
