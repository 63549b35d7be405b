/*
 * Manages the cached friend and colleague table, where each FriendInfoNet row belongs to a login
 * user (Uuid) and points at another person (FriendIdentifyId). Lookups, deletes and name-blanking
 * all go through queryData with that pair. The search and company queries take the owner from
 * UserHelper instead. Searches first run a LIKE filter in SQL and then redo the match in Java when
 * the key contains a percent sign. Empty input returns null from most readers but an empty list
 * from searchImFriend, so callers must handle both.
 */
package com.aldemex.weexframe.db.util;

import android.text.TextUtils;

import com.bellelia.user.UserHelper;
import com.aldemex.weexframe.business.contact.bean.FriendInfoNet;
import com.aldemex.weexframe.db.DaoManager;
import com.aldemex.weexframe.db.FriendInfoNetDao;
import com.aldemex.weexframe.db.UserCompanyInfoDao;
import com.aldemex.weexframe.db.model.UserCompanyInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

public class FriendInfoNetUtil {
    /**
     * 获取登录用户的好友和同事（包含userName为""的同事，群成员）
     * @param uuid
     */
    public static List<FriendInfoNet> loadAll(String uuid) {
        // An empty or null uuid returns null, not an empty list.
        if(TextUtils.isEmpty(uuid)){
            return null;
        }
        List<FriendInfoNet> list = DaoManager.getInstance().getDaoSession().getFriendInfoNetDao().queryBuilder()
                .where(FriendInfoNetDao.Properties.Uuid.eq(uuid))
                .list();
        return list;
    }

    /**
     * userId is matched against FriendIdentifyId and loginUUid against the owner Uuid. unique()
     * throws if the same pair appears in more than one row.
     */
    public static FriendInfoNet queryData(String userId,String loginUUid){
        if(TextUtils.isEmpty(userId) || TextUtils.isEmpty(loginUUid)){
            return null;
        }
        return DaoManager.getInstance().getDaoSession().getFriendInfoNetDao().queryBuilder()
                .where(FriendInfoNetDao.Properties.FriendIdentifyId.eq(userId),
                        FriendInfoNetDao.Properties.Uuid.eq(loginUUid))
                .unique();
    }

    public static void insertOrUpdate(FriendInfoNet friendInfo){
        DaoManager.getInstance().getDaoSession().getFriendInfoNetDao().insertOrReplace(friendInfo);
    }

    /**
     * 插入多个
     * @param friendInfoNetList
     */
    public static void batchInsertOrUpdate(List<FriendInfoNet> friendInfoNetList) {
        // All rows are written in one transaction, so a failure leaves none of this batch written.
        DaoManager.getInstance().getDaoSession().getFriendInfoNetDao().insertOrReplaceInTx(friendInfoNetList);
    }

    /**
     * 删除好友
     * @param friendIdentifyId
     */
    public static void delFriend(String friendIdentifyId, String uuid){
        if(TextUtils.isEmpty(friendIdentifyId) || TextUtils.isEmpty(uuid)){
            return;
        }
        // Deletes only the row owned by uuid; the same friend stays under any other owner.
        FriendInfoNet friendInfoNet = queryData(friendIdentifyId,uuid);
        if(friendInfoNet != null){
            DaoManager.getInstance().getDaoSession().getFriendInfoNetDao().delete(friendInfoNet);
        }
    }

    /**
     * 删除好友缓存表所有数据
     */
    public static void delFriendAll(){
        // Clears the rows of every owner, not just the current user.
        DaoManager.getInstance().getDaoSession().getFriendInfoNetDao().deleteAll();
    }

    /**@param key
     * 根据姓名，备注，和昵称查找
     */
    public static List<FriendInfoNet> queryFriendDataByKey(String key){
        if(TextUtils.isEmpty(key)){
            return null;
        }
        // whereOr groups the three LIKE tests, and where adds the owner test with AND. A row must
        // belong to the current user and match at least one name field.
        WhereCondition userNameWhereCondition = FriendInfoNetDao.Properties.UserName.like("%" + key + "%");
        WhereCondition aliasNameWhereCondition = FriendInfoNetDao.Properties.AliasName.like("%" + key + "%");
        WhereCondition remarkWhereCondition = FriendInfoNetDao.Properties.Remark.like("%" + key + "%");
        WhereCondition recordWhereCondition = FriendInfoNetDao.Properties.Uuid.eq(UserHelper.getUserId());
        List<FriendInfoNet> friendInfoNetList = DaoManager.getInstance().getDaoSession().getFriendInfoNetDao().queryBuilder()
                .whereOr(aliasNameWhereCondition, remarkWhereCondition, userNameWhereCondition).where(recordWhereCondition)
                .list();
        if(friendInfoNetList != null){
            // "%" in the key acts as a LIKE wildcard, so filter by plain substring
            if(key.contains("%")){
                // Example: key "5%" becomes LIKE '%5%%', which also matches "50". The contains
                // checks below keep only names that hold the literal "5%".
                List<FriendInfoNet> destList = new ArrayList<FriendInfoNet>(friendInfoNetList.size());
                for (FriendInfoNet info:friendInfoNetList) {
                    if (info == null) {
                        continue;
                    }
                    // Unlike searchImFriend, this also accepts a uuid match, but only among rows
                    // that already passed one of the name LIKE tests.
                    if ((info.getAliasName() != null && info.getAliasName().contains(key))
                            || (info.getRemark() != null && info.getRemark().contains(key))
                            || (info.getUserName() != null && info.getUserName().contains(key))
                            || (info.getUuid() != null && info.getUuid().contains(key))) {
                        destList.add(info);
                    }
                }
                return destList;
            }
            return friendInfoNetList;
        }
            return null;
    }

