/*
 * Shows a full-width drop-down with two entries, download all and upload all, built from string
 * resources and handed to CheckRoomSelectionLstAdapter together with this popup and the isSafeEqu
 * flag. Showing it as a drop-down dims the activity background to half opacity, and dismiss
 * restores full opacity. Tapping lyt_dismiss closes it.
 */
package com.dornemex.re.housekeeper.widget;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.ui.adapter.CheckRoomSelectionLstAdapter;
import com.dornemex.re.housekeeper.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class CheckRoomSelectionPopupView extends PopupWindow {

    private View mConvertView;

    private Activity mActivity;

    /**
     * Forwarded unchanged to the adapter; the one-argument constructor passes false.
     */
    private boolean mIsSafeEqu = false;


    public CheckRoomSelectionPopupView(Activity activity) {
        this (activity, false);
    }

    public CheckRoomSelectionPopupView(Activity activity, boolean isSafeEqu) {
        super (activity);
        this.mActivity = activity;
        this.mIsSafeEqu = isSafeEqu;
        // Runs after mActivity is set, since inflating the layout needs it.
        initWindow();
    }

    private void initWindow() {
        this.mConvertView = getLayout();
        setContentView(this.mConvertView);
        // A non-null background, together with outside-touchable and focusable, lets a touch
        // outside the window close it.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        setFocusable(true);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        this.mConvertView.findViewById(R.id.lyt_dismiss).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                CheckRoomSelectionPopupView.this.dismiss();
            }
        });

        loadDataLst();
    }

    /**
     * Only this one-argument form dims the background; other show methods leave it unchanged.
     */
    public void showAsDropDown(View anchor) {
        new ScreenUtil().backgroundAlpha(this.mActivity, 0.5F);
        super.showAsDropDown(anchor);
    }

    /**
     * Overridden so that every close path, including outside touches, restores full opacity.
     */
    public void dismiss() {
        new ScreenUtil().backgroundAlpha(this.mActivity, 1.0F);
        super.dismiss();
    }

    private View getLayout() {
        return this.mActivity.getLayoutInflater().inflate(R.layout.popup_check_room_selection, null);
    }

    private void loadDataLst() {
        View loadAndReloadView = this.mConvertView.findViewById(R.id.lyt_default_load_and_reload);
        // The entries are fixed, so the loading panel stays hidden.
        loadAndReloadView.setVisibility(View.GONE);

        ListView listView = (ListView) this.mConvertView.findViewById(R.id.lst_default_list);
        List<String> items = new ArrayList<>();
        items.add(this.mActivity.getString(R.string.download_all_hint));
        items.add(this.mActivity.getString(R.string.upload_all_hint));
        renderDataLst(listView, items);
    }

    private void renderDataLst(ListView listView, List<String> items) {
        // The adapter receives the popup itself, and no reference to the adapter is kept here; the
        // flag is set right after construction.
        CheckRoomSelectionLstAdapter adapter = new CheckRoomSelectionLstAdapter(listView, this.mActivity, items, this);
        adapter.setIsSafeEqu(this.mIsSafeEqu);
    }

}
