/*
 * A popup that lists every InspectionCycle constant in declaration order, one row per constant
 * showing its mName. Tapping a row passes that constant to the listener, if one is set, and closes
 * the popup.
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
import com.dornemex.re.housekeeper.improve.common.bean.InspectionCycle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class InsCyclePopup extends BasePopupWindow {
    private OnCycleSelectedListener mListener;
    private final RecyclerView mRvInsCycle;
    private final BaseQuickAdapter<InspectionCycle, BaseViewHolder> mAdapter;
    private List<InspectionCycle> mData;

    public InsCyclePopup(Context Context) {
        super(Context);
        // Looked up right after the super constructor, which relies on the content view from
        // onCreateContentView being ready by then.
        mRvInsCycle = (RecyclerView) findViewById(R.id.rv_ins_cycle);
        mRvInsCycle.setLayoutManager(new LinearLayoutManager(Context));
        mRvInsCycle.addItemDecoration(new DividerItemDecoration(Context,
                DividerItemDecoration.VERTICAL));
        // Copied into an ArrayList because Arrays.asList gives a fixed-size list, and the adapter
        // may add or remove items in the list it holds.
        List<InspectionCycle> cycles =
                new ArrayList<>(Arrays.asList(InspectionCycle.values()));
        mAdapter = new BaseQuickAdapter<InspectionCycle,
                BaseViewHolder>(R.layout.k_item_popup_text, cycles) {
            @Override
            protected void convert(BaseViewHolder helper, InspectionCycle item) {
                helper.setText(R.id.tv_popup_name, item.mName);
            }
        };
        mAdapter.bindToRecyclerView(mRvInsCycle);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The tapped position indexes the adapter's list, which follows the order of the
            // constants.
            InspectionCycle item = mAdapter.getData().get(position);
            if (mListener != null) mListener.onSelected(item);
            dismiss();
        });
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_ins_cycle);
    }

    public void setOnFaultTypeSelectedListener(OnCycleSelectedListener listener) {
        mListener = listener;
    }

    public interface OnCycleSelectedListener {
        void onSelected(InspectionCycle cycle);
    }
}
