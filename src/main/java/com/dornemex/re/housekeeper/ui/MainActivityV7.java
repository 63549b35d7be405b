/*
 * Hosts the user center view and holds a repair-count entity that other code reads through
 * getRepairCountListEntity. initWindow rebuilds the user center every time it runs. When asked, it
 * also fetches the count on a worker thread, and the result is posted back through a Handler. A
 * project switch refreshes both; an avatar change rebuilds only the view.
 */
package com.dornemex.re.housekeeper.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.ctr.NetController;
import com.dornemex.re.housekeeper.model.OrgUnitListEntity;
import com.dornemex.re.housekeeper.model.RepairCountListEntity;
import com.dornemex.re.housekeeper.utils.CalendarTools;
import com.dornemex.re.housekeeper.utils.NetResult;
import com.dornemex.re.housekeeper.widget.UserCenterContentView;

/**
 * 旧版首页：显示个人中心（项目切换、头像、安全中心、帮助等），并取各项目未处理的设备报修数，
 * 供项目切换列表显示。切换项目或更换头像后刷新界面。
 */
public class MainActivityV7 extends AppCompatActivity {

    /**
     * Starts as an empty entity, so the getter never returns null, either before the first fetch
     * or after a failed one.
     */
    private RepairCountListEntity mRepairCountListEntity = new RepairCountListEntity();
    private UserCenterContentView mUserCenterContentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.hk_screens_activity_main_v7);
        initWindow(true);
    }

    /**
     * 重新显示个人中心；refresh为true时同时重新获取设备报修数
     */
    public void initWindow(boolean refresh) {
        // 个人中心绑定到本界面已有的lyt_menu布局上
        mUserCenterContentView = new UserCenterContentView(this);
        // Only a true refresh goes to the network; false just rebuilds the view.
        if (refresh) {
            getUntreatedEquCount();
        }
    }

    public RepairCountListEntity getRepairCountListEntity() {
        return mRepairCountListEntity;
    }

    /**
     * 项目切换成功（新项目已保存）后刷新
     */
    public void updateWindow(OrgUnitListEntity.OrgUnitEntity.OrgChildEntity entity) {
        initWindow(true);
    }

    /**
     * 头像上传成功后刷新
     */
    public void updateUserIcon() {
        initWindow(false);
    }

    private void getUntreatedEquCount() {
        // Created on the main thread. The count is replaced only when what is 2, so a failed or
        // thrown request keeps the previous value.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 2) {
                    mRepairCountListEntity = (RepairCountListEntity) ((NetResult) msg.obj).data;
                }
            }
        };
        new Thread() {
            @Override
            public void run() {
                Message msg = new Message();
                try {
                    // The current time from CalendarTools is the request's only argument.
                    NetResult result = new NetController(MainActivityV7.this)
                            .getUntreatedEquCount(CalendarTools.getCurrentHmsDate());
                    msg.what = result.status;
                    msg.obj = result;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A message is sent even after an exception, with what 0, so the handler always
                // runs.
                handler.sendMessage(msg);
            }
        }.start();
    }
}
