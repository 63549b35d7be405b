/*
 * Chat settings for the one-to-one conversation named by identify. Switch states start from the
 * local ConversationSetting row. Each user toggle posts the change to the dialogue update
 * endpoint; only on success does it write the local row and post a stick or no-disturb event, and
 * on failure the switch flips back. Clearing history requires a local message to exist, then
 * stores the server's clear time locally and posts DeleteUserMessageEvent. Subclasses reuse the
 * screen through the protected identify field, showUserInfo and openUserInfo.
 */
package com.aldemex.weexframe.business.contact.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.bellelia.base.BaseActivity;
import com.bellelia.net.HttpManager;
import com.bellelia.net.ResponseModel;
import com.bellelia.user.UserHelper;
import com.bellelia.widget.CustomDialog;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.ext.message.TIMConversationExt;
import com.aldemex.weexframe.R;
import com.aldemex.weexframe.business.contact.bean.FriendInfoNet;
import com.aldemex.weexframe.business.contact.event.DeleteUserMessageEvent;
import com.aldemex.weexframe.business.contact.event.NodisturbMessageEvent;
import com.aldemex.weexframe.business.contact.event.StickMessageEvent;
import com.aldemex.weexframe.db.model.ConversationSetting;
import com.aldemex.weexframe.db.util.ConversationSettingUtil;
import com.aldemex.weexframe.db.util.FriendInfoNetUtil;
import com.aldemex.weexframe.db.util.ProfileInfoUtil;
import com.aldemex.weexframe.net.response.ProfileInfo;
import com.aldemex.weexframe.util.tencent.GlideUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 单聊的聊天设置：对方资料入口、置顶聊天、消息免打扰、清空聊天记录
 */
