/*
 * Builds a scrolling home screen whose pull-down refresh layout can open a second-floor park card,
 * above a banner (images or one video), user and recommended service grids, quick-entry
 * categories, notices, weather, hot activities and a bottom park card. The presenter loads most
 * content and calls back through the ServiceContract.View methods here, while park config, offline
 * QR codes and park card opening are requested directly over HTTP. One park card status integer,
 * parsed from the park config response, decides which card views show, whether the header may open
 * the second floor, which hint text the header shows and when the window blocks screenshots.
 * EventBus events posted elsewhere trigger reloads, park switches, avatar and red-dot updates, and
 * status bar restores.
 */
package com.aldemex.weexframe.business.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bellelia.base.MvpBaseFragment;
import com.bellelia.base.mvp.BasePresenter;
import com.bellelia.net.HttpManager;
import com.bellelia.net.ResponseModel;
import com.bellelia.thread.YCThreadManager;
import com.bellelia.thread.task.YCRunnable;
import com.bellelia.user.UserHelper;
import com.bellelia.utils.DensityUtil;
import com.bellelia.widget.CustomDialog;
import com.orhanobut.logger.Logger;
import com.scwang.smartrefresh.layout.api.OnTwoLevelListener;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.header.TwoLevelHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;
import com.aldemex.mcc.widget.util.DeviceUtil;
import com.aldemex.mcc.widget.util.FastClickUtil;
import com.aldemex.player.activity.TXVodFullScreenPlayerActivity;
import com.aldemex.player.component.TXVodPlayerComponent;
import com.aldemex.player.listener.OnOpenFullScreenListener;
import com.aldemex.weexframe.R;
import com.aldemex.weexframe.business.ChangeParkListener;
import com.aldemex.weexframe.business.YCEvent;
import com.aldemex.weexframe.business.home.dialog.PayWayDialog;
import com.aldemex.weexframe.business.home.model.ActiveModel;
import com.aldemex.weexframe.business.home.model.HomeParkConfigModel;
import com.aldemex.weexframe.business.home.model.ImageAdModel;
import com.aldemex.weexframe.business.home.model.MainHotActiveListModel;
import com.aldemex.weexframe.business.home.model.NoticeDataModel;
import com.aldemex.weexframe.business.home.model.OpenParkCardModel;
import com.aldemex.weexframe.business.home.model.PayWayItemModel;
import com.aldemex.weexframe.business.home.model.ServiceCategoryModel;
import com.aldemex.weexframe.business.home.model.weather.ParkWeather;
import com.aldemex.weexframe.business.home.mvp.HomeServicePresenterImpl;
import com.aldemex.weexframe.business.home.mvp.PullParkCardGuidePresenter;
import com.aldemex.weexframe.business.home.mvp.ServiceCategoryViewPresenter;
import com.aldemex.weexframe.business.home.mvp.ServiceContract;
import com.aldemex.weexframe.business.home.view.ActiveItemView;
import com.aldemex.weexframe.business.home.view.ActiveLayout;
import com.aldemex.weexframe.business.home.view.NoticeFrameView;
import com.aldemex.weexframe.business.home.view.NoticeItemView;
import com.aldemex.weexframe.business.home.view.ParkCardView;
import com.aldemex.weexframe.business.search.activity.SearchActivity;
import com.aldemex.weexframe.business.search.util.SearchHelper;
import com.aldemex.weexframe.business.serviceapp.MoreServiceActivity;
import com.aldemex.weexframe.business.serviceapp.ServiceBiz;
import com.aldemex.weexframe.business.serviceapp.WebViewActivity;
import com.aldemex.weexframe.business.serviceapp.adapter.RecommendWidgetItemAdapter;
import com.aldemex.weexframe.business.serviceapp.bean.ThirdServiceInfo;
import com.aldemex.weexframe.business.serviceapp.listener.OnThirdServiceItemClickListener;
import com.aldemex.weexframe.business.serviceapp.listener.ThirdServiceListener;
import com.aldemex.weexframe.business.serviceprovider.RefreshHomeUserService;
import com.aldemex.weexframe.business.serviceprovider.ServiceProviderActivity;
import com.aldemex.weexframe.business.system.park.ParkHelper;
import com.aldemex.weexframe.business.system.park.module.ParkModule;
import com.aldemex.weexframe.cache.ParkCommConfig;
import com.aldemex.weexframe.main.GlobalMenuPopWindow;
import com.aldemex.weexframe.main.MainActivity;
import com.aldemex.weexframe.net.RefreshTokenManager;
import com.aldemex.weexframe.pay.cash.PayH5Activity;
import com.aldemex.weexframe.pay.cash.wx.YCPayHelper;
import com.aldemex.weexframe.qrcode.HomeQrcodeInfo;
import com.aldemex.weexframe.track.YCTrackEventHelper;
import com.aldemex.weexframe.util.Constants;
import com.aldemex.weexframe.util.ServiceAppUtil;
import com.aldemex.weexframe.util.StatusBarUtil;
import com.aldemex.weexframe.weex.YCWeexJump;
import com.aldemex.weexframe.widget.BadgeImageView;
import com.aldemex.weexframe.widget.HomePageGridView;
import com.aldemex.weexframe.widget.HomeScrollView;
import com.aldemex.weexframe.widget.banner.Banner;
import com.aldemex.weexframe.widget.banner.other.HomeBannerImageLoader;
import com.aldemex.weexframe.widget.banner.other.OnBannerListener;
import com.aldemex.weexframe.widget.homepullextend.HomeClassicsHeader;
import com.aldemex.weexframe.widget.homepullextend.SmartRefreshLayout;
import com.aldemex.weexframe.widget.menu.VKMenuPopWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the presenter's view, the activity-card click target, the refresh listener for its own
 * pull layout, the click listener for the park-card open tip and the certification dialog buttons,
 * and the video banner's full-screen callback, so several unrelated entry points all land in this
 * one class.
 */
