/*
 * Lets the user pick a country dialling code from a list that is filtered as text is typed into a
 * search box. The first load and each text change call renderDataLst. It builds a fresh
 * IDD_Dialling_CodeLstHandler and IDD_Dialling_CodeLstAdapter around the same list view with the
 * current filter. The toolbar back arrow and the cancel button both close the screen; cancel hides
 * the keyboard first.
 */
package com.dornemex.re.housekeeper.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dornemex.lib.utils.StatusBarUtil;
import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.ui.adapter.IDD_Dialling_CodeLstAdapter;
import com.dornemex.re.housekeeper.ui.handler.IDD_Dialling_CodeLstHandler;
import com.dornemex.re.housekeeper.utils.KeyboardUtil;
import com.dornemex.re.housekeeper.utils.TextUtil;
import com.dornemex.re.housekeeper.widget.PullToRefreshListView;

/**
 * UI:选择国家代码
 */
public class IDD_Dialling_CodeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 改变状态栏字体颜色
		StatusBarUtil.setStatusBarLightMode(this);
		setContentView(R.layout.activity_idd_dialling_code);
		initTitleButtonBar();
		findViewById(R.id.iv_toolbar_back).setOnClickListener(v -> finish());
		((TextView) findViewById(R.id.tv_toolbar_title)).setText(R.string.login_title_country_code);
		initWindow();

		// These calls run after the layout is set, and the second one gives the status bar the
		// white colour resource.
		com.jaeger.library.StatusBarUtil.setTransparent(this);
		com.jaeger.library.StatusBarUtil.setColorNoTranslucent(this, getResources().getColor(R.color.white));

	}

	@Override
	public void onResume(){
		super.onResume();

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	private void initTitleButtonBar() {
		findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				KeyboardUtil.hideSoftKeyboard(v);
				IDD_Dialling_CodeActivity.this.finish();
			}
		});
	}


	private void initWindow() {

		final EditText fuzzyEt = (EditText) findViewById(R.id.et_fuzzy);
		fuzzyEt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Blank input is sent as an empty filter, the same value as the first load in
				// initWindow; any other text is passed unchanged.
				if(TextUtil.isNull(s.toString())){
					IDD_Dialling_CodeActivity.this.renderDataLst("");
				}else{
					IDD_Dialling_CodeActivity.this.renderDataLst(s.toString());
				}
			}
		});
        renderDataLst("");
	}

    /**
     * No handler or adapter is kept in a field. Each call creates new ones for the list view, and
     * the adapter is given the loading and reloading layouts.
     */
    private void renderDataLst(String filterName) {
        final View lytParent = findViewById(R.id.lyt_parent);
        PullToRefreshListView ptrLv = (PullToRefreshListView)lytParent.findViewById(R.id.lst_default_list);
        IDD_Dialling_CodeLstHandler lstHandler = new IDD_Dialling_CodeLstHandler(this,lytParent,filterName);
        new IDD_Dialling_CodeLstAdapter(ptrLv,this,lytParent,R.layout.layout_loading,R.layout.layout_reloading,lstHandler);
    }

}
