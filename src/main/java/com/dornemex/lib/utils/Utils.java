/*
 * Static helpers for an Android app, covering number and color parsing, empty checks, screen and
 * bar sizes, unit conversion, hashing, random strings, masking, intents for dialing and launching
 * apps, keyboard control and small text utilities. No method keeps state between calls, and none
 * depends on another being called first. Many helpers read resources, display metrics or system
 * services through the application context returned by KingdeeApp.getContext(), so that context
 * must already exist. Parsing helpers usually return a fallback value instead of throwing, which
 * callers cannot tell apart from a genuine result.
 */
package com.dornemex.lib.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ScrollView;
import android.widget.Toast;

import com.dornemex.re.housekeeper.BuildConfig;
import com.dornemex.re.housekeeper.improve.app.KingdeeApp;
import com.dornemex.re.housekeeper.utils.LogUtils;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Utils {
    /**
     * 判断字符串是否为阿拉伯数字
     *
     * @param str
     * @return
     */
    public static boolean isNumeric(String str) {
        // Null and empty input return false. The pattern then needs every character to be an ASCII
        // digit, so "123" is true and "-1" or "1.5" is false.
        if (TextUtils.isEmpty(str)) return false;
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        return isNum.matches();
    }

    public static int parseInt(String text) {
        int result = 0;
        try {
            if (!TextUtils.isEmpty(text)) {
                // Empty, non-numeric or out-of-range text ends up as 0. For example, "2147483648"
                // overflows, is caught and returns 0, just like "abc".
                result = Integer.parseInt(text);
            }
        } catch (Exception e) {
        }
        return result;
    }

    public static long parseLong(String text) {
        long result = 0;
        try {
            if (!TextUtils.isEmpty(text)) {
                // Failures and empty text give 0, the same fallback as parseInt.
                result = Long.parseLong(text);
            }
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 以0x开头的颜色值，将0x替换为#ff后再解析
     *
     * @param color
     * @return
     */

    public static int getColorDecode(String color) {
        // Every "0x" in the string becomes "#ff", which adds a fully opaque alpha, so "0x1A2B3C"
        // parses as "#ff1A2B3C". The color must not be null, because startsWith is called on it
        // directly.
        if (color.startsWith("0x")) {
            color = color.replace("0x", "#ff");
            return parseColor(color);
        } else {
            return parseColor(color);
        }
    }

    public static int parseColor(String color) {
        int result = Color.WHITE;
        try {
            // Any parse failure, including null or a malformed string, leaves the result as
            // Color.WHITE.
            result = Color.parseColor(color);
        } catch (Exception e) {
        }
        return result;
    }

    public static <T> boolean isEmpty(List<T> list) {
        boolean result = false;
        if (list == null || list.isEmpty()) {
            result = true;
        }
        return result;
    }

    public static boolean isEmptyMap(Map<String, Object> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isEmpty(JSONArray jsonArr) {
        boolean result = false;
        if (jsonArr == null || jsonArr.length() == 0) {
            result = true;
        }
        return result;
    }

    public static boolean isEmpty(JSONObject jsonArr) {
        boolean result = false;
        // Only null counts as empty here. An empty JSONObject returns false, unlike the JSONArray
        // overload, which also checks the length.
        if (jsonArr == null) {
            result = true;
        }
        return result;
    }

    /**
     * <p/>
     * Description:判断网络是否连接
     */
    public static boolean isNetWorkAvailable() {
        boolean result = false;
        ConnectivityManager manager = (ConnectivityManager) KingdeeApp.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            // With no active network the info is null and the result stays false. Any exception
            // from the manager also yields false.
            NetworkInfo networkinfo = manager.getActiveNetworkInfo();
            if (networkinfo != null) {
                result = networkinfo.isAvailable();
            }
        } catch (Exception e) {
            result = false;
        }

        return result;
    }

    /**
     * <p/>
     * Description:判断SDCARD是否存在[当没有外接的SDCARD时，内置的外存卡也认为是存在的]
     */
    public static boolean hasSDCard() {
        // Only the MEDIA_MOUNTED state counts; read-only or removed storage returns false.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    public static int getWidth() {
        DisplayMetrics dm = KingdeeApp.getContext().getResources().getDisplayMetrics();
        // Returns the shorter side of the display, whatever the orientation, so a 1080x1920 screen
        // gives 1080 in portrait and in landscape.
        if (dm.widthPixels > dm.heightPixels) {
            return dm.heightPixels;
        } else {
            return dm.widthPixels;
        }
    }

    public static int getHeight() {
        DisplayMetrics dm = KingdeeApp.getContext().getResources().getDisplayMetrics();
        // Returns the longer side, the mirror of getWidth.
        if (dm.widthPixels > dm.heightPixels) {
            return dm.widthPixels;
        } else {
            return dm.heightPixels;
        }
    }

    public static String getMobileResolution() {
        // Longer side first, so the same device reports "1920x1080" in either orientation.
        return getHeight() + "x" + getWidth();
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px
     */
    public static int dip2px(float dpValue) {

        // The cast truncates. At density 3.0, 10 dp gives 30 px, and 10.5 dp gives 31 px because
        // 31.5 is cut down.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue,
                KingdeeApp.getContext().getResources().getDisplayMetrics());
    }

    public static int px2dip(float dpValue) {
        DisplayMetrics dm = KingdeeApp.getContext().getResources().getDisplayMetrics();
        // Although the parameter is named dpValue, it is treated as pixels and converted to dp,
        // rounding up. At 480 dpi, 100 px gives 100*160/480 = 33.3, which returns 34.
        return (int) Math.ceil(dpValue * 160 / dm.densityDpi);
    }

    @TargetApi(9)
    public static void setOverScrollMode(AbsListView absListView) {

        // 这个方法需要api9才提供
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO && absListView != null) {
            // 关闭listview的越界回弹效果
            absListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
    }

    @TargetApi(9)
    public static void setOverScrollMode(ScrollView scrollView) {
        // 这个方法需要api9才提供
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO && scrollView != null) {
            // 关闭scrollview的越界回弹效果
            scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
    }

    public static String toMd5(String text) {
        String string = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.reset();
            // getBytes() uses the platform default charset, so the same text with non-ASCII
            // characters hashes according to that charset.
            digest.update(text.getBytes());
            byte[] md5 = digest.digest();
            // The result is 32 lowercase hex characters. A null text throws inside the try, which
            // is swallowed, so the method returns null.
            string = toHexString(md5);
        } catch (Exception e) {
        }
        return string;
    }

    private static String toHexString(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < b.length; i++) {
            // Masking with 0xff turns a signed byte into 0 to 255, so -1 becomes "ff" instead of a
            // negative value.
            int a = b[i] & 0xff;
            // Values under 16 get a leading zero, so 0x0A is written as "0a" and every byte takes
            // two characters.
            if (a < 0x10) {
                sb.append("0");
            }
            sb.append(Integer.toHexString(a));
        }
        return sb.toString();
    }

    public static String getVerName() {
        return BuildConfig.VERSION_NAME;
    }

    public static int getVerCode() {
        return BuildConfig.VERSION_CODE;
    }


    public static String getAbAttr(String accNum) {
        int attr = 0;
        if (!TextUtils.isEmpty(accNum)) {
            char last = accNum.toCharArray()[accNum.toCharArray().length - 1];
            // The char is widened to its character code, not its digit value, so '7' becomes 55
            // and the method returns "5". Empty or null input returns "0".
            attr = Integer.valueOf(last);
            LogUtils.d("AbAttr [" + accNum + "]" + last + ">>" + attr);
        }
        return String.valueOf(attr % 10);
    }

    public static boolean isNull(String text) {
        boolean result = false;
        // The literal string "null" is treated the same as a null or empty string.
        if (TextUtils.isEmpty(text) || "null".equals(text)) {
            result = true;
        }
        return result;
    }

    /**
     * 检查apk是否安装
     *
     * @param pagename
     * @return true 安装 false没有安装
     */
    public static boolean apkIsInstall(String pagename) {
        PackageInfo packageInfo = null;
        try {
            // Any exception, such as NameNotFoundException for an unknown package, leaves
            // packageInfo null, and the method reports false.
            packageInfo = KingdeeApp.getContext().getPackageManager()
                    .getPackageInfo(pagename, 0);
        } catch (Exception e) {
        }
        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 得到随机数
     *
     * @return
     */
    public static String getRandomDigit(int length) {
        String simpleId = "";
        for (int i = 0; i < length; i++) {
            // Each digit is drawn from 0 to 9, so leading zeros are possible. A length of zero or
            // less returns an empty string.
            simpleId = simpleId + String.valueOf(new Random().nextInt(10));
        }
        return simpleId;
    }

    /**
     * 生成简单唯一标识
     */
    public static String buildTransaction(String traKey, String accNum) {
        // Produces "key,account,millis"; two calls in the same millisecond with the same arguments
        // return equal strings.
        return traKey + "," + accNum + "," + System.currentTimeMillis();
    }

    @SuppressLint("SimpleDateFormat")
    public static String paserTime(long time) {
        // This changes the process-wide default time zone and the user.timezone property, not just
        // this formatter, so later date code anywhere in the app sees Asia/Shanghai.
        System.setProperty("user.timezone", "Asia/Shanghai");
        TimeZone tz = TimeZone.getTimeZone("Asia/Shanghai");
        TimeZone.setDefault(tz);
        // Only the hour and minute are formatted (24-hour), so times on different days can print
        // the same value.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        return format.format(new Date(time));
    }

    /**
     * 全角转半角
     *
     * @param input
     * @return
     */
    public static String toDBC(String input) {
        if (TextUtils.isEmpty(input)) {
            return "";
        }
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            // 12288 is the ideographic (full-width) space, and it maps to an ASCII space.
            if (c[i] == 12288) {
                c[i] = (char) 32;
                continue;
            }
            // Full-width characters 65281 to 65374 are shifted down by 65248 into ASCII 33 to 126.
            // For example, full-width 'Ａ' (65313) becomes 'A' (65).
            if (c[i] > 65280 && c[i] < 65375) {
                c[i] = (char) (c[i] - 65248);
            }
        }
        return new String(c);
    }

    /**
     * 开启在线客服电话
     */
    public static void startServiceOnlinePhone(Context context, String serviceNumber) {

        if (TextUtils.isEmpty(serviceNumber)) {
            // An empty number falls back to a fixed number.
            serviceNumber = "4000000000";
        }

        if (serviceNumber.startsWith("mailto:") ||
                serviceNumber.startsWith("geo:")) {
            // Only the text between the first and second colon is kept, so "geo:123" becomes "123"
            // before the tel: scheme is added.
            String[] split = serviceNumber.split(":");
            serviceNumber = split[1];
        }
        Uri parse = null;

        // A value that already starts with "tel:" is not prefixed a second time.
        if (serviceNumber.startsWith("tel:")) {
            parse = Uri.parse(serviceNumber);
        } else {
            parse = Uri.parse("tel:" + serviceNumber);
        }
        try {
            // ACTION_DIAL opens the dialer with the number filled in but does not place the call.
            // NEW_TASK lets a non-Activity context start it. If no dialer exists, the call does
            // nothing.
            Intent intent = new Intent(Intent.ACTION_DIAL, parse);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
    }

    /**
     * 打开目标应用程序
     *
     * @param context
     * @param packageName 目标应用程序的包名
     * @return 打开成功或失败
     */
    public static boolean openApp(Context context, String packageName) {
        PackageInfo pi = null;
        try {
            pi = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (pi == null) {
            // A missing package shows a toast and returns false before any launch is attempted.
            Toast.makeText(context, "未检测到应用，请先下载安装", Toast.LENGTH_SHORT).show();
            return false;
        }
        Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
        resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        resolveIntent.setPackage(pi.packageName);
        // This looks for launcher activities inside the target package. When there are several,
        // the first returned is the one launched.
        List<ResolveInfo> resolveinfos = context.getPackageManager().queryIntentActivities(resolveIntent, 0);
        ResolveInfo resolveinfo = resolveinfos.isEmpty() ? null : resolveinfos.iterator().next();
        if (resolveinfo != null) {
            String packageNamem = resolveinfo.activityInfo.name;
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // This builds an explicit component from the package name and the activity class found
            // above, so the intent reaches exactly that entry activity.
            ComponentName cn = new ComponentName(packageName, packageNamem);
            intent.setComponent(cn);
            context.startActivity(intent);
            return true;
        }
        // The package is installed but has no launcher activity, so nothing starts.
        return false;
    }

    public static String convertHiddenText(String phone) {
        if (phone != null && phone.toCharArray().length == 11) {
            // Only 11-character input is masked, keeping the first 3 and last 4 characters:
            // "ABCDEFGHIJK" becomes "ABC****HIJK". Any other length, or null, comes back
            // unchanged.
            phone = phone.substring(0, 3) + "****" + phone.substring(7);
        }
        return phone;
    }

    public static String convertHiddenCardText(String idCard) {
        if (idCard != null && idCard.toCharArray().length == 18) {
            // Only 18-character input is masked. It keeps the first 6 and last 4 characters, and
            // characters 6 to 13 become four stars, so the result has 14 characters.
            idCard = idCard.substring(0, 6) + "****" + idCard.substring(14);
        }
        return idCard;
    }

    public static long string2Long(String str) {
        Long result = 0L;
        // Like parseLong, except that only NumberFormatException is caught and it is logged. Empty
        // text gives 0.
        if (!TextUtils.isEmpty(str))
            try {
                result = Long.parseLong(str);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        return result;
    }

    public static List<SpanBean> getSpanList(String input) {
        List<SpanBean> spanBeans = new ArrayList<>();
        //处理|||*月*|||这类情况，不作为时间点处理
        if (input.contains("|||")) {
            int end = input.indexOf("|||");
            SpanBean spanBean = new SpanBean(0, end);
            spanBean.setTimerSpan(false);
            spanBeans.add(spanBean);
            input = input.replaceAll("\\|\\|\\|", "");
        }

        int count = 0;
        int num = -1, n = 0;
        String str = input;
        while (str.contains("*")) {
            // Each pass finds the next '*' from the last position and removes it, so positions are
            // indices into the star-stripped text. For "a*bc*d", the first star at 1 opens a span;
            // after removal the second is found at 3, giving span (1,3), which is "bc" in "abcd".
            n = input.indexOf("*", n);
            //每遇到两个*，就增加一个配对
            count++;
            // Odd stars record a start and even stars close a span, so an unpaired final star
            // produces nothing.
            if ((count) % 2 == 0) {
                if (n != -1 && num != -1) {
                    spanBeans.add(new SpanBean(num, n));
                }
            } else {
                num = n;
            }
            input = input.replaceFirst("\\*", "");
            // Narrows the loop check to the text after the current position; since that star is
            // gone, index n now holds the next character.
            str = input.substring(n, input.length());
        }
        return spanBeans;
    }

    /**
     * Marks a range of the star-stripped text: start is inclusive, end is exclusive, and timerSpan
     * is false only for the prefix before "|||".
     */
    static class SpanBean {
        public int start;

        public int end;
        public boolean timerSpan = true;


        public void setTimerSpan(boolean timerSpan) {
            this.timerSpan = timerSpan;
        }

        SpanBean(int start, int end) {
            this.start = start;
            this.end = end;
        }
    }

    /**
     * 生成随机数字和字母
     *
     * @param length
     * @return
     */
    public static String getRandomString(int length) {
        Random random = new Random();
        StringBuffer sb = new StringBuffer();
        // 36 symbols (lowercase letters and digits), each chosen uniformly and independently.
        String tmp = "abcdefghijklmnopqrstuvwxyz0123456789";
        for (int i = 0; i < length; i++) {
            sb.append(tmp.charAt(random.nextInt(tmp.length())));
        }
        return sb.toString();
    }

    public static String getAppPackageName() {
        try {
            return KingdeeApp.getContext().getPackageName();
        } catch (Exception e) {
        }
        return null;
    }

    public static int getStatusBarHeight() {
        int statusBarHeight = 0;
        // This reads the system dimension resource; if the resource is not found, the id is 0 and
        // the height stays 0.
        int resourceId = KingdeeApp.getContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = KingdeeApp.getContext().getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    /**
     * 获取底部导航栏高度
     *
     * @param context
     * @return
     */
    public static int getNavigationBarHeight(Activity context) {
        // When no navigation bar is detected, this returns 0 without looking up the resource.
        if (!isNavigationBarShow(context)) {
            return 0;
        }
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier(
                "navigation_bar_height",
                "dimen", "android");
        //获取NavigationBar的高度
        int height = 0;
        if (resourceId > 0) {
            height = resources.getDimensionPixelSize(resourceId);
        }
        Log.i("Kingdee", "NavigationBar的高度:" + String.valueOf(height));
        return height;
    }

    /**
     * 判断是否有导航栏
     *
     * @param activity
     * @return
     */
    public static boolean isNavigationBarShow(Activity activity) {
        boolean result = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Display display = activity.getWindowManager().getDefaultDisplay();
            Point size = new Point();
            Point realPoint = new Point();
            display.getSize(size);
            // getSize excludes system decorations, while getRealSize covers the whole display. A
            // difference in height is taken to mean a navigation bar is on screen.
            display.getRealSize(realPoint);
            if (realPoint.y == size.y) {
                result = false;
            } else {
                result = true;
            }
        } else {
            boolean menu = ViewConfiguration.get(activity).hasPermanentMenuKey();
            boolean back = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
            // Before API 17, a hardware menu or back key is taken to mean there is no on-screen
            // bar.
            if (menu || back) {
                result = false;
            } else {
                result = true;
            }
        }
        return result;
    }

    public static void strictMode() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy.Builder builder = new StrictMode.ThreadPolicy.Builder();
            builder.detectAll();
            // Thread violations such as disk or network access on this thread show a dialog.
            builder.penaltyDialog();
            StrictMode.setThreadPolicy(builder.build());
            StrictMode.VmPolicy.Builder builder2 = new StrictMode.VmPolicy.Builder();
            builder2.detectAll();
            // Any VM policy violation, such as a leaked closeable, kills the process.
            builder2.penaltyDeath();
            StrictMode.setVmPolicy(builder2.build());
        }
    }

    /**
     * <p>描述：空时返回空串</p>
     *
     * @param in
     * @return
     */
    private static String getStringDef(String in) {
        if (in == null)
            return "";
        return in;
    }

    /**
     * 组合json字符串
     *
     * @param args
     * @return
     */
    public static String getJSONString(String... args) {
        JSONObject obj = new JSONObject();
        // Arguments are read as key, value pairs. A null or odd-length list yields "{}". For
        // example, ("a","1","b",null) gives {"a":"1","b":""}, and a repeated key keeps its last
        // value.
        if (!(args == null || args.length % 2 != 0)) {
            for (int i = 0; i < args.length; i += 2) {
                try {
                    obj.put(getStringDef(args[i]),
                            getStringDef(args[i + 1]));
                } catch (JSONException e) {
                }
            }
        }
        return obj.toString();
    }

    /**
     * 递归向上寻找parent
     *
     * @param parent
     * @param clazz
     * @return
     */
    public static ViewParent findParent(ViewParent parent, Class<?> clazz) {
        if (parent == null) return null;
        // The check includes the given parent itself, then walks up until a match or the top of
        // the hierarchy, where null is returned.
        if (clazz.isInstance(parent)) return parent;
        return findParent(parent.getParent(), clazz);
    }

    /**
     * 获取string内的括号内的字符
     *
     * @param text
     * @return
     */
    public static String getBracketsInsideStr(String text) {
        String str = "";
        if (!TextUtils.isEmpty(text)) {
            // The lookbehind and lookahead leave the brackets out of the match, and the lazy group
            // stops at the first closing bracket, so "a(b)c(d)" gives "b". No match gives "".
            Pattern pb = Pattern.compile("(?<=\\()(.+?)(?=\\))");
            Matcher mr = pb.matcher(text);
            if (mr.find()) {
                str = mr.group();
            }
        }
        return str;
    }

    /**
     * 隐藏键盘
     *
     * @param view
     */
    public static void hideSoftInput(View view) {
        if (view == null) return;
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // This uses the application window token, so it hides the keyboard opened for that window,
        // whichever view had focus.
        imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
    }

    /**
     * 延迟显示键盘
     *
     * @param view
     */
    public static void showOrHideSoft(final View view) {
        if (view == null) return;
        // new Handler() binds to the calling thread's Looper, so this must be called on a thread
        // that has one, such as the main thread. The keyboard is requested 200 ms later.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
            }

        }, 200);
    }

    public static String replaceBr(String html) {
        // The input must not be null; every newline becomes a <br /> tag.
        return html.replace("\n", "<br />");
    }

    /**
     * Text兼容Html
     *
     * @param html
     * @return
     */
    public static CharSequence fromHtml(String html) {
        if (TextUtils.isEmpty(html)) {
            return html;
        }
        // Newlines are converted first because Html.fromHtml treats raw newlines as whitespace,
        // which would drop the line breaks. Null or empty input is returned as is.
        html = replaceBr(html);
        return Html.fromHtml(html);
    }
}
