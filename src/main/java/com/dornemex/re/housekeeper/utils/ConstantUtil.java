/*
 * Gathers the app's shared constants in one class: server base addresses, request codes, broadcast
 * action and extra names, SharedPreferences file and key names, storage paths, and H5 hash-route
 * fragments. The only logic is in the base-address getters. Each getter caches into a public
 * static field the first time it finds a non-empty value, reading it from the stored config
 * through ConfigSpUtils under "wjUrl" or "gjUrl". The "gj" address can instead be derived from the
 * "wj" one. The H5 getters return fixed fragments, in most cases the V2 variant of each pair, and
 * a handful of public static boolean flags hold mutable state shared by the whole process.
 */
package com.dornemex.re.housekeeper.utils;

import android.os.Environment;
import android.text.TextUtils;

import com.dornemex.re.housekeeper.improve.utils.ConfigSpUtils;

public class ConstantUtil {

    /**
     * Evaluated once, when the class is initialized, from the external storage directory at that
     * moment. The store paths further down start with a slash, so they can be appended directly to
     * this root.
     */
    public static final String DEFAULT_ROOT_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();
    /**
     * 网络请求返回状态值
     */
    public static final int STATUS_SUCCESS = 2;
    /**
     * Integer status codes: 2 means success and 0 means failure. A status must be compared against
     * these values, not treated as a boolean.
     */
    public static final int STATUS_FAILD = 0;

    /** Boolean类型结果返回值 */
    public static final String RESULT_STATE_SUCCESS = "true";
    /**
     * Boolean results carried as text. They are compared as the strings "true" and "false", so a
     * differently cased value matches neither.
     */
    public static final String RESULT_STATE_FAILD = "false";

    /**
     * 网络请求的前置地址
     */
    public static final String NET_URL_WJ_PRO = "https://wj.platform-one.example/";
    /**
     * Public roots for the two environments of the first platform. Each ends in a slash, unlike
     * the private roots that follow.
     */
    public static final String NET_URL_WJ_PRE_PRO = "https://wj.platform-one-pre.example/";
    public static final String NET_URL_GJ_PRO = "https://gj.platform-one.example/";
    public static final String NET_URL_GJ_PRE_PRO = "https://gj.platform-one-pre.example/";
    /**
     * These four roots are private, so code outside this class cannot read them. None of them ends
     * in a slash.
     */
    private static final String NET_URL_ALDEMEX_GJ_TEST = "https://t-gj.platform-two.example";
    private static final String NET_URL_ALDEMEX_WJ_TEST = "https://t-wj.platform-two.example";
    private static final String NET_URL_ALDEMEX_GJ_PROD = "https://gj.platform-two.example";
    private static final String NET_URL_ALDEMEX_WJ_PROD = "https://wj.platform-two.example";
    /**
     * The SIT and UAT names are aliases that both point at the same "gj" test root.
     */
    private static final String NET_URL_SIT = NET_URL_ALDEMEX_GJ_TEST;
    private static final String NET_URL_UAT = NET_URL_ALDEMEX_GJ_TEST;
    // 网络请求的前置地址
    public static String CURRENT_WJ_URL;
    // 网络请求的前置地址
    public static String CURRENT_GJ_URL;
    /**
     * SQLite
     */
    public static final String DB_NAME = "user_miaodou_key.db";
    /**
     * Version number handed to the database layer, together with the database and table names
     * around it.
     */
    public static final int DB_VERSION = 1;
    public static final String DB_TABLE_NAME_USER_MIAODOU_KEY_LST = "miaodou_key_list";
    /**
     * 文件存储
     */
    public static final String DEFAULT_CACHE_STORE_PATH = "/com/dornemex/housekeeper/cache/";
    public static final String DEFAULT_CRASH_STORE_PATH = "/com/dornemex/housekeeper/crash/";
    public static final String DEFAULT_NET_LOG_STORE_PATH = "/com/dornemex/housekeeper/net_log/";
    /**
     * Written only through setCurrentNetType. Being volatile, a write made on one thread is seen
     * by reads on other threads without extra locking.
     */
    private static volatile String currentNetType = "";

    /** 打包环境 */
    public static final String PACKAGE_ENV_DEV = "dev";
    /**
     * Build-environment labels, compared as exact lowercase strings.
     */
    public static final String PACKAGE_ENV_TEST = "test";
    public static final String PACKAGE_ENV_UAT = "uat";
    public static final String PACKAGE_ENV_PROD = "prod";

    /**
     * Stores the given value as is. Null and strings outside the PACKAGE_ENV values are accepted
     * without any check.
     */
    public static void setCurrentNetType(String currentNetType) {
         ConstantUtil.currentNetType = currentNetType;
    }

    /**
     * Lazily loads the "wj" base address. When nothing is stored under "wjUrl", ConfigSpUtils
     * returns the default "", the cache stays empty, and every later call reads the config again
     * until a value appears. The method is not synchronized, so two threads may both load the
     * value and both write the same result.
     */
    public static String getWJ_NET_URL() {
        if(TextUtils.isEmpty(CURRENT_WJ_URL)){
            CURRENT_WJ_URL = ConfigSpUtils.getString("wjUrl", "");
        }
        return CURRENT_WJ_URL;
    }

