/*
 * Shows one room's meter row per RoomEntity and lets the user either enter a reading or tick rows
 * for submission, depending on pageType. In input mode, a click opens one shared MeterInputDialog,
 * and its finish result is passed to the MeterReadingUpdateListener. In checkbox mode, ticking a
 * box runs invalidateReading, which asks whether the meter rolled over when the last reading is
 * above the current one and records the answer in isBack. Calling setPageType rebinds every row so
 * the checkbox appears or hides.
 */
package com.dornemex.re.housekeeper.improve.meter.view.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.improve.constants.Constants;
import com.dornemex.re.housekeeper.improve.meter.view.MeterInputDialog;
import com.dornemex.re.housekeeper.improve.meter.view.fragment.MeterListFragment;
import com.dornemex.re.housekeeper.improve.utils.DateUtils;
import com.dornemex.re.housekeeper.model.RoomEntity;
import com.dornemex.re.housekeeper.widget.dialog.ConfirmDialog;

import java.util.Locale;

/**
 * Rows are grouped by floor: a row whose floor differs from the previous row's floor gets
 * STICKY_TYPE so it can act as a floor header. pageType PAGE_SUBMIT is checkbox mode and any other
 * value is input mode.
 */
public class MeterListRvAdapter extends BaseQuickAdapter<RoomEntity, MeterListRvAdapter.ViewHolder> {
    private int pageType = MeterListFragment.PAGE_NORMAL;
    /**
     * Created on the first click in input mode and reused after that. Its finish callback reads
     * mListener when it fires, so a listener set after the dialog exists still gets the updates.
     */
    private MeterInputDialog mDialog;
    public static final int STICKY_TYPE = 4444;
    private MeterReadingUpdateListener mListener;
    /**
     * Copied as a string into each bound item. It also decides whether floor headers are drawn.
     */
    private int mMeterLocType;


    public MeterListRvAdapter(int meterType) {
        super(R.layout.k_item_meter_list);
        this.mMeterLocType = meterType;
        setOnItemClickListener((adapter, view, position) -> {
            // PAGE_SUBMIT：勾选模式，点击切换勾选状态；其他：弹出录入框
            if(pageType == MeterListFragment.PAGE_SUBMIT){
                // The view is the clicked row, so this checkbox is the holder's mCbMeter. Toggling
                // it fires the listener attached in convert, which updates bChecked and, when
                // checking, runs invalidateReading.
                CheckBox cb = view.findViewById(R.id.cb_meter);
                cb.setChecked(!cb.isChecked());
            }else{
                if (mDialog == null) {
                    mDialog = new MeterInputDialog(mContext);
                    mDialog.setFinishListener(entity -> {
                        if (mListener != null) {
                            mListener.onUpdate(entity);
                        }
                    });
                }
                mDialog.setData(getData().get(position));
                mDialog.show();
            }
        });
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
        // A full refresh is needed because every row's checkbox visibility depends on pageType.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Example floors "1","1","2": positions 0 and 2 get STICKY_TYPE, and position 1 gets the
        // adapter's ordinary type.
        if (position == 0) return STICKY_TYPE;
        RoomEntity lastData = mData.get(position - 1);
        RoomEntity thisData = mData.get(position);
        return lastData.floor.equals(thisData.floor) ? super.getItemViewType(position) : STICKY_TYPE;
    }

