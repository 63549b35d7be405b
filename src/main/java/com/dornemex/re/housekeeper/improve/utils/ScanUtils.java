/*
 * Routes a scan result from an intent by the length of its "code" extra. An 18-character code
 * opens WeChatCodeSubmitActivity. A 32-character code opens ScanGroupActivity, with any image path
 * and address copied across. Anything else shows a short toast.
 */
package com.dornemex.re.housekeeper.improve.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.dornemex.re.housekeeper.improve.offline_task.view.activity.ScanGroupActivity;
import com.dornemex.re.housekeeper.ui.WeChatCodeSubmitActivity;
import com.dornemex.re.housekeeper.utils.LogUtils;

public class ScanUtils {

    public static void handleCommonScan(Context context, Intent data) {
        // A null intent is only logged, and the user sees no toast.
        if (data == null) {
            LogUtils.e("处理扫码异常  intent null");
            return;
        }
        String code = data.getStringExtra("code");
        if (TextUtils.isEmpty(code)) {
            Toast.makeText(context, "无法识别扫码结果", Toast.LENGTH_SHORT).show();
        } else if (code.length() == 18) {
            Intent intent = new Intent(context, WeChatCodeSubmitActivity.class);
            // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("code", code);
            context.startActivity(intent);
        } else if (code.length() == 32) {
            // 分组
            String imgPath = data.getStringExtra("imgPath");
            // imgPath and address are copied only when non-empty, so the target sees absent extras
            // rather than empty ones.
            String address = data.getStringExtra("address");
            Intent intent = new Intent(context, ScanGroupActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("code", code);
            if (!TextUtils.isEmpty(imgPath)) {
                intent.putExtra("imgPath", imgPath);
            }
            if (!TextUtils.isEmpty(address)) {
                intent.putExtra("address", address);
            }
            context.startActivity(intent);
        } else {
            // Any other length, for example a 20-character code, gets the same toast as an empty
            // code.
            Toast.makeText(context, "无法识别扫码结果", Toast.LENGTH_SHORT).show();
        }
    }
}
