/*
 * Shows a list of inspection projects on one of two pages, in progress or completed, under a
 * header with today's date. On the completed page it also shows normal and abnormal filter
 * checkboxes with their counts. setData stores the full list, recounts statuses on the completed
 * page, then calls refreshData to push the whole list and counts to the adapter and labels.
 * Becoming visible shows or hides the filter controls and repaints through refreshData. The
 * checkbox listeners and search hand the adapter a filtered subset of mData without changing
 * mData, and resetData puts the full list back.
 */
package com.dornemex.re.housekeeper.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.dornemex.lib.gui.BaseFragment;
import com.dornemex.lib.vp.IPresenter;
import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.improve.common.bean.InspectionCycle;
import com.dornemex.re.housekeeper.improve.utils.ListUtils;
import com.dornemex.re.housekeeper.model.InspectionProjectEntity;
import com.dornemex.re.housekeeper.ui.InspectionDetailActivity;
import com.dornemex.re.housekeeper.ui.adapter.InspectionAdapter;
import com.dornemex.re.housekeeper.utils.CalendarTools;
import com.dornemex.re.housekeeper.widget.quickactionbar.utils.PinyinUtils;

import java.util.ArrayList;

public class InspectionFragment extends BaseFragment {
    /**
     * Page type values passed to newInstance and kept in mPageType; only PAGE_INSPECTED shows the
     * status filters and counts and makes list items clickable.
     */
    public static final int PAGE_INSPECTING = 1001;
    public static final int PAGE_INSPECTED = 1002;
    public static final String TAG_INSPECTING = "inspecting";
    public static final String TAG_INSPTECTED = "inspected";

    @BindView(R.id.tv_current_time)
    TextView mTvCurrentTime;
    @BindView(R.id.cb_normal)
    CheckBox mCbNormal;
    @BindView(R.id.tv_normal_count)
    TextView mTvNormalCount;
    @BindView(R.id.cb_abnormal)
    CheckBox mCbAbnormal;
    @BindView(R.id.tv_abnormal_count)
    TextView mTvAbnormalCount;
    @BindView(R.id.lv_inspection)
    ListView mLvInspection;

    /**
     * Full list from setData; filters and search never change it, they only give the adapter
     * subsets, so it stays available for restoring.
     */
    private ArrayList<InspectionProjectEntity> mData;
    private InspectionAdapter mInspectionAdapter;
    /**
     * Created on the first search and cleared on each later one, so the adapter gets the same list
     * instance each time.
     */
    private ArrayList<InspectionProjectEntity> mResult;
    private ArrayList<String> mCycle;
    /**
     * Both checkbox states, copied in each listener just before handleCheckItem runs.
     */
    private boolean mNormalCheck;
    private boolean mAbNormalCheck;
    /**
     * Recomputed only in setData on the completed page; a status other than "0" or "1" adds to
     * neither count.
     */
    private int mNormalCount;
    private int mAbnormalCount;
    private int mPageType = PAGE_INSPECTING;

    /**
     * A null data list just leaves the "data" key out of the arguments; the page type is always
     * stored.
     */
    public static InspectionFragment newInstance(int pageType, ArrayList<InspectionProjectEntity> data) {
        Bundle bundle = new Bundle();
        if (data != null) {
            bundle.putSerializable("data", data);
        }
        bundle.putInt("PAGE_TYPE", pageType);
        InspectionFragment fragment = new InspectionFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initBundleData() {
        Bundle arguments = getArguments();
        if (null != arguments) {
            // -1 means the key is missing, in which case mPageType keeps its default
            // PAGE_INSPECTING.
            int pageType = arguments.getInt("PAGE_TYPE", -1);
            if (pageType != -1) {
                mPageType = pageType;
            }
        }
    }

    @Override
    protected IPresenter getPresenter() {
        return null;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_inspection, container, false);
    }

