/*
 * Keeps the local key table miaodou_key_list in step with a list supplied by the caller, using
 * keyId to match rows and the table's _id for deletes. The batch insert runs inside one
 * transaction: it first deletes rows whose keyId is missing from the new list, then for each new
 * entry updates the row with that keyId or inserts a fresh one. The single-row helpers all query
 * through the same DbAdapter, each opening and closing its own Cursor.
 */
package com.dornemex.re.housekeeper.ctr;

import android.database.Cursor;

import com.dornemex.re.housekeeper.db.DbAdapter;
import com.dornemex.re.housekeeper.improve.app.KingdeeApp;
import com.dornemex.re.housekeeper.model.UserKeyListEntity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 功能描述：用户钥匙库
 */
public class DbController {
    /**
     * Opened on the module's application context, as DatabaseHelper is.
     */
    private DbAdapter mDbAdapter = new DbAdapter(KingdeeApp.getContext());
    //用户Id
    public String userId = "";
    //小区名
    public String community = "";
    //用户编号
    public String id = "";
    //钥匙名
    public String keyName = "";
    //钥匙编号
    public String keyId = "";

    /**
     * 移除用户钥匙
     *
     * @param i
     *
     * @return boolean
     */
    public boolean delete(UserKeyListEntity.UserKeyEntity i) {
        // Zero means the entity carries no row id, so it is looked up by keyId; get_idFromDb gives
        // -1 when no row matches, and then nothing is deleted and false is returned.
        if (i._id == 0) {
            i._id = get_idFromDb(i);
        }
        if (i._id != -1) {
            mDbAdapter.execSQL("delete from miaodou_key_list where _id=?", new Object[]{i._id});
            return true;
        }
        return false;
    }

    /**
     * 插入或者修改用户钥匙
     *
     * @param userKeyEntity
     *
     * @return boolean
     */
    public boolean insertOrUpdate(final UserKeyListEntity.UserKeyEntity userKeyEntity) {
        // Always returns true, whether the row was updated or inserted; the batch insert counts on
        // this to report that at least one entry was handled.
        if (isExists(userKeyEntity)) {
            update(userKeyEntity);
        } else {
            insert(userKeyEntity);
        }
        return true;
    }

    /**
     * Removes every stored key whose keyId appears nowhere in newDataList.dataList; isExist ends
     * true only when no new entry matched, meaning the stored key is stale. For example, stored A,
     * B, C against new B, C, D deletes only A. Deletes are collected first and run after the scan.
     */
    private void deleteDeprecatedUserKeyListEntity(UserKeyListEntity newDataList) {
        List<UserKeyListEntity.UserKeyEntity> userKeys = getUserKeyEntityLst();
        List<UserKeyListEntity.UserKeyEntity> toRemoveList = new ArrayList<UserKeyListEntity.UserKeyEntity>();
        if (userKeys == null) {
            return;
        }
        for (UserKeyListEntity.UserKeyEntity entity : userKeys) {
            boolean isExist = true;
            for (UserKeyListEntity.UserKeyEntity newEntity : newDataList.dataList) {
                if (entity.keyId.equals(newEntity.keyId)) {
                    isExist = false;
                }
            }
            if (isExist) {
                toRemoveList.add(entity);
            }
        }
        for (UserKeyListEntity.UserKeyEntity entity : toRemoveList) {
            delete(entity);
        }
    }

    /**
     * 批量处理，删除旧的，添加新的，修改
     * @param ones
     * @return
     */
    public boolean insert(final UserKeyListEntity ones) {
        // Starts false and turns true on the first handled entry, so an empty dataList returns
        // false even though stale rows were still deleted.
        boolean ret = false;
        // Delete and upsert steps share one transaction; setTransactionSuccessful is reached only
        // if none of them throws, and the finally block always ends the transaction.
        mDbAdapter.beginTransaction();
        try {
            deleteDeprecatedUserKeyListEntity(ones);
            Iterator<UserKeyListEntity.UserKeyEntity> iterator = ones.dataList.iterator();
            while (iterator.hasNext()) {
                if (insertOrUpdate(iterator.next())) {
                    ret = true;
                }
            }
            mDbAdapter.setTransactionSuccessful();
        } finally {
            mDbAdapter.endTransaction();
        }
        return ret;
    }

