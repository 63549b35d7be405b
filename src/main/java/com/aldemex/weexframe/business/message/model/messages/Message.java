/*
 * Wraps a Tencent IM TIMMessage as the abstract base for chat rows and decides how each one is
 * laid out in a ChatViewHolder. getBubbleView sets the time header and description label, picks
 * which container (full-width card, right bubble or left bubble, each with or without a
 * background) is visible, wires the avatar clicks, and returns that container for a subclass's
 * showMessage to fill. showStatus and checkRevoke reflect the send state and the revoked state,
 * and getRevokeSummary, getSender and getGroupName resolve display names from local friend,
 * group-member and profile records before falling back to the SDK's sender profile. Every method
 * dereferences the message field, so it must be assigned before any call, and setHasTime should
 * run before getBubbleView because hasTime drives the time header.
 */
package com.aldemex.weexframe.business.message.model.messages;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.ColorInt;

import com.bellelia.user.UserHelper;
import com.bellelia.utils.YCResourcesUtil;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageStatus;
import com.tencent.imsdk.ext.message.TIMMessageExt;
import com.aldemex.weexframe.R;
import com.aldemex.weexframe.business.contact.bean.FriendInfoNet;
import com.aldemex.weexframe.business.contact.event.AtFriendFromItem;
import com.aldemex.weexframe.business.contact.view.activity.ProfileActivityNew;
import com.aldemex.weexframe.business.message.MessageFactory;
import com.aldemex.weexframe.business.message.adapter.ChatViewHolder;
import com.aldemex.weexframe.business.message.model.conversations.ConversationTools;
import com.aldemex.weexframe.business.serviceprovider.ServiceNumberDetailActivity;
import com.aldemex.weexframe.business.system.park.ParkHelper;
import com.aldemex.weexframe.db.model.GroupMemberProfileInfo;
import com.aldemex.weexframe.db.model.GroupProfileInfo;
import com.aldemex.weexframe.db.util.FriendInfoNetUtil;
import com.aldemex.weexframe.db.util.GroupUtil;
import com.aldemex.weexframe.db.util.ProfileInfoUtil;
import com.aldemex.weexframe.net.response.ProfileInfo;
import com.aldemex.weexframe.util.TimeUtil;
import com.aldemex.weexframe.util.tencent.GlideUtils;
import com.aldemex.weexframe.weex.YCWeexJump;

import org.greenrobot.eventbus.EventBus;

public abstract class Message {

    protected final String TAG = "Message";
    /**
     * The wrapped SDK message, package-private so subclasses in this package can assign it; it is
     * the single source of sender, status, timestamp and conversation data for every method here.
     */
    TIMMessage message;

    @ColorInt
    protected final int BUTTON_BG_COLOR = 0xFF2676FF;

    public Message() {

    }

    public TIMMessage getMessage() {
        return message;
    }

