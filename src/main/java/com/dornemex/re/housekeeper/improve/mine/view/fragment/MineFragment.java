/*
 * Shows the signed-in user's profile screen: nickname, project name and portrait, filled first
 * from values kept in LoginStoreUtil and then by MinePresenter through setUserInfo, the loading
 * and progress hooks, and afterUploadPortrait. Taps on profile rows are routed by view id in
 * onViewClicked to other screens, the portrait picker or logout. The portrait picker and the
 * project switch report back through onActivityResult. EventBus is registered in initView and
 * unregistered in onDestroyView, and the NewVersionEvent and LoginEvent handlers run on the main
 * thread only while that registration lasts.
 */
package com.dornemex.re.housekeeper.improve.mine.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dornemex.lib.gui.BaseFragment;
import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.improve.constants.Constants;
import com.dornemex.re.housekeeper.improve.event.LoginEvent;
import com.dornemex.re.housekeeper.improve.event.NewVersionEvent;
import com.dornemex.re.housekeeper.improve.event.SwitchProjectEvent;
import com.dornemex.re.housekeeper.improve.mine.contract.MineContract;
import com.dornemex.re.housekeeper.improve.mine.presenter.MinePresenter;
import com.dornemex.re.housekeeper.improve.mine.view.activity.SelectProjectActivity;
import com.dornemex.re.housekeeper.improve.utils.LogoutUtils;
import com.dornemex.re.housekeeper.model.LoginUserEntity;
import com.dornemex.re.housekeeper.ui.ModuleTypeActivity;
import com.dornemex.re.housekeeper.ui.UserSafeCenterActivity;
import com.dornemex.re.housekeeper.utils.ConstantUtil;
import com.dornemex.re.housekeeper.utils.LogUtils;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.dornemex.re.housekeeper.utils.SdcardBitmapUtil;
import com.dornemex.re.housekeeper.utils.TargetDetailUtil;
import com.dornemex.re.housekeeper.widget.dialog.LoadingDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;

