/*
 * Callbacks for a conversation view built on BaseView, reporting the results of loading a company
 * list and of creating a group, each as a success and failure pair.
 */
package com.aldemex.weexframe.business.message.view.inter;

import com.bellelia.base.mvp.BaseView;
import com.aldemex.weexframe.business.contact.bean.GroupMemberInfo;
import com.aldemex.weexframe.business.message.model.CompanyInfo;

import java.util.List;

public interface ConversationView extends BaseView {

    /**
     * Carries the same isFirst flag as the failure callback.
     */
    void queryCompanyListSuccess(List<CompanyInfo> companyInfos, boolean isFirst);

    void queryCompanyListFailed(String msg, boolean isFirst);

    void createGroupSuccess(String groupId,String ownerId, String groupName, List<GroupMemberInfo> userInfos);

    void createGroupFailed(String errorMsg);
}
