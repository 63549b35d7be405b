/*
 * Shows the details of one missed patrol sign-in, passed in as JSON under the "info" extra, plus a
 * three-column grid of feedback photos. The JSON is parsed into dataListBean before the view is
 * built, and its text fields are written to the bound TextViews. Photos are requested through the
 * presenter afterwards and arrive through showFeedBackPhoto. That method refills the list handed
 * to the adapter and notifies it.
 */
package com.dornemex.re.housekeeper.improve.patrol.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dornemex.lib.gui.BaseActivity;
import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.improve.patrol.bean.LeakSignBean;
import com.dornemex.re.housekeeper.improve.patrol.contract.LeakSignInfoContract;
import com.dornemex.re.housekeeper.improve.patrol.presenter.LeakSignInfoPresenter;
import com.dornemex.re.housekeeper.improve.patrol.view.adapter.FeedBackPhotoAdapter;
import com.dornemex.re.housekeeper.improve.utils.GsonUtils;

import java.util.ArrayList;
import java.util.List;

public class LeakSignatureInfoActivity extends BaseActivity<LeakSignInfoPresenter> implements LeakSignInfoContract.View {

    @BindView(R.id.tv_patrol_way_name)
    TextView tv_patrol_way_name;
    @BindView(R.id.tv_patrol_way_date)
    TextView tv_patrol_way_date;
    @BindView(R.id.tv_patrol_way_time)
    TextView tv_patrol_way_time;
    @BindView(R.id.tv_patrol_member_name)
    TextView tv_patrol_member_name;
    @BindView(R.id.tv_patrol_point_name)
    TextView tv_patrol_point_name;
    @BindView(R.id.tv_feedback_msg)
    TextView tv_feedback_msg;
    @BindView(R.id.rv_image_res)
    RecyclerView rv_image_res;

    /**
     * Parsed sign-in record; every text field and getId read from it. It is never null after
     * initBundleData, because a failed parse leaves an empty bean.
     */
    private LeakSignBean.DataListBean dataListBean;
    private FeedBackPhotoAdapter feedBackPhotoAdapter;
    /**
     * The same list object is handed to the adapter in initAdapter and refilled in place by
     * showFeedBackPhoto.
     */
    private List<String> stringList = new ArrayList<>();

    @Override
    protected LeakSignInfoPresenter getPresenter() {
        return new LeakSignInfoPresenter(this);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_leak_signature;
    }

    @Override
    protected void initBundleData() {
        Bundle bundle = getIntent().getExtras();
        // The record arrives as a JSON string under the "info" key.
        String infoStr = bundle.getString("info");
        try {
            dataListBean = GsonUtils.fromJson(infoStr,LeakSignBean.DataListBean.class);
        } catch (Exception e) {
            // Any exception while parsing swaps in an empty bean, so initView and getId can call
            // its getters without a null check.
            dataListBean = new LeakSignBean.DataListBean();
        }
    }

    @Override
    protected void initView() {
        // The adapter must exist before initRecycleView calls setAdapter, or the grid would get a
        // null adapter.
        initAdapter();
        initRecycleView();
        showPatrolWayName(dataListBean.getLineName());
        showPatrolWayDate(String.valueOf(dataListBean.getDate()));
        showPatrolWayTime(dataListBean.getSeqTime());
        showPatrolMember(dataListBean.getEmpName());
        showLeakPoint(dataListBean.getPointName());
        showFeedBackTxt(dataListBean.getFeedback());
        // Photos are requested last, once the adapter that showFeedBackPhoto notifies is in place.
        mPresenter.loadSignPicture();

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }


    private void initRecycleView() {
        // Photos are laid out three per row.
        rv_image_res.setLayoutManager(new GridLayoutManager(this,3));
        rv_image_res.setAdapter(feedBackPhotoAdapter);
    }

    private void initAdapter() {
        feedBackPhotoAdapter = new FeedBackPhotoAdapter(this);
        feedBackPhotoAdapter.setList(stringList);
    }

    @Override
    public String getId() {
        // Id of the parsed record, or whatever an empty bean returns if parsing failed.
        return dataListBean.getId();
    }

    @Override
    public void showPatrolWayName(String patrolWayName) {
        tv_patrol_way_name.setText(patrolWayName);
    }

    @Override
    public void showPatrolWayDate(String patrolWayDate) {
        tv_patrol_way_date.setText(patrolWayDate);
    }

    @Override
    public void showPatrolWayTime(String patrolWayTime) {
        tv_patrol_way_time.setText(patrolWayTime);

    }

    @Override
    public void showPatrolMember(String patrolMember) {
        tv_patrol_member_name.setText(patrolMember);
    }

    @Override
    public void showLeakPoint(String leakPoint) {
        tv_patrol_point_name.setText(leakPoint);
    }

    @Override
    public void showFeedBackTxt(String feedBackTxt) {
        tv_feedback_msg.setText(feedBackTxt);
    }

    @Override
    public void showFeedBackPhoto(List<String> urls) {
        // The list is cleared and refilled rather than replaced, so the adapter keeps the same
        // list object. urls must not be null, since addAll throws NullPointerException on null.
        stringList.clear();
        stringList.addAll(urls);
        feedBackPhotoAdapter.notifyDataSetChanged();
    }

    @OnClick({R.id.iv_toolbar_back})
    public void onClicked(View view) {
        switch (view.getId()){
            // The toolbar back button only closes the screen.
            case R.id.iv_toolbar_back:
                this.finish();
                break;
        }
    }






}
