/*
 * Builds the patrol report page for the current project. It shows completion and missed-sign
 * rates, point, way and person counts, missed sign-ins for yesterday, last week and last month,
 * today's sign-ins with the latest records, and the top three of the monthly ranking. reload
 * stamps the request time and fires four independent presenter loads. Their results come back in
 * any order through the show callbacks, each filling its own view. The project ID is read from the
 * hosting DeviceInspectActivity, and a project picked in ReportProjectActivity comes back here and
 * is handed to that activity.
 */
package com.dornemex.re.housekeeper.improve.patrol.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornemex.lib.gui.BaseFragment;
import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.improve.epu_inspect.view.activity.DeviceInspectActivity;
import com.dornemex.re.housekeeper.improve.patrol.bean.RecentSignatureInfoBean;
import com.dornemex.re.housekeeper.improve.patrol.bean.SignatureInfoBean;
import com.dornemex.re.housekeeper.improve.patrol.bean.SignatureMemberInfoBean;
import com.dornemex.re.housekeeper.improve.patrol.contract.PatrolReportContract;
import com.dornemex.re.housekeeper.improve.patrol.presenter.PatrolReprotPresenter;
import com.dornemex.re.housekeeper.improve.patrol.view.activity.ReportProjectActivity;
import com.dornemex.re.housekeeper.improve.patrol.view.activity.SignatrueRankActivity;
import com.dornemex.re.housekeeper.improve.patrol.view.adapter.RankListAdapter;
import com.dornemex.re.housekeeper.improve.patrol.view.adapter.SignMemberInfoAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 巡更报表：完成率、漏签率、点位/路线/人员数，漏签统计，今日签到，本月签到排行前三
 */
public class PatrolReportFragment extends BaseFragment<PatrolReprotPresenter> implements PatrolReportContract.View {

    /**
     * 巡更概况的统计类型（getAppSignInfo 的 type）
     */
    private static final int SIGN_INFO_TYPE = 1;
    /**
     * 最近签到记录的条数
     */
    private static final int RECENT_SIGN_NUM = 10;

    /**
     * Each of these text views is filled by exactly one show callback below and is only usable
     * after initView has run.
     */
    private TextView mTvRequestTime;
    private TextView mTvCompleteRate;
    private TextView mTvUnsignRate;
    private TextView mTvPointCount;
    private TextView mTvWayCount;
    private TextView mTvPersonCount;
    private TextView mTvSignTable;
    private TextView mTvYesterdayCount;
    private TextView mTvLastWeekCount;
    private TextView mTvLastMonthCount;
    private TextView mTvTodaySignCount;

