/*
 * Main screen of the app: a ViewPager of home, message and discover pages tied to a tab indicator,
 * with startup work delegated to MainPresenterImpl. onCreate builds the pages, then asks the
 * presenter for login, park selection and a fixed chain of checks, and stops early when login is
 * opened. onNewIntent repeats the notification and share handling for intents delivered to the
 * running instance. Other code reaches it through EventBus events for tab bar visibility and park
 * changes, and through public methods for the mask, scan and message badge. The presenter reaches
 * it through the showPrivacyAgreement callback.
 */
package com.aldemex.weexframe.main;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bellelia.base.MvpBaseActivity;
import com.bellelia.base.mvp.BasePresenter;
import com.bellelia.user.UserHelper;
import com.bellelia.utils.ActivityUtil;
import com.bellelia.utils.permission.PermissionManager;
import com.bellelia.widget.CustomDialog;
import com.aldemex.weexframe.R;
import com.aldemex.weexframe.business.ChangeParkListener;
import com.aldemex.weexframe.business.YCEvent;
import com.aldemex.weexframe.business.discover.DiscoverFragment;
import com.aldemex.weexframe.business.home.HomeServiceFragment;
import com.aldemex.weexframe.business.message.view.fragment.MessageFragment;
import com.aldemex.weexframe.business.scan.YCCustomScanActivity;
import com.aldemex.weexframe.business.serviceapp.WebViewActivity;
import com.aldemex.weexframe.business.system.park.module.ParkModule;
import com.aldemex.weexframe.navigator.AlphaTabsIndicator;
import com.aldemex.weexframe.privacy.PrivacyAgreementModule;
import com.aldemex.weexframe.track.YCUMengConfig;
import com.aldemex.weexframe.util.LoadingServiceAuthUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 应用的主界面: 底部三个 tab(首页服务、消息、发现), 进入时检查登录、园区、隐私协议、通知跳转和分享内容
 */
public class MainActivity extends MvpBaseActivity implements MainContract.View {

    public static final int TAB_HOME = 0;
    public static final int TAB_MESSAGE = 1;
    public static final int TAB_DISCOVER = 2;

    private static final String KEY_CURRENT_TAB = "KEY_CURRENT_TAB";
    private static final String KEY_HOME_PAGE_FROM_TYPE = "HOME_PAGE_FROM_TYPE";
    private static final int REQUEST_LOGIN = 1001;
    private static final int REQUEST_SELECT_PARK = 1002;
    private static final int REQUEST_SHARE_FILE_PERMISSION = 1003;

    private ViewPager viewPager;
    private AlphaTabsIndicator tabsIndicator;
    private View maskPopView;
    private final List<Fragment> fragments = new ArrayList<>();
    private CustomDialog privacyAgreementDialog;

