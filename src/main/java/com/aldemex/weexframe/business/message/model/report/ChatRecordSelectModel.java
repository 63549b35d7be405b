/*
 * Holds one selected chat message (id, content, time, evidence type, sender identity and sender
 * name) and passes it between Android components as a Parcelable. Equality and hashing look only
 * at msgId, so collections of selected records find, remove or dedupe an entry by its message id
 * alone. The six strings go into and come out of a Parcel in one fixed order, and writeToParcel,
 * readFromParcel and the Parcel constructor all share that order.
 */
package com.aldemex.weexframe.business.message.model.report;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class ChatRecordSelectModel implements Parcelable {


    private String msgId;

    private String msgContent;

    private String msgTime;

    private String evidenceType;

    private String senderIdentity;

    private String senderName;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ChatRecordSelectModel chatRecordInfo = (ChatRecordSelectModel) o;

        return containPosition(chatRecordInfo.msgId);
    }

    @Override
    public int hashCode() {
        // Uses only msgId, matching equals, so records with the same id fall into the same hash
        // bucket.
        return Objects.hash(msgId);
    }


    /**
     * Returns true only when this record's msgId is non-null and equal to the given id. A null
     * argument gives false.
     */
    public boolean containPosition(String msgId){
        if(this.msgId!=null&&this.msgId.equals(msgId)){
            return true;
        }
return false;
    }

    public ChatRecordSelectModel(String msgId){
        this.msgId=msgId;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public String getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(String msgTime) {
        this.msgTime = msgTime;
    }

    public String getEvidenceType() {
        return evidenceType;
    }

    public void setEvidenceType(String evidenceType) {
        this.evidenceType = evidenceType;
    }

    public String getSenderIdentity() {
        return senderIdentity;
    }

    public void setSenderIdentity(String senderIdentity) {
        this.senderIdentity = senderIdentity;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // Parcel strings are read back by position, so this order must match readFromParcel and
        // the Parcel constructor. Otherwise fields come back shifted into the wrong members.
        dest.writeString(this.msgId);
        dest.writeString(this.msgContent);
        dest.writeString(this.msgTime);
        dest.writeString(this.evidenceType);
        dest.writeString(this.senderIdentity);
        dest.writeString(this.senderName);
    }

    /**
     * Refills an existing instance from a Parcel and overwrites all six fields, in the same order
     * writeToParcel used.
     */
    public void readFromParcel(Parcel source) {

        this.msgId = source.readString();
        this.msgContent = source.readString()    ;
        this.msgTime = source.readString();
        this.evidenceType = source.readString();
        this.senderIdentity = source.readString();
        this.senderName = source.readString();
    }

    /**
     * Android looks up this static field to rebuild records. createFromParcel delegates to the
     * protected Parcel constructor, and newArray only allocates null slots.
     */
    public static final Creator<ChatRecordSelectModel> CREATOR = new Creator<ChatRecordSelectModel>() {
        @Override
        public ChatRecordSelectModel createFromParcel(Parcel source) {
            return new ChatRecordSelectModel(source);
        }

        @Override
        public ChatRecordSelectModel[] newArray(int size) {
            return new ChatRecordSelectModel[size];
        }
    };

    protected ChatRecordSelectModel(Parcel in) {
        this.msgId = in.readString();
        this.msgContent = in.readString();
        this.msgTime = in.readString();
        this.evidenceType = in.readString();
        this.senderIdentity = in.readString();
        this.senderName = in.readString();
    }
}
