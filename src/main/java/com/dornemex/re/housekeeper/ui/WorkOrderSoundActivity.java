/*
 * Shows two switches for work-order notification settings, one for new orders and one for
 * dispatched orders, and keeps them in sync with the server. initData fetches the current flags,
 * sets both switches and only then turns on their visual effect and the isFetchedData flag. Any
 * later toggle sends the state of both switches together. Until the fetch succeeds, toggles are
 * refused with a toast. Both requests are tied to the activity's lifetime through
 * bindUntilDestroy.
 */
package com.dornemex.re.housekeeper.ui;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import butterknife.BindView;

import com.dornemex.lib.gui.BaseActivity;
import com.dornemex.lib.httplib.rxUtils.SwitchSchedulers;
import com.dornemex.lib.vp.IPresenter;
import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.improve.common.bean.WorkOrderNotifyStatusBean;
import com.dornemex.re.housekeeper.improve.common.retrofit.BaseObserver;
import com.dornemex.re.housekeeper.improve.common.retrofit.RetrofitManager;
import com.dornemex.re.housekeeper.improve.utils.RxUtils;
import com.suke.widget.SwitchButton;

public class WorkOrderSoundActivity extends BaseActivity {

    /**
     * Both switches are filled in by WorkOrderSoundActivity_ViewBinding before initView runs.
     */
    @BindView(R.id.sb_work_order_add)
    SwitchButton mSbWorkOrderAdd;
    @BindView(R.id.sb_work_order_send)
    SwitchButton mSbWorkOrderSend;
    /**
     * Becomes true only in the fetch success callback and never goes back to false, so a failed
     * fetch leaves every toggle blocked for the life of the activity.
     */
    boolean isFetchedData;
    boolean isUpdating;

    public static void show(Context context) {
        Intent intent = new Intent(context, WorkOrderSoundActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initBundleData() {

    }

    @Override
    protected IPresenter getPresenter() {
        return null;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_work_order_sound;
    }

    @Override
    protected void initView() {
        setTitle(R.string.setting_title_work_order_sound);
        // The effect stays off until the server state has been applied, so the switches do not
        // animate from their default position.
        mSbWorkOrderAdd.setEnableEffect(false);
        mSbWorkOrderSend.setEnableEffect(false);
    }

    @Override
    protected void initListener() {
        // Both switches share one handler, and each change sends the full pair, not only the
        // switch that moved.
        mSbWorkOrderAdd.setOnCheckedChangeListener((view, isChecked) -> updateStatus());
        mSbWorkOrderSend.setOnCheckedChangeListener((view, isChecked) -> updateStatus());
    }

    @Override
    protected void initData() {
        fetchStatus();
    }

    private void fetchStatus() {
        RetrofitManager.getService().getWorkOrderNotifyStatus()
                .compose(RxUtils.bindUntilDestroy(this))
                .compose(SwitchSchedulers.applySchedulers())
                .subscribe(new BaseObserver<WorkOrderNotifyStatusBean>(true) {
                    @Override
                    protected void onSuccess(WorkOrderNotifyStatusBean data) {
                        // The server value "1" means on. Any other value, including null, leaves
                        // the switch off.
                        if ("1".equals(data.workOrderADDStatus)) {
                            mSbWorkOrderAdd.setChecked(true);
                        } else {
                            mSbWorkOrderAdd.setChecked(false);
                        }
                        if ("1".equals(data.workOrderSendStatus)) {
                            mSbWorkOrderSend.setChecked(true);
                        } else {
                            mSbWorkOrderSend.setChecked(false);
                        }
                        // Set only after both setChecked calls, so any change callbacks those
                        // calls fire hit the guard in updateStatus instead of sending a request.
                        isFetchedData = true;
                        mSbWorkOrderAdd.setEnableEffect(true);
                        mSbWorkOrderSend.setEnableEffect(true);
                    }
                });
    }

    private void updateStatus() {
        if(!isFetchedData){
            Toast.makeText(this, "正在初始化,请稍后再试", Toast.LENGTH_SHORT).show();
            return;
        }
        // Written as 1/0 to match the "1" that fetchStatus reads back. For example, new orders on
        // and dispatched off sends (1, 0).
        int workerOrderStatus = mSbWorkOrderAdd.isChecked() ? 1 : 0;
        int sendStatus = mSbWorkOrderSend.isChecked() ? 1 : 0;
        RetrofitManager.getService().setWorkOrderNotifyStatus(workerOrderStatus, sendStatus)
                .compose(RxUtils.bindUntilDestroy(this))
                .compose(SwitchSchedulers.applySchedulers())
                .subscribe(new BaseObserver(true) {
                    @Override
                    protected void onSuccess(Object data) {
                        showMessage("修改成功");
                    }
                });
    }
}
