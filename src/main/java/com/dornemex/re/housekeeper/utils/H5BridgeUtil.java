/*
 * Lets H5 pages drive the native title bar, which is found as the parent of R.id.tv_title. Every
 * method posts its work with runOnUiThread, so calls from a JavaScript bridge thread still touch
 * views on the UI thread. setNavButton builds TextViews in a tagged container that is created once
 * and then reused. setNavColor recolours the title, those buttons and the bar background.
 */
package com.dornemex.re.housekeeper.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dornemex.re.housekeeper.R;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * H5页面通过JS桥控制原生标题栏（标题 tv_title 所在的栏）：显示/隐藏、颜色、右侧按钮
 */
public class H5BridgeUtil {

	/**
	 * Tag that finds the button container again, so repeated calls reuse it instead of stacking
	 * new ones.
	 */
	private static final String TAG_NAV_BUTTONS = "h5_nav_buttons";

	/**
	 * 显示/隐藏标题栏
	 */
	public void showNav(final Activity activity, final boolean show) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				View navBar = getNavBar(activity);
				if (navBar != null) {
					navBar.setVisibility(show ? View.VISIBLE : View.GONE);
				}
			}
		});
	}

	/**
	 * 设置标题文字颜色和标题栏背景色，如 "#333333"、"#FFFFFF"
	 */
	public void setNavColor(final Activity activity, final String color, final String bgColor) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				View navBar = getNavBar(activity);
				if (navBar == null) {
					return;
				}
				try {
					// The text colour is parsed and applied first. If only bgColor is invalid, the
					// text colour still changes while the background stays the same.
					int textColor = Color.parseColor(color);
					((TextView) activity.findViewById(R.id.tv_title)).setTextColor(textColor);
					// The cast is safe because this container only ever holds TextViews added by
					// setNavButton.
					ViewGroup buttons = navBar.findViewWithTag(TAG_NAV_BUTTONS);
					if (buttons != null) {
						for (int i = 0; i < buttons.getChildCount(); i++) {
							((TextView) buttons.getChildAt(i)).setTextColor(textColor);
						}
					}
					navBar.setBackgroundColor(Color.parseColor(bgColor));
				} catch (IllegalArgumentException e) {
					LogUtils.e("H5标题栏颜色格式错误:" + color + "," + bgColor);
				}
			}
		});
	}

	/**
	 * 设置标题栏右侧按钮，每项 {"text":"按钮文字","callback":"js方法名"}，点击时执行该js方法
	 */
	public void setNavButton(final Activity activity, final WebView webView, final JSONArray buttons) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				View navBar = getNavBar(activity);
				// A bar that is not a ViewGroup cannot hold buttons, so the call does nothing.
				if (!(navBar instanceof ViewGroup)) {
					return;
				}
				LinearLayout container = getButtonContainer((ViewGroup) navBar);
				// Old buttons are removed, so each call replaces the full set. An empty array
				// clears them.
				container.removeAllViews();
				TextView titleView = activity.findViewById(R.id.tv_title);
				for (int i = 0; i < buttons.length(); i++) {
					try {
						// A malformed entry is logged and skipped, and the remaining buttons are
						// still added.
						JSONObject button = buttons.getJSONObject(i);
						final String callback = button.optString("callback");
						TextView buttonView = new TextView(activity);
						buttonView.setText(button.optString("text"));
						// New buttons copy the title's current colour, so colours set earlier by
						// setNavColor carry over.
						buttonView.setTextColor(titleView.getCurrentTextColor());
						buttonView.setGravity(Gravity.CENTER);
						int padding = DipUtil.dip2px(activity, 10);
						buttonView.setPadding(padding, 0, padding, 0);
						buttonView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Runs the named JavaScript function with no arguments. For
								// example, "onSave" becomes "javascript:onSave()".
								webView.loadUrl("javascript:" + callback + "()");
							}
						});
						container.addView(buttonView, new LinearLayout.LayoutParams(
								ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
					} catch (JSONException e) {
						LogUtils.e("H5标题栏按钮格式错误", e);
					}
				}
			}
		});
	}

	private View getNavBar(Activity activity) {
		View titleView = activity.findViewById(R.id.tv_title);
		// Returns null when the title view is missing, so callers can skip pages without this
		// title bar.
		if (titleView == null || !(titleView.getParent() instanceof View)) {
			return null;
		}
		return (View) titleView.getParent();
	}

	/**
	 * 标题栏右侧的按钮容器，第一次使用时加到标题栏
	 */
	private LinearLayout getButtonContainer(ViewGroup navBar) {
		LinearLayout container = navBar.findViewWithTag(TAG_NAV_BUTTONS);
		if (container != null) {
			return container;
		}
		container = new LinearLayout(navBar.getContext());
		container.setTag(TAG_NAV_BUTTONS);
		ViewGroup.LayoutParams params;
		// Layout params must match the bar's type. A RelativeLayout pins the container right and a
		// FrameLayout uses gravity END. Other parents get plain params, and the position is then
		// left to that layout.
		if (navBar instanceof RelativeLayout) {
			RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
			relativeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			params = relativeParams;
		} else if (navBar instanceof FrameLayout) {
			params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END);
		} else {
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		}
		navBar.addView(container, params);
		return container;
	}
}
