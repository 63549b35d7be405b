/*
 * Sets up the Weex SDK once per Application and opens Weex pages in WXPageActivity. init switches
 * on wson transfer and internal logging according to the static flag, forwards custom options,
 * supplies a default InitConfig with image, JS exception and tracking adapters when none is given,
 * initializes the engine, registers the navigator and toast modules, and hooks activity
 * destruction. The startWeex overloads resolve a path without a scheme to an assets URL and pass
 * it into an Intent, together with optional params, a translucency flag and the stored status bar
 * color. Both setUseWeexInternalLog and setStatusColor only take effect for calls made after them.
 */
package com.wx.aldemex.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;

import androidx.annotation.ColorInt;

import com.wx.aldemex.core.activity.WXPageActivity;
import com.wx.aldemex.core.adapter.DefaultAccessibilityRoleAdapter;
import com.wx.aldemex.core.adapter.ImageAdapter;
import com.wx.aldemex.core.adapter.JSExceptionAdapter;
import com.wx.aldemex.core.adapter.WeexTrackAdapter;
import com.wx.aldemex.core.module.SDCardDebugHelper;
import com.wx.aldemex.core.module.ToastModule;
import com.wx.aldemex.core.module.VKWXNavigatorModule;
import com.wx.aldemex.core.util.WeexFileCache;

import java.io.File;
import java.util.Map;
import java.util.Set;

import org.apache.weex.InitConfig;
import org.apache.weex.WXEnvironment;
import org.apache.weex.WXSDKEngine;
import org.apache.weex.WXSDKManager;
import org.apache.weex.bridge.WXBridgeManager;
import org.apache.weex.common.WXException;
import org.apache.weex.performance.WXAnalyzerDataTransfer;

/**
 * <pre>
 * Description:
 * 1. 初始化WeexSdk
 * 2. 注册组件
 * 3. 注册拓展
 * </pre>
 */
public class WeexCoreManager {

    public static String packageName = "";
    /**
     * Read only inside init, so changing it after init does not change the SDK's logging; the
     * default true turns on both the debug log and the debuggable flag.
     */
    private static boolean useWeexInternalLog = true;

    /**
     * Zero means "not configured": jumpToActivity forwards the color only when it is nonzero, so a
     * fully transparent black (0x00000000) can never be passed to the page.
     */
    private static int statusBarColor;
    /**
     * 沉浸式的状态栏颜色
     * @param statusBarColor
     */
    public static void setStatusColor(@ColorInt int statusBarColor) {
        WeexCoreManager.statusBarColor = statusBarColor;
    }

    public static int getStatusColor(){
        return statusBarColor;
    }

    private static boolean isOutDebug;
    /**
     * 自定义debug状态
     * @param isDebug
     */
    public static void setDebug(boolean isDebug){
        isOutDebug = isDebug;
    }

    /**
     * 是否开启weex内部日志与调试模式
     */
    public static void setUseWeexInternalLog(boolean isUseWeexInternalLog){
        useWeexInternalLog = isUseWeexInternalLog;
    }

    /**
     * @param context 上下文
     */
    public static void init(Application context) {
        // A null config makes the full init build the default adapter set, and null options skip
        // the custom option loop.
        init(context, null, null);
    }

    public static void init(Application context, Map<String, String> customOptions) {
        init(context, null, customOptions);
    }

    public static void init(Application context, InitConfig.Builder config){
        init(context, config, null);
    }

