/*
 * Shows one tab per unit of a building, and each tab is a MeterListFragment of room meters for
 * that unit. initListener binds a pager adapter that reads mFragments for pages and mUnitData for
 * titles. initData asks the presenter for the unit list and cost status, and setUnitData rebuilds
 * mFragments from the reply. A Back press goes first to the fragment on the current tab.
 */
package com.dornemex.re.housekeeper.improve.meter.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.jaeger.library.StatusBarUtil;
import com.dornemex.lib.gui.BaseActivity;
import com.dornemex.lib.listener.EmptyCallback;
import com.dornemex.lib.listener.ErrorCallback;
import com.dornemex.lib.view.tablayout.SlidingTabLayout;
import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.R2;
import com.dornemex.re.housekeeper.improve.constants.Constants;
import com.dornemex.re.housekeeper.improve.meter.contract.RoomMeterContract;
import com.dornemex.re.housekeeper.improve.meter.presenter.RoomMeterPresenter;
import com.dornemex.re.housekeeper.improve.meter.view.fragment.MeterListFragment;
import com.dornemex.re.housekeeper.improve.utils.ListUtils;
import com.dornemex.re.housekeeper.model.BuildingEntity;
import com.dornemex.re.housekeeper.model.UnitEntity;

import java.util.ArrayList;
import java.util.List;

public class RoomMeterActivity extends BaseActivity<RoomMeterPresenter> implements RoomMeterContract.View {

    @BindView(R2.id.container)
    View mContainer;
    @BindView(R2.id.tl_unit)
    SlidingTabLayout mTlUnit;
    @BindView(R2.id.vp_unit)
    ViewPager mVpUnit;

    /**
     * Kept index-aligned with mUnitData: page i shows mFragments element i under the unitName of
     * mUnitData element i.
     */
    ArrayList<MeterListFragment> mFragments = new ArrayList<>();
    private BuildingEntity mEntity;
    private String mMeterType;
    private List<UnitEntity> mUnitData;
    private FragmentPagerAdapter mUnitPagerAdapter;

    @Override
    protected RoomMeterPresenter getPresenter() {
        return new RoomMeterPresenter(this);
    }

    @Override
    public View getContainerView() {
        return mContainer;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.k_activity_room_meter;
    }

    @Override
    protected void initBundleData() {
        Intent intent = getIntent();
        if (intent != null) {
            mMeterType = getIntent().getStringExtra("meterType");
            mEntity = (BuildingEntity) intent.getSerializableExtra("BuildingEntity");
        }
    }

    @Override
    protected void initView() {
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setColorNoTranslucent(this, Color.WHITE);
        if (mEntity != null) {
            mTitleTv.setMaxLines(3);
            setTitle(mEntity.buildingName);
        }
    }

    @Override
    protected void initListener() {
        // Pages come straight from mFragments, so the pager has no pages until setUnitData fills
        // that list.
        mUnitPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                // A title requested before mUnitData is set, or past its end, comes back empty.
                if (mUnitData != null && mUnitData.size() > position) {
                    return mUnitData.get(position).unitName;
                }
                return "";
            }
        };
        mVpUnit.setAdapter(mUnitPagerAdapter);
        mTlUnit.setViewPager(mVpUnit);
    }

    @Override
    protected void initData() {
        // Without a building entity there is nothing to query, so the error screen is shown.
        if (mEntity != null) {
            mPresenter.fetchUnitList(mMeterType, mEntity.buildingId);
            mPresenter.fetchCostStatus();
        } else {
            mLoadService.showCallback(ErrorCallback.class);
        }
    }

    /**
     * A null or empty unit list shows the empty screen and leaves mFragments as it was. Otherwise
     * the fragments are rebuilt in the order the units arrive.
     */
    @Override
    public void setUnitData(List<UnitEntity> data) {
        mUnitData = data;
        if (!ListUtils.isEmpty(data)) {
            mLoadService.showSuccess();
            mFragments.clear();
            for (UnitEntity entity : data) {
                // Unit tabs use the room meter type and carry the building, unit id and unit name.
                mFragments.add(MeterListFragment.newInstance(mMeterType, Constants.VALUE_ROOM_METER_TYPE, entity.buildingId, entity.unitId, entity.unitName));
            }
            // Once the page set changes, the adapter is notified and the tab strip is bound to the
            // pager again so it shows the new units.
            mUnitPagerAdapter.notifyDataSetChanged();
            mTlUnit.setViewPager(mVpUnit);
        } else {
            mLoadService.showCallback(EmptyCallback.class);
        }
    }

    /**
     * Returns true when the current tab's fragment or the base class handles Back. Any exception
     * while looking up the tab falls back to the base handling.
     */
    @Override
    protected boolean handleBackEvent() {
        try {
            MeterListFragment fragment = mFragments.get(mVpUnit.getCurrentItem());
            if (mFragments.size() > 0 && fragment != null) {
                return fragment.onBackPressed() || super.handleBackEvent();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return super.handleBackEvent();
        }
        return false;
    }

}
