package com.dornemex.re.housekeeper.widget;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.ServiceManager;
import com.dornemex.re.housekeeper.db.helper.DatabaseHelper;
import com.dornemex.re.housekeeper.utils.ScreenUtil;

/**
 * Confirmation popup that stops the check-room services and clears the check-room tables.
 */
public class ClearTablePopupView extends PopupWindow {
	private View mConvertView;

	private Activity mActivity;
	/**
	 * When true, the host activity runs inside a tab activity, so dimming is applied to the parent
	 * activity's window instead.
	 */
	private boolean mInTabActivity = false;

	public ClearTablePopupView(Activity paramActivity, boolean paramInTabActivity) {
		super(paramActivity);
		this.mActivity = paramActivity;
		this.mInTabActivity = paramInTabActivity;
		initWindow();
	}

	private void initWindow() {
		this.mConvertView = getLayout();
		setContentView(this.mConvertView);
		setBackgroundDrawable(new BitmapDrawable());
		setOutsideTouchable(true);
		setFocusable(true);
		setWidth(-1);
		setHeight(-2);
		setInputMethodMode(1);
		setSoftInputMode(16);
		init();
	}

	public void showAtLocation(View paramView, int paramInt1, int paramInt2, int paramInt3) {
		ScreenUtil localScreenUtil = new ScreenUtil();
		// Must choose the same window as dismiss, or the dim would stay on one window after the
		// popup closes.
		if (this.mInTabActivity)
			localScreenUtil.backgroundAlpha(this.mActivity.getParent(), 0.5F);
		else
			localScreenUtil.backgroundAlpha(this.mActivity, 0.5F);
		super.showAtLocation(paramView, paramInt1, paramInt2, paramInt3);
	}

	public void dismiss() {
		ScreenUtil localScreenUtil = new ScreenUtil();
		if (this.mInTabActivity)
			localScreenUtil.backgroundAlpha(this.mActivity.getParent(), 1.0F);
		else
			localScreenUtil.backgroundAlpha(this.mActivity, 1.0F);
		super.dismiss();
	}

	private View getLayout() {
		return this.mActivity.getLayoutInflater().inflate(R.layout.popup_clear_table, null);
	}

	private void init() {
		View localButton1 = this.mConvertView.findViewById(R.id.btn_cancel);
		View localButton2 = this.mConvertView.findViewById(R.id.btn_confirm);
		localButton1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View paramAnonymousView) {
				ClearTablePopupView.this.dismiss();
			}
		});
		localButton2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View paramAnonymousView) {
				// Services are stopped before the tables are cleared so that nothing writes to
				// them while they are emptied.
				new ServiceManager(ClearTablePopupView.this.mActivity).stopAllCheckRoomService(true);

				DatabaseHelper.getInstance().clearCheckModelImageTable(ClearTablePopupView.this.mActivity);
				DatabaseHelper.getInstance().clearCheckRoomProjectTable(ClearTablePopupView.this.mActivity);
				DatabaseHelper.getInstance().clearCheckModelImage_Time(ClearTablePopupView.this.mActivity);
				DatabaseHelper.getInstance().clearCheckRoomProjectTable_Time(ClearTablePopupView.this.mActivity);
				DatabaseHelper.getInstance().clearCheckSubmitTable(ClearTablePopupView.this.mActivity);
				// A duration of 0 is Toast.LENGTH_SHORT.
				Toast.makeText(ClearTablePopupView.this.mActivity, ClearTablePopupView.this.mActivity.getString(R.string.btn_clear_table_succuess_hint), 0).show();
				ClearTablePopupView.this.dismiss();
			}
		});
	}

}
