/*
 * Hosts two tabbed pages titled for equipment inspection and equipment maintenance, each built
 * from the code, image path and address passed in the launch intent. A ViewPager backed by a
 * FragmentPagerAdapter over mFragments shows the pages, and a sliding tab layout attached to the
 * pager shows their titles. A batch-operation button is shown or hidden from a login-stored
 * permission, once at setup and again on each page change. Tapping the button finds the page now
 * on screen and, if that page implements BatchListener, tells it to switch its batch status.
 */
package com.dornemex.re.housekeeper.improve.offline_task.view.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.jaeger.library.StatusBarUtil;
import com.dornemex.lib.gui.BaseActivity;
import com.dornemex.lib.gui.BaseFragment;
import com.dornemex.lib.view.tablayout.SlidingTabLayout;
import com.dornemex.lib.vp.IPresenter;
import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.improve.common.listener.SimpleVPPageChangeListener;
import com.dornemex.re.housekeeper.improve.offline_task.listener.BatchListener;
import com.dornemex.re.housekeeper.improve.offline_task.view.fragment.InsGroupFragment;
import com.dornemex.re.housekeeper.improve.offline_task.view.fragment.MainGroupFragment;
import com.dornemex.re.housekeeper.utils.LogUtils;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;

import java.util.ArrayList;

public class ScanGroupActivity extends BaseActivity {

    @BindView(R.id.tl_group)
    SlidingTabLayout mTlGroup;
    @BindView(R.id.vp_group)
    ViewPager mVpGroup;
    private String mCode;
    private String mImgPath;
    private String mAddress;

    /**
     * Filled in initView and read by the pager adapter; titles must hold an entry for every index,
     * since getPageTitle indexes it by the same position.
     */
    ArrayList<BaseFragment> mFragments = new ArrayList<>();
    String[] titles = {"设备巡检", "设备维保"};

    private FragmentPagerAdapter mGroupAdapter;
    @BindView(R.id.tv_batch_operation)
    TextView mTvBatchOp;

    /**
     * Launches without extras, so mCode, mImgPath and mAddress are read as null and both pages are
     * built with nulls.
     */
    public static void show(Context context) {
        context.startActivity(new Intent(context, ScanGroupActivity.class));
    }

    @Override
    protected IPresenter getPresenter() {
        return null;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.k_activity_scan_group;
    }

    @Override
    protected void initBundleData() {
        if (getIntent() != null) {
            mCode = getIntent().getStringExtra("code");
            mImgPath = getIntent().getStringExtra("imgPath");
            mAddress = getIntent().getStringExtra("address");
        }
    }

    @Override
    protected void initView() {
        setTitle("今日任务");
        StatusBarUtil.setTransparent(this);
        mFragments.add(InsGroupFragment.newInstance(mCode, mImgPath, mAddress));
        mFragments.add(MainGroupFragment.newInstance(mCode, mImgPath, mAddress));
    }

    @Override
    protected void initListener() {
        mGroupAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        };
        // The listener is added before the adapter is set; onPageSelected does not fire for the
        // first page, hence the explicit handleInsBatch call below.
        mVpGroup.addOnPageChangeListener(new SimpleVPPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    handleInsBatch();
                } else if (position == 1) {
                    handleMainBatch();
                }
            }
        });
        mVpGroup.setAdapter(mGroupAdapter);
        mTlGroup.setViewPager(mVpGroup);

        handleInsBatch();

        mTvBatchOp.setOnClickListener(v -> {
            int currentItem = mVpGroup.getCurrentItem();
            // An index past the last page is logged and ignored.
            if (currentItem > mFragments.size() - 1) {
                LogUtils.e("批量操作越界");
                return;
            }
            // Calling instantiateItem between startUpdate and finishUpdate returns the fragment
            // the pager already holds for that position. After the activity is recreated, that can
            // be a restored instance rather than the object stored in mFragments.
            mGroupAdapter.startUpdate(mVpGroup);
            BaseFragment currentFragment = (BaseFragment) mGroupAdapter.instantiateItem(mVpGroup, currentItem);
            mGroupAdapter.finishUpdate(mVpGroup);
            // A page that does not implement BatchListener ignores the tap.
            if (currentFragment instanceof BatchListener) {
                BatchListener batchListener = (BatchListener) currentFragment;
                batchListener.switchBatchStatus();
            }

        });
    }

    /**
     * Visibility depends only on the stored batch permission and not on which page is selected, so
     * handleMainBatch gives the same result.
     */
    private void handleInsBatch() {
        if (LoginStoreUtil.getIsAllowBatch()) {
            mTvBatchOp.setVisibility(View.VISIBLE);
        } else {
            mTvBatchOp.setVisibility(View.GONE);
        }
    }

    private void handleMainBatch() {
        if (LoginStoreUtil.getIsAllowBatch()) {
            mTvBatchOp.setVisibility(View.VISIBLE);
        } else {
            mTvBatchOp.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {

    }

}
