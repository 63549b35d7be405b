/*
 * Shows the inspection items for one equipment type in a single list. The type id arrives in the
 * Intent, initData requests page 1 in one call, and onSuccess flattens each group into a header
 * row followed by that group's items. One item layout serves both row kinds and toggles between
 * the cycle text and the content block by isHeader. initData reads mEquTypeID and fills mAdapter,
 * so it depends on initBundleData and initListener having run first. Loading, empty and error
 * states go through mLoadService.
 */
package com.dornemex.re.housekeeper.improve.epu_inspect.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dornemex.lib.gui.BaseActivity;
import com.dornemex.lib.httplib.rxUtils.SwitchSchedulers;
import com.dornemex.lib.listener.EmptyCallback;
import com.dornemex.lib.listener.ErrorCallback;
import com.dornemex.lib.listener.LoadingCallback;
import com.dornemex.lib.vp.IPresenter;
import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.improve.common.bean.PageListBean;
import com.dornemex.re.housekeeper.improve.common.retrofit.BaseObserver;
import com.dornemex.re.housekeeper.improve.common.retrofit.RetrofitManager;
import com.dornemex.re.housekeeper.improve.epu_inspect.bean.BaseCheckParamsBean;
import com.dornemex.re.housekeeper.improve.utils.ListUtils;
import com.dornemex.re.housekeeper.improve.utils.RxUtils;
import com.jaeger.library.StatusBarUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 设备分类的巡查项目（检查参数）：按周期分组，列出检查项、方法和要求
 */
public class CheckParamsActivity extends BaseActivity {

    private RecyclerView mRvCheckParams;
    private String mEquTypeID;
    private BaseQuickAdapter<BaseCheckParamsBean.EquProjectListBean, BaseViewHolder> mAdapter;

    public static void show(Context context, String equTypeID) {
        Intent intent = new Intent(context, CheckParamsActivity.class);
        // The extra key must match the one read in initBundleData.
        intent.putExtra("equTypeID", equTypeID);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.hk_improve_activity_check_params;
    }

    @Override
    protected IPresenter getPresenter() {
        // There is no presenter; the request is made directly in initData.
        return null;
    }

    @Override
    public View getContainerView() {
        return findViewById(R.id.rv_check_params);
    }

    @Override
    protected void initBundleData() {
        mEquTypeID = getIntent().getStringExtra("equTypeID");
    }

    @Override
    protected void initView() {
        StatusBarUtil.setTransparent(this);
        // Gives the screen a solid white status bar behind the title.
        StatusBarUtil.setColorNoTranslucent(this, Color.WHITE);
        setTitle(R.string.hk_improve_check_params_title);
        mRvCheckParams = findViewById(R.id.rv_check_params);
    }

    @Override
    protected void initListener() {
        mRvCheckParams.setLayoutManager(new LinearLayoutManager(this));
        // 周期分组为标题行，其下为该周期的检查项
        mAdapter = new BaseQuickAdapter<BaseCheckParamsBean.EquProjectListBean, BaseViewHolder>(R.layout.hk_improve_item_check_params) {
            @Override
            protected void convert(BaseViewHolder helper, BaseCheckParamsBean.EquProjectListBean item) {
                // Row views are reused across both row kinds, so both visibilities are set on
                // every bind rather than only for headers.
                helper.getView(R.id.tv_params_cycle).setVisibility(item.isHeader ? View.VISIBLE : View.GONE);
                helper.getView(R.id.ll_params_content).setVisibility(item.isHeader ? View.GONE : View.VISIBLE);
                if (item.isHeader) {
                    helper.setText(R.id.tv_params_cycle, item.header);
                } else {
                    helper.setText(R.id.tv_params_name, item.checkName);
                    // nonNull keeps a missing method or requirement from showing up as the text
                    // "null" inside the formatted string.
                    helper.setText(R.id.tv_params_methods, getString(R.string.hk_improve_check_params_methods, nonNull(item.methods)));
                    helper.setText(R.id.tv_params_requirements, getString(R.string.hk_improve_check_params_requirements, nonNull(item.requirements)));
                }
            }
        };
        // bindToRecyclerView attaches this adapter to mRvCheckParams.
        mAdapter.bindToRecyclerView(mRvCheckParams);
    }

    private static String nonNull(String text) {
        return text == null ? "" : text;
    }

    @Override
    protected void initData() {
        Map<String, String> map = new HashMap<>(4);
        map.put("equTypeID", mEquTypeID);
        map.put("current", "1");
        // Page 1 and a rowCount of -1 are sent as they are; the list is built from whatever rows
        // come back, with no further paging.
        map.put("rowCount", "-1");
        // The loading state is shown as soon as the request is subscribed.
        RetrofitManager.getService().getInsCheckParamsByID(map)
                .compose(SwitchSchedulers.applySchedulers())
                .compose(RxUtils.bindUntilDestroy(this))
                .doOnSubscribe(disposable -> mLoadService.showCallback(LoadingCallback.class))
                .subscribe(new BaseObserver<PageListBean<BaseCheckParamsBean>>() {
                    @Override
                    protected void onSuccess(PageListBean<BaseCheckParamsBean> data) {
                        // Example: group A with 2 items and group B with none give [header A,
                        // item, item]; B is skipped, so no empty heading appears.
                        List<BaseCheckParamsBean.EquProjectListBean> items = new ArrayList<>();
                        if (data != null && data.rows != null) {
                            for (BaseCheckParamsBean group : data.rows) {
                                if (ListUtils.isEmpty(group.equProjectList)) {
                                    continue;
                                }
                                // Header rows reuse the item type, with isHeader true and the
                                // cycle name as header.
                                items.add(new BaseCheckParamsBean.EquProjectListBean(true, group.cycleName));
                                items.addAll(group.equProjectList);
                            }
                        }
                        // When there is nothing to show (null data, null rows, or only empty
                        // groups), the empty state replaces the list.
                        if (items.isEmpty()) {
                            mLoadService.showCallback(EmptyCallback.class);
                        } else {
                            // The success view is shown first, then setNewData replaces any
                            // earlier rows.
                            mLoadService.showSuccess();
                            mAdapter.setNewData(items);
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // The base failure handling runs first, then the error state replaces the
                        // loading view.
                        super.onFailure(code, msg);
                        mLoadService.showCallback(ErrorCallback.class);
                    }
                });
    }
}
