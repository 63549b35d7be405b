/*
 * Shows a vertical, divider-separated list of report menu entries passed in through the launching
 * Intent, and opens the web page of whichever entry is tapped. show puts the list under the key
 * "reportData", and initBundleData reads it back into mReportData. initView then gives that same
 * list to WorkReportRvAdapter and uses it again to resolve click positions.
 */
package com.dornemex.re.housekeeper.improve.work.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.jaeger.library.StatusBarUtil;
import com.dornemex.lib.gui.BaseActivity;
import com.dornemex.lib.vp.IPresenter;
import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.improve.work.bean.MenuBean;
import com.dornemex.re.housekeeper.improve.work.view.adapter.WorkReportRvAdapter;
import com.dornemex.re.housekeeper.utils.ConstantUtil;
import com.dornemex.re.housekeeper.utils.TargetDetailUtil;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 工作报表 {@link WorkReportActivity}
 */
public class WorkReportActivity extends BaseActivity {

    /**
     * List read from the Intent extra; it stays null when the Intent has no "reportData" extra.
     */
    private ArrayList<MenuBean> mReportData;

    @BindView(R.id.rv_work_report)
    RecyclerView mRvWorkReport;

    private WorkReportRvAdapter mRvWorkReportAdapter;

    /**
     * Starts this screen with menuBeans as a Serializable extra under "reportData", the same key
     * initBundleData reads.
     */
    public static void show(Context context, ArrayList<MenuBean> menuBeans) {
        Intent intent = new Intent(context, WorkReportActivity.class);
        intent.putExtra("reportData", menuBeans);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_work_report;
    }

    @Override
    protected IPresenter getPresenter() {
        // No presenter: the screen only shows the list handed to it, and initData and initListener
        // do nothing.
        return null;
    }

    @Override
    protected void initBundleData() {
        if (getIntent() != null) {
            Serializable reportData = getIntent().getSerializableExtra("reportData");
            if (reportData != null) {
                // The cast checks only that the extra is a list object; element types are not
                // checked until an entry is read as MenuBean.
                mReportData = (ArrayList<MenuBean>) reportData;
            }
        }
    }

    @Override
    protected void initView() {
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setColorNoTranslucent(this, Color.WHITE);
        setTitle(R.string.title_work_report);

        mRvWorkReportAdapter = new WorkReportRvAdapter(mReportData);
        mRvWorkReport.setLayoutManager(new LinearLayoutManager(this));
        mRvWorkReport.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mRvWorkReportAdapter.bindToRecyclerView(mRvWorkReport);

        mRvWorkReportAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The click position indexes mReportData directly, so the adapter must show that same
            // list in the same order.
            final MenuBean menuBean = mReportData.get(position);
            // The entry's url goes after the '#', so an entry with url "report/a" opens an address
            // ending in "?<params>#report/a".
            TargetDetailUtil.start(this, ConstantUtil.getNET_URL() + ConstantUtil.getH5_PATH_HEADER() + "?"
                    + TargetDetailUtil.getH5_PARAMS(this) + "#" + menuBean.url);
        });

        View empty = View.inflate(this, R.layout.k_view_empty, null);
        // Shown by the adapter instead of rows when the list has no entries.
        mRvWorkReportAdapter.setEmptyView(empty);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }
}
