/*
 * Base Activity that builds its presenter in onCreate and attaches itself only when the subclass
 * implements BaseView. onDestroy detaches the presenter before the superclass teardown runs. The
 * error tips fall back to a string resource when no message is given.
 */
package com.bellelia.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.aldemex.base.lib.R;
import com.bellelia.base.mvp.BasePresenter;
import com.bellelia.base.mvp.BaseView;
import com.bellelia.dialog.YCCustomDialogType;
import com.bellelia.dialog.YCCustomDialogUtils;

/**
 * MVP 基类Activity: onCreate 时创建 presenter 并与实现了 BaseView 的自己绑定, onDestroy 时解绑;
 * 提供 BaseView 的网络错误和服务器错误提示
 */
public abstract class MvpBaseActivity extends BaseActivity {

    protected BasePresenter mPresent;

    protected abstract BasePresenter createPresent();

    public BasePresenter getPresenter() {
        return mPresent;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // createPresent runs after super.onCreate, so the subclass can use the activity state.
        // Returning null skips both attach and detach.
        mPresent = createPresent();
        if (mPresent != null && this instanceof BaseView) {
            mPresent.attach((BaseView) this);
        }
    }

    public void showToast(String content) {
        Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
    }

    /**
     * e is not used. A null or empty defMsg shows the net_request_error string instead.
     */
    public void showNetErrorTip(Throwable e, String defMsg) {
        showToast(TextUtils.isEmpty(defMsg) ? getString(R.string.net_request_error) : defMsg);
    }

    public void showServerErrorTip(String tip) {
        // A null or empty tip shows nothing.
        if (!TextUtils.isEmpty(tip)) {
            showToast(tip);
        }
    }

    /**
     * 显示提示, 默认时长
     */
    public void showCustomDialog(YCCustomDialogType type, String message) {
        // No tip is shown once the activity is finishing.
        if (isFinishing()) {
            return;
        }
        YCCustomDialogUtils.showSystemToast(this, message, type);
    }

    @Override
    protected void onDestroy() {
        // Detach runs before super.onDestroy, the reverse of the order used in onCreate.
        if (mPresent != null) {
            mPresent.detach();
        }
        super.onDestroy();
    }
}
