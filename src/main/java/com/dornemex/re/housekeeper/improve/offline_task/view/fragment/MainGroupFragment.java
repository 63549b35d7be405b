/*
 * Offline list of the maintenance items due for the equipment matched by a scanned code, loaded
 * from the local database. newInstance stores the code, image path and address as arguments, and
 * initBundleData reads them back. initListener builds the task and search-history adapters, and
 * initData runs an Rx chain that finds the equipment and its pending items, keeps them in
 * mMainTasks and shows them. mMainTasks is the unfiltered source; cycle and text filtering always
 * build a new adapter list from it. That list holds the same entity objects, so check marks
 * survive filtering. Batch mode shows per-row checkboxes, and saving writes every checked visible
 * row as normal into the submit table.
 */
package com.dornemex.re.housekeeper.improve.offline_task.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.dornemex.lib.gui.BaseFragment;
import com.dornemex.lib.listener.EmptyCallback;
import com.dornemex.lib.listener.ErrorCallback;
import com.dornemex.lib.vp.IPresenter;
import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.db.MaintenanceProjectDao;
import com.dornemex.re.housekeeper.db.MaintenanceProjectSubmitDao;
import com.dornemex.re.housekeeper.improve.common.bean.MaintenanceCycle;
import com.dornemex.re.housekeeper.improve.common.retrofit.JsonUtils;
import com.dornemex.re.housekeeper.improve.common.retrofit.SimpleObserver;
import com.dornemex.re.housekeeper.improve.offline_task.listener.BatchListener;
import com.dornemex.re.housekeeper.improve.utils.ListUtils;
import com.dornemex.re.housekeeper.improve.utils.RxUtils;
import com.dornemex.re.housekeeper.improve.utils.SpUtils;
import com.dornemex.re.housekeeper.model.MaintenanceEquipmentListEntity;
import com.dornemex.re.housekeeper.model.MaintenanceProjectEntity;
import com.dornemex.re.housekeeper.model.TodayEquipmentEntity;
import com.dornemex.re.housekeeper.ui.MaintenanceProjectTabActivity;
import com.dornemex.re.housekeeper.utils.AssistUtil;
import com.dornemex.re.housekeeper.utils.BarcodeUtil;
import com.dornemex.re.housekeeper.utils.CalendarTools;
import com.dornemex.re.housekeeper.utils.LogUtils;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.dornemex.re.housekeeper.widget.dialog.MainCyclePopup;
import com.dornemex.re.housekeeper.widget.quickactionbar.utils.PinyinUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * 保养
 */

public class MainGroupFragment extends BaseFragment implements BatchListener {

    /**
     * Views injected by the binder; mRvGroupMain is also what getContainerView returns to the base
     * fragment.
     */
    @BindView(R.id.rv_group_main)
    RecyclerView mRvGroupMain;
    @BindView(R.id.container)
    View mContainer;
    @BindView(R.id.cb_main_all)
    CheckBox mCbMainAll;
    @BindView(R.id.tv_main_normal_all)
    TextView mTvMainNormalAll;
    @BindView(R.id.ll_batch_container)
    LinearLayout mLlBatchContainer;
    @BindView(R.id.tv_period)
    TextView mTvPeriod;
    /**
     * Declared as a plain TextView: the search button reads its text, and the clear icon and
     * history taps overwrite it.
     */
    @BindView(R.id.et_search)
    TextView mEtSearch;
    @BindView(R.id.iv_delete)
    ImageView mIvSearchDelete;
    @BindView(R.id.rv_search_history)
    RecyclerView mRvSearchHistory;
    @BindView(R.id.tv_search)
    TextView mTvSearch;

    /**
     * Argument values: the code drives the lookup in initData, and the image path and address are
     * forwarded to the detail screen. The image path also becomes each batch-saved item's
     * scanSucImgPath.
     */
    private String mCode;
    private String mImgPath;
    private String mAddress;

    /**
     * Unfiltered result of the last successful load with at least one task; null before that.
     * Every search and cycle filter starts from this list.
     */
    private ArrayList<MaintenanceProjectEntity> mMainTasks;

