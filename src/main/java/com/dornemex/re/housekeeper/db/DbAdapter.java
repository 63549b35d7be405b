/*
 * Opens a private SQLite file holding a single table, miaodou_key_list, and passes SQL, inserts,
 * queries and transactions straight through to that one connection.
 */
package com.dornemex.re.housekeeper.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbAdapter {
	private static final String DATABASE_NAME = "user_miaodou_key.db";
	private static final int DBVERSION = 1;

	private Context mContext = null;
	private SQLiteDatabase mDatabase = null;
	private DBHelper mHelper = null;

	private static final String CREATE_USER_MIAODOU_KEY_LST_TABLE_SQL = "create table miaodou_key_list (_id integer primary key autoincrement, userId text, community text, id text, keyName text, keyId text);";

	private class DBHelper extends SQLiteOpenHelper {
		public DBHelper(Context context) {
			super(context, DATABASE_NAME, null, DBVERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(CREATE_USER_MIAODOU_KEY_LST_TABLE_SQL);
		}

		/**
		 * Runs only when DBVERSION is raised above the version stored in the file, and drops the
		 * key table.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			String sql = "DROP TABLE IF EXISTS miaodou_key_list";
			db.execSQL(sql);
		}
	}

	/**
	 * The database is opened, and created on first run, inside the constructor. Construction
	 * therefore does disk I/O, and the connection stays open until close() is called.
	 */
	public DbAdapter(Context context) {
		mContext = context;
		mHelper = new DBHelper(mContext);
		mDatabase = mHelper.getWritableDatabase();
	}

	public void execSQL(String sql)
	{
		try
		{
			mDatabase.execSQL(sql);
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Exceptions are caught and dropped without logging, unlike the one-argument form, which
	 * prints them.
	 */
	public void execSQL(String sql, Object[] bindArgs)
	{
		try {
			mDatabase.execSQL(sql, bindArgs);
		} catch (Exception e) {
			
		}
	}

	public long insert(String table, String nullColumnHack, ContentValues values) {
		return mDatabase.insert(table, nullColumnHack, values);
	}

	public Cursor rawQuery(String sql, String[] selectionArgs) {
		return mDatabase.rawQuery(sql, selectionArgs);
	}

	public void close() {
		mDatabase.close();
	}

	public SQLiteDatabase getDatabase() {
		return mDatabase;
	}

	/**
	 * Callers follow the SQLiteDatabase pattern: call beginTransaction, then
	 * setTransactionSuccessful after the work, then endTransaction in a finally. Without
	 * setTransactionSuccessful, endTransaction rolls the work back.
	 */
	public void beginTransaction() {
		mDatabase.beginTransaction();
	}

	public void setTransactionSuccessful() {
		mDatabase.setTransactionSuccessful();
	}

	public void endTransaction() {
		mDatabase.endTransaction();
	}

}
