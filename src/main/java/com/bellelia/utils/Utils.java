/*
 * Static helpers for an Android app: reading the installed version name and label, choosing
 * between that version and one stored by WeexInstallHelper, formatting dates, converting dp to
 * pixels, opening the dialer, masking phone numbers and normalizing URL schemes. The largest
 * method builds a persistent random device id. It keeps one copy in the app's private files
 * directory and, when storage permission is granted, a second copy on external storage, and it
 * reconciles the two on every call. The methods share no mutable state; each reads what it needs
 * from the Context passed in or from the application context.
 */
package com.bellelia.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;

import com.bellelia.base.YCBaseApplication;
import com.bellelia.utils.permission.PermissionManager;
import com.aldemex.plugin.update.util.MCCUpdateUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {

    // 保存id的文件名称
    private static final String SAVE_DEVICE_FILE_NAME = ".95984dab79d545678b3b2bb717db0bea";
    /**
     * Relative directory used under both the private files directory and the external storage
     * root, so both copies of the device id sit at the same relative path.
     */
    private static final String SAVE_DEVICES_SAVE_PATH = "data/.device";

    /**
     * 获取最新的APP版本号
     */
    public static String getAppLastVersion(Context context){
        // A null context falls back to the application context for both lookups. The stored
        // version is returned when compareVersion gives zero or less, otherwise the installed
        // version name.
        final String lastVersion = WeexInstallHelper.getLastVersion(context== null ? YCBaseApplication.getContext() : context);
        final String appVersion = getAppVersionName(context == null ? YCBaseApplication.getContext() : context);
        if (MCCUpdateUtils.compareVersion(appVersion,lastVersion) <= 0){
            return lastVersion;
        }
        return appVersion;
    }

    /**
     * get app version name
     */
    public static String getAppVersionName(Context context) {
        String packageName = context.getPackageName();
        // Returns null on an empty package name, or when the package manager cannot find the
        // package; the exception is only logged.
        if (TextUtils.isEmpty(packageName)) return null;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            return info == null ? null : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * get app name
     */
    public static String getAppName(Context context) {
        String packageName = context.getPackageName();
        if (TextUtils.isEmpty(packageName)) return null;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
            // loadLabel resolves the application label through the package manager; null handling
            // matches getAppVersionName.
            return packageInfo == null ? null : packageInfo.applicationInfo.loadLabel(pm).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Base64-encodes the UTF-8 bytes of the input with NO_WRAP, so the result is one line with no
     * trailing newline, and "abc" becomes "YWJj". A null input gives null.
     */
    public static String passwordEncrypt(String psd){
        if (psd == null){
            return null;
        }
        byte[] temp = psd.getBytes(StandardCharsets.UTF_8);
        if (temp == null){
            return null;
        }
        return Base64.encodeToString(temp, Base64.NO_WRAP);
    }

    /**
     * 根据时间戳格式化时间，例如 yyyy-MM-dd HH:mm:ss
     */
    public static String formatTime(long timestamp, String format){
        // The timestamp is in milliseconds since the epoch, as the Date constructor expects.
        return formatTime(new Date(timestamp),format);
    }

    /**
     * 根据Date类型时间格式化Date时间，例如 yyyy-MM-dd HH:mm:ss
     */
    public static String formatTime(Date date, String format){
        // A new SimpleDateFormat is built on each call because that class keeps mutable state and
        // cannot be shared between threads. Locale.CHINA fixes month and weekday names, and the
        // default time zone applies.
        SimpleDateFormat sdf = new SimpleDateFormat(format,Locale.CHINA);
        return sdf.format(date);
    }

    public static int dp2px(Context context, float value) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // The cast truncates rather than rounds: 10dp at density 2.75 is 27.5 and yields 27.
        return (int) (value * scale);
    }

    /**
     * 调用拨号界面
     *
     * @param phone 电话号码
     */
    public static void callMobile(Context context,String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phone);
        intent.setData(data);
        // Needed because the context may not be an Activity, and starting an activity from another
        // context without this flag throws. ACTION_DIAL only fills in the dialer; it places no
        // call.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 返回自定义的设备id
     *  优先获取缓存文件中保存的id
     */
    public static String getCustomDevicesId(Context context){
        // The private copy lives at filesDir/data/.device/ plus the hidden file name. The path is
        // built by string concatenation, and nothing here creates the directory.
        String rootDir = context.getFilesDir() + File.separator + SAVE_DEVICES_SAVE_PATH+File.separator;
        String fileName = rootDir + SAVE_DEVICE_FILE_NAME;
        File saveFile = new File(fileName);
        String deviceIdInSaveFile = null;
        if (saveFile.exists() && saveFile.isFile()){
            deviceIdInSaveFile = FileIOUtils.readFile2String(new File(fileName));
        }
        String fileNameOnSDFile = null;
        String deviceIdInSDFile = null;
        // The external copy is read or written only with storage permission; without it,
        // fileNameOnSDFile stays null and is never used.
        final boolean storagePermission = PermissionManager.getInstance().checkPermissions(context, PermissionManager.STORAGE_PERMISSIONS);
        if (storagePermission){
            String rootDirOnSDFile = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + SAVE_DEVICES_SAVE_PATH+ File.separator;
            fileNameOnSDFile = rootDirOnSDFile + SAVE_DEVICE_FILE_NAME;
             File saveFileOnSDFile = new File(fileNameOnSDFile);
            if (saveFileOnSDFile.exists() && saveFileOnSDFile.isFile()){
                // SD卡中存在文件
                deviceIdInSDFile = FileIOUtils.readFile2String(saveFileOnSDFile);
            }
        }
        /*
            无SD卡权限：使用本地保存的id，没有则重新生成
            有SD卡权限：
                SD卡中 本地都有 如果不同 以本地id覆盖SD卡
                SD卡没有 本地有 使用本地id并保存到SD卡
                SD卡有 本地没有 使用SD卡id并保存到本地
                都没有 重新生成id
         */
        if (!storagePermission){
            // 没有SD卡读写权限
            if (TextUtils.isEmpty(deviceIdInSaveFile)){
                // On a first run without permission, a random UUID becomes the id and is written
                // privately, so later calls return the same value.
                deviceIdInSaveFile = UUID.randomUUID().toString();
                FileIOUtils.writeString2File(deviceIdInSaveFile,fileName);
            }
            return deviceIdInSaveFile;
        } else {
            // 有sd卡读写权限
            if (!TextUtils.isEmpty(deviceIdInSDFile)){
                // SD卡有文件
                if (TextUtils.isEmpty(deviceIdInSaveFile)){
                    // SD卡有 本地没有 使用SD卡id
                    FileIOUtils.writeString2File(deviceIdInSDFile,fileName);
                    return deviceIdInSDFile;
                } else {
                    // Example: external holds A and private holds B; private B wins, the external
                    // file is rewritten with B, and B is returned.
                    if (deviceIdInSDFile.equals(deviceIdInSaveFile)) {
                        // 两个id保持一致 直接使用
                        return deviceIdInSaveFile;
                    } else {
                        // 以本地id为准 覆盖SD卡中的id
                        FileIOUtils.writeString2File(deviceIdInSaveFile, fileNameOnSDFile);
                        return deviceIdInSaveFile;
                    }
                }
            } else {
                // SD卡 没有文件
                if (!TextUtils.isEmpty(deviceIdInSaveFile)){
                    // 本地有 用本地id
                    FileIOUtils.writeString2File(deviceIdInSaveFile,fileNameOnSDFile);
                    return deviceIdInSaveFile;
                } else {
                    // 无论哪个地方都没有id。重新生成一个。
                    String deviceId = UUID.randomUUID().toString();
                    // Both copies get the same fresh UUID, so the next call finds them equal and
                    // returns at the equality check.
                    FileIOUtils.writeString2File(deviceId, fileName);
                    FileIOUtils.writeString2File(deviceId, fileNameOnSDFile);
                    return deviceId;
                }
            }
        }
    }

    /**
     * 模糊处理手机号码
     */
    public static String blurPhone(String mobile){
        // Only strings of exactly 11 characters are masked; null or any other length is returned
        // unchanged.
        if (mobile == null || mobile.length() != 11){
            return mobile;
        }
        // Keeps the first three and last four digits, so 12345678901 becomes 123****8901. An
        // 11-character string that is not all digits fails the pattern and comes back as is.
        return mobile.replaceAll(PHONE_BLUR_REGEX,PHONE_BLUR_REPLACE_REGEX);
    }

    /**
     * These are compile-time String constants, so declaring them after blurPhone does not affect
     * their use there.
     */
    private static final String PHONE_BLUR_REGEX = "(\\d{3})\\d{4}(\\d{4})";
    private static final String PHONE_BLUR_REPLACE_REGEX = "$1****$2";


    public static boolean isNonNegativeDouble(String s){
        if (s == null){
            return false;
        }
        // Matches optional digits, at most one dot, then optional digits, against the whole
        // string. "12.5", ".5" and "3." pass, while "-1", "1e5" and "1.2.3" fail.
        Pattern pattern = Pattern.compile("[0-9]*[.]?[\\d]*");
        Matcher matcher = pattern.matcher(s);
        return matcher.matches();
    }

    /**
     * 自动整理URL地址中的协议头
     */
    public static String autoIntegrateSchemeURL(Context context, String url){
        if (url == null){
            return  "";
        }
        // The checks run in a fixed order. A string with an explicit scheme is kept, then an ftp.
        // prefix is handled, then local paths, and anything else is taken as an http URL.
        if (url.contains("://")){
            return url;
        }
        if (url.startsWith("ftp.")){
            return "ftp://" + url;
        }
        if (isLocalPath(context,url)){
            if (url.startsWith("/")){
                return "file://" + url;
            } else {
                return "file:///" + url;
            }
        }
        return "http://" + url;
    }

    private static boolean isLocalPath(Context context,String path){
        boolean result = false;
        try {
            String tempFiles = Environment.getExternalStorageDirectory().getAbsolutePath();
            // This is a substring match, not a prefix match: the path counts as local if the
            // external storage root, files directory or cache directory appears anywhere in it.
            // The last two are checked only with a non-null context, and any exception is logged
            // and yields false.
            if (path.contains(tempFiles)){
                result = true;
            } else if (context!=null){
                tempFiles = context.getFilesDir().getAbsolutePath();
                if (path.contains(tempFiles)){
                    result = true;
                }else{
                    tempFiles = context.getCacheDir().getAbsolutePath();
                    if (path.contains(tempFiles)){
                        result = true;
                    }
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    /**
     * 品牌的版本号转意到社区版本号
     * 因为之前计算版本号有逻辑问题，在这里做一个转意
     */
    public static String changeBrandAppVersion2YCAppVersion(String brand){
        int index;
        String version = brand;
        if (brand != null){
           // The suffix after the first '-' is dropped only for the comparison; index > 0 leaves a
           // leading '-' untouched.
           index = brand.indexOf('-');
           if (index > 0){
               // 去掉'-'及之后的后缀
               version = brand.substring(0,index);
           }
        }

        // Example: "1.0.0-beta" strips to "1.0.0" and maps to "2.1.11", while "1.2.0-beta" does
        // not match and is returned whole, suffix included. Null passes through as null.
        if ("1.0.0".equals(version)){
            return "2.1.11";
        }

        return brand;
    }
}
