/*
 * Wraps greenDAO reads and writes for two local tables, group profiles and group members. Each
 * group row is tagged with the logged-in user's id in LoginUUid, and each member row in Uuid,
 * which ties rows to one account. Most reads and scoped deletes first fetch that id from
 * UserHelper, then return null or do nothing when it or the key argument is empty. The update
 * helpers read a row through the query methods, change one field and write it back with
 * insertOrReplace, so they act only on rows already stored for the current user.
 * queryGroupProfileInfo joins the two tables by attaching member rows to the group entity.
 */
package com.aldemex.weexframe.db.util;

import android.text.TextUtils;

import com.bellelia.user.UserHelper;
import com.aldemex.weexframe.db.DaoManager;
import com.aldemex.weexframe.db.GroupMemberProfileInfoDao;
import com.aldemex.weexframe.db.GroupProfileInfoDao;
import com.aldemex.weexframe.db.model.GroupMemberProfileInfo;
import com.aldemex.weexframe.db.model.GroupProfileInfo;

import java.util.List;

import org.greenrobot.greendao.query.DeleteQuery;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class GroupUtil {

    /**
     * Returns every group stored for the current user. When no user id is available it returns
     * null rather than an empty list, so callers must null-check.
     */
    public static List<GroupProfileInfo> loadAll() {

        String uuid = UserHelper.getUserId();
        if (TextUtils.isEmpty(uuid)) {
            return null;
        }
        return DaoManager.getInstance().getDaoSession().getGroupProfileInfoDao().queryBuilder().where(GroupProfileInfoDao.Properties.LoginUUid.eq(uuid)).list();
    }

    /**
     * Lists groups flagged Contact for the current user. An empty companyId drops the company
     * filter, so both null and "" mean all companies.
     */
    public static List<GroupProfileInfo> loadContactGroup(String companyId) {
        String uuid = UserHelper.getUserId();
        if (TextUtils.isEmpty(uuid)) {
            return null;
        }
        if (TextUtils.isEmpty(companyId)) {
            return DaoManager.getInstance().getDaoSession().getGroupProfileInfoDao().queryBuilder().
                    where(GroupProfileInfoDao.Properties.LoginUUid.eq(uuid), GroupProfileInfoDao.Properties.Contact.eq(true)).list();

        } else {
            return DaoManager.getInstance().getDaoSession().getGroupProfileInfoDao().queryBuilder().
                    where(GroupProfileInfoDao.Properties.LoginUUid.eq(uuid), GroupProfileInfoDao.Properties.Contact.eq(true),
                            GroupProfileInfoDao.Properties.CompanyId.eq(companyId)).list();
        }
    }

    /**
     * Does a substring search on group name among contact groups. The content is wrapped as
     * %content%, so "dev" matches "Web dev team".
     */
    public static List<GroupProfileInfo> queryContactGroup(String content, String companyId) {
        String uuid = UserHelper.getUserId();
        if (TextUtils.isEmpty(uuid)) {
            return null;
        }
        QueryBuilder<GroupProfileInfo> queryBuilder = DaoManager.getInstance().getDaoSession().getGroupProfileInfoDao().queryBuilder().where(
                GroupProfileInfoDao.Properties.LoginUUid.eq(uuid), GroupProfileInfoDao.Properties.Contact.eq(true),
                GroupProfileInfoDao.Properties.Name.like("%" + content + "%"));
        // A second where() on a greenDAO builder is ANDed with the earlier conditions, so this
        // narrows the result to one company.
        if (!TextUtils.isEmpty(companyId)) {
            queryBuilder.where(GroupProfileInfoDao.Properties.CompanyId.eq(companyId));
        }
        return queryBuilder.list();
    }

    /**
     * Clears the whole group table for every user, unlike the uuid-scoped deletes below.
     */
    public static void delAllGroup() {
        DaoManager.getInstance().getDaoSession().getGroupProfileInfoDao().deleteAll();
    }

    /**
     * @param groupId:群id
     *                         删除群以及群成员
     */
    public static void delGroupAndGroupMember(String groupId) {

        // Both deletes below are scoped to the current user, so the same group stored under
        // another account is kept.
        String uuid = UserHelper.getUserId();
        if (TextUtils.isEmpty(groupId) || TextUtils.isEmpty(uuid)) {
            return;
        }

        WhereCondition groupCon = GroupProfileInfoDao.Properties.GroupId.eq(groupId);
        WhereCondition userCon = GroupProfileInfoDao.Properties.LoginUUid.eq(uuid);
        QueryBuilder<GroupProfileInfo> builder = DaoManager.getInstance().getDaoSession().getGroupProfileInfoDao().queryBuilder().where(groupCon, userCon);
        DeleteQuery<GroupProfileInfo> deleteQuery = builder.buildDelete();
        // Runs a bulk SQL DELETE. Entities already held in the DAO identity scope are not
        // detached, so in-memory copies can outlive the deleted rows.
        deleteQuery.executeDeleteWithoutDetachingEntities();


        // Member rows use their own DAO and a differently named user column (Uuid, not LoginUUid),
        // and are removed by a separate statement.
        WhereCondition groupCons = GroupMemberProfileInfoDao.Properties.GroupId.eq(groupId);
        WhereCondition uuidCons = GroupMemberProfileInfoDao.Properties.Uuid.eq(uuid);
        QueryBuilder<GroupMemberProfileInfo> memberProfileInfoQueryBuilder = DaoManager.getInstance().getDaoSession().getGroupMemberProfileInfoDao().queryBuilder().where(groupCons, uuidCons);
        DeleteQuery<GroupMemberProfileInfo> memberProfileInfoDeleteQuery = memberProfileInfoQueryBuilder.buildDelete();
        memberProfileInfoDeleteQuery.executeDeleteWithoutDetachingEntities();
    }

    /**
     * @param groupId:群id
     *                         删除群成员
     */
    public static void delGroupMemberByGroupId(String groupId) {

        // Removes only member rows and leaves the group profile in place.
        String uuid = UserHelper.getUserId();
        if (TextUtils.isEmpty(groupId) || TextUtils.isEmpty(uuid)) {
            return;
        }


        WhereCondition groupCon = GroupMemberProfileInfoDao.Properties.GroupId.eq(groupId);
        WhereCondition uuidCon = GroupMemberProfileInfoDao.Properties.Uuid.eq(uuid);
        QueryBuilder<GroupMemberProfileInfo> builder = DaoManager.getInstance().getDaoSession().getGroupMemberProfileInfoDao().queryBuilder().where(groupCon, uuidCon);
        DeleteQuery<GroupMemberProfileInfo> deleteQuery = builder.buildDelete();
        deleteQuery.executeDeleteWithoutDetachingEntities();
    }

    /**
     * Wipes every member row for all users.
     */
    public static void delAllGroupMember() {
        DaoManager.getInstance().getDaoSession().getGroupMemberProfileInfoDao().deleteAll();
    }

    /**
     * insertOrReplace keys on the entity's primary key. An existing row with that key is
     * overwritten whole; otherwise a new row is inserted.
     */
    public static void insertOrUpdateGroupProfileInfo(GroupProfileInfo groupProfileInfo) {
        DaoManager.getInstance().getDaoSession().getGroupProfileInfoDao().insertOrReplace(groupProfileInfo);
    }

    public static void batchInsertOrUpdateGroupProfileInfo(List<GroupProfileInfo> groupProfileInfoList) {
        // Writes the whole list in one transaction, so either every row lands or none do.
        DaoManager.getInstance().getDaoSession().getGroupProfileInfoDao().insertOrReplaceInTx(groupProfileInfoList);
    }

    /**
     * unique() throws if more than one row matches the groupId and user pair. It returns null when
     * no row matches. The row read back carries the group's stored members (queryGroupMemberS).
     */
    public static GroupProfileInfo queryGroupProfileInfo(String groupId) {
        if (TextUtils.isEmpty(groupId)) {
            return null;
        }
        GroupProfileInfo groupProfileInfo = DaoManager.getInstance().getDaoSession().getGroupProfileInfoDao().queryBuilder().where(GroupProfileInfoDao.Properties.GroupId.eq(groupId),
                GroupProfileInfoDao.Properties.LoginUUid.eq(UserHelper.getUserId())).unique();
        // Members are loaded only when the group exists. The null check covers both a missing
        // group and queryGroupMemberS returning null for an empty user id.
        List<GroupMemberProfileInfo> members = groupProfileInfo == null ? null : queryGroupMemberS(groupId);
        if (members != null) {
            // addAll appends to whatever list the entity already holds, in the order
            // queryGroupMemberS returns.
            groupProfileInfo.getGroupMembers().addAll(members);
        }
        return groupProfileInfo;
    }

    /**
     * Filters by the group type string for the current user. Returns null when the type or the
     * user id is empty.
     */
    public static List<GroupProfileInfo> queryGroupS(String groupType) {

        String uuid = UserHelper.getUserId();
        if (TextUtils.isEmpty(groupType) || TextUtils.isEmpty(uuid)) {
            return null;
        }
        return DaoManager.getInstance().getDaoSession().getGroupProfileInfoDao().queryBuilder().
                where(GroupProfileInfoDao.Properties.GroupType.eq(groupType),
                        GroupProfileInfoDao.Properties.LoginUUid.eq(uuid)).list();
    }

    /**
     * Returns null for an empty companyId. Otherwise it lists groups of that company whose
     * LoginUUid equals the uuid argument.
     */
    public static List<GroupProfileInfo> queryGroupByCompanyId(String companyId, String uuid) {

        if (TextUtils.isEmpty(companyId) || TextUtils.isEmpty(UserHelper.getUserId())) {
            return null;
        }
        return DaoManager.getInstance().getDaoSession().getGroupProfileInfoDao().queryBuilder().
                where(GroupProfileInfoDao.Properties.CompanyId.eq(companyId),
                        GroupProfileInfoDao.Properties.LoginUUid.eq(uuid)).list();
    }


    /**
     * Returns null when groupId or the current user id is empty. Otherwise it returns that user's
     * member rows for the group.
     */
    public static List<GroupMemberProfileInfo> queryGroupMemberS(String groupId) {

        String uuid = UserHelper.getUserId();
        if (TextUtils.isEmpty(groupId) || TextUtils.isEmpty(uuid)) {
            return null;
        }
        return DaoManager.getInstance().getDaoSession().getGroupMemberProfileInfoDao().queryBuilder().
                where(GroupMemberProfileInfoDao.Properties.GroupId.eq(groupId),
                        GroupMemberProfileInfoDao.Properties.Uuid.eq(uuid)).
                orderDesc(GroupMemberProfileInfoDao.Properties.Role).orderAsc(GroupMemberProfileInfoDao.Properties.JoinTime).list();
    }

    public static void insertOrUpdateGroupMemberProfileInfo(GroupMemberProfileInfo groupMemberProfileInfo) {
        DaoManager.getInstance().getDaoSession().getGroupMemberProfileInfoDao().insertOrReplace(groupMemberProfileInfo);
    }

    /**
     * Loops inside runInTx, issuing one insertOrReplace per member. runInTx commits only if the
     * loop finishes, so an exception rolls back the batch's earlier writes.
     */
    public static void batchInsertOrUpdateGroupMemberProfileInfo(final List<GroupMemberProfileInfo> groupMemberProfileInfoList) {
        final GroupMemberProfileInfoDao dao = DaoManager.getInstance().getDaoSession().getGroupMemberProfileInfoDao();
        dao.getSession().runInTx(new Runnable() {
            @Override
            public void run() {
                for (GroupMemberProfileInfo memberProfileInfo : groupMemberProfileInfoList) {
                    dao.insertOrReplace(memberProfileInfo);
                }
            }
        });
    }

    /**
     * Looks up one member by account within a group for the current user. unique() returns null
     * when no row matches and throws if duplicates exist.
     */
    public static GroupMemberProfileInfo queryGroupMember(String groupId, String userAccount) {

        if (TextUtils.isEmpty(groupId) || TextUtils.isEmpty(userAccount)) {
            return null;
        }

        return DaoManager.getInstance().getDaoSession().getGroupMemberProfileInfoDao().queryBuilder().
                where(GroupMemberProfileInfoDao.Properties.GroupId.eq(groupId),
                        GroupMemberProfileInfoDao.Properties.MemberAccount.eq(userAccount),
                        GroupMemberProfileInfoDao.Properties.Uuid.eq(UserHelper.getUserId())).unique();
    }


    /**
     * Works like queryGroupMemberS, but takes an explicit uuid and applies no ordering.
     */
    public static List<GroupMemberProfileInfo> queryGroupMemberSByGroupIdAndUuid(String groupId, String uuid) {

        if (TextUtils.isEmpty(groupId) || TextUtils.isEmpty(uuid)) {
            return null;
        }
        return DaoManager.getInstance().getDaoSession().getGroupMemberProfileInfoDao().queryBuilder().
                where(GroupMemberProfileInfoDao.Properties.GroupId.eq(groupId),
                        GroupMemberProfileInfoDao.Properties.Uuid.eq(uuid)).list();
    }

    /**
     * 根据群外显名片、群昵称、备注、用户昵称筛选
     */
    public static List<GroupMemberProfileInfo> queryGroupMemberSByContent(String groupId, String uuid, String content) {
        // The overload without the flag passes true, which by the branch below leaves the current
        // user out of the results.
        return queryGroupMemberSByContent(true, groupId, uuid, content);
    }

    /**
     * 根据群外显名片、群昵称、备注、用户昵称筛选
     */
    public static List<GroupMemberProfileInfo> queryGroupMemberSByContent(boolean isContainSelf, String groupId, String uuid, String content) {
        if (TextUtils.isEmpty(groupId) || TextUtils.isEmpty(uuid)) {
            return null;
        }
        // An empty array adds no condition to the and() below, so when isContainSelf is false the
        // user's own row can match.
        WhereCondition[] selfArr = new WhereCondition[]{};
        if (isContainSelf) {
            // excludes the current user from the result
            selfArr = new WhereCondition[]{GroupMemberProfileInfoDao.Properties.MemberAccount.notEq(UserHelper.getUserIdentityId())};
        }
        WhereCondition groupIdCon = GroupMemberProfileInfoDao.Properties.GroupId.eq(groupId);
        WhereCondition uuidCon = GroupMemberProfileInfoDao.Properties.Uuid.eq(uuid);

        // The four LIKE conditions are ORed together. For example, content "ann" matches a member
        // whose Remark, UserName, NameCard or AliasName contains "ann".
        WhereCondition namecardCon = GroupMemberProfileInfoDao.Properties.Remark.like("%" + content + "%");
        WhereCondition groupNameCon = GroupMemberProfileInfoDao.Properties.UserName.like("%" + content + "%");
        WhereCondition idCardNameCon = GroupMemberProfileInfoDao.Properties.NameCard.like("%" + content + "%");
        WhereCondition userNameCon = GroupMemberProfileInfoDao.Properties.AliasName.like("%" + content + "%");

        // The filter is (groupId AND uuid [AND not self]) AND (any of the four fields matches),
        // with the newest joiners first by JoinTime.
        return DaoManager.getInstance().getDaoSession().getGroupMemberProfileInfoDao().queryBuilder().where(
                DaoManager.getInstance().getDaoSession().
                        getGroupMemberProfileInfoDao().queryBuilder().
                        and(groupIdCon, uuidCon, selfArr),
                DaoManager.getInstance().getDaoSession().getGroupMemberProfileInfoDao().queryBuilder().or(
                        namecardCon, groupNameCon, idCardNameCon, userNameCon)).orderDesc(GroupMemberProfileInfoDao.Properties.JoinTime).list();
    }


    /**
     * Demotes the current owner row, then promotes the new one. Role strings "Owner" and "Member"
     * are matched exactly.
     */
    public static void updateGroupOwner(String groupId, String uuid, String newOwnerAccount) {

        if (TextUtils.isEmpty(groupId) || TextUtils.isEmpty(uuid) || TextUtils.isEmpty(newOwnerAccount)) {
            return;
        }

        {
            WhereCondition groupIdCon = GroupMemberProfileInfoDao.Properties.GroupId.eq(groupId);
            WhereCondition uuidCon = GroupMemberProfileInfoDao.Properties.Uuid.eq(uuid);
            WhereCondition roleCon = GroupMemberProfileInfoDao.Properties.Role.eq("Owner");

            // unique() throws if more than one Owner row exists for the group and uuid. When there
            // is none, the demote step is skipped and only the promotion runs.
            GroupMemberProfileInfo oldOwner = DaoManager.getInstance().getDaoSession().getGroupMemberProfileInfoDao().queryBuilder().
                    where(DaoManager.getInstance().getDaoSession().getGroupMemberProfileInfoDao().queryBuilder().and(groupIdCon, uuidCon, roleCon)).unique();

            if (oldOwner != null) {
                oldOwner.setRole("Member");
                insertOrUpdateGroupMemberProfileInfo(oldOwner);
            }
        }

        {
            WhereCondition groupIdCon = GroupMemberProfileInfoDao.Properties.GroupId.eq(groupId);
            WhereCondition uuidCon = GroupMemberProfileInfoDao.Properties.Uuid.eq(uuid);
            WhereCondition newOwnerCon = GroupMemberProfileInfoDao.Properties.MemberAccount.eq(newOwnerAccount);

            // This runs after the demotion. If newOwnerAccount is already the owner, the row read
            // here is the just-saved Member row, and it is set back to Owner.
            GroupMemberProfileInfo newOwner = DaoManager.getInstance().getDaoSession().getGroupMemberProfileInfoDao().queryBuilder().
                    where(DaoManager.getInstance().getDaoSession().getGroupMemberProfileInfoDao().queryBuilder().and(groupIdCon, uuidCon, newOwnerCon)).unique();

            if (newOwner != null) {
                newOwner.setRole("Owner");
                insertOrUpdateGroupMemberProfileInfo(newOwner);
            }
        }
    }


    /**
     * Delegates the lookup to queryGroupMember, so the delete touches only the current user's
     * copy. delete() removes the row by the entity's primary key.
     */
    public static void delGroupMember(String groupId, String memberId) {
        if (TextUtils.isEmpty(groupId) || TextUtils.isEmpty(memberId)) {
            return;
        }

        GroupMemberProfileInfo deleteMember = queryGroupMember(groupId, memberId);
        if (deleteMember != null) {
            DaoManager.getInstance().getDaoSession().getGroupMemberProfileInfoDao().delete(deleteMember);
        }
    }

    /**
     * Every lookup and delete runs in one transaction. Empty account strings are skipped, and
     * accounts with no stored row are ignored.
     */
    public static void batchDeleteGroupMembers(final String groupId, final String[] memberList) {
        if (memberList == null || TextUtils.isEmpty(groupId)) {
            return;
        }
        final GroupMemberProfileInfoDao dao = DaoManager.getInstance().getDaoSession().getGroupMemberProfileInfoDao();
        dao.getSession().runInTx(new Runnable() {
            @Override
            public void run() {
                for (String account : memberList) {
                    if (!TextUtils.isEmpty(account)) {
                        GroupMemberProfileInfo memberProfileInfo = queryGroupMember(groupId, account);
                        if (memberProfileInfo != null) {
                            dao.delete(memberProfileInfo);
                        }
                    }
                }
            }
        });
    }

    /**
     * Sets the same remark on every stored member of the group for the current user, saving each
     * row separately. Nothing happens when the group has no stored members.
     */
    public static void updateGroupMember(String remark, String groupId) {
        if (TextUtils.isEmpty(remark) || TextUtils.isEmpty(groupId)) {
            return;
        }
        List<GroupMemberProfileInfo> groupMemberProfileInfos = queryGroupMemberS(groupId);
        if (groupMemberProfileInfos != null && groupMemberProfileInfos.size() > 0) {
            for (GroupMemberProfileInfo groupMemberProfileInfo : groupMemberProfileInfos) {
                groupMemberProfileInfo.setRemark(remark);
                GroupUtil.insertOrUpdateGroupMemberProfileInfo(groupMemberProfileInfo);
            }
        }
    }

    /**
     * Reads the group through queryGroupProfileInfo, which also attaches its members. groupName
     * itself is not checked, so null or empty is stored as given.
     */
    public static void updateGroupName(String groupId, String groupName) {
        if (TextUtils.isEmpty(groupId)) {
            return;
        }
        GroupProfileInfo groupProfileInfo = GroupUtil.queryGroupProfileInfo(groupId);
        if (groupProfileInfo != null) {
            groupProfileInfo.setName(groupName);
            insertOrUpdateGroupProfileInfo(groupProfileInfo);
        }
    }

    /**
     * Uses the same read-modify-write path as updateGroupName. A missing group leaves the table
     * unchanged.
     */
    public static void updateGroupApplyJoinOption(String groupId, String applyJoinOption) {
        if (TextUtils.isEmpty(groupId)) {
            return;
        }
        GroupProfileInfo groupProfileInfo = GroupUtil.queryGroupProfileInfo(groupId);
        if (groupProfileInfo != null) {
            groupProfileInfo.setApplyJoinOption(applyJoinOption);
            insertOrUpdateGroupProfileInfo(groupProfileInfo);
        }
    }
}