    public static String getNET_URL() {
        if(TextUtils.isEmpty(CURRENT_GJ_URL)){
            CURRENT_GJ_URL = ConfigSpUtils.getString("gjUrl", "");
            if(TextUtils.isEmpty(CURRENT_GJ_URL)){
                // 未配置管家地址时，由我家地址推导
                String wjUrl = ConfigSpUtils.getString("wjUrl", "");
                // If "wjUrl" is also empty, the cache stays empty and the method returns "", or
                // null if the field was null. The whole lookup then runs again on the next call.
                if(!TextUtils.isEmpty(wjUrl)){
                    CURRENT_GJ_URL = wjUrl.replace("wj.","gj.");
                }
            }
        }
        return CURRENT_GJ_URL;
    }

    /**
     * Repeats the logic of getWJ_NET_URL and shares the CURRENT_WJ_URL cache, so both always
     * return the same address.
     */
    public static String getWebNET_URL() {
        if(TextUtils.isEmpty(CURRENT_WJ_URL)){
            CURRENT_WJ_URL = ConfigSpUtils.getString("wjUrl", "");
        }
        return CURRENT_WJ_URL;
    }

    /**
     * 请求数据分页值
     */
    public static final int FIRST_PAGENO = 1;
    /**
     * Paging starts at page 1. The row counts are strings ("20" and "1"), so they can go straight
     * into string request parameters.
     */
    public static final String ROWS_COUNT = "20";
    public static final String ROWS_SMALL_COUNT = "1";

    //--------------------------------------------------------------------------------服务请求摄像头开始
    /** 从相册选取图片的请求码 */
    public static final int PHOTO_PICKED_WITH_DATA = 21;

    /** 拍照的请求码 */
    public static final int PHOTO_PICKED_WITH_CAMERA = 22;
    //--------------------------------------------------------------------------------服务请求摄像头结束

    //--------------------------------------------------------------------------------onActivityResult请求开始

    public static final int ON_ACTIVITY_REQUEST_BLUETOOTH_OPEN = 51;

    /**
     * onActivtiyResult传递的key
     */
    public static final String ON_ACTIVITY_KEY_BOOK_ZIP_STATE_DOWNLOAD_DONE = "book.zip.state.download.done";
    /**
     * Download-state values for the book zip, passed between screens as intent data. The NONE
     * state is the empty string.
     */
    public static final String ON_ACTIVITY_KEY_BOOK_ZIP_STATE_DOWNLOAD_ING = "book.zip.state.download.ing";
    public static final String ON_ACTIVITY_KEY_BOOK_ZIP_STATE_DOWNLOAD_FAIL = "book.zip.state.download.fail";
    public static final String ON_ACTIVITY_KEY_BOOK_ZIP_STATE_DOWNLOAD_WAITING = "book.zip.state.download.waiting";
    public static final String ON_ACTIVITY_KEY_BOOK_ZIP_STATE_DOWNLOAD_NONE = "";
    public static final String ON_ACTIVITY_UPLOAD_BOOK_ZIP_STATE_KEY = "upload.book.zip.state.key";
    public static final String ON_ACTIVITY_UPLOAD_BOOK_ZIP_STATE_ERROR_MSG = "upload.book.zip.state.error.msg";
    /**
     * Request codes for startActivityForResult. Within one calling activity, results can be told
     * apart only by this int, so each screen that caller starts needs a code no other screen of
     * that caller uses.
     */
    public static final int ON_ACTIVITY_RESULT_MANUAL_SIGN_IN_FOR_H5_ACTIVITY = 48;
    public static final int ON_ACTIVITY_RESULT_MIPCA_FOR_H5_ACTIVITY = 23;
    public static final int ON_ACTIVITY_RESULT_TARGET_FOR_MAIN_TAB_ACTIVITY = 5;
    public static final int ON_ACTIVITY_RESULT_TARGET_FOR_GET_HOUSES_ACTIVITY = 8;
    public static final int ON_ACTIVITY_RESULT_TARGET_FOR_WECHAT_PAY_ACTIVITY = 9;
    public static final int ON_ACTIVITY_RESULT_TARGET_FOR_FIND_PWD_ACTIVITY = 6;
    public static final int ON_ACTIVITY_RESULT_TARGET_FOR_SUBMIT_USER_INFO_ACTIVITY = 7;
    public static final int ON_ACTIVITY_RESULT_TARGET_FOR_SUBMIT_PROJECT_ACTIVITY = 24;
    public static final int ON_ACTIVITY_RESULT_TARGET_FOR_USER_CENTER_ACTIVITY = 24;
    public static final int ON_ACTIVITY_RESULT_TARGET_FOR_GESTURE_EDIT_ACTIVITY = 16;
    public static final int ON_ACTIVITY_RESULT_TARGET_FOR_GESTURE_VERIFY_ACTIVITY = 17;
    public static final int ON_ACTIVITY_RESULT_TARGET_FOR_IDD_DIALLING_CODE_ACTIVITY = 24;

    public static final int ON_ACTIVITY_RESULT_TARGET_FOR_MODIFY_PHONE_ACTIVITY = 34;

