package com.dornemex.re.housekeeper.improve.work.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.improve.todo.common.TodoManager;
import com.dornemex.re.housekeeper.improve.work.bean.SubmitDataBean;
import com.dornemex.re.housekeeper.ui.InspectionUploadActivity;
import com.dornemex.re.housekeeper.ui.MaintenanceUploadActivity;
import com.dornemex.re.housekeeper.utils.ToastUtils;

public class SubmitTaskDialog extends BottomSheetDialog {

    @BindView(R.id.pb_inspection)
    ProgressBar mPbInspection;
    @BindView(R.id.tv_inspection_count)
    TextView mTvInspectionCount;
    @BindView(R.id.pb_maintenance)
    ProgressBar mPbMaintenance;
    @BindView(R.id.tv_maintenance_count)
    TextView mTvMaintenanceCount;
    private SubmitDataBean mBean;

    /**
     * The content view must be set before ButterKnife.bind, since binding looks up the views in
     * the dialog window.
     */
    public SubmitTaskDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_submit_task);
        ButterKnife.bind(this);
    }

    /**
     * Keeps the bean for the submit click and fills both rows from it.
     */
    public void setData(SubmitDataBean bean) {
        mBean = bean;
        setInspectionData(bean.inspectionCount, bean.isInsUploading);
        setMaintenanceData(bean.maintenanceCount, bean.isMainUploading);
    }

    /**
     * The bar is shown only while uploading and is GONE otherwise, so it takes no space.
     */
    public void setInspectionData(int count, boolean isUploading) {
        mTvInspectionCount.setText(String.valueOf(count));
        mPbInspection.setVisibility(isUploading ? View.VISIBLE : View.GONE);
    }

    public void setMaintenanceData(int count, boolean isUploading) {
        mTvMaintenanceCount.setText(String.valueOf(count));
        mPbMaintenance.setVisibility(isUploading ? View.VISIBLE : View.GONE);
    }

    @OnClick({R.id.ll_inspection_task, R.id.ll_maintenance_task, R.id.btn_submit})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.ll_inspection_task) {
            getContext().startActivity(new Intent(getContext(), InspectionUploadActivity.class));
        } else if (view.getId() == R.id.ll_maintenance_task) {
            getContext().startActivity(new Intent(getContext(), MaintenanceUploadActivity.class));
        } else if (view.getId() == R.id.btn_submit) {
            // mBean is set only by setData; a submit click before that would dereference null.
            // With both counts at zero, nothing is uploaded.
            if (mBean.inspectionCount == 0 && mBean.maintenanceCount == 0) {
                ToastUtils.show(getContext(), "暂无待提交的任务!");
                return;
            }

            ToastUtils.show(getContext(), "任务正在提交...", Toast.LENGTH_SHORT);

            // Bars are shown only for kinds that have work; for example, inspection 3 and
            // maintenance 0 shows only the inspection bar. The bean's flags are not updated here,
            // so later setInspectionData or setMaintenanceData calls decide what stays visible.
            mPbInspection.setVisibility(mBean.inspectionCount > 0 ? View.VISIBLE : View.GONE);
            mPbMaintenance.setVisibility(mBean.maintenanceCount > 0 ? View.VISIBLE : View.GONE);
            TodoManager.invoke(getContext(), TodoManager.ActionType.INSPECTION_MAINTENANCE_UPLOAD);
        }
    }
}
