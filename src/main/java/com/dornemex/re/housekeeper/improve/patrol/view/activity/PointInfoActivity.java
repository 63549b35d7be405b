/*
 * Shows one patrol point's details and its sign-in list for a date range, as the View side of
 * PatrolPointInfoContract. The point id comes from the launching Intent, and both ends of the
 * range start at today. initData triggers the first load. loadPatrolPointInfo takes no arguments,
 * so the query inputs are exposed through the contract's getters, and results come back through
 * the setters and showPointSignList. Picking a new range in DateInternalDialog replaces the two
 * dates, relabels the header and reloads.
 */
package com.dornemex.re.housekeeper.improve.patrol.view.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dornemex.lib.gui.BaseActivity;
import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.improve.patrol.bean.PatrolWayBean;
import com.dornemex.re.housekeeper.improve.patrol.contract.PatrolPointInfoContract;
import com.dornemex.re.housekeeper.improve.patrol.presenter.PatrolPointInfoPresenter;
import com.dornemex.re.housekeeper.improve.patrol.view.adapter.PatrolPointInfoAdapter;
import com.dornemex.re.housekeeper.utils.LogUtils;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.dornemex.re.housekeeper.widget.dialog.DateInternalDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.format.DateTimeFormatter;

public class PointInfoActivity extends BaseActivity<PatrolPointInfoPresenter> implements PatrolPointInfoContract.View {

    /**
     * Empty until initBundleData copies the "pointId" extra. The launching Intent must carry an
     * extras Bundle; otherwise getExtras() returns null and the call throws.
     */
    private String pointId = "";

    @BindView(R.id.tv_point_name)
    TextView tv_point_name;
    @BindView(R.id.tv_point_address)
    TextView tv_point_address;
    @BindView(R.id.tv_point_time)
    TextView tv_point_time;
    @BindView(R.id.tv_sign_count)
    TextView tv_sign_count;
    @BindView(R.id.rv_patrol_line)
    RecyclerView rv_patrol_line;
    /**
     * Backing list handed to the adapter once in initAdapter; showPointSignList refills this same
     * instance in place.
     */
    private List<PatrolWayBean.PatrolLineTaskPointVoListBean> patrolLineTaskPointVoListBeans = new ArrayList<>();
    private PatrolPointInfoAdapter patrolPointInfoAdapter;
    /**
     * Query range as calendar days. Both start at today and are replaced only by the dialog
     * listener. Their toString() gives ISO yyyy-MM-dd for getStartDate and getEndDate.
     */
    private LocalDate mLocalStartDate;
    private LocalDate mLocalEndDate;
    /**
     * Created on the first time-picker click and reused afterwards, so its listener is attached
     * only once.
     */
    private DateInternalDialog mPeriodDialog;


    @Override
    protected PatrolPointInfoPresenter getPresenter() {
        return new PatrolPointInfoPresenter(this);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.k_activity_point_info;
    }

    @Override
    protected void initBundleData() {
        pointId = getIntent().getExtras().getString("pointId");
    }

    @Override
    protected void initView() {
        // The label is first set in yyyy.MM.dd form, then setQueryDate at the end of this method
        // rewrites it with today's date in yyyy-MM-dd form from getTime.
        LocalDate now = LocalDate.now();
        mLocalStartDate = now;
        mLocalEndDate = now;
        tv_point_time.setText(now.format(DateTimeFormatter.ofPattern("yyyy.MM.dd")));
        // initAdapter must run before initRecycleView, which installs patrolPointInfoAdapter and
        // would otherwise pass null.
        initAdapter();
        initRecycleView();
        setQueryDate(getTime(new Date()));
    }

    private void initRecycleView() {
        rv_patrol_line.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        rv_patrol_line.setAdapter(patrolPointInfoAdapter);
    }

    private void initAdapter() {
        patrolPointInfoAdapter = new PatrolPointInfoAdapter();
        patrolPointInfoAdapter.setList(patrolLineTaskPointVoListBeans);

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // No arguments: the load works from whatever getProjectId, getStartDate, getEndDate and
        // getPointId return at call time.
        mPresenter.loadPatrolPointInfo();
    }

    @Override
    public String getProjectId() {
        return LoginStoreUtil.getProjectId(this);
    }

    @Override
    public String getStartDate() {
        // LocalDate.toString pads to ISO form, e.g. month 3 day 5 ends in "-03-05".
        return mLocalStartDate.toString();
    }

    @Override
    public String getEndDate() {
        return mLocalEndDate.toString();
    }

    @Override
    public String getPointId() {
        return pointId;
    }

    @Override
    public void setPointName(String name) {
        tv_point_name.setText(name);
    }

    @Override
    public void setPointAddress(String address) {
        tv_point_address.setText(address);
    }

    @Override
    public void setQueryDate(String date) {
        tv_point_time.setText(date);
    }

    @Override
    public void setSignCount(String signCount) {
        tv_sign_count.setText(signCount);
    }

    @Override
    public void showPointSignList(List<PatrolWayBean.PatrolLineTaskPointVoListBean> list) {
        // Clears and refills the list in place rather than assigning a new one, then tells the
        // adapter to redraw every row. A null list would throw at addAll.
        patrolLineTaskPointVoListBeans.clear();
        patrolLineTaskPointVoListBeans.addAll(list);
        patrolPointInfoAdapter.notifyDataSetChanged();
    }

    @OnClick({R.id.iv_select_time, R.id.iv_toolbar_back})
    public void onClicked(View v) {
        int id = v.getId();
        if (id == R.id.iv_toolbar_back) {
            finish();
        } else if (id == R.id.iv_select_time) {
            showTimePicker();
        }
    }

    private void showTimePicker() {
        if (mPeriodDialog == null) {
            mPeriodDialog = new DateInternalDialog(this);
            mPeriodDialog.setListener((startTime,  endTime) -> {
                try {
                    // Single-letter fields parse one or more digits, so both padded and unpadded
                    // month, day and time text is accepted. Only the date part of each value is
                    // kept.
                    DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-M-d H:m:s");
                    mLocalStartDate = LocalDateTime.parse(startTime, df).toLocalDate();
                    mLocalEndDate = LocalDateTime.parse(endTime, df).toLocalDate();
                    // A range whose end lies after start plus two months is refused; an end
                    // exactly two months on is allowed. For example, a start on the 15th of month
                    // 1 allows an end up to the 15th of month 3, and the 16th is refused. On
                    // refusal the label is not changed and no reload runs.
                    if (mLocalStartDate.plusMonths(2).compareTo(mLocalEndDate) < 0) { // 前提条件不能查询超过 2个月的范围
                        showMessage("查看时间范围需要在两个月以内!");
                        return;
                    }
                    DateTimeFormatter dateTimeFormatter = DateTimeFormatter.ofPattern("yyyy.MM.dd");
                    // Shows the range as "yyyy.MM.dd - yyyy.MM.dd", unlike the single-day text set
                    // in initView.
                    tv_point_time.setText(String.format("%s - %s",mLocalStartDate.format(dateTimeFormatter), mLocalEndDate.format(dateTimeFormatter)));
                    // Runs only after both dates are assigned, so the getters already return the
                    // new range.
                    mPresenter.loadPatrolPointInfo();
                } catch (Exception e) {
                    LogUtils.e("点位查看时间", e);
                }
            });
        }
        mPeriodDialog.show();
    }

    private String getTime(Date date) {
        // Formats in the device's default time zone; for example, month 3 day 5 ends in "-03-05".
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

}
