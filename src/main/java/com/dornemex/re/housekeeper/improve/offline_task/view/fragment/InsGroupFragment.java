/*
 * Loads today's due, unsubmitted inspection tasks for the equipment behind a scanned code and
 * lists them. It also lets the user filter the list or mark several tasks normal or abnormal at
 * once. initData builds the list off the main thread: it resolves equipment for mCode, reads each
 * item's projects from InspectionProjectDao, drops projects planned later than now or already
 * submitted, and copies equipment details onto each task. The full result stays in
 * mInspectionTasks, and searchTaskByName derives the shown list from it by combining the chosen
 * cycle with the search text. In batch mode, toggled through switchBatchStatus, rows get check
 * boxes, and saveInsProject writes the checked rows to InspectionProjectSubmitDao.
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
import android.widget.TextView;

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
import com.dornemex.re.housekeeper.db.InspectionProjectDao;
import com.dornemex.re.housekeeper.db.InspectionProjectSubmitDao;
import com.dornemex.re.housekeeper.improve.common.bean.InspectionCycle;
import com.dornemex.re.housekeeper.improve.common.retrofit.JsonUtils;
import com.dornemex.re.housekeeper.improve.common.retrofit.SimpleObserver;
import com.dornemex.re.housekeeper.improve.offline_task.listener.BatchListener;
import com.dornemex.re.housekeeper.improve.utils.ListUtils;
import com.dornemex.re.housekeeper.improve.utils.RxUtils;
import com.dornemex.re.housekeeper.improve.utils.SpUtils;
import com.dornemex.re.housekeeper.model.InspectionEquipmentListEntity.InspectionEquipmentEntity;
import com.dornemex.re.housekeeper.model.InspectionProjectEntity;
import com.dornemex.re.housekeeper.model.TodayEquipmentEntity;
import com.dornemex.re.housekeeper.ui.InspectionProjectTabActivity;
import com.dornemex.re.housekeeper.utils.AssistUtil;
import com.dornemex.re.housekeeper.utils.BarcodeUtil;
import com.dornemex.re.housekeeper.utils.CalendarTools;
import com.dornemex.re.housekeeper.utils.LogUtils;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.dornemex.re.housekeeper.utils.TextUtil;
import com.dornemex.re.housekeeper.widget.dialog.InsCyclePopup;
import com.dornemex.re.housekeeper.widget.quickactionbar.utils.PinyinUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class InsGroupFragment extends BaseFragment implements BatchListener {

    @BindView(R.id.rv_ins_group)
    RecyclerView mRvInsGroup;
    @BindView(R.id.et_search)
    TextView mEtSearch;
    @BindView(R.id.tv_ins_abnormal)
    TextView mTvInsAbnormal;
    @BindView(R.id.tv_ins_normal)
    TextView mTvInsNormal;
    @BindView(R.id.ll_batch_container)
    View mLLBatchContainer;
    @BindView(R.id.cb_ins_all)
    CheckBox mCbInsAll;
    @BindView(R.id.rv_search_history)
    RecyclerView mRvSearchHistory;
    @BindView(R.id.iv_search_delete)
    ImageView mIvSearchDelete;
    @BindView(R.id.tv_search)
    TextView mTvSearch;
    @BindView(R.id.tv_period)
    TextView mTvPeriod;
    @BindView(R.id.ll_content)
    View mContainer;
    /**
     * Its data is what the screen shows and what select-all and batch saving act on; after a
     * search or cycle choice it is a filtered copy, not mInspectionTasks itself.
     */
    private BaseQuickAdapter<InspectionProjectEntity, BaseViewHolder> mInsAdapter;
    private BaseQuickAdapter<String, BaseViewHolder> mSearchAdapter;
    /**
     * Scanned code from the arguments; when empty, initData shows the error state and queries
     * nothing.
     */
    private String mCode;
    private String mImgPath;
    /**
     * Stays null until a cycle is picked in the popup; null or ALL means tasks are not filtered by
     * cycle.
     */
    private InspectionCycle mInspectionCycle;
    private String mAddress;
    /**
     * Unfiltered tasks from the last load that found any; stays null when nothing loaded, and
     * searchTaskByName then leaves the shown list alone.
     */
    private ArrayList<InspectionProjectEntity> mInspectionTasks;
    /**
     * Read by every row bind, so a change only shows after a full notify, which showCheckBox does.
     */
    private boolean mIsShowCheckBox;
    private InsCyclePopup mInsCyclePopup;
    /**
     * Last text committed with the search button, reapplied when the cycle changes; null means no
     * text filter.
     */
    private String mContent;

    public InsGroupFragment() {
    }

    /**
     * Values travel in the Bundle so they survive fragment recreation; the keys must match those
     * read in initBundleData.
     */
    public static InsGroupFragment newInstance(String code, String path, String address) {
        Bundle bundle = new Bundle();
        bundle.putString("code", code);
        bundle.putString("imgPath", path);
        bundle.putString("address", address);

        InsGroupFragment fragment = new InsGroupFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View getContainerView() {
        return mRvInsGroup;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_ins_group, container, false);
    }

    @Override
    protected IPresenter getPresenter() {
        return null;
    }

    @Override
    protected void initBundleData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            mCode = arguments.getString("code");
            mImgPath = arguments.getString("imgPath");
            mAddress = arguments.getString("address");
        }
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initListener() {
        // Swaps the generic empty text for the inspection-specific message when the empty state is
        // shown.
        mLoadService.setCallBack(EmptyCallback.class, (context, view) -> {
            TextView tvEmpty = view.findViewById(R.id.tv_empty);
            if (tvEmpty != null) {
                tvEmpty.setText(R.string.devices_no_data_ins);
            }
        });

        mRvInsGroup.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvInsGroup.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));


        mInsAdapter = new BaseQuickAdapter<InspectionProjectEntity, BaseViewHolder>(R.layout.item_devices_group_inspection) {
            @Override
            protected void convert(BaseViewHolder helper, InspectionProjectEntity item) {
                TextView tvLevel = helper.getView(R.id.tv_level);
                // Status "0" gets a red abnormal badge and "1" a green normal badge; any other
                // value, such as null for an unchecked task, hides the badge.
                if ("0".equals(item.status)) {
                    tvLevel.setText(getContext().getString(R.string.devices_ins_abnormal));
                    tvLevel.setBackgroundResource(R.drawable.rect_red_bg);
                    tvLevel.setVisibility(View.VISIBLE);
                } else if ("1".equals(item.status)) {
                    tvLevel.setText(getContext().getString(R.string.devices_ins_normal));
                    tvLevel.setBackgroundResource(R.drawable.rect_green_bg);
                    tvLevel.setVisibility(View.VISIBLE);
                } else {
                    tvLevel.setVisibility(View.GONE);
                }
                helper.setText(R.id.tv_machine_name, item.equName);
                helper.setText(R.id.tv_machine_address, item.installAddress);
                helper.setText(R.id.tv_machine_code, item.devicesCode);
                CheckBox checkBox = helper.getView(R.id.cb_inspection_status);
                LogUtils.d(item.isCheck);
                // A recycled view still carries the previous item's listener, so it is removed
                // before the check state is set; otherwise this item's state would be written onto
                // that earlier item. The new listener is attached further down.
                checkBox.setOnCheckedChangeListener(null);
                checkBox.setChecked(item.isCheck);
                if (mIsShowCheckBox) {
                    checkBox.setVisibility(View.VISIBLE);
                } else {
                    checkBox.setVisibility(View.GONE);
                }
                // Writes straight into the entity, so the tick survives scrolling and is what
                // saveInsProject and select-all read.
                checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> item.isCheck = isChecked);
                helper.<TextView>getView(R.id.tv_plan_ins_time).setText(item.planDateTime);

                // The delay badge shows only for a real delay; for example delayDate "3" is
                // formatted into the hint, while empty or "0" hides it.
                if (TextUtil.isNull(item.delayDate) || item.delayDate.equals("0"))
                    helper.setVisible(R.id.tv_delay_date, false);
                else {
                    helper.setVisible(R.id.tv_delay_date, true);
                    helper.setText(R.id.tv_delay_date, String.format(getContext().getString(R.string.delay_date_hint), item.delayDate));
                }

                helper.setVisible(R.id.iv_arrow, false);
            }
        };

        // The position indexes the adapter's possibly filtered data, so the task is taken from
        // there rather than from mInspectionTasks.
        mInsAdapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent(getContext(), InspectionProjectTabActivity.class);
            InspectionProjectEntity item = mInsAdapter.getData().get(position);
            intent.putExtra("InspectionEquipmentEntity", item.equipmentEnity);
            intent.putExtra("imgPath", mImgPath);
            intent.putExtra("address", mAddress);
            intent.putExtra("currentID", item.id);
            startActivityForResult(intent, 24);
        });
        mInsAdapter.bindToRecyclerView(mRvInsGroup);


        /*全选事件*/
        mCbInsAll.setOnCheckedChangeListener((buttonView, isChecked) -> {
            List<InspectionProjectEntity> data = mInsAdapter.getData();
            if (!ListUtils.isEmpty(data)) {
                for (InspectionProjectEntity item : data) {
                    item.isCheck = isChecked;
                }
            }
            mInsAdapter.notifyDataSetChanged();
        });

        /*正常点击*/
        mTvInsNormal.setOnClickListener(v -> {
            // The batch is saved before check boxes and the batch bar are hidden, so the ticks are
            // still on the entities when read.
            saveInsProject("1");
            showCheckBox(false);
            mLLBatchContainer.setVisibility(View.GONE);
        });

        /*异常点击*/
        mTvInsAbnormal.setOnClickListener(v -> {
            saveInsProject("0");
            showCheckBox(false);
            mLLBatchContainer.setVisibility(View.GONE);
        });

        /*删除*/
        mIvSearchDelete.setOnClickListener(v -> {
            // Clearing the box reapplies only the cycle filter over the full task list.
            mEtSearch.setText("");
            searchTaskByName(null);
        });

        /*搜索*/
        mTvSearch.setOnClickListener(v -> {
            String content = mEtSearch.getText().toString().trim();
            // With a cycle chosen, the cycle-only list is rebuilt; without one, the full list is
            // restored directly. mContent is cleared so later cycle changes stop filtering by the
            // old text.
            if (TextUtils.isEmpty(content)) {
                if (mInspectionCycle != null)
                    searchTaskByName(null);
                else if (mInspectionTasks != null)
                    mInsAdapter.setNewData(mInspectionTasks);
                mContent = null;
            } else {
                mContent = content;
                searchTaskByName(content);
                saveSearchHistory();
            }
        });

        // History terms are laid out three to a row.
        mRvSearchHistory.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        mSearchAdapter = new SearchHistoryAdapter(this, R.layout.k_item_search_history);
        mSearchAdapter.bindToRecyclerView(mRvSearchHistory);
        mSearchAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Guards against a position that no longer matches the data, for example after a term
            // was just deleted.
            if (position >= 0 && position < adapter.getData().size()) {
                String name = (String) adapter.getData().get(position);
                mEtSearch.setText(name);
                searchTaskByName(name);
            }
        });

        // Restores saved terms; on a parse error the stored value is reset to "" so the next start
        // does not fail the same way.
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

    /**
     * Moves mContent to the front of the history so a repeated term appears once, then persists
     * the adapter's own list as JSON under "list". Called only from the search button with
     * non-empty text.
     */
    private void saveSearchHistory() {
        if (mSearchAdapter != null) {
            List<String> data = mSearchAdapter.getData();
            if (data.contains(mContent)) {
                data.remove(mContent);
            }
            mSearchAdapter.addData(0, mContent);
            if (data.size() > 10) {
                for (int i = 0; i < data.size(); i++) {
                    if (i > 9) data.remove(i);
                }
            }
            mSearchAdapter.notifyDataSetChanged();
            SpUtils.putString(getSearchSp(), "list", JsonUtils.mGson.toJson(data));
        }
    }

    /**
     * Rebuilds the shown list from mInspectionTasks. A null name applies only the cycle filter.
     * Otherwise a task matches on its name, its address, or the pinyin of its name checked against
     * the upper-cased query. For example "ab" is checked as "AB" against PinyinUtils.getPinYin of
     * the name.
     */
    private void searchTaskByName(String name) {
        if (!ListUtils.isEmpty(mInspectionTasks)) {
            ArrayList<InspectionProjectEntity> temp = new ArrayList<>();
            for (InspectionProjectEntity item : mInspectionTasks) {
                // Cycle match compares the chosen cycle's mCycle code with the task's own cycle
                // value.
                if (mInspectionCycle == null || mInspectionCycle == InspectionCycle.ALL || mInspectionCycle.mCycle.equals(item.cycle)) {
                    if (name == null) {
                        temp.add(item);
                    } else if (item.equName.contains(name)
                            || containsLocation(item, name)
                            || PinyinUtils.getPinYin(item.equName).contains(name.toUpperCase())) {
                        temp.add(item);
                    }
                }
            }
            mInsAdapter.setNewData(temp);
        }
    }

    /**
     * A task with no install address never matches by location.
     */
    private boolean containsLocation(InspectionProjectEntity item, String name) {
        return !TextUtils.isEmpty(item.installAddress)
                && (item.installAddress.contains(name)
                || PinyinUtils.getPinYin(item.installAddress).contains(name.toUpperCase()));
    }

    @Override
    protected void initData() {
        // A null context means the fragment is not attached, so nothing is loaded.
        if (getContext() == null) {
            return;
        }
        if (TextUtils.isEmpty(mCode)) {
            mLoadService.showCallback(ErrorCallback.class);
            return;
        }
        // Login ids and today's date are read once on the main thread and captured for the
        // background steps.
        String customerId = LoginStoreUtil.getCustomerId(getContext());
        String projectId = LoginStoreUtil.getProjectId(getContext());
        String date = CalendarTools.getCurrentDate();
        BarcodeUtil barcodeUtil = new BarcodeUtil();
        // Bound to the fragment's destroy so no result arrives after it is gone; loading shows on
        // subscribe, the three maps run on the io scheduler, and the result returns on the main
        // thread.
        Observable
                .just(mCode)
                .compose(RxUtils.bindUntilDestroy(this))
                .doOnSubscribe(disposable -> showLoading())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(code -> {
                    TodayEquipmentEntity entity = new TodayEquipmentEntity();
                    ArrayList<InspectionEquipmentEntity> inspectionEquipmentEntities = barcodeUtil
                            .getTodayInspectionEquipmentListEntity(getActivity(), code);
                    entity.inspectionEquipmentEntities = inspectionEquipmentEntities;
                    return entity;
                })
                .map(entity -> {
                    // When the list lookup finds no equipment, a single-equipment lookup by the
                    // same code is tried, and its result is kept only if it has a non-empty id.
                    if (entity.inspectionEquipmentEntities.size() == 0) {
                        InspectionEquipmentEntity inspectionEquipmentEntity = barcodeUtil
                                .getTodayInspectionEquipmentEntity(getActivity(), mCode);
                        if (inspectionEquipmentEntity != null) {
                            if (!TextUtils.isEmpty(inspectionEquipmentEntity.id)) {
                                entity.inspectionEquipmentEntities.add(inspectionEquipmentEntity);
                            }
                        }
                    }
                    return entity;
                })
                .map(entity -> {
                    ArrayList<InspectionEquipmentEntity> inspectionEquipmentEntities = entity.inspectionEquipmentEntities;
                    ArrayList<InspectionProjectEntity> inspectionTasks = new ArrayList<>();
                    for (InspectionEquipmentEntity inspectionEquipmentEntity : inspectionEquipmentEntities) {
                        ArrayList<InspectionProjectEntity> inspectionProjectEntities = new InspectionProjectDao()
                                .findAll(inspectionEquipmentEntity.id, customerId, projectId, date, false);
                        if (!ListUtils.isEmpty(inspectionProjectEntities)) {
                            Date currentData = new Date();
                            // An explicit iterator allows removal while traversing. compareDate
                            // returns 1 when the plan time is later than now, so a task planned
                            // for tomorrow is dropped, as is one whose isSubmitSuc is "1".
                            for (Iterator<InspectionProjectEntity> iterator = inspectionProjectEntities.iterator(); iterator.hasNext(); ) {
                                InspectionProjectEntity item = iterator.next();
                                Date planData = AssistUtil.toChangeStringToDate(item.planDateTime, "yyyy-MM-dd HH:mm:ss");
                                if (AssistUtil.compareDate(planData, currentData) == 1) {
                                    iterator.remove();
                                } else if ("1".equals(item.isSubmitSuc)) {
                                    iterator.remove();
                                }
                            }
                            // Equipment details are copied onto each task so rows and search can
                            // read them directly; equipmentEnity is what the item click passes to
                            // the detail screen.
                            for (InspectionProjectEntity item : inspectionProjectEntities) {
                                item.equName = inspectionEquipmentEntity.name;
                                item.installAddress = inspectionEquipmentEntity.installAddress;
                                item.devicesCode = inspectionEquipmentEntity.number;
                                item.equipmentEnity = inspectionEquipmentEntity;
                            }
                            inspectionTasks.addAll(inspectionProjectEntities);
                        }
                    }
                    entity.inspectionTasks = inspectionTasks;
                    return entity;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleObserver<TodayEquipmentEntity>() {
                    @Override
                    public void onNext(TodayEquipmentEntity data) {
                        // An empty result shows the empty state and leaves mInspectionTasks as it
                        // was.
                        if (!ListUtils.isEmpty(data.inspectionTasks)) {
                            mInspectionTasks = data.inspectionTasks;
                            mInsAdapter.setNewData(data.inspectionTasks);
                            mLoadService.showSuccess();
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
     * Saves only checked tasks in the shown list, so ticked tasks hidden by a filter are not
     * saved. Each expired task is skipped with its own message. The success message shows even if
     * every checked task was skipped or none was checked.
     */
    private void saveInsProject(String status) {
        List<InspectionProjectEntity> data = mInsAdapter.getData();
        if (data.isEmpty()) {
            showMessage("没有任务!!");
            return;
        }
        boolean expired;
        Date currentData = new Date();
        for (InspectionProjectEntity item : data) {
            if (item.isCheck) {
                expired = checkEndDateStatus(item, currentData);
                if (expired) continue;
                if (status.equals("0")) {/*处理异常巡检描述*/
                    item.description = getContext().getString(R.string.inspection_description_abnormal_hint);
                } else {
                    item.description = getContext().getString(R.string.inspection_description_normal_hint);
                }
                // Status, description and defaults are set on the entity before toSubmitEntity, so
                // the stored record carries them.
                item.status = status;
                setDefParams(item);
                InspectionProjectSubmitDao inspectionProjectSubmitDao = new InspectionProjectSubmitDao();
                inspectionProjectSubmitDao.insertOrUpdate(inspectionProjectSubmitDao.toSubmitEntity(item));
            }
        }
        showMessage(R.string.db_save_success_hint);
    }

    /**
     * 判断截止日期是否在当前日期之前
     */
    private boolean checkEndDateStatus(InspectionProjectEntity equipmentEntity, Date currentData) {
        if (!TextUtil.isNull(equipmentEntity.endDate)) {
            Date endDate = AssistUtil.toChangeStringToDate(equipmentEntity.endDate, "yyyy-MM-dd HH:mm:ss");
            int compareDate = AssistUtil.compareDate(endDate, currentData);
            if (compareDate == -1) {/*值为1前者大，值为-1后者大，值为0相等*/
                showMessage(R.string.end_time_1_hint);
                return true;
            }
        }
        return false;
    }

    /**
     * Fills the fields a manual inspection would set: isMai is "1", fault level and type are
     * cleared, the execution time is now, and the scanned image path is attached.
     */
    private void setDefParams(InspectionProjectEntity equipmentEntity) {
        equipmentEntity.isMai = "1";
        equipmentEntity.level = "";/*等级*/
        equipmentEntity.equipHitchTypeID = "";/*故障类型ID*/
        equipmentEntity.equipHitchTypeName = "";/*故障类型名称*/
        equipmentEntity.performDate = CalendarTools.getCurrentHmsDate();/*执行时间*/
        equipmentEntity.scanSucImgPath = mImgPath;/*图片路径*/
    }

    @Override
    public void switchBatchStatus() {
        if (mLLBatchContainer.getVisibility() == View.VISIBLE) {
            mLLBatchContainer.setVisibility(View.GONE);
            showCheckBox(false);
        } else {
            showCheckBox(true);
            mLLBatchContainer.setVisibility(View.VISIBLE);
        }
    }

    public void showCheckBox(boolean isShow) {
        mIsShowCheckBox = isShow;
        mInsAdapter.notifyDataSetChanged();
    }

    @OnClick(R.id.tv_period)
    public void onViewClicked() {
        if (mInsCyclePopup == null) {
            mInsCyclePopup = new InsCyclePopup(getContext());
            mInsCyclePopup.setOnFaultTypeSelectedListener(inspectionCycle -> {
                mInspectionCycle = inspectionCycle;
                mTvPeriod.setText(mInspectionCycle.mName);
                searchTaskByName(mContent);
            });
        }
        mInsCyclePopup.showPopupWindow(mTvPeriod);
    }

    /**
     * The same preferences file is written by SearchHistoryAdapter; calling this needs the
     * fragment to be attached to an activity.
     */
    final SharedPreferences getSearchSp() {
        return getActivity().getSharedPreferences("ins_group_search_history", Context.MODE_PRIVATE);
    }
}