    /** 点击图片编辑 */
    public static final int ON_ACTIVITY_RESULT_TARGET_FOR_EDIT_IMAGE_ACTIVITY = 35;
    /** 点击巡检详情中的责任单位 */
    public static final int ON_ACTIVITY_RESULT_TARGET_FOR_CHECK_SUPPLIER_ACTIVITY = 36;
    /** 点击选择楼栋筛选条件 */
    public static final int ON_ACTIVITY_RESULT_TARGET_FOR_CHECK_PART_ACTIVITY = 25;
    /** 点击选择责任单位 */
    public static final int ON_ACTIVITY_RESULT_TARGET_FOR_CHECK_RESPONSIBLITY_UNIT_ACTIVITY = 37;
    /** 点击上传房屋巡检结果 */
    public static final int ON_ACTIVITY_RESULT_TARGET_FOR_CHECK_ROOM_UPLOAD_ACTIVITY = 38;
    /** 巡检问题筛选结果回调 */
    public static final int ON_ACTIVITY_RESULT_TARGET_FOR_CHECK_ROOM_PROBLEM_FILTER_ACTIVITY = 39;
    /** 相册分类选择回调 */
    public static final int ON_ACTIVITY_RESULT_TARGET_FOR_ALBUM_CATEGORY_ACTIVITY = 40;
    /** 设备故障类型选择回调 */
    public static final int ON_ACTIVITY_RESULT_TARGET_FOR_EQU_HITCH_TYPE_ACTIVITY = 41;
    /** 点击问题选择事项 */
    public static final int ON_ACTIVITY_RESULT_TARGET_FOR_CHECK_ITEM_QUESTION_ACTIVITY = 33;
    /** 点击选择事项组件 */
    public static final int ON_ACTIVITY_RESULT_TARGET_FOR_CHECK_ITEM_ACTIVITY = 32;
    /** 巡检蓝牙设置回调 */
    public static final int ON_ACTIVITY_RESULT_TARGET_FOR_PATROL_BLUETOOTH_SETTING_ACTIVITY = 53;
    /**
     * Broadcast action and extra names. A sender and its receiver must use the identical string,
     * because intent matching compares the whole text.
     */
    public static final String ON_RECEIVER_RESULT_TARGET_FOR_WECHAT_PAY_RESULT = "target.for.wechat.pay.result";
    public static final String ON_RECEIVER_RESULT_TARGET_FOR_MAIN_TAB_ACTIVITY = "target.for.main.tab.activity";
    public static final String ON_RECEIVER_RESULT_MAIN_TAB_ACTIVITY_FINISH_KEY = "target.for.main.tab.activity.finish.key";
    public static final String ON_RECEIVER_RESULT_TARGET_FOR_INIT_WINDOW_ON_REFRESH_KEY = "target.for.on.refresh";
    public static final String ON_RECEIVER_RESULT_TARGET_FOR_USER_KEY_ACTIVITY = "target.for.user.key.activity.by.housekeeper";
    public static final String ON_RECEIVER_RESULT_TARGET_FOR_WX_ENTRY_ACTIVITY = "target.for.wechat.wx.entry.activity";
    //登录超时提示
    public static final String ON_RECEIVER_RESULT_TARGET_FOR_SHOW_LOGIN_TIMEOUT_ERROR_KEY = "target.for.show.login.timeout.error.key";
    /**
     * Extra key for the timeout message text. It travels alongside the key in the line above.
     */
    public static final String ON_RECEIVER_RESULT_TARGET_FOR_SHOW_LOGIN_TIMEOUT_ERROR_MSG = "target.for.show.login.timeout.error.msg";
    //--------------------------------------------------------------------------------onActivityResult请求结束
    /**
     * 下载更新Receiver 后台Service
     */
    public static final String RECEIVER_CAPTURE_ACTIVITY_CODE_ACTION = "cn.dns.intent.action.capture.activity.code";
    /**
     * Extra keys read by the download service for the download type, the state switch, the URL and
     * the finish flag.
     */
    public static final String ON_DOWNLOAD_SERIVE_KEY_DOWNLOAD_TYPE = "download_type";
    public static final String ON_DOWNLOAD_SERIVE_KEY_SWITCH_DOWNLOAD_STATE = "switch.download.state";
    public static final String ON_DOWNLOAD_SERIVE_KEY_DOWNLOAD_URL = "download_url";
    public static final String ON_DOWNLOAD_SERIVE_KEY_IS_FINISH = "finish";
    public static final String RECEIVER_BOOKSHELF_ACTIVITY_UPLOAD_UPDATE = "cn.dns.intent.action.bookshelf.upload.update";
    public static final String RECEIVER_BOOKSHELF_ACTIVITY_DOWNLOAD_UPDATE = "cn.dns.intent.action.bookshelf.download.update";
    public static final String RECEIVER_CHECK_ROOM_BASE_INFO_DOWNLOAD_UPDATE = "cn.dns.intent.action.check.room.base.info.download.update";
    public static final String RECEIVER_CHECK_MODEL_IMAGE_INFO_DOWNLOAD_UPDATE = "cn.dns.intent.action.check.model.image.info.download.update";
    /**
     * 设备巡检、维保页面刷新Action
     */
    public static final String ON_RECEIVER_INSPECTION_EQUIPMENT_ACTIVITY_DOWNLOAD_UPDATE_ACTION = "cn.dns.intent.action.inspection_equipment.download.update.action";

