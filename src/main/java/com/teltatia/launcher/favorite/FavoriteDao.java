/*
 * Stores favourite package names in the apploves table of the FavoriteDbHelper database. The
 * constructor gets the helper singleton and opens the database once; each method then opens and
 * closes its own handle. addPackage inserts one row per call, and getPackageNames returns every
 * row in reversed cursor order.
 */
package com.teltatia.launcher.favorite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * @des :操作数据库的方法
 */

public class FavoriteDao {
    private FavoriteDbHelper helper;
    private Context context;

    public FavoriteDao(Context context) {
        this.context = context;
        initDatabase();
    }

    /**
     * Only the empty string is skipped; any other value, null included, reaches insert.
     */
    public void addPackage(String name) {

        if (!"".equals(name)) {
            SQLiteDatabase db = helper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("packagename", name);
            db.insert("apploves", "_id", values);
            db.close();
        }
    }

    /**
     * Opening here creates or upgrades the schema up front; if no writable handle can be had, a
     * read-only open is tried.
     */
    public void initDatabase() {

        helper = FavoriteDbHelper.getInstance(context);
        try {
            helper.getWritableDatabase();
        } catch (SQLiteException e) {
            helper.getReadableDatabase();
        }

    }

    /**
     * The query has no ordering, so the reversal puts the last row the cursor returns first.
     */
    public List<String> getPackageNames() {
        List<String> names = new ArrayList<String>();
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor c = db.query("apploves", null, null, null, null, null, null);
        while (c.moveToNext()) {
            String name = c.getString(c.getColumnIndex("packagename"));
            names.add(name);
        }
        c.close();
        db.close();
        Collections.reverse(names);
        return names;
    }
}
