/*
 * Starts the main screen and keeps a work menu as JSON in the private preferences file "menuData"
 * under the key "menu". enterMain opens MainActivity, attaching the menu as the "workMenu" extra
 * only when one is given. saveMenuData and getMenuData are the write and read sides of the same
 * stored entry.
 */
package com.dornemex.re.housekeeper.improve.common;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dornemex.re.housekeeper.improve.app.KingdeeApp;
import com.dornemex.re.housekeeper.improve.main.view.activity.MainActivity;
import com.dornemex.re.housekeeper.improve.utils.GsonUtils;
import com.dornemex.re.housekeeper.improve.utils.SpUtils;
import com.dornemex.re.housekeeper.improve.work.bean.WorkMenuBean;

public class GlobalManager {

    public static void enterMain(Context context) {
        enterMain(context, null);
    }

    public static void enterMain(Context context, WorkMenuBean workMenuBean) {
        Intent intent = new Intent();
        intent.setClass(context, MainActivity.class);
        if (workMenuBean != null) {
            intent.putExtra("workMenu", workMenuBean);
        }
        // FLAG_ACTIVITY_NEW_TASK lets a non-Activity Context, such as the application context,
        // start the activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void saveMenuData(WorkMenuBean workMenuBean) {
        SharedPreferences sp = KingdeeApp.getContext().getSharedPreferences("menuData", Context.MODE_PRIVATE);
        // The whole bean is serialized, so whatever getMenuData reads back has exactly the fields
        // GsonUtils wrote here.
        String jsonData = GsonUtils.toJson(workMenuBean);
        SpUtils.putString(sp, "menu", jsonData);
    }

    /**
     * Returns null in three cases: nothing saved yet, an empty stored string, or JSON that
     * GsonUtils cannot parse into WorkMenuBean.
     */
    public static WorkMenuBean getMenuData() {
        SharedPreferences sp = KingdeeApp.getContext().getSharedPreferences("menuData", Context.MODE_PRIVATE);
        String menuInfo = SpUtils.getString(sp, "menu", null);
        if (!TextUtils.isEmpty(menuInfo)) {
            try {
                return GsonUtils.fromJson(menuInfo, WorkMenuBean.class);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }
}
