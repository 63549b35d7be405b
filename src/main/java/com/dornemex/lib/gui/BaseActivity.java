/*
 * Base class for MVP pages. onCreate wires up the layout, view binding, presenter, intent data,
 * LoadSir state pages, title bar and then the subclass hooks, always in the same order. It
 * implements IView by turning view calls into toasts, a LoadSir state switch or a progress dialog.
 * Subclasses supply the layout id, the presenter and the init hooks, and getContainerView decides
 * whether loading, error and success states exist; showLoading, hideLoading and showNetErrorView
 * do nothing when it returns null. onDestroy closes the dialog and releases the ButterKnife
 * bindings.
 */
package com.dornemex.lib.gui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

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
 * des: Activity基类
 * 顺序：setContentView -> ButterKnife.bind -> getPresenter(start) -> initBundleData -> LoadSir(getContainerView)
 * -> initView -> initListener -> initData
 */
public abstract class BaseActivity<P extends IPresenter> extends AppCompatActivity implements IView {

    protected P mPresenter;

    /**
     * 页面状态（加载中、空、错误），getContainerView不为空时才有
     */
    protected LoadService mLoadService;

    private Unbinder mUnbinder;

    /**
     * showProgress显示的对话框，子类可替换（如LoadingDialog）
     */
    protected Dialog mProgressDialog;

    /**
     * 标题栏的标题（布局中的tv_title），没有时为null
     */
    protected TextView mTitleTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
        // Binding happens right after setContentView, so view fields are set before any hook runs,
        // including getPresenter.
        mUnbinder = ButterKnife.bind(this);
        mPresenter = getPresenter();
        // getPresenter may return null for pages without a presenter. start() runs before
        // initBundleData, so the presenter starts before the page has read its intent parameters.
        if (mPresenter != null) {
            mPresenter.start();
        }
        initBundleData();
        // The container has to exist in the inflated layout, so LoadSir registration comes after
        // setContentView and binding.
        View containerView = getContainerView();
        if (containerView != null) {
            // 点击错误/空页面时重新加载数据
            mLoadService = LoadSir.getDefault().register(containerView, v -> initData());
        }
        // The title bar is set up before initView, so subclasses can already use mTitleTv there.
        initToolbar();
        initView();
        initListener();
        initData();
    }

    /**
     * 标题栏：返回键关闭页面，标题随setTitle变化
     */
    private void initToolbar() {
        View titleView = findViewById(R.id.tv_title);
        if (titleView instanceof TextView) {
            mTitleTv = (TextView) titleView;
        }
        View back = findViewById(R.id.iv_btn_back);
        if (back != null) {
            back.setOnClickListener(v -> finish());
        }
        // The framework may call onTitleChanged before mTitleTv is found; this call pushes the
        // current title into the text view once it exists.
        onTitleChanged(getTitle(), 0);
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        if (mTitleTv != null) {
            mTitleTv.setText(title);
        }
    }

    /**
     * 返回键：子类（或其Fragment）已处理时返回true，否则关闭页面
     */
    protected boolean handleBackEvent() {
        return false;
    }

    @Override
    public void onBackPressed() {
        // When handleBackEvent returns true the key is swallowed; when it returns false the
        // default handling runs, which closes the page.
        if (!handleBackEvent()) {
            super.onBackPressed();
        }
    }

    /**
     * 页面布局
     */
    protected abstract int getContentViewId();

    protected abstract P getPresenter();

    /**
     * 读取intent参数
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

    /**
     * Returns the activity itself, so presenters get a Context through IView.
     */
    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showNetErrorView() {
        if (mLoadService != null) {
            mLoadService.showCallback(ErrorCallback.class);
        }
    }

    @Override
    public void showMessage(String message) {
        // The application context is used for the toast, so the toast does not hold on to the
        // activity.
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showMessage(int resId) {
        Toast.makeText(getApplicationContext(), resId, Toast.LENGTH_SHORT).show();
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
        // No dialog is shown once the page is finishing, because its window is going away.
        if (isFinishing()) {
            return;
        }
        // The dialog is created once and then reused; a subclass that has already assigned its own
        // Dialog keeps it. Touching outside the dialog does not dismiss it.
        if (mProgressDialog == null) {
            ProgressDialog progressDialog = new ProgressDialog(this);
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
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy, so its window is not left attached to a
        // destroyed activity.
        hideProgress();
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
        super.onDestroy();
    }
}