    /**
     * Backing lists of the two adapters; changed only in place and followed by
     * notifyDataSetChanged.
     */
    private final List<RecentSignatureInfoBean.ResultListBean> mRecentSigns = new ArrayList<>();
    private final List<SignatureMemberInfoBean> mTopThree = new ArrayList<>();
    private SignMemberInfoAdapter mRecentAdapter;
    private RankListAdapter mRankAdapter;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.hk_improve_fragment_patrol_report, container, false);
    }

    @Override
    protected PatrolReprotPresenter getPresenter() {
        return new PatrolReprotPresenter(this);
    }

    @Override
    protected void initBundleData() {
    }

    @Override
    protected void initView() {
        mTvRequestTime = mView.findViewById(R.id.tv_report_time);
        mTvCompleteRate = mView.findViewById(R.id.tv_report_complete_rate);
        mTvUnsignRate = mView.findViewById(R.id.tv_report_unsign_rate);
        mTvPointCount = mView.findViewById(R.id.tv_report_point_count);
        mTvWayCount = mView.findViewById(R.id.tv_report_way_count);
        mTvPersonCount = mView.findViewById(R.id.tv_report_person_count);
        mTvSignTable = mView.findViewById(R.id.tv_report_sign_table);
        mTvYesterdayCount = mView.findViewById(R.id.tv_report_yesterday_count);
        mTvLastWeekCount = mView.findViewById(R.id.tv_report_last_week_count);
        mTvLastMonthCount = mView.findViewById(R.id.tv_report_last_month_count);
        mTvTodaySignCount = mView.findViewById(R.id.tv_report_today_sign_count);

        RecyclerView rvRecent = mView.findViewById(R.id.rv_report_recent_sign);
        rvRecent.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecentAdapter = new SignMemberInfoAdapter();
        mRecentAdapter.setList(mRecentSigns);
        rvRecent.setAdapter(mRecentAdapter);

        RecyclerView rvRank = mView.findViewById(R.id.rv_report_sign_top);
        rvRank.setLayoutManager(new LinearLayoutManager(getContext()));
        mRankAdapter = new RankListAdapter(getContext());
        mRankAdapter.setList(mTopThree);
        rvRank.setAdapter(mRankAdapter);
    }

    @Override
    protected void initListener() {
        // Passing the fragment itself lets the chosen project come back through onActivityResult
        // below.
        mView.findViewById(R.id.tv_report_project).setOnClickListener(v -> ReportProjectActivity.show(this, false));
        // Opens the full ranking with no extras attached.
        mView.findViewById(R.id.tv_report_rank_more).setOnClickListener(v ->
                startActivity(new Intent(getContext(), SignatrueRankActivity.class)));
    }

    @Override
    protected void initData() {
        // The first load goes through reload, so start-up and project switching take the same
        // path.
        reload();
    }

    /**
     * 加载（切换项目后重新加载）全部统计
     */
    public void reload() {
        // Calls made while the presenter is still null are dropped, and the request time is not
        // updated either.
        if (mPresenter == null) {
            return;
        }
        // The time shown is the device's local time when reload starts, to the minute, not the
        // time the data arrives.
        showRequestTime(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()));
        // None of these loads waits for another, and no view is cleared beforehand, so old and new
        // values can sit side by side until every callback has returned.
        mPresenter.loadSignInfo();
        mPresenter.loadtLeakageSign();
        // Asks for the latest ten sign-in records.
        mPresenter.loadRecentSignMember(RECENT_SIGN_NUM);
        // The month ranking is keyed by today's date as eight digits with no separators, unlike
        // the dashed format used for the request time.
        mPresenter.loadMonthRank(new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date()));
    }

    /**
     * 选择项目（ReportProjectActivity）的结果
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All three conditions must hold, so a cancelled pick or another request code leaves the
        // project unchanged. The ID and name come from the extras projectID and projectName.
        if (requestCode == ReportProjectActivity.REQ_PREVIEW && resultCode == Activity.RESULT_OK && data != null) {
            ((DeviceInspectActivity) getActivity()).setProject(data.getStringExtra("projectID"), data.getStringExtra("projectName"));
        }
    }

    @Override
    public void showRecentSignature(RecentSignatureInfoBean recentSignatureInfoBean) {
        // hideProgress is called from three callbacks (recent records, top three, last week), so
        // whichever of these returns first hides the progress.
        hideProgress();
        // Old records are cleared first so a reload never appends; the bean is dereferenced
        // without a check and must not be null.
        mRecentSigns.clear();
        if (recentSignatureInfoBean.getResultList() != null) {
            mRecentSigns.addAll(recentSignatureInfoBean.getResultList());
        }
        mRecentAdapter.notifyDataSetChanged();
    }

    @Override
    public void showSignTopThree(List<SignatureMemberInfoBean> signatureMemberInfoBeen) {
        hideProgress();
        mTopThree.clear();
        if (signatureMemberInfoBeen != null) {
            // Keeps the first three entries in the order received, with no sorting here. Example:
            // five members keep indices 0 to 2, two members keep both, and an empty list shows
            // nothing.
            mTopThree.addAll(signatureMemberInfoBeen.subList(0, Math.min(3, signatureMemberInfoBeen.size())));
        }
        mRankAdapter.notifyDataSetChanged();
    }

    /**
     * 巡更概况：每行“名称：数值%”
     */
    @Override
    public void showSignTable(SignatureInfoBean.SignMapBean signatureInfoBeen) {
        StringBuilder table = new StringBuilder();
        // Names and values are paired by index up to the shorter list. With names A, B, C and
        // values 90, 80 the text is A：90% and then B：80% on the next line, and C is dropped.
        if (signatureInfoBeen != null && signatureInfoBeen.getName() != null && signatureInfoBeen.getValue() != null) {
            int size = Math.min(signatureInfoBeen.getName().size(), signatureInfoBeen.getValue().size());
            for (int i = 0; i < size; i++) {
                // The newline goes before every row but the first, so there is no trailing line
                // break.
                if (table.length() > 0) {
                    table.append('\n');
                }
                table.append(signatureInfoBeen.getName().get(i)).append("：").append(signatureInfoBeen.getValue().get(i)).append('%');
            }
        }
        // With a null bean or null lists the builder stays empty and the previous table text is
        // cleared.
        mTvSignTable.setText(table);
    }

    @Override
    public void showTodaySignMemberCount(int count) {
        mTvTodaySignCount.setText(getString(R.string.hk_improve_report_today_sign, count));
    }

    @Override
    public void showLastWeekCount(int count) {
        hideProgress();
        mTvLastWeekCount.setText(getString(R.string.hk_improve_report_last_week_leak, count));
    }

    @Override
    public void showLastMonthCount(int count) {
        mTvLastMonthCount.setText(getString(R.string.hk_improve_report_last_month_leak, count));
    }

    @Override
    public void showYesterdayCount(int count) {
        mTvYesterdayCount.setText(getString(R.string.hk_improve_report_yesterday_leak, count));
    }

    @Override
    public void showCompleteRate(String rate) {
        mTvCompleteRate.setText(getString(R.string.hk_improve_report_complete_rate, rate));
    }

    @Override
    public void showPatrolUnsignRate(String rate) {
        mTvUnsignRate.setText(getString(R.string.hk_improve_report_unsign_rate, rate));
    }

    @Override
    public void showPatrolPointCount(String count) {
        mTvPointCount.setText(getString(R.string.hk_improve_report_point_count, count));
    }

    @Override
    public void showPatrolWayCount(String count) {
        mTvWayCount.setText(getString(R.string.hk_improve_report_way_count, count));
    }

    @Override
    public void showPatrolPersonCount(String count) {
        mTvPersonCount.setText(getString(R.string.hk_improve_report_person_count, count));
    }

    @Override
    public void showRequestTime(String time) {
        mTvRequestTime.setText(getString(R.string.hk_improve_report_time, time));
    }

    @Override
    public String getProjectId() {
        // Throws ClassCastException under any host other than DeviceInspectActivity, and
        // NullPointerException once the fragment is detached and getActivity returns null.
        return ((DeviceInspectActivity) getActivity()).getProjectId();
    }

    @Override
    public int getType() {
        return SIGN_INFO_TYPE;
    }
}