    /**
     * 解析界面中的Bubble部分
     */
    public RelativeLayout getBubbleView(ChatViewHolder holder) {
        // hasTime defaults to false, so the time header stays hidden unless setHasTime decided
        // otherwise; the text is still set even when the header is hidden.
        holder.systemMessage.setVisibility(hasTime ? View.VISIBLE : View.GONE);
        holder.systemMessage.setText(TimeUtil.getChatTimeStr(message.timestamp()));
        showDesc(holder);
        // Rebuilds a typed wrapper from the raw message so its concrete subclass can be tested;
        // the local variable shadows the field, which is why the raw message is reached through
        // this.message below.
        Message message = MessageFactory.getMessage(this.message);
        if (message instanceof CustomMessage) {

            CustomMessage customMessage = (CustomMessage) message;
            // These three custom types render as full-width cards with both side panels hidden,
            // whoever sent them, so this check runs before the own-versus-other split.
            if (customMessage.getType() == CustomMessage.Type.TYPE_RED_PACKET_OPEN_TIP_MESSAGE
                    || customMessage.getType() == CustomMessage.Type.TYPE_TO_DO_TASK_MESSAGE
                    || customMessage.getType() == CustomMessage.Type.TYPE_SERVICE_IM_CARD_MESSAGE) {
                holder.leftPanel.setVisibility(View.GONE);
                holder.llMessageCard.setVisibility(View.VISIBLE);
                holder.rightPanel.setVisibility(View.GONE);
                return holder.llMessageCard;
            }
        }

        // A message with an empty sender id is laid out as the user's own, on the right.
        if (this.message.isSelf() || TextUtils.isEmpty(this.message.getSender())) {

            holder.leftPanel.setVisibility(View.GONE);
            holder.rightPanel.setVisibility(View.VISIBLE);
            holder.llMessageCard.setVisibility(View.GONE);
            GlideUtils.loadCircleImg(holder.rightAvatar.getContext(),
                    UserHelper.getUserHeadPhoto(), holder.rightAvatar, R.drawable.head_me,
                    R.drawable.head_me);
            holder.rightAvatar.setOnClickListener(view -> {
                // Tapping the user's own avatar opens the user-info page scoped to the park
                // currently selected for this user; getSelectPark's result is dereferenced without
                // a null check.
                String weexPath = "views/user/userInfor.js?parkId=" + ParkHelper.getSelectPark(UserHelper.getUserId()).getId();
                YCWeexJump.toWeexPageFromContext(view.getContext(), weexPath);
            });
            // Image, UGC and video content goes in the container without a bubble background, and
            // the container that is not used is hidden so a recycled row shows only one.
            if (message instanceof ImageMessage || message instanceof UGCMessage || message instanceof VideoMessage) {
                holder.rightMessage.setVisibility(View.GONE);
                holder.rightNoBgMessage.setVisibility(View.VISIBLE);
                return holder.rightNoBgMessage;

            } else if (message instanceof CustomMessage) {

                CustomMessage customMessage = (CustomMessage) message;
                // Service image and red-packet custom messages also drop the background; every
                // other custom type uses the normal bubble.
                if (customMessage.getType() == CustomMessage.Type.TYPE_SERVICE_IM_IMG_MESSAGE
                        || customMessage.getType() == CustomMessage.Type.TYPE_RED_PACKET_MESSAGE) {
                    holder.rightMessage.setVisibility(View.GONE);
                    holder.rightNoBgMessage.setVisibility(View.VISIBLE);
                    return holder.rightNoBgMessage;
                } else {
                    holder.rightMessage.setVisibility(View.VISIBLE);
                    holder.rightNoBgMessage.setVisibility(View.GONE);
                    return holder.rightMessage;
                }

            } else {
                holder.rightMessage.setVisibility(View.VISIBLE);
                holder.rightNoBgMessage.setVisibility(View.GONE);
                return holder.rightMessage;
            }

        } else {

            holder.rightPanel.setVisibility(View.GONE);

            if (message instanceof CustomMessage) {
                CustomMessage customMessage = (CustomMessage) message;
                if (customMessage.getType() == CustomMessage.Type.TYPE_SERVICE_IM_CARD_MESSAGE
                        || customMessage.getType() == CustomMessage.Type.TYPE_TO_DO_TASK_MESSAGE) {
                    holder.leftPanel.setVisibility(View.GONE);
                    holder.llMessageCard.setVisibility(View.VISIBLE);
                    return holder.llMessageCard;
                }
            }
            // Rows are recycled, so the card container must be hidden explicitly when this row is
            // not a card.
            holder.llMessageCard.setVisibility(View.GONE);

            String senderId;

            // In group chats the sender name label is shown and name and avatar come from the
            // cached group-member record; in other chats the label is hidden.
            if( this.message.getConversation().getType() == TIMConversationType.Group ) {

                senderId = this.message.getSenderProfile().getIdentifier();
                holder.sender.setVisibility(View.VISIBLE);
                GroupMemberProfileInfo info = GroupUtil.queryGroupMember(this.message.getConversation().getPeer(), this.message.getSenderProfile().getIdentifier());
                String senderName;
                String headIconUrl;

                // Name priority is remark, then user name, then name card, then alias name; for
                // example, with an empty remark and user name and a name card of "Tom", the label
                // reads "Tom".
                if( info != null ) {
                    // 名称
                    if (TextUtils.isEmpty(info.getRemark())) {
                        if (TextUtils.isEmpty(info.getUserName())) {
                            if (TextUtils.isEmpty(info.getNameCard())) {
                                senderName = info.getAliasName();
                            } else {
                                senderName = info.getNameCard();
                            }

                        } else {
                            senderName = info.getUserName();
                        }

                    } else {
                        senderName = info.getRemark();
                    }

                    // 头像
                    headIconUrl = info.getHeadIconUrl();

                }else {
                    // Without a cached member record, the SDK profile's remark is used, or its
                    // nickname when the remark is empty.
                    senderName = TextUtils.isEmpty(this.message.getSenderProfile().getRemark()) ? this.message.getSenderProfile().getNickName() : this.message.getSenderProfile().getRemark();
                    headIconUrl = this.message.getSenderProfile().getFaceUrl();
                }

                holder.sender.setText(TextUtils.isEmpty(senderName) ? "" : senderName);

                GlideUtils.loadCircleImg(holder.leftAvatar.getContext(), headIconUrl, holder.leftAvatar,
                        R.drawable.head_other, R.drawable.head_other);

                // A long press posts an AtFriendFromItem event carrying the sender's SDK nickname
                // and id for EventBus subscribers, and returns true so no click fires afterwards.
                holder.leftAvatar.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {

                        EventBus.getDefault().post(AtFriendFromItem.newInstance(Message.this.message.getSenderProfile().getNickName(), senderId));
                        return true;
                    }
                });

            }else {
                // Outside group chats the avatar comes from the friend record, then the stored
                // profile, then the default drawable.
                senderId = this.message.getSender();
                holder.sender.setVisibility(View.GONE);
                FriendInfoNet friendInfo = FriendInfoNetUtil.queryData(senderId, UserHelper.getUserId());
                ProfileInfo profileInfo = ProfileInfoUtil.queryData(senderId);

                if (friendInfo != null && !TextUtils.isEmpty(friendInfo.getHeadIconUrl())) {
                    GlideUtils.loadCircleImg(holder.leftAvatar.getContext(), friendInfo.getHeadIconUrl(), holder.leftAvatar,
                            R.drawable.head_other, R.drawable.head_other);
                } else if (profileInfo != null && !TextUtils.isEmpty(profileInfo.getHeadIconUrl())) {
                    GlideUtils.loadCircleImg(holder.leftAvatar.getContext(), profileInfo.getHeadIconUrl(), holder.leftAvatar,
                            R.drawable.head_other, R.drawable.head_other);
                } else {
                    // Setting the default image explicitly keeps a recycled row from showing the
                    // previous sender's avatar.
                    holder.leftAvatar.setImageResource(R.drawable.head_other);
                }

            }

