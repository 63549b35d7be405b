package com.dornemex.re.housekeeper.improve.todo.view.fragment;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornemex.lib.gui.BaseFragment;
import com.dornemex.lib.listener.EmptyCallback;
import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.improve.common.listener.FinishUrlListener;
import com.dornemex.re.housekeeper.improve.event.DeviceTaskUploadEvent;
import com.dornemex.re.housekeeper.improve.event.TodoCountEvent;
import com.dornemex.re.housekeeper.improve.event.TodoRefreshDeviceTaskEvent;
import com.dornemex.re.housekeeper.improve.main.view.activity.MainActivity;
import com.dornemex.re.housekeeper.improve.todo.bean.AnimStatus;
import com.dornemex.re.housekeeper.improve.todo.bean.TodoBean;
import com.dornemex.re.housekeeper.improve.todo.common.TodoManager;
import com.dornemex.re.housekeeper.improve.todo.contract.contract.TodoContract;
import com.dornemex.re.housekeeper.improve.todo.presenter.presenter.TodoPresenter;
import com.dornemex.re.housekeeper.improve.todo.view.TodoRvAdapter;
import com.dornemex.re.housekeeper.improve.utils.ListUtils;
import com.dornemex.re.housekeeper.improve.utils.StringUtils;
import com.dornemex.re.housekeeper.service.OfflineTaskService;
import com.dornemex.re.housekeeper.utils.LogUtils;
import com.kingja.loadsir.callback.SuccessCallback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述：首页的待办页（同 {@link com.dornemex.re.housekeeper.improve.todo.view.TodoActivity}），
 * 待办数量通过 TodoCountEvent 通知首页更新标题和角标
 */
public class TodoFragment extends BaseFragment<TodoPresenter> implements TodoContract.View, FinishUrlListener {

    private RecyclerView mRvTodo;
    private SmartRefreshLayout mRefreshLayout;

    private TodoRvAdapter mTodoRvAdapter;

    /**
     * 待办标题，有待办数时为“待办(n)”，否则为空
     */
    private String mTodoTitle;