public class HomeServiceFragment extends MvpBaseFragment
        implements ServiceContract.View, ActiveItemView.OnActiveClickListener, ChangeParkListener,
        View.OnClickListener, OnRefreshListener, OnOpenFullScreenListener {
    /**
     * Tag passed to Logger so the service-list and config failures below can be told apart in the
     * log.
     */
    private final String TAG = HomeServiceFragment.class.getSimpleName();
    /**
     * Request parameter name used for the selected park's id in the config, QR code and
     * park-card-opening requests.
     */
    private static final String KEY_PARK_ID = "parkId";
    /**
     * Values for headPullTip: NONE leaves the pull header text blank, while PARK_CARD and
     * PASS_CODE choose which pair of pull and release strings onHeaderMoving shows.
     */
    public static final int PULL_TIP_NONE = -1;
    public static final int PULL_TIP_PARK_CARD = 0;
    public static final int PULL_TIP_PASS_CODE = 1;

    private SmartRefreshLayout refreshLayout;
    private HomeClassicsHeader homeClassicsHeader;
    private TwoLevelHeader twoLevelHeader;
    private View secondFloor;
    private View secondFloorContent;

    private RequestOptions mBannerImageOptions;
    private RequestOptions mUserHeadOptions;
    /**
     * True only after setParkInfo(true); it switches onHeaderMoving and onStateChanged between
     * second-floor behaviour and plain refresh behaviour.
     */
    private boolean isCanPull = false;

    /**
     * Set by the head park card helpers below and read on every header move to pick the hint text.
     */
    private int headPullTip = PULL_TIP_NONE;
    /**
     * Window in milliseconds inside which a repeated isDoubleRefresh call counts as a duplicate.
     */
    private static final int SPACE_TIME = 300;
    /**
     * Static, so the last-call time is shared by every instance of this fragment, not kept per
     * instance.
     */
    private static long lastClickTime;
    /**
     * Pixel thresholds converted once when the class loads; 400dp is the pull offset at which the
     * title bar is hidden when the second floor is disabled, and 64dp is where fading starts when
     * it is enabled.
     */
    private static final int DIMEN_MAX_HEIGHT = DensityUtil.dp2px(400);
    private static final int DIMEN_TITLE_HEIGHT = DensityUtil.dp2px(64);
    /**
     * Header offsets below 70dp show no hint, 70dp to 115dp inclusive show the pull hint, and
     * anything beyond 115dp shows the release hint.
     */
    private static final int DIMEN_PULL_TO_PARKCRAD= DensityUtil.dp2px(70);
    private static final int DIMEN_WELCOME_TO_PARKCARD= DensityUtil.dp2px(115);

    private LinearLayout homeFragmentRoot;
    private HomeScrollView homeScrollView;
    private RelativeLayout homeRly;
    private BadgeImageView homeUserIv;
    private ImageView homeMoreIv;
    private TextView homeTitleTv;
    private View rootView;

    private Banner banner;
    private HomePageGridView pageGriView;//我的服务
    private RecommendWidgetItemAdapter recommendAdapter;//推荐服务 rcv
    private List<ThirdServiceInfo> recommendList;
    private List<ThirdServiceInfo> userList;
    private TextView weatherView;//天气
    private ActiveLayout mActiveLayout;//活动
    private TextView mNoMoreActiveView;
    private NoticeFrameView mLayoutNotice;//公告
    /**
     * Reused by isCompleteVisible on every scroll event instead of allocating a new Rect each
     * time.
     */
    private Rect qrCodeRect = new Rect();

    private ServiceCategoryViewPresenter mServiceCategoryViewPresenter;//快捷入口
    private PullParkCardGuidePresenter mPullParkCardGuidePresenter;//引导
    private ImageView mParkCardOpenTipView;
    private ImageView mBottomParkCardArrowView;
    private TextView rootParkCardTitleTv;
    private ParkCardView mBottomParkCardView;
    private ParkCardView mHeadParkCardView;

    private CustomDialog unCertifiedDialog;

    private GlobalMenuPopWindow globalMenuPopWindow;
    /**
     * Request code that ties the full-screen player's result back to onActivityResult.
     */
    private static final int REQUEST_CODE_TO_FULL_SCREEN_PLAYER = 0x0182;//全屏播放activity
    /**
     * Last status applied to the head card; onTwoLevel blocks screenshots when it is 5 or 6.
     */
    private int parkCardTopStatus = 0;
    /**
     * Last status applied to the bottom card; only handleParkCardStatus updates it, so when the
     * bottom card is switched off it keeps its previous value, and onScroll reads it.
     */
    private int parkCardBottomStatus = 0;

    private String mUserName;
    private String mParkId;

    private PayWayDialog mPayWayDialog;
    /**
     * Screen height minus status bar minus 44dp, set once in onCreateView and used by the scroll
     * listener's screenshot threshold.
     */
    private int mOneFullScreenHeight = 0;//一屏的高
    /**
     * Remembers whether FLAG_SECURE should be on, so the status-bar restore event can reapply the
     * same window state.
     */
    private boolean isBanScreenshot = false; //是否禁止截屏

    /**
     * Creates the fragment with an empty arguments bundle; nothing here reads any arguments back.
     */
    public static HomeServiceFragment newInstance() {
        Bundle args = new Bundle();
        HomeServiceFragment fragment = new HomeServiceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 是不是快速点击
     */
    public static boolean isDoubleRefresh() {
        // Returns true when the previous call came at most 300 ms ago; for example, calls at 1000
        // ms and 1250 ms give 250 ≤ 300, so the second returns true.
        boolean isDoubleRefresh = false;
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime <= SPACE_TIME) {
            isDoubleRefresh = true;
        }
        // The timestamp is updated on every call, even a duplicate one, so a chain of calls each
        // less than 300 ms apart keeps returning true.
        lastClickTime = currentTime;
        return isDoubleRefresh;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration spans onCreate to onDestroy, not the view's life, so the event handlers
        // below can run at any time while the fragment exists.
        EventBus.getDefault().register(this);
        // Glide options with placeholder and error images for banner pictures and the user avatar,
        // built once and reused by each load.
        mBannerImageOptions = new RequestOptions()
                .placeholder(R.drawable.bg_banner_placehold)
                .error(R.drawable.bg_banner_placehold);
        mUserHeadOptions = new RequestOptions()
                .placeholder(R.drawable.ic_head_placehold)
                .error(R.drawable.ic_head_placehold);
    }

    @Override
    public void onDestroy() {
        // Unregisters before the superclass tears down, so no further events reach the handlers
        // during destruction.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        // The video player gets its destroy call only while it is visible, matching the visibility
        // checks in onResume and onPause.
        if (videoBannerView != null && videoBannerView.getVisibility() == View.VISIBLE) {
            videoBannerView.onActivityDestroy();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is cached in rootView, so the views, listeners, status bar padding and
        // first data load are set up only the first time the view is created.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_home_service, container, false);
            //初始化控件
            initView(rootView);
            initHeadView(rootView);
            loadData();
            //沉浸状态栏
            StatusBarUtil.immersive(getActivity());
            //调整状态栏的动态Margin
            StatusBarUtil.setMargin(getActivity(), rootView.findViewById(R.id.classics));
            StatusBarUtil.setPaddingSmart(getActivity(), rootView.findViewById(R.id.home_rly));
            StatusBarUtil.setPaddingSmart(getActivity(), rootView.findViewById(R.id.home_fragment_root));
            StatusBarUtil.darkMode(getActivity(), false);
            // For example, a 2340 px screen with an 80 px status bar at density 3 gives 2340 − 80
            // − 132 = 2128 px.
            mOneFullScreenHeight = DeviceUtil.getScreenHeight(getActivity()) - DeviceUtil.getStatusBarHeight(getActivity())
                    - DensityUtil.dp2px(44);
        }
        return rootView;
    }

    @Override
    protected BasePresenter createPresent() {
        // The presenter made here is stored as mPresent by the base class and read back through
        // getPresenter.
        return new HomeServicePresenterImpl(getContext());
    }

    private HomeServicePresenterImpl getPresenter() {
        // Unchecked cast; it holds because createPresent always returns a
        // HomeServicePresenterImpl.
        return (HomeServicePresenterImpl) mPresent;
    }

    private void initHeadView(View rootView) {
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        twoLevelHeader = rootView.findViewById(R.id.two_level_header);
        // Passes a floor ratio of 1.5 to the library's two-level header and lets an over-pull
        // close the second floor again.
        twoLevelHeader.setFloorRage(1.5f);
        //启用二级头越界下拉的主动关闭功能
        twoLevelHeader.setEnablePullToCloseTwoLevel(true);
        twoLevelHeader.setOnTwoLevelListener(onTwoLevelListener);

        //这两个属性用于实现上下布局
        secondFloor = rootView.findViewById(R.id.second_floor);
        // One-shot listener: it removes itself on the first pre-draw, once heights are known,
        // places the second floor just above the title bar, and returns true so the frame still
        // draws.
        secondFloor.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        ViewTreeObserver observer = secondFloor.getViewTreeObserver();
                        if (observer.isAlive()) {
                            observer.removeOnPreDrawListener(this);
                        }
                        // The same formula as the header-moving callback with an offset of 1; the
                        // min caps the shift so the second floor's bottom never goes below the
                        // layout's bottom.
                        secondFloor.setTranslationY(Math.min(1.0f - secondFloor.getHeight() + homeRly.getHeight(), refreshLayout.getLayout().getHeight() - secondFloor.getHeight()));
                        return true;
                    }
                }
        );

        secondFloorContent = rootView.findViewById(R.id.second_floor_content);

        //刷新控制
        refreshLayout.setOnRefreshListener(this);
        // Two listeners share the layout: onRefresh reloads data, and the multi-purpose listener
        // moves the second floor, fades the title and sets hint text as the header moves.
        refreshLayout.setOnMultiPurposeListener(simpleMultiPurposeListener);

        //停车提示
        homeClassicsHeader = rootView.findViewById(R.id.classics);

        //未开通停车卡的情况 设为false
        setParkInfo(false);
    }

    /**
     * Keeps the title bar, the second floor and the header hint in step with the pull offset on
     * every header move, and restores the status bar and screenshot state when the header returns
     * to zero.
     */
    SimpleMultiPurposeListener simpleMultiPurposeListener = new SimpleMultiPurposeListener() {
        @Override
        public void onHeaderMoving(RefreshHeader header, boolean
                isDragging, float percent, int offset, int headerHeight, int extendHeight) {
            // With the second floor enabled, the title fades gradually; otherwise it only toggles
            // between visible and hidden at the 400dp offset.
            if (isCanPull) {
                if (offset > DIMEN_TITLE_HEIGHT) {
                    // For example, at density 3 the title threshold is 192 px; with headerHeight
                    // 300 and offset 342 the ratio is 150/300 = 0.5, giving alpha 0.5, and any
                    // offset of 492 px or more gives alpha 0.
                    float alpha = 1.0f - Math.min((offset - DIMEN_TITLE_HEIGHT) * 1.0f / headerHeight, 1);
                    homeRly.setAlpha(alpha);
                } else {
                    homeRly.setAlpha(1.0f);
                }
                // Slides the second floor down with the pull; e.g. floor 2000, title 200 and
                // layout 1800 give −1800 at offset 0, and at offset 1700 the cap −200 wins over
                // −100.
                secondFloor.setTranslationY(Math.min(offset - secondFloor.getHeight() + homeRly.getHeight(), refreshLayout.getLayout().getHeight() - secondFloor.getHeight()));
                // Hint text depends on both the pull band and headPullTip, so a park with only a
                // pass code shows the pass-code strings in the same bands.
                if (offset < DIMEN_PULL_TO_PARKCRAD) {
                    homeClassicsHeader.setParkText("");
                } else if (offset >= DIMEN_PULL_TO_PARKCRAD && offset <= DIMEN_WELCOME_TO_PARKCARD) {
                    //"下拉"进入停车页
                    if (headPullTip == PULL_TIP_PARK_CARD) {
                        homeClassicsHeader.setParkText(getString(R.string.home_pull_2_park_card));
                    } else if (headPullTip == PULL_TIP_PASS_CODE) {
                        homeClassicsHeader.setParkText(getString(R.string.home_pull_2_pass_code));
                    } else {
                        homeClassicsHeader.setParkText("");
                    }
                } else if (offset > DIMEN_WELCOME_TO_PARKCARD) {// "释放"进入停车页
                    if (headPullTip == PULL_TIP_PARK_CARD) {
                        homeClassicsHeader.setParkText(getString(R.string.home_welcome_use_park_card));
                    } else if (headPullTip == PULL_TIP_PASS_CODE) {
                        homeClassicsHeader.setParkText(getString(R.string.home_welcome_use_pass_code));
                    } else {
                        homeClassicsHeader.setParkText("");
                    }
                } else {
                    homeClassicsHeader.setParkText("");
                }
            } else {
                // Without the second floor, pulling 400dp or more hides the title bar completely,
                // which also makes onClickListener ignore title clicks.
                if (offset >= DIMEN_MAX_HEIGHT) {//刷新讯息
                    homeRly.setAlpha(0);
                } else {
                    homeRly.setAlpha(1.0f);
                }
                secondFloor.setTranslationY(Math.min(offset - secondFloor.getHeight() + homeRly.getHeight(), refreshLayout.getLayout().getHeight() - secondFloor.getHeight()));
                homeClassicsHeader.setParkText("");
            }

            // Back at rest: light status bar, event with action type 20 posted, and FLAG_SECURE
            // cleared so screenshots work again on the main page.
            if (offset == 0) {
                StatusBarUtil.darkMode(getActivity(), false);
                EventBus.getDefault().post(new YCEvent(20));
                if (getActivity() != null) {
                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
                    isBanScreenshot = false;
                }
            }
        }

        @Override
        public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull
                RefreshState oldState, @NonNull RefreshState newState) {
            // With the second floor enabled, leaving the TwoLevel state fades its content out in
            // 10 ms; when disabled, the content is fully shown only while in TwoLevel and hidden
            // otherwise.
            if (isCanPull) {
                if (oldState == RefreshState.TwoLevel) {
                    secondFloorContent.animate().alpha(0).setDuration(10);
                }
            } else {
                if (newState == RefreshState.TwoLevel) {
                    secondFloorContent.setAlpha(1);
                } else {
                    secondFloorContent.setAlpha(0);
                }
            }
        }
    };
    /**
     * Runs when the header enters the second floor: fades the content in over 300 ms, posts event
     * 19, reloads park card data and switches to a dark status bar.
     */
    OnTwoLevelListener onTwoLevelListener = new OnTwoLevelListener() {
        @Override
        public boolean onTwoLevel(@NonNull RefreshLayout refreshLayout) {
            //打开停车页面
            secondFloorContent.animate().alpha(1).setDuration(300);
            EventBus.getDefault().post(new YCEvent(19));
            loadParkCardData();
            StatusBarUtil.darkMode(getActivity());
            // Blocks screenshots on the second floor only for head-card statuses 5 and 6,
            // recording the choice so the restore event can reapply it.
            if ((parkCardTopStatus == 5 || parkCardTopStatus == 6) && getActivity() != null) {
                getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
                isBanScreenshot = true;
            }
            // Returning true tells the library to open the second floor rather than spring back.
            return true;//true 打开二楼 禁止回弹
        }
    };

    /**
     * Handles title bar taps; they are ignored while the bar is faded to zero alpha, since it is
     * then invisible but still receives touches.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            double alpha = homeRly.getAlpha();
            // Alpha is compared within 0.00001 of zero rather than with == so tiny float leftovers
            // from the fade still count as hidden.
            if (-0.00001 < alpha && alpha < 0.00001) {
                return;
            }

            // Routes by view id to the park detail page, the search screen with the global search
            // types, the profile page, or the more menu.
            switch (v.getId()) {
                case R.id.home_title_lly://跳转园区详情
                    YCWeexJump.toWeexPage(getActivity(), YCWeexJump.getOpenParkDetailId(mParkId));
                    break;
                case R.id.home_search_iv://搜索
                    Intent intent = new Intent(getActivity(), SearchActivity.class);
                    intent.putExtra("TO_SEARCH_PAGE_TYPE", SearchHelper.getInstance().getSearchGlobalArrays());
                    intent.putExtra("SEARCH_PAGE_HINT", getString(R.string.search_title));
                    startActivity(intent);
                    YCTrackEventHelper.getInstance().event(getActivity(), "Search_From_MainPage");
                    break;
                case R.id.home_user_iv://用户信息
                    YCWeexJump.toWeexPage(getActivity(), "views/setting/mine.js");
                    break;
                case R.id.home_more_iv:
                    openMenu(homeMoreIv);
                    break;
            }
        }
    };

    /**
     * One listener serves both the head and the bottom park card; only open-card tracking tells
     * them apart, by view id.
     */
    private ParkCardView.OnParkCardListener mOnParkCardListener = new ParkCardView.OnParkCardListener() {
        @Override
        public void onRechargeClick(ParkCardView view) {
            // Recharge and open-card taps are dropped when FastClickUtil reports a fast click, so
            // one tap cannot start two requests.
            if (!FastClickUtil.isFastClick()) {
                queryParkCardInfo();
            }
        }

        @Override
        public void onPayWayClick(ParkCardView view) {
            getPresenter().getQrCodePayWayList();
        }

        @Override
        public void onOpenParkCardClick(ParkCardView view) {
            // Tracks which card was used, then opens the card with gotoBackPlayer false so no
            // custom transition is applied.
            String source = view.getId() == R.id.bottom_park_card ? "首页底部" : "首页下拉";
            YCTrackEventHelper.getInstance().event(getActivity(), "ParkCard_Open", source);
            if (!FastClickUtil.isFastClick()) {
                openParkCard(false);
            }
        }

        @Override
        public void onRetryClick(ParkCardView view) {
            loadParkCardData();
        }

        @Override
        public void onRefreshQRCode(ParkCardView view) {
            refreshParkQrCode();
        }
    };

    /**
     * Main-thread handler for events identified by integer action types; types not listed here are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainPageEvent(YCEvent event) {
        switch (event.actionType) {
            case 26://刷新
                loadServiceRemoteData();
                break;
            case 30://切换园区
                // Switching park refreshes the title, disables the second floor until new park
                // config arrives, reloads content and then scrolls to the top.
                homeTitleTv.setText(getPresenter().getParkModule() == null ? "" : getPresenter().getParkModule().getCnName());
                isCanPull = false;
                twoLevelHeader.setEnableTwoLevel(false);
                loadData();
                if (homeScrollView != null) {
                    // The scroll is posted so it runs after the pending layout pass; the view is
                    // null-checked again because it runs later.
                    homeScrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (homeScrollView != null) {
                                homeScrollView.scrollTo(0, 0);
                            }
                        }
                    });
                }
                break;
            // Reloads the avatar from UserHelper without the placeholder options used by loadData.
            case 1://刷新头像
                if (getActivity() != null) {
                    Glide.with(getActivity()).load(UserHelper.getUserHeadPhoto()).into(homeUserIv);
                }
                break;
            // Reapplies the immersive light status bar and sets or clears FLAG_SECURE from
            // isBanScreenshot, undoing changes another screen may have made to the shared window.
            case 21: //恢复状态栏及截屏设置
                if (getActivity() != null) {
                    StatusBarUtil.immersive(getActivity());
                    StatusBarUtil.darkMode(getActivity(), false);
                    if (isBanScreenshot) {
                        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
                    } else {
                        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
                    }
                }
                break;

            // Hides the guide and both payment rows, disables the second floor and hides every
            // park card view.
            case 25://关闭停车支付
                mPullParkCardGuidePresenter.hide();
                mHeadParkCardView.hidePayment();
                mBottomParkCardView.hidePayment();
                setParkInfo(false);
                parkCardClose();
                break;
            case 27:
                // The event is sticky, so it is removed here to stop it being delivered again on a
                // later registration, then the red dot is refreshed.
                EventBus.getDefault().removeStickyEvent(event);
                updateHeaderRedDot();
                break;
        }
    }

    /**
     * The popup is created once and reused; the menu is reset to item types 102 and 103 before
     * every show.
     */
    private void openMenu(View view) {
        if (globalMenuPopWindow == null) {
            globalMenuPopWindow = new GlobalMenuPopWindow();
        }
        globalMenuPopWindow.resetMenuItem(new int[]{102, 103});
        globalMenuPopWindow.showPopWindow(getActivity(), view, new VKMenuPopWindow.OnMenuWindowListener() {
            @Override
            public void onMenuItemClick(int menuPosition) {
                // Menu clicks are ignored if the popup is gone or maps the position to a negative
                // type.
                if (globalMenuPopWindow == null) {
                    return;
                }
                int menuType = globalMenuPopWindow.getMenuType(menuPosition);
                if (menuType < 0) {
                    return;
                }
                clickMenu(menuType);
            }

            @Override
            public void onMenuDismiss() {
                ((MainActivity) getActivity()).setMaskPopViewVisibility(false);
            }
        });
        ((MainActivity) getActivity()).setMaskPopViewVisibility(true);
    }

    /**
     * Handles the two menu types set in openMenu: 102 asks the host for camera permission and 103
     * opens the feedback page, each with a tracking event.
     */
    private void clickMenu(int type) {
        switch (type) {
            case 102://扫码
                ((MainActivity) getActivity()).getSystemCameraPermissions();
                YCTrackEventHelper.getInstance().event(getActivity(), "Home_Scan_QR_Code");
                break;
            case 103://意见反馈
                YCWeexJump.toWeexPage(getActivity(), "views/setting/feedback.js");
                YCTrackEventHelper.getInstance().event(getActivity(), "YC_Feedback", "首页更多");
                break;
            default:
                break;
        }
    }

    /**
     * True only when the view's top edge is not clipped and at least 65% of its height is on
     * screen; e.g. a 400 px QR view needs a visible bottom of 260 or more.
     */
    public boolean isCompleteVisible(View view) {
        if (view == null || qrCodeRect == null) {
            return false;
        }
        // Writes the visible part into the shared qrCodeRect in the view's own coordinates.
        view.getLocalVisibleRect(qrCodeRect);
        return qrCodeRect.top == 0 && qrCodeRect.bottom >= view.getHeight() * 0.65f;
    }

    /**
     * 初始化view
     */
    private void initView(View view) {
        // Finds the views, wires every click handler and adapter, and seeds mUserName and mParkId;
        // it must run before loadData, which reads these fields.
        homeScrollView = view.findViewById(R.id.home_scrollview);
        homeFragmentRoot = view.findViewById(R.id.home_fragment_root);
        // Re-decides FLAG_SECURE on every scroll so the bottom card's QR code can only be captured
        // when it is not shown enough to count.
        homeScrollView.setOnScrollListener(new HomeScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                if (getActivity() == null || homeFragmentRoot == null) {
                    return;
                }
                try {
                    // Only bottom-card statuses 5 and 6 with the QR code showing can block
                    // screenshots; every other case clears the flag and isBanScreenshot.
                    if (parkCardBottomStatus == 5 || parkCardBottomStatus == 6) {
                        if (mBottomParkCardView.isQrCodeShowing()) {
                            // Threshold = root height − one screen − 490dp; e.g. 4000 − 2128 −
                            // 1470 (density 3) = 402, so scrollY must exceed 402 and the QR view
                            // must pass isCompleteVisible.
                            if ((scrollY > homeFragmentRoot.getHeight() - mOneFullScreenHeight - DensityUtil.dip2px(getActivity(), 490))
                                    && isCompleteVisible(mBottomParkCardView.getQrCodeView())) {
                                isBanScreenshot = true;
                                getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
                            } else {
                                isBanScreenshot = false;
                                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
                            }
                        } else {
                            isBanScreenshot = false;
                            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
                        }
                    } else {
                        isBanScreenshot = false;
                        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        homeRly = view.findViewById(R.id.home_rly);
        homeUserIv = view.findViewById(R.id.home_user_iv);
        homeMoreIv = view.findViewById(R.id.home_more_iv);
        homeTitleTv = view.findViewById(R.id.home_title_tv);
        homeUserIv.setOnClickListener(onClickListener);
        view.findViewById(R.id.home_search_iv).setOnClickListener(onClickListener);
        homeMoreIv.setOnClickListener(onClickListener);
        view.findViewById(R.id.home_title_lly).setOnClickListener(onClickListener);

        mUserName = UserHelper.getUserId();
        // Falls back to park id "1" when the presenter has no park module; loadData repeats this
        // after the presenter reloads the park.
        mParkId = getPresenter().getParkModule() == null ? "1" : getPresenter().getParkModule().getId();

        initBanner(view);
        homeTitleTv.setText(getPresenter().getParkModule() == null ? "" : getPresenter().getParkModule().getCnName());
        //天气
        weatherView = view.findViewById(R.id.home_weather_view);

        //服务列表
        userList = new ArrayList<>();
        pageGriView = view.findViewById(R.id.vp_grid_view);
        pageGriView.setOnItemClickListener(new HomePageGridView.OnItemClickListener() {
            @Override
            public void onItemClick(int pos, ThirdServiceInfo itemData) {
                // The last grid item is always the empty placeholder appended by
                // loadMyServiceRemoteData, so it opens the more-services page with a count that
                // includes that placeholder.
                if (pos == userList.size() - 1) {//更多服务
                    MoreServiceActivity.newInstance(getActivity(), mUserName, mParkId, userList.size());
                    return;
                }
                ServiceAppUtil.openServiceDetailPage(getActivity(), itemData);
            }
        });

        //推荐服务
        RecyclerView recommendRcv = view.findViewById(R.id.recommend_rcv);
        // Recommended items whose type is 3 open the provider page by app id; others open the
        // service detail page, and null items are ignored.
        recommendList = new ArrayList<>();
        recommendAdapter = new RecommendWidgetItemAdapter(getActivity());
        recommendAdapter.setOnWidgetItemClickListener(new OnThirdServiceItemClickListener() {
            @Override
            public void onItemClick(int position, ThirdServiceInfo itemData) {
                if (itemData == null) {
                    return;
                }
                if (itemData.getType() == 3) {
                    ServiceProviderActivity.newInstance(getActivity(), itemData.getAppId());
                } else {
                    ServiceAppUtil.openServiceDetailPage(getActivity(), itemData);
                }
            }
        });

        recommendRcv.setAdapter(recommendAdapter);
        // Four columns match the four-item cap in loadServiceRemoteData; change animations are
        // turned off so updating the data does not animate the items.
        recommendRcv.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        ((SimpleItemAnimator) recommendRcv.getItemAnimator()).setSupportsChangeAnimations(false);

        //首页tips
        mNoMoreActiveView = view.findViewById(R.id.no_more_view);
        //公告
        mLayoutNotice = view.findViewById(R.id.layout_notice);
        mLayoutNotice.setOnNoticeClickListener(new NoticeItemView.OnNoticeClickListener() {
            @Override
            public void onNoticeClick(NoticeItemView view, NoticeDataModel model) {
                clickNotice(view, model);
            }
        });

        //热门活动
        mActiveLayout = view.findViewById(R.id.active_layout);
        // Stays hidden until the presenter's activity data arrives; ActiveLayout.refreshActive
        // decides visibility after that.
        mActiveLayout.setVisibility(View.GONE);
        mActiveLayout.setOnActiveItemClickListener(this);
        mActiveLayout.setOnMoreClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter().clickMoreActive(getActivity());
            }
        });

        //快捷入口
        RecyclerView categoryRcv = view.findViewById(R.id.service_category_rcv);
        // Category list and pull-guide are handled by their own helper presenters, which this
        // fragment only shows, refreshes or hides.
        mServiceCategoryViewPresenter = new ServiceCategoryViewPresenter(getContext(), categoryRcv);
        //引导页
        mPullParkCardGuidePresenter = new PullParkCardGuidePresenter(getActivity());

        //载入停车卡
        mParkCardOpenTipView = view.findViewById(R.id.parkcard_open_tip);
        mParkCardOpenTipView.setOnClickListener(this);
        // The open tip view routes to onClick, which opens the park card with the custom
        // transition.
        initParkCardView(view);

        // Video banner starts muted with a full-screen button; full-screen requests arrive at
        // onOpenFullScreen.
        videoBannerParentView = view.findViewById(R.id.home_service_player_parent_view);
        videoBannerView = view.findViewById(R.id.home_service_player);
        videoBannerView.setOnChangePlayerSizeListener(this);
        videoBannerView.setMuteMode(true);
        videoBannerView.setFullScreenButton(true);
    }

    /**
     * Both cards share mOnParkCardListener, so their button actions behave the same.
     */
    private void initParkCardView(View view) {
        rootParkCardTitleTv = view.findViewById(R.id.root_park_card_title_tv);
        mBottomParkCardArrowView = view.findViewById(R.id.bottom_park_card_arrow);
        mBottomParkCardView = view.findViewById(R.id.bottom_park_card);
        mBottomParkCardView.setOnParkCardListener(mOnParkCardListener);

        mHeadParkCardView = view.findViewById(R.id.head_park_card);
        mHeadParkCardView.setOnParkCardListener(mOnParkCardListener);
    }

    /**
     * 刷新我的服务
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshMyService(RefreshHomeUserService event) {
        // Reloads only the user's own service grid, not the recommendations.
        loadMyServiceRemoteData();
    }

    /**
     * 刷新公告
     *
     * @param event 消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshHomePage(HomeFragmentEvent event) {
        // Only the notice-refresh action is handled; other HomeFragmentEvent actions and null
        // events are ignored.
        if (event == null) {
            return;
        }
        if (event.actionType == HomeFragmentEvent.ACTION_REFRESH_NOTICE_FRAME) {
            refreshNoticeFrame();
        }
    }

    private void loadServiceRemoteData() {
        // Without a token, it starts a token refresh on a worker thread and returns, so neither
        // service list is loaded on this call.
        if (TextUtils.isEmpty(com.bellelia.user.UserHelper.getToken())) {
            YCThreadManager.getInstance().execute(new YCRunnable() {
                @Override
                public void run() {
                    RefreshTokenManager.autoRefreshAccessToken();
                }
            });
            return;
        }

        if (getContext() == null) {
            return;
        }
        ServiceBiz.getInstance().getRecommendServiceList(getContext(), mUserName, mParkId, new ThirdServiceListener() {
            @Override
            public void onGetThirdServiceSuccess(List<ThirdServiceInfo> infos) {
                // Keeps at most the first 4 recommendations; for example 7 results give items 0 to
                // 3, and null gives an empty list.
                if (infos != null && infos.size() > 4) {
                    recommendList.clear();
                    for (int i = 0; i < 4; i++) {
                        recommendList.add(infos.get(i));
                    }
                    recommendAdapter.setDataList(recommendList);
                } else {
                    recommendList.clear();
                    if (infos != null) {
                        recommendList.addAll(infos);
                    }
                    recommendAdapter.setDataList(recommendList);
                }
            }

            @Override
            public void onGetThirdServiceFail(int code, String msg) {
                Logger.t(TAG).i("loadServiceRemoteData：onGetThirdServiceFail");
            }
        });

        // The user grid loads after the recommendation request is sent, without waiting for it.
        loadMyServiceRemoteData();
    }

    /**
     * Fills userList from the server, capped at Constants.MAX_USER_SERVICE_COUNT, and always
     * appends one empty ThirdServiceInfo as the more-services entry.
     */
    private void loadMyServiceRemoteData() {
        if (getContext() == null) {
            return;
        }
        ServiceBiz.getInstance().getUserServiceList(getContext(), mUserName, mParkId, new ThirdServiceListener() {
            @Override
            public void onGetThirdServiceSuccess(List<ThirdServiceInfo> infos) {
                // On success the list is cleared before refilling, so repeated loads do not pile
                // up entries; failures only log and keep the old grid.
                if (infos != null && infos.size() > Constants.MAX_USER_SERVICE_COUNT) {
                    userList.clear();
                    for (int i = 0; i < Constants.MAX_USER_SERVICE_COUNT; i++) {
                        userList.add(infos.get(i));
                    }
                } else {
                    userList.clear();
                    if (infos != null) {
                        userList.addAll(infos);
                    }
                }

                //末尾的"更多服务"入口
                ThirdServiceInfo itemBean = new ThirdServiceInfo();
                // The placeholder counts toward size, so 3 services plus it give 4 and page size
                // 4, while 4 services give 5 and page size 8.
                userList.add(itemBean);
                if (userList.size() > 4) {
                    pageGriView.setPageSize(8);
                } else {
                    pageGriView.setPageSize(4);
                }

                pageGriView.setData(userList);
            }

            @Override
            public void onGetThirdServiceFail(int code, String msg) {
                Logger.t(TAG).i("loadMyServiceRemoteData：onGetThirdServiceFail");
            }
        });
    }

    private void initBanner(View view) {
        banner = view.findViewById(R.id.first_fragment_banner);
        // The banner loader accepts either an ImageAdModel, loaded by Glide with the banner
        // placeholder, or an Integer drawable id used for the built-in fallback image.
        banner.setImageLoader(new HomeBannerImageLoader() {
            @Override
            public void displayImage(Context context, Object path, View roundView) {
                ImageView imageView = roundView.findViewById(R.id.round_iv);
                if (path instanceof ImageAdModel) {
                    ImageAdModel imgAd = (ImageAdModel) path;
                    if (getContext() != null) {
                        Glide.with(getContext()).load(imgAd.getImgUrl()).apply(mBannerImageOptions).into(imageView);
                    }
                } else if (path instanceof Integer) {
                    Integer bgRes = (Integer) path;
                    imageView.setImageResource(bgRes);
                }
            }
        });
        // 图片适配ScaleType.FIT_XY
        banner.setImageScaleType(ImageView.ScaleType.FIT_XY);
        //设置自动轮播
        banner.isAutoPlay(true);
        //设置轮播时间
        banner.setDelayTime(3000);
        //设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(6);
        //设置点击事件
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                List<ImageAdModel> bannerList = getPresenter().getBannerList();
                // Clicks past the end of the presenter's current list are ignored, which covers
                // the single fallback image when the list is empty.
                if (bannerList == null || bannerList.size() <= position) {
                    return;
                }
                ImageAdModel bannerAd = bannerList.get(position);
                getPresenter().clickBanner(getActivity(), bannerAd);
            }
        });
        // Shows the fallback or cached banner right away, before any banner config arrives.
        refreshBanner();
    }

    /******停车卡*****/
    private void onlyShowPassCard(boolean isOnlyShow) {
        // Shows the pass-code title on the bottom card and forwards isOnlyShow to both cards; this
        // also sets the header hint to the pass-code strings.
        setParkCardTitle(getString(R.string.pass_code));
        rootParkCardTitleTv.setVisibility(View.VISIBLE);
        mBottomParkCardArrowView.setVisibility(View.VISIBLE);
        mBottomParkCardView.onlyShowPassCard(isOnlyShow);
        handleHeadOnlyShowPassCard(isOnlyShow);
    }

    private void setParkCardTitle(String title) {
        rootParkCardTitleTv.setText(title);
    }

    private void handleHeadOnlyShowPassCard(boolean isOnlyShow) {
        headPullTip = PULL_TIP_PASS_CODE;
        mHeadParkCardView.onlyShowPassCard(isOnlyShow);
    }

    /**
     * Shows both cards in the enabled park-card state and switches the header hint to the
     * park-card strings.
     */
    private void parkCardEnable() {
        setParkCardTitle(getString(R.string.park_card));
        rootParkCardTitleTv.setVisibility(View.VISIBLE);
        mBottomParkCardArrowView.setVisibility(View.VISIBLE);
        mBottomParkCardView.showParkCardEnable();
        handleHeadShowParkCard();
    }

    private void handleHeadShowParkCard() {
        headPullTip = PULL_TIP_PARK_CARD;
        mHeadParkCardView.showParkCardEnable();
    }


    /**
     * Shows both cards in the open-reminder state; the header hint uses the park-card strings as
     * for an enabled card.
     */
    private void parkCardDisable() {
        setParkCardTitle(getString(R.string.park_card));
        rootParkCardTitleTv.setVisibility(View.VISIBLE);
        mBottomParkCardArrowView.setVisibility(View.VISIBLE);
        mBottomParkCardView.showParkCardOpenRemind();
        handleHeadDisableParkCard();
    }

    private void handleHeadDisableParkCard() {
        headPullTip = PULL_TIP_PARK_CARD;
        mHeadParkCardView.showParkCardOpenRemind();
    }

    /**
     * Hides only the bottom card and its title and arrow, leaving the head card and the open tip
     * untouched.
     */
    private void hideBottomParkCard() {
        rootParkCardTitleTv.setVisibility(View.GONE);
        mBottomParkCardArrowView.setVisibility(View.GONE);
        mBottomParkCardView.setVisibility(View.GONE);
    }

    /**
     * Hides every park card view, including the open tip, and clears the header hint.
     */
    public void parkCardClose() {
        mParkCardOpenTipView.setVisibility(View.GONE);
        mBottomParkCardArrowView.setVisibility(View.GONE);
        rootParkCardTitleTv.setVisibility(View.GONE);
        mBottomParkCardView.setVisibility(View.GONE);
        handleHeadCloseParkCard();
    }

    private void handleHeadCloseParkCard() {
        headPullTip = PULL_TIP_NONE;
        mHeadParkCardView.setVisibility(View.GONE);
    }

    /**
     * Both cards show the network error state; their retry button calls loadParkCardData again.
     */
    public void parkCardNetwork() {
        mBottomParkCardView.showParkCardNetworkError();
        mHeadParkCardView.showParkCardNetworkError();
    }

    /**
     * The only place that changes isCanPull, keeping it equal to the second floor's enabled state.
     */
    private void setParkInfo(boolean isSupport) {
        if (isSupport) {
            isCanPull = true;
            twoLevelHeader.setEnableTwoLevel(true);
        } else {
            isCanPull = false;
            twoLevelHeader.setEnableTwoLevel(false);
        }
    }

    /**
     * Applies the passCardAndParkCard config: a missing or other config, or a value that is not an
     * integer, disables the second floor and hides the cards.
     */
    private void showParkCardStatus(HomeParkConfigModel parkCardModel, String parkCardDown) {
        try {
            if (parkCardModel == null || !"passCardAndParkCard".equalsIgnoreCase(parkCardModel.getConfigCode())) {
                setParkInfo(false);
                updateNoMoreState(true);
                parkCardClose();
                return;
            }
            // Integer.parseInt throws on a non-numeric value, which lands in the catch below with
            // the same closed result.
            int parkCardStauts = Integer.parseInt(parkCardModel.getConfigValue());
            mPullParkCardGuidePresenter.show(parkCardStauts);
            mHeadParkCardView.setParkCardStateTip(parkCardStauts);
            mBottomParkCardView.setParkCardStateTip(parkCardStauts);
            // An empty or "off" down-config hides the bottom card and applies the status to the
            // head card only; any other value applies it to both.
            if (TextUtils.isEmpty(parkCardDown) || "off".equalsIgnoreCase(parkCardDown)) {
                hideBottomParkCard();
                handleHeadParkCardStatus(parkCardStauts);
            } else {
                handleParkCardStatus(parkCardStauts);
            }
            // Statuses 1, 3, 5, 6 and 7 request a fresh QR code and the chosen payment way; other
            // statuses clear the payment row.
            if (isNeedRequestQrCode(parkCardStauts)) {
                refreshParkQrCode();
            }
            getUserSelectPayWay(parkCardStauts);
            handlerTopParkCardShowState(parkCardStauts);
        } catch (Exception e) {
            setParkInfo(false);
            updateNoMoreState(true);
            parkCardClose();
            e.printStackTrace();
        }
    }

    private void handlerTopParkCardShowState(int parkCardStauts) {
        // The open tip shows for statuses 1 and 2 only, however the bottom card is configured.
        if (parkCardStauts == 1
                || parkCardStauts == 2) {
            mParkCardOpenTipView.setVisibility(View.VISIBLE);
        } else {
            mParkCardOpenTipView.setVisibility(View.GONE);
        }
    }

    /**
     * Records the status for both cards, then maps it: 1 gives only the pass card, 2 the open
     * reminder, 3 and 7 the pass card not alone, 5 and 6 the enabled card, and anything else
     * closes everything.
     */
    private void handleParkCardStatus(int parkCardStauts) {
        parkCardTopStatus = parkCardStauts;
        parkCardBottomStatus = parkCardStauts;
        // Every status except the closed group enables the second floor and hides the no-more
        // view.
        switch (parkCardStauts) {
            case 0:
            case 4:
            case 8:
            default:
                setParkInfo(false);
                updateNoMoreState(true);
                parkCardClose();
                break;
            case 1: //有通
                setParkInfo(true);
                updateNoMoreState(false);
                onlyShowPassCard(true);
                break;
            case 2:
                setParkInfo(true);
                updateNoMoreState(false);
                parkCardDisable();
                break;
            case 3://无停车卡
                setParkInfo(true);
                updateNoMoreState(false);
                onlyShowPassCard(false);
                break;
            case 5: //有通有卡
                setParkInfo(true);
                updateNoMoreState(false);
                parkCardEnable();
                break;
            case 6: //有通有卡
                setParkInfo(true);
                updateNoMoreState(false);
                parkCardEnable();
                break;
            case 7:
                setParkInfo(true);
                updateNoMoreState(false);
                onlyShowPassCard(false);
                break;

        }
    }

    private void getUserSelectPayWay(int parkCardStauts) {
        // Same status set as isNeedRequestQrCode; the presenter answers through showQrCodePayWay
        // or hideQrCodePayWay.
        if (parkCardStauts == 1
                || parkCardStauts == 3
                || parkCardStauts == 7
                || parkCardStauts == 5
                || parkCardStauts == 6) {
            getPresenter().queryQRCodePaymentWay();
        } else {
            mBottomParkCardView.showPayment(null);
            mHeadParkCardView.showPayment(null);
        }
    }

    /**
     * Loading progress brackets the pay-way list request started from a card's pay-way button.
     */
    @Override
    public void requestQrPayWayListStart() {
        showLoadingProgress();
    }

    @Override
    public void requestQrPayWayListEnd() {
        hideLoadingProgress();
    }

    @Override
    public void showQrPayWayList(List<PayWayItemModel> list) {
        // The list may arrive after the screen is gone, so it is dropped when the fragment is
        // detached or the activity is finishing or destroyed.
        if (isDetached() || getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
            return;
        }

        // The dialog is created once and reused; a selection goes back to the presenter, which
        // reports through updatePayWaySuccess.
        if (mPayWayDialog == null) {
            mPayWayDialog = new PayWayDialog(getActivity());
            mPayWayDialog.setOnPayWayListener(new PayWayDialog.OnPayWayListener() {
                @Override
                public void onPayWaySelectChanged(PayWayItemModel model) {
                    getPresenter().updateSelectPayWay(model);
                }
            });
        }
        mPayWayDialog.showPayWayList(list);
    }

    /**
     * A null model is passed on to both cards as is, as getUserSelectPayWay does for statuses
     * without a payment way.
     */
    @Override
    public void showQrCodePayWay(@Nullable PayWayItemModel model) {
        mBottomParkCardView.showPayment(model);
        mHeadParkCardView.showPayment(model);
    }

    @Override
    public void hideQrCodePayWay() {
        mBottomParkCardView.hidePayment();
        mHeadParkCardView.hidePayment();
    }

    /**
     * A changed payment way comes with a new QR code, so both cards update their payment row and
     * QR image together.
     */
    @Override
    public void updatePayWaySuccess(final PayWayItemModel model, HomeQrcodeInfo body) {
        mBottomParkCardView.showPayment(model);
        mBottomParkCardView.updateQRCode(body);

        mHeadParkCardView.showPayment(model);
        mHeadParkCardView.updateQRCode(body);
    }

    /**
     * Statuses whose cards show a QR code, so a fresh one is requested whenever the config is
     * applied.
     */
    private boolean isNeedRequestQrCode(int parkCardStauts) {
        return parkCardStauts == 1
                || parkCardStauts == 3
                || parkCardStauts == 5
                || parkCardStauts == 6
                || parkCardStauts == 7;
    }

    /**
     * Head-only variant of handleParkCardStatus, used when the bottom card is switched off; it
     * never changes parkCardBottomStatus.
     */
    private void handleHeadParkCardStatus(int parkCardStauts) {
        parkCardTopStatus = parkCardStauts;
        // With the bottom card hidden, the no-more view is allowed whenever activities exist,
        // whatever the status.
        updateNoMoreState(true);
        switch (parkCardStauts) {
            case 0:
            case 4:
            case 8:
            default:
                setParkInfo(false);
                handleHeadCloseParkCard();
                break;
            case 1:
                setParkInfo(true);
                handleHeadOnlyShowPassCard(true);
                break;
            case 2:
                setParkInfo(true);
                handleHeadDisableParkCard();
                break;
            case 3:
            case 7:
                setParkInfo(true);
                handleHeadOnlyShowPassCard(false);
                break;
            case 5:
            case 6:
                setParkInfo(true);
                handleHeadShowParkCard();
                break;
        }
    }

    /**
     * Sorts the config list by code into park card, banner, category and down entries; if a code
     * appears twice the later entry wins.
     */
    private void loadParkCardDataSuccess(String parkId, ResponseModel responseModel) {
        try {
            // Unchecked cast of the body to the list requested with HomeParkConfigModel; a wrong
            // shape lands in the catch and closes the cards.
            List<HomeParkConfigModel> result = (List<HomeParkConfigModel>) responseModel.getBody();
            HomeParkConfigModel parkCard = null;
            HomeParkConfigModel banner = null;
            HomeParkConfigModel serviceCategory = null;
            HomeParkConfigModel parkCardDownConfigModel = null;
            // Null entries are skipped; an empty or null list leaves all four null, which closes
            // the cards and hides the banner and categories.
            if (result != null && result.size() > 0) {
                Iterator<HomeParkConfigModel> iterator = result.iterator();
                while (iterator.hasNext()) {
                    HomeParkConfigModel homeParkConfigModel = iterator.next();
                    if (homeParkConfigModel != null) {
                        String configCode = homeParkConfigModel.getConfigCode();
                        if ("passCardAndParkCard".equalsIgnoreCase(configCode)) {
                            parkCard = homeParkConfigModel;
                        } else if ("banner".equalsIgnoreCase(configCode)) {
                            banner = homeParkConfigModel;
                        } else if ("serviceCategory".equalsIgnoreCase(configCode)) {
                            serviceCategory = homeParkConfigModel;
                        } else if ("passCardAndParkCardDown".equalsIgnoreCase(configCode)) {
                            parkCardDownConfigModel = homeParkConfigModel;
                        }
                    }
                }
            }
            // A missing down-config becomes "", which showParkCardStatus treats like "off" and
            // hides the bottom card.
            String parkCardDown = parkCardDownConfigModel == null ? "" : parkCardDownConfigModel.getConfigValue();
            showParkCardStatus(parkCard, parkCardDown);
            handleBannerConfigSwitch(parkId, banner);
            handlerServiceCategorySwitch(parkId, serviceCategory);
        } catch (Exception e) {
            setParkInfo(false);
            updateNoMoreState(true);
            parkCardClose();
            e.printStackTrace();
        }
    }

    /**
     * An enabled value lets the presenter load banners, anything else hides them; the raw value,
     * or "" when absent or on error, is stored under item 8 for this park.
     */
    private void handleBannerConfigSwitch(String parkId, HomeParkConfigModel configModel) {
        try {
            if (configModel != null) {
                String value = configModel.getConfigValue();
                if (ParkCommConfig.isEnabled(value)) {
                    getPresenter().loadServiceBanner();
                } else {
                    hideBanner();
                }
                ParkCommConfig.setItemEnable(parkId, 8, value);
            } else {
                hideBanner();
                ParkCommConfig.setItemEnable(parkId, 8, "");
            }
        } catch (Exception e) {
            hideBanner();
            ParkCommConfig.setItemEnable(parkId, 8, "");
            Logger.t(TAG).e(e, "handleBannerConfigSwitch error");
        }
    }

    /**
     * Same pattern as the banner switch for quick-entry categories, stored under item 9.
     */
    private void handlerServiceCategorySwitch(String parkId, HomeParkConfigModel configModel) {
        try {
            if (configModel != null) {
                String value = configModel.getConfigValue();
                if (ParkCommConfig.isEnabled(value)) {
                    getPresenter().loadServiceCategory();
                } else {
                    hideServiceCategory();
                }
                ParkCommConfig.setItemEnable(parkId, 9, value);
            } else {
                hideServiceCategory();
                ParkCommConfig.setItemEnable(parkId, 9, "");
            }
        } catch (Exception e) {
            hideServiceCategory();
            ParkCommConfig.setItemEnable(parkId, 9, "");
            Logger.t(TAG).e(e, "handlerServiceCategorySwitch error");
        }
    }

    /**
     * Fetches the park's common config, which decides the park card, banner and category sections;
     * called on resume, pull refresh, entering the second floor and card retry.
     */
    public void loadParkCardData() {
        Map<String, String> param = new HashMap<>();
        // With no selected park the id stays "" and the parameter is left out of the request.
        String parkId = "";
        ParkModule parkModule = ParkHelper.getSelectPark(com.bellelia.user.UserHelper.getUserId());
        if (parkModule != null) {
            parkId = parkModule.getId();
            param.put(KEY_PARK_ID, parkId);
        }

        // Copied into a final local so the async callback stores config under the park requested,
        // even if the selection changes meanwhile.
        final String parkIdTemp = parkId;
        HttpManager.RequestAsyncManager
                .requestPostMap(getActivity(), "https://api.smartpark.example/platformservice/parkCommConfig/getParkCommConfig", param, HomeParkConfigModel.class,
                        new HttpManager.HttpCallback() {
                            @Override
                            public void onSuccess(ResponseModel responseModel) {
                                // A server failure or network error disables the second floor,
                                // hides the no-more view and shows the network error state on both
                                // cards.
                                if (responseModel.isSuccess()) {
                                    loadParkCardDataSuccess(parkIdTemp, responseModel);
                                } else {
                                    setParkInfo(false);
                                    updateNoMoreState(false);
                                    parkCardNetwork();
                                }
                            }

                            @Override
                            public void onError(ResponseModel responseModel) {
                                setParkInfo(false);
                                updateNoMoreState(false);
                                parkCardNetwork();
                            }
                        });
    }

    /**
     * Unchecked cast to the HomeQrcodeInfo class the request was made with; the same info goes to
     * both cards.
     */
    private void refreshParkQrCodeSuccess(ResponseModel responseModel) {
        HomeQrcodeInfo homeQrcodeInfo = (HomeQrcodeInfo) responseModel.getBody();
        mBottomParkCardView.updateQRCode(homeQrcodeInfo);
        mHeadParkCardView.updateQRCode(homeQrcodeInfo);
    }

    /**
     * Both cards first show the QR tip state; on failure they get a null code and, if the server
     * sent a message, it is shown as a toast.
     */
    private void refreshParkQrCode() {
        mBottomParkCardView.showQrCodeTip();
        mHeadParkCardView.showQrCodeTip();
        requestParkQrCode(new HttpManager.HttpCallback() {
            @Override
            public void onSuccess(ResponseModel responseModel) {
                if (responseModel.isSuccess()) {
                    refreshParkQrCodeSuccess(responseModel);
                } else {
                    mBottomParkCardView.updateQRCode(null);
                    mHeadParkCardView.updateQRCode(null);
                    if (getActivity() != null && !TextUtils.isEmpty(responseModel.getResMessage())) {
                        Toast.makeText(getActivity(), responseModel.getResMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onError(ResponseModel responseModel) {
                mBottomParkCardView.updateQRCode(null);
                mHeadParkCardView.updateQRCode(null);
            }
        });
    }

    /**
     * Bottom-card-only version of refreshParkQrCode, with the same failure handling.
     */
    private void refreshBottomParkQrCode() {
        mBottomParkCardView.showQrCodeTip();
        requestParkQrCode(new HttpManager.HttpCallback() {
            @Override
            public void onSuccess(ResponseModel responseModel) {
                if (responseModel.isSuccess()) {
                    HomeQrcodeInfo homeQrcodeInfo = (HomeQrcodeInfo) responseModel.getBody();
                    mBottomParkCardView.updateQRCode(homeQrcodeInfo);
                } else {
                    mBottomParkCardView.updateQRCode(null);
                    if (getActivity() != null && !TextUtils.isEmpty(responseModel.getResMessage())) {
                        Toast.makeText(getActivity(), responseModel.getResMessage(), Toast.LENGTH_LONG).show();
                    }
                }

            }

            @Override
            public void onError(ResponseModel responseModel) {
                mBottomParkCardView.updateQRCode(null);
            }
        });
    }

    /**
     * Head-card-only version of refreshParkQrCode, with the same failure handling.
     */
    private void refreshHeadParkQrCode() {
        mHeadParkCardView.showQrCodeTip();
        requestParkQrCode(new HttpManager.HttpCallback() {
            @Override
            public void onSuccess(ResponseModel responseModel) {
                if (responseModel.isSuccess()) {
                    HomeQrcodeInfo homeQrcodeInfo = (HomeQrcodeInfo) responseModel.getBody();
                    mHeadParkCardView.updateQRCode(homeQrcodeInfo);
                } else {
                    mHeadParkCardView.updateQRCode(null);
                    if (getActivity() != null && !TextUtils.isEmpty(responseModel.getResMessage())) {
                        Toast.makeText(getActivity(), responseModel.getResMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onError(ResponseModel responseModel) {
                mHeadParkCardView.updateQRCode(null);
            }
        });
    }

    /**
     * Shared by the QR refresh methods; with no selected park no request is sent and the callback
     * never runs, so the cards stay in the tip state.
     */
    private void requestParkQrCode(HttpManager.HttpCallback httpCallback) {
        ParkModule parkModule = ParkHelper.getSelectPark(com.bellelia.user.UserHelper.getUserId());
        if (parkModule != null) {
            Map<String, String> params = new HashMap<>();
            params.put(KEY_PARK_ID, parkModule.getId());
            HttpManager.RequestAsyncManager
                    .requestPostMap(getActivity(), "https://api.smartpark.example/platformservice/qrCodeInfo/v1/offlineQrcode", params, HomeQrcodeInfo.class, httpCallback);
        }
    }

    private void openParkCardBusinessError(ResponseModel responseModel) {
        // Messages without an error code are shown as a toast; error codes are checked next.
        if (TextUtils.isEmpty(responseModel.getRes().getErrorCode())) {
            if (getActivity() != null) {
                Toast.makeText(getActivity(), responseModel.getResMessage(), Toast.LENGTH_LONG).show();
            }
            return;
        }
        //未认证
        if (responseModel.getRes().getErrorCode().equals("420004")) {
            // The one error code compared here opens the certification dialog; any other code
            // shows the server message.
            createUnCertifiedDialog();
        } else {
            if (getActivity() != null) {
                Toast.makeText(getActivity(), responseModel.getResMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Asks the server for a registration page and opens it in a WebView; gotoBackPlayer true, used
     * by the open tip, also applies a custom transition.
     */
    private void openParkCard(final boolean gotoBackPlayer) {
        Map<String, String> params = new HashMap<>();
        // With no selected park the request is sent without a park id.
        ParkModule parkModule = ParkHelper.getSelectPark(com.bellelia.user.UserHelper.getUserId());
        if (parkModule != null) {
            params.put(KEY_PARK_ID, parkModule.getId());
        }
        // Progress is hidden in both callbacks, except when the fragment has lost its activity by
        // the time success arrives.
        showLoadingProgress();
        HttpManager.RequestAsyncManager
                .requestPostMap(getActivity(), "https://api.smartpark.example/payservice/pkcard/initParkCard", params, OpenParkCardModel.class, new HttpManager.HttpCallback() {
                    @Override
                    public void onSuccess(ResponseModel res) {
                        if (getActivity() == null) {
                            return;
                        }
                        hideLoadingProgress();
                        if (res.isSuccess()) {
                            OpenParkCardModel h5Model = (OpenParkCardModel) res.getBody();
                            if (h5Model != null && !TextUtils.isEmpty(h5Model.getRegisterPageUrl())) {
                                WebViewActivity.newInstance(getActivity(), "", h5Model.getRegisterPageUrl(), "", "", "", "");
                                // Below Android P the new page fades in; from P on no enter
                                // animation is given, and this screen slides down in both cases.
                                if (gotoBackPlayer) {
                                    getActivity().overridePendingTransition(Build.VERSION.SDK_INT < Build.VERSION_CODES.P ? R.anim.fade_in : 0,
                                            R.anim.anim_slide_down_out);
                                }
                            }
                        } else {
                            openParkCardBusinessError(res);
                        }
                    }

                    @Override
                    public void onError(ResponseModel res) {
                        hideLoadingProgress();
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), R.string.str_networkerror, Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    /**
     * Built once and reused; it cannot be dismissed by back or outside taps, and both buttons call
     * this fragment's onClick.
     */
    private void createUnCertifiedDialog() {
        if (unCertifiedDialog == null) {
            CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
            builder.setDialogCancelable(false);
            View dialog = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_un_certified_settled, null);
            TextView tvCancel = dialog.findViewById(R.id.tv_cancel);
            tvCancel.setText(R.string.disagree_authentication);
            tvCancel.setOnClickListener(this);
            TextView tvContent = dialog.findViewById(R.id.dialog_un_certified_content);
            tvContent.setText(getString(R.string.str_user_enterprise_authentication_prompt));
            TextView tvSend = dialog.findViewById(R.id.tv_send);
            tvSend.setText(R.string.agree_authentication);
            tvSend.setOnClickListener(this);
            builder.setContentView(dialog);
            unCertifiedDialog = builder.create();
        }
        unCertifiedDialog.show();
    }

    /**
     * 查询停车卡信息，可用时跳转充值页
     */
    private void queryParkCardInfo() {
        // Looks up the park card for the selected park, using "" when there is no park or its id
        // is empty, and hides progress when the answer comes.
        showLoadingProgress();
        ParkModule parkModule = ParkHelper.getSelectPark(UserHelper.getUserId());
        String parkId = parkModule != null ? TextUtils.isEmpty(parkModule.getId()) ? "" : parkModule.getId() : "";
        YCPayHelper.queryParkCardInfo(getActivity(), parkId, info -> {
            hideLoadingProgress();
            // Only an enabled card with a non-empty recharge URL opens the payment page, as source
            // type 1 with that URL; enabled without a URL does nothing, and anything else shows
            // the error toast.
            if (info != null && info.isEnable()) {
                String rechargeUrl = info.getRechargeUrl();
                if (!TextUtils.isEmpty(rechargeUrl)) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("KEY_SOURCE_TYPE", 1);
                    bundle.putString("KEY_SOURCE_DATA", rechargeUrl);
                    PayH5Activity.startActivity(getActivity(), bundle);
                }
            } else {
                showToast(getString(R.string.home_park_card_error));
            }
        });
    }

    /**
     * Handles the open tip and the two certification dialog buttons registered with this fragment
     * as listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.parkcard_open_tip:
                openParkCard(true);
                break;
            case R.id.tv_cancel:
                if (unCertifiedDialog != null && unCertifiedDialog.isShowing()) {
                    unCertifiedDialog.dismiss();
                }
                break;
            case R.id.tv_send:
                gotoCertified();
                break;
        }
    }

    /**
     * Acts only while the dialog is showing, then opens the certification page with the park's
     * code, not its id, and skips the page if no park is selected.
     */
    private void gotoCertified() {
        if (unCertifiedDialog != null && unCertifiedDialog.isShowing()) {
            unCertifiedDialog.dismiss();
            ParkModule parkModule = ParkHelper.getSelectPark(UserHelper.getUserId());
            if (parkModule != null) {
                YCWeexJump.toWeexPageFromContext(getActivity(), "views/enterpriseAuth/index.js?parkId=" + parkModule.getCode());
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // isDoubleRefresh also stamps the time, so two resumes within 300 ms load park card data
        // only once.
        if (!isDoubleRefresh() && getPresenter() != null) {
            beginLoadParkCardData();
        }
        homeTitleTv.setText(getPresenter().getParkModule() == null ? "" : getPresenter().getParkModule().getCnName());
        updateHeaderRedDot();
        // The video resumes only if it is the visible banner, matching onPause.
        if (videoBannerView != null && videoBannerView.getVisibility() == View.VISIBLE) {
            videoBannerView.onActivityResume();
        }
    }

    /**
     * The avatar badge follows UserHelper's red-dot flag on every resume and on event 27.
     */
    private void updateHeaderRedDot() {
        homeUserIv.setDisplayBadge(UserHelper.isShowRedDotRemind());
    }

    @Override
    public void hideLoading() {
        if (refreshLayout != null) {
            // Ends the pull-to-refresh animation with a 200 argument when the presenter finishes
            // loading; the layout is null-checked because it exists only after onCreateView.
            refreshLayout.finishRefresh(200);
        }
    }

    @Override
    public void showLoading() {
    }

    /**
     * Public entry point that also shows notices; pull-to-refresh calls the private overload with
     * false instead.
     */
    public void loadData() {
        loadData(true);
    }

    private void loadData(boolean isShowNotice) {
        if (getPresenter() == null) {
            return;
        }
        // The avatar reloads even when the later id check stops the rest of the load.
        Glide.with(getActivity()).load(com.bellelia.user.UserHelper.getUserHeadPhoto()).apply(mUserHeadOptions).into(homeUserIv);
        getPresenter().loadPark();
        mUserName = UserHelper.getUserId();
        // Park id is re-read after the presenter reloads the park, so a park switch takes effect
        // here; a missing module again gives "1".
        mParkId = getPresenter().getParkModule() == null ? "1" : getPresenter().getParkModule().getId();

        // Without a user id or park id, nothing past the avatar and park reload is fetched.
        if (TextUtils.isEmpty(mUserName) || TextUtils.isEmpty(mParkId)) {
            return;
        }
        loadServiceRemoteData();
        getPresenter().loadServerData();
        getPresenter().loadServerActiveData();
        // Passes the flag on to the presenter's notice request; the notices then arrive through
        // HomeFragmentEvent.
        getPresenter().getNoticeList(isShowNotice);
    }

    /**
     * Hides both the image banner and the video banner with its container, so no banner area
     * remains.
     */
    @Override
    public void hideBanner() {
        if (banner != null) {
            banner.setVisibility(View.GONE);
        }
        if (videoBannerView != null) {
            videoBannerView.setVisibility(View.GONE);
        }
        if (videoBannerParentView != null) {
            videoBannerParentView.setVisibility(View.GONE);
        }
    }

    @Override
    public void refreshBanner() {
        // Switching to image mode pauses and hides the video first, so only one banner kind is
        // active.
        if (videoBannerView != null) {
            videoBannerView.setVisibility(View.GONE);
            videoBannerView.playerPause();
        }
        if (videoBannerParentView != null) {
            videoBannerParentView.setVisibility(View.GONE);
        }
        if (banner == null) {
            return;
        }
        banner.setVisibility(View.VISIBLE);
        List<ImageAdModel> bannerList = getPresenter().getBannerList();
        // An empty or missing list shows one built-in image, which the click handler's bounds
        // check then ignores.
        if (bannerList == null || bannerList.size() == 0) {
            List<Integer> data = new ArrayList<>(1);
            data.add(R.mipmap.banner);
            banner.setImages(data);
        } else {
            banner.setImages(bannerList);
        }
        banner.start();
    }

    /**
     * Set by onRefresh and consumed by the next refreshVideoBanner call.
     */
    private boolean isManualRefreshVideoBanner;

    @Override
    public void refreshVideoBanner(ImageAdModel pageAD) {
        if (banner != null) {
            banner.setVisibility(View.GONE);
        }
        if (videoBannerView == null || videoBannerParentView == null) {
            return;
        }
        videoBannerParentView.setVisibility(View.VISIBLE);
        videoBannerView.setVisibility(View.VISIBLE);
        // The flag is read and cleared at once, so only the first video refresh after a pull
        // refresh counts as forced.
        boolean isForceRefresh = isManualRefreshVideoBanner;
        isManualRefreshVideoBanner = false;
        // On a pull refresh that brings the same video URL, playback continues instead of
        // restarting; any other case sets the cover and starts the player.
        if (pageAD.getImgUrl() != null && pageAD.getImgUrl().equals(videoBannerView.getVideoUrl()) && isForceRefresh) {
            return;
        }
        videoBannerView.setVideoThumbPath(pageAD.getCoverImg());
        videoBannerView.startPlayer(getActivity(), pageAD.getImgUrl());
    }

    /**
     * The no-more view shows only when asked for and the presenter holds at least one hot
     * activity.
     */
    private void updateNoMoreState(boolean showMore) {
        if (showMore && isActiveNotEmpty()) {
            mNoMoreActiveView.setVisibility(View.VISIBLE);
        } else {
            mNoMoreActiveView.setVisibility(View.GONE);
        }
    }

    private boolean isActiveNotEmpty() {
        MainHotActiveListModel mainHotActive = getPresenter().getActiveList();
        return mainHotActive != null && mainHotActive.getList() != null && mainHotActive.getList().size() > 0;
    }

    /**
     * Pushes the presenter's activities into the layout and hides the no-more view if the layout
     * ends up empty.
     */
    @Override
    public void refreshActive() {
        if (mActiveLayout == null || getContext() == null) {
            return;
        }
        mActiveLayout.refreshActive(getPresenter().getActiveList());
        if (mActiveLayout.isActiveEmpty()) {
            mNoMoreActiveView.setVisibility(View.GONE);
        }
    }

    @Override
    public void refreshWeather() {
        displayWeather();
    }

    /**
     * 点击通知
     */
    private void clickNotice(NoticeItemView view, NoticeDataModel model) {
        if (model == null) {
            return;
        }
        // Read state is taken before navigating, so the view is marked read only for notices that
        // were unread when tapped.
        boolean isRead = model.getIsRead() == 1;
        getPresenter().toNoticeDetail(getActivity(), model);
        if (!isRead) {
            view.setNoticeAlreadyRead();
        }
    }

    /**
     * 公告归集到一起处理
     */
    private void refreshNoticeFrame() {
        // The frame is always filled, even with empty data, and then hidden when there are no
        // groups or shown otherwise.
        List<List<NoticeDataModel>> noticeData = getPresenter().getNoticeData();
        if (getContext() == null) {
            return;
        }
        mLayoutNotice.fullData(noticeData);
        if (noticeData == null || noticeData.size() <= 0) {
            if (mLayoutNotice.getVisibility() != View.GONE) {
                mLayoutNotice.setVisibility(View.GONE);
            }
        } else {
            if (mLayoutNotice.getVisibility() != View.VISIBLE) {
                mLayoutNotice.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 显示天气
     */
    private void displayWeather() {
        // Hides the weather view when there is no weather or no display text; setVisibility is
        // skipped when the view is already visible.
        ParkWeather parkWeather = getPresenter().getWeather();
        if (weatherView == null || parkWeather == null) {
            if (weatherView != null) {
                weatherView.setVisibility(View.GONE);
            }
            return;
        }

        if (!TextUtils.isEmpty(parkWeather.getDisplay())) {
            weatherView.setText(parkWeather.getDisplay());
            // Selects the view and clears any click listener, leaving the weather text with no tap
            // action.
            weatherView.setSelected(true);
            weatherView.setOnClickListener(null);
            if (weatherView.getVisibility() != View.VISIBLE) {
                weatherView.setVisibility(View.VISIBLE);
            }
        } else {
            weatherView.setVisibility(View.GONE);
        }
    }

    /**
     * Sign-up and card taps do the same thing: open the activity detail by its id and track the
     * open from the home page.
     */
    @Override
    public void onSignUpButtonClick(ActiveModel active) {
        if (getActivity() == null) {
            return;
        }
        getPresenter().toActiveDetail(getActivity(), String.valueOf(active.getConId()));
        YCTrackEventHelper.getInstance().event(getActivity().getApplicationContext(), "Open_Active", "首页");
    }

    @Override
    public void onActiveViewClick(ActiveModel active) {
        if (getActivity() == null) {
            return;
        }
        getPresenter().toActiveDetail(getActivity(), String.valueOf(active.getConId()));
        YCTrackEventHelper.getInstance().event(getActivity().getApplicationContext(), "Open_Active", "首页");
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // The flag is set before loadData so the next refreshVideoBanner call sees this refresh as
        // manual.
        isManualRefreshVideoBanner = true;
        loadData(false);
        loadParkCardData();
    }

    /**
     * Presenter callback that loads park card data through the same request as resume and refresh.
     */
    @Override
    public void beginLoadParkCardData() {
        loadParkCardData();
    }

    @Override
    public void changePark(String parkId) {
    }

    @Override
    public void hideServiceCategory() {
        mServiceCategoryViewPresenter.hide();
    }

    /**
     * A null or empty list hides the category section instead of showing an empty one.
     */
    @Override
    public void refreshServiceCategory(List<ServiceCategoryModel> list) {
        if (list != null && list.size() > 0) {
            mServiceCategoryViewPresenter.refreshCategory(list);
        } else {
            hideServiceCategory();
        }
    }

    /**
     * Video banner player and its container; both stay hidden while the image banner is shown.
     */
    private TXVodPlayerComponent videoBannerView;
    private View videoBannerParentView;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_TO_FULL_SCREEN_PLAYER) {//全屏播放回调
            // A cancelled or empty result leaves playback as it was; otherwise the inline player
            // seeks to the full-screen position and takes its mute state, muted by default.
            if (resultCode != Activity.RESULT_OK || data == null) {
                return;
            }
            int posTime = data.getIntExtra("BACK_PLAY_TIME_SECOND", 0);
            videoBannerView.setSeekTimeTo(posTime);
            boolean mute = data.getBooleanExtra("BACK_PLAYER_METE", true);
            videoBannerView.setMuteMode(mute);
        }
    }

    /**
     * Opens full screen for a result, so position and mute come back through onActivityResult.
     */
    @Override
    public void onOpenFullScreen(Bundle bundle) {
        if (getActivity() == null) {
            return;
        }
        TXVodFullScreenPlayerActivity.startFullPlayerForResultByFragment(REQUEST_CODE_TO_FULL_SCREEN_PLAYER, this, bundle);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The video pauses only if it is the visible banner; a hidden player was already paused by
        // refreshBanner.
        if (videoBannerView != null && videoBannerView.getVisibility() == View.VISIBLE) {
            videoBannerView.onActivityPause();
        }
    }
}