    /**
     * The adapter's current data may be a filtered subset; row checkboxes, select-all, item taps
     * and batch save all act on that subset.
     */
    private BaseQuickAdapter<MaintenanceProjectEntity, BaseViewHolder> mInsAdapter;
    /**
     * 是否显示checkbox
     */
    private boolean mIsShowCheckBox;

    /**
     * Created on the first period tap and reused afterwards.
     */
    private MainCyclePopup mMainCyclePopup;
    /**
     * The chosen cycle; null until the user picks one. Null and ALL both mean no cycle filter.
     */
    private MaintenanceCycle mMainCycle;
    /**
     * Last non-empty query submitted with the search button; a cycle change reapplies it, and
     * pressing search with empty text clears it.
     */
    private String mContent;
    /**
     * Search-history adapter whose data list is stored as a JSON string array under key "list" in
     * getSearchSp.
     */
    private BaseQuickAdapter<String, BaseViewHolder> mSearchAdapter;

    /**
     * Storing the values as arguments lets them survive fragment re-creation; initBundleData reads
     * them back under the same three keys.
     */
    public static MainGroupFragment newInstance(String code, String image, String address) {
        Bundle bundle = new Bundle();
        bundle.putString("code", code);
        bundle.putString("imgPath", image);
        bundle.putString("address", address);
        MainGroupFragment mainGroupFragment = new MainGroupFragment();
        mainGroupFragment.setArguments(bundle);
        return mainGroupFragment;
    }

    @Override
    public View getContainerView() {
        return mRvGroupMain;
    }

