/*
 * Asks the user to confirm clearing locally stored check data. Confirm stops all check-room
 * services, then clears the model-image, room-project and submit tables and two time tables, shows
 * a success toast and closes the popup; cancel only closes it. While the popup is shown, the
 * background of the activity is dimmed to half opacity, or of its parent when it sits in a tab
 * activity, and dismiss restores it.
 */
package com.dornemex.re.housekeeper.widget;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.ServiceManager;
import com.dornemex.re.housekeeper.db.helper.DatabaseHelper;
import com.dornemex.re.housekeeper.utils.ScreenUtil;

public class ClearTablePopupView extends PopupWindow {
	private View mConvertView;

	private Activity mActivity;
	/**
	 * When true, dimming and restoring go to getParent() instead of the activity itself, so both
	 * must see the same flag value.
	 */
	private boolean mInTabActivity = false;

	public ClearTablePopupView(Activity activity, boolean inTabActivity) {
		super(activity);
		this.mActivity = activity;
		this.mInTabActivity = inTabActivity;
		initWindow();
	}

	private void initWindow() {
		this.mConvertView = getLayout();
		setContentView(this.mConvertView);
		setBackgroundDrawable(new BitmapDrawable());
		setOutsideTouchable(true);
		setFocusable(true);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		init();
	}

	/**
	 * Only showAtLocation dims; showing the popup any other way leaves the background unchanged.
	 */
	public void showAtLocation(View parent, int gravity, int x, int y) {
		ScreenUtil screenUtil = new ScreenUtil();
		if (this.mInTabActivity)
			screenUtil.backgroundAlpha(this.mActivity.getParent(), 0.5F);
		else
			screenUtil.backgroundAlpha(this.mActivity, 0.5F);
		super.showAtLocation(parent, gravity, x, y);
	}

	/**
	 * Every close path restores full opacity on the same window that was dimmed.
	 */
	public void dismiss() {
		ScreenUtil screenUtil = new ScreenUtil();
		if (this.mInTabActivity)
			screenUtil.backgroundAlpha(this.mActivity.getParent(), 1.0F);
		else
			screenUtil.backgroundAlpha(this.mActivity, 1.0F);
		super.dismiss();
	}

	private View getLayout() {
		return this.mActivity.getLayoutInflater().inflate(R.layout.popup_clear_table, null);
	}

	private void init() {
		View cancelButton = this.mConvertView.findViewById(R.id.btn_cancel);
		View confirmButton = this.mConvertView.findViewById(R.id.btn_confirm);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ClearTablePopupView.this.dismiss();
			}
		});
		confirmButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The services are stopped first, so none is still running while the tables below
				// are emptied.
				new ServiceManager(ClearTablePopupView.this.mActivity).stopAllCheckRoomService(true);

				// Each table is cleared by its own call; a table not listed here keeps its rows.
				DatabaseHelper.getInstance().clearCheckModelImageTable(ClearTablePopupView.this.mActivity);
				DatabaseHelper.getInstance().clearCheckRoomProjectTable(ClearTablePopupView.this.mActivity);
				DatabaseHelper.getInstance().clearCheckModelImage_Time(ClearTablePopupView.this.mActivity);
				DatabaseHelper.getInstance().clearCheckRoomProjectTable_Time(ClearTablePopupView.this.mActivity);
				DatabaseHelper.getInstance().clearCheckSubmitTable(ClearTablePopupView.this.mActivity);
				// The toast and dismiss come last, after all five clear calls have returned.
				Toast.makeText(ClearTablePopupView.this.mActivity, ClearTablePopupView.this.mActivity.getString(R.string.btn_clear_table_succuess_hint), Toast.LENGTH_SHORT).show();
				ClearTablePopupView.this.dismiss();
			}
		});
	}

}
