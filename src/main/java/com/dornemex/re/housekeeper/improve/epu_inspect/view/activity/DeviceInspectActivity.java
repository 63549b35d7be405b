/*
 * Hosts four fragments in one container and switches among them with four bottom tabs. initView
 * adds all four hidden in one commitNow, initData shows tab 0, and changeBottomBarStatus shows one
 * fragment and hides the rest. The project id and name start from LoginStoreUtil. Tapping the
 * title asks the presenter for the project list, which comes back through showProjectListPop;
 * choosing a project calls setProject, which retitles the screen and reloads the three patrol
 * fragments. mFragments and TAB_IDS are parallel arrays indexed by tab position.
 */
package com.dornemex.re.housekeeper.improve.epu_inspect.view.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.dornemex.lib.gui.BaseActivity;
import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.improve.epu_inspect.view.fragment.InspectTypeFragment;
import com.dornemex.re.housekeeper.improve.patrol.bean.ProjectBean;
import com.dornemex.re.housekeeper.improve.patrol.contract.PatrolTaskContract;
import com.dornemex.re.housekeeper.improve.patrol.presenter.PatrolTaskPresenter;
import com.dornemex.re.housekeeper.improve.patrol.view.fragment.LeakSignFragment;
import com.dornemex.re.housekeeper.improve.patrol.view.fragment.PatrolPointFragment;
import com.dornemex.re.housekeeper.improve.patrol.view.fragment.PatrolReportFragment;
import com.dornemex.re.housekeeper.improve.utils.ListUtils;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.jaeger.library.StatusBarUtil;

import java.util.List;

/**
 * 设备巡查与我的巡更：底部标签切换 设备巡查 / 巡更报表 / 巡更点位 / 漏签记录，
 * 标题显示当前项目，点击标题切换项目（巡更各页按所选项目统计）
 */
public class DeviceInspectActivity extends BaseActivity<PatrolTaskPresenter> implements PatrolTaskContract.View {

    /**
     * Same order as mFragments, because view i toggles fragment i; the two arrays must change
     * together.
     */
    private static final int[] TAB_IDS = {R.id.tab_inspect_type, R.id.tab_patrol_report, R.id.tab_patrol_point, R.id.tab_leak_sign};

    private Fragment[] mFragments;
    /**
     * -1 means no tab has been shown yet, so the first changeBottomBarStatus(0) is not skipped.
     */
    private int mCurrentTab = -1;

    private String mProjectId;
    private String mProjectName;

    public static void show(Context context) {
        Intent intent = new Intent(context, DeviceInspectActivity.class);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.hk_improve_activity_device_inspect;
    }

    @Override
    protected PatrolTaskPresenter getPresenter() {
        return new PatrolTaskPresenter(this);
    }

    @Override
    protected void initBundleData() {
        // Starts from the stored login project; setProject later changes only these fields, not
        // the stored values.
        mProjectId = LoginStoreUtil.getProjectId(this);
        mProjectName = LoginStoreUtil.getProjectName(this);
    }

    @Override
    protected void initView() {
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setColorNoTranslucent(this, Color.WHITE);
        showProjectName();
        // This order fixes the casts in setProject: index 1 is the report, 2 the points and 3 the
        // leak-sign page.
        mFragments = new Fragment[]{new InspectTypeFragment(), new PatrolReportFragment(),
                new PatrolPointFragment(), new LeakSignFragment()};
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : mFragments) {
            // All four are added hidden, so switching tabs only toggles visibility and never
            // re-adds a fragment.
            transaction.add(R.id.fl_device_inspect, fragment).hide(fragment);
        }
        // commitNow applies the adds at once, so later show and hide transactions find the
        // fragments already added.
        transaction.commitNow();
    }

    @Override
    protected void initListener() {
        for (int i = 0; i < TAB_IDS.length; i++) {
            final int position = i;
            // position is captured per loop step, so each tab passes its own index.
            findViewById(TAB_IDS[i]).setOnClickListener(v -> changeBottomBarStatus(position));
        }
        // 点击标题选择项目
        mTitleTv.setOnClickListener(v -> mPresenter.loadProjectList());
    }

    @Override
    protected void initData() {
        changeBottomBarStatus(0);
    }

    /**
     * Returns the id set by setProject, or the login project's id before any choice is made.
     */
    public String getProjectId() {
        return mProjectId;
    }

    /**
     * 切换项目，巡更各页重新加载
     */
    public void setProject(String projectId, String projectName) {
        mProjectId = projectId;
        mProjectName = projectName;
        showProjectName();
        ((PatrolReportFragment) mFragments[1]).reload();
        ((PatrolPointFragment) mFragments[2]).reload();
        ((LeakSignFragment) mFragments[3]).reload();
    }

    @Override
    public void showProjectName() {
        setTitle(mProjectName);
    }

    @Override
    public void changeBottomBarStatus(int position) {
        // Tapping the current tab again does nothing.
        if (position == mCurrentTab) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < mFragments.length; i++) {
            // Selects the matching tab view so its selected state shows which tab is active.
            findViewById(TAB_IDS[i]).setSelected(i == position);
            if (i == position) {
                transaction.show(mFragments[i]);
            } else {
                transaction.hide(mFragments[i]);
            }
        }
        transaction.commitNow();
        // mCurrentTab changes only after the transaction has been applied.
        mCurrentTab = position;
    }

    @Override
    public void showProjectListPop(List<ProjectBean> projectList) {
        // A null or empty list shows a message instead of opening an empty dialog.
        if (ListUtils.isEmpty(projectList)) {
            showMessage(R.string.hk_improve_device_inspect_no_project);
            return;
        }
        // Names are copied in list order, so the dialog's which index maps back to the same
        // ProjectBean.
        String[] names = new String[projectList.size()];
        for (int i = 0; i < projectList.size(); i++) {
            names[i] = projectList.get(i).getName();
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.hk_improve_device_inspect_choose_project)
                .setItems(names, (dialog, which) -> {
                    ProjectBean bean = projectList.get(which);
                    setProject(bean.getId(), bean.getName());
                })
                .show();
    }
}