    /**
     * Extras and states for the equipment-inspection refresh broadcast, grouped under the action
     * string above: start, key, finish, error message and reload.
     */
    public static final String ON_RECEIVER_INSPECTION_EQUIPMENT_ACTIVITY_DOWNLOAD_UPDATE_START = "cn.dns.intent.action.inspection_equipment.download.update.start";
    public static final String ON_RECEIVER_INSPECTION_EQUIPMENT_ACTIVITY_DOWNLOAD_UPDATE_KEY = "cn.dns.intent.action.inspection_equipment.download.update.key";
    public static final String ON_RECEIVER_INSPECTION_EQUIPMENT_ACTIVITY_DOWNLOAD_UPDATE_FINISH = "cn.dns.intent.action.inspection_equipment.download.update.finish";
    public static final String ON_RECEIVER_INSPECTION_EQUIPMENT_ACTIVITY_DOWNLOAD_UPDATE_ERROR_MSG = "cn.dns.intent.action.inspection_equipment.download.update.error_msg";
    public static final String ON_RECEIVER_INSPECTION_EQUIPMENT_ACTIVITY_DOWNLOAD_UPDATE_RELOAD = "cn.dns.intent.action.inspection_equipment.download.update.reload";

    /**
     * The matching set for equipment-maintenance refreshes. It carries a date extra where the
     * inspection set has start and finish.
     */
    public static final String ON_RECEIVER_EQUIPMENT_MAINTENANCE_ACTIVITY_DOWNLOAD_UPDATE_ACTION = "cn.dns.intent.action.equipment_maintenance.download.update.action";
    public static final String ON_RECEIVER_EQUIPMENT_MAINTENANCE_ACTIVITY_DOWNLOAD_UPDATE_KEY = "cn.dns.intent.action.equipment_maintenance.download.update.key";
    public static final String ON_RECEIVER_EQUIPMENT_MAINTENANCE_ACTIVITY_DOWNLOAD_UPDATE_ERROR_MSG = "cn.dns.intent.action.equipment_maintenance.download.update.error_msg";
    public static final String ON_RECEIVER_EQUIPMENT_MAINTENANCE_ACTIVITY_DOWNLOAD_UPDATE_DATE = "cn.dns.intent.action.equipment_maintenance.download.update.date";
    public static final String ON_RECEIVER_EQUIPMENT_MAINTENANCE_ACTIVITY_DOWNLOAD_UPDATE_RELOAD = "cn.dns.intent.action.equipment_maintenance.download.update.reload";

