/*
 * Shows the to-do list in a pull-to-refresh RecyclerView, with LoadSir overlays for the loading,
 * empty, error and success states. The presenter delivers items through setListData and the total
 * through setTodoCount. The activity binds to OfflineTaskService to mark actions whose url is
 * still running as animating. It listens for the "action_task_finish" broadcast to stop those
 * animations. Two EventBus events either rerun the list pipeline on the shown data or decrement a
 * device count. The registrations made in initBundleData and initListener are undone in onDestroy.
 */
package com.dornemex.re.housekeeper.improve.todo.view;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.dornemex.lib.gui.BaseActivity;
import com.dornemex.lib.listener.EmptyCallback;
import com.dornemex.lib.listener.ErrorCallback;
import com.dornemex.lib.listener.LoadingCallback;
import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.improve.event.DeviceTaskUploadEvent;
import com.dornemex.re.housekeeper.improve.event.TodoRefreshDeviceTaskEvent;
import com.dornemex.re.housekeeper.improve.todo.bean.AnimStatus;
import com.dornemex.re.housekeeper.improve.todo.bean.TodoBean;
import com.dornemex.re.housekeeper.improve.todo.bean.TodoTaskBean;
import com.dornemex.re.housekeeper.improve.todo.common.TodoManager;
import com.dornemex.re.housekeeper.improve.todo.contract.contract.TodoContract;
import com.dornemex.re.housekeeper.improve.todo.presenter.presenter.TodoPresenter;
import com.dornemex.re.housekeeper.improve.utils.ListUtils;
import com.dornemex.re.housekeeper.improve.utils.StringUtils;
import com.dornemex.re.housekeeper.service.OfflineTaskService;
import com.dornemex.re.housekeeper.utils.LogUtils;
import com.kingja.loadsir.callback.SuccessCallback;
import com.kingja.loadsir.core.LoadSir;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述：待办界面
 */

public class TodoActivity extends BaseActivity<TodoPresenter> implements TodoContract.View {
    @BindView(R.id.rv_todo)
    RecyclerView mRvTodo;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;

    private TodoRvAdapter mTodoRvAdapter;

    private BroadcastReceiver mTaskReceiver;
    private OfflineTaskService mTaskService;
    private TaskConn mTaskConn;
    private static final String KEY_TASK_BEAN = "key_task_bean";

    public static void show(Context context) {
        Intent intent = new Intent(context, TodoActivity.class);
        context.startActivity(intent);
    }

    /**
     * Puts the bean in the intent under KEY_TASK_BEAN; the bean class must be storable as an
     * intent extra.
     */
    public static void show(Context context, TodoTaskBean todoTaskBean) {
        Intent intent = new Intent(context, TodoActivity.class);
        intent.putExtra(KEY_TASK_BEAN, todoTaskBean);
        context.startActivity(intent);
    }

    @Override
    protected TodoPresenter getPresenter() {
        return new TodoPresenter(this);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_todo;
    }

    @Override
    protected void initBundleData() {
        // Registering here and unregistering in onDestroy keeps both onEvent handlers active for
        // the activity's whole lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        setTitle(R.string.title_todo);

        mTodoRvAdapter = new TodoRvAdapter(R.layout.k_item_todo_new);
        mRvTodo.setLayoutManager(new LinearLayoutManager(this));
        mTodoRvAdapter.bindToRecyclerView(mRvTodo);

        mRefreshLayout.setEnableLoadMore(false);
        // Pull-to-refresh passes null to force a network fetch without the loading overlay. The
        // LoadSir retry below does the same but shows the overlay.
        mRefreshLayout.setOnRefreshListener((refreshLayout) -> mPresenter.getListData(null, false));
        // showCallback on this service swaps the loading, empty, error or content view over the
        // refresh layout.
        mLoadService = LoadSir.getDefault().register(mRefreshLayout, v -> {
            mPresenter.getListData(null, true);
        });
    }

    @Override
    protected void initListener() {
        mTaskReceiver = new TaskFinishReceiver();
        IntentFilter intentFilter = new IntentFilter("action_task_finish");
        registerReceiver(mTaskReceiver, intentFilter);

        Intent intent = new Intent();
        intent.setClass(this, OfflineTaskService.class);
        mTaskConn = new TaskConn();
        // mTaskService stays null until onServiceConnected runs, and until then setListData skips
        // the running-task checks.
        bindService(intent, mTaskConn, Context.BIND_AUTO_CREATE);
    }

    /**
     * Only the first onResume shows the loading overlay. Each resume passes the adapter's current
     * data, so a screen that already holds items skips the network and only refreshes the sync
     * entry and device counts.
     */
    boolean isFirst = true;

