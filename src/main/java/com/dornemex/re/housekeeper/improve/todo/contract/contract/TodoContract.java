package com.dornemex.re.housekeeper.improve.todo.contract.contract;

import com.dornemex.lib.vp.IPresenter;
import com.dornemex.lib.vp.IView;
import com.dornemex.re.housekeeper.improve.todo.bean.TodoBean;

import java.util.List;

public interface TodoContract {
    interface View extends IView {
        /**
         * 设置待办列表数据
         */
        void setListData(List<TodoBean> dataList);

        /**
         * 设置待办总数
         */
        void setTodoCount(int count);
    }

    interface Presenter extends IPresenter {
        /**
         * 获取待办and表单列表
         */
        void getListData(List<TodoBean> todoList, boolean isBackPage);
    }
}
