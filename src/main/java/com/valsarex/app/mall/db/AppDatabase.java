/*
 * SQLite helper for search history. It creates a version 1 database with one history table, where
 * each search key is unique and stamped with the time it was last saved. Saving goes through
 * replace, so re-saving a key removes its old row and inserts it again with a fresh time.
 */
package com.valsarex.app.mall.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class AppDatabase extends SQLiteOpenHelper {
    public AppDatabase(Context context) {
        super(context, "xgqgg", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        StringBuffer sql = new StringBuffer();

        sql.append("CREATE TABLE IF NOT EXISTS ").append("history(");
        sql.append("_id INTEGER PRIMARY KEY AUTOINCREMENT");
        sql.append(",search_key TEXT UNIQUE");
        sql.append(",type INTEGER");
        sql.append(",current_time INTEGER");
        sql.append(")");

        db.execSQL(sql.toString());

    }

    public List<String> getHistory() {
        // The column name is quoted so SQLite reads it as the column rather than the CURRENT_TIME
        // keyword. Only the ten newest rows are returned.
        String sql = "select * from history ORDER BY \"current_time\" desc limit 0,10";
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery(sql, null);
        List<String> strings = new ArrayList<>();
        // Rows arrive newest first and each is inserted at the front, so the list ends up oldest
        // first: keys A, B and C saved at times 3, 2 and 1 give [C, B, A].
        while (cursor.moveToNext()) {
            strings.add(0, cursor.getString(cursor.getColumnIndex("search_key")));
        }
        cursor.close();
        return strings;
    }

    public boolean putHistory(String searchKey) {
        return putHistory(searchKey, 1);
    }

    public void clearnHistory() {
        SQLiteDatabase database = getWritableDatabase();
        database.execSQL("DELETE FROM history");
        database.close();
    }

    public boolean putHistory(String searchKey, int type) {
        SQLiteDatabase database = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("search_key", searchKey);
        values.put("type", type);
        values.put("current_time", System.currentTimeMillis());
        long row = database.replace("history", null, values);
        database.close();
        return row != -1;
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
