/*
 * Opens the widget database at DATABASE_VERSION and creates the table from WidgetDao's DDL on
 * first use.
 */
package com.aldemex.mcc.widget.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MccSQLiteOpenHelper extends SQLiteOpenHelper {
    // 数据库版本
    private static final int DATABASE_VERSION = 13;

    /**
     * database
     */
    public static final String DATABASE_NAME = "mcc_widget_temp_app10.db";

    /**
     * 数据库版本 初始化值
     */
    private static final int DATABASE_VERSION_INIT = DATABASE_VERSION;

    public MccSQLiteOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(WidgetDao.createTableSQL());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version increase drops the widget table and rebuilds it empty, so every stored row
        // is lost; raising DATABASE_VERSION after a column change therefore clears the data.
        if (newVersion > oldVersion) {
            db.execSQL("drop table if exists widget");
            onCreate(db);
        }
    }
}