    /**
     * SharedPreferences存储所需保存的信息
     */
    /** 密码加密公钥指数存储文件名 */
    public static final String PSW_PUBLIC_KEY_E_STORE_FILE_NAME = "psw.public.key.e.store.file.name";
    /** 密码加密公钥指数存储文件键值 */
    public static final String PSW_PUBLIC_KEY_E_STORE_KEY_VALUE = "psw.public.key.e.store.key.value";
    /** 密码加密公钥模数存储文件名 */
    public static final String PSW_PUBLIC_KEY_M_STORE_FILE_NAME = "psw.public.key.m.store.file.name";
    /** 密码加密公钥模数存储文件键值 */
    public static final String PSW_PUBLIC_KEY_M_STORE_KEY_VALUE = "psw.public.key.m.store.key.value";
    /** 通知推送内部唯一凭证存储文件名 */
    public static final String TENCENT_XG_ACCESS_TOKEN_STORE_FILE_NAME = "tencent.xg.token.store.file.name";
    /** 通知推送内部唯一凭证存储文件键值 */
    public static final String TENCENT_XG_ACCESS_TOKEN_STORE_KEY_VALUE = "tencent.xg.token.store.key.value";
    /** 会话凭证存储文件名 */
    public static final String ACCESS_TOKEN_STORE_FILE_NAME = "access_token.store.file.name";
    /** 会话凭证存储文件键值 */
    public static final String ACCESS_TOKEN_STORE_KEY_VALUE = "access_token.store.key.value";
    /** 过滤版本的凭证存储文件名 */
    public static final String B_PASS_THIS_VERSION_TOKEN_STORE_FILE_NAME = "b.pass.this.version.file.name";
    /** 过滤版本的凭证存储文件键值 */
    public static final String B_PASS_THIS_VERSION_TOKEN_STORE_KEY_VALUE = "b.pass.this.version.key.value";
    /** 需要进行过滤的版本号码存储文件名 */
    public static final String PASS_VERSION_NAME_STORE_FILE_NAME = "pass.version.name.file.name";
    /** 需要进行过滤的版本号码存储文件键值 */
    public static final String PASS_VERSION_NAME_STORE_KEY_VALUE = "pass.version.name.key.value";
    /** 需要进行验证的用户存储文件名 */
    public static final String B_NEED_VERIFY_STORE_FILE_NAME = "b.need.verify.store.file.name";
    /** 需要进行验证的用户存储文件键值 */
    public static final String B_NEED_VERIFY_STORE_KEY_VALUE = "b.need.verify.store.key.value";
    /** 登录成功的用户ID存储文件名 */
    public static final String LOGIN_USER_ID_STORE_FILE_NAME = "login.userId.store.file.name";
    /** 登录成功的用户ID存储key名 */
    public static final String LOGIN_USER_ID_STORE_KEY_VALUE = "login.userId.store.key.value";
    /**
     * Same pairing as the entries above: the first string names the preferences file and the
     * second names the key inside it. Reading the stored value needs both.
     */
    public static final String LOGIN_SEX_STORE_FILE_NAME = "login.sex.store.file.name";
    public static final String LOGIN_SEX_STORE_KEY_VALUE = "login.sex.store.key.value";
    /** 登录成功的用户名存储文件名 */
    public static final String LOGIN_USER_NAME_STORE_FILE_NAME = "login.userName.store.file.name";
    /** 登录成功的用户名存储key名 */
    public static final String LOGIN_USER_NAME_STORE_KEY_VALUE = "login.userName.store.key.value";
    /** 登录成功的用户手机号码存储文件名 */
    public static final String LOGIN_PHONE_STORE_FILE_NAME = "login.phone.store.file.name";
    /** 登录成功的用户手机号码存储key名 */
    public static final String LOGIN_PHONE_STORE_KEY_VALUE = "login.phone.store.key.value";
    /** 登录成功的用户项目ID存储文件名 */
    public static final String LOGIN_PROJECT_ID_STORE_FILE_NAME = "login.projectId.store.file.name";
    /** 登录成功的用户项目ID存储key名 */
    public static final String LOGIN_PROJECT_ID_STORE_KEY_VALUE = "login.projectId.store.key.value";
    /** 登录成功的用户客户ID存储文件名 */
    public static final String LOGIN_CUSTOMER_ID_STORE_FILE_NAME = "login.customerId.store.file.name";
    /** 登录成功的用户客户ID存储key名 */
    public static final String LOGIN_CUSTOMER_ID_STORE_KEY_VALUE = "login.customerId.store.key.value";
    /** 登录成功的用户所在项目名称存储文件名 */
    public static final String LOGIN_PROJECT_NAME_STORE_FILE_NAME = "login.projectName.store.file.name";
    /** 登录成功的用户所在项目名称存储key名 */
    public static final String LOGIN_PROJECT_NAME_STORE_KEY_VALUE = "login.projectName.store.key.value";
    /** 登录成功的员工姓名存储文件名 */
    public static final String LOGIN_EMP_NAME_STORE_FILE_NAME = "login.empName.store.file.name";
    /** 登录成功的员工姓名存储key名 */
    public static final String LOGIN_EMP_NAME_STORE_KEY_VALUE = "login.empName.store.key.value";
    /** 登录成功的用户审核状态存储文件名 */
    public static final String LOGIN_AUDIT_STATUS_STORE_FILE_NAME = "login.auditStatus.store.file.name";
    /** 登录成功的用户审核状态存储key名 */
    public static final String LOGIN_AUDIT_STATUS_STORE_KEY_VALUE = "login.auditStatus.store.key.value";
    /** 登录成功的用户证件类型存储文件名 */
    public static final String LOGIN_CER_TYPE_STORE_FILE_NAME = "login.certificateType.store.file.name";
    /** 登录成功的用户证件类型存储key名 */
    public static final String LOGIN_CER_TYPE_STORE_KEY_VALUE = "login.certificateType.store.key.value";
    /** 登录成功的用户证件号码存储文件名 */
    public static final String LOGIN_CER_NUMBER_STORE_FILE_NAME = "login.cerNumber.store.file.name";
    /** 登录成功的用户证件号码存储key名 */
    public static final String LOGIN_CER_NUMBER_STORE_KEY_VALUE = "login.cerNumber.store.key.value";
    /** 登录成功的用户头像存储文件名 */
    public static final String LOGIN_USER_IMG_URL_STORE_FILE_NAME = "login.userImageUrl.store.file.name";
    /** 登录成功的用户头像存储key名 */
    public static final String LOGIN_USER_IMG_URL_STORE_KEY_VALUE = "login.userImageUrl.store.key.value";
    /** 登录成功的IDC用户登录ID存储文件名 */
    public static final String LOGIN_EC_ID_STORE_FILE_NAME = "login.ecId.store.file.name";
    /** 登录成功的IDC用户登录ID存储key名 */
    public static final String LOGIN_EC_ID_STORE_KEY_VALUE = "login.ecId.store.key.value";
    /** 输入备注信息的文件存储 */
    public static final String APOS_INPUT_REMARK_INFO_STORE_FILE_NAME = "input.remark.info.store.file.name";
    /**
     * Key inside the remark-info file named on the line above.
     */
    public static final String APOS_INPUT_REMARK_INFO_STORE_KEY_VALUE = "input.remark.info.store.key.value";
    /** 第三方支付条目ID的文件存储 */
    public static final String APOS_THIRD_PAY_ENTRY_ID_STORE_FILE_NAME = "third.pay.entry.id.store.file.name";
    /**
     * Key for the stored third-party payment entry ID, paired with the file name above it.
     */
    public static final String APOS_THIRD_PAY_ENTRY_ID_STORE_KEY_VALUE = "third.pay.entry.id.store.key.value";
    /** 巡检蓝牙是否自动连接文件存储 */
    public static final String PATROL_AUTO_BLUETOOTH_STORE_FILE_NAME = "patrol.auto.bluetooth.store.file.name";
    /**
     * Key for the setting that decides whether the patrol Bluetooth device reconnects on its own.
     */
    public static final String PATROL_AUTO_BLUETOOTH_STORE_KEY_VALUE = "patrol.auto.bluetooth.store.key.value";
    /** 欢迎页面存储 */
    public static final String WELCOME_PIC_STORE_FILE_NAME = "welcome.pic.store.file.name";
    /**
     * Key for the stored welcome picture, kept in its own file like every other setting in this
     * block.
     */
    public static final String WELCOME_PIC_STORE_KEY_VALUE = "welcome.pic.store.key.value";
    /** 手势密码设置 */
    public static final String GESTURE_PASSWORD_STORE_FILE_NAME = "gesture.password.store.file.name";
    /**
     * Key for the gesture password, held in a separate file from the other login data.
     */
    public static final String GESTURE_PASSWORD_STORE_KEY_VALUE = "gesture.password.store.key.value";
    /** 巡检拍照界面是否常显扫码框 */
    public static final String BARCODE_ALWAYS_SHOW_STORE_FILE_NAME = "barcode.always.show.store.file.name";
    /**
     * Key for the setting that keeps the scan frame visible on the inspection photo screen.
     */
    public static final String BARCODE_ALWAYS_SHOW_STORE_KEY_VALUE = "barcode.always.show.store.key.value";
    /** 存储最新筛选条件 */
    public static final String SERVICE_VECTOR_CACHE_JSON_STORE_FILE_NAME = "service.vector.cache.json.store.file.name";
    /**
     * Key for the latest filter conditions, saved as JSON text as the names show.
     */
    public static final String SERVICE_VECTOR_CACHE_JSON_STORE_KEY_VALUE = "service.vector.cache.json.store.key.value";
    /** 存储最新筛选分组 */
    public static final String SERVICE_VECTOR_CACHE_GROUP_JSON_STORE_FILE_NAME = "service.vector.cache.group.json.store.file.name";
    /**
     * Key for the latest filter grouping, likewise saved as JSON text in its own file.
     */
    public static final String SERVICE_VECTOR_CACHE_GROUP_JSON_STORE_KEY_VALUE = "service.vector.cache.group.json.store.key.value";
    /** 按楼栋巡检问题的存储时间 */
    public static final String CHECK_PROBLEM_BY_BUILDING_TIME_FILE_NAME = "check.problem.by.building.time.store.file.name";
    /**
     * Key for the saved time of the by-building inspection problem data. The time format is
     * whatever the writing code stores.
     */
    public static final String CHECK_PROBLEM_BY_BUILDING_TIME_KEY_VALUE = "check.problem.by.building.time.store.key.value";
    /** 巡检模型绑定的图片（多个版本）存储时间 */
    public static final String CHECK_ROOM_MODEL_IMG_TIME_FILE_NAME = "check.room.model.img.time.store.file.name";
    /**
     * Key for the saved time of the images bound to an inspection model.
     */
    public static final String CHECK_ROOM_MODEL_IMG_TIME_KEY_VALUE = "check.room.model.img.time.store.key.value";
    /** 巡检房屋绑定的责任单位存储时间 */
    public static final String CHECK_ROOM_SUPPLIER_RELATION_TIME_FILE_NAME = "check.room.supplier.relation.time.store.file.name";
    /**
     * Key for the saved time of the room-to-supplier relations.
     */
    public static final String CHECK_ROOM_SUPPLIER_RELATION_TIME_KEY_VALUE = "check.room.supplier.relation.time.store.key.value";
    /** 巡检房屋所选项目绑定的责任单位存储时间 */
    public static final String CHECK_ROOM_SUPPLIER_LIST_TIME_FILE_NAME = "check.room.supplier.list.time.store.file.name";
    /**
     * Key for the saved time of the supplier list of the selected project.
     */
    public static final String CHECK_ROOM_SUPPLIER_LIST_TIME_KEY_VALUE = "check.room.supplier.list.time.store.key.value";
    /** 巡检部位选择时间 */
    public static final String CHECK_ROOM_PART_LIST_AND_CHECK_ITEM_BY_ROOM_MODEL_TIME_FILE_NAME = "check.room.part.list.and.check.item.by.room.model.time.store.file.name";
    /**
     * Key for the saved time of the part list and check items per room model.
     */
    public static final String CHECK_ROOM_PART_LIST_AND_CHECK_ITEM_BY_ROOM_MODEL_TIME_KEY_VALUE = "check.room.part.list.and.check.item.by.room.model.time.store.key.value";
    /** 巡检部位选择时间 */
    public static final String CHECK_ROOM_PART_LIST_AND_CHECK_ITEM_BY_ROOM_MODEL_PROJECT_TIME_FILE_NAME = "check.room.part.list.and.check.item.by.room.model.project.time.store.file.name";
    /**
     * Same as the pair above but with "project" in both names, so the two times are stored in
     * separate files and never overwrite each other.
     */
    public static final String CHECK_ROOM_PART_LIST_AND_CHECK_ITEM_BY_ROOM_MODEL_PROJECT_TIME_KEY_VALUE = "check.room.part.list.and.check.item.by.room.model.project.time.store.key.value";


