package com.dornemex.re.housekeeper.improve.work.view.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.dornemex.lib.gui.BaseFragment;
import com.dornemex.lib.httplib.rxUtils.SwitchSchedulers;
import com.dornemex.lib.vp.IPresenter;
import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.improve.common.bean.OfflineTaskCountBean;
import com.dornemex.re.housekeeper.improve.common.listener.FinishUrlListener;
import com.dornemex.re.housekeeper.improve.common.utils.OfflineUtils;
import com.dornemex.re.housekeeper.improve.event.LoginEvent;
import com.dornemex.re.housekeeper.improve.event.SwitchProjectEvent;
import com.dornemex.re.housekeeper.improve.event.TodoCountEvent;
import com.dornemex.re.housekeeper.improve.main.view.activity.MainActivity;
import com.dornemex.re.housekeeper.improve.todo.bean.TaskType;
import com.dornemex.re.housekeeper.improve.todo.common.TodoManager;
import com.dornemex.re.housekeeper.improve.work.bean.MenuBean;
import com.dornemex.re.housekeeper.improve.work.bean.MenuListBean;
import com.dornemex.re.housekeeper.improve.work.bean.OrderReceiveStatusBean;
import com.dornemex.re.housekeeper.improve.work.bean.SubmitDataBean;
import com.dornemex.re.housekeeper.improve.work.bean.WorkMenuBean;
import com.dornemex.re.housekeeper.improve.work.contract.WorkContract;
import com.dornemex.re.housekeeper.improve.work.presenter.WorkPresenter;
import com.dornemex.re.housekeeper.improve.work.view.SubmitTaskDialog;
import com.dornemex.re.housekeeper.improve.work.view.activity.WorkReportActivity;
import com.dornemex.re.housekeeper.improve.work.view.adapter.WorkRvAdapter;
import com.dornemex.re.housekeeper.module.zxing.com.hctforgreen.greenservice.CaptureActivity;
import com.dornemex.re.housekeeper.utils.ConstantUtil;
import com.dornemex.re.housekeeper.utils.LogUtils;
import com.dornemex.re.housekeeper.utils.TargetDetailUtil;
import com.kingja.loadsir.callback.SuccessCallback;
import com.kingja.loadsir.core.LoadSir;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <pre>
 *     desc   : 工作Fragment
 * </pre>
 */
public class WorkFragment extends BaseFragment<WorkPresenter> implements WorkContract.View, FinishUrlListener {

    public View mWorkReportView;
    @BindView(R.id.rv_work)
    RecyclerView mRvWork;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    /**
     * Created on the first tap of the uncommitted view and reused after that; the receiver only
     * pushes new counts into it while it is showing.
     */
    SubmitTaskDialog mSubmitTaskDialog;
    /**
     * Shared state for the uncommitted dialog: counts come from setTaskCountData and the receiver,
     * upload flags from the activity's task service at tap time and are cleared by the receiver.
     */
    SubmitDataBean mSubmitDataBean = new SubmitDataBean();
    private WorkRvAdapter mWorkRvAdapter;
    /**
     * Null until setReportData runs; whatever it holds at tap time is passed to
     * WorkReportActivity.
     */
    private ArrayList<MenuBean> mReportData;
    private TextView mTvTodoCount;
    private TextView mTvOrderReceiving;
    /**
     * Request code for the order-receiving page; onActivityResult matches it to re-read the
     * status.
     */
    private static final int REQ_ORDER_RECEIVING = 0x380;
    private TextView mTvUnFinishedCount;
    private TextView mTvUnCommittedCount;
    private boolean isFirst = true;
    private int mTodoCount;
    private BroadcastReceiver mEndReceiver;