    @Override
    protected IPresenter getPresenter() {
        // No presenter: everything here comes from the local database and utility classes.
        return null;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.k_fragment_main_group, container, false);
    }

    @Override
    protected void initView() {}

    @Override
    protected void initBundleData() {
        Bundle arguments = getArguments();
        // Without arguments the fields stay null, and initData then shows the error state because
        // mCode is empty.
        if (arguments != null) {
            mCode = arguments.getString("code");
            mImgPath = arguments.getString("imgPath");
            mAddress = arguments.getString("address");
        }
    }

    @Override
    protected void initListener() {
        // Empty state gets maintenance-specific wording; the null check tolerates an empty layout
        // without tv_empty.
        mLoadService.setCallBack(EmptyCallback.class, (context, view) -> {
            TextView tvEmpty = (TextView) view.findViewById(R.id.tv_empty);
            if (tvEmpty != null) {
                tvEmpty.setText(R.string.device_no_data_main);
            }
        });

        mRvGroupMain.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvGroupMain.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));
        mInsAdapter = new BaseQuickAdapter<MaintenanceProjectEntity, BaseViewHolder>(R.layout.item_devices_group_main) {
            @Override
            protected void convert(BaseViewHolder helper, MaintenanceProjectEntity item) {
                TextView tvLevel = helper.getView(R.id.tv_level);
                // The badge appears only for status "5": isMai "0" gives the green normal label,
                // and any other isMai gives the red abnormal one. Example: status "5" with isMai
                // "1" shows red abnormal; status "1" hides the badge.
                if ("5".equals(item.status)) {
                    if ("0".equals(item.isMai)) {
                        tvLevel.setText(MainGroupFragment.this.getContext().getString(R.string.devices_ins_normal));
                        tvLevel.setBackgroundResource(R.drawable.rect_green_bg);
                        tvLevel.setVisibility(View.VISIBLE);
                    } else {
                        tvLevel.setText(MainGroupFragment.this.getContext().getString(R.string.devices_ins_abnormal));
                        tvLevel.setBackgroundResource(R.drawable.rect_red_bg);
                        tvLevel.setVisibility(View.VISIBLE);
                    }
                } else {
                    tvLevel.setVisibility(View.GONE);
                }
                // equipmentEnity is assigned to every task in initData, so these rows rely on it
                // being set.
                helper.setText(R.id.tv_device_name, "设备名称：" + item.equipmentEnity.equName);
                helper.setText(R.id.tv_component_name, "部件名称：" + item.equPartName);
                helper.setText(R.id.tv_main_requirement, item.partParam);
                CheckBox checkBox = helper.getView(R.id.cb_inspection_status);
                checkBox.setOnCheckedChangeListener(null);
                checkBox.setChecked(item.isCheck);
                // The old listener is cleared and the new one set after setChecked so that restoring
                // a recycled row's state does not write into any item; the new listener then tracks
                // only user changes.
                checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    item.isCheck = isChecked;
                });

                // Read on every bind, which is why showCheckBox must rebind all rows after
                // changing the flag.
                if (mIsShowCheckBox) {
                    checkBox.setVisibility(View.VISIBLE);
                } else {
                    checkBox.setVisibility(View.GONE);
                }
            }
        };

        mInsAdapter.setOnItemClickListener((adapter, view, position) -> {
            //跳转进入具体保养项目
            Intent intent = new Intent(getContext(), MaintenanceProjectTabActivity.class);
            // The position indexes the current, possibly filtered, adapter data rather than
            // mMainTasks.
            MaintenanceProjectEntity projectEntity = mInsAdapter.getData().get(position);
            intent.putExtra("MaintenanceEquipmentEntity", projectEntity.equipmentEnity);
            intent.putExtra("imgPath", mImgPath);
            intent.putExtra("address", mAddress);
            intent.putExtra("currentMainID", projectEntity.equPartIdAddPlanDate);
            startActivityForResult(intent, 24);
        });

        mInsAdapter.bindToRecyclerView(mRvGroupMain);

        // Select-all marks only the rows currently shown, but those entities are shared with
        // mMainTasks, so the marks remain after the filter changes.
        mCbMainAll.setOnCheckedChangeListener((buttonView, isChecked) -> {
            List<MaintenanceProjectEntity> data = mInsAdapter.getData();
            if (!ListUtils.isEmpty(data)) {
                for (MaintenanceProjectEntity projectEntity : data) {
                    projectEntity.isCheck = isChecked;
                }
            }
            mInsAdapter.notifyDataSetChanged();
        });

        // Saves every checked visible row as status "5", then leaves batch mode by hiding the
        // checkboxes and the bar. The rows' isCheck flags stay set.
        mTvMainNormalAll.setOnClickListener(view -> {
            saveInsProject("5");// 保存保养正常
            showCheckBox(false);
            mLlBatchContainer.setVisibility(View.GONE);
        });

        // Re-filters with a null query, so any chosen cycle still applies.
        mIvSearchDelete.setOnClickListener(view -> {
            mEtSearch.setText("");
            searchTaskByName(null);
        });

        mTvSearch.setOnClickListener(view -> {
            String search = mEtSearch.getText().toString().trim();
            // An empty query re-filters by cycle alone when a cycle is chosen, or otherwise
            // restores the full loaded list.
            if (TextUtils.isEmpty(search)) {
                if (mMainCycle != null) {
                    searchTaskByName(null);
                } else if (mMainTasks != null) {
                    mInsAdapter.setNewData(mMainTasks);
                }
                mContent = null;
            } else {
                // mContent must be set first because saveSearchHistory reads it.
                mContent = search;
                searchTaskByName(search);
                saveSearchHistory();
            }
        });

        // 搜索历史
        mRvSearchHistory.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        // Each history chip's delete icon removes its entry and rewrites the stored list from the
        // adapter's remaining data.
        mSearchAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.k_item_search_history) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                helper.setText(R.id.tv_search_content, item);
                ImageView ivDelete = helper.getView(R.id.iv_delete);
                BaseQuickAdapter<String, BaseViewHolder> adapter = this;
                ivDelete.setOnClickListener(view -> {
                    // Subtracting the header count turns the holder's position into a data index.
                    // A negative result, such as for a holder no longer bound, removes nothing,
                    // though the list is still rewritten.
                    int pos = helper.getAdapterPosition() - adapter.getHeaderLayoutCount();
                    if (pos >= 0) {
                        adapter.remove(pos);
                    }
                    SpUtils.putString(getSearchSp(), "list", JsonUtils.mGson.toJson(adapter.getData()));
                });
            }
        };
        mSearchAdapter.bindToRecyclerView(mRvSearchHistory);
        // A chip tap fills the box and filters, but it neither sets mContent nor reorders the
        // history.
        mSearchAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (position >= 0 && position < adapter.getData().size()) {
                String name = (String) adapter.getData().get(position);
                mEtSearch.setText(name);
                searchTaskByName(name);
            }
        });
        // Restores saved history; an empty string means nothing was stored. Unparsable JSON is
        // logged and overwritten with an empty string, so it is not parsed again on later loads.
        String json = SpUtils.getString(getSearchSp(), "list", "");
        if (!TextUtils.isEmpty(json)) {
            try {
                ArrayList<String> history = JsonUtils.mGson.fromJson(json, new TypeToken<ArrayList<String>>() {
                }.getType());
                mSearchAdapter.setNewData(history);
            } catch (JsonSyntaxException e) {
                LogUtils.e("搜索历史解析错误", e);
                SpUtils.putString(getSearchSp(), "list", "");
            }
        }
    }

    public void showCheckBox(boolean show) {
        // A full rebind is needed because convert reads the flag for every row.
        mIsShowCheckBox = show;
        mInsAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initData() {
        // Nothing is loaded while the fragment has no context.
        if (getContext() == null) {
            return;
        }
        // Without a scanned code the error state is shown and no query runs.
        if (TextUtils.isEmpty(mCode)) {
            mLoadService.showCallback(ErrorCallback.class);
            return;
        }

        // Login values are read here on the main thread and captured for the database query that
        // later runs on the io thread.
        String customerId = LoginStoreUtil.getCustomerId(getContext());
        String userId = LoginStoreUtil.getUserName(getContext());
        String projectId = LoginStoreUtil.getProjectId(getContext());

        BarcodeUtil barcodeUtil = new BarcodeUtil();
        // subscribeOn(mainThread) makes doOnSubscribe run on the main thread so showLoading can
        // touch views; the observeOn(io) that follows moves all the map steps off it.
        Observable.just(mCode).compose(RxUtils.bindUntilDestroy(this)).doOnSubscribe(disposable -> {
            showLoading();
        })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                // 获取包含该点码的设备
                .map(content -> {
                    TodayEquipmentEntity maintenanceListEntity = new TodayEquipmentEntity();
                    maintenanceListEntity.maintenanceEquipmentEntities = barcodeUtil.getTodayMaintenanceEquipmentListEntity(getActivity(), content);
                    return maintenanceListEntity;
                })
                // 没有找到对应的设备，再按点码获取一次
                .map(equipments -> {
                    // The fallback runs only when the first lookup found nothing. The single
                    // entity it returns is added only if it is non-null and has a non-empty
                    // equIdAddPlanDate.
                    if (equipments.maintenanceEquipmentEntities.size() == 0) {
                        FragmentActivity activity = MainGroupFragment.this.getActivity();
                        MaintenanceEquipmentListEntity.MaintenanceEquipmentEntity equipmentEntity =
                                barcodeUtil.getTodayMaintenanceEquipmentEntity(activity, mCode);
                        if (equipmentEntity != null && !TextUtils.isEmpty(equipmentEntity.equIdAddPlanDate)) {
                            equipments.maintenanceEquipmentEntities.add(equipmentEntity);
                        }
                    }
                    return equipments;
                })
                // 获取数据库中设备的待保养项目
                .map(new Function<TodayEquipmentEntity, TodayEquipmentEntity>() {
                    @Override
                    public TodayEquipmentEntity apply(TodayEquipmentEntity maintenanceListEntity) throws Exception {
                        ArrayList<MaintenanceEquipmentListEntity.MaintenanceEquipmentEntity> entities
                                = maintenanceListEntity.maintenanceEquipmentEntities;
                        ArrayList<MaintenanceProjectEntity> tasks = new ArrayList<>();
                        for (MaintenanceEquipmentListEntity.MaintenanceEquipmentEntity entity : entities) {
                            // A new DAO is created per equipment; the query is scoped by customer,
                            // user, project and delay date, under which the download stores the items.
                            MaintenanceProjectDao dao = new MaintenanceProjectDao();
                            ArrayList<MaintenanceProjectEntity> all = dao.findAll(entity.equId, customerId, userId,
                                    projectId, entity.planDelayDate);
                            if (ListUtils.isEmpty(all)) {
                                continue;
                            }
                            // 获取当前时间
                            Date currentDate = new Date();
                            Iterator<MaintenanceProjectEntity> iterator1 = all.iterator();
                            while (iterator1.hasNext()) {
                                MaintenanceProjectEntity mainTask = iterator1.next();
                                Date submitDate =
                                        AssistUtil.toChangeStringToDate(mainTask.planDateTime, "yyyy-MM-dd HH:mm:ss");
                                // 按计划时间与当前时间的比较结果排除任务
                                if (AssistUtil.compareDate(submitDate, currentDate) == 1) {
                                    iterator1.remove();
                                } else {
                                    //排除已提交成功的
                                    if ("1".equals(mainTask.isSubmitSuc)) {
                                        iterator1.remove();
                                    }
                                }
                            }
                            // Each remaining item gets its equipment, which row binding, the
                            // detail intent and the search all read.
                            Iterator<MaintenanceProjectEntity> iterator = all.iterator();
                            while (iterator.hasNext()) {
                                MaintenanceProjectEntity next = iterator.next();
                                next.equipmentEnity = entity;
                            }
                            // Equipment whose items were all filtered out contributes nothing.
                            tasks.addAll(all);
                        }
                        maintenanceListEntity.mainTasks = tasks;
                        return maintenanceListEntity;
                    }
                })
                // 将任务展示给用户
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleObserver<TodayEquipmentEntity>() {
                    @Override
                    public void onNext(TodayEquipmentEntity data) {
                        // An empty result shows the empty state and leaves mMainTasks and the
                        // adapter as they were.
                        if (!ListUtils.isEmpty(data.mainTasks)) {
                            mLoadService.showSuccess();
                            mMainTasks = data.mainTasks;
                            mInsAdapter.setNewData(mMainTasks);
                        } else {
                            mLoadService.showCallback(EmptyCallback.class);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e("巡检数据加载异常");
                        mLoadService.showCallback(ErrorCallback.class);
                    }
                });
    }

    /**
     * 保存保养项目：保养正常
     */
    private void saveInsProject(String status) {
        // Works on the adapter's current data, so a filter limits which checked rows are saved. An
        // empty list shows a message and saves nothing, while no checked rows still reports
        // success.
        List<MaintenanceProjectEntity> mainTasks = mInsAdapter.getData();
        if (mainTasks.isEmpty()) {
            showMessage("没有任务!!");
            return;
        }

        for (MaintenanceProjectEntity entity : mainTasks) {
            if (!entity.isCheck) {
                continue;
            }
            // "5" gets the normal description and any other status the abnormal one; this class
            // only passes "5".
            if (status.equals("5")) {
                entity.description = getContext().getString(R.string.maintence_description_normal_hint);
            } else {
                entity.description = getContext().getString(R.string.maintence_description_abnormal_hint);
            }
            entity.status = status;
            // setDefParams runs after the status is set and forces isMai to "0", so these rows
            // later show the normal badge.
            setDefParams(entity);
            // Each checked row is converted to a submit entity and upserted, with a new DAO per
            // row.
            MaintenanceProjectSubmitDao dao = new MaintenanceProjectSubmitDao();
            dao.insertOrUpdate(dao.toSubmitEntity(entity));
        }
        showMessage(R.string.db_save_success_hint);
    }

    /**
     * Quick-save defaults: zero hours and material cost, not abnormal, empty fault type, class and
     * type "0", perform date set to now, and the scan image from the arguments.
     */
    private void setDefParams(MaintenanceProjectEntity mainTask) {
        mainTask.manHaur = "0"; // 保养工时默认0
        mainTask.money = "0"; // 材料费用默认0
        mainTask.isMai = "0"; // 是否异常默认否
        mainTask.equipHitchTypeID = ""; // 故障类别id
        mainTask.equipHitchTypeName = ""; // 故障类别name
        // 做一些初始化
        mainTask.maiClass = "0";
        mainTask.maiType = "0";
        mainTask.performDate = CalendarTools.getCurrentHmsDate();
        mainTask.scanSucImgPath = mImgPath;
    }

    /**
     * The bar's visibility is the batch-mode state: a visible bar means batch mode is on, and
     * toggling flips both the bar and the checkbox column.
     */
    @Override
    public void switchBatchStatus() {
        if (mLlBatchContainer.getVisibility() == View.VISIBLE) {
            mLlBatchContainer.setVisibility(View.GONE);
            showCheckBox(false);
        } else {
            showCheckBox(true);
            mLlBatchContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 保存搜索历史
     */
    private void saveSearchHistory() {
        // Moves the query to the front without duplicates, keeps at most ten entries and persists
        // them. Example: history [a, b] and query b gives [b, a]. With ten entries and a new query
        // the list reaches eleven, and index 10 is removed. The adapter's live list is edited
        // directly, hence the full notify afterwards.
        if (mSearchAdapter != null) {
            List<String> data = mSearchAdapter.getData();
            if (data.contains(mContent)) {
                data.remove(mContent);
            }
            mSearchAdapter.addData(0, mContent);
            if (data.size() > 10) {
                for (int i = 0; i < data.size(); i++) {
                    if (i > 9) {
                        data.remove(i);
                    }
                }
            }
            mSearchAdapter.notifyDataSetChanged();
            SpUtils.putString(getSearchSp(), "list", JsonUtils.mGson.toJson(data));
        }
    }

    /**
     * Builds a new list from mMainTasks, applying the cycle first unless none or ALL is chosen. A
     * null query keeps everything; otherwise a task matches on its equipment name, its install
     * address, or either one's pinyin, with the query upper-cased for the pinyin check. Example:
     * cycle filter set and query null lists all tasks of that cycle. With no loaded tasks the
     * adapter is left unchanged.
     */
    private void searchTaskByName(String search) {
        if (!ListUtils.isEmpty(mMainTasks)) {
            ArrayList<MaintenanceProjectEntity> searchTasks = new ArrayList<>();
            for (MaintenanceProjectEntity projectEntity : mMainTasks) {
                // 先做cycle过滤
                if (mMainCycle != null && mMainCycle != MaintenanceCycle.ALL) {
                    if (!mMainCycle.mCycle.equals(projectEntity.cycle)) {
                        continue;
                    }
                }
                if (search == null) {
                    searchTasks.add(projectEntity);
                    continue;
                }
                if (projectEntity.equipmentEnity.equName.contains(search)
                        || containsLocation(projectEntity.equipmentEnity, search)
                        || PinyinUtils.getPinYin(projectEntity.equipmentEnity.equName).contains(search.toUpperCase())) {
                    searchTasks.add(projectEntity);
                }
            }
            mInsAdapter.setNewData(searchTasks);
        }
    }

    /**
     * A null or empty install address never matches.
     */
    private boolean containsLocation(MaintenanceEquipmentListEntity.MaintenanceEquipmentEntity equ, String search) {
        return !TextUtils.isEmpty(equ.installAddress)
                && (equ.installAddress.contains(search)
                || PinyinUtils.getPinYin(equ.installAddress).contains(search.toUpperCase()));
    }

    /**
     * The chosen cycle is stored and applied together with the last submitted query.
     */
    @OnClick(R.id.tv_period)
    public void onViewClicked() {
        if (mMainCyclePopup == null) {
            mMainCyclePopup = new MainCyclePopup(getContext());
            mMainCyclePopup.setOnCycleSelectedListener(mainCycle -> {
                mMainCycle = mainCycle;
                mTvPeriod.setText(mainCycle.mName);
                searchTaskByName(mContent);
            });
        }
        mMainCyclePopup.showPopupWindow(mTvPeriod);
    }

    /**
     * History is kept in a private preferences file of the host activity, so the fragment must be
     * attached when this is called.
     */
    final SharedPreferences getSearchSp() {
        return getActivity().getSharedPreferences("main_group_search_history",
                Context.MODE_PRIVATE);
    }
}