    //--------------------------------------------------------------------------------键值保存结束

    public static final String TYPE_WOJIA = "wojia";

    /**
     * Type labels for the two kinds, compared as exact lowercase strings.
     */
    public static final String TYPE_GUANJIA = "guanjia";
    public static final String CMD_STOP_SERVICE_ACTION = "cmd.stop.service";
    /**
     * The command value is carried in an extra under the key "cmd". 0x24 is 36 in decimal.
     */
    public static final int CMD_STOP_SERVICE = 0x24;
    public static final String CMD_STOP_SERVICE_KEY = "cmd";
    /**
     * The clear-database command value, 0x25 (37 in decimal), is carried under its own key,
     * separate from "cmd".
     */
    public static final int CMD_CLEAR_DB_SERVICE = 0x25;
    public static final String CMD_CLEAR_DB_SERVICE_KEY = "clear_db_service";
    /**
     * Extra keys for passing a position: the current latitude and longitude, plus a separate
     * address, longitude and latitude.
     */
    public static final String CURRENT_LATITUDE = "current_latitude";
    public static final String CURRENT_LONGITUDE = "current_longitude";
    public static final String ADDRESS = "address";
    public static final String LONGITUDE = "longitude";
    public static final String LATITUDE = "latitude";
    public static final String KEY_UPLOAD_TYPE = "key_upload_type";
    /**
     * Possible values for the KEY_UPLOAD_TYPE extra: 1001 for inspection and 1002 for maintenance.
     */
    public static final int VALUE_INSPECTION = 1001;
    public static final int VALUE_MAINTENANCE = 1002;
    /** h5页面 */
    private static final String H5_EMERGENT_EVENTS = "#/emergency";
    /**
     * Hash-route fragments for the H5 screens, each starting with "#/". Where a V1 and a V2 name
     * exist, the getters below choose one of them.
     */
    private static final String H5_USER_CENTER_COMMENT = "#/comment";
    private static final String H5_USER_CENTER_COMMENT_V2 = "#/comment";
    private static final String H5_USER_CENTER_WORK = "#/myWork";
    private static final String H5_USER_CENTER_WORK_V2 = "#/newWork/finish";
    private static final String H5_MAIN_GRAB_TOTAL = "#/workTask";
    private static final String H5_MAIN_GRAB_TOTAL_V2 = "#/work/task";
    private static final String H5_MAIN_PENDING_TOTAL = "#/work/0";
    private static final String H5_MAIN_PENDING_TOTAL_V2 = "#/newWork";
    private static final String H5_MAIN_PROCESSING_TOTAL = "#/work/1";
    private static final String H5_MAIN_PROCESSING_TOTAL_V2 = "#/work/1";

