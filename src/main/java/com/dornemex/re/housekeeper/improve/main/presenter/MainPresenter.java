/*
 * Presenter for the main screen that does no start-up work. Its only action, getFirstCircle, posts
 * a CircleAccessEvent whose two flags are left at their default value of false.
 */
package com.dornemex.re.housekeeper.improve.main.presenter;

import com.dornemex.lib.gui.BasePresenter;
import com.dornemex.re.housekeeper.improve.event.CircleAccessEvent;
import com.dornemex.re.housekeeper.improve.main.contract.MainContract;

import org.greenrobot.eventbus.EventBus;

/**
 * 首页
 */
public class MainPresenter extends BasePresenter<MainContract.View> implements MainContract.Presenter {

    public MainPresenter(MainContract.View view) {
        super(view);
    }

    @Override
    public void start() {

    }

    /**
     * 管家模块没有圈子页面和接口：通知首页隐藏圈子入口和新消息标记
     */
    @Override
    public void getFirstCircle() {
        EventBus.getDefault().post(new CircleAccessEvent());
    }
}
