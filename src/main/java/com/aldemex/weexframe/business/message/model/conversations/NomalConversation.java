package com.aldemex.weexframe.business.message.model.conversations;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bellelia.net.HttpManager;
import com.bellelia.net.ResponseModel;
import com.bellelia.share.SPManager;
import com.bellelia.user.UserHelper;
import com.bellelia.utils.YCResourcesUtil;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMMessageStatus;
import com.tencent.imsdk.ext.message.TIMConversationExt;
import com.aldemex.weexframe.R;
import com.aldemex.weexframe.base.WeexApplication;
import com.aldemex.weexframe.business.contact.bean.FriendInfoNet;
import com.aldemex.weexframe.business.message.MessageFactory;
import com.aldemex.weexframe.business.message.model.messages.CustomMessage;
import com.aldemex.weexframe.business.message.model.messages.Message;
import com.aldemex.weexframe.business.message.model.messages.TextMessage;
import com.aldemex.weexframe.db.util.RingMessageUtil;
import com.aldemex.weexframe.db.model.ConversationSetting;
import com.aldemex.weexframe.db.model.GroupMemberProfileInfo;
import com.aldemex.weexframe.db.model.GroupProfileInfo;
import com.aldemex.weexframe.db.model.UserCompanyInfo;
import com.aldemex.weexframe.db.util.ConversationSettingUtil;
import com.aldemex.weexframe.db.util.FriendInfoNetUtil;
import com.aldemex.weexframe.db.util.GroupUtil;
import com.aldemex.weexframe.db.util.ProfileInfoUtil;
import com.aldemex.weexframe.db.util.UserCompanyUtil;
import com.aldemex.weexframe.net.response.ProfileInfo;
import com.aldemex.weexframe.util.tencent.TCUtil;
import com.aldemex.weexframe.weex.YCNativeJump;

import java.util.List;

public class NomalConversation extends Conversation {
	private final String TAG = NomalConversation.class.getSimpleName();

	private TIMConversation conversation;
	private Message lastMessage;

	private ConversationSetting mConversationSetting;

	private String currentUserIdentityId = UserHelper.getUserIdentityId();
	private String currentUserId = UserHelper.getUserId();

	private String groupType;

	private String imNickName = "";

	public NomalConversation(TIMConversation conversation) {
		this.conversation = conversation;
		type = conversation.getType();
		identify = conversation.getPeer();
        if (type == TIMConversationType.Group){
            GroupProfileInfo groupProfileInfo = GroupUtil.queryGroupProfileInfo(identify);
            if (groupProfileInfo == null || TextUtils.isEmpty(groupProfileInfo.getGroupType())){
                setGroupType("common");
            }else if (groupProfileInfo.getGroupType().equals("company")){
                setGroupType("company");
            }else {
                setGroupType("common");
            }
        }
	}

    public TIMConversationType getConversationType(){
	    return conversation.getType();
    }

	private ConversationSetting getConversationSetting(){
        mConversationSetting = ConversationSettingUtil.queryData(identify, currentUserId);
        return mConversationSetting;
    }

	public String getGroupType() {
		return groupType;
	}

	public void setGroupType(String groupType) {
		this.groupType = groupType;
	}

	public Message getLastMessage() {
		return lastMessage;
	}

	public void setLastMessage(Message lastMessage) {
		this.lastMessage = lastMessage;
	}

	@Override
	public int getAvatar(){
		switch (type){
			case C2C:
				if (TextUtils.isEmpty(identify)) {
					return R.drawable.head_other;
				}
				if (identify.equals("SYSTEM_INFORM")){
					return R.drawable.icon_system_inform;
				}else if (identify.equals("SYSTEM_OFFICE")){
					return R.drawable.icon_office_helper;
				}else if (identify.equals("FRIEND_INFORM")){
					return R.drawable.icon_system_add_friend;
				}else if (identify.equals("SYSTEM_BACKLOG_INFORM")){
					return R.drawable.icon_message_todo;
				}else if (identify.equals("CLOUDCITY_PAYMENT_INFORM")){
          			return R.drawable.icon_cloud_city_payment_inform;
				}else if (identify.equals("CLOUDCITY_ACTITY_INFORM")){
          			return R.drawable.icon_cloud_city_actity_inform;
				}else if (ConversationTools.isParkServiceNumber(identify)){
					return R.drawable.icon_cloud_city_park_inform;
				}else if (ConversationTools.isCorporationServiceNumber(identify)){
					return R.drawable.icon_cloud_city_corporation_inform;
				}else if (ConversationTools.isPlatformServiceNumber(identify)){
					return R.drawable.icon_cloud_city_platform_inform;
				}else if (ConversationTools.isServiceProviderServiceNumber(identify)){
					return R.drawable.ic_service_default_icon;
				}

				return R.drawable.head_other;
			case Group:
				return R.drawable.icon_common_group;
			default:
				return R.drawable.head_other;
		}

	}

