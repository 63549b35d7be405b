/*
 * Hosts a single MeterListFragment listing the public meters of the building passed in the
 * BuildingEntity extra, with the building name as a title of up to three lines. The activity has
 * no presenter, listeners or data loading of its own. The fragment does the listing, created with
 * the public meter type, the building id and an empty unit id and unit name.
 */
package com.dornemex.re.housekeeper.improve.meter.view.activity;

import android.content.Intent;
import android.graphics.Color;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.jaeger.library.StatusBarUtil;
import com.dornemex.lib.gui.BaseActivity;
import com.dornemex.lib.vp.IPresenter;
import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.improve.constants.Constants;
import com.dornemex.re.housekeeper.improve.meter.view.fragment.MeterListFragment;
import com.dornemex.re.housekeeper.model.BuildingEntity;

/**
 * 共有抄表列表
 */
public class PublicMeterActivity extends BaseActivity {

    /**
     * Both values come from the launching intent and are passed to the fragment in initView.
     */
    private String mMeterType;
    private BuildingEntity mEntity;

    @Override
    protected int getContentViewId() {
        return R.layout.k_activity_public_meter;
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
        if (mEntity != null) {
            mTitleTv.setMaxLines(3);
            setTitle(mEntity.buildingName);
        }

        /**
         * 状态栏透明和间距处理
         */
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setColorNoTranslucent(this, Color.WHITE);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction beginTransaction = supportFragmentManager.beginTransaction();

        // Reads mEntity.buildingId, so this screen requires the BuildingEntity extra; the tag lets
        // the fragment be looked up again by name.
        MeterListFragment unitFragment = MeterListFragment.newInstance(mMeterType, Constants.VALUE_PUBLIC_METER_TYPE, mEntity.buildingId, "", "");
        beginTransaction.add(R.id.container, unitFragment, "MeterListFragment_Public");
        beginTransaction.commit();
    }

    @Override
    protected IPresenter getPresenter() {
        // Returning null gives the base class no presenter for this screen.
        return null;
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }
}
