/*
 * Reuses the one-to-one chat settings screen for service number conversations and changes only
 * what tapping the profile row does. Service provider numbers open their detail page; for any
 * other id the tap does nothing.
 */
package com.aldemex.weexframe.business.contact.view.activity;

import android.content.Context;
import android.content.Intent;

import com.aldemex.weexframe.business.message.model.conversations.ConversationTools;
import com.aldemex.weexframe.business.serviceprovider.ServiceNumberDetailActivity;

/**
 * 服务号会话的聊天设置：与单聊相同，服务商的服务号打开服务号详情，平台服务号不打开资料
 */
public class ServerImSettingActivity extends OtherUserProfileActivity {

    public static void newInstance(Context context, String identify) {
        Intent intent = new Intent(context, ServerImSettingActivity.class);
        // Must equal the key the parent class reads in onCreate.
        intent.putExtra("identify", identify);
        context.startActivity(intent);
    }

    @Override
    protected void openUserInfo() {
        if (ConversationTools.isServiceProviderServiceNumber(identify)) {
            ServiceNumberDetailActivity.newInstance(this, identify);
        }
    }
}