    /**
     * 插入用户钥匙
     *
     * @param userKeyEntity
     * @return boolean
     */
    public boolean insert(final UserKeyListEntity.UserKeyEntity userKeyEntity) {
        // For a keyId already stored, nothing is written and false is returned; when called from
        // insertOrUpdate this repeats a check that has already passed.
        if (isExists(userKeyEntity))
            return false;
        mDbAdapter
                .execSQL(
                        "insert into miaodou_key_list (userId,community,id,keyName,keyId) values (?,?,?,?,?);",
                        new Object[]{userKeyEntity.userId,
                                userKeyEntity.community, userKeyEntity.id, userKeyEntity.keyName, userKeyEntity.keyId});

        return true;
    }

    public boolean isExists(final UserKeyListEntity.UserKeyEntity i) {
        String sql = "select count(*) from miaodou_key_list where keyId=?";
        Cursor cursor = mDbAdapter.rawQuery(sql, new String[]{String.valueOf(i.keyId)});
        // count(*) always yields exactly one row, so moveToFirst succeeds even when no key
        // matches.
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        if (count > 0) {
            cursor.close();
            return true;
        }
        cursor.close();
        return false;
    }

    public ArrayList<UserKeyListEntity.UserKeyEntity> getUserKeyEntityLst() {
        Cursor cur = getMachineLstCursor();
        ArrayList<UserKeyListEntity.UserKeyEntity> items = new ArrayList<UserKeyListEntity.UserKeyEntity>();
        // On an empty result moveToFirst leaves the cursor after the last row, so the loop is
        // skipped and an empty list is returned.
        cur.moveToFirst();
        while (!cur.isAfterLast()) {
            UserKeyListEntity.UserKeyEntity entity = new UserKeyListEntity.UserKeyEntity();
            // Column indexes are looked up again for every row; the "id" column goes to entity.id
            // and "keyId" to entity.keyId, whatever the local variable names say.
            final int indexId = cur.getColumnIndex("_id");
            final int indexUserId = cur.getColumnIndex("userId");
            final int indexCommunity = cur.getColumnIndex("community");
            final int indexKeyId = cur.getColumnIndex("id");
            final int indexKeyName = cur.getColumnIndex("keyName");
            final int indexAppId = cur.getColumnIndex("keyId");
            entity._id = cur.getInt(indexId);
            entity.userId = cur.getString(indexUserId);
            entity.community = cur.getString(indexCommunity);
            entity.id = cur.getString(indexKeyId);
            entity.keyName = cur.getString(indexKeyName);
            entity.keyId = cur.getString(indexAppId);
            items.add(entity);
            cur.moveToNext();
        }
        cur.close();
        return items;
    }

    /**
     * 获取用户钥匙
     *
     * @return Cursor
     */
    private Cursor getMachineLstCursor() {
        // Ordered by _id descending, so getUserKeyEntityLst returns entries in that order too.
        String sql = "select * from miaodou_key_list order by _id desc";
        return mDbAdapter.rawQuery(sql, null);
    }

    private int get_idFromDb(UserKeyListEntity.UserKeyEntity i) {
        String sql = "select _id from miaodou_key_list where keyId=?";
        Cursor cursor = mDbAdapter.rawQuery(sql, new String[]{String.valueOf(i.keyId)});
        cursor.moveToFirst();
        final int indexId = cursor.getColumnIndex("_id");
        // With no matching row the cursor is empty, getInt throws, the catch closes the cursor and
        // -1 is returned; with several matches the first row's _id is used.
        int ret = -1;
        try {
            ret = cursor.getInt(indexId);
            cursor.close();
        } catch (Exception e) {
            cursor.close();
        }
        return ret;
    }

    private void update(final UserKeyListEntity.UserKeyEntity i) {
        // Rows are matched by keyId, which this update never changes; every value passes through
        // String.valueOf, so a null field is stored as the text "null".
        String sql = "update miaodou_key_list set userId=?,community=?,id=?,keyName=? where keyId=?";

        mDbAdapter.execSQL(sql, new Object[]{String.valueOf(i.userId), String.valueOf(i.community),
                String.valueOf(i.id), String.valueOf(i.keyName), String.valueOf(i.keyId)});
    }
}