	@Override
	public String getAvatarUrl() {

		switch (type){
			case C2C:
				FriendInfoNet friendInfo = FriendInfoNetUtil.queryData(identify, currentUserId);
				if (friendInfo != null && !TextUtils.isEmpty(friendInfo.getHeadIconUrl())){
					avatarUrl = friendInfo.getHeadIconUrl();
				}else {
					avatarUrl = "";
				}
				break;
			case Group:
				GroupProfileInfo groupProfileInfo = GroupUtil.queryGroupProfileInfo(identify);
				if (groupProfileInfo != null && !TextUtils.isEmpty(groupProfileInfo.getFaceurl())){
					avatarUrl = groupProfileInfo.getFaceurl();
				}else {
					avatarUrl = "";
				}
				break;
		}

		return avatarUrl;
	}

	@Override
	public void navToDetail(Context context) {
		readAllMessage();
		RingMessageUtil.delDataBySessionId(identify);
		if (getConversationType() == TIMConversationType.Group){
			ConversationSetting conversationSetting = getConversationSetting();
			if (conversationSetting == null){
				conversationSetting = new ConversationSetting();
				conversationSetting.setUuid(currentUserId);
				conversationSetting.setDialogueId(conversation.getPeer());
			}
			conversationSetting.setAt(false);
			ConversationSettingUtil.insertOrUpdate(conversationSetting);
		}
		YCNativeJump.jump2Chat(context, identify, type, getName());
	}