    /**
     * @param key
     * 根据姓名，备注，和昵称查找
     */
    public static List<FriendInfoNet> searchImFriend(String key){
        // An empty key gives an empty list here, while queryFriendDataByKey returns null for the
        // same input.
        if(TextUtils.isEmpty(key)){
            return new ArrayList<>();
        }
        WhereCondition userNameWhereCondition = FriendInfoNetDao.Properties.UserName.like("%" + key + "%");
        WhereCondition aliasNameWhereCondition = FriendInfoNetDao.Properties.AliasName.like("%" + key + "%");
        WhereCondition remarkWhereCondition = FriendInfoNetDao.Properties.Remark.like("%" + key + "%");
        WhereCondition recordWhereCondition = FriendInfoNetDao.Properties.Uuid.eq(UserHelper.getUserId());
        // Only rows owned by the current login user can match.
        List<FriendInfoNet> friendInfoNetList = DaoManager.getInstance().getDaoSession().getFriendInfoNetDao().queryBuilder()
                .whereOr(aliasNameWhereCondition, remarkWhereCondition, userNameWhereCondition).where(recordWhereCondition)
                .list();
        if(friendInfoNetList != null){
            // "%" in the key acts as a LIKE wildcard, so filter by plain substring
            if(key.contains("%")){
                List<FriendInfoNet> destList = new ArrayList<FriendInfoNet>(friendInfoNetList.size());
                for (FriendInfoNet info:friendInfoNetList) {
                    if (info == null) {
                        continue;
                    }
                    if ((info.getAliasName() != null && info.getAliasName().contains(key))
                            || (info.getRemark() != null && info.getRemark().contains(key))
                            || (info.getUserName() != null && info.getUserName().contains(key))) {
                        destList.add(info);
                    }
                }
                return destList;
            }
            return friendInfoNetList;
        }
        return null;
    }


    /**
     * 根据公司Id查询该公司所有好友
     */
    public static List<FriendInfoNet> queryFriendByCompanyId(String companyId) {
        // Step one collects the identity ids of everyone listed under the company. Step two keeps
        // only those who are friend rows of the current user.
        List<UserCompanyInfo> tmpList = DaoManager.getInstance().getDaoSession().getUserCompanyInfoDao().queryBuilder()
                .where(UserCompanyInfoDao.Properties.CompanyId.eq(companyId))
                .list();
        // A company with no listed members returns null rather than an empty list.
        if (tmpList == null || tmpList.isEmpty()) {
            return null;
        }
        List<String> uuids = new ArrayList<>();
        for (UserCompanyInfo info : tmpList) {
            uuids.add(info.getIdentityId());
        }
        if (!uuids.isEmpty()) {
            // Only rows owned by the current login user are returned.
            List<FriendInfoNet> list = DaoManager.getInstance().getDaoSession().getFriendInfoNetDao().queryBuilder()
                    .where(FriendInfoNetDao.Properties.FriendIdentifyId.in(uuids),
                            FriendInfoNetDao.Properties.Uuid.eq(UserHelper.getUserId()))
                    .list();
            return list;
        }
        return null;
    }

    /**
     * 设置一个同事离开公司
     * @param uuid
     * @param loginUUId
     */
    public static void clearFriendUserName(String uuid,String loginUUId){
        // Only uuid is checked here. An empty loginUUId makes queryData return null, so nothing
        // changes.
        if (TextUtils.isEmpty(uuid)) {
            return;
        }
        FriendInfoNet tmp = queryData(uuid,loginUUId);
        if (tmp != null) {
            // Blanking userName keeps the row instead of deleting it, so loadAll still returns
            // this person as a colleague whose userName is "".
            tmp.setUserName("");
            // Written back with insertOrReplace under the row's own primary key, so the same row
            // is replaced.
            insertOrUpdate(tmp);
        }
    }


}
