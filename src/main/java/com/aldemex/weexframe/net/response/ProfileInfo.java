/*
 * Holds one person's profile fields and serves both as an Android Parcelable and as a greenDAO
 * entity. Parceling writes the fields in a fixed order that the Parcel constructor reads back in
 * the same order, while the DAO session and DAO are transient and never parceled. The company
 * intersection list is loaded lazily from the attached session using userId and identityId, then
 * cached until it is reset. The delete, refresh and update helpers work only after __setDaoSession
 * has attached a session, and two further helpers turn the gender code into display text and the
 * destroy status into a flag.
 */
package com.aldemex.weexframe.net.response;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.aldemex.weexframe.R;
import com.aldemex.weexframe.db.DaoSession;
import com.aldemex.weexframe.db.ProfileInfoDao;
import com.aldemex.weexframe.db.model.UserCompanyInfo;

import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * 个人信息
 */
public class ProfileInfo implements Parcelable {

    /**
     * 组织架构微服务的身份标识，可用于获取通讯录中该人的信息等
     */
    private String identityId;
    /**
     * 别名
     */
    private String aliasName;
    /**
     * 性别（1：男，2：女）
     */
    private String gender;
    /**
     * 手机号码
     */
    private String mobilePhone;
    /**
     * 公司名称
     */
    private String companyName;
    /**
     * 用户头像url
     */
    private String headIconUrl;
    /**
     * 是否是同事
     */
    private boolean isColleague;
    /**
     * 备注
     */
    private String remark;
    /**
     * 登陆账号
     */
    private String userName;
    /**
     * 用户id
     */
    private String userId;
    /**
     * 邮箱
     */
    private String email;
    /**
     * 是否是好友
     */
    private boolean isFriend;

    /**
     * 劵端返回的好友交集字段
     */
    private int intersectCount;

    /**
     * 用户名称
     */
    private String loginName;

    /**
     * Lazily filled by getIntersectInfoList when null, and written to and read from the parcel as
     * a typed list.
     */
    private List<UserCompanyInfo> intersectInfoList;

    /**
     * isDestroyUser treats only null and "normal" as not destroyed.
     */
    private String destoryStatus;//用户销毁状态

    /**
     * Sets every field except intersectCount and intersectInfoList, which keep their defaults of 0
     * and null.
     */
    public ProfileInfo(String identityId, String aliasName,
                       String gender, String mobilePhone, String companyName,
                       String headIconUrl, boolean isColleague, String remark,
                       String userName, String userId, String email, boolean isFriend,
                       String destoryStatus, String loginName) {
        this.identityId = identityId;
        this.aliasName = aliasName;
        this.gender = gender;
        this.mobilePhone = mobilePhone;
        this.companyName = companyName;
        this.headIconUrl = headIconUrl;
        this.isColleague = isColleague;
        this.remark = remark;
        this.userName = userName;
        this.userId = userId;
        this.email = email;
        this.isFriend = isFriend;
        this.destoryStatus = destoryStatus;
        this.loginName = loginName;
    }

    /**
     * Leaves every field at its default, with the DAO session and the list both null.
     */
    public ProfileInfo() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, so a field added or moved in
     * one method must be added or moved in the other at the same position, or every later field is
     * read shifted. Booleans arrive as a byte, where any non-zero value means true.
     */
    protected ProfileInfo(Parcel in) {
        identityId = in.readString();
        aliasName = in.readString();
        gender = in.readString();
        mobilePhone = in.readString();
        companyName = in.readString();
        headIconUrl = in.readString();
        isColleague = in.readByte() != 0;
        remark = in.readString();
        userName = in.readString();
        userId = in.readString();
        email = in.readString();
        isFriend = in.readByte() != 0;
        intersectCount = in.readInt();
        loginName = in.readString();
        // A list written as null is restored as null, so getIntersectInfoList on the copy will try
        // to query and needs a session.
        intersectInfoList = in.createTypedArrayList(UserCompanyInfo.CREATOR);
        destoryStatus = in.readString();
    }

    /**
     * Rebuilds instances through the Parcel constructor; newArray only allocates an empty array of
     * the requested size.
     */
    public static final Creator<ProfileInfo> CREATOR = new Creator<ProfileInfo>() {
        @Override
        public ProfileInfo createFromParcel(Parcel in) {
            return new ProfileInfo(in);
        }

        @Override
        public ProfileInfo[] newArray(int size) {
            return new ProfileInfo[size];
        }
    };

