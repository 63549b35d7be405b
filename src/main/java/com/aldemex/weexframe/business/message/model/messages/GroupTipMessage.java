/*
 * Turns a group tips element into a one-line system notice. The element may report member joins,
 * kicks or quits, admin changes, or member and group profile changes. The tip type is read once in
 * the constructor and decides how the row is displayed. The text is rebuilt on each getSummary
 * call from the element plus local database lookups. Member names follow a fixed fallback order
 * that starts with the group name card and ends with the stored group member record. Quit tips
 * hide every panel, so they produce no visible row.
 */
package com.aldemex.weexframe.business.message.model.messages;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.bellelia.utils.YCResourcesUtil;
import com.tencent.imsdk.TIMGroupMemberInfo;
import com.tencent.imsdk.TIMGroupTipsElem;
import com.tencent.imsdk.TIMGroupTipsType;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMUserProfile;
import com.aldemex.weexframe.R;
import com.aldemex.weexframe.business.message.adapter.ChatViewHolder;
import com.aldemex.weexframe.db.util.IMGroupUserInfoUtil;
import com.aldemex.weexframe.db.model.GroupMemberProfileInfo;
import com.aldemex.weexframe.db.model.IMGroupUserInfo;
import com.aldemex.weexframe.db.util.GroupUtil;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 会话界面群事件提示类消息展示。
 */
public class GroupTipMessage extends Message{


    private TIMGroupTipsType mTipsType;

    /**
     * The first element must be a TIMGroupTipsElem, or the cast throws.
     */
    public GroupTipMessage(TIMMessage message){
        this.message = message;
        mTipsType = ((TIMGroupTipsElem) this.message.getElement(0)).getTipsType();
    }

