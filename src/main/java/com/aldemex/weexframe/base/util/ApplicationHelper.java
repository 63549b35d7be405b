/*
 * Startup setup for the app, run through the three callbacks of BaseApplicationInitHandler. The
 * main-thread callback sets up routing, logging, the database, the Weex engine with its modules
 * and components, preferences, language and IM, in that order. The high-priority callback rebuilds
 * the shared OkHttp client and starts the X5 engine and the YCUMengConfig setup. The low-priority
 * callback creates notification channels. Within Weex setup the engine is initialized before any
 * module or component is registered. Each registration group sits in its own try block, so a
 * failure in one group does not stop the others.
 */
package com.aldemex.weexframe.base.util;

import android.app.Application;
import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bellelia.base.listener.BaseApplicationInitHandler;
import com.bellelia.language.YCMultiLanguageUtil;
import com.bellelia.net.HttpLoggingInterceptor;
import com.bellelia.net.HttpManager;
import com.bellelia.share.SPManager;
import com.bellelia.user.UserHelper;
import com.orhanobut.logger.Logger;
import com.tencent.qcloud.ui.EmojiManager;
import com.tencent.smtt.sdk.QbSdk;
import com.aldemex.base.lib.BuildConfig;
import com.aldemex.http.VKHttp;
import com.aldemex.http.utils.HttpLogger;
import com.aldemex.ibp.component.IBPFileWebViewComponent;
import com.aldemex.ibp.component.IBPReportFormComponent;
import com.aldemex.ibp.component.IBPSignatureComponent;
import com.aldemex.ibp.component.IBPWXAMapView;
import com.aldemex.ibp.component.IBPWXMaskComponent;
import com.aldemex.ibp.component.IBPWXParallaxComponent;
import com.aldemex.ibp.component.web.x5.SelfAdaptingWebComponent;
import com.aldemex.ibp.module.IBPGeneralModule;
import com.aldemex.ibp.module.IBPImagePreviewModule;
import com.aldemex.ibp.module.IBPLocationModule;
import com.aldemex.ibp.module.IBPPOIModule;
import com.aldemex.ibp.module.IBPPayModule;
import com.aldemex.ibp.module.IBPSmsModule;
import com.aldemex.ibp.module.IBPToastModule;
import com.aldemex.ibp.module.IBPWXShareModule;
import com.aldemex.plugin.base64.Base64Module;
import com.aldemex.plugin.camera.WXCameraModule;
import com.aldemex.plugin.devices.PhoneDeivcesModule;
import com.aldemex.plugin.face.MCCVKWXFaceRecognitionModule;
import com.aldemex.plugin.image.WXImageModule;
import com.aldemex.plugin.log.LogHelper;
import com.aldemex.plugin.log.LogModule;
import com.aldemex.plugin.normalpicker.NormalPickerModule;
import com.aldemex.plugin.officepreview.DocReaderModule;
import com.aldemex.plugin.officepreview.FilePreviewModule;
import com.aldemex.plugin.pdfreader.PDFReaderComponent;
import com.aldemex.plugin.plugin.ble.BluetoothModule;
import com.aldemex.plugin.plugin.device.DeviceModule;
import com.aldemex.plugin.time.TimePickerModule;
import com.aldemex.plugin.update.MccUpdateModule;
import com.aldemex.plugin.upload.WXUploadFileModule;
import com.aldemex.plugin.wechat.WeChatModule;
import com.aldemex.weexframe.R;
import com.aldemex.weexframe.business.serviceapp.MCCWidgetManager;
import com.aldemex.weexframe.business.system.park.ParkHelper;
import com.aldemex.weexframe.business.user.login.IMLoginHelper;
import com.aldemex.weexframe.chart.WXLineChart;
import com.aldemex.weexframe.chart.WXPieChart;
import com.aldemex.weexframe.db.DaoManager;
import com.aldemex.weexframe.im.TIMPushHelper;
import com.aldemex.weexframe.net.intercepter.YCHttpResInterceptor;
import com.aldemex.weexframe.track.YCUMengConfig;
import com.aldemex.weexframe.util.tencent.Foreground;
import com.aldemex.weexframe.util.tencent.PushUtil;
import com.aldemex.weexframe.util.tencent.TencentImHelper;
import com.aldemex.weexframe.weex.YCWeexTrackAdapter;
import com.aldemex.weexframe.weex.component.CombinedChartComponent;
import com.aldemex.weexframe.weex.component.GardenerWXWeb;
import com.aldemex.weexframe.weex.component.LabelLinesPieChartComponent;
import com.aldemex.weexframe.weex.component.PieChartComponent;
import com.aldemex.weexframe.weex.component.RichTextComponent;
import com.aldemex.weexframe.weex.component.VKVideoComponent;
import com.aldemex.weexframe.weex.component.WXEditView;
import com.aldemex.weexframe.weex.http.YCWXStreamModule;
import com.aldemex.weexframe.weex.http.YCWeexHttpAdapter;
import com.aldemex.weexframe.weex.module.CacheManagerModule;
import com.aldemex.weexframe.weex.module.GetAccessTokenModule;
import com.aldemex.weexframe.weex.module.InvoiceModule;
import com.aldemex.weexframe.weex.module.MCCVKWXOCRModule;
import com.aldemex.weexframe.weex.module.YCAMapAuthModule;
import com.aldemex.weexframe.weex.module.YCCaptureModule;
import com.aldemex.weexframe.weex.module.YCCommonModule;
import com.aldemex.weexframe.weex.module.YCFileOperateModule;
import com.aldemex.weexframe.weex.module.YCMiniProgramModule;
import com.aldemex.weexframe.weex.module.YCPayWeexModule;
import com.aldemex.weexframe.weex.module.YCWXIotModule;
import com.aldemex.weexframe.weex.module.YCWXNavigatorModule;
import com.aldemex.weexframe.weex.module.YCWXQRCodeModule;
import com.aldemex.weexframe.weex.module.YCWXTrackModule;
import com.aldemex.weexframe.weex.module.YCWeexUpdateModule;
import com.wx.aldemex.core.WeexCoreManager;
import com.wx.aldemex.core.adapter.ImageAdapter;
import com.wx.aldemex.core.adapter.JSExceptionAdapter;

