/*
 * Opens the update database at version 1 and, when the file is first created, builds its single
 * table from the schema statement that the DAO supplies.
 */
package com.aldemex.plugin.update.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MccSQLiteOpenHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "mcc_update.db"; // 数据库名称
    private static final int DATABASE_VERSION_INIT = 1;
    private static final int DATABASE_VERSION = DATABASE_VERSION_INIT;

    public MccSQLiteOpenHelper(Context context) {
        // A null cursor factory means the default cursors are used.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file is first created, so the table exists before any DAO
        // call reads it.
        db.execSQL(MccUpdateLocalDao.createTableSQL());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
