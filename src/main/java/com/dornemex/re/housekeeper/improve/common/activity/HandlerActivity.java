/*
 * Screen for picking one handler user, started for a result with request code REQ_HANDLER.
 * initData fills the list from a JSON cache in the "handler" preferences file. When that cache is
 * empty or unreadable, it requests the list from the server and caches the returned rows.
 * allHandlers keeps the full list and the search box filters it, either by name or by pinyin.
 * Tapping a row, or checking its radio button, returns the user's id and name with RESULT_OK and
 * closes the screen.
 */
package com.dornemex.re.housekeeper.improve.common.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.reflect.TypeToken;
import com.jaeger.library.StatusBarUtil;
import com.dornemex.lib.gui.BaseActivity;
import com.dornemex.lib.httplib.rxUtils.SwitchSchedulers;
import com.dornemex.lib.listener.EmptyCallback;
import com.dornemex.lib.listener.ErrorCallback;
import com.dornemex.lib.vp.IPresenter;
import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.improve.app.KingdeeApp;
import com.dornemex.re.housekeeper.improve.common.bean.HandlerUser;
import com.dornemex.re.housekeeper.improve.common.bean.HandlerUserListBean;
import com.dornemex.re.housekeeper.improve.common.listener.SimpleTextWahtcher;
import com.dornemex.re.housekeeper.improve.common.retrofit.BaseObserver;
import com.dornemex.re.housekeeper.improve.common.retrofit.RetrofitManager;
import com.dornemex.re.housekeeper.improve.utils.GsonUtils;
import com.dornemex.re.housekeeper.improve.utils.ListUtils;
import com.dornemex.re.housekeeper.improve.utils.RxUtils;
import com.dornemex.re.housekeeper.improve.utils.SpUtils;
import com.dornemex.re.housekeeper.widget.quickactionbar.utils.PinyinUtils;

import java.util.ArrayList;
import java.util.List;

public class HandlerActivity extends BaseActivity {

    public static final int REQ_HANDLER = 2003;
    @BindView(R.id.container)
    View mContainer;
    @BindView(R.id.et_search)
    EditText mEtSearch;
    @BindView(R.id.tv_cancel)
    TextView mTvCancel;
    @BindView(R.id.divider_search)
    View mDividerSearch;
    @BindView(R.id.rv_handler)
    RecyclerView mRvHandler;
    /**
     * Created in initListener; initData and the search callback call setNewData on it, so it must
     * exist before they run.
     */
    BaseQuickAdapter<HandlerUser, BaseViewHolder> mAdapter;
    /**
     * Full unfiltered list, used to restore the list view when the search text is cleared and as
     * the source for filtering.
     */
    List<HandlerUser> allHandlers;

    public static void show(Activity activity) {
        Intent intent = new Intent(activity, HandlerActivity.class);
        activity.startActivityForResult(intent, REQ_HANDLER);
    }

    @Override
    public View getContainerView() {
        return mContainer;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_handler;
    }

    @Override
    protected void initView() {
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setColorNoTranslucent(this, Color.WHITE);
    }

