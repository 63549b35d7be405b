/*
 * Hosts two meter-building pages, room meters and public-area meters, in a ViewPager with sliding
 * tabs for the meter type given in the launch intent. show() puts the type under "meterType", and
 * initBundleData reads it back. initView then builds one MeterBuildingFragment per tab, passing
 * that type and tab number 1 or 2, and picks the screen title from the type. initListener wires
 * the pager to the tab layout.
 */
package com.dornemex.re.housekeeper.ui;

import android.content.Context;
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
import com.dornemex.lib.view.tablayout.SlidingTabLayout;
import com.dornemex.lib.vp.IPresenter;
import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.improve.meter.view.fragment.MeterBuildingFragment;

import java.util.ArrayList;
import java.util.List;

public class MeterBuildingActivityV2 extends BaseActivity {

    /**
     * Raw meterType extra; it is null if the activity is started without that extra.
     */
    private String mMeterType;
    @BindView(R.id.toolbar_divider)
    View mToolbarDivider;
    @BindView(R.id.tabLayout)
    SlidingTabLayout mTabLayout;
    @BindView(R.id.vp_meter)
    ViewPager mVpMeter;

    /**
     * Tab labels; their count sets the pager's page count, so mFragments must hold a fragment for
     * each index.
     */
    public String[] titles = {"房间仪表", "公区仪表"};

    public List<Fragment> mFragments= new ArrayList<>();


    @Override
    protected int getContentViewId() {
        return R.layout.activity_meter_building_v2;
    }

    @Override
    protected void initBundleData() {
        mMeterType = getIntent().getStringExtra("meterType");
    }

    @Override
    protected void initView() {
        //toolbar
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setColorNoTranslucent(this, Color.WHITE);

        mToolbarDivider.setVisibility(View.GONE);

        // The second argument is the tab number, matching the position of the label in titles.
        mFragments.add(MeterBuildingFragment.newInstance(mMeterType, 1));
        mFragments.add(MeterBuildingFragment.newInstance(mMeterType, 2));

        // Type codes "1" to "6" each select a title; any other value, including null, leaves the
        // title unchanged.
        if ("1".equals(mMeterType)) {
            setTitle(R.string.meter_water_tab_title);
        } else if ("2".equals(mMeterType)) {
            setTitle(R.string.meter_electricity_tab_title);
        } else if ("3".equals(mMeterType)) {
            setTitle(R.string.meter_fuelGas_tab_title);
        } else if ("4".equals(mMeterType)) {
            setTitle(R.string.meter_hot_water_title);
        } else if ("5".equals(mMeterType)) {
            setTitle(R.string.meter_heat_title);
        } else if ("6".equals(mMeterType)) {
            setTitle(R.string.meter_air_condition_title);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        // Pages are served from the list built in initView instead of being created per position.
        mVpMeter.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                return titles.length;
            }


            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });

        mTabLayout.setViewPager(mVpMeter);
    }

    @Override
    protected IPresenter getPresenter() {
        // This screen uses no presenter.
        return null;
    }
    
    /**
     * Launches the screen with the given meter type string; for example, "2" selects the
     * electricity title.
     */
    public static void show(Context context, String meterType) {
        Intent intent = new Intent(context, MeterBuildingActivityV2.class);
        intent.putExtra("meterType", meterType);
        context.startActivity(intent);
    }

}