    /**
     * 注册管理单元
     *
     * @param context 上下文
     * @param config  初始化配置
     */
    public static void init(Application context, InitConfig.Builder config, Map<String, String> customOptions) {

        // 启用wson数据传输
        WXBridgeManager.updateGlobalConfig("wson_on");

        // Both switches follow the same flag, so turning internal logging off also turns off the
        // SDK's debuggable mode.
        WXEnvironment.setOpenDebugLog(useWeexInternalLog);
        WXEnvironment.setApkDebugable(useWeexInternalLog);

        // Options are added before initialize so they are in place when the engine starts; a null
        // or empty map adds nothing.
        if (customOptions != null && !customOptions.isEmpty()) {
            Set<Map.Entry<String, String>> entrys = customOptions.entrySet();
            for (Map.Entry<String, String> entry : entrys) {
                WXSDKEngine.addCustomOptions(entry.getKey(), entry.getValue());
            }
        }

        // A caller-supplied builder is used as it is, so it does not receive these default
        // adapters unless it already sets them.
        if (config == null) {
            /** 配置BaseLibrary提供的Adapter **/
            config = new InitConfig.Builder()
                    .setImgAdapter(new ImageAdapter())
                    .setJSExceptionAdapter(new JSExceptionAdapter())
                    .setUtAdapter(new WeexTrackAdapter());
        }

        // 初始化weexSDK
        WXSDKEngine.initialize(context, config.build());

        // 关闭性能分析数据
        WXAnalyzerDataTransfer.isOpenPerformance = false;

        // 注册辅助功能适配器
        WXSDKManager.getInstance().setAccessibilityRoleAdapter(new DefaultAccessibilityRoleAdapter());


        // 注册Module
        try {
            // Registration runs after initialize, and a WXException is only printed, so init still
            // completes; if registerModule throws, registerComponent is skipped.
            registerModule();
            registerComponent();
        } catch (WXException e) {
            e.printStackTrace();
        }

        // 注册辅助功能适配器
        WXSDKManager.getInstance().setAccessibilityRoleAdapter(new DefaultAccessibilityRoleAdapter());



        // The callback is registered for the whole Application, so it fires for every destroyed
        // activity, not only Weex pages; only onActivityDestroyed does work.
        context.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }
            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                //  当activity实例销毁时调用
                WXSDKManager.getInstance().notifyTrimMemory();
                //  序列化代码缓存
                WXSDKManager.getInstance().notifySerializeCodeCache();
            }
        });


    }


    /**
     * 启动资产目录下的dist weex模板
     *
     * @param act 上下文
     * @param templateFile dist 的模板路径
     * @param isAnim 是否需要动画
     */
    public static void startWeex(Activity act, String templateFile, boolean isAnim) {

        // No init params are attached to the Intent in this overload.
        startWeex(act, templateFile, null, isAnim);

    }

    /**
     *
     * 启动资产目录下的dist weex模板
     * @param act 上下文
     * @param templateFile dist 的模板路径
     * @param initParams 传递weex参数
     * @param isAnim 是否需要动画
     */
    public static void startWeex(Activity act, String templateFile, String initParams, boolean isAnim) {
        // The page opens with its normal, non-translucent background.
        startWeex(act, templateFile, initParams, isAnim, false);
    }

    /**
     *
     * 启动资产目录下的dist weex模板
     * @param act 上下文
     * @param templateFile dist 的模板路径
     * @param initParams 传递weex参数
     * @param isAnim 是否需要动画
     * @param translucent 是否透明背景
     */
    public static void startWeex(Activity act, String templateFile, String initParams, boolean isAnim, boolean translucent) {

        /*
         * 判断传入地址是否带有scheme (xxx://)
         */
        String url = Uri.parse(templateFile).getScheme() == null ? getAssessURL(templateFile) : templateFile;

        jumpToActivity(act, url, initParams, isAnim, translucent);

    }

    /**
     * 启动资产目录下的dist weex模板
     *
     * @param act 上下文
     * @param templateFile dist 的模板路径
     */
    public static void startWeexFromContext(Context act, String templateFile) {

        // No init params are attached in this overload.
        startWeexFromContext(act, templateFile, null);

    }

    /**
     * 启动资产目录下的dist weex模板
     *
     * @param act 上下文
     * @param templateFile dist 的模板路径
     * @param initParams 传递weex参数
     */
    public static void startWeexFromContext(Context act, String templateFile, String initParams) {

        /*
         * 判断传入地址是否带有scheme (xxx://)
         */
        String url = Uri.parse(templateFile).getScheme() == null ? getAssessURL(templateFile) : templateFile;

        // Opening from a Context never disables the transition or requests translucency; a
        // non-Activity context gets FLAG_ACTIVITY_NEW_TASK in jumpToActivity.
        jumpToActivity(act, url, initParams, false, false);

    }


    /**
     * Builds the Intent for WXPageActivity with the URL as data and its options as extras, then
     * starts it from the given context.
     */
    private static void jumpToActivity(Context act, String url, String initParams, boolean isAnim, boolean translucent) {

        Intent intent = new Intent(act, WXPageActivity.class);

        intent.setData(Uri.parse(url));
        if (initParams != null){
            intent.putExtra("COMMON_PARAMS_KEY", initParams);
        }

        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity, such as the Application.
        boolean isActivity = act instanceof Activity;
        if (!isActivity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        if (translucent) {
            intent.putExtra("TranslucentBackground", true);
        }

        //如果配置过自定义颜色 再传递状态栏颜色
        if (statusBarColor != 0) {
            intent.putExtra("key_status_bar_color", statusBarColor);
        }

        // The transition override is made after startActivity, and only when the context is an
        // Activity; passing 0 and 0 replaces the transition with none, so isAnim true means no
        // animation.
        act.startActivity(intent);

        if (isAnim && isActivity) {
            // 关闭默认动画
            ((Activity)act).overridePendingTransition(0, 0);
        }

    }


    /**
     * 注册组件
     *
     * @throws WXException 注册异常
     */

    private static void registerComponent() throws WXException {
        // 注册组件
    }

    /**
     * 注册module
     *
     * @throws WXException 注册异常
     */
    private static void registerModule() throws WXException {

        // 定制的导航器
        WXSDKEngine.registerModule("navigator", VKWXNavigatorModule.class);

        // 自定义toast模块
        WXSDKEngine.registerModule("toast", ToastModule.class);
    }

    /**
     * 生成assets下dist资产路径
     *
     * @param file 相对路径
     * @return 绝对路径
     */
    public static String getAssessURL(String file) {
        // One leading slash is stripped so that "/home/index.js" and "home/index.js" resolve the
        // same way.
        if (file.startsWith("/")){
            file = file.substring(1);
        }
        return file.startsWith("assets/")? "assets://" + file:"assets://assets/dist" + File.separator + file;
    }



    /**
     * 生成sd卡路径 只限定在根目录的weex文件下寻找
     * @param file 相对路径
     * @return 绝对路径
     */
    public static String getSdCardURL(String file){
        if (file.startsWith("/")){
            file = file.substring(1);
        }
        // The header is a storage URL built from the external storage root followed by
        // "/weex/dist/".
        String header = "storage://" + Environment.getExternalStorageDirectory().getAbsolutePath() + "/weex/dist" + File.separator;
        // Input that already contains the full header is returned as it is, so resolving a URL
        // twice does not prefix it again.
        if (file.contains(header)){
            return file;
        } else {
            return header + file;
        }

    }

    /**
     * 生成缓存路径(支持多环境)
     *
     * @param mContext 上下文
     * @param file        相对路径
     * @param envName     环境名
     * @return 绝对路径
     */
    public static String getCacheUrl(Context mContext,String file, String envName) {

        // In SD card debug mode, envName and the cache directory are ignored and the file is
        // looked up under the SD card's weex/dist folder.
        if (SDCardDebugHelper.isSDCardDebug()){
            return getSdCardURL(file);
        }

        if (file.startsWith("/")){
            file = file.substring(1);
        }
        // The cache directory depends on envName, so the same relative path points at a different
        // file for each environment.
        return "storage://" + WeexFileCache.getWeexFilePath(mContext, envName) + File.separator + file;

    }

}
