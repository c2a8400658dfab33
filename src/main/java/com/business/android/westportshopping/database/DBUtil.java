/*
 * Reads and writes the two history tables through one database handle opened in the constructor.
 * Plain history grows only by strings not already stored, and is read back in the reverse of the
 * query's row order. Hot history is replaced as a whole and read back in query order.
 */
package com.business.android.westportshopping.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.LinkedList;
import java.util.List;

public class DBUtil {
	
	DBHelper helper;
	SQLiteDatabase db;
	Context context;
	
	public DBUtil(Context context) {
		helper = new DBHelper(context);
		// SQLiteOpenHelper returns a writable database here unless it can only open read-only; the
		// inserts and deletes below use this same handle.
		db = helper.getReadableDatabase();
		this.context = context;
	}
	
	//insert
	public long addHistory(String info){
		long flag;
		if (info == null) {
			flag = 0;
		} else {
			ContentValues values = new ContentValues();
			Cursor c = db.query(DBConfig.TB_HISTORY, null, DBConfig.HISTORY_INFO + "= ?", new String[]{info} ,null, null, null);
			if (!c.moveToNext()) {
				values.put(DBConfig.HISTORY_INFO, info);
				flag = db.insert(DBConfig.TB_HISTORY, null, values);
			}else {
				flag = 0;
			}
			c.close();
		}

		return flag;
	}
	
	//query
	public LinkedList<String> queryHistory(){
		Cursor c = db.rawQuery("select * from " + DBConfig.TB_HISTORY, null);
		LinkedList<String> list = new LinkedList<String>();
		String info;
		while (c.moveToNext()) {
			info = c.getString(c.getColumnIndex(DBConfig.HISTORY_INFO));
			
			// addFirst reverses the cursor order; for example, rows returned as a, b, c come out
			// as c, b, a.
			list.addFirst(info);
		}
		c.close();
		
		return list;
	}
	
	public long clearHistory(){
		return db.delete(DBConfig.TB_HISTORY, null, null);
	}
	
	//insert
	public long addHotHistory(List<String> list){
		if (list != null) {
			deleteHotHistory();
			ContentValues values = new ContentValues();
			String info;
			int len = list == null ? 0 : list.size();
			for (int i = 0; i < len; i++) {
				info = list.get(i);
				// The same ContentValues is reused each pass, and put overwrites its info key
				// before each insert.
				values.put(DBConfig.HOT_HISTORY_INFO, info);
				db.insert(DBConfig.TB_HOT_HISTORY, null, values);
			}
			return 1;
		}else {
			return 0;
		}
	}
	
	//query
	public LinkedList<String> queryHotHistory(){
		Cursor c = db.rawQuery("select * from " + DBConfig.TB_HOT_HISTORY, null);
		LinkedList<String> list = new LinkedList<String>();
		String info;
		while (c.moveToNext()) {
			info = c.getString(c.getColumnIndex(DBConfig.HOT_HISTORY_INFO));
			
			list.add(info);
		}
		c.close();
		
		return list;
	}
	
	public long deleteHotHistory(){
		return db.delete(DBConfig.TB_HOT_HISTORY, null, null);
	}
	
}
