/*
 * The Fragment counterpart of the page base. onCreateView builds the view, binds it, fetches the
 * presenter, reads the arguments, optionally wraps a container with LoadSir and runs the subclass
 * hooks, then returns whichever root now holds the content. It implements IView the same way as
 * the activity base, with toasts guarded against a detached fragment and the progress dialog tied
 * to the host activity. Visibility from setUserVisibleHint is stored, passed to userVisibleAction,
 * and replayed once the view exists. onDestroyView closes the dialog and unbinds, while mContext
 * stays set from onAttach.
 */
package com.dornemex.lib.gui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dornemex.lib.listener.ErrorCallback;
import com.dornemex.lib.listener.LoadingCallback;
import com.dornemex.lib.vp.IPresenter;
import com.dornemex.lib.vp.IView;
import com.dornemex.re.housekeeper.R;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;

/**
 * des: Fragment基类
 * 顺序：createView -> ButterKnife.bind -> getPresenter -> initBundleData -> LoadSir(getContainerView)
 * -> initView -> initListener -> initData；可见性变化回调userVisibleAction
 */
public abstract class BaseFragment<P extends IPresenter> extends Fragment implements IView {

    /**
     * 根布局
     */
    protected View mView;

    protected P mPresenter;

    protected Context mContext;

    /**
     * 当前是否对用户可见（ViewPager中的页面）
     */
    protected boolean isVisibleToUser;

    /**
     * 页面状态（加载中、空、错误），getContainerView不为空时才有
     */
    protected LoadService mLoadService;

    private Unbinder mUnbinder;

    /**
     * showProgress显示的对话框，子类可替换（如LoadingDialog）
     */
    protected Dialog mProgressDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stored in onAttach so that subclasses have a Context both before and after the view
        // exists.
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = createView(inflater, container);
        mUnbinder = ButterKnife.bind(this, mView);
        mPresenter = getPresenter();
        initBundleData();
        View rootView = mView;
        View containerView = getContainerView();
        if (containerView != null) {
            // 点击错误/空页面时重新加载数据
            mLoadService = LoadSir.getDefault().register(containerView, v -> initData());
            // When the registered view is the root itself, LoadSir's load layout now holds mView,
            // so that layout is what must be returned. A container inside mView stays where it is,
            // and mView is returned.
            if (containerView == mView) {
                rootView = mLoadService.getLoadLayout();
            }
        }
        initView();
        initListener();
        initData();
        // 可见回调早于onCreateView时（ViewPager的当前页），视图建好后再回调一次
        if (isVisibleToUser) {
            userVisibleAction(true);
        }
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The flag is stored first so that onCreateView can replay it when the hint arrives before
        // the view exists.
        this.isVisibleToUser = isVisibleToUser;
        // This is called even when no view has been created yet, so overrides must check mView or
        // the bound fields before touching them.
        userVisibleAction(isVisibleToUser);
    }

    /**
     * 对用户可见/不可见（ViewPager切换页面），可能早于onCreateView
     */
    protected void userVisibleAction(boolean isVisibleToUser) {
    }

    protected abstract View createView(LayoutInflater inflater, ViewGroup container);

    protected abstract P getPresenter();

    /**
     * 读取arguments参数
     */
    protected abstract void initBundleData();

    protected abstract void initView();

    protected abstract void initListener();

    protected abstract void initData();

    /**
     * LoadSir包裹的View，返回null时不显示加载/空/错误页面
     */
    public View getContainerView() {
        return null;
    }

    @Override
    public void showNetErrorView() {
        if (mLoadService != null) {
            mLoadService.showCallback(ErrorCallback.class);
        }
    }

    @Override
    public void showMessage(String message) {
        // getContext is null once the fragment is detached, and the toast is skipped then.
        if (getContext() != null) {
            Toast.makeText(getContext().getApplicationContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showMessage(int resId) {
        if (getContext() != null) {
            Toast.makeText(getContext().getApplicationContext(), resId, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showLoading() {
        if (mLoadService != null) {
            mLoadService.showCallback(LoadingCallback.class);
        }
    }

    @Override
    public void hideLoading() {
        if (mLoadService != null) {
            mLoadService.showSuccess();
        }
    }

    @Override
    public void showProgress() {
        // The dialog needs a live host activity window, so this returns early when the fragment is
        // detached or the host is finishing.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // The dialog is created once on the host activity and then reused; a subclass may have
        // assigned its own Dialog beforehand.
        if (mProgressDialog == null) {
            ProgressDialog progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage(getString(R.string.k_loading_hint));
            progressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog = progressDialog;
        }
        mProgressDialog.show();
    }

    @Override
    public void hideProgress() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        // The dialog and the bindings go away with the view, while the fragment object and
        // mPresenter can outlive the view, for example on the back stack.
        hideProgress();
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
        super.onDestroyView();
    }
}
