/*
 * Opens the in-app web page screen for a URL. The two startInterval overloads first prefix the URL
 * with the H5 base address and the login query parameters. One then launches through start and the
 * other launches for a result. start passes the URL and a back-button flag as extras.
 */
package com.dornemex.re.housekeeper.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dornemex.re.housekeeper.improve.web.TargetDetailActivityV10;

public class TargetDetailUtil {


    public static void startInterval(Context context, String targetUrl) {
        // targetUrl is appended right after the projectId value, so it should begin with "&" to
        // add more parameters. For example, "&page=1" yields ...&projectId=P&page=1.
        targetUrl = ConstantUtil.getNET_URL() + ConstantUtil.getH5_PATH_HEADER() + "?" + getH5_PARAMS(context) + targetUrl;
        start(context, targetUrl);
    }

    public static void startInterval(Activity activity, String targetUrl, int requestCode) {
        targetUrl = ConstantUtil.getNET_URL() + ConstantUtil.getH5_PATH_HEADER() + "?" + getH5_PARAMS(activity) + targetUrl;
        Intent intent = new Intent();
        intent.putExtra("targetUrl", targetUrl);
        intent.setClass(activity, TargetDetailActivityV10.class);
        intent.putExtra("showBack", true);
        // No new-task flag is set, so the result comes back to this activity's onActivityResult;
        // the back button is always shown.
        activity.startActivityForResult(intent, requestCode);
    }

    public static void start(Context context, String targetUrl) {
        start(context, targetUrl, true);
    }

    public static void start(Context context, String targetUrl, boolean showBack) {
        // An empty URL launches nothing, and a null one throws here.
        if (targetUrl.equals("")) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("targetUrl", targetUrl);
        intent.setClass(context, TargetDetailActivityV10.class);
        // Required because context may be a non-Activity context, which cannot start an activity
        // without FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("showBack", showBack);
        context.startActivity(intent);
    }

    public static String getH5_PARAMS(Context mContext) {
        return "access_token=" + LoginStoreUtil.getAccessToken(mContext)
                + "&userId=" + LoginStoreUtil.getCustomerId(mContext)
                + "&ecId=" + LoginStoreUtil.getEcId(mContext)
                + "&projectId=" + LoginStoreUtil.getProjectId(mContext);
    }
}