public class OtherUserProfileActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    /**
     * The subclass launcher writes this key as a literal, so the two must stay equal.
     */
    private static final String KEY_IDENTIFY = "identify";
    /**
     * Used both as the request parameter name and as the key read back from the response body.
     */
    private static final String KEY_CLEAR_CHAT_TIME = "clearChatTime";
    private static final String UPDATE_DIALOGUE_URL = "https://api.example/userservice/dialogueInfo/updateByDialogue";

    /**
     * Protected so subclasses can act on the same conversation id.
     */
    protected String identify;
    private CheckBox stickCb;
    private CheckBox noDisturbCb;

    public static void newInstance(Context context, String identify) {
        Intent intent = new Intent(context, OtherUserProfileActivity.class);
        intent.putExtra(KEY_IDENTIFY, identify);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_chat_setting);
        identify = getIntent().getStringExtra(KEY_IDENTIFY);
        TextView titleTv = findViewById(R.id.header_title_tv);
        titleTv.setText(R.string.im_chat_setting_title);
        findViewById(R.id.head_left_iv).setOnClickListener(v -> finish());
        findViewById(R.id.user_info_rl).setOnClickListener(v -> openUserInfo());
        findViewById(R.id.clear_message_rl).setOnClickListener(v -> showClearDialog());
        stickCb = findViewById(R.id.stick_cb);
        noDisturbCb = findViewById(R.id.no_disturb_cb);
        // Read before the listeners are attached below, so restoring the stored state here sends
        // no request; with no row, both switches keep the layout default.
        ConversationSetting setting = ConversationSettingUtil.queryData(identify, UserHelper.getUserId());
        if (setting != null) {
            stickCb.setChecked(setting.getStickied());
            noDisturbCb.setChecked(setting.getNoDisturb());
        }
        stickCb.setOnCheckedChangeListener(this);
        noDisturbCb.setOnCheckedChangeListener(this);
        showUserInfo((ImageView) findViewById(R.id.avatar_iv), (TextView) findViewById(R.id.name_tv));
    }

    /**
     * 名称依次取好友备注、姓名、昵称；不是好友时取缓存的个人资料
     */
    protected void showUserInfo(ImageView avatarIv, TextView nameTv) {
        // A friend row wins over the cached profile even if all its names are empty, in which case
        // the name shows blank.
        FriendInfoNet friendInfo = FriendInfoNetUtil.queryData(identify, UserHelper.getUserId());
        String name = null;
        String avatarUrl = null;
        if (friendInfo != null) {
            // Remark, then userName, then aliasName; for example, an empty remark with userName Li
            // and aliasName L gives Li.
            name = TextUtils.isEmpty(friendInfo.getRemark()) ? TextUtils.isEmpty(friendInfo.getUserName())
                    ? friendInfo.getAliasName() : friendInfo.getUserName() : friendInfo.getRemark();
            avatarUrl = friendInfo.getHeadIconUrl();
        } else {
            ProfileInfo profileInfo = ProfileInfoUtil.queryData(identify);
            if (profileInfo != null) {
                name = TextUtils.isEmpty(profileInfo.getRemark()) ? TextUtils.isEmpty(profileInfo.getUserName())
                        ? profileInfo.getAliasName() : profileInfo.getUserName() : profileInfo.getRemark();
                avatarUrl = profileInfo.getHeadIconUrl();
            }
        }
        // Null and empty both show as empty text.
        nameTv.setText(TextUtils.isEmpty(name) ? "" : name);
        GlideUtils.loadCircleImg(this, avatarUrl, avatarIv, R.drawable.head_other, R.drawable.head_other);
    }

    /**
     * Overridable so other conversation kinds can open a different detail screen or none.
     */
    protected void openUserInfo() {
        ProfileActivityNew.navToProfile(this, identify);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // 只处理用户点击，失败后恢复开关时不再提交
        if (!buttonView.isPressed()) {
            // A programmatic setChecked also reaches here but with isPressed false, which is what
            // stops settingFailed from sending a second request.
            return;
        }
        // The view id picks the server field name; any other button is ignored.
        if (buttonView.getId() == R.id.stick_cb) {
            updateDialogue("stickied", isChecked, buttonView);
        } else if (buttonView.getId() == R.id.no_disturb_cb) {
            updateDialogue("noDisturb", isChecked, buttonView);
        }
    }

    private void updateDialogue(final String key, final boolean isChecked, final CompoundButton buttonView) {
        showLoadingProgress();
        Map<String, Object> params = new HashMap<>();
        params.put("dialogueId", identify);
        // Only the one toggled field is sent, carrying the new state.
        params.put(key, isChecked);
        params.put("dialogue", true);
        HttpManager.RequestAsyncManager.requestPostMap(this, UPDATE_DIALOGUE_URL, params, null, new HttpManager.HttpCallback() {
            @Override
            public void onSuccess(ResponseModel model) {
                hideLoadingProgress();
                // A non-success response is handled like a network error, so the switch is
                // reverted.
                if (!model.isSuccess()) {
                    settingFailed(buttonView, isChecked);
                    return;
                }
                // Loaded fresh at response time, so the other flag's latest stored value is kept
                // when the row is written back.
                ConversationSetting setting = querySetting();
                if ("stickied".equals(key)) {
                    setting.setStickied(isChecked);
                    ConversationSettingUtil.insertOrUpdate(setting);
                    EventBus.getDefault().post(new StickMessageEvent(identify, isChecked));
                } else {
                    setting.setNoDisturb(isChecked);
                    ConversationSettingUtil.insertOrUpdate(setting);
                    // Tags the event with the one-to-one conversation type.
                    EventBus.getDefault().post(new NodisturbMessageEvent(identify, isChecked, TIMConversationType.C2C));
                }
                Toast.makeText(OtherUserProfileActivity.this, R.string.im_group_setting_success, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(ResponseModel model) {
                hideLoadingProgress();
                settingFailed(buttonView, isChecked);
            }
        });
    }

    private void settingFailed(CompoundButton buttonView, boolean isChecked) {
        // Restores the state before the tap, since the checkbox had already changed when the
        // request started.
        buttonView.setChecked(!isChecked);
        Toast.makeText(this, R.string.im_group_setting_fail, Toast.LENGTH_SHORT).show();
    }

    /**
     * 当前会话的设置，没有时新建一条
     */
    private ConversationSetting querySetting() {
        // A new row is keyed by conversation id and user id, the same pair queryData looks up; it
        // is not saved here, only by callers after they set a field.
        ConversationSetting setting = ConversationSettingUtil.queryData(identify, UserHelper.getUserId());
        if (setting == null) {
            setting = new ConversationSetting();
            setting.setDialogueId(identify);
            setting.setUuid(UserHelper.getUserId());
        }
        return setting;
    }

    /**
     * Clearing happens only from the positive button; cancelling or dismissing does nothing.
     */
    private void showClearDialog() {
        new CustomDialog.Builder(this)
                .setTitle(R.string.im_clear_chat_record_title)
                .setConMsg(R.string.im_clear_user_chat_record_content)
                .isNegativeShow(true)
                .setDialogCancelable(true)
                .setPositiveClickListener(v -> clearMessage())
                .create()
                .show();
    }

    /**
     * 服务端记下清空时间后，本地保存清空时间并通知聊天页清空消息
     */
    private void clearMessage() {
        // Reads the newest local message of this one-to-one conversation from the IM SDK.
        TIMConversationExt conversationExt = new TIMConversationExt(TIMManager.getInstance().getConversation(TIMConversationType.C2C, identify));
        List<TIMMessage> messages = conversationExt.getLastMsgs(1);
        // With no local message there is nothing to clear, so no request is sent and no feedback
        // is shown.
        if (messages == null || messages.isEmpty()) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("dialogueId", identify);
        // Sends the device clock as the clear time; the value stored locally is the one read from
        // the response body.
        params.put(KEY_CLEAR_CHAT_TIME, System.currentTimeMillis());
        params.put("dialogue", true);
        HttpManager.RequestAsyncManager.requestPostMap(this, UPDATE_DIALOGUE_URL, params, String.class, new HttpManager.HttpCallback() {
            @Override
            public void onSuccess(ResponseModel model) {
                // A missing body counts as failure, because the clear time must be read from it.
                if (!model.isSuccess() || model.getBody() == null) {
                    Toast.makeText(OtherUserProfileActivity.this, R.string.im_clear_chat_record_fail, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Parses the body as JSON; getLongValue yields 0 when the key is absent.
                long clearTime = JSONObject.parseObject(model.getBody().toString()).getLongValue(KEY_CLEAR_CHAT_TIME);
                ConversationSetting setting = querySetting();
                setting.setClearChatTime(clearTime);
                ConversationSettingUtil.insertOrUpdate(setting);
                EventBus.getDefault().post(new DeleteUserMessageEvent(identify));
                Toast.makeText(OtherUserProfileActivity.this, R.string.im_clear_chat_record_success, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(ResponseModel model) {
                Toast.makeText(OtherUserProfileActivity.this, R.string.im_clear_chat_record_fail, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