    /**
     * While true, initData does nothing, so only onResume starts the first load.
     */
    private boolean isFirst = true;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.hk_improve_fragment_todo, container, false);
    }

    @Override
    protected TodoPresenter getPresenter() {
        return new TodoPresenter(this);
    }

    @Override
    public View getContainerView() {
        return mView.findViewById(R.id.refresh_layout);
    }

    @Override
    protected void initBundleData() {
        // Paired with the unregister in onDestroyView; the @Subscribe handlers below receive
        // events only between these two calls.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView() {
        mRvTodo = mView.findViewById(R.id.rv_todo);
        mRefreshLayout = mView.findViewById(R.id.refresh_layout);
        mTodoRvAdapter = new TodoRvAdapter(R.layout.k_item_todo_new);
        mRvTodo.setLayoutManager(new LinearLayoutManager(getContext()));
        mTodoRvAdapter.bindToRecyclerView(mRvTodo);
        // Only pull-down refresh is used; the list has no paging.
        mRefreshLayout.setEnableLoadMore(false);
    }

    @Override
    protected void initListener() {
        // 下拉刷新从网络重新获取
        mRefreshLayout.setOnRefreshListener(refreshLayout -> mPresenter.getListData(null, false));
    }

    @Override
    protected void initData() {
        // 点击错误页重新加载（BaseFragment在LoadSir重试时回调这里）
        if (!isFirst) {
            // A retry reloads with no current data and the true flag, the same flag the first load
            // uses.
            mPresenter.getListData(null, true);
        }
    }

    /**
     * 第一次显示加载页，之后用当前数据刷新同步项和设备任务数
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!isFirst) {
            // Later resumes pass the current adapter items with false, the same call the refresh
            // event below makes.
            mPresenter.getListData(mTodoRvAdapter.getData(), false);
        } else {
            // The flag flips before the request, so a retry through initData during this first
            // load already takes the later path.
            isFirst = false;
            mPresenter.getListData(mTodoRvAdapter.getData(), true);
        }
    }

    @Override
    public void onDestroyView() {
        // Unregistering before super means no event reaches this fragment while its views are
        // being torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    public String getTodoTitle() {
        return mTodoTitle;
    }

    @SuppressLint("CheckResult")
    @Override
    public void setListData(List<TodoBean> data) {
        // An empty or null result shows the empty page and leaves the adapter's previous items in
        // place.
        if (ListUtils.isEmpty(data)) {
            mRefreshLayout.finishRefresh();
            mLoadService.showCallback(EmptyCallback.class);
            return;
        }
        // Items are marked on a new thread and handed to the adapter on the main thread. The beans
        // are changed in place, so the same objects end up in the adapter.
        Observable.just(data)
                .observeOn(Schedulers.newThread())
                .map(list -> {
                    // 正在执行的离线任务显示动画（首页绑定的离线任务服务）
                    OfflineTaskService taskService = getTaskService();
                    if (taskService != null) {
                        for (TodoBean todoBean : list) {
                            TodoBean.ActionBean action1 = todoBean.getAction1();
                            TodoBean.ActionBean action2 = todoBean.getAction2();
                            // action1 starts animated only when it has an animType and its url is
                            // running, while action2 needs only a running url. Items whose tasks
                            // are not running keep the animStatus they arrived with.
                            if (action1 != null && action1.animType != null && taskService.isTaskRunning(action1.url)) {
                                action1.animStatus = AnimStatus.START;
                            }
                            if (action2 != null && taskService.isTaskRunning(action2.url)) {
                                action2.animStatus = AnimStatus.START;
                            }
                        }
                    }
                    return list;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    // Finishing the refresh, showing the success page and replacing the data all
                    // happen together on the main thread.
                    mRefreshLayout.finishRefresh();
                    mLoadService.showCallback(SuccessCallback.class);
                    mTodoRvAdapter.replaceData(list);
                }, throwable -> LogUtils.e("待办列表出错", throwable));
    }

    private OfflineTaskService getTaskService() {
        // Outside MainActivity there is no task service, so no item is marked as running.
        if (getActivity() instanceof MainActivity) {
            return ((MainActivity) getActivity()).mTaskService;
        }
        return null;
    }

    /**
     * 可能在子线程回调，EventBus在主线程通知首页
     */
    @Override
    public void setTodoCount(int todoCount) {
        TodoManager.todoCount = todoCount;
        // A count of zero or less yields a null title rather than an empty string.
        mTodoTitle = todoCount > 0 ? getString(R.string.title_todo_with_count, todoCount) : null;
        EventBus.getDefault().post(new TodoCountEvent(todoCount));
    }

    @Override
    public void showNetErrorView() {
        // The refresh indicator is stopped before the base class shows the error page, so a failed
        // pull-down does not keep spinning.
        mRefreshLayout.finishRefresh();
        super.showNetErrorView();
    }

    /**
     * 离线任务完成，结束对应操作的动画
     */
    @Override
    public void onFinishUrl(String url) {
        // Ignored until initView has created the adapter.
        if (mTodoRvAdapter != null) {
            mTodoRvAdapter.finishTask(url);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TodoRefreshDeviceTaskEvent event) {
        // Reloads with the current items, like a later resume.
        mPresenter.getListData(mTodoRvAdapter.getData(), false);
    }

    /**
     * 巡检/维保任务上传成功，待办数-1
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DeviceTaskUploadEvent event) {
        // Only the first item with defineType 108 or 112 is touched, then the loop stops.
        for (int i = 0; i < mTodoRvAdapter.getData().size(); i++) {
            TodoBean todoBean = mTodoRvAdapter.getData().get(i);
            if (todoBean.defineType == 108 || todoBean.defineType == 112) {
                // The count string is parsed with StringUtils.toInt and lowered by one. Example: 3
                // becomes 2 and that row is redrawn; 1 becomes 0, fails the check, and the row
                // keeps showing 1.
                int count = StringUtils.toInt(todoBean.todoCount) - 1;
                if (count > 0) {
                    todoBean.todoCount = String.valueOf(count);
                    mTodoRvAdapter.notifyItemChanged(i);
                }
                break;
            }
        }
    }
}