    @Override
    protected void initView() {
        mTvCurrentTime.setText(getString(R.string.devices_today, CalendarTools.getCurrentDate()));
        if (getContext() != null) {
            mLvInspection.setDivider(getContext().getResources().getDrawable(R.drawable.ic_driver));
        }
        // Without arguments no adapter is created, and refreshData and resetData check for that
        // null adapter.
        if (getArguments() != null) {
            mInspectionAdapter = new InspectionAdapter();
            mLvInspection.setOnItemClickListener((parent, view, position, id) -> {
                // position indexes the adapter's current list, so after a filter or search the
                // item opened comes from that subset, not from mData.
                if (mPageType == PAGE_INSPECTED) {
                    ArrayList<InspectionProjectEntity> data = mInspectionAdapter.getData();
                    InspectionDetailActivity.show(getContext(), data.get(position));
                }
            });
            mLvInspection.setAdapter(mInspectionAdapter);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void userVisibleAction(boolean isVisibleToUser) {
        super.userVisibleAction(isVisibleToUser);
        if (mView != null && isVisibleToUser) {
            if (mPageType == InspectionFragment.PAGE_INSPECTING) {
                mCbNormal.setVisibility(View.GONE);
                mCbAbnormal.setVisibility(View.GONE);
                mTvNormalCount.setVisibility(View.GONE);
                mTvAbnormalCount.setVisibility(View.GONE);
            } else if (mPageType == InspectionFragment.PAGE_INSPECTED) {
                mCbNormal.setVisibility(View.VISIBLE);
                mCbAbnormal.setVisibility(View.VISIBLE);
                mTvNormalCount.setVisibility(View.VISIBLE);
                mTvAbnormalCount.setVisibility(View.VISIBLE);
            }
            refreshData();
        }
    }

    /**
     * Pushes the full mData, dropping any active filter or search result. The null checks cover
     * setData calls made before views and adapter exist.
     */
    private void refreshData() {
        if (mInspectionAdapter != null) {
            mInspectionAdapter.updateData(mData);
        }
        if (mTvNormalCount != null) {
            mTvNormalCount.setText(getString(R.string.common_semicolon_count, mNormalCount));
        }
        if (mTvAbnormalCount != null) {
            mTvAbnormalCount.setText(getString(R.string.common_semicolon_count, mAbnormalCount));
        }
    }

    @Override
    protected void initListener() {
        // Each listener reads the other box's current state so that handleCheckItem always sees
        // both choices together.
        mCbNormal.setOnCheckedChangeListener((buttonView, isChecked) -> {
            mNormalCheck = isChecked;
            mAbNormalCheck = mCbAbnormal.isChecked();
            handleCheckItem();
        });
        mCbAbnormal.setOnCheckedChangeListener((buttonView, isChecked) -> {
            mNormalCheck = mCbNormal.isChecked();
            mAbNormalCheck = isChecked;
            handleCheckItem();
        });
    }

    /**
     * Example with statuses 1, 1, 0, 0, 1: both boxes checked shows all 5, only normal shows 3,
     * only abnormal shows 2, neither shows an empty list. Items with any other status appear only
     * when both boxes are checked.
     */
    private void handleCheckItem() {
        if (mData == null) return;
        if (mNormalCheck && mAbNormalCheck) {
            mInspectionAdapter.updateData(mData);
        } else if (mNormalCheck) {
            // status "1" marks a normal result
            ArrayList<InspectionProjectEntity> result = new ArrayList<>();
            for (InspectionProjectEntity inspectionProjectEntity : mData) {
                // status must be non-null.
                if (inspectionProjectEntity.status.equals("1")) {
                    result.add(inspectionProjectEntity);
                }
            }
            mInspectionAdapter.updateData(result);
        } else if (mAbNormalCheck) {
            // status "0" marks an abnormal result
            ArrayList<InspectionProjectEntity> result = new ArrayList<>();
            for (InspectionProjectEntity inspectionProjectEntity : mData) {
                if (inspectionProjectEntity.status.equals("0")) {
                    result.add(inspectionProjectEntity);
                }
            }
            mInspectionAdapter.updateData(result);
        } else {
            mInspectionAdapter.updateData(new ArrayList<>());
        }
    }

    /**
     * On the completed page, statuses "0", "1", "1", "2" give mAbnormalCount 1 and mNormalCount 2.
     * On the in-progress page the counts keep their previous values, which start at 0.
     */
    public void setData(ArrayList<InspectionProjectEntity> data) {
        mData = data;
        if (mData != null && mPageType == InspectionFragment.PAGE_INSPECTED) {
            mNormalCount = 0;
            mAbnormalCount = 0;
            for (InspectionProjectEntity inspectionProjectEntity : mData) {
                if (inspectionProjectEntity.status.equals("0")) {
                    mAbnormalCount++;
                } else if (inspectionProjectEntity.status.equals("1")) {
                    mNormalCount++;
                }
            }
        }
        // Shows the whole new list regardless of the current checkbox states.
        refreshData();
    }

    /**
     * Restores the full list after a search without touching the counts or checkboxes.
     */
    public void resetData() {
        if (mInspectionAdapter != null) {
            mInspectionAdapter.updateData(mData);
        }
    }

    /**
     * Filters by device name, location, cycle name, or their pinyin.
     */
    public void search(String key) {
        // A null or empty mData returns early and leaves the adapter as it is.
        if (ListUtils.isEmpty(mData)) return;
        if (mResult == null) {
            mResult = new ArrayList<>();
            mCycle = new ArrayList<>();
        }
        mResult.clear();
        mCycle.clear();
        // Collects the cycle codes whose display name contains the key, or whose pinyin contains
        // the upper-cased key, so a key "abc" is compared as "ABC".
        for (InspectionCycle inspectionCycle : InspectionCycle.values()) {
            if (inspectionCycle.mName.contains(key) || PinyinUtils.getPinYin(inspectionCycle.mName).contains(key.toUpperCase())) {
                mCycle.add(inspectionCycle.mCycle);
            }
        }
        // An entity is kept if its name contains the key, its location matches, its cycle code is
        // among those just collected, or its name's pinyin contains the upper-cased key. The plain
        // name check is case-sensitive.
        for (InspectionProjectEntity entity : mData) {
            if (entity.equName.contains(key) || containsLocation(entity, key) || mCycle.contains(entity.cycle) || PinyinUtils.getPinYin(entity.equName).contains(key.toUpperCase())) {
                mResult.add(entity);
            }
        }
        mInspectionAdapter.updateData(mResult);
    }

    private boolean containsLocation(InspectionProjectEntity entity, String key) {
        // An empty or null address never matches, so getPinYin is not called on it.
        if (TextUtils.isEmpty(entity.installAddress)) return false;
        return entity.installAddress.contains(key) || PinyinUtils.getPinYin(entity.installAddress).contains(key.toUpperCase());
    }
}
