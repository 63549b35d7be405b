/*
 * Shared app constants: intent extra keys, request codes, directory names, cache-control header
 * strings and meter location type values. KD_CLOUD_HOST is set once, when the interface is
 * initialised; it takes the test host in debug builds and the production host otherwise.
 */
package com.dornemex.re.housekeeper.improve.constants;

import com.dornemex.re.housekeeper.BuildConfig;

public interface Constants {

    String LOG_DIR = "app_log";

    String KEY_FROM_URL = "from_url";

    String KEY_LOGIN_RESULT = "key_login_result";

    String KEY_PERMISSION_MENU = "workMenu";

    class KEY_PERMISSION_MENU {
    }

    /**
     * Request codes 1009, 1111, 1112 and 1021 differ so that activity results can be told apart;
     * keep any new code distinct from them.
     */
    int REQ_SCAN_CODE = 1009;

    //云环境host
    String KD_CLOUD_HOST = BuildConfig.DEBUG ? Constants.KD_CLOUD_HOST_TEST : "http://api.example/";
    //测试环境
    String KD_CLOUD_HOST_TEST = "http://api-test.example";

    interface Http {

        String KEY_CACHE = "Cache-Control";

        String VALUE_NO_CACHE = "no-cache";

        /**
         * Joins name and value into the single string "Cache-Control:no-cache".
         */
        String HEADER_NO_CACHE = KEY_CACHE + ":" + VALUE_NO_CACHE;
    }

    /**
     * 消息
     */
    String KEY_MESSAGE = "message";

    String CACHE_PIC_DIR = "wj_temp_pic";

    String KEY_PHONE = "phone";
    /*
     *区域码
     */
    String KEY_COUNTRY_CODE = "country_code";

    int REQ_CODE_COMMON = 1111;

    String KEY_PAGE_TYPE = "PAGE_TYPE";

    /**
     * 切换项目
     */
    int REQ_SWITCH_PROJECT = 1112;

    /**
     * 安全巡查
     */
    String KEY_SAFE_INSPECTION = "KEY_SAFE_INSPECTION";

    //安全巡查id
    String SAFE_INSPECTION_ID = "_safe_inspection";

    //表位置类型
    String KEY_METER_LOC_TYPE = "meterLocType";
    //房间表
    int VALUE_ROOM_METER_TYPE = 1;

    //公区表
    int VALUE_PUBLIC_METER_TYPE = 2;
    int VALUE_TO_MAIN = 1021;

}