    /** h5页面 */
    private static final String H5_PATH_HEADER = "/h5gj/index.html";
    private static final String H5_PATH_HEADER_V2 = "/app/index.html";
    private static final String H5_PATH_HEADER_V3 = "/vue/index.html";
    /** h5页面 */
    private static final String H5_REPAIR = "#/repair";
    /** h5页面V2*/
    private static final String H5_REPAIR_V2 = "#/repair/0";
    /** h5页面 */
    private static final String H5_REPAIR_JOB_INSPECTION = "#/repairJob/inspection/0";

    /** h5页面 */
    private static final String H5_REPAIR_JOB_HANDLE = "#/repairJob/handle/0";

    /** h5页面 */
    private static final String H5_REPAIR_JOB_ASSIGN = "#/repairJob/assign/0";

    /** h5页面 */
    private static final String H5_EQU_INSPECTION = "#/patrol";

    /** h5页面 */
    private static final String H5_DISPATCH = "#/dispatch";
    /** h5 问题报事*/
    private static final String H5_DISPATCH_V2 = "#/dispatch/0";
    /** h5页面 */
    private static final String H5_VISITOR_CHECK = "#/visitor";

    //我的服务处理中页面
    public static final String  H5_USER_MYSERVICE_V2 = "#/user/service/handling";

    /**
     * Same text as H5_VISITOR_CHECK, so the visitor page gets "#/visitor" whichever of the two is
     * used.
     */
    private static final String H5_VISITOR_CHECK_V2 = "#/visitor";

    /** h5页面 */
    private static final String H5_REPORT = "#/report";
    /**
     * Both report fragments hold "#/report", and the same is true of the two emergency fragments.
     */
    private static final String H5_REPORT_V2 = "#/report";
    private static final String H5_EMERGENT_EVENTS_V2 = "#/emergency";

    /** h5页面 */
    private static final String H5_QUERY = "#/query";
    /**
     * Both query fragments hold "#/query".
     */
    private static final String H5_QUERY_V2 = "#/query";

    /** h5签到回执页面*/
    private static final String H5_SIGN_IN_RECEIPT = "#/signIn/receipt";

    /** h5装修页面*/
    private static final String H5_MAIN_DECORATE = "#/decorate";

    /** h5页面质量检查*/
    private static final String H5_MAIN_QUALITY_CHK = "#/qualityCheck";
    /** h5页面质量评价*/
    private static final String H5_MAIN_QUALITY_EVAL = "#/qualityEval";
    /** h5页面质量工单*/
    private static final String H5_MAIN_QUALITY_ORD = "#/qualityOrder";

    /** h5用户家庭管理*/
    private static final String H5_CSC_OWNERMANAGE = "#/household";

    //小区通知详情
    private static final String H5_NOTICE_DETAIL_V2 = "#/home/detail/1/";

