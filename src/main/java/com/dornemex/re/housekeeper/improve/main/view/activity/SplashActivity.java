/*
 * Entry screen that turns the JSON in the "ycdata" extra into a ParamBean and saves the base
 * address and environment from it. It then runs two steps through SplashPresenter: a successful
 * appLogin stores the returned token and calls getUserInfo, and a successful getUserInfo enters
 * the main screen and closes this one. Missing or unparsable data ends the activity with a toast
 * before any request is made. The presenter reads the login values back through getCode,
 * getOpenId, getParkId and getAssceToken, and drives the progress bar and the retry button through
 * the show and hide methods.
 */
package com.dornemex.re.housekeeper.improve.main.view.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.dornemex.lib.gui.BaseActivity;
import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.improve.common.GlobalManager;
import com.dornemex.re.housekeeper.improve.common.retrofit.JsonUtils;
import com.dornemex.re.housekeeper.improve.common.retrofit.RetrofitManager;
import com.dornemex.re.housekeeper.improve.main.bean.LoginBean;
import com.dornemex.re.housekeeper.improve.main.bean.ParamBean;
import com.dornemex.re.housekeeper.improve.main.bean.UserInfoBean;
import com.dornemex.re.housekeeper.improve.main.contract.SplashContract;
import com.dornemex.re.housekeeper.improve.main.presenter.SplashPresenter;
import com.dornemex.re.housekeeper.improve.utils.ConfigSpUtils;
import com.dornemex.re.housekeeper.utils.ConstantUtil;
import com.dornemex.re.housekeeper.utils.LogUtils;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;

/**
 * 模块入口：宿主带着 ycdata（access_token、openid、parkId、endpoint、package_env、type）打开，
 * 保存服务地址后用宿主票据登录，再获取用户信息，进入首页
 */
public class SplashActivity extends BaseActivity<SplashPresenter> implements SplashContract.View {

    /**
     * 管家版
     */
    private static final String TYPE_GUANJIA = "guanjia";

    /**
     * Null when the extra is missing or fails to parse; initData finishes the activity in that
     * case, and the getters below assume it is set.
     */
    private ParamBean mParamBean;

    private View mProgressView;
    private View mRetryBtn;

    @Override
    protected int getContentViewId() {
        return R.layout.hk_improve_activity_splash;
    }

    @Override
    protected SplashPresenter getPresenter() {
        return new SplashPresenter(this);
    }

    @Override
    protected void initBundleData() {
        // A parse failure is only logged, leaving mParamBean null for initData to handle.
        String ycData = getIntent().getStringExtra("ycdata");
        if (!TextUtils.isEmpty(ycData)) {
            try {
                mParamBean = JsonUtils.fromJson(ycData, ParamBean.class);
            } catch (Exception e) {
                LogUtils.e("参数解析异常", e);
            }
        }
        if (mParamBean != null) {
            // Saved here, in initBundleData, so the address is stored before initData starts any
            // request.
            saveServerUrl(mParamBean);
        }
    }

    /**
     * 宿主传入的服务地址按版本存为 gjUrl（管家）或 wjUrl（我家，管家地址由它推导），
     * 清掉已缓存的地址，下一次请求按新地址重建
     */
    private void saveServerUrl(ParamBean paramBean) {
        String endpoint = paramBean.getEndpoint();
        if (!TextUtils.isEmpty(endpoint)) {
            // 请求路径都以“/”开头
            while (endpoint.endsWith("/")) {
                // Every trailing slash is removed, e.g. "host/api//" becomes "host/api"; an
                // endpoint made only of slashes becomes empty and is still stored.
                endpoint = endpoint.substring(0, endpoint.length() - 1);
            }
            // Any type other than TYPE_GUANJIA, null included, is stored under wjUrl.
            if (TextUtils.equals(paramBean.getType(), TYPE_GUANJIA)) {
                ConfigSpUtils.putString("gjUrl", endpoint);
            } else {
                ConfigSpUtils.putString("wjUrl", endpoint);
            }
            // Both cached addresses are cleared, whichever of the two keys was written.
            ConstantUtil.CURRENT_GJ_URL = null;
            ConstantUtil.CURRENT_WJ_URL = null;
            RetrofitManager.reInitRetrofit = true;
        }
        // The environment is saved even when endpoint is empty.
        LoginStoreUtil.savePackageEnv(paramBean.getPackage_env());
        ConstantUtil.setCurrentNetType(paramBean.getPackage_env());
    }

    @Override
    protected void initView() {
        mProgressView = findViewById(R.id.pb_splash);
        mRetryBtn = findViewById(R.id.btn_splash_retry);
    }

    @Override
    protected void initListener() {
        // Retry repeats the whole chain from login onward, not just the user-info step.
        mRetryBtn.setOnClickListener(v -> mPresenter.appLogin(mParamBean.getType()));
    }

    @Override
    protected void initData() {
        // Without parameters no request is made: the user sees a toast and the activity closes.
        if (mParamBean == null) {
            Toast.makeText(this, R.string.hk_improve_splash_param_error, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        mPresenter.appLogin(mParamBean.getType());
    }

    /**
     * getCode and getAssceToken both return access_token, so the host token also serves as the
     * login code.
     */
    @Override
    public String getCode() {
        return mParamBean.getAccess_token();
    }

    @Override
    public String getOpenId() {
        return mParamBean.getOpenid();
    }

    @Override
    public String getParkId() {
        return mParamBean.getParkId();
    }

    @Override
    public String getAssceToken() {
        return mParamBean.getAccess_token();
    }

    /**
     * 登录成功：保存物业系统的令牌（之后的请求都带上它），再获取用户信息
     */
    @Override
    public void loginSussce(LoginBean loginBean) {
        // The token is saved first, so getUserInfo only runs once it is stored.
        LoginStoreUtil.saveAccessToken(this, loginBean.getWyAccess_token());
        mPresenter.getUserInfo(mParamBean.getType());
    }

    @Override
    public void loadUserInfoSussce(UserInfoBean info) {
        // The UserInfoBean itself is not read here.
        GlobalManager.enterMain(this);
        finish();
    }

    @Override
    public void loadUserInfoFailed() {
        // A failure is only logged; whether the retry button appears is left to the presenter
        // through showReTryBtn.
        LogUtils.e("获取用户信息失败");
    }

    @Override
    public void showReTryBtn() {
        mRetryBtn.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideReTryBtn() {
        mRetryBtn.setVisibility(View.GONE);
    }

    @Override
    public void showProgressLoading() {
        mProgressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgressLoading() {
        mProgressView.setVisibility(View.GONE);
    }
}
