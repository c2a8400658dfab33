/*
 * Opens WestportShoppingInfo.db and, when the file is first created, builds the tb_history and
 * tb_hot_history tables from the DBConfig strings.
 */
package com.business.android.westportshopping.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {
	
	/**
	 * Expands to: create table if not exists tb_history(id integer primary key autoincrement,info
	 * varchar(200)).
	 */
	static final String CREATE_TABLE_HISTORY = DBConfig.CREATE_TABLE_HEAD+
			DBConfig.TB_HISTORY+"(" + DBConfig.HISTORY_ID+DBConfig.PRIMARY_KEY + 
										DBConfig.HISTORY_INFO + " varchar(200)" +
											")";
	
	static final String CREATE_TABLE_HOTHISTORY = DBConfig.CREATE_TABLE_HEAD+
			DBConfig.TB_HOT_HISTORY+"(" + DBConfig.HOT_HISTORY_ID + DBConfig.PRIMARY_KEY + 
										DBConfig.HOT_HISTORY_INFO + " varchar(200)" +
											")";

	public DBHelper(Context context) {
		super(context, DBConfig.DB_NAME,  null, DBConfig.VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_TABLE_HISTORY);
		db.execSQL(CREATE_TABLE_HOTHISTORY);
	}
	
	/**
	 * The body is empty, so raising DBConfig.VERSION runs no migration and existing tables stay as
	 * they are.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {	}
	
	
}
