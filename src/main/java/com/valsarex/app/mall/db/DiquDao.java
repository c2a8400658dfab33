/*
 * Reads the region hierarchy from the ecs_region table of xg.db in the app's files directory.
 * Regions form a tree through parent_id: provinces are the children of region 1. A caller passes a
 * province's region_id to getCity, and a city's region_id to getCountry, to walk one level down.
 * Each method opens its own connection, maps every matching row to an AreaBean with name, parent
 * id and region id, and closes the cursor and database before returning.
 */
package com.valsarex.app.mall.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valsarex.app.mall.entity.AreaBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DiquDao {

    /**
     * Top-level list: the rows whose parent is region 1.
     */
    public static List<AreaBean> getProvince(Context context) {

        SQLiteDatabase sqLiteDatabase = SQLiteDatabase.openOrCreateDatabase(new File(context.getFilesDir(), "xg.db").getPath(), null);
        List<AreaBean> list = new ArrayList<>();
        String sql = "select * from ecs_region where parent_id=1";
        Cursor cursor = sqLiteDatabase.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            AreaBean areaBean = new AreaBean();
            areaBean.setRegion_name(cursor.getString(cursor.getColumnIndex("region_name")));
            areaBean.setParent_id(cursor.getInt(cursor.getColumnIndex("parent_id")));
            areaBean.setRegion_id(cursor.getInt(cursor.getColumnIndex("region_id")));
            list.add(areaBean);
        }
        cursor.close();
        // The database is closed on each call, so no connection is kept between lookups.
        sqLiteDatabase.close();
        return list;
    }


    public static List<AreaBean> getCity(Context context, int province) {

        SQLiteDatabase sqLiteDatabase = SQLiteDatabase.openOrCreateDatabase(new File(context.getFilesDir(), "xg.db").getPath(), null);
        List<AreaBean> list = new ArrayList<>();
        // Every row whose parent_id equals the given province id; an id with no children gives an
        // empty list.
        String sql = "select * from ecs_region where parent_id=" + province;
        Cursor cursor = sqLiteDatabase.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            AreaBean areaBean = new AreaBean();
            areaBean.setRegion_name(cursor.getString(cursor.getColumnIndex("region_name")));
            areaBean.setParent_id(cursor.getInt(cursor.getColumnIndex("parent_id")));
            areaBean.setRegion_id(cursor.getInt(cursor.getColumnIndex("region_id")));
            list.add(areaBean);
        }
        cursor.close();
        sqLiteDatabase.close();
        return list;
    }


    /**
     * Same query as getCity one level lower, taking a city's region_id.
     */
    public static List<AreaBean> getCountry(Context context, int city) {

        SQLiteDatabase sqLiteDatabase = SQLiteDatabase.openOrCreateDatabase(new File(context.getFilesDir(), "xg.db").getPath(), null);
        List<AreaBean> list = new ArrayList<>();
        String sql = "select * from ecs_region where parent_id=" + city;
        Cursor cursor = sqLiteDatabase.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            AreaBean areaBean = new AreaBean();
            areaBean.setRegion_name(cursor.getString(cursor.getColumnIndex("region_name")));
            areaBean.setParent_id(cursor.getInt(cursor.getColumnIndex("parent_id")));
            areaBean.setRegion_id(cursor.getInt(cursor.getColumnIndex("region_id")));
            list.add(areaBean);
        }
        cursor.close();
        sqLiteDatabase.close();
        return list;
    }
}