    /** 服务评价 */
    public static final String H5_REPAIR_DETAIL = "#/user/service/detail/";
    /**
     * Public fragments that callers read directly. The detail fragment ends with a slash, ready
     * for a trailing path segment.
     */
    public static final String H5_REPAIR_EVALUATION = "#/user/service/evaluation";

    /**
     * Fixed getter. Decoration has only one fragment, so "#/decorate" is returned.
     */
    public static String getH5_MAIN_DECORATE() {
            return H5_MAIN_DECORATE;
    }

    /**
     * The three quality getters each return their single fragment unchanged.
     */
    public static String getH5_MAIN_QUALITY_CHK() {
            return H5_MAIN_QUALITY_CHK;
    }
    public static String getH5_MAIN_QUALITY_EVAL() {
            return H5_MAIN_QUALITY_EVAL;
    }
    public static String getH5_MAIN_QUALITY_ORD() {
            return H5_MAIN_QUALITY_ORD;
    }
    /**
     * Returns the V2 fragment. It matches the V1 text, so the result is "#/emergency" either way.
     */
    public static String getH5_EMERGENT_EVENTS() {
        return H5_EMERGENT_EVENTS_V2;
    }

    public static String getH5_QUERY() {
        return H5_QUERY_V2;
    }

    public static String getH5_REPORT() {
        return H5_REPORT_V2;
    }

    /**
     * Returns "#/home/detail/1/". The trailing slash leaves room for a final path segment.
     */
    public static String getH5_NOTICE_DETAIL() {
        return H5_NOTICE_DETAIL_V2;
    }

    public static String getH5_SIGN_IN_RECEIPT() {
            return H5_SIGN_IN_RECEIPT;
    }

    /**
     * The comment variants share the text "#/comment".
     */
    public static String getH5_USER_CENTER_COMMENT() {
        return H5_USER_CENTER_COMMENT_V2;
    }

    /**
     * Returns "#/newWork/finish", not the V1 "#/myWork".
     */
    public static String getH5_USER_CENTER_WORK() {
        return H5_USER_CENTER_WORK_V2;
    }

    /**
     * Returns "#/work/task", not the V1 "#/workTask".
     */
    public static String getH5_MAIN_GRAB_TOTAL() {
        return H5_MAIN_GRAB_TOTAL_V2;
    }

    /**
     * 待办工单页面
     */
    public static String getH5_MAIN_PENDING_TOTAL() {
            // Returns the V2 "#/newWork", not the V1 "#/work/0".
            return H5_MAIN_PENDING_TOTAL_V2;
    }

    /**
     * Both variants are "#/work/1", so the choice makes no difference to the result.
     */
    public static String getH5_MAIN_PROCESSING_TOTAL() {
        return H5_MAIN_PROCESSING_TOTAL_V2;
    }

    /**
     * 新首页、新圈子、新待办开关
     */
    public static boolean isNewMainPage;
    /**
     * Public, non-volatile static flags that default to false. This class never assigns them, so
     * their values come only from code that writes them, and they reset when the process restarts.
     */
    public static boolean hasNewCircle;
    public static boolean enableNewTodo;

    /**
     * Returns the V3 header "/vue/index.html", not the V1 or V2 header.
     */
    public static String getH5_PATH_HEADER() {
            return H5_PATH_HEADER_V3;
    }

    /**
     * Returns "#/repair/0" rather than the V1 "#/repair".
     */
    public static String getH5_REPAIR() {
            return H5_REPAIR_V2;
    }

    /**
     * Returns the single inspection fragment, which has no V2 form.
     */
    public static String getH5_REPAIR_JOB_INSPECTION() {
        return H5_REPAIR_JOB_INSPECTION;
    }

    public static String getH5_REPAIR_JOB_HANDLE() {
        return H5_REPAIR_JOB_HANDLE;
    }

    /**
     * The repair-job handle and assign getters likewise return single fragments, each ending in
     * "/0".
     */
    public static String getH5_REPAIR_JOB_ASSIGN() {
        return H5_REPAIR_JOB_ASSIGN;
    }

    /**
     * Returns "#/patrol", the only equipment-inspection fragment.
     */
    public static String getH5_EQU_INSPECTION() {
        return H5_EQU_INSPECTION;
    }

    public static String getH5_DISPATCH() {
        // Returns "#/dispatch/0" rather than the V1 "#/dispatch".
        return H5_DISPATCH_V2;


    }

    /**
     * 是否显示V2版H5功能
     * true 显示
     * false 不显示
     */
    private static final boolean bShowV2H5 = true;
    /**
     * 访客查询页面
     */
    public static String getH5_VISITOR_CHECK() {
        // Returns "#/visitor", the same text as the V1 fragment.
        return H5_VISITOR_CHECK_V2;

    }

    /**
     * 家庭成员管理页面
     */
    public static String getH5_CSC_OWNERMANAGE() {
        // Returns "#/household", which has no V2 form.
        return H5_CSC_OWNERMANAGE;
    }

    /**
     * Permission flags that default to false until some code sets them. As statics, they are
     * shared across the whole process and lost when it ends.
     */
    public static boolean permission_send;
    public static boolean permission_zan;
    public static boolean permission_comment;
    public static boolean permission_delete;
    public static boolean permission_change_order;

}
