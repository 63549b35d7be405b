/*
 * Fragment version of MvpBaseActivity: the presenter is made and attached in onCreate and detached
 * in onDestroy. Loading indicators are passed to the host activity when it is a BaseActivity;
 * otherwise they do nothing. Every toast helper checks getContext first, because a fragment that
 * is not attached to an activity has no context and the toast is then skipped.
 */
package com.bellelia.base;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.aldemex.base.lib.R;
import com.bellelia.base.mvp.BasePresenter;
import com.bellelia.base.mvp.BaseView;

/**
 * MVP 基类Fragment: onCreate 时创建 presenter 并与实现了 BaseView 的自己绑定, onDestroy 时解绑;
 * 提供 BaseView 的网络错误和服务器错误提示
 */
public abstract class MvpBaseFragment extends BaseFragment {

    protected BasePresenter mPresent;

    protected abstract BasePresenter createPresent();

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is attached only if this fragment implements BaseView. A null presenter
        // skips both attach and detach.
        mPresent = createPresent();
        if (mPresent != null && this instanceof BaseView) {
            mPresent.attach((BaseView) this);
        }
    }

    /**
     * 加载中提示, 显示在所在的页面上
     */
    public void showLoadingProgress() {
        // getActivity may be null or may not be a BaseActivity. In both cases the call does
        // nothing.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showLoadingProgress();
        }
    }

    public void hideLoadingProgress() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).hideLoadingProgress();
        }
    }

    /**
     * 加载中, 子类可换成自己的提示
     */
    public void showLoading() {
        // showLoading and hideLoading are the methods subclasses override. By default they use the
        // host activity's progress indicator.
        showLoadingProgress();
    }

    public void hideLoading() {
        hideLoadingProgress();
    }

    public void showToast(String content) {
        Context context = getContext();
        if (context != null) {
            Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
        }
    }

    public void showNetErrorTip(Throwable e, String defMsg) {
        Context context = getContext();
        if (context != null) {
            // Uses the same fallback as the activity: an empty defMsg shows net_request_error, and
            // e is ignored.
            Toast.makeText(context, TextUtils.isEmpty(defMsg) ? context.getString(R.string.net_request_error) : defMsg,
                    Toast.LENGTH_SHORT).show();
        }
    }

    public void showServerErrorTip(String tip) {
        Context context = getContext();
        // A missing context or an empty tip shows nothing.
        if (context != null && !TextUtils.isEmpty(tip)) {
            Toast.makeText(context, tip, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroy() {
        // Detach runs before super.onDestroy, so the presenter is released while the fragment is
        // still fully alive.
        if (mPresent != null) {
            mPresent.detach();
        }
        super.onDestroy();
    }
}