            // Tapping another sender's avatar routes by id: a service-provider service number
            // opens its detail page, a platform service number does nothing, and anyone else opens
            // the profile page.
            holder.leftAvatar.setOnClickListener((view) ->{

                if( ConversationTools.isServiceProviderServiceNumber(senderId) ) {
                    ServiceNumberDetailActivity.newInstance(view.getContext(),  senderId);

                }else if( ConversationTools.isPlatformServiceNumber(senderId) ) {
                    // 平台服务号不打开资料页
                }else {
                    ProfileActivityNew.navToProfile(view.getContext(), senderId);
                }

            });

            holder.leftPanel.setVisibility(View.VISIBLE);

            // The same media and custom-type rules as the right side choose between the plain and
            // the background container.
            if (message instanceof ImageMessage || message instanceof UGCMessage || message instanceof VideoMessage) {
                holder.leftMessage.setVisibility(View.GONE);
                holder.leftNoBgMessage.setVisibility(View.VISIBLE);
                return holder.leftNoBgMessage;

            } else if (message instanceof CustomMessage) {

                CustomMessage customMessage = (CustomMessage) message;
                if (customMessage.getType() == CustomMessage.Type.TYPE_SERVICE_IM_IMG_MESSAGE
                        || customMessage.getType() == CustomMessage.Type.TYPE_RED_PACKET_MESSAGE) {
                    holder.leftMessage.setVisibility(View.GONE);
                    holder.leftNoBgMessage.setVisibility(View.VISIBLE);
                    return holder.leftNoBgMessage;
                } else {
                    holder.leftNoBgMessage.setVisibility(View.GONE);
                    holder.leftMessage.setVisibility(View.VISIBLE);
                    return holder.leftMessage;
                }

            } else {
                holder.leftNoBgMessage.setVisibility(View.GONE);
                holder.leftMessage.setVisibility(View.VISIBLE);
                return holder.leftMessage;
            }

        }

    }

    /**
     * 显示消息内容
     */
    public abstract View showMessage(ChatViewHolder holder, Context context);


    /**
     * 显示消息发送状态
     */
    public void showStatus(ChatViewHolder holder) {

        // Maps the SDK send status onto the two indicators so that at most one of the error and
        // sending views is visible.
        switch (message.status()) {
            case Sending:
                holder.error.setVisibility(View.GONE);
                holder.sending.setVisibility(View.VISIBLE);
                // A message still marked Sending but carrying custom int -101 is shown with the
                // error icon instead of the progress indicator.
                if ((new TIMMessageExt(message)).getCustomInt() == -101) {
                    holder.error.setVisibility(View.VISIBLE);
                    holder.sending.setVisibility(View.GONE);
                }
                break;
            case SendSucc:
                holder.error.setVisibility(View.GONE);
                holder.sending.setVisibility(View.GONE);
                break;
            case SendFail:
                holder.error.setVisibility(View.VISIBLE);
                holder.sending.setVisibility(View.GONE);
                break;
            // Locally imported messages get the same error icon as failed sends.
            case LocalImported:
                holder.error.setVisibility(View.VISIBLE);
                holder.sending.setVisibility(View.GONE);
                break;
        }

    }

    /**
     * Defaults to true; subclasses can override it to render without a bubble background.
     */
    public boolean showMessageBackground() {
        return true;
    }

    public abstract void save();

    /**
     * 获取文本摘要
     */
    public abstract CharSequence getSummary();

    /**
     * 是否为自己发送的消息
     */
    public boolean isSelf() {
        return message.isSelf();
    }

    /**
     * 获取撤销消息的提示
     */
    String getRevokeSummary() {

        // Loaded up front because both the group and the one-to-one branches format it with the
        // resolved sender name as its single argument.
        String strHasRevoked = YCResourcesUtil.getStringFromRes(com.aldemex.weexframe.R.string.im_other_revoke_msg);

        // Returns the own-revoke text for the user's own messages, a formatted text for others,
        // and null for any message that is not revoked, so callers must handle null.
        if (message.status() == TIMMessageStatus.HasRevoked) {
            if (message.isSelf()) {
                return YCResourcesUtil.getStringFromRes(R.string.im_self_revoke_msg);

            } else {

                String senderName = "";

                // Group revokes use the same remark, user name, name card, alias priority as the
                // bubble, and return here without consulting friend records.
                if( message.getConversation().getType() == TIMConversationType.Group ) {

                    GroupMemberProfileInfo info = GroupUtil.queryGroupMember(message.getConversation().getPeer(), message.getSenderProfile().getIdentifier());
                    if( info != null ) {
                        if (TextUtils.isEmpty(info.getRemark())) {
                            if (TextUtils.isEmpty(info.getUserName())) {
                                if (TextUtils.isEmpty(info.getNameCard())) {
                                    senderName = info.getAliasName();
                                } else {
                                    senderName = info.getNameCard();
                                }

                            } else {
                                senderName = info.getUserName();
                            }

                        } else {
                            senderName = info.getRemark();
                        }

                    }else {
                        // Without a cached member record, the SDK group-member name card is
                        // preferred over the SDK nickname, and both are null-checked.
                        if (message.getSenderGroupMemberProfile() != null && !TextUtils.isEmpty(message.getSenderGroupMemberProfile().getNameCard())) {
                            senderName = message.getSenderGroupMemberProfile().getNameCard();
                        } else if( message.getSenderProfile() != null ){
                            senderName = message.getSenderProfile().getNickName();
                        }
                    }

                    return String.format(strHasRevoked, TextUtils.isEmpty(senderName) ? "" : senderName);
                }


                // For one-to-one chats, the friend record gives remark, then user name, then
                // alias; a non-friend falls back to the stored profile's user name, then alias.
                FriendInfoNet friendInfo = FriendInfoNetUtil.queryData(message.getSender(), UserHelper.getUserId());

                if (friendInfo != null) {
                    // 备注优先
                    if (TextUtils.isEmpty(friendInfo.getRemark())) {
                        if (TextUtils.isEmpty(friendInfo.getUserName())) {
                            senderName = friendInfo.getAliasName();
                        } else {
                            senderName = friendInfo.getUserName();
                        }

                    } else {
                        senderName = friendInfo.getRemark();
                    }
                } else {
                    // 如果不是好友，从数据库里面的个人信息里面取
                    ProfileInfo profileInfo = ProfileInfoUtil.queryData(message.getSender());
                    if (profileInfo != null) {
                        if (TextUtils.isEmpty(profileInfo.getUserName())) {
                            senderName = profileInfo.getAliasName();
                        } else {
                            senderName = profileInfo.getUserName();
                        }
                    }
                }

                // If every local record yields nothing, the SDK nickname is the final fallback
                // before formatting with an empty name.
                if( TextUtils.isEmpty(senderName) ) {
                    if (message.getSenderProfile() != null) {
                        senderName = message.getSenderProfile().getNickName();
                    }
                }
                // senderName 可能为空，此时使用空字符串
                return String.format(strHasRevoked, TextUtils.isEmpty(senderName)? "" : senderName);
            }
        }
        return null;
    }

    /**
     * 删除消息
     */
    public void remove() {
        (new TIMMessageExt(message)).remove();
    }

    /**
     * Whether this message shows a time header above its bubble, set only through setHasTime.
     */
    private boolean hasTime;

    public boolean getHasTime() {
        return hasTime;
    }

    public void setHasTime(TIMMessage prev) {
        // With no previous message, as for the first message in a list, the time header is always
        // shown.
        if (prev == null) {
            hasTime = true;
            return;
        }
        // The 5 * 60 threshold treats timestamps as seconds: a gap of 300 gives false, while a gap
        // of 301 gives true, so a header appears only after more than five minutes of silence.
        hasTime = message.timestamp() - prev.timestamp() > 5 * 60;
    }

    public boolean isSendFail() {
        return message.status() == TIMMessageStatus.SendFail;
    }

    /**
     * Empties a recycled container and drops its click listener so content and taps from a
     * previous message do not leak into this one; a null parent is ignored.
     */
    protected void clearView(ViewGroup parent) {
        if (parent != null) {
            parent.removeAllViews();

            parent.setOnClickListener(null);
        }
    }

    /**
     * For a revoked message, every content panel is hidden and only the system line shows
     * getSummary(), and true is returned so the caller can skip normal rendering.
     */
    boolean checkRevoke(ChatViewHolder holder) {

        if (message.status() == TIMMessageStatus.HasRevoked) {

            holder.leftPanel.setVisibility(View.GONE);
            holder.rightPanel.setVisibility(View.GONE);
            holder.llMessageCard.setVisibility(View.GONE);
            holder.systemMessage.setVisibility(View.VISIBLE);
            holder.systemMessage.setText(getSummary());
            return true;
        }
        return false;

    }

    /**
     * Priority is friend remark, then user name, then alias; unlike getRevokeSummary it does not
     * consult stored profiles or group members, and it dereferences getSenderProfile() without a
     * null check.
     */
    public String getSender() {

        FriendInfoNet info = FriendInfoNetUtil.queryData(message.getSenderProfile().getIdentifier(), UserHelper.getUserId());

        if (info != null) {
            if (!TextUtils.isEmpty(info.getRemark())) {
                return info.getRemark();
            }

            if( !TextUtils.isEmpty(info.getUserName()) ) {
                return info.getUserName();
            }

            if( !TextUtils.isEmpty(info.getAliasName()) ) {
                return info.getAliasName();
            }
        }

        return message.getSenderProfile().getNickName();
    }

    /**
     * Uses the cached group profile's name for group conversations; non-group conversations and
     * groups without a cached name both get the generic group-list title resource.
     */
    public String getGroupName() {
        String groupName = null;
        if(message.getConversation().getType() == TIMConversationType.Group) {
            GroupProfileInfo profileInfo = GroupUtil.queryGroupProfileInfo(message.getConversation().getPeer());
            if(profileInfo != null && !TextUtils.isEmpty(profileInfo.getName())) {
                groupName = profileInfo.getName();
            }
        }
        if(TextUtils.isEmpty(groupName)){
            groupName = YCResourcesUtil.getStringFromRes(R.string.im_group_list_title);
        }
        return groupName;
    }

    private String desc;
    public String getDesc() {
        return desc;
    }
    public void setDesc(String desc) {
        this.desc = desc;
    }
    /**
     * A null or empty desc hides the label, which also clears a value left over from a recycled
     * row; otherwise the text is shown on the right-side description view.
     */
    private void showDesc(ChatViewHolder holder) {
        if( desc == null || "".equals(desc) ) {
            holder.rightDesc.setVisibility(View.GONE);
        } else {
            holder.rightDesc.setVisibility(View.VISIBLE);
            holder.rightDesc.setText(desc);
        }
    }

    /**
     * The base class has no standalone content view and returns null; subclasses may override it.
     */
    public View getContentView() {
        return null;
    }
}