    /**
     * Returns null in every case; the notice is written into the holder's systemMessage view
     * instead of a bubble.
     */
    @Override
    public View showMessage(ChatViewHolder viewHolder, Context context) {
        // Tip types without a case leave the holder's panels untouched.
        switch (mTipsType) {
            case CancelAdmin:
            case SetAdmin:
            case Join:
            case Kick:
            case ModifyMemberInfo: //群成员资料改变
            case ModifyGroupInfo: //群资料变更
                viewHolder.leftPanel.setVisibility(View.GONE);
                viewHolder.rightPanel.setVisibility(View.GONE);
                viewHolder.systemMessage.setVisibility(View.VISIBLE);
                viewHolder.systemMessage.setText(getSummary());
                break;
            case Quit: //不显示退群提示
                viewHolder.leftPanel.setVisibility(View.GONE);
                viewHolder.rightPanel.setVisibility(View.GONE);
                viewHolder.systemMessage.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        return null;
    }

    @Override
    public String getSummary() {
        TIMGroupTipsElem elem = (TIMGroupTipsElem) this.message.getElement(0);
        Map<String, TIMUserProfile> memberInfoMap = elem.getChangedUserInfo();
        StringBuilder nameBuilder = new StringBuilder();
        // One iterator over the changed members is created for every type, but only Join, Kick and
        // ModifyMemberInfo walk it.
        Iterator<Map.Entry<String, TIMGroupMemberInfo>> iterator = elem.getChangedGroupMemberInfo().entrySet().iterator();
        switch (elem.getTipsType()) {
            case CancelAdmin:
            case SetAdmin:
                return YCResourcesUtil.getStringFromRes(R.string.summary_group_admin_change);
            case Join:
                // Each joiner is named by name card, then the first stored user record's name,
                // then the SDK nickname, then the stored group member record. Two joiners with
                // cards A and B give "A、B", which is formatted together with the operator's name.
                int i = 0;
                while (iterator.hasNext()) {
                    Map.Entry<String, TIMGroupMemberInfo> next = iterator.next();
                    TIMGroupMemberInfo changeInfo = next.getValue();

                    TIMUserProfile memberInfo = memberInfoMap.get(changeInfo.getUser());
                    // The counter only keeps the "、" separator off the first name.
                    if (i != 0) {
                        nameBuilder.append("、");
                    }
                    if (!TextUtils.isEmpty(changeInfo.getNameCard())) {
                        nameBuilder.append(changeInfo.getNameCard());
                    } else {
                        List<IMGroupUserInfo> imGroupUserInfos = IMGroupUserInfoUtil.queryUserInfoById(next.getValue().getUser());
                        if (imGroupUserInfos.size() > 0) {
                            nameBuilder.append(imGroupUserInfos.get(0).getUserName());
                        } else if (memberInfo != null && !TextUtils.isEmpty(memberInfo.getNickName())) {
                            nameBuilder.append(memberInfo.getNickName());
                        } else {
                            String name = getNameById(elem.getGroupId(), changeInfo.getUser());
                            nameBuilder.append(name);
                        }
                    }
                    i++;
                }
                return String.format(YCResourcesUtil.getStringFromRes(R.string.im_other_invitation_only_other), getNameByInfo(elem), nameBuilder.toString());
            case Kick:
                // Kick uses the same order as Join but without the SDK nickname step.
                int j = 0;
                while (iterator.hasNext()) {
                    Map.Entry<String, TIMGroupMemberInfo> next = iterator.next();
                    TIMGroupMemberInfo changeInfo = next.getValue();
                    if (j != 0) {
                        nameBuilder.append("、");
                    }
                    if (!TextUtils.isEmpty(changeInfo.getNameCard())){
                        nameBuilder.append(changeInfo.getNameCard());
                    }else{
                        List<IMGroupUserInfo> imGroupUserInfos = IMGroupUserInfoUtil.queryUserInfoById(next.getValue().getUser());
                        if (imGroupUserInfos.size() > 0) {
                            nameBuilder.append(imGroupUserInfos.get(0).getUserName());
                        }else {
                            String name = getNameById(elem.getGroupId(), changeInfo.getUser());
                            nameBuilder.append(name);
                        }
                    }
                    j++;
                }
                return String.format(YCResourcesUtil.getStringFromRes(R.string.im_kick_group), nameBuilder.toString());
            case ModifyMemberInfo:
                // Each changed member's name card or user id is followed by a space, so two
                // members give "A B " with a trailing space.
                while (iterator.hasNext()) {
                    Map.Entry<String, TIMGroupMemberInfo> next = iterator.next();
                    nameBuilder.append(getName(next.getValue()));
                    nameBuilder.append(" ");
                }
                return String.format(YCResourcesUtil.getStringFromRes(R.string.summary_group_mem_modify), nameBuilder.toString());
            case ModifyGroupInfo:
                return String.format(YCResourcesUtil.getStringFromRes(R.string.im_modify_group_info), getNameByInfo(elem));
            case Quit:
                return String.format(YCResourcesUtil.getStringFromRes(R.string.summary_group_mem_quit), getNameByInfo(elem));
        }
        // Tip types without a case yield an empty summary.
        return "";
    }

    /**
     * Names the operator. With no SDK profile the raw user id is returned; otherwise the remark,
     * then the nickname, then the stored group member record.
     */
    private String getNameByInfo(TIMGroupTipsElem elem) {
        TIMUserProfile memberInfo = elem.getOpUserInfo();
        if (memberInfo == null) {
            return elem.getOpUser();
        }

        if (!TextUtils.isEmpty(memberInfo.getRemark())) {
            return memberInfo.getRemark();
        } else if (!TextUtils.isEmpty(memberInfo.getNickName())) {
            return memberInfo.getNickName();
        }
        return getNameById(elem.getGroupId(), elem.getOpUser());
    }

    private String getNameById(String groupId, String user) {
        // Without both ids no lookup is made and the name is empty.
        if (TextUtils.isEmpty(groupId)||TextUtils.isEmpty(user)) {
            return "";
        }
        // The stored record gives the first non-empty of remark, user name and name card, else the
        // alias name, which may itself be empty; with no record the name is empty.
        GroupMemberProfileInfo queryIMGroupInfoDBManager = GroupUtil.queryGroupMember(groupId, user);
        if (queryIMGroupInfoDBManager != null) {
            return TextUtils.isEmpty(queryIMGroupInfoDBManager.getRemark()) ?
                    (TextUtils.isEmpty(queryIMGroupInfoDBManager.getUserName()) ?
                            (TextUtils.isEmpty(queryIMGroupInfoDBManager.getNameCard()) ?
                                    queryIMGroupInfoDBManager.getAliasName() : queryIMGroupInfoDBManager.getNameCard()) : queryIMGroupInfoDBManager.getUserName()) : queryIMGroupInfoDBManager.getRemark();
        } else {
            return "";
        }
    }

    /**
     * Name card if it is set, else the bare user id.
     */
    private String getName(TIMGroupMemberInfo info) {
        if (!TextUtils.isEmpty(info.getNameCard())){
            return info.getNameCard();
        }else{
            return info.getUser();
        }
    }

    @Override
    public void save() {

    }
}
