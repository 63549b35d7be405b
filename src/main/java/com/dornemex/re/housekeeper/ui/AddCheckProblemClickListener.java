package com.dornemex.re.housekeeper.ui;

import android.view.View;
import android.widget.TextView;

/**
 * Click listener that captures a TextView and seven strings at creation and hands them, with the
 * clicked view, to AddCheckProblemActivity.onRenderDataClick.
 */
public final class AddCheckProblemClickListener implements View.OnClickListener {
	private final AddCheckProblemActivity activity;
	private final TextView view;
	private final String value1;
	private final String value2;
	private final String value3;
	private final String value4;
	private final String value5;
	private final String value6;
	private final String value7;

	public AddCheckProblemClickListener(AddCheckProblemActivity activity, TextView view, String value1, String value2 , String value3 , String value4 , String value5 , String value6 , String value7) {
		this.activity = activity;
		this.view = view;
		this.value1 = value1;
		this.value2 = value2;
		this.value3 = value3;
		this.value4 = value4;
		this.value5 = value5;
		this.value6 = value6;
		this.value7 = value7;
	}

	@Override
	public final void onClick(View p1) {
		// Argument order must match onRenderDataClick's parameters, since all seven values share
		// the String type.
		AddCheckProblemActivity.onRenderDataClick(activity , view , value1 , value2 , value3 , value4 , value5 , value6 , value7 , p1);
	}
}
