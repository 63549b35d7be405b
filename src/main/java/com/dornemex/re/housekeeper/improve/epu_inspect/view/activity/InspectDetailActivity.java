/*
 * Shows one piece of equipment passed in through the intent: its name, number and address in the
 * header, and a tab strip over two pages that are both built from its equID. show() packs the
 * entity under the "equipmentEntity" key, and initBundleData reads it back before initView and
 * initListener use it, so every later step relies on that extra being present. The check-in button
 * opens EquCheckInActivity for the same entity, and a successful result from it makes the first
 * page load its records again.
 */
package com.dornemex.re.housekeeper.improve.epu_inspect.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dornemex.lib.gui.BaseActivity;
import com.dornemex.lib.view.tablayout.SlidingTabLayout;
import com.dornemex.lib.vp.IPresenter;
import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.improve.epu_inspect.view.fragment.EquInspectFragment;
import com.dornemex.re.housekeeper.improve.epu_inspect.view.fragment.EquInspectionFragment;
import com.dornemex.re.housekeeper.model.InspectEquipmentEntity;
import com.jaeger.library.StatusBarUtil;

/**
 * 设备详情：设备信息，巡查记录和巡检记录两页，底部按钮新增巡查登记
 */
public class InspectDetailActivity extends BaseActivity {

    /**
     * Set in initBundleData; initView and initListener both dereference it, so it must be set
     * before either of them runs.
     */
    private InspectEquipmentEntity mEquipmentEntity;
    /**
     * Kept apart from the fragments array so onActivityResult can still reach the first page after
     * a check-in.
     */
    private EquInspectFragment mInspectFragment;

    /**
     * The key must match the one initBundleData reads with getSerializableExtra.
     */
    public static void show(Context context, InspectEquipmentEntity entity) {
        Intent intent = new Intent(context, InspectDetailActivity.class);
        intent.putExtra("equipmentEntity", entity);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.hk_improve_activity_inspect_detail;
    }

    @Override
    protected IPresenter getPresenter() {
        // There is no presenter: the screen only displays the passed entity and hosts the two
        // fragments.
        return null;
    }

    @Override
    protected void initBundleData() {
        mEquipmentEntity = (InspectEquipmentEntity) getIntent().getSerializableExtra("equipmentEntity");
    }

    @Override
    protected void initView() {
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setColorNoTranslucent(this, Color.WHITE);
        setTitle(mEquipmentEntity.equName);
        ((TextView) findViewById(R.id.tv_detail_name)).setText(mEquipmentEntity.equName);
        ((TextView) findViewById(R.id.tv_detail_number)).setText(getString(R.string.hk_improve_inspect_detail_number, mEquipmentEntity.equNumber));
        ((TextView) findViewById(R.id.tv_detail_address)).setText(getString(R.string.hk_improve_inspect_detail_address, mEquipmentEntity.installAddress));
    }

    @Override
    protected void initListener() {
        mInspectFragment = EquInspectFragment.newInstance(mEquipmentEntity.equID);
        // Position 0 is the patrol-record page and position 1 the inspection page; titles is
        // indexed the same way, so both arrays must keep the same order and length.
        final Fragment[] fragments = {mInspectFragment, EquInspectionFragment.newInstance(mEquipmentEntity.equID)};
        final String[] titles = {getString(R.string.hk_improve_inspect_detail_inspect), getString(R.string.hk_improve_inspect_detail_inspection)};
        ViewPager viewPager = findViewById(R.id.vp_detail);
        // The adapter hands back the prebuilt instances by position; getCount comes from
        // fragments, so titles needs at least as many entries.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        ((SlidingTabLayout) findViewById(R.id.tl_detail)).setViewPager(viewPager);
        // The reload in onActivityResult only happens when the check-in screen reports back with
        // REQ_CHECK_IN and RESULT_OK.
        findViewById(R.id.btn_detail_check_in).setOnClickListener(v -> EquCheckInActivity.show(this, mEquipmentEntity));
    }

    @Override
    protected void initData() {
    }

    /**
     * 登记成功后重新读取巡查记录
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == EquCheckInActivity.REQ_CHECK_IN && resultCode == RESULT_OK) {
            // setUserVisibleHint(true) on the first page is the trigger used to make it reload;
            // any other request code or result leaves both pages untouched.
            mInspectFragment.setUserVisibleHint(true);
        }
    }
}