    @Override
    protected void initListener() {
        mRvHandler.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration divider = new DividerItemDecoration(this, RecyclerView.VERTICAL);
        divider.setDrawable(getResources().getDrawable(R.color.k_divider_list));
        mRvHandler.addItemDecoration(divider);
        mAdapter = new BaseQuickAdapter<HandlerUser, BaseViewHolder>(R.layout.k_item_handler) {
            @Override
            protected void convert(BaseViewHolder helper, HandlerUser item) {
                helper.setText(R.id.tv_item_handler, item.getName());
                helper.setChecked(R.id.rb_item_handler, item.isSelected());
                // Checking the radio button fires the row's click, so selecting through the button
                // or the row gives the same result.
                helper.setOnCheckedChangeListener(R.id.rb_item_handler, (buttonView, isChecked) -> {
                    if (isChecked) {
                        helper.itemView.callOnClick();
                    }
                });
            }
        };
        mAdapter.bindToRecyclerView(mRvHandler);

        // The position indexes the adapter's current data, which may be a filtered list, so the
        // chosen user is the one actually shown.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            HandlerUser handlerUser = mAdapter.getData().get(position);
            Intent intent = new Intent();
            // Callers read the selection back from onActivityResult through the "handlerID" and
            // "handlerName" extras.
            intent.putExtra("handlerID", handlerUser.getId());
            intent.putExtra("handlerName", handlerUser.getName());
            setResult(RESULT_OK, intent);
            finish();
            showMessage("选择成功");
        });

        mEtSearch.addTextChangedListener(new SimpleTextWahtcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Each text change schedules its own check 300 ms later, and each check reads the
                // editable as it is at that moment.
                mEtSearch.postDelayed(() -> {
                    if (!TextUtils.isEmpty(editable)) {
                        queryHandlerByName(editable);
                    } else {
                        // An empty query shows the full list again instead of an empty result.
                        mAdapter.setNewData(allHandlers);
                    }
                }, 300);
            }
        });
    }

    @Override
    protected void initData() {
        //1.从本地查找
        SharedPreferences sp = KingdeeApp.getContext().getSharedPreferences("handler", Context.MODE_PRIVATE);
        ArrayList<HandlerUser> localHandlers = null;
        String handlerJson = SpUtils.getString(sp, "handler", null);
        if (!TextUtils.isEmpty(handlerJson)) {
            try {
                // A parse failure leaves localHandlers null, which falls through to the network
                // request below.
                localHandlers = GsonUtils.fromJson(handlerJson, new TypeToken<ArrayList<HandlerUser>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Once a non-empty list has been cached, later openings skip the network request entirely.
        if (!ListUtils.isEmpty(localHandlers)) {
            //直接从本地加载
            allHandlers = localHandlers;
            mAdapter.setNewData(localHandlers);
            mLoadService.showSuccess();
        } else {
            //调用接口获取
            RetrofitManager.getService()
                    .getHandlerUserList(-1, 1)
                    .compose(SwitchSchedulers.applySchedulers())
                    .compose(RxUtils.bindUntilDestroy(this))
                    .subscribe(new BaseObserver<HandlerUserListBean>() {
                        @Override
                        protected void onSuccess(HandlerUserListBean data) {
                            // A null body shows the error state; a non-null body with no rows
                            // shows the empty state.
                            if (data == null) {
                                mLoadService.showCallback(ErrorCallback.class);
                            } else if (!ListUtils.isEmpty(data.getRows())) {
                                //存贮到本地
                                SharedPreferences sp = KingdeeApp.getContext().getSharedPreferences("handler", Context.MODE_PRIVATE);
                                // Only non-empty row lists are cached, so an empty server answer
                                // never blocks a later retry.
                                SpUtils.putString(sp, "handler", GsonUtils.toJson(data.getRows()));
                                //界面展示
                                allHandlers = data.getRows();
                                mAdapter.setNewData(data.getRows());
                                mLoadService.showSuccess();
                            } else {
                                mLoadService.showCallback(EmptyCallback.class);
                            }
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            super.onFailure(code, msg);
                            mLoadService.showCallback(ErrorCallback.class);
                        }
                    });
        }

    }

    /**
     * Filters allHandlers into a new list and leaves allHandlers unchanged. For example, the query
     * "li" keeps a user whose name contains "li", or whose PinyinUtils.getPinYin result contains
     * "LI". If allHandlers is null or empty, nothing happens.
     */
    final void queryHandlerByName(CharSequence cs) {
        if (!ListUtils.isEmpty(allHandlers)) {
            ArrayList<HandlerUser> result = new ArrayList<>();
            for (HandlerUser handlerUser : allHandlers) {
                String name = handlerUser.getName();
                // Only the pinyin side is compared against the uppercased query; the name side
                // uses the query exactly as typed.
                if (name.contains(cs) || PinyinUtils.getPinYin(name).contains(cs.toString().toUpperCase())) {
                    result.add(handlerUser);
                }
            }
            mAdapter.setNewData(result);
        }
    }

    @Override
    protected void initBundleData() {

    }


    @Override
    protected IPresenter getPresenter() {
        return null;
    }

    @OnClick(R.id.tv_cancel)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.tv_cancel) {
            finish();
        }
    }
}
