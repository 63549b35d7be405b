/*
 * A popup that lists fault types in a vertical list with dividers, each row showing the entry's
 * name. The list stays empty until the caller fills it with setData. Tapping a row passes that
 * entry to the listener, if one is set, and closes the popup.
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
import com.dornemex.re.housekeeper.model.InspectionEquipmentTypeListEntity;

import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class FaultTypePopup extends BasePopupWindow {
    private OnFaultTypeSelectedListener mListener;
    private final RecyclerView mRvFaultType;
    private final BaseQuickAdapter<InspectionEquipmentTypeListEntity.EquHitchTypeEntity,
            BaseViewHolder> mAdapter;
    private List<InspectionEquipmentTypeListEntity.EquHitchTypeEntity> mData;

    public FaultTypePopup(Context Context) {
        super(Context);
        // The list view is looked up right after the super constructor. This relies on the content
        // view from onCreateContentView being in place by then.
        mRvFaultType = (RecyclerView) findViewById(R.id.rv_fault_type);
        mRvFaultType.setLayoutManager(new LinearLayoutManager(Context));
        mRvFaultType.addItemDecoration(new DividerItemDecoration(Context, DividerItemDecoration
                .VERTICAL));
        mAdapter = new BaseQuickAdapter<InspectionEquipmentTypeListEntity.EquHitchTypeEntity,
                BaseViewHolder>(R.layout.k_item_fault_type) {
            @Override
            protected void convert(BaseViewHolder helper, InspectionEquipmentTypeListEntity.EquHitchTypeEntity item) {
                helper.setText(R.id.tv_fault_name, item.name);
            }
        };
        mAdapter.bindToRecyclerView(mRvFaultType);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            InspectionEquipmentTypeListEntity.EquHitchTypeEntity item =
                    mAdapter.getData().get(position);
            if (mListener != null) mListener.onSelected(item);
            dismiss();
        });
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_fault_type);
    }

    public void setOnFaultTypeSelectedListener(OnFaultTypeSelectedListener listener) {
        mListener = listener;
    }

    public void setData(List<InspectionEquipmentTypeListEntity.EquHitchTypeEntity> data) {
        mData = data;
        // Replaces all the shown rows with the given list instead of appending to them.
        if (mAdapter != null) mAdapter.setNewData(mData);
    }

    public interface OnFaultTypeSelectedListener {
        void onSelected(InspectionEquipmentTypeListEntity.EquHitchTypeEntity entity);
    }
}
