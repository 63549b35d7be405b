/*
 * Holds one activity record and carries it between Android components through a Parcel. The Parcel
 * constructor reads fields in exactly the order writeToParcel writes them. Adding, removing or
 * reordering a field therefore needs the same change in both places, or later values are read into
 * the wrong fields. getShowStartTime and getShowEndTime fill two display strings lazily from
 * startTime and endTime. Those cached strings are parcelled along with everything else.
 */
package com.aldemex.weexframe.business.home.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.aldemex.weexframe.util.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class ActiveModel implements Parcelable {
    private int id;
    private int conId;
    private String title;
    private String coverImg;
    private String type;
    private String forwardUrl;
    /**
     * Epoch milliseconds. The display getters pass these longs to SimpleDateFormat.format, which
     * reads a Number as milliseconds.
     */
    private long startTime;
    private long endTime;
    private long regStartTime;
    private long regEndTime;
    private String address;
    private String price;
    private int numLimit;
    private String publishArea;
    private String status;
    private String regStatus;
    private boolean isFeatured;
    private boolean isParticipated;
    /**
     * Display caches: null or empty means not yet built, and the getters then build them once. No
     * setters exist for them.
     */
    private String showActiveStartTime;
    private String showActiveEndTime;
    private String displayStatus;
    private boolean isCollected;
    private int participantCount;
    private int collectCount;
    private String playType;

    public ActiveModel() {
    }

    /**
     * Reads in the same order that writeToParcel writes: ints, strings, longs and flag bytes,
     * field by field.
     */
    protected ActiveModel(Parcel in) {
        id = in.readInt();
        conId = in.readInt();
        title = in.readString();
        coverImg = in.readString();
        type = in.readString();
        forwardUrl = in.readString();
        startTime = in.readLong();
        endTime = in.readLong();
        regStartTime = in.readLong();
        regEndTime = in.readLong();
        address = in.readString();
        price = in.readString();
        numLimit = in.readInt();
        publishArea = in.readString();
        status = in.readString();
        regStatus = in.readString();
        // Each flag is one byte, and any nonzero value reads as true.
        isFeatured = in.readByte() != 0;
        isParticipated = in.readByte() != 0;
        showActiveStartTime = in.readString();
        showActiveEndTime = in.readString();
        displayStatus = in.readString();
        isCollected = in.readByte() != 0;
        participantCount = in.readInt();
        collectCount = in.readInt();
        playType = in.readString();
    }

    /**
     * Parcelable requires this static CREATOR to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<ActiveModel> CREATOR = new Creator<ActiveModel>() {
        @Override
        public ActiveModel createFromParcel(Parcel in) {
            return new ActiveModel(in);
        }

        @Override
        public ActiveModel[] newArray(int size) {
            return new ActiveModel[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getConId() {
        return conId;
    }

    public void setConId(int conId) {
        this.conId = conId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getForwardUrl() {
        return forwardUrl;
    }

    public void setForwardUrl(String forwardUrl) {
        this.forwardUrl = forwardUrl;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getRegStartTime() {
        return regStartTime;
    }

    public void setRegStartTime(long regStartTime) {
        this.regStartTime = regStartTime;
    }

    public long getRegEndTime() {
        return regEndTime;
    }

    public void setRegEndTime(long regEndTime) {
        this.regEndTime = regEndTime;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getNumLimit() {
        return numLimit;
    }

    public void setNumLimit(int numLimit) {
        this.numLimit = numLimit;
    }

    public String getPublishArea() {
        return publishArea;
    }

    public void setPublishArea(String publishArea) {
        this.publishArea = publishArea;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isFeatured() {
        return isFeatured;
    }

    public void setFeatured(boolean featured) {
        isFeatured = featured;
    }

    public boolean isParticipated() {
        return isParticipated;
    }

    public void setParticipated(boolean participated) {
        isParticipated = participated;
    }

    public String getRegStatus() {
        return regStatus;
    }

    public void setRegStatus(String regStatus) {
        this.regStatus = regStatus;
    }

    /**
     * Formats startTime as "yyyy.MM.dd" in the default time zone and stores it. Once filled, the
     * string stays as it is, and a later setStartTime does not refresh it.
     */
    public String getShowStartTime() {
        if (TextUtils.isEmpty(showActiveStartTime)) {
            showActiveStartTime = (new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA)).format(startTime);
        }
        return showActiveStartTime;
    }

    /**
     * Drops the year from the end date when DateUtils.isSameYear reports both times in one year,
     * giving "MM.dd". A range inside one year thus shows a full start date and a short end date.
     */
    public String getShowEndTime() {
        if (TextUtils.isEmpty(showActiveEndTime)) {
            String format = "yyyy.MM.dd";
            if (DateUtils.isSameYear(startTime, endTime)) {
                format = "MM.dd";
            }
            showActiveEndTime = new SimpleDateFormat(format, Locale.CHINA).format(endTime);
        }
        return showActiveEndTime;
    }

    public String getDisplayStatus() {
        return displayStatus;
    }

    public void setDisplayStatus(String displayStatus) {
        this.displayStatus = displayStatus;
    }

    public boolean isCollected() {
        return isCollected;
    }

    public void setCollected(boolean collected) {
        isCollected = collected;
    }

    public int getParticipantCount() {
        return participantCount;
    }

    public void setParticipantCount(int participantCount) {
        this.participantCount = participantCount;
    }

    public int getCollectCount() {
        return collectCount;
    }

    public void setCollectCount(int collectCount) {
        this.collectCount = collectCount;
    }

    public String getPlayType() {
        return playType;
    }

    public void setPlayType(String playType) {
        this.playType = playType;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must stay identical to the read order in the Parcel constructor.
        dest.writeInt(id);
        dest.writeInt(conId);
        dest.writeString(title);
        dest.writeString(coverImg);
        dest.writeString(type);
        dest.writeString(forwardUrl);
        dest.writeLong(startTime);
        dest.writeLong(endTime);
        dest.writeLong(regStartTime);
        dest.writeLong(regEndTime);
        dest.writeString(address);
        dest.writeString(price);
        dest.writeInt(numLimit);
        dest.writeString(publishArea);
        dest.writeString(status);
        dest.writeString(regStatus);
        // Flags are written as 1 for true and 0 for false.
        dest.writeByte((byte) (isFeatured ? 1 : 0));
        dest.writeByte((byte) (isParticipated ? 1 : 0));
        // The caches are written as they stand. They are null if the getters were never called,
        // and readString gives null back.
        dest.writeString(showActiveStartTime);
        dest.writeString(showActiveEndTime);
        dest.writeString(displayStatus);
        dest.writeByte((byte) (isCollected ? 1 : 0));
        dest.writeInt(participantCount);
        dest.writeInt(collectCount);
        dest.writeString(playType);
    }
}
