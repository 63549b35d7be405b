/*
 * Shows a sign-in ranking list for one selected day, as the View side of SignRankContract. The day
 * is held in two forms: a yyyyMMdd string in date, which getDate exposes for the query, and a
 * yyyy-MM-dd label in tv_month. It starts at today, and initData loads the first ranking. Picking
 * another day in the wheel picker updates both forms and reloads. Results arrive through
 * showTotalSignCount and showRankList.
 */
package com.dornemex.re.housekeeper.improve.patrol.view.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.dornemex.lib.gui.BaseActivity;
import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.improve.patrol.bean.SignatureMemberInfoBean;
import com.dornemex.re.housekeeper.improve.patrol.contract.SignRankContract;
import com.dornemex.re.housekeeper.improve.patrol.presenter.SignRankPresenter;
import com.dornemex.re.housekeeper.improve.patrol.view.adapter.RankListAdapter;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SignatrueRankActivity extends BaseActivity<SignRankPresenter> implements SignRankContract.View {

    /**
     * Query day in yyyyMMdd form, set from initView and from the picker callback.
     */
    private String date = "";
    @BindView(R.id.tv_sign_count)
    TextView tv_sign_count;
    @BindView(R.id.tv_month)
    TextView tv_month;
    @BindView(R.id.rv_sign_rank)
    RecyclerView rv_sign_rank;
    /**
     * Backing list given to the adapter once; showRankList refills this same instance in place.
     */
    List<SignatureMemberInfoBean> signatureMemberInfoBeans = new ArrayList<>();
    RankListAdapter rankListAdapter;

    @Override
    protected SignRankPresenter getPresenter() {
        return new SignRankPresenter(this);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_signature_rank;
    }

    @Override
    protected void initBundleData() {
    }

    @Override
    protected void initView() {
        // The adapter is created first because initRecycleView installs it.
        initAdpater();
        initRecycleView();
        Date date =  new Date();
        // The same Date feeds both forms, so the label and the query day always agree.
        setDate(getTime(date));
        setMonth(getMonth(date));
    }

    private void initRecycleView() {
        rv_sign_rank.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rv_sign_rank.setAdapter(rankListAdapter);
    }

    private void initAdpater() {
        rankListAdapter = new RankListAdapter(this);
        rankListAdapter.setList(signatureMemberInfoBeans);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        mPresenter.loadSignRank();
    }

    @Override
    public String getProjectId() {
        return LoginStoreUtil.getProjectId(this);
    }

    @Override
    public void setDate(String date) {
        this.date = date;
    }

    @Override
    public String getDate() {
        return date;
    }

    @Override
    public void setMonth(String month) {
        tv_month.setText(month);
    }

    @Override
    public void showTotalSignCount(String count) {
        // Inserts the count as given into the label, which reads as "a total of N people counted".
        tv_sign_count.setText(String.format("共统计%s人",count));
    }

    @Override
    public void showRankList(List<SignatureMemberInfoBean> list) {
        // Clears and refills the list in place, then redraws every row. A null list would throw at
        // addAll.
        signatureMemberInfoBeans.clear();
        signatureMemberInfoBeans.addAll(list);
        rankListAdapter.notifyDataSetChanged();
    }

    @OnClick({R.id.iv_toolbar_back, R.id.ll_month_select})
    public void onClicked(View v) {
        int id = v.getId();
        if (id == R.id.iv_toolbar_back) {
            finish();
        } else if (id == R.id.ll_month_select) {
            // A new picker is built on every tap and opens on the current moment, not on the last
            // chosen day.
            Calendar selectedDate = Calendar.getInstance();
            Calendar startDate = Calendar.getInstance();
            // Calendar months count from 0, so month 1 is February. The selectable range therefore
            // runs from the first of February in the start year to the first of February in the
            // end year.
            startDate.set(2000, 1,1);
            Calendar endDate = Calendar.getInstance();
            endDate.set(2050, 1,1);
            // Only the year, month and day wheels are shown, the wheels wrap around, and tapping
            // outside does not dismiss the picker.
            TimePickerView selectTime = new TimePickerBuilder(SignatrueRankActivity.this, (date, v1) -> {
                // Both forms are updated before loadSignRank, which takes no arguments, so the new
                // day must be in place before it is called.
                setMonth(getMonth(date));
                setDate(getTime(date));
                mPresenter.loadSignRank();
            }).setType(new boolean[]{true, true, true, false, false, false})
                    .setCancelText("取消")
                    .setSubmitText("确定")
                    .setContentTextSize(18)
                    .setTitleSize(20)
                    .setTitleText("选择时间")
                    .setOutSideCancelable(false)
                    .isCyclic(true)
                    .setTitleColor(Color.BLACK)
                    .setSubmitColor(Color.parseColor("#4DB4A2"))
                    .setCancelColor(Color.parseColor("#4DB4A2"))
                    .setTitleBgColor(Color.parseColor("#EBEBEB"))
                    .setBgColor(Color.WHITE)
                    .setDate(selectedDate)
                    .setRangDate(startDate, endDate)
                    .setLabel("年", "月", "日", "时", "分", "秒")
                    .isCenterLabel(false)
                    .isDialog(false)
                    .build();
            selectTime.show();
        }
    }

    private String getTime(Date date) {
        // Query form without separators; for example, month 3 day 5 ends in "0305".
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        return format.format(date);
    }

    private String getMonth(Date date) {
        // Label form yyyy-MM-dd, which is the text shown in tv_month.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }
}