import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.apache.weex.InitConfig;
import org.apache.weex.WXSDKEngine;
import org.apache.weex.common.WXException;
import org.apache.weex.ui.SimpleComponentHolder;

public class ApplicationHelper implements BaseApplicationInitHandler {

    /**
     * Connect timeout in seconds, applied to the shared client in initHttpFrame.
     */
    public static final int HTTP_CONNECT_TIME_OUT_S = 2;

    /**
     * Read and write timeout in seconds; initHttpFrame applies it to both, so each direction gets
     * 15 s.
     */
    public static final int HTTP_READ_WRITE_TIME_OUT_S = 15;

    /**
     * True only when ParkHelper finds a selected park for the current user ID; a null result means
     * none is selected.
     */
    public static boolean parkIsSelect() {
        return ParkHelper.getSelectPark(UserHelper.getUserId()) != null;
    }

    /**
     * Debug logging and debug mode are switched on only in debug builds. The route tables are
     * registered before ARouter.init so they are already in place when init runs.
     */
    private void initRouter(Application application) {
        if (BuildConfig.DEBUG) {
            ARouter.openLog();     // 打印日志
            ARouter.openDebug();   // 开启调试模式
        }
        registerRouteTables();
        ARouter.init(application);

    }

    /**
     * arouter-compiler 为本模块(yyptapp)和 arouter-api 生成的路由表。
     */
    private static final String[] ROUTE_TABLES = {
            "com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi",
            "com.alibaba.android.arouter.routes.ARouter$$Providers$$arouterapi",
            "com.alibaba.android.arouter.routes.ARouter$$Root$$yyptapp",
            "com.alibaba.android.arouter.routes.ARouter$$Providers$$yyptapp"
    };

