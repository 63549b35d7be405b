package com.dornemex.re.housekeeper.improve.todo.presenter.presenter;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dornemex.lib.gui.BasePresenter;
import com.dornemex.lib.httplib.rxUtils.SwitchSchedulers;
import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.db.InspectionProjectSubmitDao;
import com.dornemex.re.housekeeper.db.MaintenanceProjectSubmitDao;
import com.dornemex.re.housekeeper.improve.app.KingdeeApp;
import com.dornemex.re.housekeeper.improve.common.retrofit.RetrofitManager;
import com.dornemex.re.housekeeper.improve.common.utils.OfflineUtils;
import com.dornemex.re.housekeeper.improve.todo.bean.TodoBean;
import com.dornemex.re.housekeeper.improve.todo.bean.TodoTaskBean;
import com.dornemex.re.housekeeper.improve.todo.common.TodoManager;
import com.dornemex.re.housekeeper.improve.todo.contract.contract.TodoContract;
import com.dornemex.re.housekeeper.improve.utils.ConfigSpUtils;
import com.dornemex.re.housekeeper.improve.utils.ListUtils;
import com.dornemex.re.housekeeper.improve.utils.RxUtils;
import com.dornemex.re.housekeeper.improve.utils.StringUtils;
import com.dornemex.re.housekeeper.utils.CalendarTools;
import com.dornemex.re.housekeeper.utils.LogUtils;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TodoPresenter extends BasePresenter<TodoContract.View>
        implements TodoContract.Presenter {

    public TodoPresenter(TodoContract.View mView) {
        super(mView);
    }

    @SuppressLint("CheckResult")
    private Observable<TodoBean> addSynTaskData() {
        return Observable.create(emitter -> {
            TodoBean todoBean = new TodoBean();

            int totalOfflineTask = OfflineUtils.getAllOfflineTaskCount().total;
            //如果离线任务为空,则不显示
            if (totalOfflineTask > 0) {
                todoBean.title = "任务同步";
                todoBean.type = "1";
                todoBean.drawableId = R.drawable.ic_todo_task_sync;
                todoBean.todoDesc = "待提交工作项";
                todoBean.todoCount = totalOfflineTask + "";

                TodoBean.ActionBean actionBean = new TodoBean.ActionBean();
                actionBean.actionName = "同步任务";
                actionBean.drawableId = R.drawable.ic_todo_sync_task;
                actionBean.animType = "sync_task";
                actionBean.url = TodoManager.ActionType.SYNC_ALL_TASK.getActionUrl();

                //加入同步数据选项
                todoBean.setAction1(actionBean);
            }
            emitter.onNext(todoBean);
            emitter.onComplete();
        });
    }

    @Override
    public void getListData(List<TodoBean> data, boolean showLoading) {
        Observable<List<TodoBean>> listObservable;
        //当指定了固定的todo数据data时，则不再网络加载
        if (ListUtils.isEmpty(data)) {
            listObservable = RetrofitManager.getService()
                    .getTodoList(CalendarTools.getCurrentDate(), "4")
                    .subscribeOn(Schedulers.io())
                    .map(response -> {
                        if (response != null && response.isSuccess()) {
                            if (response.getResult() == null) {
                                TodoTaskBean todoTaskBean = new TodoTaskBean();
                                todoTaskBean.isEmpty = true;
                                return todoTaskBean;
                            }
                            //缓存抓取时间
                            if (response.getResult() != null) {
                                ConfigSpUtils.putLong("fetchTodoTime", System.currentTimeMillis());
                                ConfigSpUtils.putInt("todoCount", response.getResult().todoCount);
                                TodoManager.todoCount = response.getResult().todoCount;
                            }
                            return response.getResult();
                        }
                        return null;
                    })
                    .compose(filterTodoBean());
        } else {
            listObservable = Observable.just(data);
        }
        handleSyncTaskAndTodo(listObservable, showLoading);
    }

    @SuppressLint("CheckResult")
    public void handleSyncTaskAndTodo(Observable<List<TodoBean>> listObservable, boolean showLoading) {
        // Both sources emit once, so zip emits a single list. Any existing 任务同步 entry is dropped
        // and a fresh one is inserted at index 0 when offline work is pending, so repeated
        // refreshes never duplicate it. For example, [任务同步, A, B] with no pending offline task
        // becomes [A, B]. The merged list then goes to handleDeviceTaskCount on an io thread
        // because that step queries the database.
        Observable.zip(
                        addSynTaskData(),
                        listObservable,
                        (todoBean, list) -> {
                            if (list == null) list = new ArrayList<>();

                            //移除原来的【任务同步】
                            Iterator<TodoBean> iterator = list.iterator();
                            while (iterator.hasNext()) {
                                TodoBean next = iterator.next();
                                if ("任务同步".equals(next.title)) {
                                    iterator.remove();
                                    // Only the first matching entry is removed; at most one is
                                    // ever inserted.
                                    break;
                                }
                            }

                            //追加【任务同步】到列表
                            if (todoBean != null && !TextUtils.isEmpty(todoBean.type)) {
                                list.add(0, todoBean);
                            }
                            return list;
                        })
                .observeOn(Schedulers.io())
                .map(handleDeviceTaskCount())
                .compose(RxUtils.bindUntilDestroy(mView))
                .doOnSubscribe(disposable -> {
                    // The subscribeOn(main thread) below this step makes the subscribe call, and
                    // so showLoading, run on the main thread.
                    if (showLoading) {
                        mView.showLoading();
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .compose(SwitchSchedulers.<List<TodoBean>>applySchedulers())
                .subscribe(list -> mView.setListData(list), throwable -> {
                    mView.showNetErrorView();
                    LogUtils.e("获取待办菜单失败:", throwable);
                });
    }

    public ObservableTransformer<TodoTaskBean, List<TodoBean>> filterTodoBean() {
        return new ObservableTransformer<TodoTaskBean, List<TodoBean>>() {
            @Override
            public ObservableSource<List<TodoBean>> apply(Observable<TodoTaskBean> upstream) {
                return upstream
                        .map(new Function<TodoTaskBean, TodoTaskBean>() {
                            @Override
                            public TodoTaskBean apply(TodoTaskBean todoTaskBean) throws Exception {
                                if (todoTaskBean.isEmpty) return todoTaskBean;
                                //设置待办总数
                                mView.setTodoCount(todoTaskBean.todoCount);
                                return todoTaskBean;
                            }
                        })
                        .map(new Function<TodoTaskBean, List<TodoBean>>() {
                            @Override
                            public List<TodoBean> apply(TodoTaskBean todoTaskBean) throws Exception {
                                if (todoTaskBean.isEmpty) return new ArrayList<>();
                                List<TodoBean> resultList = todoTaskBean.resultList;
                                Iterator<TodoBean> iterator = resultList.iterator();
                                while (iterator.hasNext()) {
                                    TodoBean todoBean = iterator.next();
                                    if (StringUtils.toInt(todoBean.todoCount) == 0) {
                                        iterator.remove();
                                    }
                                }
                                return resultList;
                            }
                        });
            }
        };
    }

    /**
     * True only for type "2" entries that are not defineType 108 or 112 and whose progressValue
     * and remainingValue both parse to 0.
     */
    public boolean isProgressType(TodoBean todoBean) {
        return "2".equals(todoBean.type) &&
                todoBean.defineType != 108 && todoBean.defineType != 112 &&
                StringUtils.toInt(todoBean.progressValue) == 0 &&
                StringUtils.toInt(todoBean.remainingValue) == 0;
    }

    /**
     * Recomputes device counts off the main thread and redelivers the same list on the main
     * thread; errors are only logged.
     */
    @SuppressLint("CheckResult")
    public void updateDeviceTaskCount(List<TodoBean> todoBeanList) {
        Observable.just(todoBeanList)
                .observeOn(Schedulers.io())
                .map(handleDeviceTaskCount())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> mView.setListData(list), throwable ->
                        LogUtils.e("处理离线任务失败:", throwable));
    }

    @NonNull
    private Function<List<TodoBean>, List<TodoBean>> handleDeviceTaskCount() {
        return todoBeanList -> {
            if (!ListUtils.isEmpty(todoBeanList)) {
                String customerId = LoginStoreUtil.getCustomerId(KingdeeApp.getContext());
                for (TodoBean tb : todoBeanList) {
                    switch (tb.defineType) {
                        case 108:
                            int inspectionProgress = ListUtils.sizeOf(new InspectionProjectSubmitDao().findAllByUserId(customerId, false));
                            tb.progressValue = "" + inspectionProgress;
                            tb.remainingValue = "" + (StringUtils.toInt(tb.todoCount) - inspectionProgress);
                            break;
                        case 112:
                            int maintanceProgress = ListUtils.sizeOf(new MaintenanceProjectSubmitDao().findAllByUserId(customerId));
                            tb.progressValue = "" + maintanceProgress;
                            tb.remainingValue = "" + (StringUtils.toInt(tb.todoCount) - maintanceProgress);
                            break;
                    }
                }
            }
            return todoBeanList;
        };
    }

    /**
     * Loading does not start here; the view's onResume calls getListData.
     */
    @Override
    public void start() {
    }
}