    @Override
    protected void convert(ViewHolder helper, RoomEntity item) {
        // Stamping the item here means the entity later handed to the dialog and the listener
        // carries the location type.
        item.meterLocType = mMeterLocType + "";
        // The checked state is set before the listener is attached. A recycled holder still
        // carries the previous item's listener, so that listener is cleared first to keep the old
        // item from being changed.
        helper.mCbMeter.setOnCheckedChangeListener(null);
        helper.mCbMeter.setChecked(item.bChecked);
        helper.mCbMeter.setVisibility(pageType == MeterListFragment.PAGE_SUBMIT ? View.VISIBLE : View.GONE);
        helper.mCbMeter.setOnCheckedChangeListener((buttonView, isChecked) -> {
            item.bChecked = isChecked;
            if(isChecked) invalidateReading(item);
        });

        // The previous row is looked up in mData with the same floor comparison that
        // getItemViewType uses, so the header text and the sticky type agree.
        int position = helper.getAdapterPosition();
        // Only room meters get floor headers. Other location types hide both the header and the
        // top divider and show the bottom divider instead.
        if (mMeterLocType == Constants.VALUE_ROOM_METER_TYPE) {
            if (position == 0) {
                helper.mTvFloorName.setVisibility(View.VISIBLE);
                helper.mTvFloorName.setText(item.floor);
                helper.mDivider.setVisibility(View.GONE);
            } else {
                RoomEntity lastData = mData.get(position - 1);
                if (lastData.floor.equals(item.floor)) {
                    helper.mTvFloorName.setVisibility(View.GONE);
                    helper.mDivider.setVisibility(View.VISIBLE);
                } else {
                    helper.mTvFloorName.setVisibility(View.VISIBLE);
                    helper.mTvFloorName.setText(item.floor);
                    helper.mDivider.setVisibility(View.GONE);
                }
            }
        } else {
            helper.mTvFloorName.setVisibility(View.GONE);
            helper.mDivider.setVisibility(View.GONE);
            helper.mDividerBottom.setVisibility(View.VISIBLE);
        }

        helper.mTvRoomName.setText(item.roomName);
        helper.mTvMeterName.setText(item.number);
        helper.mTvLastReading.setText(item.lastReading);

        // A null or unparseable reading stays 0 and is shown in orange as unfinished. For example,
        // "12.5" is shown green as 12.50, with the decimal separator taken from the default
        // locale.
        double thisReading = 0;
        try {
            thisReading = Double.parseDouble(item.thisReading);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (thisReading > 0) {
            helper.mTvThisReading.setTextColor(mContext.getResources().getColor(R.color.k_green));
        } else {
            helper.mTvThisReading.setTextColor(mContext.getResources().getColor(R.color.color_orange_unfinished));
        }
        helper.mTvThisReading.setText(String.format(Locale.getDefault(), "%.2f", thisReading));
        // The last-read date line appears only when beforeReadDate is non-empty.
        if (!TextUtils.isEmpty(item.beforeReadDate)) {
            helper.mTvLastReadDate.setText(String.format("上次抄表日期：%s", DateUtils.parseDateStr(item.beforeReadDate)));
            helper.mTvLastReadDate.setVisibility(View.VISIBLE);
        } else {
            helper.mTvLastReadDate.setVisibility(View.GONE);
        }
    }

    /**
     * 转表：上次读数>此次读数
     */
    private void invalidateReading(RoomEntity entity){
        try{
            // With no reading entered, the user only gets a prompt: the box stays ticked and
            // isBack is left unchanged.
            if(TextUtils.isEmpty(entity.thisReading)){
                Toast.makeText(mContext,"请录入刻度",Toast.LENGTH_SHORT).show();
                return;
            }
            double last = Double.parseDouble(entity.lastReading);
            double cur = Double.parseDouble(entity.thisReading);
            // Example: last 9990 and current 10 opens the dialog. Confirming sets "1". On dismiss,
            // an existing "1" is kept (including one left by an earlier check) and anything else
            // becomes "0".
            if(last > cur){
                ConfirmDialog dialog = new ConfirmDialog.Builder().setContent("是否为转表?")
                        .setConfirmListener(() -> {
                            entity.isBack = "1";
                        }).build(mContext);
                dialog.setOnDismissListener(dialogInterface -> {
                    if(!"1".equals(entity.isBack)) entity.isBack = "0";
                });
                dialog.show();
            }else{
                // A current reading equal to or above the last one is marked as not rolled over.
                entity.isBack = "0";
            }

        }catch (NumberFormatException e){
            e.printStackTrace();
        }
    }

    /**
     * Looks up each child view once per holder, so convert only reads the cached fields.
     */
    static class ViewHolder extends BaseViewHolder {
        TextView mTvFloorName;
        TextView mTvRoomName;
        TextView mTvMeterName;
        TextView mTvLastReading;
        TextView mTvThisReading;
        TextView mTvLastReadDate;
        View mDivider;
        View mDividerBottom;
        CheckBox mCbMeter;

        ViewHolder(View view) {
            super(view);
            mCbMeter = view.findViewById(R.id.cb_meter);
            mTvFloorName = view.findViewById(R.id.tv_floor_name);
            mTvRoomName = view.findViewById(R.id.tv_room_name);
            mTvMeterName = view.findViewById(R.id.tv_meter_name);
            mTvLastReading = view.findViewById(R.id.tv_last_reading);
            mTvThisReading = view.findViewById(R.id.tv_this_reading);
            mDivider = view.findViewById(R.id.divider);
            mDividerBottom = view.findViewById(R.id.divider_bottom);
            mTvLastReadDate = view.findViewById(R.id.tv_last_read_date);
        }
    }

    /**
     * Receives the entity edited in the input dialog after it finishes.
     */
    public void setUpdateListener(MeterReadingUpdateListener listener) {
        this.mListener = listener;
    }

    public interface MeterReadingUpdateListener {
        void onUpdate(RoomEntity entity);
    }
}
