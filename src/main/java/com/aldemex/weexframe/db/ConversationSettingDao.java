/*
 * Maps ConversationSetting objects to rows of the CONVERSATION_SETTING SQLite table through
 * greenDAO's AbstractDao. createTable and dropTable manage the schema. The two bindValues
 * overloads copy an entity's eighteen fields into a prepared statement in column order, and the
 * two readEntity overloads rebuild or refill an entity from a cursor row. The Properties ordinals,
 * the bind indexes and the cursor offsets all follow one column order, so adding or moving a
 * column means changing all of them together. The table has no primary key: rows are kept distinct
 * only by the unique index on dialogue id plus uuid, and every key hook returns null or false.
 */
package com.aldemex.weexframe.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.aldemex.weexframe.db.model.ConversationSetting;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CONVERSATION_SETTING".
*/
public class ConversationSettingDao extends AbstractDao<ConversationSetting, Void> {

    /**
     * This name matches the quoted table name used in createTable, dropTable and the index
     * statement.
     */
    public static final String TABLENAME = "CONVERSATION_SETTING";

    /**
     * Properties of entity ConversationSetting.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives an ordinal, the Java type, the field name, a primary-key flag and
         * the column name. The ordinal is the column's position in the row, so the bind index is
         * the ordinal plus one and the cursor column is offset plus the ordinal. Every flag here
         * is false, which is why the DAO's key type is Void.
         */
        public final static Property Id = new Property(0, int.class, "id", false, "ID");
        public final static Property DialogueId = new Property(1, String.class, "dialogueId", false, "DIALOGUE_ID");
        public final static Property Uuid = new Property(2, String.class, "uuid", false, "UUID");
        public final static Property CompanyId = new Property(3, String.class, "companyId", false, "COMPANY_ID");
        public final static Property TargetUuid = new Property(4, String.class, "targetUuid", false, "TARGET_UUID");
        public final static Property TargetName = new Property(5, String.class, "targetName", false, "TARGET_NAME");
        public final static Property SeqNum = new Property(6, int.class, "seqNum", false, "SEQ_NUM");
        /**
         * Boolean properties are stored as INTEGER 1 or 0 and are read back as true for any
         * nonzero value.
         */
        public final static Property Dialogue = new Property(7, boolean.class, "dialogue", false, "DIALOGUE");
        public final static Property Stickied = new Property(8, boolean.class, "stickied", false, "STICKIED");
        public final static Property NoDisturb = new Property(9, boolean.class, "noDisturb", false, "NO_DISTURB");
        public final static Property At = new Property(10, boolean.class, "at", false, "AT");
        /**
         * Time values are longs stored in INTEGER columns; nothing in this code fixes their unit.
         */
        public final static Property CreateTime = new Property(11, long.class, "createTime", false, "CREATE_TIME");
        public final static Property UpdateTime = new Property(12, long.class, "updateTime", false, "UPDATE_TIME");
        public final static Property HeadIconUrl = new Property(13, String.class, "headIconUrl", false, "HEAD_ICON_URL");
        public final static Property AliasName = new Property(14, String.class, "aliasName", false, "ALIAS_NAME");
        public final static Property ClearChatTime = new Property(15, long.class, "clearChatTime", false, "CLEAR_CHAT_TIME");
        public final static Property GroupDissolve = new Property(16, boolean.class, "groupDissolve", false, "GROUP_DISSOLVE");
        public final static Property QuitGroup = new Property(17, boolean.class, "quitGroup", false, "QUIT_GROUP");
    }


    public ConversationSettingDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * This form is used when the DAO is created together with a DaoSession.
     */
    public ConversationSettingDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix guards both the table and its index. A repeat call with ifNotExists true
        // is therefore a no-op, while a call with false fails if either one already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The NOT NULL columns here are the fields that bindValues binds unconditionally and
        // readEntity reads without an isNull check; the nullable TEXT columns are the ones bound
        // only when non-null. The statement that follows adds a unique index on DIALOGUE_ID and
        // UUID, so a plain insert of a second row with the same pair fails with a constraint
        // error.
        db.execSQL("CREATE TABLE " + constraint + "\"CONVERSATION_SETTING\" (" + //
                "\"ID\" INTEGER NOT NULL ," + // 0: id
                "\"DIALOGUE_ID\" TEXT NOT NULL ," + // 1: dialogueId
                "\"UUID\" TEXT NOT NULL ," + // 2: uuid
                "\"COMPANY_ID\" TEXT," + // 3: companyId
                "\"TARGET_UUID\" TEXT," + // 4: targetUuid
                "\"TARGET_NAME\" TEXT," + // 5: targetName
                "\"SEQ_NUM\" INTEGER NOT NULL ," + // 6: seqNum
                "\"DIALOGUE\" INTEGER NOT NULL ," + // 7: dialogue
                "\"STICKIED\" INTEGER NOT NULL ," + // 8: stickied
                "\"NO_DISTURB\" INTEGER NOT NULL ," + // 9: noDisturb
                "\"AT\" INTEGER NOT NULL ," + // 10: at
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 11: createTime
                "\"UPDATE_TIME\" INTEGER NOT NULL ," + // 12: updateTime
                "\"HEAD_ICON_URL\" TEXT," + // 13: headIconUrl
                "\"ALIAS_NAME\" TEXT," + // 14: aliasName
                "\"CLEAR_CHAT_TIME\" INTEGER NOT NULL ," + // 15: clearChatTime
                "\"GROUP_DISSOLVE\" INTEGER NOT NULL ," + // 16: groupDissolve
                "\"QUIT_GROUP\" INTEGER NOT NULL );"); // 17: quitGroup
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_CONVERSATION_SETTING_DIALOGUE_ID_UUID ON \"CONVERSATION_SETTING\"" +
                " (\"DIALOGUE_ID\" ASC,\"UUID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // SQLite drops the table's index along with the table, so no separate index drop is
        // needed.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONVERSATION_SETTING\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ConversationSetting entity) {
        // The statement is reused across entities. Clearing it first resets every parameter to
        // NULL, so a nullable field that is null on this entity is stored as NULL rather than
        // keeping the value bound for the previous entity.
        stmt.clearBindings();
        // Parameter indexes are 1-based, and parameter n carries Property ordinal n-1; for
        // example, stickied (ordinal 8) goes to parameter 9.
        stmt.bindLong(1, entity.getId());
        // dialogueId and uuid are bound without a null check. Android's bindString rejects null,
        // so the entity must carry both values, as the NOT NULL columns also require.
        stmt.bindString(2, entity.getDialogueId());
        stmt.bindString(3, entity.getUuid());
 
        // Nullable text fields are bound only when present; otherwise the NULL left by
        // clearBindings stays in place.
        String companyId = entity.getCompanyId();
        if (companyId != null) {
            stmt.bindString(4, companyId);
        }
 
        String targetUuid = entity.getTargetUuid();
        if (targetUuid != null) {
            stmt.bindString(5, targetUuid);
        }
 
        String targetName = entity.getTargetName();
        if (targetName != null) {
            stmt.bindString(6, targetName);
        }
        stmt.bindLong(7, entity.getSeqNum());
        // true is stored as 1 and false as 0; readEntity turns any nonzero value back into true.
        stmt.bindLong(8, entity.getDialogue() ? 1L: 0L);
        stmt.bindLong(9, entity.getStickied() ? 1L: 0L);
        stmt.bindLong(10, entity.getNoDisturb() ? 1L: 0L);
        stmt.bindLong(11, entity.getAt() ? 1L: 0L);
        stmt.bindLong(12, entity.getCreateTime());
        stmt.bindLong(13, entity.getUpdateTime());
 
        String headIconUrl = entity.getHeadIconUrl();
        if (headIconUrl != null) {
            stmt.bindString(14, headIconUrl);
        }
 
        String aliasName = entity.getAliasName();
        if (aliasName != null) {
            stmt.bindString(15, aliasName);
        }
        stmt.bindLong(16, entity.getClearChatTime());
        stmt.bindLong(17, entity.getGroupDissolve() ? 1L: 0L);
        stmt.bindLong(18, entity.getQuitGroup() ? 1L: 0L);
    }

    /**
     * This overload does the same binding for Android's raw SQLiteStatement. greenDAO may use
     * either statement form, so the two overloads must stay identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ConversationSetting entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindString(2, entity.getDialogueId());
        stmt.bindString(3, entity.getUuid());
 
        String companyId = entity.getCompanyId();
        if (companyId != null) {
            stmt.bindString(4, companyId);
        }
 
        String targetUuid = entity.getTargetUuid();
        if (targetUuid != null) {
            stmt.bindString(5, targetUuid);
        }
 
        String targetName = entity.getTargetName();
        if (targetName != null) {
            stmt.bindString(6, targetName);
        }
        stmt.bindLong(7, entity.getSeqNum());
        stmt.bindLong(8, entity.getDialogue() ? 1L: 0L);
        stmt.bindLong(9, entity.getStickied() ? 1L: 0L);
        stmt.bindLong(10, entity.getNoDisturb() ? 1L: 0L);
        stmt.bindLong(11, entity.getAt() ? 1L: 0L);
        stmt.bindLong(12, entity.getCreateTime());
        stmt.bindLong(13, entity.getUpdateTime());
 
        String headIconUrl = entity.getHeadIconUrl();
        if (headIconUrl != null) {
            stmt.bindString(14, headIconUrl);
        }
 
        String aliasName = entity.getAliasName();
        if (aliasName != null) {
            stmt.bindString(15, aliasName);
        }
        stmt.bindLong(16, entity.getClearChatTime());
        stmt.bindLong(17, entity.getGroupDissolve() ? 1L: 0L);
        stmt.bindLong(18, entity.getQuitGroup() ? 1L: 0L);
    }

    /**
     * With no key column there is nothing to read, so the key is always null.
     */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    /**
     * offset is the cursor column where this entity's eighteen columns start, so the entity can be
     * read from part of a wider row. With offset 3, id comes from column 3 and quitGroup from
     * column 20.
     */
    @Override
    public ConversationSetting readEntity(Cursor cursor, int offset) {
        // Nullable text columns are checked with isNull so they come back as Java null. id and
        // seqNum are read with getInt and the time columns with getLong.
        ConversationSetting entity = new ConversationSetting( //
            cursor.getInt(offset + 0), // id
            cursor.getString(offset + 1), // dialogueId
            cursor.getString(offset + 2), // uuid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // companyId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // targetUuid
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // targetName
            cursor.getInt(offset + 6), // seqNum
            cursor.getShort(offset + 7) != 0, // dialogue
            cursor.getShort(offset + 8) != 0, // stickied
            cursor.getShort(offset + 9) != 0, // noDisturb
            cursor.getShort(offset + 10) != 0, // at
            cursor.getLong(offset + 11), // createTime
            cursor.getLong(offset + 12), // updateTime
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // headIconUrl
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // aliasName
            cursor.getLong(offset + 15), // clearChatTime
            cursor.getShort(offset + 16) != 0, // groupDissolve
            cursor.getShort(offset + 17) != 0 // quitGroup
        );
        return entity;
    }
     
    /**
     * Refills an existing entity in place, using the same column mapping as the constructing
     * overload, so the same object keeps its identity.
     */
    @Override
    public void readEntity(Cursor cursor, ConversationSetting entity, int offset) {
        entity.setId(cursor.getInt(offset + 0));
        entity.setDialogueId(cursor.getString(offset + 1));
        entity.setUuid(cursor.getString(offset + 2));
        entity.setCompanyId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTargetUuid(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTargetName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSeqNum(cursor.getInt(offset + 6));
        entity.setDialogue(cursor.getShort(offset + 7) != 0);
        entity.setStickied(cursor.getShort(offset + 8) != 0);
        entity.setNoDisturb(cursor.getShort(offset + 9) != 0);
        entity.setAt(cursor.getShort(offset + 10) != 0);
        entity.setCreateTime(cursor.getLong(offset + 11));
        entity.setUpdateTime(cursor.getLong(offset + 12));
        entity.setHeadIconUrl(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setAliasName(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setClearChatTime(cursor.getLong(offset + 15));
        entity.setGroupDissolve(cursor.getShort(offset + 16) != 0);
        entity.setQuitGroup(cursor.getShort(offset + 17) != 0);
     }
    
    /**
     * Because there is no key, the SQLite rowId from the insert is ignored and the entity is left
     * unchanged.
     */
    @Override
    protected final Void updateKeyAfterInsert(ConversationSetting entity, long rowId) {
        return null;
    }
    
    @Override
    public Void getKey(ConversationSetting entity) {
        return null;
    }

    /**
     * Always false, since no field is a key.
     */
    @Override
    public boolean hasKey(ConversationSetting entity) {
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
