/*
 * Lists the buildings for one meter type and location type. It fetches them from the server,
 * caches them in a local database and falls back to that cache when the request fails or the
 * search box is cleared by deleting text. Loading is lazy: lazyLoad runs only when the page is
 * visible and its view exists, and it is triggered from onResume or from a visibility change while
 * the page is resumed. The search button opens MeterSearchActivity with the same meter type and
 * location type. Both load paths feed the same BuildingLstAdapter and LoadSir service, so these
 * must exist before the first load.
 */
package com.dornemex.re.housekeeper.improve.meter.view.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dornemex.lib.gui.BaseFragment;
import com.dornemex.lib.listener.EmptyCallback;
import com.dornemex.lib.listener.ErrorCallback;
import com.dornemex.lib.listener.LoadingCallback;
import com.dornemex.lib.utils.KeyboardTool;
import com.dornemex.lib.vp.IPresenter;
import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.db.BuildingDao;
import com.dornemex.re.housekeeper.improve.common.bean.PageListBean;
import com.dornemex.re.housekeeper.improve.common.listener.SimpleTextWahtcher;
import com.dornemex.re.housekeeper.improve.common.retrofit.BaseObserver;
import com.dornemex.re.housekeeper.improve.common.retrofit.RetrofitManager;
import com.dornemex.re.housekeeper.improve.constants.Constants;
import com.dornemex.re.housekeeper.improve.meter.view.activity.MeterSearchActivity;
import com.dornemex.re.housekeeper.improve.utils.ListUtils;
import com.dornemex.re.housekeeper.improve.utils.RxUtils;
import com.dornemex.re.housekeeper.model.BuildingEntity;
import com.dornemex.re.housekeeper.ui.adapter.BuildingLstAdapter;
import com.dornemex.re.housekeeper.utils.KeyboardUtil;
import com.dornemex.re.housekeeper.utils.LogUtils;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.dornemex.re.housekeeper.widget.PullToRefreshListView;
import com.kingja.loadsir.callback.SuccessCallback;
import com.kingja.loadsir.core.LoadSir;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MeterBuildingFragment extends BaseFragment {

    private BuildingLstAdapter mBuildingLstAdapter;

    private PullToRefreshListView mDataLv;

    private EditText mSearchEt;
    private TextView mSearchTv;

    public static final int TYPE_NORMAL = 1002;
    public static final int TYPE_SEARCH = 1003;
    /**
     * Static, so it is shared by every instance of this fragment. Both load paths reset it to
     * TYPE_NORMAL before passing it to the adapter.
     */
    public static int PAGE_TYPE = TYPE_NORMAL;

    private String meterType; // 抄表类型
    /**
     * Used when no arguments were supplied. initView reads it to choose the search hint, so the
     * arguments must be read before then.
     */
    private int meterLocType = Constants.VALUE_ROOM_METER_TYPE;

    /**
     * The bundle keys must match those read in initBundleData.
     */
    public static MeterBuildingFragment newInstance(String meterType, int meterLocType) {
        Bundle args = new Bundle();
        args.putString("meterType",meterType);
        args.putInt("meterLocType",meterLocType);
        MeterBuildingFragment fragment = new MeterBuildingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_meter_building,container,false);
    }

    @Override
    protected void initBundleData() {
        Bundle bundle = getArguments();
        if(bundle != null){
            meterType = bundle.getString("meterType");
            // Bundle.getInt returns 0 when the key is absent, which replaces the room-meter
            // default.
            meterLocType = bundle.getInt("meterLocType");
        }
    }

    @Override
    protected void initView() {
        mDataLv = (PullToRefreshListView) mView.findViewById(R.id.lst_default_list);
        mSearchEt = (EditText) mView.findViewById(R.id.et_check_room_fuzzy);
        if(meterLocType == Constants.VALUE_ROOM_METER_TYPE){
            mSearchEt.setHint(getString(R.string.input_room_name_hint));
        }else{
            mSearchEt.setHint(getString(R.string.input_room_meter_name_hint));
        }
        mSearchTv = (TextView) mView.findViewById(R.id.tv_cancel);
        mSearchTv.setText(getString(R.string.search_btn_hint));

        // LoadSir wraps the list, and tapping a callback view such as error or empty re-runs the
        // network load.
        mLoadService = LoadSir.getDefault().register(mDataLv, view -> getBuildingList());
    }

    @Override
    protected void initListener() {
        mSearchTv.setOnClickListener(v -> {
            KeyboardUtil.hideSoftKeyboard(v);
            // Trimmed first, so input made only of spaces is rejected as empty.
            String  filter = mSearchEt.getText().toString().trim();
            if (TextUtils.isEmpty(filter)) {
                showMessage("搜索内容不能为空!");
                return;
            }
            MeterSearchActivity.show(getContext(), filter,meterType,meterLocType);
        });

        mSearchEt.addTextChangedListener(new SimpleTextWahtcher(){
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int after, int count) {
                super.beforeTextChanged(charSequence, start, after, count);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                super.onTextChanged(charSequence, start, before, count);
                //当输入框内容删完时
                if(TextUtils.isEmpty(charSequence) && before > 0){
                    getLocalData();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // 初始化Adapter
        mBuildingLstAdapter = new BuildingLstAdapter(mDataLv, getActivity(), null,meterType,meterLocType);
    }


    @Override
    protected void initData() {

    }

    private void lazyLoad(){
        // mView is null until createView has run, and isVisibleToUser reflects the pager's
        // visibility.
        if (!isVisibleToUser || mView == null) {
            return;
        }
       //此处加载相关楼栋信息
        getBuildingList();
    }

    @Override
    public void onResume() {
        super.onResume();
        lazyLoad();
    }

    @Override
    protected void userVisibleAction(boolean isVisibleToUser) {
        // A swipe to a page already resumed off screen loads it; the first page loads in onResume.
        if (isResumed()) {
            lazyLoad();
        }
    }

    private void getBuildingList() {
        // Capacity 8 holds the seven parameters below without resizing.
        Map<String,String> map = new HashMap<>(8);
        map.put("meterType", meterType);
        map.put("setType", meterLocType + "");
        map.put("current","1");
        map.put("rowCount","-1");
        map.put("userId", LoginStoreUtil.getCustomerId(mContext));
        map.put("projectId", LoginStoreUtil.getProjectId(mContext));
        map.put("ecId", LoginStoreUtil.getEcId(mContext));

        // The first subscribeOn runs the request on io. The later subscribeOn(mainThread) makes
        // doOnSubscribe, and so the loading callback, run on the main thread.
        RetrofitManager.getService().getBuildingList(map)
                .compose(RxUtils.bindUntilDestroy(this))
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> mLoadService.showCallback(LoadingCallback.class))
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<PageListBean<BuildingEntity>>() {
                    @Override
                    protected void onSuccess(PageListBean<BuildingEntity> data) {
                        // Clears the search box and hides the keyboard on every successful load.
                        mSearchEt.setText("");
                        KeyboardTool.hideSoftInput(getActivity());
                        // A null body shows the empty view. A non-null but empty list is still
                        // passed to the adapter before the empty view is shown.
                        if (data == null) {
                            mLoadService.showCallback(EmptyCallback.class);
                        } else {
                            List<BuildingEntity> list = data.rows;
                            PAGE_TYPE = TYPE_NORMAL;
                            mBuildingLstAdapter.setPageType(PAGE_TYPE);
                            mBuildingLstAdapter.setNewData(list);
                            if (!ListUtils.isEmpty(list)) {
                                // Only non-empty results are cached, so an empty server answer
                                // leaves the earlier cache in place.
                                insertToDb(meterType,list);
                                mLoadService.showCallback(SuccessCallback.class);
                            }else {
                                mLoadService.showCallback(EmptyCallback.class);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        super.onFailure(errorCode, msg);
                        showMessage(msg);
                        getLocalData();
                    }
                });
    }

    /**
     * Stamps each entity with the four fields getLocalData filters on, plus a composite key.
     * Example: buildingId "B1", meterType "2", location type 1 gives "B1_2_1".
     */
    private void insertToDb(String meterType,List<BuildingEntity> list){
        Context context = getContext();
        // Returns without caching when the fragment has no context.
        if(context == null) return;
        for(BuildingEntity e:list){
            e.meterType = meterType;
            e.meterLocType = String.valueOf(meterLocType);
            e.userId = LoginStoreUtil.getCustomerId(context);
            e.projectId = LoginStoreUtil.getProjectId(context);
            e.buildingIdAddMeterType = e.buildingId + "_" + e.meterType + "_" + String.valueOf(meterLocType);
        }
        if(list.size()>0) new BuildingDao().insertOrUpdateList(list);
    }

    /**
     * 查询本地缓存的楼栋
     * */
    @SuppressLint("CheckResult")
    private void getLocalData(){
        Context context = getContext();
        if(context == null) return;
        // The query runs on io and selects by user, project, meter type and location type,
        // matching what insertToDb stored.
        Observable.create((ObservableOnSubscribe<ArrayList<BuildingEntity>>) e -> {
            e.onNext((ArrayList<BuildingEntity>) new BuildingDao().findAll(LoginStoreUtil.getCustomerId(context),
                    LoginStoreUtil.getProjectId(context),meterType,String.valueOf(meterLocType)));
            e.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(list -> {
            PAGE_TYPE = MeterBuildingFragment.TYPE_NORMAL;
            mBuildingLstAdapter.setPageType(PAGE_TYPE);
            // An empty cache shows the error view and keeps the adapter's current rows; retrying
            // from that view goes back to the network.
            if (!ListUtils.isEmpty(list)) {
                mBuildingLstAdapter.setNewData(list);
                mLoadService.showCallback(SuccessCallback.class);
            }else{
                mLoadService.showCallback(ErrorCallback.class);
            }
        }, e -> {
            // A failed query also shows the error view and is logged with the meter type.
            mLoadService.showCallback(ErrorCallback.class);
            LogUtils.e("查询仪表," + meterType,e);
        });
    }

    @Override
    protected IPresenter getPresenter() {
        return null;
    }

}
