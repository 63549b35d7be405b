/*
 * Dialog for entering one meter reading. setData supplies the RoomEntity, each time the dialog is
 * shown the views are filled from it, and confirm writes the trimmed input back into that same
 * entity before closing and passing it to FinishListener. Views are looked up once in onCreate,
 * while onStart refreshes them, so one dialog can be reused for several rooms.
 */
package com.dornemex.re.housekeeper.improve.meter.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.model.RoomEntity;

/**
 * 抄表录入框：显示房间、表名和上次读数，录入本次读数，确定后回调
 */
public class MeterInputDialog extends Dialog {

    /**
     * Must be set through setData before show, since both onStart and confirm dereference it.
     */
    private RoomEntity mEntity;
    private FinishListener mFinishListener;

    private TextView mTvRoomName;
    private TextView mTvMeterName;
    private TextView mTvLastReading;
    private EditText mEtThisReading;

    public MeterInputDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.hk_improve_dialog_meter_input);
        mTvRoomName = findViewById(R.id.tv_input_room_name);
        mTvMeterName = findViewById(R.id.tv_input_meter_name);
        mTvLastReading = findViewById(R.id.tv_input_last_reading);
        mEtThisReading = findViewById(R.id.et_input_this_reading);
        findViewById(R.id.btn_input_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.btn_input_confirm).setOnClickListener(v -> confirm());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // 每次显示当前房间的数据
        mTvRoomName.setText(mEntity.roomName);
        // The entity's number field is shown as the meter name.
        mTvMeterName.setText(mEntity.number);
        mTvLastReading.setText(getContext().getString(R.string.hk_improve_meter_last_reading, mEntity.lastReading));
        mEtThisReading.setText(mEntity.thisReading);
        // Puts the cursor after the prefilled reading, so typing adds to it.
        mEtThisReading.setSelection(mEtThisReading.getText().length());
    }

    public void setData(RoomEntity entity) {
        mEntity = entity;
    }

    public void setFinishListener(FinishListener listener) {
        mFinishListener = listener;
    }

    private void confirm() {
        String reading = mEtThisReading.getText().toString().trim();
        // Blank or whitespace-only input keeps the dialog open with a toast and leaves the entity
        // unchanged.
        if (TextUtils.isEmpty(reading)) {
            Toast.makeText(getContext(), "请录入刻度", Toast.LENGTH_SHORT).show();
            return;
        }
        // The caller's entity is changed in place, so the listener receives the same object that
        // was passed to setData.
        mEntity.thisReading = reading;
        // Dismissed before the callback, so the dialog is already closed when the listener runs.
        dismiss();
        if (mFinishListener != null) {
            mFinishListener.onFinish(mEntity);
        }
    }

    public interface FinishListener {
        void onFinish(RoomEntity entity);
    }
}
