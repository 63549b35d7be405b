/*
 * Persists login, user, project and device settings as key/value pairs in Android
 * SharedPreferences, through one static save/get pair per value. Most values have their own
 * preferences file holding a single key. The project name file also holds the project and current
 * coordinates, the kd_user_info file holds the token and the batch flags, and currentNetType holds
 * the package environment. A key that was never saved reads back as the empty string for text;
 * booleans read as false, except the patrol Bluetooth flag, which reads as true. Savers that take
 * a Context write with commit, except saveKdToken, which uses apply. The savers that take no
 * Context use the application context from the app class and also write with apply.
 */
package com.dornemex.re.housekeeper.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.dornemex.re.housekeeper.improve.app.KingdeeApp;

/**
 * Members are static and keep no state of their own. Each call looks the preferences file up again
 * by name, and Android returns the same cached instance for a name within a process, so repeated
 * lookups do not reread the file.
 */
public class LoginStoreUtil {


    /**
     * 保存m到本地<br/>
     *
     * @param context 上下文
     */
    public static void saveM(Context context, String m) {
        // The file is private to the app (MODE_PRIVATE). saveM and getM must use identical file
        // and key strings; if either string changes on one side only, values saved earlier can no
        // longer be read.
        SharedPreferences sp = context.getSharedPreferences("psw.public.key.m.store.file.name", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("psw.public.key.m.store.key.value", m);
        // commit writes to disk on the calling thread and returns whether it succeeded. That
        // result is ignored, so a failed write goes unnoticed by the caller.
        edit.commit();
    }

    /**
     * 从本地文件中读取m<br/>
     *
     * @param context 上下文
     * @return 保存的m
     */
    public static String getM(Context context) {
        SharedPreferences sp = context.getSharedPreferences("psw.public.key.m.store.file.name", Context.MODE_PRIVATE);
        // A missing key yields the empty string, so a caller cannot tell an unsaved value from one
        // saved as empty.
        String m = sp.getString("psw.public.key.m.store.key.value", "");
        return m;
    }

    /**
     * 保存e到本地<br/>
     *
     * @param context 上下文
     */
    public static void saveE(Context context, String e) {
        // e uses its own file and key, separate from m, so the two are written and read
        // independently.
        SharedPreferences sp = context.getSharedPreferences("psw.public.key.e.store.file.name", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("psw.public.key.e.store.key.value", e);
        edit.commit();
    }

    /**
     * 从本地文件中读取e<br/>
     *
     * @param context 上下文
     * @return 保存的e
     */
    public static String getE(Context context) {
        SharedPreferences sp = context.getSharedPreferences("psw.public.key.e.store.file.name", Context.MODE_PRIVATE);
        String e = sp.getString("psw.public.key.e.store.key.value", "");
        return e;
    }

    /**
     * 保存腾讯信鸽推送的token到本地<br/>
     *
     * @param context 上下文
     */
    public static void saveXGToken(Context context, String token) {
        // The push token has its own file. Because commit runs on the calling thread, calling this
        // from the UI thread blocks that thread for the disk write.
        SharedPreferences sp = context.getSharedPreferences("tencent.xg.token.store.file.name", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("tencent.xg.token.store.key.value", token);
        edit.commit();
    }

    /**
     * 从本地文件中读取腾讯信鸽的token<br/>
     *
     * @param context 上下文
     * @return 本地文件中的信鸽token
     */
    public static String getXGToken(Context context) {
        SharedPreferences sp = context.getSharedPreferences("tencent.xg.token.store.file.name", Context.MODE_PRIVATE);
        String token = sp.getString("tencent.xg.token.store.key.value", "");
        return token;
    }

    /**
     * 保存是否需要校验e、m<br/>
     *
     * @param context 上下文
     */
    public static void saveBNeedVerify(Context context, boolean isNeed) {
        // The flag is stored as a boolean, so reading this key with getString would throw
        // ClassCastException; bNeedVerify reads it with getBoolean.
        SharedPreferences sp = context.getSharedPreferences("b.need.verify.store.file.name", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean("b.need.verify.store.key.value", isNeed);
        edit.commit();
    }

    /**
     * 是否需要校验e、m<br/>
     *
     * @param context 上下文
     * @return true：是，false：否
     */
    public static boolean bNeedVerify(Context context) {
        SharedPreferences sp = context.getSharedPreferences("b.need.verify.store.file.name", Context.MODE_PRIVATE);
        // Defaults to false, so this reads as false until saveBNeedVerify(context, true) has been
        // written.
        boolean isNeed = sp.getBoolean("b.need.verify.store.key.value", false);
        return isNeed;
    }

    /**
     * 保存手势密码到本地<br/>
     *
     * @param context 上下文
     */
    public static void saveGesturePassword(Context context, String password) {
        // putString stores the text exactly as passed, so any transformation of the gesture
        // password must happen before this call.
        SharedPreferences sp = context.getSharedPreferences("gesture.password.store.file.name", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("gesture.password.store.key.value", password);
        edit.commit();
    }

    /**
     * 从本地文件中读取手势密码<br/>
     *
     * @param context 上下文
     * @return 本地文件中的手势密码
     */
    public static String getGesturePassword(Context context) {
        SharedPreferences sp = context.getSharedPreferences("gesture.password.store.file.name", Context.MODE_PRIVATE);
        String password = sp.getString("gesture.password.store.key.value", "");
        return password;
    }

    /**
     * 保存accessToken到本地<br/>
     *
     * @param context 上下文
     */
    public static void saveAccessToken(Context context, String accessToken) {
        // The lookup and the write sit inside the try block. Any runtime exception here, for
        // example from a null context, is printed and swallowed instead of reaching the caller.
        try {
            // MODE_MULTI_PROCESS makes the platform check the file on disk for changes even when
            // it is already loaded, so a token written by another process can be seen.
            // getAccessToken opens the file with the same mode and names.
            SharedPreferences sp = context.getSharedPreferences("access_token.store.file.name", Context.MODE_MULTI_PROCESS);
            SharedPreferences.Editor edit = sp.edit();
            edit.putString("access_token.store.key.value", accessToken);
            edit.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 从本地文件中读取accessToken<br/>
     *
     * @param context 上下文
     * @return 本地文件中的accessToken
     */
    public static String getAccessToken(Context context) {
        try {
            SharedPreferences sp = context.getSharedPreferences("access_token.store.file.name", Context.MODE_MULTI_PROCESS);
            // Returns the empty string both when no token is stored and when the lookup throws, so
            // callers cannot tell these two cases apart.
            String info = sp.getString("access_token.store.key.value", "");
            return info;
        } catch (Exception e) {
            e.printStackTrace();
            // The failure is printed to the stack trace and also passed to LogUtils.e, which
            // writes to Logcat only in debug builds.
            LogUtils.e("  e.printStackTrace()=" + e.getMessage());
        }
        return "";
    }


    /**
     * 清空数据<br/>
     *
     * @param context 上下文
     */
    public static void  clear(Context context) {
        // Only the phone number is cleared, and it is overwritten with an empty string rather than
        // removed. Every other value saved by this class stays in place.
        savePhone(context,"");
    }

    /**
     * 保存手机号到本地<br/>
     *
     * @param context 上下文
     */
    public static void savePhone(Context context, String phone) {
        // getPhone reads this value back, and after clear it returns the empty string.
        SharedPreferences sp = context.getSharedPreferences("login.phone.store.file.name", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("login.phone.store.key.value", phone);
        edit.commit();
    }

    /**
     * 从本地文件中读取手机号<br/>
     *
     * @param context 上下文
     * @return 本地文件中的手机号
     */
    public static String getPhone(Context context) {
        SharedPreferences sp = context.getSharedPreferences("login.phone.store.file.name", Context.MODE_PRIVATE);
        String phone = sp.getString("login.phone.store.key.value", "");
        return phone;
    }

    /**
     * 保存userId到本地<br/>
     *
     * @param context 上下文
     */
    public static void saveUserId(Context context, String useId) {
        // userId, userName and empName each have their own file, so any one of them can be
        // overwritten without touching the others.
        SharedPreferences sp = context.getSharedPreferences("login.userId.store.file.name", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("login.userId.store.key.value", useId);
        edit.commit();
    }

    /**
     * 从本地文件中读取userId<br/>
     *
     * @param context 上下文
     * @return 本地文件中的userId
     */
    public static String getUserId(Context context) {
        SharedPreferences sp = context.getSharedPreferences("login.userId.store.file.name", Context.MODE_PRIVATE);
        String userId = sp.getString("login.userId.store.key.value", "");
        return userId;
    }

    /**
     * 保存userName到本地<br/>
     *
     * @param context 上下文
     */
    public static void saveUserName(Context context, String useId) {
        // The parameter is named useId, but its value is stored as the user name, under the
        // userName file and key.
        SharedPreferences sp = context.getSharedPreferences("login.userName.store.file.name", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("login.userName.store.key.value", useId);
        edit.commit();
    }

    /**
     * 从本地文件中读取userName<br/>
     *
     * @param context 上下文
     * @return 本地文件中的userName
     */
    public static String getUserName(Context context) {
        SharedPreferences sp = context.getSharedPreferences("login.userName.store.file.name", Context.MODE_PRIVATE);
        String userName = sp.getString("login.userName.store.key.value", "");
        return userName;
    }

    /**
     * 保存empName到本地<br/>
     *
     * @param context 上下文
     */
    public static void saveEmpName(Context context, String empName) {
        // getEmpName reads only this file, so an employee name is never taken from the userName
        // entry.
        SharedPreferences sp = context.getSharedPreferences("login.empName.store.file.name", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("login.empName.store.key.value", empName);
        edit.commit();
    }

    /**
     * 从本地文件中读取empName<br/>
     *
     * @param context 上下文
     * @return 本地文件中的empName
     */
    public static String getEmpName(Context context) {
        SharedPreferences sp = context.getSharedPreferences("login.empName.store.file.name", Context.MODE_PRIVATE);
        String userName = sp.getString("login.empName.store.key.value", "");
        return userName;
    }

    /**
     * 保存certificateType到本地<br/>
     *
     * @param context 上下文
     */
    public static void saveCertificateType(Context context, String certificateType) {
        // The certificate type is stored as free text, with no check on its value.
        SharedPreferences sp = context.getSharedPreferences("login.certificateType.store.file.name", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("login.certificateType.store.key.value", certificateType);
        edit.commit();
    }

    /**
     * 从本地文件中读取certificateType<br/>
     *
     * @param context 上下文
     * @return 本地文件中的certificateType
     */
    public static String getCertificateType(Context context) {
        SharedPreferences sp = context.getSharedPreferences("login.certificateType.store.file.name", Context.MODE_PRIVATE);
        String certificateType = sp.getString("login.certificateType.store.key.value", "");
        return certificateType;
    }

    /**
     * 保存当前项目ID到本地<br/>
     *
     * @param context 上下文
     */
    public static void saveProjectId(Context context, String projectId) {
        // The project ID file is separate from the project name file, so saving one does not
        // update the other; a caller that switches project must save both.
        SharedPreferences sp = context.getSharedPreferences("login.projectId.store.file.name", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("login.projectId.store.key.value", projectId);
        edit.commit();
    }

    /**
     * 从本地文件中项目当前ID<br/>
     *
     * @param context 上下文
     * @return 本地文件中的当前项目ID
     */
    public static String getProjectId(Context context) {
        SharedPreferences sp = context.getSharedPreferences("login.projectId.store.file.name", Context.MODE_PRIVATE);
        String projectId = sp.getString("login.projectId.store.key.value", "");
        return projectId;
    }

    /**
     * 保存项目名称到本地<br/>
     *
     * @param context 上下文
     */
    public static void saveProjectName(Context context, String projectName) {
        // The coordinate setters further down also write into this file, under the keys longitude,
        // latitude, current_latitude and current_longitude. The project name and those coordinates
        // therefore share one preferences instance.
        SharedPreferences sp = context.getSharedPreferences("login.projectName.store.file.name", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("login.projectName.store.key.value", projectName);
        edit.commit();
    }

    /**
     * 从本地文件中项目名称<br/>
     *
     * @param context 上下文
     * @return 本地文件中的项目名称
     */
    public static String getProjectName(Context context) {
        SharedPreferences sp = context.getSharedPreferences("login.projectName.store.file.name", Context.MODE_PRIVATE);
        String projectName = sp.getString("login.projectName.store.key.value", "");
        return projectName;
    }

    /**
     * 保存当前客户ID到本地<br/>
     *
     * @param context 上下文
     */
    public static void saveCustomerId(Context context, String customerId) {
        // The customer ID has its own file and key and reads back as empty until it is saved.
        SharedPreferences sp = context.getSharedPreferences("login.customerId.store.file.name", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("login.customerId.store.key.value", customerId);
        edit.commit();
    }

    /**
     * 从本地文件中客户当前ID<br/>
     *
     * @param context 上下文
     * @return 本地文件中的当前客户ID
     */
    public static String getCustomerId(Context context) {
        SharedPreferences sp = context.getSharedPreferences("login.customerId.store.file.name", Context.MODE_PRIVATE);
        String customerId = sp.getString("login.customerId.store.key.value", "");
        return customerId;
    }

    /**
     * 保存ecId到本地<br/>
     *
     * @param context 上下文
     */
    public static void saveEcId(Context context, String ecId) {
        SharedPreferences sp = context.getSharedPreferences("login.ecId.store.file.name", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("login.ecId.store.key.value", ecId);
        edit.commit();
    }

    /**
     * 从本地文件中读取ecId<br/>
     *
     * @param context 上下文
     * @return 本地文件中的ecId
     */
    public static String getEcId(Context context) {
        SharedPreferences sp = context.getSharedPreferences("login.ecId.store.file.name", Context.MODE_PRIVATE);
        String ecId = sp.getString("login.ecId.store.key.value", "");
        return ecId;
    }

    /**
     * 保存证件号码到本地<br/>
     *
     * @param context 上下文
     */
    public static void saveCerNumber(Context context, String cerNumber) {
        // The certificate number is stored as given, in its own file, apart from the certificate
        // type.
        SharedPreferences sp = context.getSharedPreferences("login.cerNumber.store.file.name", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("login.cerNumber.store.key.value", cerNumber);
        edit.commit();
    }

    /**
     * 从本地文件中证件号码名称<br/>
     *
     * @param context 上下文
     * @return 本地文件中的证件号码
     */
    public static String getCerNumber(Context context) {
        SharedPreferences sp = context.getSharedPreferences("login.cerNumber.store.file.name", Context.MODE_PRIVATE);
        String cerNumber = sp.getString("login.cerNumber.store.key.value", "");
        return cerNumber;
    }

    /**
     * 保存审核状态到本地<br/>
     *
     * @param context 上下文
     */
    public static void saveAuditStatus(Context context, String auditStatus) {
        // The audit status is kept as a String, so callers compare it as text rather than as a
        // number.
        SharedPreferences sp = context.getSharedPreferences("login.auditStatus.store.file.name", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("login.auditStatus.store.key.value", auditStatus);
        edit.commit();
    }

    /**
     * 从本地文件中读取auditStatus<br/>
     *
     * @param context 上下文
     * @return 本地文件中的auditStatus
     */
    public static String getAuditStatus(Context context) {
        SharedPreferences sp = context.getSharedPreferences("login.auditStatus.store.file.name", Context.MODE_PRIVATE);
        String auditStatus = sp.getString("login.auditStatus.store.key.value", "");
        return auditStatus;
    }

    /**
     * 保存性別到本地<br/>
     *
     * @param context 上下文
     */
    public static void saveSex(Context context, String sex) {
        SharedPreferences sp = context.getSharedPreferences("login.sex.store.file.name", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("login.sex.store.key.value", sex);
        edit.commit();
    }

    /**
     * 从本地文件中读取sex<br/>
     *
     * @param context 上下文
     * @return 本地文件中的sex
     */
    public static String getSex(Context context) {
        SharedPreferences sp = context.getSharedPreferences("login.sex.store.file.name", Context.MODE_PRIVATE);
        String sex = sp.getString("login.sex.store.key.value", "");
        return sex;
    }

    /**
     * 保存用户头像URL到本地<br/>
     *
     * @param context 上下文
     */
    public static void saveUserImgUrl(Context context, String url) {
        // The avatar URL is stored as plain text; it is not fetched or validated here.
        SharedPreferences sp = context.getSharedPreferences("login.userImageUrl.store.file.name", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("login.userImageUrl.store.key.value", url);
        edit.commit();
    }

    /**
     * 从本地文件中用户头像URL<br/>
     *
     * @param context 上下文
     * @return 本地文件中的用户头像URL
     */
    public static String getUserImgUrl(Context context) {
        SharedPreferences sp = context.getSharedPreferences("login.userImageUrl.store.file.name", Context.MODE_PRIVATE);
        String url = sp.getString("login.userImageUrl.store.key.value", "");
        return url;
    }

    /**
     * 保存巡更时是否自动开启蓝牙到本地<br/>
     *
     * @param context 上下文
     */
    public static void savePatrolAutoBluetooth(Context context, boolean isAutoBluetooth) {
        // Written with commit; getPatrolAutoBluetooth reads it back with getBoolean.
        SharedPreferences sp = context.getSharedPreferences("patrol.auto.bluetooth.store.file.name", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean("patrol.auto.bluetooth.store.key.value", isAutoBluetooth);
        edit.commit();
    }

    /**
     * 从本地文件中,巡更时是否自动开启蓝牙<br/>
     *
     * @param context 上下文
     * @return 是否自动开启蓝牙，默认true
     */
    public static boolean getPatrolAutoBluetooth(Context context) {
        SharedPreferences sp = context.getSharedPreferences("patrol.auto.bluetooth.store.file.name", Context.MODE_PRIVATE);
        // Unlike the other flags in this class, the default is true, so this reads as true until
        // false has been saved.
        boolean isAutoBluetooth = sp.getBoolean("patrol.auto.bluetooth.store.key.value", true);
        return isAutoBluetooth;
    }

    /**
     * 保存最新的Token到本地<br/>
     * @param context 上下文
     */
    public static void saveKdToken(Context context, String token){
        // The token goes into the kd_user_info file under kd_access_auth. The batch flags further
        // down use the same file.
        SharedPreferences sp = context.getSharedPreferences("kd_user_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("kd_access_auth", token);
        // apply updates the in-memory copy at once and writes to disk in the background.
        // getKdToken therefore sees the new token immediately, even before the disk write ends,
        // and a failed write is not reported.
        editor.apply();
    }

    /**
     * 从sp中获取Token<br/>
     *
     * @param context 上下文
     * @return 本地文件中的Token
     */
    public static String getKdToken(Context context){
        SharedPreferences sp = context.getSharedPreferences("kd_user_info", Context.MODE_PRIVATE);
        // Returns the empty string when no token has been saved.
        return sp.getString("kd_access_auth", "");
    }

    /**
     * 保存是否允许批次操作
     */
    public static void saveIsAllowBatch(boolean flag){
        // The preferences come from the app class's shared context instead of a parameter, so
        // callers need no Context of their own.
        SharedPreferences sp = KingdeeApp.getContext().getSharedPreferences("kd_user_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // IS_ALLOW_BATCH_INS is also the key that saveIsAllowInsBatch writes. Both setters change
        // the same flag and the later call wins, and getIsAllowBatch and getIsAllowInsBatch read
        // the same value.
        editor.putBoolean("IS_ALLOW_BATCH_INS", flag);
        editor.apply();
    }

    /**
     *获取是否允许批次操作
     */
    public static boolean getIsAllowBatch(){
        SharedPreferences sp = KingdeeApp.getContext().getSharedPreferences("kd_user_info", Context.MODE_PRIVATE);
        // Defaults to false, so batch operation counts as not allowed until true has been saved.
        return sp.getBoolean("IS_ALLOW_BATCH_INS", false);
    }
    /**保存包的环境信息*/
    public static void savePackageEnv(String pkgEnv){
        // The package environment has its own file, currentNetType, under the key package_env, and
        // reads back as the empty string until it is saved.
        SharedPreferences sp = KingdeeApp.getContext().getSharedPreferences("currentNetType", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("package_env", pkgEnv);
        editor.apply();
    }

    /**获取包的环境信息*/
    public static String getPackageEnv(){
        SharedPreferences sp = KingdeeApp.getContext().getSharedPreferences("currentNetType", Context.MODE_PRIVATE);
        return sp.getString("package_env", "");
    }
    /**
     * 保存项目经度<br/>
     */
    public static void saveProjectLongitude(String longitude) {
        // Longitude is stored as text under the plain key longitude in the project name file.
        // Nothing parses or range-checks it, so callers must convert it to a number themselves and
        // handle the empty default.
        SharedPreferences sp = KingdeeApp.getContext().getSharedPreferences("login.projectName.store.file.name", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("longitude", longitude);
        edit.apply();
    }
    /**
     * 从本地文件中项目经度<br/>
     */
    public static String getProjectLongitude() {
        SharedPreferences sp = KingdeeApp.getContext().getSharedPreferences("login.projectName.store.file.name", Context.MODE_PRIVATE);
        return sp.getString("longitude", "");
    }

    /**
     * 保存项目纬度<br/>
     */
    public static void saveProjectLatitude(String latitude) {
        // Latitude is stored as text in the same file as longitude; saving one does not change the
        // other.
        SharedPreferences sp = KingdeeApp.getContext().getSharedPreferences("login.projectName.store.file.name", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("latitude", latitude);
        edit.apply();
    }
    /**
     * 从本地文件中项目纬度<br/>
     */
    public static String getProjectLatitude() {
        SharedPreferences sp = KingdeeApp.getContext().getSharedPreferences("login.projectName.store.file.name", Context.MODE_PRIVATE);
        return sp.getString("latitude", "");
    }
    /**
     * 保存工单/外勤当前纬度<br/>
     */
    public static void saveCurrentLatitude(String latitude) {
        // The current position uses its own keys, so saving current_latitude leaves the project's
        // latitude untouched, even though both pairs share the project name file.
        SharedPreferences sp = KingdeeApp.getContext().getSharedPreferences("login.projectName.store.file.name", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("current_latitude", latitude);
        edit.apply();
    }
    /**
     * 从本地文件中工单/外勤当前纬度<br/>
     */
    public static String getCurrentLatitude() {
        SharedPreferences sp = KingdeeApp.getContext().getSharedPreferences("login.projectName.store.file.name", Context.MODE_PRIVATE);
        // Returns the empty string until a current latitude has been saved.
        return sp.getString("current_latitude", "");
    }
    /**
     * 保存工单/外勤当前经度<br/>
     */
    public static void saveCurrentLongitude(String longitude) {
        SharedPreferences sp = KingdeeApp.getContext().getSharedPreferences("login.projectName.store.file.name", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("current_longitude", longitude);
        edit.apply();
    }
    /**
     * 从本地文件中工单/外勤当前经度<br/>
     */
    public static String getCurrentLongitude() {
        SharedPreferences sp = KingdeeApp.getContext().getSharedPreferences("login.projectName.store.file.name", Context.MODE_PRIVATE);
        return sp.getString("current_longitude", "");
    }

    /*------------------------标记是否允许批量操作（巡检）-------------------------*/
    public static void saveIsAllowInsBatch(boolean flag){
        // This writes the same IS_ALLOW_BATCH_INS key as saveIsAllowBatch, so a call here also
        // changes what getIsAllowBatch returns.
        SharedPreferences sp = KingdeeApp.getContext().getSharedPreferences("kd_user_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("IS_ALLOW_BATCH_INS", flag);
        editor.apply();
    }

    /**
     * Reads the same key and default (false) as getIsAllowBatch, so the two always agree.
     */
    public static boolean getIsAllowInsBatch(){
        SharedPreferences sp = KingdeeApp.getContext().getSharedPreferences("kd_user_info", Context.MODE_PRIVATE);
        return sp.getBoolean("IS_ALLOW_BATCH_INS", false);
    }

    /*------------------------标记是否允许批量操作（工单）-------------------------*/
    public static void saveIsAllowMainBatch(boolean flag){
        // The work-order flag has its own key, IS_ALLOW_BATCH_MAIN, so it is independent of the
        // inspection flag stored in the same file.
        SharedPreferences sp = KingdeeApp.getContext().getSharedPreferences("kd_user_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("IS_ALLOW_BATCH_MAIN", flag);
        editor.apply();
    }

    public static boolean getIsAllowMainBatch(){
        SharedPreferences sp = KingdeeApp.getContext().getSharedPreferences("kd_user_info", Context.MODE_PRIVATE);
        // Defaults to false when the flag has never been saved.
        return sp.getBoolean("IS_ALLOW_BATCH_MAIN", false);
    }
}
