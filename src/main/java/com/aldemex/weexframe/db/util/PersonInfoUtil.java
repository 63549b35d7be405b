/*
 * Reads and writes contact rows in a greenDAO table, each scoped to a login by LoginUUId and
 * identified by IdentifyId. Contacts are listed by friend flag, saved with insertOrReplace, and
 * removed either per login or per contact. Unfriending works in place:
 * deleteFriendShipByLoginUUidAndIdentifyId reads the row through
 * queryPersonInfoByLoginUUidAndIdentifyId, changes its flags and updates it.
 */
package com.aldemex.weexframe.db.util;

import android.text.TextUtils;

import com.aldemex.weexframe.db.DaoManager;
import com.aldemex.weexframe.db.PersonInfoDao;
import com.aldemex.weexframe.db.model.PersonInfo;

import java.util.List;

import org.greenrobot.greendao.query.DeleteQuery;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class PersonInfoUtil {

    /**
     * 按登录用户与好友标记查询联系人
     */
    public static List<PersonInfo> loadMyFriend(String uuid, boolean isFriend) {

        // Returns null for an empty uuid. Otherwise it returns that login's rows whose IsFriend
        // equals the flag, so passing false lists the stored non-friend contacts.
        if (TextUtils.isEmpty(uuid)) {
            return null;
        }
        return DaoManager.getInstance().getDaoSession().getPersonInfoDao().queryBuilder().
                where(PersonInfoDao.Properties.LoginUUId.eq(uuid), PersonInfoDao.Properties.IsFriend.eq(isFriend)).list();
    }

    public static void insertOrUpdatePersonInfo(PersonInfo personInfo) {
        DaoManager.getInstance().getDaoSession().getPersonInfoDao().insertOrReplace(personInfo);
    }

    public static void insertOrUpdatePersonInfo(List<PersonInfo> personInfoList) {
        // The list overload writes every row in one transaction.
        DaoManager.getInstance().getDaoSession().getPersonInfoDao().insertOrReplaceInTx(personInfoList);
    }

    /**
     * Bulk SQL delete of every contact of one login. Cached entities are not detached, so
     * in-memory copies can outlive the rows.
     */
    public static void deletePersonInfoByLoginUUid(String uuid) {
        QueryBuilder<PersonInfo> builder = DaoManager.getInstance().getDaoSession().getPersonInfoDao().queryBuilder().where(PersonInfoDao.Properties.LoginUUId.eq(uuid));
        DeleteQuery<PersonInfo> deleteQuery = builder.buildDelete();
        deleteQuery.executeDeleteWithoutDetachingEntities();
    }

    /**
     * Deletes the contact rows matching both ids with one DELETE statement.
     */
    public static void deletePersonInfoByLoginUUidAndIdentifyId(String loginUUid, String identifyId) {

        WhereCondition uuidCon = PersonInfoDao.Properties.LoginUUId.eq(loginUUid);
        WhereCondition identifyCon = PersonInfoDao.Properties.IdentifyId.eq(identifyId);

        QueryBuilder<PersonInfo> queryBuilder = DaoManager.getInstance().getDaoSession().getPersonInfoDao().
                queryBuilder().
                where(uuidCon, identifyCon);
        queryBuilder.buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * unique() returns null when nothing matches and throws if the pair appears more than once.
     */
    public static PersonInfo queryPersonInfoByLoginUUidAndIdentifyId(String loginUUid, String identifyId){
        WhereCondition uuidCon = PersonInfoDao.Properties.LoginUUId.eq(loginUUid);
        WhereCondition identifyCon = PersonInfoDao.Properties.IdentifyId.eq(identifyId);

        return DaoManager.getInstance().getDaoSession().getPersonInfoDao().
                queryBuilder().
                where(uuidCon, identifyCon).unique();
    }

    /**
     * 根据uuid与identifyId删除好友关系
     */
    public static void deleteFriendShipByLoginUUidAndIdentifyId(String uuid, String identifyId){
        PersonInfo personInfo = queryPersonInfoByLoginUUidAndIdentifyId(uuid, identifyId);
        if(personInfo != null){
            personInfo.setIsFriend(false);
            // Company fields are cleared only for non-colleagues, so a colleague who is no longer
            // a friend keeps their company id and name.
            if(!personInfo.getIsColleague()){
                personInfo.setCompanyId("");
                personInfo.setCompanyName("");
            }
            // update() rewrites the existing row by primary key. The entity came from the query
            // above, so its key is already set.
            DaoManager.getInstance().getDaoSession().getPersonInfoDao().update(personInfo);
        }
    }
}
