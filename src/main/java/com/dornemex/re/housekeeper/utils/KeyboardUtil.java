/*
 * Hides the soft keyboard through a view's window token, or through an Activity's focused view. It
 * can also focus an EditText, put the cursor at the end and ask for the keyboard. Null arguments
 * are ignored.
 */
package com.dornemex.re.housekeeper.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 软键盘工具
 */
public class KeyboardUtil {

	/**
	 * 隐藏view所在窗口的软键盘
	 */
	public static void hideSoftKeyboard(View view) {
		if (view == null) {
			return;
		}
		// Hiding works through any view attached to the window, since only its window token is
		// used.
		InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * 隐藏页面当前焦点的软键盘
	 */
	public static void hideSoftKeyboard(Activity activity) {
		if (activity == null) {
			return;
		}
		View focus = activity.getCurrentFocus();
		if (focus == null) {
			// With nothing focused, the decor view still supplies the window token.
			focus = activity.getWindow().getDecorView();
		}
		hideSoftKeyboard(focus);
	}

	/**
	 * 输入框获取焦点，光标移到末尾并弹出软键盘
	 */
	public static void focusKeywordView(EditText editText) {
		if (editText == null) {
			return;
		}
		// The view is made focusable in touch mode first, otherwise requestFocus can fail on touch
		// devices.
		editText.setFocusable(true);
		editText.setFocusableInTouchMode(true);
		editText.requestFocus();
		editText.setSelection(editText.getText().length());
		InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			// SHOW_IMPLICIT is only a request, so the system may still keep the keyboard hidden.
			imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
		}
	}
}
