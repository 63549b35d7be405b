/*
 * Key names for values kept in SharedPreferences: batch and photo rules, home page choice, user
 * info, the cloud token, package environment, map flag, launch image URL and network type.
 */
package com.dornemex.re.housekeeper.improve.constants;

/**
 * description: sharedPreference 键
 */
public interface SpConstants {
    //是否允许批量巡检
    String IS_ALLOW_BATCH_INS = "IS_ALLOW_BATCH_INS";
    //是否允许批量维保
    String IS_ALLOW_BATCH_MAIN = "IS_ALLOW_BATCH_MAIN";
    //安防巡查是否必须上传图片
    String IS_NEED_PATROL_PHOTO = "isNeedPatrolPhoto";

    //是否显示新的首页
    String IS_NEW_HOME_PAGE = "is_new_home_page";

    //登录后返回的用户信息
    String SP_USER_INFO = "kd_user_info";

    //访问云服务的 token
    String KD_ACCESS_TOKEN = "kd_access_auth";

    /**
     * Changing any key string here leaves values already saved under the old key unreadable.
     */
    String PACKAGE_ENV = "package_env";

    //是否允许巡检和维保在地图上显示
    String ELE_PATROL_MAP_ENABLE = "ELE_PATROL_MAP_ENABLE";
    //开屏广告图
    String LAUNCH_IMG_URL = "launch_img_url";

    String NET_TYPE = "currentNetType";
}
