/*
 * Plain mutable record of one user's settings for one conversation: pinning, do-not-disturb,
 * mention flag, alias, clear-chat point and group status. ConversationSettingUtil looks a row up
 * by dialogueId plus owner uuid and writes it back with insertOrReplace, so one object stands for
 * one conversation and owner pair. Fields are filled either all at once by the full constructor or
 * one by one through setters. Nothing here checks or derives any value.
 */
package com.aldemex.weexframe.db.model;

/**
 * 会话设置
 */
public class ConversationSetting {

    /**
     * Primitive int, so an unset id reads as 0 rather than null.
     */
    private int id;
    private String dialogueId; //会话Id
    private String uuid; //归属用户Id
    private String companyId; //归属用户公司Id
    private String targetUuid; //目标用户Id
    private String targetName; //目标用户名
    /**
     * Stored exactly as given; this class does no ordering by it.
     */
    private int seqNum; //序号
    private boolean dialogue;  //是否在通讯录
    private boolean stickied; //是否置顶
    private boolean noDisturb; //是否免打扰
    private boolean at; //是否有人@我
    /**
     * No time unit is fixed here. Comparing createTime, updateTime and clearChatTime with each
     * other, or with message times, only makes sense if every caller uses the same unit.
     */
    private long createTime; //创建时间
    private long updateTime; //更新时间
    private String headIconUrl; //头像
    private String aliasName; //群聊别名
    private long clearChatTime;//记录本用户清空聊天时间点，清空后消息从此时间开始展示
    private boolean groupDissolve;//表示群是否已解散
    private boolean quitGroup;//表示是否已退出群

    /**
     * Arguments follow field declaration order. Six booleans and three longs sit among them, so
     * swapping two arguments of the same type still compiles and quietly stores the wrong flags or
     * times.
     */
    public ConversationSetting(int id, String dialogueId, String uuid, String companyId, String targetUuid,
                               String targetName, int seqNum, boolean dialogue, boolean stickied, boolean noDisturb,
                               boolean at, long createTime, long updateTime, String headIconUrl, String aliasName,long clearChatTime,
                               boolean groupDissolve, boolean quitGroup) {
        this.id = id;
        this.dialogueId = dialogueId;
        this.uuid = uuid;
        this.companyId = companyId;
        this.targetUuid = targetUuid;
        this.targetName = targetName;
        this.seqNum = seqNum;
        this.dialogue = dialogue;
        this.stickied = stickied;
        this.noDisturb = noDisturb;
        this.at = at;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.headIconUrl = headIconUrl;
        this.aliasName = aliasName;
        this.clearChatTime = clearChatTime;
        this.groupDissolve = groupDissolve;
        this.quitGroup = quitGroup;
    }
    /**
     * Leaves every String null, every number 0 and every flag false until the setters run.
     */
    public ConversationSetting() {
    }
    public int getId() {
        return this.id;
    }
    public void setId(int id) {
        this.id = id;
    }
    public String getDialogueId() {
        return this.dialogueId;
    }
    public void setDialogueId(String dialogueId) {
        this.dialogueId = dialogueId;
    }
    public String getUuid() {
        return this.uuid;
    }
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
    public String getCompanyId() {
        return this.companyId;
    }
    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }
    public String getTargetUuid() {
        return this.targetUuid;
    }
    public void setTargetUuid(String targetUuid) {
        this.targetUuid = targetUuid;
    }
    public String getTargetName() {
        return this.targetName;
    }
    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }
    public int getSeqNum() {
        return this.seqNum;
    }
    public void setSeqNum(int seqNum) {
        this.seqNum = seqNum;
    }
    public boolean getDialogue() {
        return this.dialogue;
    }
    public void setDialogue(boolean dialogue) {
        this.dialogue = dialogue;
    }
    public boolean getStickied() {
        return this.stickied;
    }
    public void setStickied(boolean stickied) {
        this.stickied = stickied;
    }
    public boolean getNoDisturb() {
        return this.noDisturb;
    }
    public void setNoDisturb(boolean noDisturb) {
        this.noDisturb = noDisturb;
    }
    public boolean getAt() {
        return this.at;
    }
    public void setAt(boolean at) {
        this.at = at;
    }
    public long getCreateTime() {
        return this.createTime;
    }
    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
    public long getUpdateTime() {
        return this.updateTime;
    }
    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
    public String getHeadIconUrl() {
        return this.headIconUrl;
    }
    public void setHeadIconUrl(String headIconUrl) {
        this.headIconUrl = headIconUrl;
    }
    public String getAliasName() {
        return this.aliasName;
    }
    public void setAliasName(String aliasName) {
        this.aliasName = aliasName;
    }
    public long getClearChatTime() {
        return this.clearChatTime;
    }
    public void setClearChatTime(long clearChatTime) {
        this.clearChatTime = clearChatTime;
    }

    /**
     * groupDissolve and quitGroup are separate flags. Nothing in this class keeps them consistent
     * with each other or with dialogue.
     */
    public boolean getGroupDissolve() {
        return groupDissolve;
    }

    public void setGroupDissolve(boolean groupDissolve) {
        this.groupDissolve = groupDissolve;
    }

    public boolean getQuitGroup() {
        return quitGroup;
    }

    public void setQuitGroup(boolean quitGroup) {
        this.quitGroup = quitGroup;
    }
}