    /**
     * 打开主界面; 主界面已在任务中时回到它, 其上的页面关闭
     */
    public static void toMainActivity(Activity activity, Bundle bundle) {
        Intent intent = new Intent(activity, MainActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // CLEAR_TOP finishes activities above an existing instance, and SINGLE_TOP delivers the
        // intent to onNewIntent instead of creating a second main screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }

    @Override
    protected BasePresenter createPresent() {
        return new MainPresenterImpl(this);
    }

    private MainPresenterImpl getMainPresenter() {
        // mPresent comes from createPresent, so this cast holds only while createPresent returns a
        // MainPresenterImpl.
        return (MainPresenterImpl) mPresent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.host_activity_main);
        // Registered here and unregistered in onDestroy; events arrive in onMainPageEvent.
        EventBus.getDefault().register(this);
        // Reopens the tab stored by onSaveInstanceState after recreation; a fresh start opens the
        // home tab.
        int currentTab = savedInstanceState == null ? TAB_HOME : savedInstanceState.getInt(KEY_CURRENT_TAB, TAB_HOME);
        initView(currentTab);

        MainPresenterImpl presenter = getMainPresenter();
        if (savedInstanceState != null) {
            // The presenter is told about the restored tab only when the activity is being
            // recreated.
            presenter.setRecoverData(true, currentTab);
        }
        //未登录时先登录
        if (presenter.openLoginActivity(this, REQUEST_LOGIN)) {
            // Returning skips every check below, and this instance never runs them later, because
            // onNewIntent repeats only the notification and share steps.
            return;
        }
        //未选择园区时先选择园区
        if (presenter.getParkModule() == null) {
            // Opening park selection does not stop onCreate; the checks below still run.
            presenter.openSelectParkActivity(this, REQUEST_SELECT_PARK);
        }
        // These steps run in this order on every creation that gets past login. The share step
        // takes a request code so that a granted permission can retry it from
        // onRequestPermissionsResult.
        presenter.checkWeexFile(getApplicationContext());
        presenter.checkPrivacyAgreement(this);
        presenter.getDnsTransform();
        presenter.synchronizationIMBaseData();
        presenter.checkOpenNotification(this);
        presenter.openNotifyAuthenticationDialog(this, getIntent());
        presenter.shareFileToIm(this, REQUEST_SHARE_FILE_PERMISSION);
        presenter.checkGrayUpdate(this);
    }

    private void initView(int currentTab) {
        viewPager = findViewById(R.id.host_main_view_pager);
        tabsIndicator = findViewById(R.id.host_main_tabs);
        maskPopView = findViewById(R.id.host_main_mask);

        fragments.clear();
        fragments.add(HomeServiceFragment.newInstance());
        fragments.add(MessageFragment.newInstance());
        fragments.add(DiscoverFragment.newInstance(this));
        // A limit of size minus one, here 2, keeps all three pages alive off screen, so switching
        // tabs never destroys a page.
        viewPager.setOffscreenPageLimit(fragments.size() - 1);
        // With this behaviour only the visible page is resumed; the other pages stay merely
        // started.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // After recreation the fragment manager can return a restored fragment instead of
                // the one getItem built. Storing it keeps the double-tap and park-change calls
                // aimed at the fragment actually shown.
                Fragment fragment = (Fragment) super.instantiateItem(container, position);
                fragments.set(position, fragment);
                return fragment;
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        tabsIndicator.setViewPager(viewPager);
        tabsIndicator.setOnTabDoubleClickListener(new AlphaTabsIndicator.OnTabDoubleClickListener() {
            @Override
            public void onTabDoubleClick(int position) {
                //双击发现 tab 刷新列表
                Fragment fragment = fragments.get(position);
                if (fragment instanceof DiscoverFragment) {
                    ((DiscoverFragment) fragment).doubleClickRefreshPage();
                }
            }
        });
        tabsIndicator.setTabCurrentItem(currentTab);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes later getIntent calls see the new extras.
        setIntent(intent);
        // Only the presence of the key matters; its value is never read.
        if (intent.hasExtra(KEY_HOME_PAGE_FROM_TYPE)) {
            //从登录、注册页进入时回到首页
            tabsIndicator.setTabCurrentItem(TAB_HOME);
        }
        // Only the notification and share steps are repeated for the new intent; login, park and
        // the other onCreate checks are not.
        getMainPresenter().openNotifyAuthenticationDialog(this, intent);
        getMainPresenter().checkOpenNotification(this);
        getMainPresenter().shareFileToIm(this, REQUEST_SHARE_FILE_PERMISSION);
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // onCreate reads this back as the tab to reopen.
        outState.putInt(KEY_CURRENT_TAB, viewPager.getCurrentItem());
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // The dialog is dismissed before destruction so it does not stay attached to a finished
        // activity.
        if (privacyAgreementDialog != null && privacyAgreementDialog.isShowing()) {
            privacyAgreementDialog.dismiss();
        }
        getMainPresenter().closeNotifyAuthenticationDialog();
        super.onDestroy();
    }

    /**
     * 首页、消息页弹出菜单时, 显示半透明遮罩
     */
    public void setMaskPopViewVisibility(boolean visible) {
        maskPopView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 申请相机权限, 已有权限时打开扫一扫
     */
    public void getSystemCameraPermissions() {
        // If the permission is already held, the scan opens at once. Otherwise the answer arrives
        // in onRequestPermissionsResult under REQUEST_GET_CAMERA_PERMISSION.
        if (PermissionManager.getInstance().checkPermissions(this, PermissionManager.SINGLE_CAMERA_PERMISSIONS)) {
            openScan();
        } else {
            PermissionManager.getInstance().requestDevicesPermissions(this, PermissionManager.SINGLE_CAMERA_PERMISSIONS,
                    PermissionManager.REQUEST_GET_CAMERA_PERMISSION);
        }
    }

    private void openScan() {
        Intent intent = new Intent(this, YCCustomScanActivity.class);
        intent.putExtra("scanGallery", true);
        startActivity(intent);
    }

    /**
     * 消息 tab 的未读数, 0 时不显示
     */
    public void refreshMessageBadge(int unreadNum) {
        // showNumber caps the text at 99+, so 150 shows as 99+.
        tabsIndicator.getTabView(TAB_MESSAGE).showNumber(unreadNum);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Counts as granted only when at least one result exists and every result is granted. An
        // empty array, as from an interrupted request, counts as denied.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (requestCode == PermissionManager.REQUEST_GET_CAMERA_PERMISSION) {
            if (granted) {
                openScan();
            } else {
                showToast(getString(R.string.open_only_camera_permissions_tip));
            }
        } else if (requestCode == REQUEST_SHARE_FILE_PERMISSION && granted) {
            getMainPresenter().shareFileToIm(this, REQUEST_SHARE_FILE_PERMISSION);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainPageEvent(YCEvent event) {
        // Action types not listed here are ignored.
        switch (event.actionType) {
            case 8://显示底部标签
            case 20://首页二楼关闭
                tabsIndicator.setVisibility(View.VISIBLE);
                break;
            case 9://隐藏底部标签
            case 19://首页二楼打开
                tabsIndicator.setVisibility(View.GONE);
                break;
            case 30://切换园区
                ParkModule park = getMainPresenter().getParkModule();
                // With no park selected, an empty string is passed as the park id.
                String parkId = park == null ? "" : park.getId();
                // Only pages implementing ChangeParkListener are told. The list is the one
                // instantiateItem keeps pointing at the live fragments.
                for (Fragment fragment : fragments) {
                    if (fragment instanceof ChangeParkListener) {
                        ((ChangeParkListener) fragment).changePark(parkId);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void showLoading() {
        showLoadingProgress();
    }

    @Override
    public void hideLoading() {
        hideLoadingProgress();
    }

    /**
     * 服务协议与隐私政策: 同意后记下协议版本并开始统计; 不同意则退出应用
     */
    @Override
    public void showPrivacyAgreement(final PrivacyAgreementModule privacyAgreementModule) {
        // Returns while the activity is finishing or while a dialog is already showing, so
        // repeated calls never stack two dialogs.
        if (isFinishing() || (privacyAgreementDialog != null && privacyAgreementDialog.isShowing())) {
            return;
        }
        TextView contentView = new TextView(this);
        // Every side gets twice the popup's left padding dimension.
        int padding = getResources().getDimensionPixelSize(R.dimen.pop_bg_padding_left) * 2;
        contentView.setPadding(padding, padding, padding, padding);
        contentView.setTextColor(Color.DKGRAY);
        contentView.setText(LoadingServiceAuthUtil.getServiceAndPrivacyAgreement(this,
                getString(R.string.host_service_agreement_name), getString(R.string.host_privacy_policy_name),
                new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        WebViewActivity.newInstance(MainActivity.this, getString(R.string.host_service_agreement_name),
                                privacyAgreementModule.getServiceAgreementUrl(), "", "", "", "");
                    }
                },
                new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        WebViewActivity.newInstance(MainActivity.this, getString(R.string.host_privacy_policy_name),
                                privacyAgreementModule.getPrivacyPolicyUrl(), "", "", "", "");
                    }
                },
                ContextCompat.getColor(this, R.color.app_color_brand)));
        // Without LinkMovementMethod the spans would be drawn but would not react to taps.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        // The dialog cannot be cancelled, so the user must pick agree or disagree.
        privacyAgreementDialog = new CustomDialog.Builder(this)
                .setTitle(R.string.host_privacy_agreement_title)
                .setDialogCancelable(false)
                .isNegativeShow(true)
                .setPositive(R.string.host_privacy_agree)
                .setNegative(R.string.host_privacy_disagree)
                .setPositiveClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Analytics is initialised only on this path, after the three agreement
                        // values from the module have been saved.
                        UserHelper.savePrivacyPolicy(privacyAgreementModule.getPrivacyPolicy());
                        UserHelper.saveServiceAgreement(privacyAgreementModule.getServiceAgreement());
                        UserHelper.saveProtectionRules(privacyAgreementModule.getProtectionRules());
                        YCUMengConfig.init(getApplicationContext());
                        privacyAgreementDialog.dismiss();
                    }
                })
                .setNegativeClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        privacyAgreementDialog.dismiss();
                        // The dialog is dismissed first, then every activity is finished through
                        // ActivityUtil.
                        ActivityUtil.finishAll();
                    }
                })
                .create();
        // 协议文字放在标题和按钮之间 (setContentView 会隐藏标题和按钮)
        ((ViewGroup) privacyAgreementDialog.findViewById(R.id.content_layout)).addView(contentView);
        privacyAgreementDialog.show();
    }
}
