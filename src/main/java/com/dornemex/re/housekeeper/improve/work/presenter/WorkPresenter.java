package com.dornemex.re.housekeeper.improve.work.presenter;

import android.annotation.SuppressLint;

import com.dornemex.lib.gui.BasePresenter;
import com.dornemex.lib.httplib.rxUtils.SwitchSchedulers;
import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.improve.common.GlobalManager;
import com.dornemex.re.housekeeper.improve.common.bean.OfflineTaskCountBean;
import com.dornemex.re.housekeeper.improve.common.retrofit.BaseObserver;
import com.dornemex.re.housekeeper.improve.common.retrofit.HttpResponse;
import com.dornemex.re.housekeeper.improve.common.retrofit.RetrofitManager;
import com.dornemex.re.housekeeper.improve.common.utils.OfflineUtils;
import com.dornemex.re.housekeeper.improve.event.WorkOrderCountEvent;
import com.dornemex.re.housekeeper.improve.todo.bean.TodoTaskBean;
import com.dornemex.re.housekeeper.improve.utils.ListUtils;
import com.dornemex.re.housekeeper.improve.utils.RxUtils;
import com.dornemex.re.housekeeper.improve.work.bean.MenuBean;
import com.dornemex.re.housekeeper.improve.work.bean.MenuListBean;
import com.dornemex.re.housekeeper.improve.work.bean.OrderReceiveStatusBean;
import com.dornemex.re.housekeeper.improve.work.bean.WorkMenuBean;
import com.dornemex.re.housekeeper.improve.work.bean.WorkOrderCountBean;
import com.dornemex.re.housekeeper.improve.work.contract.WorkContract;
import com.dornemex.re.housekeeper.utils.CalendarTools;
import com.dornemex.re.housekeeper.utils.LogUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class WorkPresenter extends BasePresenter<WorkContract.View> implements WorkContract.Presenter {

    public WorkPresenter(WorkContract.View view) {
        super(view);
    }

    /**
     * Nothing loads here; data arrives only when callers invoke the get methods.
     */
    @Override
    public void start() {

    }

    /**
     * concat subscribes to the network only after the cache completes. With a stored menu the view
     * is therefore rendered twice, first from cache and then from the network. With no stored menu
     * it is rendered only from the network.
     */
    @SuppressLint("CheckResult")
    @Override
    public void getMenuData() {
        //从网络和本地缓存中获取最新数据
        Observable<WorkMenuBean> cache = Observable.create(new ObservableOnSubscribe<WorkMenuBean>() {
            @Override
            public void subscribe(ObservableEmitter<WorkMenuBean> emitter) throws Exception {
                // A missing cache emits nothing and just completes, so concat moves straight on to
                // the network.
                WorkMenuBean result = GlobalManager.getMenuData();
                if (result != null) {
                    emitter.onNext(result);
                }
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io());

        //获取网络请求
        Observable<WorkMenuBean> net = RetrofitManager.getService().getWorkMenu(4).subscribeOn(Schedulers.io()).map(HttpResponse::getResult);
        Observable.concat(cache, net).compose(RxUtils.bindUntilDestroy(mView)).compose(SwitchSchedulers.applySchedulers()).subscribe(new Observer<WorkMenuBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            // Each emission, including the one from cache, is written back to GlobalManager before
            // being displayed.
            @Override
            public void onNext(WorkMenuBean result) {
                WorkMenuBean menuData;
                if (result != null) {
                    ArrayList<MenuBean> menuBeans = result.timeline;
                    GlobalManager.saveMenuData(result);
                    menuData = result;
                } else {
                    menuData = GlobalManager.getMenuData();
                }

                if (menuData != null) {
                    handleMenuData(menuData);
                } else {
                    mView.showNetErrorView();
                }
            }

            // On a network failure after a cached emission, the cached menu is handled a second
            // time. With no cache, the error view is shown.
            @Override
            public void onError(Throwable e) {
                LogUtils.e("工作台", e);
                //这里处理错误信息
                WorkMenuBean result = GlobalManager.getMenuData();
                if (result != null) {
                    handleMenuData(result);
                } else {
                    mView.showNetErrorView();
                }
            }

            @Override
            public void onComplete() {

            }
        });

    }

    /**
     * Sections are added in the fixed order engineer, service, security, business, report,
     * skipping any list ListUtils.isEmpty reports as empty. For example, if only service and
     * reportcenter have items, the view gets two sections: service, then report. Service and
     * report share one icon drawable. reportcenter is also passed to setReportData on its own,
     * even when it is empty.
     */
    public void handleMenuData(WorkMenuBean result) {
        ArrayList<MenuListBean> menuListBeans = new ArrayList<>();
        if (!ListUtils.isEmpty(result.engineer)) {
            menuListBeans.add(createMenuList(R.string.engineer_service_title, R.drawable.ic_menu_engineer, result.engineer));
        }
        if (!ListUtils.isEmpty(result.service)) {
            menuListBeans.add(createMenuList(R.string.service_service_title, R.drawable.ic_menu_acc_service, result.service));
        }
        if (!ListUtils.isEmpty(result.security)) {
            menuListBeans.add(createMenuList(R.string.security_service_title, R.drawable.ic_menu_security, result.security));
        }
        if (!ListUtils.isEmpty(result.business)) {
            menuListBeans.add(createMenuList(R.string.business_service_title, R.drawable.ic_menu_bussines, result.business));
        }
        if (!ListUtils.isEmpty(result.reportcenter)) {
            menuListBeans.add(createMenuList(R.string.report_service_title, R.drawable.ic_menu_acc_service, result.reportcenter));
        }
        mView.setMenuData(menuListBeans);
        mView.setReportData(result.reportcenter);
    }

    /**
     * The offline count is read on an io thread and delivered on the main thread. If the count is
     * null, emitter.onNext turns it into an error, which is only logged.
     */
    @SuppressLint("CheckResult")
    @Override
    public void getTaskCount() {
        Observable.<OfflineTaskCountBean>create(emitter -> {
                    emitter.onNext(OfflineUtils.getAllOfflineTaskCount());
                    emitter.onComplete();
                }
        ).compose(RxUtils.bindUntilDestroy(mView))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    mView.setTaskCountData(bean);
                }, e -> LogUtils.e("获取离线任务数量", e));
    }

    /**
     * Only success reaches the view; failures are left to BaseObserver's default handling.
     */
    @Override
    public void getOrderReceiveStatus() {
        RetrofitManager.getService().getReceivingStatus().compose(RxUtils.bindUntilDestroy(mView))
                .compose(SwitchSchedulers.applySchedulers())
                .subscribe(new BaseObserver<OrderReceiveStatusBean>() {
                    @Override
                    protected void onSuccess(OrderReceiveStatusBean result) {
                        mView.setOrderReceiveData(result);
                    }
                });
    }


    /**
     * Only grabTotal is sent, wrapped in a WorkOrderCountEvent on the default EventBus.
     * pendingTotal and processingTotal are dropped.
     */
    @Override
    public void getOrderCount() {
        RetrofitManager.getService().getWorkOrderCount().compose(RxUtils.bindUntilDestroy(mView))
                .compose(SwitchSchedulers.applySchedulers())
                .subscribe(new BaseObserver<WorkOrderCountBean>() {
                    @Override
                    protected void onSuccess(WorkOrderCountBean result) {
                        WorkOrderCountEvent workOrderCountEvent = new WorkOrderCountEvent();
                        workOrderCountEvent.count = result.grabTotal;
                        EventBus.getDefault().post(workOrderCountEvent);
                    }
                });
    }

    public void getTodoCount() {
        RetrofitManager.getService().getTodoList(CalendarTools.getCurrentDate(), "4")
                .compose(SwitchSchedulers.applySchedulers())
                .subscribe(new BaseObserver<TodoTaskBean>() {
                    @Override
                    protected void onSuccess(TodoTaskBean result) {
                        if (result != null) {
                            mView.setTodoCount(result.todoCount);
                        }
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg) {
                        super.onFailure(errCode, errMsg);
                    }
                });
    }

    /**
     * 对MenuBean进行封装，添加一行标题、一行图片
     */
    private MenuListBean createMenuList(int titleResID, int icResID, List<MenuBean> data) {
        MenuListBean list = new MenuListBean();
        list.titleResID = titleResID;
        list.icResID = icResID;
        list.data = data;
        return list;
    }
}
