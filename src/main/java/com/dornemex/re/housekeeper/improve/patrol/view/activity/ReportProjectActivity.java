/*
 * Lets the user pick one project from a searchable list and returns it to the calling fragment as
 * an activity result. initData downloads the project list once and caches it in mProjectBeans.
 * Typing in the search box filters that cached list by name or pinyin, and clearing the box
 * restores it. Tapping a row puts the project's id, name, longitude and latitude into the result
 * Intent with RESULT_OK and closes the screen; Cancel closes without setting a result. There is no
 * presenter: the network call and the loading state are handled here.
 */
package com.dornemex.re.housekeeper.improve.patrol.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaeger.library.StatusBarUtil;
import com.dornemex.lib.gui.BaseActivity;
import com.dornemex.lib.httplib.rxUtils.SwitchSchedulers;
import com.dornemex.lib.listener.ErrorCallback;
import com.dornemex.lib.vp.IPresenter;
import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.improve.common.listener.SimpleTextWahtcher;
import com.dornemex.re.housekeeper.improve.common.retrofit.BaseObserver;
import com.dornemex.re.housekeeper.improve.common.retrofit.RetrofitManager;
import com.dornemex.re.housekeeper.improve.patrol.bean.BaseReportProjectBean;
import com.dornemex.re.housekeeper.improve.patrol.bean.ProjectBean;
import com.dornemex.re.housekeeper.improve.utils.ListUtils;
import com.dornemex.re.housekeeper.improve.utils.RxUtils;
import com.dornemex.re.housekeeper.widget.quickactionbar.utils.PinyinUtils;

import java.util.ArrayList;
import java.util.List;

public class ReportProjectActivity extends BaseActivity {

    @BindView(R.id.rv_report_project)
    RecyclerView mRvReportProject;
    @BindView(R.id.et_search)
    EditText mEtSearch;
    BaseQuickAdapter<ProjectBean, BaseViewHolder> mAdapter;
    /**
     * Full, unfiltered list from the last non-empty response; null until one arrives. The adapter
     * shows either this list or a filtered copy of it.
     */
    List<ProjectBean> mProjectBeans;
    /**
     * Request code that show() passes to startActivityForResult, so the result returns to that
     * fragment's onActivityResult carrying this code.
     */
    public static final int REQ_PREVIEW = 3008;

    public static void show(Fragment fragment, boolean issPreview) {
        Intent intent = new Intent(fragment.getActivity(), ReportProjectActivity.class);
        intent.putExtra("isPreview", issPreview);
        fragment.startActivityForResult(intent, REQ_PREVIEW);
    }

    @Override
    public View getContainerView() {
        // Container view handed to the base class; initData switches mLoadService between the
        // success state and the error callback.
        return mRvReportProject;

    }

    @Override
    protected int getContentViewId() {
        return R.layout.k_activity_report_project;
    }

    @Override
    protected void initBundleData() {

    }

    @Override
    protected void initView() {
		StatusBarUtil.setTransparent(this);
        // Runs after setTransparent, so the status bar ends up solid white.
        StatusBarUtil.setColorNoTranslucent(this, Color.WHITE);
    }

    @Override
    protected void initListener() {
        mRvReportProject.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration mItemDecoration=new DividerItemDecoration(this,DividerItemDecoration.VERTICAL);
        // A color resource is loaded as the divider drawable.
        mItemDecoration.setDrawable(getResources().getDrawable(R.color.divider_list));
        mRvReportProject.addItemDecoration(mItemDecoration);
        mAdapter = new BaseQuickAdapter<ProjectBean, BaseViewHolder>(R.layout.k_item_report_project) {

            @Override
            protected void convert(BaseViewHolder baseViewHolder, ProjectBean projectBean) {
                baseViewHolder.setText(R.id.tv_project_name, projectBean.getName());
            }
        };
        // position indexes getData(), which is the list currently displayed, so after filtering it
        // picks from the filtered copy, not from mProjectBeans.
        mAdapter.setOnItemClickListener((baseQuickAdapter, view, position) -> {
            ProjectBean bean = mAdapter.getData().get(position);
            Intent intent = new Intent();
            intent.putExtra("projectID", bean.getId());
            intent.putExtra("projectName", bean.getName());
            intent.putExtra("Longitude", bean.getLongitude());
            intent.putExtra("Latitude", bean.getLatitude());
            // The result uses the keys projectID, projectName, Longitude and Latitude; the
            // receiver must read these exact names.
            setResult(Activity.RESULT_OK, intent);
            finish();
        });

        mAdapter.bindToRecyclerView(mRvReportProject);
        mEtSearch.addTextChangedListener(new SimpleTextWahtcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Each edit schedules its own check 300 ms later. s is the live Editable, so the
                // check reads the text as it stands when it runs.
                mEtSearch.postDelayed(() -> {
                    if (!TextUtils.isEmpty(s)) {
                        queryProjectsByName(s);
                    } else {
                        // Empty text restores the full cached list, which is null if nothing has
                        // loaded yet.
                        mAdapter.setNewData(mProjectBeans);
                    }
                }, 300);
            }
        });
    }

    final void queryProjectsByName(CharSequence content) {
        // With no cached projects the filter does nothing, and the adapter keeps whatever it is
        // showing.
        if (!ListUtils.isEmpty(mProjectBeans)) {
            List<ProjectBean> projectBeans = new ArrayList<>();
            for (ProjectBean projectBean : mProjectBeans) {
                // A project matches if its name contains the query as typed (case-sensitive), or
                // if PinyinUtils.getPinYin of the name contains the upper-cased query. For
                // example, typing "bj" tests the name for "bj" and the pinyin for "BJ". Projects
                // with an empty or null name never match.
                if (!TextUtils.isEmpty(projectBean.getName()) && (projectBean.getName().contains(content) || PinyinUtils.getPinYin(projectBean.getName()).contains(content.toString().toUpperCase()))) {
                    projectBeans.add(projectBean);
                }
            }
            // The filtered result is a new list, so mProjectBeans stays whole for later searches
            // and for clearing the box.
            mAdapter.setNewData(projectBeans);
        }
    }

    @Override
    protected void initData() {
        RetrofitManager.getService()
                .getProjectList()
                .compose(RxUtils.bindUntilDestroy(this))
                .compose(SwitchSchedulers.applySchedulers())
                .subscribe(new BaseObserver<BaseReportProjectBean>() {
                    @Override
                    protected void onSuccess(BaseReportProjectBean reportProjectBean) {
                        // mProjectBeans is replaced only by a non-null response with a non-empty
                        // list. Otherwise the earlier value (null on the first load) is kept and
                        // shown, and the page still reports success.
                        if (reportProjectBean != null && !ListUtils.isEmpty(reportProjectBean.projects)) {
                            mProjectBeans = reportProjectBean.projects;
                        }
                        mAdapter.setNewData(mProjectBeans);
                        mLoadService.showSuccess();
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        // The base handling runs first, then the page switches to the error state
                        // in place of the list.
                        super.onFailure(code, message);
                        mLoadService.showCallback(ErrorCallback.class);
                    }
                });

    }

    @OnClick(R.id.tv_cancel)
    public void onViewClicked() {
        finish();
    }

    @Override
    protected IPresenter getPresenter() {
        // No presenter is created; the network work lives in initData instead.
        return null;
    }
}