    /**
     * ARouter.init 通过扫描 APK 的 dex 文件找到生成的路由表, 没有可扫描的 dex 时(如在 JVM 上运行)一个也找不到。
     * 这里在 init 之前按类名注册, 与 arouter-register 插件注入到 LogisticsCenter 的注册相同; init 扫描到时再注册一次不影响。
     */
    private void registerRouteTables() {
        // Looks up LogisticsCenter's declared register(String) by reflection and makes it
        // accessible, since it is not called through a public API here.
        try {
            Method register = LogisticsCenter.class.getDeclaredMethod("register", String.class);
            register.setAccessible(true);
            for (String table : ROUTE_TABLES) {
                try {
                    // Class.forName checks that the table class exists, so only the tables present
                    // in this build get registered; a missing one is skipped and the loop moves
                    // on.
                    Class.forName(table);
                } catch (ClassNotFoundException e) {
                    continue;
                }
                // The receiver is null because register is static. Any other failure, such as the
                // method not being found or the invoke throwing, leaves the loop for the outer
                // catch, and any tables not yet reached stay unregistered.
                register.invoke(null, table);
            }
        } catch (Exception e) {
            // Failures are only printed, so ARouter.init still runs and falls back to its own
            // scan.
            e.printStackTrace();
        }
    }

    @Override
    public void initRunInMainThread(Application application) {
        //主线程做的事
        initRouter(application);
        // Log output is enabled from the build type, the same flag that controls router and HTTP
        // logging.
        LogHelper.init(BuildConfig.DEBUG);
        Foreground.init(application);
        //初始化数据库
        DaoManager.getInstance().init(application);
        // Weex setup, including every module and component registration except the delayed "input"
        // one, finishes here, before preferences and language are set up.
        initMccWeex(application);
        SPManager.getInstance().init(application);
        YCMultiLanguageUtil.init();
        // Called directly, so despite its name the IM setup runs on the same thread as the rest of
        // this method.
        initIMRunInThreeThread(application);
    }

    @Override
    public void initRunInThreeThreadHigh(Application application) {
        //子线程高优先级的
        initHttpFrame();
        initX5Engine(application);
        // preInit always runs. The full init runs only when the stored privacy policy value is
        // non-empty; TextUtils.isEmpty treats null and "" alike.
        YCUMengConfig.preInit(application);
        if (!TextUtils.isEmpty(UserHelper.getPrivacyPolicy())) {
            YCUMengConfig.init(application);
        }
    }

    public void initIMRunInThreeThread(Application application) {
        // The IM SDK is initialized before the auto-login attempt, which only happens when
        // UserHelper.checkAutoLogin returns true.
        TencentImHelper.getInstance().imInit(application);
        if (UserHelper.checkAutoLogin()) {
            IMLoginHelper.autoLogin(application, true);
        }
        // Offline push setup has no guard, so an exception here propagates and skips the steps
        // after it.
        TIMPushHelper.initOfflinePush(application);
        // Third-party push setup is wrapped so that its failure is only printed and
        // EmojiManager.init still runs.
        try {
            TIMPushHelper.initThreePush(application);
        } catch (Exception e) {
            e.printStackTrace();
        }
        EmojiManager.init(application);
    }

    @Override
    public void initRunInThreeThreadLevelLow(Application application) {
        //子线程低优先级的
        PushUtil.initNotificationChannel(application);
    }


    /**
     * Installs the response interceptor on HttpManager, then builds a new client from the existing
     * one. newBuilder keeps that client's settings and interceptors and only overrides the three
     * timeouts. In debug builds it appends a full body logging interceptor that writes through
     * Logger with the tag "YcApp". The built client replaces the shared one, and the retry count
     * is set to 0.
     */
    private void initHttpFrame() {
        HttpManager.setInterceptor(new YCHttpResInterceptor());
        OkHttpClient.Builder builder = VKHttp.getInstance().getOkHttpClient().newBuilder();
        builder.connectTimeout(HTTP_CONNECT_TIME_OUT_S, TimeUnit.SECONDS);
        builder.readTimeout(HTTP_READ_WRITE_TIME_OUT_S, TimeUnit.SECONDS);
        builder.writeTimeout(HTTP_READ_WRITE_TIME_OUT_S, TimeUnit.SECONDS);
        // Body level logs full request and response bodies, so it is added only in debug builds.
        if (BuildConfig.DEBUG) {
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(s -> Logger.t("YcApp")
                    .d(s));
            interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addInterceptor(interceptor);
        }
        // Nothing changes for callers until this call; before it they still get the old client
        // with its old timeouts.
        VKHttp.getInstance().setOkHttpClient(builder.build());
        // With 0 retries, a request that hits the 2 s connect timeout fails at once instead of
        // being retried by VKHttp.
        VKHttp.getInstance().setRetryCount(0);
        HttpLogger.debug(BuildConfig.DEBUG);
    }

