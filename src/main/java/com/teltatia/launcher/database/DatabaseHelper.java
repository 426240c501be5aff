package com.teltatia.launcher.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import c.c.a.h.c_2;
import c.c.a.i.e_2;

import com.teltatia.launcher.bean.App;
import com.teltatia.launcher.bean.AppData;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

import java.sql.SQLException;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
    private static DatabaseHelper instance;

    private DatabaseHelper(Context context) {
        super(context, "app.db", null, 1);
    }

    public static synchronized DatabaseHelper getInstance(Context context) {
        Context ctx = context.getApplicationContext();
        if (instance == null) {
            synchronized (DatabaseHelper.class) {
                if (instance == null) {
                    instance = new DatabaseHelper(ctx);
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase database, c_2 connectionSource) {
        try {
            e_2.g(connectionSource, App.class);
            e_2.g(connectionSource, AppData.class);

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, c_2 connectionSource, int oldVersion, int newVersion) {
        try {
            e_2.m(connectionSource, App.class, true);
            e_2.m(connectionSource, AppData.class, true);

            onCreate(database, connectionSource);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