    public static WorkFragment newInstance(WorkMenuBean workMenuBean) {
        Bundle args = new Bundle();
        // The bundle is set even without a menu, so initData finds non-null arguments and falls
        // through to fetchData.
        if (workMenuBean != null) {
            args.putSerializable("workMenu", workMenuBean);
        }
        WorkFragment fragment = new WorkFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.k_fragment_work, container, false);
    }


    @Override
    protected void initBundleData() {
        // Must be balanced by the unregister and unregisterReceiver calls in onDestroy.
        EventBus.getDefault().register(this);
        initChildTaskReceiver();
    }

    @Override
    protected void initView() {
        mWorkRvAdapter = new WorkRvAdapter();
        mRvWork.setLayoutManager(new LinearLayoutManager(getContext()));
        mWorkRvAdapter.bindToRecyclerView(mRvWork);
        initWorkToolbar();
        // addHeaderView appends, so the spacer sits above the report card.
        View view = getLayoutInflater().inflate(R.layout.k_view_divider_space, mRvWork, false);
        mWorkRvAdapter.addHeaderView(view);
        // 工作报表、未完成、未提交
        View reportView = getLayoutInflater().inflate(R.layout.hk_improve_item_work_report, mRvWork, false);
        initWorkReport(reportView);
        mWorkRvAdapter.addHeaderView(reportView);
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshListener(refreshLayout -> fetchData());
        // Pull-to-refresh and the LoadSir retry both reload everything; setMenuData later ends the
        // refresh and switches LoadSir to success.
        mLoadService = LoadSir.getDefault().register(mRefreshLayout, v -> fetchData());
    }

    @Override
    protected void initListener() {

    }

    private void initWorkToolbar() {
        mTvTodoCount = mView.findViewById(R.id.tv_todo_count);
        TextView tvScan = mView.findViewById(R.id.tv_scan);
        mTvOrderReceiving = mView.findViewById(R.id.tv_order_receiving);
        tvScan.setOnClickListener(v -> {
            if (getActivity() != null) {
                Intent intent = new Intent(getActivity(), CaptureActivity.class);
                intent.putExtra("dealCutScreen", true);
                intent.putExtra("isHandleBySelf", true);
                startActivity(intent);
            }
        });
        // Started with REQ_ORDER_RECEIVING so that coming back from the page refreshes the
        // receiving label.
        mTvOrderReceiving.setOnClickListener(v -> TargetDetailUtil.startInterval(getActivity(), ConstantUtil.getH5_SIGN_IN_RECEIPT(), REQ_ORDER_RECEIVING));
    }

    private void initWorkReport(View view) {
        view.setOnClickListener(v -> WorkReportActivity.show(getContext(), mReportData));
        // The host is cast once here and both listeners reuse it; a host that is not MainActivity
        // would fail this cast.
        MainActivity activity = (MainActivity) getActivity();
        view.findViewById(R.id.view_work_unfinished).setOnClickListener(v -> {
            if (activity != null) {
                activity.showTodoPage();
            }
        });
        view.findViewById(R.id.view_work_uncommitted).setOnClickListener(v -> {
            if (mSubmitTaskDialog == null) {
                mSubmitTaskDialog = new SubmitTaskDialog(getContext());
            }
            if (activity != null) {
                // Read at tap time so the dialog reflects uploads still running in the activity's
                // task service.
                mSubmitDataBean.isInsUploading = activity.mTaskService.isChildTaskRunning(TaskType.INSPECTION_UPLOAD);
                mSubmitDataBean.isMainUploading = activity.mTaskService.isChildTaskRunning(TaskType.MAINTENANCE_UPLOAD);
            }
            mSubmitTaskDialog.setData(mSubmitDataBean);
            mSubmitTaskDialog.show();
        });
        mTvUnFinishedCount = view.findViewById(R.id.tv_unfinished_count);
        mTvUnCommittedCount = view.findViewById(R.id.tv_uncommitted_count);
    }

    @Override
    protected void initData() {
        if (getArguments() != null) {
            WorkMenuBean workMenuBean = (WorkMenuBean) getArguments().getSerializable("workMenu");
            if (workMenuBean != null) {
                mPresenter.handleMenuData(workMenuBean);
                mPresenter.getOrderReceiveStatus();
                mPresenter.getOrderCount();
                mPresenter.getTodoCount();
            } else {
                fetchData();
            }
        }
    }

    /**
     * Four independent requests and the local offline-task count. Only the menu callback ends the
     * refresh animation and shows the success state.
     */
    private void fetchData() {
        mPresenter.getMenuData();
        mPresenter.getOrderReceiveStatus();
        mPresenter.getOrderCount();
        mPresenter.getTodoCount();
        mPresenter.getTaskCount();
    }

    @Override
    protected WorkPresenter getPresenter() {
        return new WorkPresenter(this);
    }


    @Override
    public void setMenuData(ArrayList<MenuListBean> menuListBeans) {
        // Replaces the menu groups only; the two header views stay in place.
        mWorkRvAdapter.setNewData(menuListBeans);
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh();
        }
        mLoadService.showCallback(SuccessCallback.class);
    }

    @Override
    protected void userVisibleAction(boolean isVisible) {
        if (isVisible && isFirst) {
            isFirst = false;
        }
    }

    @Override
    public void setReportData(ArrayList<MenuBean> menuBeans) {
        mReportData = menuBeans;

    }

    /**
     * 设置离线任务个数
     */
    @Override
    public void setTaskCountData(OfflineTaskCountBean offlineTaskCountBean) {
        // Kept for the uncommitted dialog, which reads these counts when it opens.
        mSubmitDataBean.inspectionCount = offlineTaskCountBean.insCount;
        mSubmitDataBean.maintenanceCount = offlineTaskCountBean.mainCount;
        mTvUnCommittedCount.setText(String.valueOf(offlineTaskCountBean.total));
        if (mTodoCount > 0) {
            mTvUnFinishedCount.setText(String.valueOf(mTodoCount - offlineTaskCountBean.total));
        } else {
            mTvUnFinishedCount.setText(String.valueOf(0));
        }
    }

    @Override
    public void setOrderReceiveData(OrderReceiveStatusBean bean) {
        // Status "1" shows the taking-orders label; any other value, including null, shows the
        // start-taking-orders label.
        if ("1".equals(bean.receivingStatus)) {
            mTvOrderReceiving.setText("接单中");
        } else {
            mTvOrderReceiving.setText("开始接单");
        }
    }

    @Override
    public void setTodoCount(int count) {
        // Example: a count of 5 becomes "待办(5)"; digits follow the device's default locale.
        mTvTodoCount.setText(String.format(Locale.getDefault(), "待办(%d)", count));
        // 未完成 is counted again from this total, as the offline count may have answered first.
        mTodoCount = count;
        mPresenter.getTaskCount();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TodoCountEvent event) {
        // Only the stored total changes; the labels are refreshed by the next setTodoCount or
        // setTaskCountData.
        mTodoCount = event.mCount;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginEvent event) {
        // A new login can change every count and the menu, so all requests are repeated.
        fetchData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SwitchProjectEvent event) {
        fetchData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Mirrors the context check in initChildTaskReceiver, where registration also needs a
        // context.
        if (getContext() != null) {
            getContext().unregisterReceiver(mEndReceiver);
        }
    }

    @Override
    public View getContainerView() {
        return null;
    }

    /**
     * Listens for finished upload child tasks and recounts the matching offline records so the
     * dialog and mSubmitDataBean stay current.
     */
    private void initChildTaskReceiver() {
        mEndReceiver = new BroadcastReceiver() {
            @SuppressLint("CheckResult")
            @Override
            public void onReceive(Context context, Intent intent) {
                // Broadcasts without a task type are ignored.
                TaskType type = (TaskType) intent.getSerializableExtra("key_task_type");
                if (type == null) {
                    return;
                }
                switch (type) {
                    case INSPECTION_UPLOAD:
                        // The uploading flag is cleared at once; the new count is read in an
                        // Observable composed with SwitchSchedulers and stored when it arrives,
                        // and any error is only logged.
                        mSubmitDataBean.isInsUploading = false;
                        Observable.<Integer>create(emitter -> {
                            emitter.onNext(OfflineUtils.getInspectionCount());
                            emitter.onComplete();
                        }).compose(SwitchSchedulers.applySchedulers()).subscribe(value -> {
                            mSubmitDataBean.inspectionCount = value;
                            //仅仅更新已经显示的数据
                            if (mSubmitTaskDialog != null && mSubmitTaskDialog.isShowing()) {
                                mSubmitTaskDialog.setInspectionData(value,false);
                            }
                        }, LogUtils::e);

                        break;
                    case MAINTENANCE_UPLOAD:
                        // Same steps as the inspection case, using the maintenance count and the
                        // dialog's maintenance setter.
                        mSubmitDataBean.isMainUploading = false;
                        Observable.<Integer>create(emitter -> {
                            emitter.onNext(OfflineUtils.getMaintenanceCount());
                            emitter.onComplete();
                        }).compose(SwitchSchedulers.applySchedulers()).subscribe(value -> {
                            mSubmitDataBean.maintenanceCount = value;
                            //仅仅更新已经显示的数据
                            if (mSubmitTaskDialog != null && mSubmitTaskDialog.isShowing()) {
                                mSubmitTaskDialog.setMaintenanceData(value,false);
                            }
                        }, LogUtils::e);
                        break;
                    default:
                        break;
                }

            }
        };
        // Not-exported registration, so only broadcasts from this app with this action reach the
        // receiver while it is registered.
        IntentFilter intentFilter = new IntentFilter("action_child_task_finish");
        // Without a context the receiver is never registered.
        if (getContext() != null) {
            // From API 33 the flagged overload is used so the not-exported flag can be passed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                getContext().registerReceiver(mEndReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                getContext().registerReceiver(mEndReceiver, intentFilter);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code, even a cancel, re-reads the receiving status.
        if (requestCode == REQ_ORDER_RECEIVING) {
            mPresenter.getOrderReceiveStatus();
        }
    }

    @Override
    public void onFinishUrl(String action) {
        // Reacts only to the inspection/maintenance upload action URL.
        if (TodoManager.ActionType.INSPECTION_MAINTENANCE_UPLOAD.getActionUrl().equals(action)) {
            IPresenter presenter = mPresenter;
        }
    }
}