import net.arvin.selector.SelectorHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFragment extends BaseFragment<MinePresenter> implements MineContract.View {

    /**
     * Small spinner made visible by showLoading and hidden again by hideLoading.
     */
    @BindView(R.id.pb_user_info)
    ProgressBar mPbUserInfo;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.iv_portrait)
    ImageView mIvPortrait;
    @BindView(R.id.tv_nickname)
    TextView mTvNickname;
    @BindView(R.id.tv_project)
    TextView mTvProject;
    @BindView(R.id.tv_new_version)
    TextView mTvNewVersion;

    /**
     * Passes an empty Bundle, so initBundleData has nothing to read.
     */
    public static MineFragment newInstance() {
        Bundle args = new Bundle();
        MineFragment fragment = new MineFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_mine, container, false);
    }

    @Override
    protected void initBundleData() {
    }

    /**
     * Registering here must stay paired with the unregister in onDestroyView, because EventBus
     * rejects a second register of the same subscriber.
     */
    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        // Assigns the inherited dialog field for the fragment's own context.
        mProgressDialog = new LoadingDialog(getContext());
        // Only pull-down refresh is used; there is no paging on this screen.
        mRefreshLayout.setEnableLoadMore(false);
    }

    @Override
    protected void initListener() {
        // Pull-to-refresh passes true while initData passes false; either way hideLoading ends the
        // refresh animation.
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            mPresenter.getUserInfo(true);
        });
    }

    /**
     * Stored values go on screen at once, and setUserInfo later replaces them with the fetched
     * ones.
     */
    @Override
    protected void initData() {
        //重置一次用户信息
        resetUserInfo(getContext());
        //获取一次用户信息
        mPresenter.getUserInfo(false);
    }

    private void resetUserInfo(Context context) {
        // getContext is null once the fragment is detached, so a LoginEvent arriving then changes
        // nothing.
        if (context != null) {
            mTvNickname.setText(LoginStoreUtil.getUserName(context));
            mTvProject.setText(LoginStoreUtil.getProjectName(context));
            loadPortraitIntoIv(context);
        }
    }

    private void loadPortraitIntoIv(Context context) {
        // The same drawable serves as placeholder and error image, so the view shows that shape
        // while loading and on a failed or empty URL.
        RequestOptions options = new RequestOptions()
                .error(R.drawable.shape_portrait_bg)
                .placeholder(R.drawable.shape_portrait_bg);
        Glide.with(context).load(LoginStoreUtil.getUserImgUrl(context)).apply(options).into(mIvPortrait);
    }

    @Override
    protected MinePresenter getPresenter() {
        return new MinePresenter(this);
    }

    /**
     * Each id listed here is wired to this method by MineFragment_ViewBinding; an id left out of
     * this list never reaches the branches below.
     */
    @OnClick({R.id.iv_portrait, R.id.rl_project_and_name, R.id.ll_order_record, R.id.ll_appraise, R.id.ll_keys,
            R.id.ll_sync_data, R.id.ll_safe_center, R.id.ll_help_center, R.id.ll_questions, R.id.ll_guide, R.id.tv_logout})
    public void onViewClicked(View view) {
        // ll_keys and ll_sync_data fall into branches with no action, so tapping them does
        // nothing.
        if (view.getId() == R.id.iv_portrait) {
            //更换头像
            switchPortrait();
        } else if (view.getId() == R.id.rl_project_and_name) {
            //点击修改项目
            SelectProjectActivity.show(getActivity());
        } else if (view.getId() == R.id.ll_order_record) {
            //跳转我的工单
            TargetDetailUtil.startInterval(getContext(), ConstantUtil.getH5_USER_CENTER_WORK());
        } else if (view.getId() == R.id.ll_appraise) {
            //跳转我的评价
            TargetDetailUtil.startInterval(getContext(), ConstantUtil.getH5_USER_CENTER_COMMENT());
        } else if (view.getId() == R.id.ll_keys) {
            //暂无操作
        } else if (view.getId() == R.id.ll_keys) {
            //暂无操作
        } else if (view.getId() == R.id.ll_sync_data) {
            //暂无操作
        } else if (view.getId() == R.id.ll_safe_center) {
            //安全中心
            UserSafeCenterActivity.show(getContext());
        } else if (view.getId() == R.id.ll_help_center) {
            //帮助中心
            ModuleTypeActivity.show(getContext(), "a");
        } else if (view.getId() == R.id.ll_questions) {
            //常见问题
            ModuleTypeActivity.show(getContext(), "b");
        } else if (view.getId() == R.id.ll_guide) {
            //使用指南
            ModuleTypeActivity.show(getContext(), "c");
        } else if (view.getId() == R.id.tv_logout) {
            //退出登录
            LogoutUtils.loginTimeOut();
            // The activity can already be gone when the tap is handled, so finish is guarded.
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    private void switchPortrait() {
        // 10001 must equal the value checked in onActivityResult, or the chosen picture is
        // ignored.
        SelectorHelper.selectSinglePicture(this, true, true, 10001);
    }

    /**
     * MAIN thread delivery lets the handler touch the view directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NewVersionEvent event) {
        mTvNewVersion.setVisibility(View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginEvent event) {
        //登录状态变化，刷新用户信息
        resetUserInfo(getContext());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base call runs first for every request, before this fragment checks its own codes.
        super.onActivityResult(requestCode, resultCode, data);
        // REQ_SWITCH_PROJECT is the request code used for the project-picking result; it must match
        // the code the picker screen is started with.
        if (requestCode == 10001) {
            //选择头像图片的回调
            if (resultCode == Activity.RESULT_OK) {
                // The picker can return OK with no Intent or an empty list; both cases skip the
                // upload.
                if (data != null) {
                    ArrayList<String> lists = data.getStringArrayListExtra("key_back_pictures");
                    if (lists != null && lists.size() > 0) {
                        // Only the first picture is used; its path goes through SdcardBitmapUtil
                        // and the result is what gets uploaded.
                        String result = lists.get(0);
                        String path = SdcardBitmapUtil.getCompassPhotoPathNew(result);
                        mPresenter.uploadPortrait(path);
                    }
                }
            }
        } else if (requestCode == Constants.REQ_SWITCH_PROJECT) {
            //修改项目成功的回调
            if (resultCode == Activity.RESULT_OK) {
                // The label is reread from LoginStoreUtil instead of the Intent, then
                // SwitchProjectEvent tells other subscribers the project changed.
                mTvProject.setText(LoginStoreUtil.getProjectName(getContext()));
                EventBus.getDefault().post(new SwitchProjectEvent());
            }
        }
    }

    @Override
    public void showLoading() {
        super.showLoading();
        mPbUserInfo.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        mPbUserInfo.setVisibility(View.GONE);
        mRefreshLayout.finishRefresh();
    }

    @Override
    public void showProgress() {
        LogUtils.d("showProgress");
        super.showProgress();
    }

    @Override
    public void hideProgress() {
        super.hideProgress();
        LogUtils.d("hideProgress");
    }

    /**
     * Unregistering here ends event delivery once the views these handlers touch are gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Uses the server's image URL directly, while loadPortraitIntoIv reads the stored one; result
     * must not be null.
     */
    @Override
    public void setUserInfo(LoginUserEntity result) {
        //设置用户信息
        mTvNickname.setText(result.userName);
        mTvProject.setText(result.projectName);

        RequestOptions options = new RequestOptions()
                .error(R.drawable.shape_portrait_bg)
                .placeholder(R.drawable.shape_portrait_bg);
        Glide.with(getContext()).load(result.userImageUrl).apply(options).into(mIvPortrait);
    }

    /**
     * Reloads the portrait from the URL stored in LoginStoreUtil, the source loadPortraitIntoIv
     * reads.
     */
    @Override
    public void afterUploadPortrait() {
        loadPortraitIntoIv(getContext());
    }
}
