/*
 * Holds the names and SQL fragments shared by DBHelper and DBUtil: the database file and version,
 * plus two tables that each have an autoincrement id and an info column.
 */
package com.business.android.westportshopping.database;

/**
 * <p>数据库参数</p>
 *
 */

public class DBConfig {

	static final String DB_NAME = "WestportShoppingInfo.db";
	static final int VERSION = 1;
	static final String CREATE_TABLE_HEAD = "create table if not exists ";
	/**
	 * Begins with a space and ends with a comma, so it fits between the id column name and the
	 * next column definition.
	 */
	static final String PRIMARY_KEY = " integer primary key autoincrement,";	
	
	static final String TB_HISTORY = "tb_history";
	static final String HISTORY_ID = "id";
	static final String HISTORY_INFO = "info";
	
	static final String TB_HOT_HISTORY = "tb_hot_history";
	static final String HOT_HISTORY_ID = "id";
	static final String HOT_HISTORY_INFO = "info";

}