    @Override
    protected void onResume() {
        super.onResume();
        if (!isFirst) {
            mPresenter.getListData(mTodoRvAdapter.getData(), false);
        } else {
            isFirst = false;
            mPresenter.getListData(mTodoRvAdapter.getData(), true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the reference first makes any setListData still in flight skip its service
        // queries.
        mTaskService = null;
        unbindService(mTaskConn);
        unregisterReceiver(mTaskReceiver);
        EventBus.getDefault().unregister(this);
    }

    @SuppressLint("CheckResult")
    @Override
    public void setListData(List<TodoBean> data) {
        // An empty list shows the empty view and ends the stream at takeWhile, so the subscriber
        // below is never reached for it.
        Observable.just(data)
                .takeWhile(new Predicate<List<TodoBean>>() {
                    @Override
                    public boolean test(List<TodoBean> todoBeans) throws Exception {
                        if (ListUtils.isEmpty(todoBeans)) {
                            mLoadService.showCallback(EmptyCallback.class);
                            return false;
                        }
                        return true;
                    }
                })
                .observeOn(Schedulers.newThread())
                .map(list -> {
                    if (mTaskService != null) {
                        for (TodoBean todoBean : list) {
                            TodoBean.ActionBean action1 = todoBean.getAction1();
                            TodoBean.ActionBean action2 = todoBean.getAction2();
                            if (action1 != null &&
                                    action1.animType != null &&
                                    mTaskService.isTaskRunning(action1.url)) {
                                action1.animStatus = AnimStatus.START;
                            }
                            if (action2 != null &&
                                    mTaskService.isTaskRunning(action2.url)) {
                                action2.animStatus = AnimStatus.START;
                            }
                        }
                    }
                    return list;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    // Stops the pull-to-refresh indicator, switches to the content view and puts
                    // the list into the adapter.
                    mRefreshLayout.finishRefresh();
                    mLoadService.showCallback(SuccessCallback.class);
                    mTodoRvAdapter.setNewData(list);
                    mTodoRvAdapter.replaceData(list);
                }, throwable -> {
                    LogUtils.e("待办列表出错", throwable);
                });
    }

    @Override
    public void setTodoCount(int todoCount) {
        // The title is updated through post because the presenter calls this method from an
        // io-thread map.
        TodoManager.todoCount = todoCount;
        if (todoCount > 0) {
            mTitleTv.post(() -> mTitleTv.setText(getString(R.string.title_todo_with_count, todoCount)));
        } else {
            mTitleTv.post(() -> mTitleTv.setText(getString(R.string.title_todo)));
        }
    }

    @Override
    public void showNetErrorView() {
        mLoadService.showCallback(ErrorCallback.class);
    }

    @Override
    public void showLoading() {
        super.showLoading();
        mLoadService.showCallback(LoadingCallback.class);
    }

    /**
     * Passes the broadcast's from_url to the adapter so it can stop that action's animation; a
     * missing or empty url is ignored.
     */
    class TaskFinishReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String fromUrl = intent.getStringExtra("from_url");
                if (!TextUtils.isEmpty(fromUrl)) {
                    mTodoRvAdapter.finishTask(fromUrl);
                }
            }
        }
    }

    /**
     * Takes the service instance from its binder; a disconnect leaves the last reference in place.
     */
    class TaskConn implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            LogUtils.d("inspection onServiceConnected");
            mTaskService = ((OfflineTaskService.TaskBinder) service).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TodoRefreshDeviceTaskEvent event) {
        LogUtils.d("onEvent:TodoRefreshDeviceTaskEvent");
        // Reuses the shown list, so a non-empty screen recomputes device counts without a network
        // fetch.
        mPresenter.getListData(mTodoRvAdapter.getData(), false);
    }

    /**实时将待办的巡检/维保数量-1*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DeviceTaskUploadEvent event) {
        // Only the first entry with defineType 108 or 112 is decremented, and the new count is
        // written only while it stays above zero. For example, "5" becomes "4" and that row
        // redraws, while "1" is left unchanged.
        if (mTodoRvAdapter != null) {
            for (int i = 0; i < mTodoRvAdapter.getData().size(); i++) {
                TodoBean todoBean = mTodoRvAdapter.getData().get(i);
                if (todoBean.defineType == 108) {
                    int count = StringUtils.toInt(todoBean.todoCount);
                    count--;
                    if (count > 0) {
                        todoBean.todoCount = String.valueOf(count);
                        mTodoRvAdapter.notifyItemChanged(i);
                    }
                    break;
                } else if (todoBean.defineType == 112) {
                    int count = StringUtils.toInt(todoBean.todoCount);
                    count--;
                    if (count > 0) {
                        todoBean.todoCount = String.valueOf(count);
                        mTodoRvAdapter.notifyItemChanged(i);
                    }
                    break;
                }
            }
        }
        mTitleTv.post(() -> mTitleTv.setText(getString(R.string.title_todo_with_count, TodoManager.todoCount)));
    }
}
