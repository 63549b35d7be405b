/*
 * Maintains rows that link users to companies in the UserCompanyInfo table. Rows are written
 * singly or as a batch, removed per uuid and company pair or all at once, and read back by
 * identity id.
 */
package com.aldemex.weexframe.db.util;

import android.text.TextUtils;

import com.aldemex.weexframe.db.DaoManager;
import com.aldemex.weexframe.db.UserCompanyInfoDao;
import com.aldemex.weexframe.db.model.UserCompanyInfo;

import java.util.List;

public class UserCompanyUtil {

    public static void delAllUserCompany() {
        DaoManager.getInstance().getDaoSession().getUserCompanyInfoDao().deleteAll();
    }

    public static void insertOrUpdate(UserCompanyInfo data) {
        DaoManager.getInstance().getDaoSession().getUserCompanyInfoDao().insertOrReplace(data);
    }

    public static void batchInsertOrUpdate(List<UserCompanyInfo> infos) {
        // The whole list is written in one transaction, and each row replaces any row with the
        // same key.
        DaoManager.getInstance().getDaoSession().getUserCompanyInfoDao().insertOrReplaceInTx(infos);
    }


    public static void deleteUserCompanyInfo(String uuid, String companyId) {
        // Removes only rows that match both the uuid and the company id. Cached entities are not
        // detached.
        DaoManager.getInstance().getDaoSession().getUserCompanyInfoDao().queryBuilder()
                .where(UserCompanyInfoDao.Properties.Uuid.eq(uuid),
                        UserCompanyInfoDao.Properties.CompanyId.eq(companyId))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    public static List<UserCompanyInfo> queryUserCompanyInfoBySessionId(String identityId) {
        // A null or empty id returns null rather than an empty list.
        if (TextUtils.isEmpty(identityId)) {
            return null;
        }
        return DaoManager.getInstance()
                .getDaoSession()
                .getUserCompanyInfoDao()
                .queryBuilder()
                .where(UserCompanyInfoDao.Properties.IdentityId.eq(identityId))
                .list();
    }

}