    /**
     * Image, JS exception, tracking and HTTP adapters go into the InitConfig that
     * WeexCoreManager.init receives. Internal logging is turned off before init, and the status
     * color is set after it. Module and component registration comes last because it needs the
     * engine to be set up.
     */
    private void initMccWeex(Application application) {
        // 自定义初始化WeexSDK配置
        InitConfig.Builder builder = new InitConfig.Builder()
                .setImgAdapter(new ImageAdapter())
                .setJSExceptionAdapter(new JSExceptionAdapter())
                .setUtAdapter(new YCWeexTrackAdapter())
                .setHttpAdapter(new YCWeexHttpAdapter());
        WeexCoreManager.setUseWeexInternalLog(false);
        WeexCoreManager.init(application, builder);
        WeexCoreManager.setStatusColor(application.getResources().getColor(R.color.widget_color_white));
        MCCWidgetManager.setDebug(BuildConfig.DEBUG);
        initWeex();
        initIBPWeexModuleComponent();
    }

    /**
     * Everything is in one try block, so a WXException from any registration skips the
     * registrations after it. The names are the ones that Weex pages use to look up these modules
     * and components.
     */
    private void initIBPWeexModuleComponent() {
        try {
            WXSDKEngine.registerModule("general", IBPGeneralModule.class);
            WXSDKEngine.registerModule("imagePreview", IBPImagePreviewModule.class);
            WXSDKEngine.registerModule("IBPShare", IBPWXShareModule.class);
            WXSDKEngine.registerModule("location", IBPLocationModule.class);
            WXSDKEngine.registerModule("localSearch", IBPPOIModule.class);
            WXSDKEngine.registerModule("pay", IBPPayModule.class);
            WXSDKEngine.registerModule("sms", IBPSmsModule.class);
            WXSDKEngine.registerModule("toast", IBPToastModule.class);

            WXSDKEngine.registerComponent("mapComponent", IBPWXAMapView.class);
            WXSDKEngine.registerComponent("parallax", IBPWXParallaxComponent.class);
            WXSDKEngine.registerComponent("mask", IBPWXMaskComponent.class);

            WXSDKEngine.registerComponent("vkweb", SelfAdaptingWebComponent.class);
            WXSDKEngine.registerComponent("file-web", IBPFileWebViewComponent.class);
            WXSDKEngine.registerComponent("signature", IBPSignatureComponent.class);
            WXSDKEngine.registerComponent("ibpReportFormView", IBPReportFormComponent.class);
        } catch (WXException e) {
            e.printStackTrace();
        }
    }

