/*
 * Contract for a conversation-list row: avatar by URL or resource, name, description, identifier
 * and a click handler.
 */
package com.aldemex.weexframe.business.message.model.inter;

import android.content.Context;

/**
 * 会话界面列表单元摘要信息展示接口。
 */
public interface ProfileSummary {
    String getAvatarUrl();
    String getName();
    String getDescription();
    String getIdentify();
    int getAvatarRes();
    void onClick(Context context);
}
