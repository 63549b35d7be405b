/*
 * Represents a group system notice read from the first element of an SDK message, keeping its
 * group id and subtype from construction. Creation and custom-info notices are drawn as a centred
 * system line. Its text is the element's user data decoded as UTF-8. Other subtypes leave the
 * holder unchanged. Callers can ask whether the notice reports that the group was deleted.
 */
package com.aldemex.weexframe.business.message.model.messages;

import android.content.Context;
import android.view.View;

import com.tencent.imsdk.TIMGroupSystemElem;
import com.tencent.imsdk.TIMGroupSystemElemType;
import com.tencent.imsdk.TIMMessage;
import com.aldemex.weexframe.business.message.adapter.ChatViewHolder;

import java.nio.charset.StandardCharsets;

/**
 * 会话界面群系统消息展示。
 */
public class GroupSystemMessage extends Message{

    private final String TAG = GroupSystemMessage.class.getSimpleName();

    private String groupId;
    private TIMGroupSystemElemType mSystemType;//群组消息类型

    /**
     * The first element must be a TIMGroupSystemElem, or the cast throws.
     */
    public GroupSystemMessage(TIMMessage message){
        this.message = message;
        TIMGroupSystemElem systemElem = (TIMGroupSystemElem) this.message.getElement(0);
        this.groupId = systemElem.getGroupId();
        mSystemType = systemElem.getSubtype();
    }

    public String getGroupId() {
        return groupId;
    }

    @Override
    public View showMessage(ChatViewHolder viewHolder, Context context) {
        // Only these two subtypes change the holder: both side panels are hidden and the system
        // text is shown.
        switch (mSystemType) {
            case TIM_GROUP_SYSTEM_CUSTOM_INFO: //群自定义消息
            case TIM_GROUP_SYSTEM_CREATE_GROUP_TYPE: //建群系统消息
                viewHolder.leftPanel.setVisibility(View.GONE);
                viewHolder.rightPanel.setVisibility(View.GONE);
                viewHolder.systemMessage.setVisibility(View.VISIBLE);
                viewHolder.systemMessage.setText(getSummary());
                break;
            default:
                break;
        }
        // Null is returned in every case, since the text goes into the holder's own system view
        // rather than a bubble.
        return null;
    }

    @Override
    public String getSummary() {
        final TIMGroupSystemElem systemElem = (TIMGroupSystemElem) this.message.getElement(0);
        return new String(systemElem.getUserData(), StandardCharsets.UTF_8);
    }

    @Override
    public void save() {

    }

    /**
     * True only for the group-deletion subtype captured at construction.
     */
    public boolean isDissolveGroupMessage(){
        return TIMGroupSystemElemType.TIM_GROUP_SYSTEM_DELETE_GROUP_TYPE == mSystemType;
    }
}
