/*
 * A popup that lists every MaintenanceCycle constant in declaration order, each row showing its
 * mName. Tapping a row passes that constant to the listener, if one is set, and closes the popup.
 * It uses the same content layout and list id as InsCyclePopup.
 */
package com.dornemex.re.housekeeper.widget.dialog;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.improve.common.bean.MaintenanceCycle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class MainCyclePopup extends BasePopupWindow {
    private OnCycleSelectedListener mListener;
    private final RecyclerView mRvMainCycle;
    private final BaseQuickAdapter<MaintenanceCycle, BaseViewHolder> mAdapter;
    private List<MaintenanceCycle> mData;

    public MainCyclePopup(Context Context) {
        super(Context);
        // The id rv_ins_cycle comes from popup_ins_cycle, the layout this popup inflates, so this
        // lookup and that layout must stay in step.
        mRvMainCycle = (RecyclerView) findViewById(R.id.rv_ins_cycle);
        mRvMainCycle.setLayoutManager(new LinearLayoutManager(Context));
        mRvMainCycle.addItemDecoration(new DividerItemDecoration(Context,
                DividerItemDecoration.VERTICAL));
        // A mutable copy, because Arrays.asList returns a fixed-size list and the adapter keeps
        // the list it is given.
        List<MaintenanceCycle> cycles =
                new ArrayList<>(Arrays.asList(MaintenanceCycle.values()));
        mAdapter = new BaseQuickAdapter<MaintenanceCycle,
                BaseViewHolder>(R.layout.k_item_popup_text, cycles) {
            @Override
            protected void convert(BaseViewHolder helper, MaintenanceCycle item) {
                helper.setText(R.id.tv_popup_name, item.mName);
            }
        };
        mAdapter.bindToRecyclerView(mRvMainCycle);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The position indexes the adapter's list, so it follows the order of the constants.
            MaintenanceCycle item = mAdapter.getData().get(position);
            if (mListener != null) mListener.onSelected(item);
            dismiss();
        });
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_ins_cycle);
    }

    public void setOnCycleSelectedListener(OnCycleSelectedListener listener) {
        mListener = listener;
    }

    public interface OnCycleSelectedListener {
        void onSelected(MaintenanceCycle cycle);
    }
}
