package com.dornemex.re.housekeeper.ui;

import android.view.View;
import android.widget.TextView;

/**
 * Like AddCheckProblemClickListener but bound to a ReturnCheckProblemMenuHolder and also carrying
 * an index.
 */
public final class ReturnCheckProblemClickListener implements View.OnClickListener {
	private final ReturnCheckProblemMenuHolder owner;
	private final TextView view;
	private final String value1;
	private final String value2;
	private final String value3;
	private final String value4;
	private final String value5;
	private final String value6;
	private final String value7;
	private final int index;

	public ReturnCheckProblemClickListener(ReturnCheckProblemMenuHolder owner, TextView view, String value1, String value2 , String value3 , String value4 , String value5 , String value6 , String value7 , int index) {
		this.owner = owner;
		this.view = view;
		this.value1 = value1;
		this.value2 = value2;
		this.value3 = value3;
		this.value4 = value4;
		this.value5 = value5;
		this.value6 = value6;
		this.value7 = value7;
		this.index = index;
	}

	@Override
	public final void onClick(View p1) {
		// The seven strings and the index are passed in constructor order; swapping two strings
		// compiles without error.
		ReturnCheckProblemMenuHolder.onAddMenuLytClick(owner , view , value1 , value2 , value3 , value4 , value5 , value6 , value7 , index , p1);
	}
}
