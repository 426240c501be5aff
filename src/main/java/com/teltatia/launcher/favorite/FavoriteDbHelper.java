/*
 * SQLiteOpenHelper for favorite.db at schema version 1, shared as one process-wide instance.
 * SQLite calls onCreate only when the file does not exist yet, and onUpgrade does nothing, so
 * raising the version alone would not change the table.
 */
package com.teltatia.launcher.favorite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The favourites database: table apploves(_id, packagename).
 */
public class FavoriteDbHelper extends SQLiteOpenHelper {
    private static FavoriteDbHelper instance;

    private FavoriteDbHelper(Context context) {
        super(context, "favorite.db", null, 1);
    }

    public static synchronized FavoriteDbHelper getInstance(Context context) {
        if (instance == null) {
            // Built from the application context, so the singleton holds no activity.
            instance = new FavoriteDbHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE apploves (_id INTEGER PRIMARY KEY AUTOINCREMENT, packagename TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