    /**
     * The modules and the components are registered in two separate try blocks, so a failure among
     * the modules does not stop the components from being registered.
     */
    private void initWeex() {
        try {
            //注册模块
            WXSDKEngine.registerModule("wxYCCommon", YCCommonModule.class);
            WXSDKEngine.registerModule("mcc_ocr", MCCVKWXOCRModule.class);
            WXSDKEngine.registerModule("bluetooth", BluetoothModule.class);
            WXSDKEngine.registerModule("getAccessToken", GetAccessTokenModule.class);
            WXSDKEngine.registerModule("commonlyFuncModule", YCWeexUpdateModule.class);
            WXSDKEngine.registerModule("YCCaptureModule", YCCaptureModule.class);

            WXSDKEngine.registerModule("camera", WXCameraModule.class);
            WXSDKEngine.registerModule("image", WXImageModule.class);
            WXSDKEngine.registerModule("timePicker", TimePickerModule.class);
            WXSDKEngine.registerModule("log", LogModule.class);
            WXSDKEngine.registerModule("normalPicker", NormalPickerModule.class);


            WXSDKEngine.registerModule("wxQRCode", YCWXQRCodeModule.class);
            WXSDKEngine.registerModule("cacheMgr", CacheManagerModule.class);
            WXSDKEngine.registerModule("wechatModule", WeChatModule.class);
            WXSDKEngine.registerModule("mcc_docReader", DocReaderModule.class);
            WXSDKEngine.registerModule("previewFileModule", FilePreviewModule.class);
            WXSDKEngine.registerModule("gps", YCAMapAuthModule.class);
            WXSDKEngine.registerModule("fileUpload", WXUploadFileModule.class);
            WXSDKEngine.registerModule("phone", PhoneDeivcesModule.class);

            WXSDKEngine.registerModule("mcc_faceRecognition", MCCVKWXFaceRecognitionModule.class);
            WXSDKEngine.registerModule("yc_aliyunIot", YCWXIotModule.class);
            WXSDKEngine.registerModule("yc_pay", YCPayWeexModule.class);
            WXSDKEngine.registerModule("base64", Base64Module.class);
            WXSDKEngine.registerModule("mcc_device", DeviceModule.class);
            WXSDKEngine.registerModule("mcc_update", MccUpdateModule.class);
            WXSDKEngine.registerModule("yc_mini_program", YCMiniProgramModule.class);
            WXSDKEngine.registerModule("yc_invoice", InvoiceModule.class);
            WXSDKEngine.registerModule("analytics", YCWXTrackModule.class);
            WXSDKEngine.registerModule("navigator", YCWXNavigatorModule.class);
            WXSDKEngine.registerModule("ycFileManager", YCFileOperateModule.class);
            WXSDKEngine.registerModule("stream", YCWXStreamModule.class);


        } catch (WXException e) {
            e.printStackTrace();
        }

        // The rich text component is registered through a SimpleComponentHolder that uses its own
        // Creator, under the two names "vk-wx-richtext" and "webviewrichtext". The true argument
        // is Weex's appendTree flag for that component.
        try {
            //注册组件
            WXSDKEngine.registerComponent(new SimpleComponentHolder(RichTextComponent.class,
                    new RichTextComponent.Creator()), true, "vk-wx-richtext", "webviewrichtext");
            //Gardener web
            WXSDKEngine.registerComponent("gardenerweb", GardenerWXWeb.class);
            //折线图统计
            WXSDKEngine.registerComponent("lineChartComponent", WXLineChart.class);
            //饼状图统计
            WXSDKEngine.registerComponent("pieChartComponent", WXPieChart.class);
            //组合图
            WXSDKEngine.registerComponent("combinedchartcomponent", CombinedChartComponent.class);
            //饼状图
            WXSDKEngine.registerComponent("piechartcomponent", PieChartComponent.class);
            //圆形图
            WXSDKEngine.registerComponent("piePolylineChartComponent",
                    LabelLinesPieChartComponent.class);

            WXSDKEngine.registerComponent("pdfReader", PDFReaderComponent.class);
            // The same VKVideoComponent class is registered under both "aliplayer" and "vkplayer",
            // so pages using either name get the same component.
            WXSDKEngine.registerComponent("aliplayer", VKVideoComponent.class);
            WXSDKEngine.registerComponent("vkplayer", VKVideoComponent.class);

            // new Handler() binds to the looper of the calling thread, which is the main thread
            // when this is reached from initRunInMainThread. The "input" registration therefore
            // runs 600 ms later on that looper, after this method and the rest of startup have
            // returned.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The callback needs its own try-catch because it runs after the enclosing try
                    // block has already exited, so that block cannot catch its exceptions.
                    try {
                        WXSDKEngine.registerComponent("input", WXEditView.class);
                    } catch (WXException e) {
                        e.printStackTrace();
                    }
                }
            }, 600);

        } catch (Exception e) {
            // This catch takes any Exception, not just WXException, so an unexpected failure while
            // registering components is printed and does not end startup.
            e.printStackTrace();
        }

    }

    /**
     * Starts X5 environment initialization. Both callbacks are empty, so whether the X5 core
     * loaded (the boolean passed to onViewInitFinished) is ignored here.
     */
    private void initX5Engine(Application application) {
        QbSdk.initX5Environment(application, new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean arg0) {
                //x5内核初始化完成的回调
            }

            @Override
            public void onCoreInitFinished() {
            }
        });
    }
}
