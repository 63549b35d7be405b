/*
 * Static helpers that read and write stored ProfileInfo rows, keyed by identity id, through the
 * shared DaoManager session. clearProfileUserName is a read-modify-write built on queryData and
 * insertOrUpdate. queryUseInfoByCompanyId first reads UserCompanyInfo link rows to collect
 * identity ids, then loads the matching profiles.
 */
package com.aldemex.weexframe.db.util;

import android.text.TextUtils;

import com.aldemex.weexframe.db.DaoManager;
import com.aldemex.weexframe.db.ProfileInfoDao;
import com.aldemex.weexframe.db.UserCompanyInfoDao;
import com.aldemex.weexframe.db.model.UserCompanyInfo;
import com.aldemex.weexframe.net.response.ProfileInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

public class ProfileInfoUtil {

    /**
     * 查询
     */
    public static ProfileInfo queryData(String sessionId) {
        if (sessionId == null) {
            return null;
        }
        // Matches on the IdentityId column. unique() gives null when no row matches and throws if
        // more than one row shares the id.
        return DaoManager.getInstance().getDaoSession().getProfileInfoDao().queryBuilder().where(ProfileInfoDao.Properties.IdentityId.eq(sessionId)).unique();
    }

    /**
     * 插入或者替换
     */
    public static void insertOrUpdate(ProfileInfo profileInfo) {
        // Writes a new row or overwrites the row with the same primary key.
        DaoManager.getInstance().getDaoSession().getProfileInfoDao().insertOrReplace(profileInfo);
    }

    /**
     * 清空
     */
    public static void delProfileInfoAll() {
        DaoManager.getInstance().getDaoSession().getProfileInfoDao().deleteAll();
    }

    /**
     * 查询
     */
    public static List<ProfileInfo> queryProfileByIdentifyIds(List<String> sessionId, String mKeyword) {
        // An empty id list returns an empty list and never reaches an IN query.
        if (sessionId == null || sessionId.size() == 0) {
            return new ArrayList<>(0);
        }
        String like = "%" + mKeyword + "%";

        WhereCondition aliasNameField = ProfileInfoDao.Properties.AliasName.like(like);
        WhereCondition remarkField = ProfileInfoDao.Properties.Remark.like(like);
        WhereCondition usernameField = ProfileInfoDao.Properties.UserName.like(like);

        // The IN condition and the OR group are ANDed. A profile must belong to one of the ids and
        // contain the keyword in its alias, remark or user name.
        List<ProfileInfo> profileList = DaoManager.getInstance().getDaoSession()
                .getProfileInfoDao()
                .queryBuilder()
                .where(ProfileInfoDao.Properties.IdentityId.in(sessionId))
                .whereOr(aliasNameField, remarkField, usernameField)
                .list();

        // "%" in the keyword acts as a LIKE wildcard, so filter again by literal text
        if (profileList != null && mKeyword.contains("%")) {
            // Example: keyword "5%" becomes pattern "%5%%", which also matches a remark "50
            // seats". The literal contains check drops that row and keeps "5% off".
            List<ProfileInfo> newList = new ArrayList<>(profileList.size());
            for (ProfileInfo info : profileList) {
                if (info == null) {
                    continue;
                }
                if (info.getAliasName() != null && info.getAliasName().contains(mKeyword) ||
                        info.getRemark() != null && info.getRemark().contains(mKeyword) ||
                        info.getUserName() != null && info.getUserName().contains(mKeyword)) {
                    newList.add(info);
                }
            }
            return newList;
        }
        return profileList;
    }

    public static List<ProfileInfo> queryCompanyUser() {
        return DaoManager.getInstance().getDaoSession().getProfileInfoDao().queryBuilder()
                .where(ProfileInfoDao.Properties.IsColleague.eq(1)).list();
    }

    /**
     * 只清除用户名
     */
    public static void clearProfileUserName(String sessionId) {
        if (TextUtils.isEmpty(sessionId)) {
            return;
        }
        // The name is set to an empty string, not null, and the whole row is written back. With no
        // row for the id, nothing is written.
        ProfileInfo info = queryData(sessionId);
        if (info != null) {
            info.setUserName("");
            insertOrUpdate(info);
        }
    }

    public static List<ProfileInfo> queryUseInfoByCompanyId(String companyId) {
        // Every link row for the company supplies one identity id. Profiles whose IdentityId is in
        // that set are then loaded.
        List<UserCompanyInfo> companyInfos = DaoManager.getInstance().getDaoSession().getUserCompanyInfoDao().queryBuilder().where(UserCompanyInfoDao.Properties.CompanyId.eq(companyId)).list();
        List<String> sessionIds = new ArrayList<>();
        if (companyInfos != null && !companyInfos.isEmpty()) {
            for (UserCompanyInfo info : companyInfos) {
                sessionIds.add(info.getIdentityId());
            }
            if (!sessionIds.isEmpty()) {
                return DaoManager.getInstance().getDaoSession().getProfileInfoDao().queryBuilder().where(ProfileInfoDao.Properties.IdentityId.in(sessionIds)).list();
            }
        }
        // A company with no link rows gives null, not an empty list.
        return null;
    }
}
