/*
 * Shows a searchable list of handler users and returns the one the user picks to the calling
 * activity as a result. The list comes from a JSON copy kept in shared preferences. It is fetched
 * over the network only when that copy is absent, unreadable or empty, and the fetched list is
 * then stored for next time. The full list is held in allHandlers, and typing in the search field
 * swaps the adapter's data for a filtered subset or back to that full list. Picking a row, by
 * tapping it or checking its button, puts its ID and name into the result intent and closes the
 * screen.
 */
package com.dornemex.re.housekeeper.improve.offline_task.view.activity;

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
     * Request code passed by show(); callers compare it in onActivityResult before reading the
     * handlerID and handlerName extras.
     */
    public static final int REQ_HANDLER = 2003;

    /**
     * Unfiltered list from the cache or the network; it stays null until initData loads it, and
     * clearing the search restores the adapter to it.
     */
    List<HandlerUser> allHandlers;
    BaseQuickAdapter<HandlerUser, BaseViewHolder> mAdapter;

    /**
     * Starts this screen for a result; pressing cancel finishes without calling setResult, so the
     * caller receives RESULT_CANCELED.
     */
    public static void show(Activity activity) {
        activity.startActivityForResult(new Intent(activity, HandlerActivity.class), REQ_HANDLER);
    }


    @Override
    public View getContainerView() {
        return mContainer;
    }

    @Override
    protected IPresenter getPresenter() {
        return null;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_handler;
    }

    @Override
    protected void initBundleData() {

    }

    @Override
    protected void initView() {
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setColorNoTranslucent(this, Color.WHITE);
    }

    @Override
    protected void initListener() {
        // mAdapter is created here and is used by initData and by the search, so it must exist
        // before either runs.
        mRvHandler.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.color.divider_list));
        mRvHandler.addItemDecoration(dividerItemDecoration);
        mAdapter = new BaseQuickAdapter<HandlerUser, BaseViewHolder>(R.layout.k_item_handler) {
            @Override
            protected void convert(BaseViewHolder helper, HandlerUser item) {
                helper.setText(R.id.tv_item_handler, item.getName());
                helper.setChecked(R.id.rb_item_handler, item.isSelected());
                // The button first mirrors item.isSelected; checking it becomes a click on the
                // whole row, so both gestures reach the item click listener below.
                helper.setOnCheckedChangeListener(R.id.rb_item_handler, (buttonView, isChecked) -> {
                    if (isChecked) {
                        helper.itemView.callOnClick();
                    }
                });
            }
        };
        mAdapter.bindToRecyclerView(mRvHandler);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The position indexes the adapter's current data, which may be a search subset, so
            // the user is read from getData rather than from allHandlers.
            HandlerUser handlerUser = mAdapter.getData().get(position);
            Intent data = new Intent();
            data.putExtra("handlerID", handlerUser.getId());
            data.putExtra("handlerName", handlerUser.getName());
            setResult(RESULT_OK, data);
            finish();
            showMessage("选择成功");
        });
        mEtSearch.addTextChangedListener(new SimpleTextWahtcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Each text change schedules its own lookup 300 ms later; the Editable is the
                // field's own text, so each lookup reads the text as it stands when it runs.
                mEtSearch.postDelayed(() -> {
                    if (!TextUtils.isEmpty(s)) {
                        queryHandlerByName(s);
                    } else {
                        // An empty query restores the full list rather than a filtered copy.
                        mAdapter.setNewData(allHandlers);
                    }
                }, 300);
            }
        });
    }

    @Override
    protected void initData() {
        // The cache lives in the "handler" preferences file under the key "handler", stored as a
        // JSON array of HandlerUser.
        SharedPreferences operationPre = KingdeeApp.getContext().getSharedPreferences("handler", Context.MODE_PRIVATE);
        String handlerJson = SpUtils.getString(operationPre, "handler", null);
        ArrayList<HandlerUser> cacheHandlers = null;
        if (!TextUtils.isEmpty(handlerJson)) {
            // Unparsable JSON is only logged; cacheHandlers stays null and the network path runs
            // instead.
            try {
                cacheHandlers = GsonUtils.fromJson(handlerJson, new TypeToken<ArrayList<HandlerUser>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A non-empty cache is used as is and no request is made, so the list shown is whatever
        // was last stored.
        if (!ListUtils.isEmpty(cacheHandlers)) {
            allHandlers = cacheHandlers;
            mAdapter.setNewData(cacheHandlers);
            mLoadService.showSuccess();
        } else {
            RetrofitManager.getService().getHandlerUserList(-1, 1)
                    .compose(SwitchSchedulers.applySchedulers())
                    .compose(RxUtils.bindUntilDestroy(this))
                    .subscribe(new BaseObserver<HandlerUserListBean>() {

                        @Override
                        protected void onSuccess(HandlerUserListBean data) {
                            // A null body shows the error state, while an empty rows list shows
                            // the empty state and is not cached, so the next visit asks the server
                            // again.
                            if (data == null) {
                                mLoadService.showCallback(ErrorCallback.class);
                            } else {
                                if (!ListUtils.isEmpty(data.getRows())) {
                                    // Only a non-empty list is written, so the cache check above
                                    // never reads back an empty array written here.
                                    SpUtils.putString(KingdeeApp.getContext().getSharedPreferences("handler", Context.MODE_PRIVATE), "handler", GsonUtils.toJson(data.getRows()));
                                    allHandlers = data.getRows();
                                    mAdapter.setNewData(data.getRows());
                                    mLoadService.showSuccess();
                                } else {
                                    mLoadService.showCallback(EmptyCallback.class);
                                }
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
     * Keeps users whose name contains the query as typed, or whose pinyin form contains the
     * upper-cased query; for example, typing "zh" tests the pinyin for "ZH". When no list has been
     * loaded it does nothing, and the adapter keeps its current data.
     */
    final void queryHandlerByName(CharSequence s) {
        if (!ListUtils.isEmpty(allHandlers)) {
            ArrayList<HandlerUser> searchResult = new ArrayList<>();
            for (HandlerUser user : allHandlers) {
                if (user.getName().contains(s) || PinyinUtils.getPinYin(user.getName()).contains(s.toString().toUpperCase()))
                    searchResult.add(user);
            }
            mAdapter.setNewData(searchResult);
        }
    }

    @OnClick({R.id.tv_cancel})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.tv_cancel) {
            finish();
        }
    }
}
