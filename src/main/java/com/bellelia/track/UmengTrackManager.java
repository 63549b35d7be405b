/*
 * Static wrapper over the Umeng analytics SDK. initUmeng must run first; it switches page
 * collection to manual mode, so screens are counted only through explicit onPageStart and
 * onPageEnd calls, alongside the onResume and onPause pairs for activities. The event overloads
 * pass custom events straight to MobclickAgent.
 */
package com.bellelia.track;

import android.app.Application;
import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.Map;

/**
 * <p>
 * 友盟统计 管理类
 */
public class UmengTrackManager {

    private static final String TAG = "marvin_track";
    /**
     * Simple class name of the last resumed context, set to null again by onPause.
     */
    private static String resume;
    /**
     * Name passed to the last onPageStart, set to null again by onPageEnd.
     */
    private static String start;

    /**
     * 初始化Umeng
     *
     * @param application
     * @param appKey
     * @param channel
     */
    public static void initUmeng(final Application application, final String appKey, final String channel) {
        // 设备类型：手机
        UMConfigure.init(application, appKey, channel, 1, null);
        //设置是否输出调试信息
        UMConfigure.setLogEnabled(false);
        //加密
        UMConfigure.setEncryptEnabled(true);
        //手动发送模式，此时需要调用两个方法,为了activity之外的页面(如支付)也能正常发送
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL);
    }

    /**
     * Activity#onResume()中调用
     *
     * @param context
     */
    public static void onResume(Context context) {
        resume = context.getClass().getSimpleName();
        MobclickAgent.onResume(context);
    }


    /**
     * Activity#onPause()中调用
     *
     * @param context
     */
    public static void onPause(Context context) {
        resume = null;
        MobclickAgent.onPause(context);
    }

    /**
     * 此方法为手动发送模式，需要PageMode为MANUAL。如果MANUL模式下不调用此方法，将无法统计PV数据。
     *
     * @param pageName
     */
    public static void onPageStart(String pageName) {
        start = pageName;
        MobclickAgent.onPageStart(pageName);
    }

    /**
     * 此方法为手动发送模式，需要PageMode为MANUAL。如果MANUL模式下不调用此方法，将无法统计PV数据。
     *
     * @param pageName
     */
    public static void onPageEnd(String pageName) {
        start = null;
        MobclickAgent.onPageEnd(pageName);
    }

    /**
     * 统计点击行为 event ：需要统计的事件ID
     * map ：事件的属性和取值，key ：属性名称，必须为String value ：属性取值，必须为String
     *
     * @param map
     */
    public static void event(Context context, String event, Map<String, String> map) {
        // Map keys and values must both be strings; the event id identifies the event in the Umeng
        // console.
        MobclickAgent.onEvent(context, event, map);
    }

    /**
     * 统计点击行为 id :被统计的任务的ID， value : 任务label值
     */
    public static void event(Context context, String event, String value) {
        MobclickAgent.onEvent(context, event, value);
    }

    /**
     * eventID：ID必须和UmengService中配置的一致
     *
     * @param eventId
     */
    public static void event(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

}
