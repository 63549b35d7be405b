/*
 * Shows a full-width drop-down popup listing six selectable sections, numbered "1" to "6", and
 * dims the host activity while it is open. The constructor stores the activity and the selection,
 * configures the window, inflates the layout and builds the list, in that order. The list is wired
 * up by MonthSelectionLstAdapter, which also receives this popup. Showing the popup dims the
 * activity background to half, and dismiss restores it.
 */
package com.dornemex.re.housekeeper.widget;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.model.MonthSectionEntity;
import com.dornemex.re.housekeeper.ui.adapter.InspectTypeLstAdapter;
import com.dornemex.re.housekeeper.ui.adapter.MonthSelectionLstAdapter;
import com.dornemex.re.housekeeper.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class MonthSelectionPopupView extends PopupWindow {
    private Activity mActivity = null;

    private View mConvertView = null;

    private MonthSectionEntity mCurrentSelection = null;

    private InspectTypeLstAdapter mAdapter = null;

    public  MonthSelectionPopupView(Activity activity,
                                    MonthSectionEntity currentSelection,
                                    InspectTypeLstAdapter adapter) {
        super(activity);

        mActivity = activity;

        mCurrentSelection = currentSelection;
        // A null selection falls back to a new entity with section "1", so the list always
        // receives a non-null current selection.
        if(mCurrentSelection == null){
            mCurrentSelection = new MonthSectionEntity();
            mCurrentSelection.section = "1";
        }

        mAdapter = adapter;

        // Must run after mActivity is set, because the layout is inflated from the activity.
        initWindow(mCurrentSelection);
    }

    private void initWindow(MonthSectionEntity currentSelection){
        mConvertView = getLayout();

        this.setContentView(mConvertView);
        // A non-null background is what lets the outside-touchable setting below close the popup
        // when the user taps outside it.
        this.setBackgroundDrawable(new BitmapDrawable());

        this.setOutsideTouchable(true);
        this.setFocusable(true);

        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

        this.setInputMethodMode(INPUT_METHOD_NEEDED);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        loadDataLst(currentSelection);
    }

    @Override
    public void showAsDropDown(View anchor) {
        final ScreenUtil screenutil = new ScreenUtil();
        screenutil.backgroundAlpha(mActivity,0.50f);

        super.showAsDropDown(anchor);
    }

    @Override
    public void dismiss(){
        final ScreenUtil screenutil = new ScreenUtil();
        screenutil.backgroundAlpha(mActivity,1.00f);

        super.dismiss();
    }

    private View getLayout(){

        return mActivity.getLayoutInflater().inflate(R.layout.popup_user_house_list, null);
    }

    private void loadDataLst(MonthSectionEntity currentSelection){
        // The shared layout's load/reload area is hidden because the data is built locally and
        // never has to load.
        mConvertView.findViewById(R.id.lyt_default_load_and_reload).setVisibility(View.GONE);
        ListView lst = (ListView) mConvertView.findViewById(R.id.lst_default_list);

        List<MonthSectionEntity> data = new ArrayList<MonthSectionEntity>();
        // Builds entries whose section strings are i + 1 for i from 0 to 5, that is "1" through
        // "6".
        for(int i=0; i<6; i++){
            MonthSectionEntity entity = new MonthSectionEntity();
            entity.section = String.valueOf(i+1);

            data.add(entity);
        }

        renderDataLst(lst, currentSelection, data);
    }

    private void renderDataLst(ListView lst, MonthSectionEntity currentSelection, List<MonthSectionEntity> data){
        // the adapter binds itself to the list view
        new MonthSelectionLstAdapter(lst,mActivity,data,currentSelection, this);
    }

    /**
     * Passes the new selection to the adapter given to the constructor, not to the list adapter
     * created in renderDataLst.
     */
    public void updateWindow(MonthSectionEntity currentSelection){
        mAdapter.updateWindow(currentSelection);
    }
}