	@Override
	public CharSequence getLastMessageSummary() {

		//当前会话是否有草稿
		TIMConversationExt conversationExt = new TIMConversationExt(conversation);
		if (conversationExt.hasDraft()){
			Message message = new TextMessage(conversationExt.getDraft());
			SpannableStringBuilder sp = new SpannableStringBuilder();
			String draftHint = YCResourcesUtil.getStringFromRes(R.string.im_draft);
			sp.append(draftHint);
			sp.setSpan(new ForegroundColorSpan(TCUtil.getColor(R.color.btn_red)), 0, draftHint.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			sp.append(message.getSummary());
			sp.setSpan(new ForegroundColorSpan(TCUtil.getColor(R.color.text_gray1)), draftHint.length(), sp.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			return sp;
		}

		if (lastMessage == null) return "";
		SpannableStringBuilder sp = new SpannableStringBuilder();
		if (conversation.getType() == TIMConversationType.Group) {
			if (MessageFactory.getMessage(lastMessage.getMessage()) instanceof CustomMessage && ((CustomMessage) MessageFactory.getMessage(lastMessage.getMessage())).getType() != CustomMessage.Type.TYPE_AT_FRIEND) {
				return lastMessage.getSummary();
			} else if (lastMessage.getMessage() != null && lastMessage.getMessage().status() == TIMMessageStatus.HasRevoked){
				return lastMessage.getSummary();
			}else if (lastMessage.getMessage().getSenderProfile() == null){
				return lastMessage.getSummary();
			}
			GroupMemberProfileInfo user = GroupUtil.queryGroupMember(conversation.getPeer(), lastMessage.getMessage().getSenderProfile().getIdentifier());
			String sender = "";
			if (user != null) {
				if (currentUserIdentityId.equals(lastMessage.getSender())) {
                    return lastMessage.getSummary();
				} else {
					sender = TextUtils.isEmpty(user.getRemark()) ? (TextUtils.isEmpty(user.getUserName()) ? (TextUtils.isEmpty(user.getNameCard()) ? user.getAliasName() : user.getNameCard()) : user.getUserName()) : user.getRemark();
				}
			} else {
                sender = TextUtils.isEmpty(lastMessage.getMessage().getSenderProfile().getRemark()) ? lastMessage.getMessage().getSenderProfile().getNickName() : lastMessage.getMessage().getSenderProfile().getRemark();
			}

			if (!TextUtils.isEmpty(sender)) {
				sender = sender + ":";
				sp.append(sender);
				sp.setSpan(new ForegroundColorSpan(TCUtil.getColor(R.color.text_gray1)), 0, sender.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				sp.append(lastMessage.getSummary());
				sp.setSpan(new ForegroundColorSpan(TCUtil.getColor(R.color.text_gray1)), sender.length(), sp.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				return sp;
			}

		}
		return lastMessage.getSummary();
	}

	@Override
	public String getName(){
		name = "";
		if (type == TIMConversationType.Group){
			GroupProfileInfo groupProfileInfo = GroupUtil.queryGroupProfileInfo(identify);
			if (groupProfileInfo != null && !TextUtils.isEmpty(groupProfileInfo.getName())){
				name = groupProfileInfo.getName();
			}else {
				name = "";
			}
		}else {
			FriendInfoNet friendInfo = FriendInfoNetUtil.queryData(identify, currentUserId);
			if (friendInfo != null){
				name = TextUtils.isEmpty(friendInfo.getRemark()) ? (TextUtils.isEmpty(friendInfo.getUserName()) ? friendInfo.getAliasName() : friendInfo.getUserName()) : friendInfo.getRemark();
			}else {
				ProfileInfo profileInfo = ProfileInfoUtil.queryData(identify);
				if (profileInfo != null) {
					name = TextUtils.isEmpty(profileInfo.getRemark()) ? (TextUtils.isEmpty(profileInfo.getUserName()) ? profileInfo.getAliasName() : profileInfo.getUserName()) : profileInfo.getRemark();
				}
			}
			if(TextUtils.isEmpty(name)){
				name = getImNickName();
			}
		}
		return name;
	}

	@Override
	public String getCompanyId() {
		if (TIMConversationType.Group.equals(type)){
			GroupProfileInfo groupProfileInfo = GroupUtil.queryGroupProfileInfo(identify);
			if (groupProfileInfo != null && !TextUtils.isEmpty(groupProfileInfo.getCompanyId())){
				return groupProfileInfo.getCompanyId();
			}
		}else {
			List<UserCompanyInfo> companyList = UserCompanyUtil.queryUserCompanyInfoBySessionId(identify);
			if (companyList != null && !companyList.isEmpty()){
				StringBuilder sb = new StringBuilder();
				for (UserCompanyInfo company : companyList){
					sb.append(company.getCompanyId());
					sb.append(",");
				}
				return sb.toString();
			}
		}
		return "";
	}

	public String getAliasName(){
		String aliasName = "";
		if (type == TIMConversationType.C2C){
			FriendInfoNet friendInfo = FriendInfoNetUtil.queryData(identify, currentUserId);
			if (friendInfo != null){
				aliasName = friendInfo.getAliasName();
			}else {
				ProfileInfo profileInfo = ProfileInfoUtil.queryData(identify);
				if (profileInfo != null) {
					aliasName = profileInfo.getAliasName();
				}
			}
		}
		return TextUtils.isEmpty(aliasName) ? "" : aliasName;
	}

	public String getRemarkName(){
		String remarkName = "";
		if (type == TIMConversationType.C2C){
			FriendInfoNet friendInfo = FriendInfoNetUtil.queryData(identify, currentUserId);
			if (friendInfo != null){
				remarkName = friendInfo.getRemark();
			}else {
				ProfileInfo profileInfo = ProfileInfoUtil.queryData(identify);
				if (profileInfo != null) {
					remarkName = profileInfo.getRemark();
				}
			}
		}
		return TextUtils.isEmpty(remarkName) ? "" : remarkName;
	}

	public String getRealName(){
		String realName = "";
		if (type == TIMConversationType.C2C){
			FriendInfoNet friendInfo = FriendInfoNetUtil.queryData(identify, currentUserId);
			if (friendInfo != null){
				realName = friendInfo.getUserName();
			}else {
				ProfileInfo profileInfo = ProfileInfoUtil.queryData(identify);
				if (profileInfo != null) {
					realName = profileInfo.getUserName();
				}
			}
		}
		return TextUtils.isEmpty(realName) ? "" : realName;
	}

	public String getImNickName() {
		return imNickName;
	}

	public void setImNickName(String imNickName) {
		this.imNickName = imNickName;
	}

	public boolean isStickied() {
		ConversationSetting conversationSetting = getConversationSetting();
		if (conversationSetting == null){
			return false;
		}
		return mConversationSetting.getStickied();
	}

	public void setStickied(boolean stickied) {
		ConversationSetting conversationSetting = getConversationSetting();
		if (conversationSetting == null){
			return;
		}
		mConversationSetting.setStickied(stickied);
	}

	public boolean isAtFriend() {
		ConversationSetting conversationSetting = getConversationSetting();
		if (conversationSetting == null){
			return false;
		}
		return mConversationSetting.getAt();
	}

	private void setAtFriend(boolean unreadNotNotify) {
		ConversationSetting conversationSetting = getConversationSetting();
		if (conversationSetting == null){
			return;
		}
        mConversationSetting.setAt(unreadNotNotify);
        ConversationSettingUtil.insertOrUpdate(mConversationSetting);
	}

	public int getSeqNum() {
		ConversationSetting conversationSetting = getConversationSetting();
		if (conversationSetting == null){
			return -1;
		}
        return mConversationSetting.getSeqNum();
	}

	public boolean isUnreadNotNotify() {
		ConversationSetting conversationSetting = getConversationSetting();
		if (conversationSetting == null){
			return false;
		}
        return mConversationSetting.getNoDisturb();
	}

	public void setUnreadNotNotify(boolean unreadNotNotify) {
		ConversationSetting conversationSetting = getConversationSetting();
		if (conversationSetting == null){
			return;
		}
        mConversationSetting.setNoDisturb(unreadNotNotify);
	}

	@Override
	public long getUnreadNum() {
		if (conversation == null) return 0;
		TIMConversationExt conversationExt = new TIMConversationExt(conversation);
		return conversationExt.getUnreadMessageNum();
	}

	@Override
	public void readAllMessage() {
		if (conversation != null) {
			unreadCount = 0;
			TIMConversationExt conversationExt = new TIMConversationExt(conversation);
			conversationExt.setReadMessage(null, new TIMCallBack() {
				@Override
				public void onError(int code, String desc) {

				}

				@Override
				public void onSuccess() {

				}
			});
			if (conversation.getType() == TIMConversationType.Group){

				if (SPManager.getInstance().getInt(identify + "_" + currentUserIdentityId) > 0){
					SPManager.getInstance().putInt(identify + "_" + currentUserIdentityId, 0);
					setAtFriend(false);
					clearConversationAtMeMessage();
				}
			}
		}
	}

	public void clearConversationAtMeMessage(){
		JSONObject params = new JSONObject();
		params.put("dialogueId", identify);
		params.put("dialogue", 1);
		params.put("at", 0);
		JSONArray identifyIdList = new JSONArray();
		identifyIdList.add(currentUserIdentityId);
		params.put("identifyIdList", identifyIdList);

		HttpManager.RequestAsyncManager.requestPostString(
				WeexApplication.getContext(),
				"https://api.example/userservice/dialogueInfo/updateAtByDialogue",
				params.toJSONString(),
				null,
				new HttpManager.HttpCallback() {
					@Override
					public void onSuccess(ResponseModel response) {
						response.isSuccess();
					}

					@Override
					public void onError(ResponseModel response) {

					}
				}
		);
	}

	@Override
	public long getLastMessageTime() {

		//当前会话是否有草稿
		TIMConversationExt conversationExt = new TIMConversationExt(conversation);
		if (conversationExt.hasDraft()){
			if (lastMessage != null && lastMessage.getMessage().timestamp() >= conversationExt.getDraft().getTimestamp()){
				return lastMessage.getMessage().timestamp();
			}
			return conversationExt.getDraft().getTimestamp();
		}

		if (lastMessage == null){
			ConversationSetting conversationSetting = ConversationSettingUtil.queryData(identify, currentUserId);
			if (conversationSetting != null){
				return conversationSetting.getClearChatTime()/1000;
			}
			return 0;
		}else {
			return lastMessage.getMessage().timestamp();
		}
	}

	@Override
	public TIMConversationType getType() {
		return conversation.getType();
	}

	@Override
	public int compareTo(Conversation conversation) {

		//置顶的会话排在前面，否则按父类规则排序
		if (conversation instanceof NomalConversation){
			if (((NomalConversation)conversation).isStickied()){
				if (!isStickied()){
					return 1;
				}
			}else {
				if (isStickied()){
					return -1;
				}
			}
		}else {
			if (isStickied()){
				return -1;
			}
		}

		return super.compareTo(conversation);
	}
}