    public int getIntersectCount() {
        return intersectCount;
    }

    public void setIntersectCount(int intersectCount) {
        this.intersectCount = intersectCount;
    }

    public String getIdentityId() {
        return identityId;
    }

    public void setIdentityId(String identityId) {
        this.identityId = identityId;
    }

    public String getAliasName() {
        return aliasName;
    }

    public void setAliasName(String aliasName) {
        this.aliasName = aliasName;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getHeadIconUrl() {
        return headIconUrl;
    }

    public void setHeadIconUrl(String headIconUrl) {
        this.headIconUrl = headIconUrl;
    }

    public boolean getIsColleague() {
        return isColleague;
    }

    public void setIsColleague(boolean isColleague) {
        this.isColleague = isColleague;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public boolean getIsFriend() {
        return isFriend;
    }

    public void setIsFriend(boolean isFriend) {
        this.isFriend = isFriend;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    /**
     * Maps the gender code to display text: null or empty gives "-", "1" gives the im_male string,
     * "2" gives the im_female string, and any other code, for example "3", also gives "-".
     */
    public String getGenderStr(Context context) {
        if (TextUtils.isEmpty(getGender())) {
            return "-";
        } else {
            if (getGender().equals("1")) {
                return context.getString(R.string.im_male);
            } else if (getGender().equals("2")) {
                return context.getString(R.string.im_female);
            } else {
                return "-";
            }
        }
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<UserCompanyInfo> getIntersectInfoList() {
        // Only a null list triggers a query; an empty list returned by the query is cached and is
        // not queried again until resetIntersectInfoList is called.
        if (intersectInfoList == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                // The entity must have been attached through __setDaoSession before the first lazy
                // load, otherwise a DaoException is thrown.
                throw new DaoException("Entity is detached from DAO context");
            }
            // The query runs outside the lock, so two threads may both run it, but the second null
            // check keeps only the first result assigned.
            List<UserCompanyInfo> intersectInfoListNew = daoSession.getUserCompanyInfoDao()._queryProfileInfo_IntersectInfoList(userId,identityId);
            synchronized (this) {
                if (intersectInfoList == null) {
                    intersectInfoList = intersectInfoListNew;
                }
            }
        }
        return intersectInfoList;
    }

    /**
     * Replaces the cached list; passing null makes the next get query again.
     */
    public void setIntersectInfoList(List<UserCompanyInfo> intersectInfoList) {
        this.intersectInfoList = intersectInfoList;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetIntersectInfoList() {
        // Synchronized on the same monitor as the assignment in getIntersectInfoList, so a reset
        // cannot interleave with that assignment.
        intersectInfoList = null;
    }

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient ProfileInfoDao myDao;

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // delete, refresh and update each need myDao, which is set only by __setDaoSession with a
        // non-null session.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Passing null clears both fields and detaches the entity, so the later DAO calls throw.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getProfileInfoDao() : null;
    }

    public String getDestoryStatus() {
        return destoryStatus;
    }

    public void setDestoryStatus(String destoryStatus) {
        this.destoryStatus = destoryStatus;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in the same order as the Parcel constructor; the transient daoSession and
        // myDao are not written, so an unparceled copy is detached.
        dest.writeString(identityId);
        dest.writeString(aliasName);
        dest.writeString(gender);
        dest.writeString(mobilePhone);
        dest.writeString(companyName);
        dest.writeString(headIconUrl);
        dest.writeByte((byte) (isColleague ? 1 : 0));
        dest.writeString(remark);
        dest.writeString(userName);
        dest.writeString(userId);
        dest.writeString(email);
        dest.writeByte((byte) (isFriend ? 1 : 0));
        dest.writeInt(intersectCount);
        dest.writeString(loginName);
        // Writes the current cached list as it stands, including null, without triggering the lazy
        // query.
        dest.writeTypedList(intersectInfoList);
        dest.writeString(destoryStatus);
    }

    /**
     * Returns false for null or "normal" and true for any other value, so an unexpected status
     * string is treated as destroyed.
     */
    public boolean isDestroyUser(){
        if (destoryStatus==null)
            return false;
        if ("normal".equals(destoryStatus))
            return false;
        return true;
    }
}
